/*
 * Only holds the nested MemberPrivilege: one privilege's action, icon and title.
 */
package com.dalsato.story.model;

public class BaseStoreMemberCenterBean {

    public static class MemberPrivilege {
        public String action;
        public String icon;
        public String title;

        public String getAction() {
            return action;
        }
    }
}
