package com.dalsato.story.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;
import io.objectbox.annotation.Transient;

/**
 * ObjectBox entity of a download option (a range of chapters) and of its download; file_name is
 * indexed for lookups. The field order follows Downoption_.
 */
@Entity
public class Downoption {
    @Id
    public long id;
    public String label;
    public long s_chapter;
    public int down_num;
    public int down_cunrrent_num;
    @Index
    public String file_name;
    public boolean isdown;
    public long book_id;
    public String cover;
    public String bookname;
    public String description;
    public String downoption_size;
    public long downoption_date;
    public int start_order;
    public int end_order;
    public boolean showHead;
    public long downTime;
    @Transient
    public boolean isDowning;
    @Transient
    public String tag;

    public Downoption() {
    }
}
