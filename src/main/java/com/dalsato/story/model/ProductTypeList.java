/*
 * Callback with two no-argument methods, isComic and isBook, one for each product kind.
 */
package com.dalsato.story.model;

public interface ProductTypeList {

    void isComic();

    void isBook();
}
