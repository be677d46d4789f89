/*
 * Holder of two boolean flags that both start false.
 */
package com.dalsato.story.event;

public class DefaultFlagsHolder
{
    public boolean first = false, second = false;
}
