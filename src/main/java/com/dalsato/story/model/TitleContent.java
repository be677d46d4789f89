/*
 * Plain holder for a title, its content and a rule string.
 */
package com.dalsato.story.model;

public class TitleContent {
    public String title;
    public String content;
    public String rule;
}
