/*
 * Ad bean with an extra title and content.
 */
package com.dalsato.story.ui.ad;

public class ExtraAdBean extends AdBean{
    public String extraTitle;
    public String extraContent;
}
