/*
 * Groups the start-up response into nested holder classes, one per section, that carry data and
 * getters but no logic. Every section field stays null until it is assigned, so readers check it
 * before use, while int switches and counters default to 0.
 */
package com.dalsato.story.model;

import java.util.List;

/**
 * Start-up settings from the server: version update, start page, switches, units, ad slots and
 * the links of the protocols.
 */
public class AppUpdate {
    public VersionUpdateBean version_update;
    public PublicIntent start_page;
    public SystemSetting system_setting;
    public SwitchInfo switch_info;
    public AdStatusSetting ad_status_setting;
    public Welfare welfare;
    public ProtocolBean protocol_list;
    public String online_service;
    public String sign;
    public int show_language;

    public ProtocolBean getProtocol_list() {
        return protocol_list;
    }

    /**
     * status 0 means no update.
     */
    public static class VersionUpdateBean {
        public int status;
        public String msg;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Holds system switches as ints, a list of site types, and two unit strings, currencyUnit and
     * subUnit.
     */
    public static class SystemSetting {
        public int check_status;
        public int email_login_switch;
        public int novel_reward_switch;
        /**
         * May be null or empty; getSite_type returns this list itself, not a copy.
         */
        public List<Integer> site_type;
        public String currencyUnit;
        public String subUnit;

        public int getCheck_status() {
            return check_status;
        }

        public List<Integer> getSite_type() {
            return site_type;
        }
    }

    /**
     * Has no getters, so its three switches are read directly as public fields.
     */
    public static class SwitchInfo {
        public int vip_switch;
        public int recharge_switch;
        public int unit_switch;
    }

    /**
     * Four int settings for ad slots, each with its own getter; each is 0 when unset.
     */
    public static class AdStatusSetting {
        public int chapter_read_bottom;
        public int chapter_read_end;
        public int book_read_gap;
        public int comic_read_end;

        public int getChapter_read_bottom() {
            return chapter_read_bottom;
        }

        public int getChapter_read_end() {
            return chapter_read_end;
        }

        public int getBook_read_gap() {
            return book_read_gap;
        }

        public int getComic_read_end() {
            return comic_read_end;
        }
    }

    /**
     * Carries a single int, read as a public field.
     */
    public static class Welfare {
        public int read_circle_time;
    }

    /**
     * Five link strings, one per protocol page, each with a getter; any of them may be null.
     */
    public static class ProtocolBean {
        public String user;
        public String privacy;
        public String notify;
        public String logoff;
        public String vip_service;

        public String getUser() {
            return user;
        }

        public String getPrivacy() {
            return privacy;
        }

        public String getNotify() {
            return notify;
        }

        public String getLogoff() {
            return logoff;
        }

        public String getVip_service() {
            return vip_service;
        }
    }
}
