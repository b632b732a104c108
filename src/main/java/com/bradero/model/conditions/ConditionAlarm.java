/*
 * Wraps an Alarm together with its ring options as a condition. The pair goes through a Parcel as
 * the alarm followed by an int bitmask of the options. It is stored by first saving the alarm
 * through AlarmScheduler and then putting its id under "id_alarm", and restored by looking that id
 * up from cursor column 8. The condition is always met, and process runs the callback at once.
 */
package com.bradero.model.conditions;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.alarm.Alarm;
import com.bradero.alarm.AlarmRingOption;
import com.bradero.alarm.AlarmScheduler;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.ActionCallback;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;

import java.security.InvalidParameterException;
import java.util.EnumSet;

public class ConditionAlarm extends Condition {

    /**
     * Defaults to vibrate plus gentle ring; setAlarm replaces this with the alarm's own options.
     */
    private EnumSet<AlarmRingOption> ringOptions = EnumSet.of(AlarmRingOption.RING_OPTION_VIBRATE, AlarmRingOption.RING_OPTION_GENTLE_RING);
    private Alarm alarm;

    public ConditionAlarm() {
        super(ConditionType.ALARM);
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks pageList) {
        return null;
    }

    @Override
    public void setWizardPages(Page[] conditionPages) {

    }

    @Override
    protected void writeExtrasToParcel(Parcel dest, int flags) {
        dest.writeParcelable(alarm, flags);
        dest.writeInt(AlarmRingOption.toBitmask(ringOptions));
    }

    @Override
    protected void readFromParcel(Parcel source) {
        // Reads in the same order writeExtrasToParcel writes: the alarm first, then the bitmask
        // int.
        alarm = source.readParcelable(Alarm.class.getClassLoader());
        ringOptions = AlarmRingOption.fromBitmask(source.readInt());
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void fillContentValues(ContentValues values) {
        // The save runs first so the id put below is the one the alarm holds after
        // AlarmScheduler.save; a negative id throws instead of being stored.
        int idAlarm = ensureAlarmSaved();
        if (idAlarm < 0) {
            throw new InvalidParameterException("ConditionAlarm - Existing alarm could not be parsed and saved to the database.");
        }
        values.put("id_alarm", alarm.id);
    }

    private int ensureAlarmSaved() {
        AlarmScheduler.save(App.getContext(), alarm);
        return alarm.id;
    }

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
        this.ringOptions = alarm.ringOptions;
    }

    @Override
    public boolean isMet() {
        return true;
    }

    @Override
    public void loadFromCursor(Cursor cursor, SQLiteDatabase db) {

        Alarm result = null;
        // A null or non-positive id in column 8 skips the lookup; if no alarm is found, a warning
        // is logged and the current alarm and options stay unchanged.
        if (!cursor.isNull(8) && cursor.getInt(8) > 0) {
            result = AlarmScheduler.loadById(App.getContext().getContentResolver(), cursor.getInt(8));
        }

        if (result != null) {
            setAlarm(result);
        } else {
            App.log("ConditionAlarm - Could not get alarm for this ConditionAlarm object.", LogType.LOG_TYPE_W);
        }
    }

    @Override
    public void process(ActionCallback callback) {
        callback.execute();
    }
}
