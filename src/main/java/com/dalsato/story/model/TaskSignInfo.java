/*
 * Bundles TaskCenter sign info with its list of sign calendar entries.
 */
package com.dalsato.story.model;

import java.util.List;

public class TaskSignInfo {
    public TaskCenter.Sign_info sign_info;
    public List<TaskCenter.Sign_calendar> sign_calendar;
}
