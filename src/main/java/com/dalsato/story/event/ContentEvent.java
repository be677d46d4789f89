/*
 * Event with an id and a name plus either a tag or a time, depending on the constructor used. The
 * one not given stays null or 0, and all four fields can be replaced through setters afterwards.
 */
package com.dalsato.story.event;

public class ContentEvent
{
    private int id;
    private String name;
    /**
     * Null unless the three-argument constructor with a string or setTag sets it.
     */
    private String tag;
    private long time;


    public ContentEvent(int id, String name)
    {
        this.id = id;
        this.name = name;

    }


    public ContentEvent(int id, String name, String tag)
    {
        this.id = id;
        this.name = name;
        this.tag = tag;
    }

    public ContentEvent(int id, String name, long time)
    {
        this.id = id;
        this.name = name;
        this.time = time;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }
}
