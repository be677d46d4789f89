/*
 * Serializable holder of share data: a code, title, description, image URL, link and QR code
 * value.
 */
package com.dalsato.story.model;

import java.io.Serializable;

public class ShareBean implements Serializable {
    public String my_code;
    public String title;
    public String desc;
    public String imgUrl;
    public String link;
    public String qr_code;
}
