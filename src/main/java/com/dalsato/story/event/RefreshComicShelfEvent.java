/*
 * Event carrying a comic list, a single comic or just a flag, depending on the constructor used.
 * Fields not given keep their defaults, with position staying -1.
 */
package com.dalsato.story.event;

import com.dalsato.story.model.Comic;

import java.util.List;

public class RefreshComicShelfEvent
{
    public List<Comic> baseComics;
    public Comic baseComic;
    public boolean flag;
    public int position = -1;

    public RefreshComicShelfEvent(List<Comic> baseComics)
    {
        this.baseComics = baseComics;
    }

    public RefreshComicShelfEvent(boolean flag)
    {
        this.flag = flag;
    }

    public RefreshComicShelfEvent(List<Comic> baseComics, int position)
    {
        this.baseComics = baseComics;
        this.position = position;
    }

    public RefreshComicShelfEvent(Comic baseComic, int position)
    {
        this.baseComic = baseComic;
        this.position = position;
    }

    /**
     * Lists every field; position is printed under the label "ADD".
     */
    @Override
    public String toString()
    {
        return "RefreshComicShelf{" +
                "baseComics=" + baseComics +
                ", baseComic=" + baseComic +
                ", flag=" + flag +
                ", ADD=" + position +
                '}';
    }
}
