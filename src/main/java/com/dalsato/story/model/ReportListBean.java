/*
 * Holds report dialog choices: OptionsBean reasons with a type code, and ButtonsBean shield
 * buttons with a title and type.
 */
package com.dalsato.story.model;

import java.util.List;

/**
 * 举报: the reasons to choose from and the shield buttons.
 */
public class ReportListBean {
    public List<OptionsBean> options;
    public List<ButtonsBean> shield_option;

    public List<OptionsBean> getOptions() {
        return options;
    }

    public List<ButtonsBean> getShield_option() {
        return shield_option;
    }

    public static class OptionsBean {
        public String reason;
        /**
         * reason_type is a boxed Integer, so it can be null where ButtonsBean.type and the
         * reason_type of UserCancelPayModel default to 0; unboxing a null here throws
         * NullPointerException.
         */
        public Integer reason_type;

        public String getReason() {
            return reason;
        }

        public Integer getReason_type() {
            return reason_type;
        }
    }

    public static class ButtonsBean {
        public String title;
        public int type;

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }
}
