/*
 * Holds one entry's title, subtitle and details strings plus an AboutActivity reference. All four
 * fields are final and set once in the constructor, and toString returns only the title.
 */
package com.bradero.main;

class AboutItem
{
    final String title;
    final String subtitle;
    final String details;
    final AboutActivity activity;

    
    public AboutItem(AboutActivity activity, String title, String subtitle, String details)
    {
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.details = details;
    }

    public String getDetails()
    {
        return details;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    @Override
    public String toString()
    {
        return title;
    }
    
}
