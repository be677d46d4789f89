/*
 * Declares no fields or methods, so it carries no data.
 */
package com.dalsato.story.model;

public class SignCalendarBean {
}
