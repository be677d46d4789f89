/*
 * Pairs a description string with a list of SignExtraAwardListBean award rows.
 */
package com.dalsato.story.model;

import java.util.List;

public class SignExtraAwardBean {
    public String desc;
    public List<SignExtraAwardListBean> items;
}
