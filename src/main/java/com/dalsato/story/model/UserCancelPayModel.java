/*
 * Holds the cancelled-payment dialog texts and its reason options; each OptionsBean pairs a reason
 * text and int type with a goods_id.
 */
package com.dalsato.story.model;

import java.util.List;

/**
 * Dialog shown when a payment is cancelled, asking for the reason.
 */
public class UserCancelPayModel {
    public String title;
    public String tip;
    public String more;
    public String button;
    public List<OptionsBean> options;

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public String getMore() {
        return more;
    }

    public String getButton() {
        return button;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public static class OptionsBean {
        public String reason;
        public int reason_type;
        /**
         * goods_id has no getter, unlike reason and reason_type, so it is read through the public
         * field.
         */
        public String goods_id;

        public String getReason() {
            return reason;
        }

        public int getReason_type() {
            return reason_type;
        }
    }
}
