package com.bradero.model.comparators;

import com.bradero.model.Rule;

import java.util.Comparator;

import org.joda.time.DateTime;

/**
 * Comparator class used to order rules by their starting time.
 * <p>
 * Ordering is based on the starting time of timeTrigger or the creation time in case of no valid timeTrigger
 */
public class StartTimeComparator implements Comparator {

    public StartTimeComparator() {
        super();
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByStartTime((Rule) obj, (Rule) obj2);
    }

    /**
     * Each rule's key is its trigger start time when it has an active time, and its creation date
     * otherwise. Rules with and without triggers are therefore ordered on a single timeline.
     */
    public int compareByStartTime(Rule obj, Rule another) {
        //no active time set, set it to the creation date/time
        DateTime date = new DateTime(obj.getCreatedDate());
        if (obj.hasActiveTime()) {
            date = obj.getTimeTrigger().getDateToRun();
        }

        DateTime date2 = new DateTime(another.getCreatedDate());

        if (another.hasActiveTime()) {
            date2 = another.getTimeTrigger().getDateToRun();
        }

        return date.compareTo(date2);
    }

}
