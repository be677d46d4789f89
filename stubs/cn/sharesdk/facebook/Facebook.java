// Stand-in for ShareSDK (MobSDK): the Facebook share target's name.
package cn.sharesdk.facebook;

public class Facebook {
    public static final String NAME = "Facebook";
}
