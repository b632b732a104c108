/*
 * Builds small views for forms, either inflating app layouts or creating widgets in code with
 * wrap_content params. Sizes given in dp are converted to pixels through AndroidUtils.dpToPx, and
 * applyMargins is the shared step that turns dp margins into LinearLayout params.
 */
package com.bradero.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;

public class ViewFactory {
  
  /**
   * Returns the container with its spinner so callers can fill the spinner and add the container.
   * When attachToRoot is true, inflate returns root itself, so root must then be a LinearLayout
   * holding the spinner and image.
   */
  public static Pair<LinearLayout, Spinner> createSpinnerWithImageView (LayoutInflater inflater, ViewGroup root, boolean attachToRoot, int resId) {
    LinearLayout container = (LinearLayout) inflater.inflate(LayoutRes.custom_item_spinner_with_imageview, root, attachToRoot);
    
    Spinner spinner = (Spinner) container.findViewById(ViewIds.generic_spinner);
    
    ImageView image = (ImageView) container.findViewById(ViewIds.generic_imageview);
    image.setImageResource(resId);
    
    return new Pair<LinearLayout, Spinner>(container, spinner);
  }
  
  /**
   * Numeric field limited by a NumberRangeFilter built from min and max and prefilled with def;
   * widthdp is converted to pixels, so 80 dp at 240 dpi gives 120 px.
   */
  public static EditText createRangeEditText(Context context, float widthdp, String min, String max, String def) {
    EditText et = new EditText(context);
    et.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    et.setInputType(InputType.TYPE_CLASS_NUMBER);
    et.setMaxEms(10);
    et.setFilters(new InputFilter[]{ new co.dalbeto.libwizardpager.wizard.ui.NumberRangeFilter(min, max)});
    et.setText(def);
    et.setWidth(Math.round(AndroidUtils.dpToPx(widthdp, context)));
    
    return et;
  }
  
  public static ImageButton createImageButton(Context context, int resourceId) {
    ImageButton but = new ImageButton(context);
    but.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    but.setImageResource(resourceId);
    // Clearing the background leaves only the image visible, without the default button frame.
    CompatHelper.setViewBackground(but, null);
    return but;
  }
  
  /**
   * root only resolves the layout's own params; the view is not attached to it.
   */
  public static ViewGroup inflateHorizontalLayout(LayoutInflater inflater, ViewGroup root) {
    ViewGroup v = (ViewGroup) inflater.inflate(LayoutRes.custom_item_layout_horizontal, root, false);
    return v;
  }
  
  public static ViewGroup inflateVerticalLayout(LayoutInflater inflater, ViewGroup root) {
    ViewGroup v = (ViewGroup) inflater.inflate(LayoutRes.custom_item_layout_vertical, root, false);
    return v;
  }
  
  public static TextView createTextView(Context context, String text) {
    TextView tv = new TextView(context);
    tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    tv.setText(text);
    return tv;
  }
  
  public static TextView inflateWizardTitle(LayoutInflater inflater, ViewGroup root, String title) {
    TextView tv = (TextView) inflater.inflate(LayoutRes.custom_item_textview_wizard_title, root, false);
    tv.setText(title);
    return tv;
  }
  
  /**
   * Replaces any existing layout params of v with new wrap_content LinearLayout params, so v
   * should sit in a LinearLayout.
   */
  public static void setMargins(Context context, View v, int left, int top, int right, int bottom, Integer gravity) {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    applyMargins(context, v, params, left, top, right, bottom, gravity);
  }
  
  /**
   * Margins are given in dp and rounded to pixels, so 8 dp at 240 dpi becomes 12 px; a null
   * gravity keeps the params' current gravity.
   */
  public static void applyMargins(Context c, View v, LinearLayout.LayoutParams lp, int left, int top, int right, int bottom, Integer gravity) {
    lp.setMargins(
      Math.round(AndroidUtils.dpToPx(left, c)),
      Math.round(AndroidUtils.dpToPx(top, c)),
      Math.round(AndroidUtils.dpToPx(right, c)),
      Math.round(AndroidUtils.dpToPx(bottom, c)));
    
    if (gravity != null) lp.gravity = gravity;
    v.setLayoutParams(lp);
  }

}
