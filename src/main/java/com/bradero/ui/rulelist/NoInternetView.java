/*
 * Builds a warning row for when the device has no network connection and some rule depends on one.
 * A rule depends on one if it has a location trigger or an active weather forecast action. In
 * every other case the row is inflated but hidden, and there is no alternate view.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradero.main.App;
import com.bradero.main.ColorIds;
import com.bradero.main.DrawableIds;
import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.model.triggers.TriggerType;
import com.bradero.utils.AndroidUtils;

public class NoInternetView extends RuleListItem {

    public NoInternetView(Context context, Rule rule) {
        super(context, rule);
    }

    @Override
    public View createView(LayoutInflater inflater, View view) {
        View layout = (LinearLayout) inflater.inflate(LayoutRes.list_item_rule, null);

        // Network availability is checked first, so the rule manager is consulted only when
        // offline. For example, being offline with an active weather forecast action shows the
        // row, while being online never does.
        if (!AndroidUtils.isNetworkAvailable(context) && (App.getRuleManager()
                .hasRuleWithTrigger(TriggerType.LOCATION) || App.getRuleManager().hasActiveAction(ActionType.WEATHER_FORECAST))) {
            layout.setVisibility(View.VISIBLE);
            layout.setBackgroundColor(App.getContext().getResources().getColor(ColorIds.darkish_grey));

            ImageView icon = (ImageView) layout.findViewById(ViewIds.icon);
            icon.setImageDrawable(App.getContext().getResources().getDrawable(DrawableIds.ic_action_wifi_medium_grey));
            TextView mainViewLayout = (TextView) layout.findViewById(ViewIds.text_title);
            mainViewLayout.setText(context.getString(StringResources.alert_no_internet_connection));
            TextView textViewLayout = (TextView) layout.findViewById(ViewIds.text_subtitle);
            textViewLayout.setText(context.getString(StringResources.alert_no_internet_connection_some_rules_wont_work));
        } else {
            // The row is hidden rather than left out, so createView always returns a non-null
            // view.
            layout.setVisibility(View.GONE);
        }
        return layout;
    }

    @Override
    public View createAltView(LayoutInflater inflater, View view) {
        return null;
    }
}
