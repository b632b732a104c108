package com.bradero.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.provider.ContactsContract;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.bradero.main.AlertHelper;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.ui.DateCallback;
import com.bradero.ui.PickDateTimeDialogFragment;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.IllegalInstantException;

/**
 * Wraps API calls that differ between Android SDK versions, and shows the
 * date and time pickers that fit the device.
 */
public class CompatHelper implements
	com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog.OnDateSetListener,
	com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog.OnTimeSetListener {

	/**
	 * Read once when the class loads, so every HAS_* flag below is fixed for the life of the
	 * process.
	 */
	public static final int SDK_VERSION = android.os.Build.VERSION.SDK_INT;

	// Version Checks:
	public static final boolean HAS_KITKAT = SDK_VERSION >= 19;
	public static final boolean HAS_ICE_CREAM_SANDWICH = SDK_VERSION >= 14;
	public static final boolean HAS_JELLY_BEAN = SDK_VERSION >= 16;
	public static final boolean HAS_JELLY_BEAN_MR2 = SDK_VERSION >= 18;
	public static final boolean HAS_HONEYCOMB_MR1 = SDK_VERSION >= 12;

	// Time and date picker state.
	public final Context context;
	/**
	 * The pickers report back through this object, so these two fields carry the request to the
	 * callbacks. A second show call before the first picker answers overwrites them.
	 */
	public DateCallback callback;
	public DateTime dateTime;

	public CompatHelper(Context context) {
		this.context = context;
	}

	@TargetApi(14)
	public void showDatePicker(DateTime dateTime,
		android.support.v4.app.FragmentManager fm, DateCallback callback) {

		this.callback = callback;
		this.dateTime = dateTime;

		// Below API 14 the fallback fragment is handed the callback directly, so the fields above
		// are not read on that path.
		if (HAS_ICE_CREAM_SANDWICH) {
			// The picker gets the DateTime's second value minus one; the date callback adds the
			// one back before building the new DateTime.
			CalendarDatePickerDialog calendarDatePickerDialog = CalendarDatePickerDialog
				.newInstance(this, dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
			calendarDatePickerDialog.show(fm, "fragment_date_picker_name");
		} else {
			PickDateTimeDialogFragment.newInstance(
				1, dateTime.getMillis(),
				callback).show(fm, "fragment_pick_date");
		}
	}

	public void showTimePicker(DateTime dateTime,
		android.support.v4.app.FragmentManager fm, DateCallback callback) {

		this.callback = callback;
		this.dateTime = dateTime;

		// The picker follows the device's 12 or 24 hour setting.
		if (HAS_ICE_CREAM_SANDWICH) {
			RadialTimePickerDialog radialTimePickerDialog = RadialTimePickerDialog
				.newInstance(this, dateTime.getHourOfDay(), dateTime.getMinuteOfHour(),
					DateFormat.is24HourFormat(context));
			radialTimePickerDialog.show(fm, "fragment_time_picker_name");
		} else {
			PickDateTimeDialogFragment.newInstance(
				2, dateTime.getMillis(),
				callback).show(fm, "fragment_pick_date");
		}
	}

	/**
	 * Date picker callback.
	 */
	@Override
	public void onDateSet(CalendarDatePickerDialog dialog, int year,
		int monthOfYear, int dayOfMonth) {

		// Keeps the stored time and replaces only the date, undoing the minus one given to the
		// picker.
		DateTime newDateTime = new DateTime(year, monthOfYear + 1, dayOfMonth,
			this.dateTime.getHourOfDay(), this.dateTime.getMinuteOfHour());

		callback.onDateSet(newDateTime.toDate());
	}

	/**
	 * Time picker callback.
	 */
	@Override
	public void onTimeSet(RadialTimePickerDialog radialPickerLayout, int hourOfDay,
		int minute) {

		DateTime newDateTime;
		try {
			// Keeps the stored date and replaces only the time.
			newDateTime = new DateTime(dateTime.getYear(), dateTime.getMonthOfYear(),
				dateTime.getDayOfMonth(), hourOfDay, minute);
		} catch (IllegalInstantException ise) { // This happens using daylight saving
							// time
			newDateTime = new DateTime(dateTime.getYear(), dateTime.getMonthOfYear(),
				dateTime.getDayOfMonth(), hourOfDay + 1, minute);
			// The retry is one hour later. The alert needs a context, so it is only shown when one
			// was given to the constructor.
			if (context != null) {
				AlertHelper.showAlert(
					context.getString(StringResources.alert_daylight_saving),
					context);
			}
		}

		callback.onDateSet(newDateTime.toDate());
	}

	// Static methods
	// ===========================================================================

	@TargetApi(11)
	public static void enableHomeButton(SherlockFragmentActivity activity) {
		if (getSdkVersion() >= 11) {
			activity.supportInvalidateOptionsMenu();
		}
	}

	/**
	 * Opens the photo of a contact, asking for the high resolution one on
	 * API 14 and above.
	 * @return InputStream with the contact photo
	 */
	@TargetApi(14)
	public static InputStream openContactPhoto(ContentResolver contentResolver,
		Uri contactUri, boolean preferHighres) {
		// The three-argument overload needs API 14. Below it, preferHighres is ignored.
		if (Build.VERSION.SDK_INT >= 14) {
			return ContactsContract.Contacts.openContactPhotoInputStream(
				contentResolver, contactUri, preferHighres);
		} else {
			return ContactsContract.Contacts.openContactPhotoInputStream(
				contentResolver, contactUri);
		}
	}

	public static int getSdkVersion() {
		return SDK_VERSION;
	}

	/**
	 * Sets the compound drawables of the TextView: relative ones on API 17 and
	 * above, absolute ones below.
	 */
	@TargetApi(17)
	public static void setCompoundDrawables(TextView textView, int left,
		int top, int right, int bottom) {

		// Relative drawables swap start and end in right-to-left layouts. Below API 17 left and
		// right stay fixed whatever the layout direction.
		if (Build.VERSION.SDK_INT >= 17) {
			textView.setCompoundDrawablesRelativeWithIntrinsicBounds(left, top,
				right, bottom);
		} else {
			textView
				.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		}
	}

	/**
	 * Sets the compound drawables of the TextView: relative ones on API 17 and
	 * above, absolute ones below.
	 */
	@TargetApi(17)
	public static void setCompoundDrawables(TextView textView, Drawable left,
		Drawable top, Drawable right, Drawable bottom) {

		if (Build.VERSION.SDK_INT >= 17) {
			textView.setCompoundDrawablesRelativeWithIntrinsicBounds(left,
				top, right, bottom);
		} else {
			textView
				.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		}
	}

	/**
	 * Checks notification listener access on API 18 and above, the
	 * accessibility service below.
	 */
	public static boolean isNotificationAccessEnabled(Context context) {
		if (getSdkVersion() >= 18) {
			return AndroidUtils.isNotificationListenerEnabled(context);
		} else {
			return AndroidUtils.isAccessibilityServiceEnabled(context);
		}
	}

	/**
	 * Opens the notification listener settings on API 18 and above, the
	 * accessibility settings below.
	 */
	public static void openNotificationSettings(Context context) {
		// FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
		final Intent intent = new Intent();
		if (getSdkVersion() >= 18) {
			intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
		} else {
			intent.setAction("android.settings.ACCESSIBILITY_SETTINGS");
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Shows the location button that fits the Android version and hides the
	 * other one.
	 * @param view
	 *            View holding both buttons
	 * @return Button to use, depending on the device Android version.
	 */
	public static Button getLocationButton(View view) {
		// Both buttons must exist in the view, since both are shown or hidden.
		Button locationText14 = (Button) view
			.findViewById(ViewIds.location_text_v14);
		Button locationText10 = (Button) view
			.findViewById(ViewIds.location_text_v10);
		Button selectedButton = locationText10;

		if (HAS_ICE_CREAM_SANDWICH) {
			locationText10.setVisibility(View.GONE);
			locationText14.setVisibility(View.VISIBLE);
			selectedButton = locationText14;
		} else {
			locationText10.setVisibility(View.VISIBLE);
			locationText14.setVisibility(View.GONE);
		}
		return selectedButton;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void setPreferenceIcon(Preference action, Drawable icon) {
		if (HAS_ICE_CREAM_SANDWICH) {
			action.setIcon(icon);
		}
	}

	/**
	 * Sets the background for a View.
	 * @param view
	 * @param drawable
	 */
	@TargetApi(16)
	public static void setViewBackground(View view, Drawable drawable) {
		// setBackground needs API 16. Older versions use the deprecated setBackgroundDrawable,
		// which does the same.
		if (getSdkVersion() >= 16) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * Dates in the current year show only month and day on API 18 and above.
	 */
	@TargetApi(18)
	public static String formatDate(Context context, DateTime dateTime) {
		// getBestDateTimePattern needs API 18. Below it, dates in the current year also use the
		// full date format.
		if (dateTime.getYear() == DateTime.now().getYear()
			&& HAS_JELLY_BEAN_MR2) {

			// The skeleton lets the locale pick order and separators, so "MMM d" may come out as
			// "d MMM".
			SimpleDateFormat sdf = new SimpleDateFormat(
				DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM d"));

			return sdf.format(dateTime.toDate());
		} else {
			return AndroidUtils.getDateFormat(context).format(dateTime.toDate());
		}
	}
}
