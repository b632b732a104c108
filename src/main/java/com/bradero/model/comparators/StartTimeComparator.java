package com.bradero.model.comparators;

import com.bradero.model.Rule;

import java.util.Comparator;

import org.a.a.b_2;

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
        b_2 date = new b_2(obj.getCreatedDate());
        if (obj.hasActiveTime()) {
            date = obj.getTimeTrigger().getStartTime();
        }

        b_2 date2 = new b_2(another.getCreatedDate());

        if (another.hasActiveTime()) {
            date2 = another.getTimeTrigger().getStartTime();
        }

        return date.b(date2);
    }

}
