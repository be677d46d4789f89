/*
 * A purchase choice with a title, an array of description lines and MineModel items.
 */
package com.dalsato.story.model;

import java.util.List;

public class PurchaseOption {

    public String title;
    public String[] desc;
    public List<MineModel> items;
}
