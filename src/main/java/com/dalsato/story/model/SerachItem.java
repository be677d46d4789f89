/*
 * Carries search data: hot word strings plus a list of BaseBookComic results.
 */
package com.dalsato.story.model;

import java.util.List;

public class SerachItem {
    public List<String> hot_word;
    public List<BaseBookComic> list;

}
