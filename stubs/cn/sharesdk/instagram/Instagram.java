// Stand-in for ShareSDK (MobSDK): the Instagram share target's name.
package cn.sharesdk.instagram;

public class Instagram {
    public static final String NAME = "Instagram";
}
