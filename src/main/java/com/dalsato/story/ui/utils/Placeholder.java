/*
 * Empty package-private class with no members or behavior.
 */
package com.dalsato.story.ui.utils;

class Placeholder {}
