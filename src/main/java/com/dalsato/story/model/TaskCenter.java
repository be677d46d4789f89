package com.dalsato.story.model;

import java.util.List;

/**
 * 福利中心: sign-in state, the sign-in calendar and the task groups.
 */
public class TaskCenter {
    public Sign_info sign_info;
    public List<Sign_calendar> sign_calendar;
    public List<TaskCenter2> task_menu;

    public List<Sign_calendar> getSign_calendar() {
        return sign_calendar;
    }

    public List<TaskCenter2> getTask_menu() {
        return task_menu;
    }

    public static class Sign_info {
        public int sign_status;
        public int sign_days;
        public String silverRemain;
        public String title;
        public String tomorrow_award;
        public String sign_finish_txt;
    }

    public static class Sign_calendar {
        public String award;
        public String days;
        public String sign_title;
        public String font_color;
        public int sign_status;
        public int icon_type;
    }

    /**
     * A group of tasks under a title; a group with label set is a row of recommended books
     * instead.
     */
    public static class TaskCenter2 {
        public String task_title;
        public String sub_title;
        public List<Taskcenter> task_list;
        public BaseLabelBean label;

        public String getTask_title() {
            return task_title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public List<Taskcenter> getTask_list() {
            return task_list;
        }

        /**
         * One task; task_state 1 means done. skip_type 56 is an ad task whose skip_content is
         * JSON.
         */
        public static class Taskcenter extends ActionSkipModel {
            public String task_id;
            public String task_label;
            public String task_desc;
            public String task_award;
            public int task_state;

            public String getTask_id() {
                return task_id;
            }

            public String getTask_label() {
                return task_label;
            }

            public String getTask_desc() {
                return task_desc;
            }

            public String getTask_award() {
                return task_award;
            }

            public int getTask_state() {
                return task_state;
            }
        }
    }
}
