package com.dalsato.story.model;

/**
 * One row of a coin record (article, date, detail); the language screen reuses it with title,
 * time and ChooseLanguage.
 */
public class PayGoldDetail {
    public String article;
    public String date;
    public String detail;
    public String title;
    public String time;
    public boolean ChooseLanguage;

    public PayGoldDetail(String title, String time, boolean chooseLanguage) {
        this.title = title;
        this.time = time;
        ChooseLanguage = chooseLanguage;
    }

    public String getArticle() {
        return article;
    }

    public String getDate() {
        return date;
    }

    public String getDetail() {
        return detail;
    }
}
