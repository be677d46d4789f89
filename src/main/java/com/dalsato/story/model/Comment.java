package com.dalsato.story.model;

import java.io.Serializable;

/**
 * One comment on a book or comic; comment_id is a numeric string.
 */
public class Comment implements Serializable {
    public String comment_id;
    public long book_id;
    public long comic_id;
    public String nickname;
    public String avatar;
    public String content;
    public String time;
    public int reply_num;
    /**
     * Title of the book or comic, in the user's own comment list.
     */
    public String name;

    public String getNickname() {
        return nickname;
    }
}
