package com.bradero.appwidget;

/**
 * The large alarm widget: the medium one plus the next calendar event.
 */
public class AlarmLargeWidgetProvider extends AlarmMediumWidgetProvider {

    @Override
    protected int getWidgetType() {
        return 3;
    }
}
