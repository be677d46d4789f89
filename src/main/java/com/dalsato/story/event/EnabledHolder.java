/*
 * Mutable holder of one enabled flag, set at construction and changeable later through its setter.
 */
package com.dalsato.story.event;

public class EnabledHolder
{
    private boolean enabled;

    public EnabledHolder(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
