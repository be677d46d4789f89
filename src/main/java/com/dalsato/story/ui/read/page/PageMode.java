package com.dalsato.story.ui.read.page;

/**
 * 翻页效果
 */
public enum  PageMode {
    /**
     * Each constant selects one PageAnimation subclass in PageView.setPageMode, and SIMULATION is
     * also the fallback.
     */
    SIMULATION,             //仿真
    COVER,                  //覆盖
    SLIDE,                  //平移
    NONE,                   //无效果
    SCROLL                  //滚动
}
