package com.bradero.model.comparators;

import com.bradero.model.ActionType;

import java.util.Comparator;

/**
 * Comparator class used to order the action group type.
 * <p>
 * Ordering is based on the action type group
 */
public class ItemOrderComparator implements Comparator {

    public ItemOrderComparator() {
        super();
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByIndex((ActionType) obj, (ActionType) obj2);
    }

    /**
     * Ascending by getGroup(). Types in the same group compare as 0, so a stable sort keeps them
     * in their input order.
     */
    public int compareByIndex(ActionType obj, ActionType another) {
        return (obj.getGroup() - another.getGroup());
    }

}
