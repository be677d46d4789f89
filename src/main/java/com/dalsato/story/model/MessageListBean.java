/*
 * One message of the paged list in MessageBean: title, content and date.
 */
package com.dalsato.story.model;

public class MessageListBean {
    public String title;
    public String content;
    public String date;
}
