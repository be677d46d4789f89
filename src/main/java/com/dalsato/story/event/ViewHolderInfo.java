/*
 * Row data holder whose position, selection state and count come from the constructor, while
 * textView and flag are set directly.
 */
package com.dalsato.story.event;

import android.widget.TextView;

public class ViewHolderInfo
{
    public TextView textView;
    public int position;
    public int count;
    public boolean flag;
    public boolean selected;

    public ViewHolderInfo(int position, boolean selected, int count)
    {
        this.position = position;
        this.count = count;
        this.selected = selected;
    }
}
