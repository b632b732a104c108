/*
 * Models an alarm as a custom-message action. It carries a label, ringtone, snooze flag, ring
 * options, repeat days, ring duration, dismiss style and an optional alarm time. The fields move
 * along two paths. writeFieldsToParcel and readFromParcel append them after the base class's
 * parcel fields, while fillContentValues and readFromCursor map them to generic param_str_N and
 * param_int_N columns. Enum sets travel as int bitmasks and the ringtone as a string, with an
 * empty string meaning no ringtone. Getters supply fallbacks for an empty label and a missing
 * ringtone.
 */
package com.bradero.model.actions;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.alarm.AlarmDismissOption;
import com.bradero.alarm.AlarmRingOption;
import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.ActionType;
import com.bradero.model.alert.AlertType;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.ui.fragments.messages.ActionAlarmFragment;

import java.util.EnumSet;

public class ActionAlarm extends ActionCustomMessage {

	public String label;

	public boolean snoozeEnabled;

	/**
	 * Defaults to vibrate only; setRingOptions, the parcel reader and the cursor reader each
	 * replace the whole set rather than adding to it.
	 */
	public EnumSet<AlarmRingOption> ringOptions = EnumSet
			.of(AlarmRingOption.RING_OPTION_VIBRATE);

	/**
	 * Starts empty; its bitmask form is what both the parcel and the param_int_3 column store.
	 */
	public EnumSet<AlertType> repeatDays = EnumSet.noneOf(AlertType.class);

	public int ringDuration = 0;

    public AlarmDismissOption dismissOption = AlarmDismissOption.DISMISS_OPTION_GLOWPAD;

	public void setRingOptions(EnumSet<AlarmRingOption> ringOptions) {
		this.ringOptions = ringOptions;
	}


	public EnumSet<AlarmRingOption> getRingOptions() {
		return ringOptions;
	}

	public void setRepeatDays(EnumSet<AlertType> repeatDays) {
        this.repeatDays = repeatDays;
    }

	public EnumSet<AlertType> getRepeatDays() {
        return repeatDays;
    }

    public Uri ringtoneUri;

    public void setRingtoneUri(String ringtoneUri) {
        this.ringtoneUri = Uri.parse(ringtoneUri);
    }

	/**
	 * If set, this indicates if this alarm is currently active or not
	 */
	private boolean enabled = true;

	/**
	 * -1 means no time was given; alarmTimeSet, not this value, records whether setAlarmTime was
	 * called, and both travel only through the parcel, not through ContentValues or the cursor.
	 */
	private int alarmTime = -1;

	private boolean alarmTimeSet = false;

	public ActionAlarm() {
		super(ActionType.ALARM);
		// Every alarm starts out silent, whatever the base constructor chose.
		setSilent(true);
	}

    @Override
	protected void readFromParcel(Parcel in) {
		// Fields are read in the order writeFieldsToParcel writes them, after the base class: label,
		// ringtone, snooze, ring bitmask, day bitmask, alarmTime, alarmTimeSet, ringDuration,
		// dismiss id. Changing one side without the other shifts every later field.
		super.readFromParcel(in);
		label = in.readString();

        String ringtoneUriString = in.readString();
        // An empty string is how writeFieldsToParcel encodes "no ringtone", so it maps back to null
        // here.
        ringtoneUri = TextUtils.isEmpty(ringtoneUriString) ? null : Uri.parse(ringtoneUriString);

		snoozeEnabled = in.readInt() == 1;

		ringOptions = AlarmRingOption.fromBitmask(in.readInt());

		repeatDays = AlertType.fromBitmask(in.readInt());

		alarmTime = in.readInt();

		alarmTimeSet = in.readInt() == 1;
		ringDuration = in.readInt();
        dismissOption = AlarmDismissOption.fromId(in.readInt());
	}

	@Override
	public void writeFieldsToParcel(Parcel dest, int flags) {
		super.writeFieldsToParcel(dest, flags);
		dest.writeString(label);
        dest.writeString(ringtoneUri == null ? "" : ringtoneUri.toString());
		dest.writeInt(snoozeEnabled ? 1 : 0);
		dest.writeInt(AlarmRingOption.toBitmask(ringOptions));
		dest.writeInt(AlertType.toBitmask(repeatDays));
		dest.writeInt(alarmTime);
		dest.writeInt(alarmTimeSet ? 1 : 0);
		dest.writeInt(ringDuration);
        dest.writeInt(dismissOption.getId());
	}

	@Override
	public void fillContentValues(ContentValues values) {
		super.fillContentValues(values);
		// These generic column names are shared storage slots; readFromCursor reads them back by
		// fixed position, so the cursor's column order decides which value lands in which field.
		values.put("param_str_1", label);
        // A missing ringtone is stored as an empty string, which readFromCursor skips.
        values.put("param_str_2", ringtoneUri == null ? "" : ringtoneUri.toString());
		values.put("param_int_1", snoozeEnabled ? 1
				: 0);
		values.put("param_int_2",
				AlarmRingOption.toBitmask(ringOptions));
		values.put("param_int_3",
                AlertType.toBitmask(repeatDays));

        values.put("param_int_4", ringDuration);
        values.put("param_int_5", dismissOption.getId());
	}

	@Override
	public void readFromCursor(Cursor cursor) {
		super.readFromCursor(cursor);

        // Reads by position: 8 and 9 hold the label and ringtone, and 3 to 7 hold the snooze flag,
        // ring bitmask, day bitmask, ring duration and dismiss id in that order.
        label = cursor.getString(8);

		String ringTone = cursor.getString(9);
		// A null or empty ringtone column leaves ringtoneUri as it was, which is null on a fresh
		// instance.
		if (!TextUtils.isEmpty(ringTone)) {
            ringtoneUri = Uri.parse(ringTone);
		}

		snoozeEnabled = cursor.getInt(3) == 1;
		ringOptions = AlarmRingOption.fromBitmask(cursor.getInt(4));

		repeatDays = AlertType.fromBitmask(cursor.getInt(5));

		ringDuration = cursor.getInt(6);

        // A null dismiss column keeps the glowpad default from the field initialiser.
        if (!cursor.isNull(7)) {
            dismissOption = AlarmDismissOption.fromId(cursor.getInt(7));
        }
	}

	@Override
	public void setTitle(String displayText) {
		this.displayText = displayText;
	}

	@Override
	public String getTitle() {
		return displayText;
	}

	@Override
	public void setNote(String secondaryText) {
		this.secondaryText = secondaryText;
	}

	@Override
	public String getNote() {
		return secondaryText;
	}

	@Override
	public AbstractActionFragment createFragment(String arguments) {
		return ActionAlarmFragment.create(getInstanceId(), arguments,
                ActionAlarmFragment.class);
	}

	public String getLabel() {
		// Both a null and an empty label fall back to the default_label string resource.
		return label == null || label.length() == 0 ? App.getContext()
				.getString(StringResources.default_label) : label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Long getAlarmId() {
		return getId();
	}

	/**
	 * The alarm rings under its rule's id (BootReceiver.scheduleRuleAt sets it), and unlike ruleId
	 * that id travels with the parcelled alarm to the alarm screen.
	 */
	public long getRuleId() {
		return getAlarmId();
	}

    public String getRingtoneUriString() {
        Uri uri = ringtoneUri;
		// Get the default if there is no ringtone
		if (uri == null || TextUtils.isEmpty(uri.toString())) {
			// RingtoneManager supplies the system's default alarm sound URI when the field is null
			// or its string form is empty.
			uri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_ALARM);
		}
        return uri.toString();
	}

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAlarmTime(int alarmTime) {
        // Any value marks the time as set, including 0 or negatives, which isTimeValid then
        // rejects.
        this.alarmTimeSet = true;
        this.alarmTime = alarmTime;
    }

    public int getAlarmTime() {
        return alarmTime;
    }

    public boolean isTimeValid() {
        // Valid when no time was ever set, or when the set time is positive: a fresh alarm with
        // alarmTime -1 counts as valid, while setAlarmTime(0) makes it invalid.
        return !isAlarmTimeSet() || getAlarmTime() > 0;
    }

    public boolean isAlarmTimeSet() {
        return alarmTimeSet;
    }

	public void setSnoozeEnabled(boolean snoozeEnabled) {
		this.snoozeEnabled = snoozeEnabled;
	}

	public void setRingDuration(int ringDuration) {
		this.ringDuration = ringDuration;
	}

    public void setDismissOption(AlarmDismissOption dismissOption) {
        this.dismissOption = dismissOption;
    }

    public AlarmDismissOption getDismissOption() {
        return dismissOption;
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks callbacks) {
        // Alarms offer no wizard pages, so null is returned.
        return null;
    }

    @Override
    public void onWizardEvent(co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel wizardModel) {

    }
}
