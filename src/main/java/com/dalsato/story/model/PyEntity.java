/*
 * Contract for objects that report a pinyin string through getPinyin.
 */
package com.dalsato.story.model;

public interface PyEntity {

    String getPinyin();
}
