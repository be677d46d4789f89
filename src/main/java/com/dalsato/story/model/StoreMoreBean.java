/*
 * Holds a single OptionItem under the field named list.
 */
package com.dalsato.story.model;

/**
 * 书城更多
 */
public class StoreMoreBean {
    public OptionItem list;
}
