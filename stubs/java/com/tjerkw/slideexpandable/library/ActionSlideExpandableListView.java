// Stand-in for the slide-expandable list (com.tjerkw.slideexpandable.library), which no registry serves:
// a ListView whose rows open a part with the id "expandable" when the view with the id
// "expandable_toggle_button" is clicked (one row open at a time), and whose action buttons report clicks
// to a listener. The expand listener is the app's own addition to the library.
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.View;

public class ActionSlideExpandableListView extends ListView {

    OnActionClickListener actionListener;
    int[] actionButtonIds = new int[0];
    OnItemExpandCollapseListener expandListener;

    /**
     * Told when one of the action buttons of a row is clicked.
     */
    public interface OnActionClickListener {
        void onClick(View itemView, View clickedView, int position);
    }

    /**
     * Told about a row just before its expandable part opens or closes; the part's visibility still
     * shows the old state.
     */
    public interface OnItemExpandCollapseListener {
        void onExpandCollapse(View itemView);
    }

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clicks on the views with these ids in any row go to the listener.
     */
    public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
        this.actionListener = listener;
        this.actionButtonIds = buttonIds;
    }

    public void setOnItemExpandCollapseListener(OnItemExpandCollapseListener listener) {
        this.expandListener = listener;
    }

    /**
     * Wraps the adapter in a SlideExpandableListAdapter, which getAdapter() then returns.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new SlideExpandableListAdapter(adapter, this));
    }
}
