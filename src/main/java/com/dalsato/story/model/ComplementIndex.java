/*
 * Groups two alipay account strings, an int code_is_set and a list of about texts.
 */
package com.dalsato.story.model;

import java.util.List;

public class ComplementIndex {
    public String   alipay_name;
    public String   alipay_account;
    public int   code_is_set;
    public List<String> about;
}
