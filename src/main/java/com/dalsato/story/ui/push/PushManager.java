package com.dalsato.story.ui.push;

/**
 * One notification kind from /user/push-state "list": its title, the type sent back to
 * /user/update-push-state, and status 1 when pushes of that kind are on (0 when off).
 */
public class PushManager {
    public String title;
    public int type;
    public int status;
}
