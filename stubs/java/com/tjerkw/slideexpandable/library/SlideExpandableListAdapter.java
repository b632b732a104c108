// Stand-in for the slide-expandable list (com.tjerkw.slideexpandable.library), which no registry serves:
// wraps a list's adapter, opening and closing each row's "expandable" part and wiring its action buttons.
package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

public class SlideExpandableListAdapter implements WrapperListAdapter {

    private static final int ANIMATION_DURATION = 330;

    private final ListAdapter wrapped;
    private final ActionSlideExpandableListView list;
    private final int toggleId;
    private final int expandableId;
    private int openPosition = -1;

    SlideExpandableListAdapter(ListAdapter wrapped, ActionSlideExpandableListView list) {
        this.wrapped = wrapped;
        this.list = list;
        String pkg = list.getContext().getPackageName();
        toggleId = list.getResources().getIdentifier("expandable_toggle_button", "id", pkg);
        expandableId = list.getResources().getIdentifier("expandable", "id", pkg);
    }

    /**
     * How long, in milliseconds, the opening of a row takes.
     */
    public int getAnimationDuration() {
        return ANIMATION_DURATION;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View row = wrapped.getView(position, convertView, parent);

        View expandable = expandableId != 0 ? row.findViewById(expandableId) : null;
        if (expandable != null) {
            expandable.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
        }
        View toggle = toggleId != 0 ? row.findViewById(toggleId) : null;
        if (toggle != null) {
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(row, position);
                }
            });
        }
        for (int id : list.actionButtonIds) {
            View button = row.findViewById(id);
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (list.actionListener != null) list.actionListener.onClick(row, v, position);
                    }
                });
            }
        }
        return row;
    }

    /**
     * The part appears or disappears at once, with only a fade when it opens, whereas the library
     * slides it open and shut over the animation duration.
     */
    private void toggle(View row, int position) {
        View expandable = row.findViewById(expandableId);
        if (expandable == null) return;

        if (expandable.getVisibility() == View.VISIBLE) {
            notifyExpandCollapse(row);
            expandable.setVisibility(View.GONE);
            openPosition = -1;
        } else {
            // Close the row that is open now, if it is on screen.
            int openIndex = openPosition - list.getFirstVisiblePosition();
            if (openPosition >= 0 && openIndex >= 0 && openIndex < list.getChildCount()) {
                View openRow = list.getChildAt(openIndex);
                View openExpandable = openRow.findViewById(expandableId);
                if (openExpandable != null && openExpandable.getVisibility() == View.VISIBLE) {
                    notifyExpandCollapse(openRow);
                    openExpandable.setVisibility(View.GONE);
                }
            }
            notifyExpandCollapse(row);
            openPosition = position;
            expandable.setVisibility(View.VISIBLE);
            Animation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(ANIMATION_DURATION);
            expandable.startAnimation(fadeIn);
        }
    }

    private void notifyExpandCollapse(View row) {
        if (list.expandListener != null) list.expandListener.onExpandCollapse(row);
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }
}
