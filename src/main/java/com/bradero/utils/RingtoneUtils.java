/*
 * Resolves a display title for a sound URI while the object is built. Type 0 asks RingtoneManager
 * for the ringtone title; any other type treats the URI as picked content, keeps read access
 * across restarts on KitKat and later, and reads the title from the content provider, falling back
 * to the ringtone title and reporting the error when that fails. getTitle returns the result.
 */
package com.bradero.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bradero.main.App;
import com.bradero.main.LogType;

import java.util.HashMap;
import java.util.Map;

public class RingtoneUtils {
  
  private final Context context;
  private final Uri uri;
  /**
   * Set only in the constructor; stays null when no title could be resolved.
   */
  private String title;
  
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public RingtoneUtils(Context c, Uri uri, int type) {
    context = c;
    this.uri = uri;
    
    if (type == 0) {
      Ringtone r = RingtoneManager.getRingtone(context, uri);
      if (r != null) {
        title = r.getTitle(context);
      }
    } else {
      try {
        if (CompatHelper.HAS_KITKAT) {
          context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        
        loadTitleFromCursor();
        
      } catch (Exception e) {
        // Fall back to the title given by the ringtone
        Ringtone r = RingtoneManager.getRingtone(context, uri);
        if (r != null) {
          title = r.getTitle(context);
        }
        
        final String message = "RingtoneUtils - Error setting ringtone: " + e.getMessage();
        App.log(message, LogType.LOG_TYPE_E);
        
        Map<String, String> tags = new HashMap<String, String>();
        tags.put("ringtone_uri", uri == null ? "none" : uri.toString());
        tags.put("fallback_title", TextUtils.isEmpty(title) ? "none" : title);
        
        App.reportErrorWithCause(message, tags, e);
      }
    }
  }
  
  /**
   * Prefers the TITLE column and uses DISPLAY_NAME when TITLE is empty; an empty result leaves
   * title unchanged. Any exception here, including from a null cursor, lands in the constructor's
   * fallback.
   */
  private void loadTitleFromCursor() {
    String[] loadKeys = {MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DISPLAY_NAME};
    
    Cursor c = context.getContentResolver().query(uri, loadKeys, null, null, null);
    
    if (c.moveToFirst()) {
      if (TextUtils.isEmpty(c.getString(0))) {
        title = c.getString(1);
      } else {
        title = c.getString(0);
      }
    }

    c.close();
  }
  
  public String getTitle() {
    return title;
  }
  
}
