/*
 * Holder of a flag and a time, both set directly.
 */
package com.dalsato.story.event;

public class TimeFlagHolder
{
    public boolean flag;
    public long time;

}
