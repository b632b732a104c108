/*
 * Binds a list of MessageToTalk entries to rows that show how long ago each was made, its icon and
 * a short excerpt of its text. Null entries form a second, disabled view type and are left
 * unbound. The caller sets an active position and a listener. Each time getView binds the row at
 * that position, the listener receives that row's view, so the caller can follow the on-screen
 * view even as rows are recycled.
 */
package com.bradero.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradero.alarm.AlarmTimeUtils;
import com.bradero.model.MessageToTalk;
import com.bradero.utils.SpeechTextUtils;

import java.util.List;

public class MessageAdapter extends BaseAdapter
{
    private Context context;
    /**
     * -1 marks that no row is active, since adapter positions start at 0.
     */
    private int activePosition = -1;
    private ActiveViewListener activeViewListener;
    private List<MessageToTalk> messages;

    public MessageAdapter(Context context, List<MessageToTalk> messages)
    {
        this.context = context;
        this.messages = messages;
    }

    public void setListener(ActiveViewListener activeViewListener)
    {
        this.activeViewListener = activeViewListener;
    }

    public void setActivePosition(int position)
    {
        this.activePosition = position;
    }

    @Override
    public int getCount()
    {
        return messages.size();
    }

    public MessageToTalk getMessage(int position)
    {
        return messages.get(position);
    }

    @Override
    public Object getItem(int position)
    {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so the same id names a different message once the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        MessageToTalk message = this.getMessage(position);

        // instanceof is false only for null, so non-null messages are type 0 and null entries are
        // type 1. getViewTypeCount returns 2 to match, letting the ListView recycle each kind
        // separately.
        int type = (message instanceof MessageToTalk) ? 0 : 1;

        return type;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public boolean isEnabled(int position)
    {
        MessageToTalk message = this.getMessage(position);
        return message instanceof MessageToTalk;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        // Returning false makes the ListView ask isEnabled for each row, which leaves null entries
        // unclickable.
        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MessageToTalk message = this.getMessage(position);

        View view = convertView;

        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            view = layoutInflater.inflate(LayoutRes.menu_row_item, parent, false);
        }

        // A null entry (view type 1) has nothing to bind; only type 1 rows are recycled into it.
        if (message == null) {
            return view;
        }

        //set title from the message's time
        TextView title = (TextView) view.findViewById(ViewIds.title);

        String timeStr = AlarmTimeUtils.formatTimeSince(App.getContext(), message.getTimestamp().getMillis());
        title.setText(timeStr);
        title.setTextColor(App.getContext().getResources().getColor(ColorIds.white));

        int drawableResId = message.getIconResId();

        // From API 17 the icon goes on the start edge, so right-to-left layouts show it on the
        // right. Older versions always place it on the left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableResId, 0, 0, 0);
        }
        else {
            title.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
        }

        //set truncated text of message
        TextView details = (TextView) view.findViewById(ViewIds.text);
        details.setTextColor(App.getContext().getResources().getColor(ColorIds.whitish));
        // Cuts the text to 12 words through truncateWords, with the "..." string as the marker.
        details.setText(SpeechTextUtils.truncateWords(12, message.getTextToTalk(), "..."));

        // Stores the position on the view under its own key, so the view handed to the listener
        // can be mapped back to its row.
        view.setTag(ViewIds.mdActiveViewPosition, position);

        if (position == this.activePosition) {
            // There is no null check here. setListener must be called before setActivePosition
            // picks a row, or binding that row throws NullPointerException. The callback fires
            // again each time this row is rebound.
            this.activeViewListener.onActiveViewChanged(view);
        }

        return view;
    }
}
