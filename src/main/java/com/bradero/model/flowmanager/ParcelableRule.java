/*
 * Holds a rule's actions, conditions and triggers as read-only lists plus an extras Bundle, and
 * flattens them into a Parcel and back. writeToParcel and the Parcel constructor must keep the
 * same order: actions, conditions, triggers, then extras. CREATOR uses that constructor to rebuild
 * instances.
 */
package com.bradero.model.flowmanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradero.model.Action;
import com.bradero.model.Condition;
import com.bradero.model.triggers.Trigger;
import com.bradero.utils.MiscUtils;

import java.util.Collections;
import java.util.List;

/**
 * This class allows for a Rule to be sent around as a Parcelable.
 */
public class ParcelableRule implements Parcelable {
	private final List<Action> actions;
	private final List<Condition> conditions;
	private final List<Trigger> triggers;
	private final Bundle extras;

	public ParcelableRule(Bundle extras, List<Action> actions, List<Condition> conditions, List<Trigger> triggers) {
		// unmodifiableList gives a read-only view, so callers cannot change the lists through the
		// getters, but later changes to the lists passed in still show through; a null list throws
		// NullPointerException.
		this.actions = Collections.unmodifiableList(actions);
		this.conditions = Collections.unmodifiableList(conditions);
		this.triggers = Collections.unmodifiableList(triggers);
		this.extras = extras;
	}

	public ParcelableRule(Parcel source) {
		// Each list is read with its element type's class loader so parcelled elements of that
		// type can be rebuilt, then passed through MiscUtils.castAll with the expected type.
		this.actions = MiscUtils.castAll(Action.class, source.readArrayList(Action.class.getClassLoader()));
		this.conditions = MiscUtils.castAll(Condition.class, source.readArrayList(Condition.class.getClassLoader()));
		this.triggers = MiscUtils.castAll(Trigger.class, source.readArrayList(Trigger.class.getClassLoader()));
		this.extras = source.readParcelable(Bundle.class.getClassLoader());
	}

	/**
	 * @return the actions of this rule
	 */
	public List<Action> getActions() {
		return actions;
	}

	/**
	 * @return the conditions of this rule
	 */
	public List<Condition> getConditions() {
		return conditions;
	}

	/**
	 * @return the triggers of this rule
	 */
	public List<Trigger> getTriggers() {
		return triggers;
	}

	/**
	 * @return extras associated with this parcelable
	 */
	public Bundle getExtras() {
		return extras;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(actions);
		dest.writeList(conditions);
		dest.writeList(triggers);
		dest.writeParcelable(extras, flags);
	}

	public static final Creator<ParcelableRule> CREATOR = new Creator<ParcelableRule>() {
		@Override
		public ParcelableRule[] newArray(int size) {
			return new ParcelableRule[size];
		}

		@Override
		public ParcelableRule createFromParcel(Parcel source) {
			return new ParcelableRule(source);
		}
	};
}
