/*
 * Records a position with top and bottom height values; toString prints all three on one line.
 */
package com.dalsato.story.model;

public class ComicLookImageHeigth {
    public int possition;
    public int HeigthTop;
    public int HeigthBottom;

    @Override
    public String toString() {
        // Produces text such as ComicLookImageHeigth{possition=3, HeigthTop=0, HeigthBottom=250}.
        return "ComicLookImageHeigth{" +
                "possition=" + possition +
                ", HeigthTop=" + HeigthTop +
                ", HeigthBottom=" + HeigthBottom +
                '}';
    }
}
