package com.bradero.model.flowmanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradero.model.Rule;
import com.bradero.model.alert.AlertType;
import com.bradero.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What a flow carries from one service to the next: the rules, where the flow came from, where it
 * goes and a payload. Rules travel as ParcelableRule with the rule id and alert options in its
 * extras, and come back as plain Rules with that id and those options.
 */
public class FlowData implements Parcelable {
    private final List<Rule> rules;
    private final FlowDestination origin;
    private final FlowDestination destination;
    private final Bundle payload;

    public FlowData(List<Rule> rules, FlowDestination origin, FlowDestination destination, Bundle payload) {
        this.rules = rules;
        this.origin = origin;
        this.destination = destination;
        this.payload = payload;
    }

    private FlowData(Parcel source) {
        // The read order must match writeToParcel: rules, origin, destination, payload.
        List<ParcelableRule> parcelableRules = MiscUtils.castAll(ParcelableRule.class, source.readArrayList(ParcelableRule.class.getClassLoader()));
        rules = new ArrayList<>();
        for (ParcelableRule parcelableRule : parcelableRules) {
            Rule rule = new Rule(parcelableRule.getExtras().getLong("rule_id"), parcelableRule.getActions(),
                    parcelableRule.getConditions(), parcelableRule.getTriggers());
            rule.setAlertOptions(AlertType.fromBitmask(parcelableRule.getExtras().getInt("alert_options")));
            rules.add(rule);
        }
        origin = (FlowDestination) source.readSerializable();
        destination = (FlowDestination) source.readSerializable();
        payload = source.readBundle(Bundle.class.getClassLoader());
    }

    public List<Rule> getRules() {
        return rules;
    }

    public FlowDestination getOrigin() {
        return origin;
    }

    public FlowDestination getDestination() {
        return destination;
    }

    public Bundle getPayload() {
        return payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        List<ParcelableRule> parcelableRules = new ArrayList<>();
        for (Rule rule : rules) {
            Bundle extras = new Bundle();
            extras.putLong("rule_id", rule.getId());
            extras.putInt("alert_options", AlertType.toBitmask(rule.getAlertOptions()));
            parcelableRules.add(new ParcelableRule(extras, rule.getActions(), rule.getConditions(), rule.getTriggers()));
        }
        dest.writeList(parcelableRules);
        dest.writeSerializable(origin);
        dest.writeSerializable(destination);
        dest.writeBundle(payload);
    }

    public static final Creator<FlowData> CREATOR = new Creator<FlowData>() {
        @Override
        public FlowData[] newArray(int size) {
            return new FlowData[size];
        }

        @Override
        public FlowData createFromParcel(Parcel source) {
            return new FlowData(source);
        }
    };
}
