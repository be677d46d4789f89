/*
 * Event carrying either a progress value or a finished flag; the other field keeps its default.
 */
package com.dalsato.story.event;

public class ProgressEvent
{
    public boolean finished;
    public int progress;

    public ProgressEvent(int progress)
    {
        this.progress = progress;
    }

    public ProgressEvent(boolean finished)
    {
        this.finished = finished;
    }

}
