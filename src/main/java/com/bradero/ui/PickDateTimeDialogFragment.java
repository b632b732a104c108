/*
 * Shows a date picker, a time picker, or both in one dialog, starting at the time passed to
 * newInstance, and returns the chosen moment to the target fragment as a DateCallback. Both
 * pickers write into the shared calendar field through onDateChanged and onTimeChanged, so it
 * holds the latest date and time, and Set then sends calendar.getTime(). The date listener is
 * attached in onCreateDialog through init, while the time listener is attached only in
 * onActivityCreated, after the pickers have been given their starting values.
 */
package com.bradero.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.bradero.main.StringResources;
import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;

import java.util.Calendar;

public class PickDateTimeDialogFragment extends DialogFragment implements OnDateChangedListener, OnTimeChangedListener {


	private int dialogType;
	private DatePicker datePicker ;
	private TimePicker timePicker;
	private View dialogView;
	/**
	 * Starts at currentTime; only year, month, day, hour and minute are replaced by picker
	 * changes, so the seconds and milliseconds of the start time are kept.
	 */
	Calendar calendar;
	private Long currentTime;

    /**
     * cb is cast to Fragment unconditionally, so it must be a Fragment implementing DateCallback.
     */
    public static PickDateTimeDialogFragment newInstance(int dialogType, long currentDateInMillis, DateCallback cb) {
        PickDateTimeDialogFragment fragment = new PickDateTimeDialogFragment();
        fragment.setTargetFragment((Fragment) cb, 10);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", dialogType);
        bundle.putLong("current_time", currentDateInMillis);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogType = (Integer) (getArguments() != null ? (Object) getArguments().getInt("dialog_type") : true);
        currentTime = (Long) (getArguments() != null ? (Object) getArguments().getLong("current_time") : true);
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		  dialogView = getActivity().getLayoutInflater().inflate(LayoutRes.date_time_dialog, null);
		  calendar = Calendar.getInstance();
		  calendar.setTimeInMillis(currentTime);

		  datePicker = (DatePicker) dialogView.findViewById(ViewIds.DatePicker);
		  datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
		  timePicker = (TimePicker) dialogView.findViewById(ViewIds.TimePicker);
		  timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
		  timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		  timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		  setCalendarViewVisible(false);
		  String text = "Pick";
		  // Type 1 hides the time picker and uses the date title, and type 2 hides the date picker
		  // and uses the time title; any other value shows both under the title "Pick".
		  switch(dialogType)
		  {
		  	case 1:
		  		timePicker.setVisibility(View.GONE);
		  		text = getActivity().getResources().getString(StringResources.pick_date);
		  		break;
		  	case 2:
		  		text = getActivity().getResources().getString(StringResources.pick_time);
		  		datePicker.setVisibility(View.GONE);
		  		break;
		  }
		  
		  AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	      builder.setView(dialogView);
		  // Set keeps the builder's default behaviour, so the dialog closes after the callback
		  // runs.
		  builder.setMessage(text).setPositiveButton(getActivity().getString(StringResources.button_set), new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int id) {
	        			    DateCallback callback = (DateCallback) getTargetFragment();
			                callback.onDateSet(calendar.getTime());
			            }
		  		}).setNegativeButton(getActivity().getString(StringResources.button_cancel), new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int id) {
	        			getDialog().cancel();
			            }
		  		});
		  return builder.create();
	}
	
	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		timePicker.setOnTimeChangedListener(this);
	}
	
	public void setCalendarViewVisible(boolean visible) {
		if(Build.VERSION.SDK_INT >= 11)
			datePicker.setCalendarViewShown(visible);
	}
	
	@Override
	public void onDateChanged(DatePicker view, int yr, int mtn, int day) {
		// DatePicker months are zero-based like Calendar.MONTH, so mtn passes straight through;
		// the current hour and minute are kept.
		calendar.set(yr, mtn, day, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
	}
	
	@Override
	public void onTimeChanged(TimePicker view, int selectedHour,int selectedMinute) {
		// Example: with the calendar at 14:30 on the chosen day, picking 9:05 leaves the day
		// unchanged and sets the time to 09:05.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), selectedHour, selectedMinute);
		
	}
}
