/*
 * Serializable holder for three invite strings: qr_code, my_code and desc.
 */
package com.dalsato.story.model;

import java.io.Serializable;

public class Invite_info implements Serializable {
    public String qr_code;
    public String my_code;
    public String desc;
}
