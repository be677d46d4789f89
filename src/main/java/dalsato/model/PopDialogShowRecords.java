package dalsato.model;

import java.util.List;

/**
 * How often and when each pop dialog was shown, kept as JSON in the preferences.
 */
public class PopDialogShowRecords {
    public List<PopDialogShowRecordItem> records;

    public static class PopDialogShowRecordItem {
        public String popDialogId;
        public int popType;
        public int showTimes;
        public long lastShowTime;
    }
}
