/*
 * Wizard page fragment where the user picks a trigger and sets its options; every choice is
 * written into the page's data under keys prefixed by itemKey or the item's key. onCreateView
 * builds the view once: it adds a title row and, unless there is exactly one trigger, a
 * cursor-backed spinner to the parent container, then embeds the first trigger's TriggerFragment
 * as a child. The child reports edits through triggerListener, which stores them in page data.
 * Date, time and place pickers call back into onDateSet and onPlaceSelected, which update
 * selectedTime or place, store them and push them into the child's views. onCreate must run before
 * onCreateView, because it casts item into triggerPage.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.CursorListener;
import co.dalbeto.libwizardpager.wizard.model.WeekdayMask;
import co.dalbeto.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.Constants;
import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;
import com.bradero.model.triggers.Trigger;
import com.bradero.services.location.Place;
import com.bradero.ui.DateCallback;
import com.bradero.ui.PickPlaceDialogFragment;
import com.bradero.ui.PlaceCallback;
import com.bradero.ui.triggers.LocationTriggerView;
import com.bradero.ui.triggers.TimeTriggerView;
import com.bradero.ui.triggers.TriggerFragment;
import com.bradero.ui.triggers.TriggerListener;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.CompatHelper;
import com.bradero.utils.ViewFactory;
import com.bradero.wizards.steps.TriggerOptionsWizardItem;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

import java.util.Calendar;
import java.util.Date;

public class TriggerOptionsWizardItemFragment extends AbstractWizardItemFragment
        implements CursorListener, DateCallback, PlaceCallback {

    /**
     * Cached root view, so the full setup in onCreateView runs only on the first call and later
     * calls return the same view.
     */
    private View rootView;
    /**
     * Created on the first c_ call and reused afterwards; later calls only swap its cursor.
     */
    SimpleCursorAdapter adapter;

    TriggerOptionsWizardItem triggerPage;
    Spinner triggerSpinner;

    //views
    TextView timeView, dateView;
    /**
     * Chosen date and time in epoch millis. It is loaded from itemKey + "date" in onCreateView,
     * changed by the presets and pickers, and written back to the same key after each change.
     */
    long selectedTime;
    /**
     * Last place chosen in the picker, passed back to the picker as its starting value.
     */
    private Place place;

    private LocationTriggerView locationTriggerView;
    private TimeTriggerView timeTriggerView;
    /**
     * Receives edits from the embedded trigger fragment and stores each one under an
     * itemKey-prefixed key. Only the repeat and repeat-count handlers also call notifyDataChanged.
     */
    private TriggerListener triggerListener = new TriggerListener() {
        @Override
        public void onRepeatChanged(Boolean repeat, String typeRepeat) {
            page.getData().putBoolean(itemKey + "isRepeating", repeat);
            page.getData().putString(itemKey + "typeRepeat", typeRepeat);
            page.notifyDataChanged();
        }

        @Override
        public void onNumRepeatChanged(Editable text) {
            // A null Editable is stored as null rather than as an empty string.
            page.getData().putString(itemKey + "numRepeat",
                    text != null ? text.toString() : null);
            page.notifyDataChanged();
        }

        @Override
        public void onDaysOfWeekChanged(WeekdayMask days) {
            page.getData().putInt(itemKey + "daysOfWeek",
                    days.a());
        }

        @Override
        public void onTimeFieldChanged(int buttonPressed, TextView textView) {
            // Button 4 opens the time picker and remembers textView, so onDateSet can show the new
            // time there. Buttons 0 to 3 apply a preset time of day.
            if (buttonPressed == 4) {
                timeView = textView;
                CompatHelper helper = new CompatHelper(getActivity());
                helper.showTimePicker(new DateTime(selectedTime), getChildFragmentManager(),
                        TriggerOptionsWizardItemFragment.this);
            } else {
                DateTime dateTimeChosen = new DateTime(selectedTime);
                // Any button other than 0 to 3 keeps this morning default.
                LocalTime timeChosen = Constants.morningTime;

                switch (buttonPressed) {
                    case 0:
                        timeChosen = Constants.morningTime;
                        break;
                    case 1:
                        timeChosen = Constants.afternoonTime;
                        break;
                    case 2:
                        timeChosen = Constants.eveningTime;
                        break;
                    case 3:
                        timeChosen = Constants.nightTime;
                        break;
                }
                // Keeps the day from selectedTime and replaces only hour and minute, so seconds
                // and millis become zero. For example, 14:37:20 with button 2 becomes the same day
                // at eveningTime's hour and minute, with seconds at 0.
                dateTimeChosen = new DateTime(dateTimeChosen.getYear(),
                        dateTimeChosen.getMonthOfYear(), dateTimeChosen.getDayOfMonth(),
                        timeChosen.getHourOfDay(),
                        timeChosen.getMinuteOfHour());
                selectedTime = dateTimeChosen.getMillis();
                page.getData().putLong(itemKey + "date", selectedTime);
            }
        }

        @Override
        public void onDateFieldChanged(int buttonPressed, TextView textView) {
            // Button 3 opens the date picker and remembers textView for onDateSet. Buttons 0 to 2
            // apply a preset day.
            if (buttonPressed == 3) {
                dateView = textView;
                CompatHelper helper = new CompatHelper(getActivity());
                helper.showDatePicker(new DateTime(selectedTime), getChildFragmentManager(),
                        TriggerOptionsWizardItemFragment.this);
            } else {
                DateTime dateTimeChosen = new DateTime(selectedTime);
                // Presets count from today, not from selectedTime: 0 is today, 1 is tomorrow, 2 is
                // one week from now. Any other value also gives today.
                DateTime dayChosen = DateTime.now();
                switch (buttonPressed) {
                    case 0:
                        break;
                    case 1:
                        dayChosen = dayChosen.plusDays(1);
                        break;
                    case 2:
                        dayChosen = dayChosen.plusWeeks(1);
                        break;
                }
                // Joins the preset day with selectedTime's hour, minute and second; milliseconds
                // are dropped.
                dateTimeChosen = new DateTime(dayChosen.getYear(),
                        dayChosen.getMonthOfYear(), dayChosen.getDayOfMonth(),
                        dateTimeChosen.getHourOfDay(),
                        dateTimeChosen.getMinuteOfHour(),
                        dateTimeChosen.getSecondOfMinute());

                selectedTime = dateTimeChosen.getMillis();
                page.getData().putLong(itemKey + "date", selectedTime);
            }
        }

        @Override
        public void onRequestPlace() {
            showPlacePicker();
        }

        @Override
        public void onDayTimeChanged(Boolean started, int daytimePosition, long dayTime) {
            // When started, stores the current selectedTime and the position. Otherwise both keys
            // are set to -1.
            if (started) {
                page.getData().putLong(itemKey + "key_day_time_value", selectedTime);
                page.getData().putInt(itemKey + "key_day_time_position", daytimePosition);
            } else {
                page.getData().putLong(itemKey + "key_day_time_value", -1);
                page.getData().putInt(itemKey + "key_day_time_position", -1);
            }
        }
    };
    private TriggerFragment[] triggerFragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // item must be a TriggerOptionsWizardItem, or this cast throws ClassCastException.
        triggerPage = (TriggerOptionsWizardItem) item;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Setup runs only while rootView is null, so the spinner and child fragment are not added
        // again on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(
                    LayoutRes.fragment_wizard_template_item,
                    container,
                    false
            );

            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // A 15dp top margin, converted to pixels and rounded.
            params.topMargin = (int) Math.round(AndroidUtils.dpToPx(15.0F, getActivity()));
            rootView.setLayoutParams(params);

            //title for the step
            TextView title = (TextView) rootView.findViewById(ViewIds.title);
            title.setVisibility(View.GONE);

            // Removes the first view with the spinner id from the container, so the spinner added
            // below is not doubled.
            if (container!=null && container.findViewById(ViewIds.spinner)!=null){
                container.removeView(container.findViewById(ViewIds.spinner));
            }
            // The description row uses the first trigger's label.
            TextView descriptionTextView = ViewFactory.inflateWizardTitle(inflater,container,
                    triggerPage.getTriggers().get(0).getLabel());
            CompatHelper.setCompoundDrawables(descriptionTextView,
                    triggerPage.getChoice(0).f(), 0, 0, 0);

            //spinner
            triggerSpinner = (Spinner) inflater.inflate(LayoutRes.custom_item_spinner,
                    container, false);
            triggerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                         @Override
                                                         public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                                                             // The cursor row at this position gives the "title"
                                                             // value stored under item key + "_";
                                                             // restoreSpinnerSelection reads this key back. The
                                                             // matching Choice is stored only when it is not
                                                             // null.
                                                             Cursor cursor = (Cursor) adapter.getItem(position);
                                                             String data = cursor.getString(cursor.getColumnIndex("title"));
                                                             page.getData().putString(TriggerOptionsWizardItemFragment.this.item.getKey() + "_", data);
                                                             Choice choice = triggerPage.getChoice(position);
                                                             if (choice != null) {
                                                                 page.getData().putParcelable(TriggerOptionsWizardItemFragment.this.item.getKey() + "choice", choice);
                                                             }


                                                         }

                                                         @Override
                                                         public void onNothingSelected(AdapterView<?> adapterView) {

                                                         }
                                                     }

            );
            // Must come after triggerSpinner is inflated, because c_ sets the adapter on it.
            c_();
            // The spinner is added only when there is a container and the trigger count is not 1.
            // Its top margin of 25 is in raw pixels, not dp.
            if (container!=null && triggerPage.getTriggers().size()!=1) {
                final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.topMargin = (int) 25;
                container.addView(triggerSpinner, params2);
            }

            // The array is sized to the trigger count, but only index 0 is filled here. onDateSet
            // and onPlaceSelected read that entry.
            triggerFragments = new TriggerFragment[triggerPage.getTriggers().size()];
            triggerFragments[0] = triggerPage.getTriggers().get(0).createFragment(itemKey, key);
            triggerFragments[0].setTriggerListener(triggerListener);
            // Read before the child is added, so presets and pickers start from the stored date.
            selectedTime = page.getData().getLong(itemKey + "date");

            // commit() runs the transaction later, so the child's view exists only once it has
            // run. The picker callbacks depend on that view.
            getChildFragmentManager().beginTransaction()
                    .add(ViewIds.custom_fragment, triggerFragments[0]).commit();
        }

        return rootView;
    }

    /**
     * Opens the place dialog seeded with the current place and passes this fragment as its
     * callback, so the result arrives in onPlaceSelected.
     */
    public void showPlacePicker() {
        FragmentManager fm = getChildFragmentManager();

        PickPlaceDialogFragment pickPlaceDialog = PickPlaceDialogFragment.newInstance(place, this);


        pickPlaceDialog.show(fm, "fragment_edit_name");
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast if the host activity cannot receive page callbacks.
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        callbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so a detached fragment does not hold it.
        callbacks = null;
    }


    private void restoreSpinnerSelection() {
        // Posted to the Handler of the current thread so it runs after the adapter has been set.
        // It selects the first choice whose a() equals the stored title. If the title is null or
        // nothing matches, the selection stays as it is.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                String dataAsked = page.getData().getString(item.getKey() + "_");
                for (int i = 0; i < triggerPage.getCount(); i++) {
                    if (triggerPage.getChoice(i).a().equals(dataAsked)) {
                        triggerSpinner.setSelection(i);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void c_() {
        // The first call maps the cursor's "title" column to text1. Later calls use changeCursor,
        // which also closes the previous cursor. Either way, the saved selection is restored
        // afterwards.
        if (adapter == null) {
            adapter = new SimpleCursorAdapter(getActivity(),
                    LayoutRes.custom_item_spinner_item_wizard,
                    triggerPage.getCursor(),
                    new String[]{"title"},
                    new int[]{android.R.id.text1}, 0) {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView label = (TextView) view.findViewById(android.R.id.text1);
                    return view;
                }

            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        } else {
            adapter.changeCursor(triggerPage.getCursor());
        }

        triggerSpinner.setAdapter(adapter);
        restoreSpinnerSelection();
    }

    @Override
    public void onDateSet(Date date) {
        //a time already past moves to the next day, and never earlier than now
        Date now = new Date(System.currentTimeMillis());
        // For example, at 10:00 a pick of 09:00 today becomes 09:00 tomorrow. A pick of 09:00 two
        // days ago is still past after one day, so the current time is used.
        if (date.before(now)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, 1);
            date = cal.getTime();
            if (date.before(now)) {
                date = new Date(System.currentTimeMillis());
            }
        }
        selectedTime = date.getTime();
        // These views are set only if their picker was opened from a button, so a null view is
        // skipped.
        if (dateView != null)
            dateView.setText(AndroidUtils.getDateFormat(getActivity()).format(selectedTime));
        if (timeView != null)
            timeView.setText(AndroidUtils.getTimeFormat(getActivity()).format(selectedTime));
        page.getData().putLong(itemKey + "date", date.getTime());
        // Looks up the time view inside the embedded child on each call. This needs the child's
        // view to exist and to contain time_trigger_view1.
        timeTriggerView = (TimeTriggerView) triggerFragments[0].getView().findViewById(ViewIds.time_trigger_view1);
        timeTriggerView.a(selectedTime, false);
    }

    @Override
    public void onPlaceSelected(Place place) {
        // A null place is ignored, and the previous place and page data stay as they are.
        if (place != null) {
            this.place = place;
            page.getData().putParcelable(itemKey + "place_key", place);
            // Pushes the place into the child's location view, then notifies the page that its
            // data has changed.
            locationTriggerView = (LocationTriggerView) triggerFragments[0].getView().findViewById(ViewIds.location_trigger_view1);
            locationTriggerView.setPlace(place);
            page.notifyDataChanged();
        }
    }

}
