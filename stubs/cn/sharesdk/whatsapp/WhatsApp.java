// Stand-in for ShareSDK (MobSDK): the WhatsApp share target's name.
package cn.sharesdk.whatsapp;

public class WhatsApp {
    public static final String NAME = "WhatsApp";
}
