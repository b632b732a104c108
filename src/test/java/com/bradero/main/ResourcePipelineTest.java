/*
 * Checks that ids in StringResources, DrawableIds and StyleResources resolve in the running app.
 * The app name reads back as its text, and each id maps back to the entry name it is declared
 * under. A wrong number in any holder would read another resource or throw
 * Resources.NotFoundException.
 */
package com.bradero.main;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void resourcesReadBackUnderTheirHolderNumbers() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Talking Reminders", context.getString(StringResources.app_name));
        assertEquals("app_name", context.getResources().getResourceEntryName(StringResources.app_name));
        assertEquals("ic_launcher", context.getResources().getResourceEntryName(DrawableIds.ic_launcher));
        assertEquals("AppTheme", context.getResources().getResourceEntryName(StyleResources.AppTheme));
    }
}
