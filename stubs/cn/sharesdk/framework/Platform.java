// Stand-in for ShareSDK (MobSDK): a share target, as reported to PlatformActionListener.
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_SHARE = 9;
}
