/*
 * Int constants naming the xml ids; the nine fields are listed alphabetically with values
 * ascending from 0x7f050000 to 0x7f050008 without gaps. As compile-time constants, they are copied
 * into the classes that read them.
 */
package com.bradero.main;

public final class XmlResources {
  public static final int accessibility_service_config = 0x7f050000;
  
  public static final int pref_display = 0x7f050001;
  
  public static final int pref_one_screen = 0x7f050002;
  
  public static final int pref_user = 0x7f050003;
  
  public static final int preference_headers = 0x7f050004;
  
  public static final int widget_provider_add_reminder = 0x7f050005;
  
  public static final int widget_provider_alarm = 0x7f050006;
  
  public static final int widget_provider_alarm_large = 0x7f050007;
  
  public static final int widget_provider_alarm_medium = 0x7f050008;
}
