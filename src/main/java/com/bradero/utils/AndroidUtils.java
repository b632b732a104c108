/*
 * Static helpers used across the app for platform queries and small conversions: app labels,
 * network state, keyboard control, date and time formats, asset reading, screen size, service
 * checks, dp/px conversion, shared preferences and string resources. Several methods read global
 * state through App (its context, preferences, rule manager and preferred locale), so App must be
 * initialised before this class is first loaded. updateNextAlarmSetting combines the rule manager
 * with getTimeFormat to publish the next alarm, and getDateFormatWithoutYear chains getDateFormat
 * into stripYearFromFormat.
 */
package com.bradero.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AndroidUtils {
  
  /**
   * Fallback label returned by getAppLabel; resolved once when the class is first loaded, so
   * App.getContext() must already return a context at that point.
   */
  public final static String unknownAppLabel;
  static {
    unknownAppLabel = App.getContext().getString(StringResources.unknown_app);
  }
  
  /**
   * Looks up the readable label of an installed package; a package that is not installed raises
   * NameNotFoundException, which is swallowed so the result falls back to unknownAppLabel.
   */
  public static String getAppLabel (String packageName, Context context) {
    PackageManager pm = context.getApplicationContext().getPackageManager();
    ApplicationInfo ai = null;
    
    try {
      ai = pm.getApplicationInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) { }
    
    final String applicationName = (String) ((ai != null) ? pm.getApplicationLabel(ai) : unknownAppLabel);
    
    return applicationName;
  }
  
  public static Boolean isNetworkAvailable(Context context) {
    ConnectivityManager connectivityManager 
          = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    // Connected or still connecting both count as available; a null active network means no
    // connection.
    boolean hasNet = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    
    boolean mobile = false;
    if (activeNetworkInfo != null)
      mobile = activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    
    return hasNet;
  }
  
  /**
   * Writes the next alarm to the system setting and broadcasts ALARM_CHANGED. When next is false,
   * or the first ALARM rule has no active upcoming run, an empty string is written and alarmSet is
   * false; only the first rule from getRulesWithAction is looked at.
   */
  public static void updateNextAlarmSetting(Context context, boolean next) {
    String nextAlarm = "";
    
    if (next) {
      List<Rule> rules = App.getRuleManager().getRulesWithAction(ActionType.ALARM);
      if (rules.size() > 0) {
        Rule first = rules.get(0);
        
        if (first.hasActiveTime() && first.getTimeTrigger().hasNextRun(context)) {
          
          DateFormatSymbols dfs = new DateFormatSymbols();
          // getShortWeekdays is indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7,
          // so no offset is needed and element 0 is never used.
          String day = dfs.getShortWeekdays()[first.getTimeTrigger().getDateToRun().toCalendar(App.getPreferredLocale()).get(Calendar.DAY_OF_WEEK)];
          
          // Produces text such as "MON 7:30 AM": the upper-cased short weekday, then the run time
          // in the device's time format.
          nextAlarm = day.toUpperCase(Locale.getDefault()) + " " + getTimeFormat(context).format(first.getTimeTrigger().getDateToRun().toDate());
        
        }
      }
    }
    
    Settings.System.putString(context.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, nextAlarm);
    Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
    alarmChanged.putExtra("alarmSet", !nextAlarm.isEmpty());
    context.sendBroadcast(alarmChanged);
  }
  
  public static void hideKeyboard(Context c, IBinder windowToken) {
    InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(windowToken, 0);
  }
  
  public static void showKeyboard(Context c, View v) {
    InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(v, 0);
  }
  
  /**
   * Follows the device's 12/24-hour setting; the cast relies on the platform returning a
   * SimpleDateFormat.
   */
  public static SimpleDateFormat getTimeFormat(Context c) {
    return (SimpleDateFormat) DateFormat.getTimeFormat(c);
  }
  
  /**
   * Prefers the pattern in the system DATE_FORMAT setting; when it is unset or empty, or
   * SimpleDateFormat rejects it, the locale default date format is used instead.
   */
  public static SimpleDateFormat getDateFormat(Context c) {
    final String preferredPattern = Settings.System.getString(
                                              c.getContentResolver(), Settings.System.DATE_FORMAT);
    
    SimpleDateFormat dateFormat;
    
    if (TextUtils.isEmpty(preferredPattern)) {
      dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(c.getApplicationContext());
    } else {
      try {
        dateFormat = new SimpleDateFormat(preferredPattern);
      } catch (Exception e) {
        dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(c.getApplicationContext());
      }
    }
    return dateFormat;
  }
  
  /**
   * Mutates and returns the same instance. The regex removes each run of y letters with its
   * adjacent separators and quoted literals: "dd/MM/yyyy" loses "/yyyy" and becomes "dd/MM", and
   * "yyyy-MM-dd" loses "yyyy-" and becomes "MM-dd".
   */
  public static SimpleDateFormat stripYearFromFormat(Context c, SimpleDateFormat dateFormat) {
    dateFormat.applyPattern(dateFormat.toPattern().replaceAll("([^\\p{Alpha}']|('[\\p{Alpha}]+'))*y+([^\\p{Alpha}']|('[\\p{Alpha}]+'))*", ""));
    return dateFormat;
  }
  
  public static SimpleDateFormat getDateFormatWithoutYear(Context c) {
    SimpleDateFormat dateFormat = getDateFormat(c);
    return stripYearFromFormat(c, dateFormat);
  }
  
  /**
   * Reads the asset into one buffer sized by available() and decodes it with the platform default
   * charset.
   */
  public static String readAssetFile(Context context, String file) throws IOException {
    AssetManager am = context.getResources().getAssets();
    InputStream is = am.open(file);
    int size = is.available();
    byte[] buffer = new byte[size];
    
    is.read(buffer);
    
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    baos.write(buffer);
    baos.close();
    
    is.close();
    
    return baos.toString();
  }
  
  /**
   * From API 13 the width comes from Display.getSize; older releases use getWidth. Both give
   * pixels.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
  public static int getScreenWidth(Activity activity) {
    int width = 0;
    Display display = activity.getWindowManager().getDefaultDisplay();
    
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
     Point size = new Point();
     display.getSize(size);
     width = size.x;
    } else {
     width = display.getWidth();
    }
   
    return width;
  }
  
  /**
   * Enabled notification listeners are stored as a colon-separated list of flattened component
   * names; a substring match on this app's NotificationService means access is granted, and an
   * empty or missing setting gives false.
   */
  public static boolean isNotificationListenerEnabled(Context context) {
    String enabledNotificationListeners = "enabled_notification_listeners";
    final String flatName = "com.bradero.main/com.bradero.services.NotificationService";
    final String setting = Settings.Secure.getString(
            context.getContentResolver(),
            enabledNotificationListeners
    );
    
    return !TextUtils.isEmpty(setting) && setting.contains(flatName);
  }
  
  /**
   * True only when accessibility is switched on globally (the setting equals "1") and the enabled
   * services list contains this app's AccessibilityNotificationService.
   */
  public static boolean isAccessibilityServiceEnabled(Context context) {
    String accessibilityEnabled = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
    String accessibilityServiceName = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    final String flatName = "com.bradero.main/com.bradero.services.AccessibilityNotificationService";
	  
    return !TextUtils.isEmpty(accessibilityEnabled) 
              && accessibilityEnabled.equals("1")
              && !TextUtils.isEmpty(accessibilityServiceName)
              && accessibilityServiceName.contains(flatName);
  }
  
  /**
   * Scales by densityDpi / 160 (DENSITY_DEFAULT): at 320 dpi, 10 dp becomes 20 px. pxToDp divides
   * by the same factor.
   */
  public static float dpToPx(float dp, Context context) {
    return dp * ((float)context.getResources().getDisplayMetrics().densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT);
  }
  
  public static float pxToDp(float px, Context context){
    return px / ((float)context.getResources().getDisplayMetrics().densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT);
  }
  
  /**
   * All preference helpers use App.getPrefs(); the setters call apply(), which updates values in
   * memory at once and writes to disk asynchronously.
   */
  public static boolean getBooleanPref(String pref, boolean defValue) {
    return App.getPrefs().getBoolean(pref, defValue);
  }
  
  public static void setBooleanPref(String pref, Boolean value) {
    SharedPreferences.Editor editor = App.getPrefs().edit();
    editor.putBoolean(pref, value);
    editor.apply();
  }
  
  /**
   * defValue is unboxed, so a null default throws NullPointerException.
   */
  public static long getLongPref(String pref, Long defValue) {
    return App.getPrefs().getLong(pref, defValue);
  }
  
  public static void setLongPref(String pref, Long value) {
    SharedPreferences.Editor editor = App.getPrefs().edit();
    editor.putLong(pref, value);
    editor.apply();
  }
  
  public static int getIntPref(String pref, Integer defValue) {
    return App.getPrefs().getInt(pref, defValue);
  }
  
  public static void setIntPref(String pref, Integer value) {
    SharedPreferences.Editor editor = App.getPrefs().edit();
    editor.putInt(pref, value);
    editor.apply();
  }
  
  /**
   * Passes the app title as the format argument, so a resource with a placeholder gets the title
   * filled in; if formatting throws, the error is logged and the raw string is returned.
   */
  public static String getStringResource(int resourceId) {
    String out;
    
    try {
      out = App.getContext().getString(resourceId, App.getAppTitle());
    
    } catch (Exception e) {
      App.log("AndroidUtils - Could not get string: " + e.getMessage(), LogType.LOG_TYPE_E);
      out = App.getContext().getString(resourceId);
    }
    
    return out;
  }
  
}
