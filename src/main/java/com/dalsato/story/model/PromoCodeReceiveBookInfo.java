/*
 * Minimal book details: name, cover, description text and the long book_id.
 */
package com.dalsato.story.model;

public class PromoCodeReceiveBookInfo {

    public String name;
    public String cover;
    public String description;
    public long book_id;
}
