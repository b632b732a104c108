/*
 * Sorts Action objects in ascending getOrder() value; the raw Comparator casts both arguments, so
 * other types throw ClassCastException.
 */
package com.bradero.model.comparators;

import com.bradero.model.Action;

import java.util.Comparator;

/**
 * Comparator to sort Action objects by their order
 */
public class PriorityComparator implements Comparator {

    public PriorityComparator() {
        super();
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByPriority((Action) obj, (Action) obj2);
    }

    public int compareByPriority(Action obj, Action another) {
        return (obj.getOrder() - another.getOrder());
    }

}
