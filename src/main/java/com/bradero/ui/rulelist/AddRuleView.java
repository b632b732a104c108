/*
 * Builds the list row that invites the user to add a rule, and shows it only for a null rule. The
 * first build ever shows welcome text and then clears a stored flag, so every later build shows
 * the plain add-rule text. It has no alternate view.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.bradero.model.Rule;

public class AddRuleView extends RuleListItem {

    public AddRuleView(Context context, Rule rule) {
        super(context, rule);
    }

    @Override
    public View createView(LayoutInflater inflater, View view) {
        View layout = (LinearLayout) inflater.inflate(LayoutRes.list_item_rule, null);

        // Any real rule hides the row, so only the placeholder entry with no rule shows it.
        if (rule != null) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            layout.setBackgroundColor(App.getContext().getResources().getColor(ColorIds.darkish_grey));

            ((ImageView) layout.findViewById(ViewIds.icon)).setImageDrawable(App.getContext().getResources().getDrawable(DrawableIds.ic_input_add));

            TextView mainViewLayout = (TextView) layout.findViewById(ViewIds.text_title);
            TextView textViewLayout = (TextView) layout.findViewById(ViewIds.text_subtitle);

            SharedPreferences sharedPrefs = App.getPrefs();
            // The flag defaults to true, so a fresh install gets the welcome text once.
            boolean firstTime = sharedPrefs.getBoolean("WELCOME_PAGE", true);
            if (firstTime) {

                mainViewLayout.setText(context.getString(StringResources.welcome_title));
                textViewLayout.setText(context.getString(StringResources.welcome_subtitle));

                // Clearing the flag here means that drawing the row is enough to use up the
                // welcome. apply() writes to disk in the background, but the in-memory value
                // changes at once for the next read.
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("WELCOME_PAGE", false);
                editor.apply();

            } else {
                mainViewLayout.setText(context.getString(StringResources.add_rule_title));
                textViewLayout.setText(context.getString(StringResources.add_rule_subtitle));
            }
        }
        return layout;
    }

    /**
     * Returns null, so callers must not expect an alternate layout for this row.
     */
    @Override
    public View createAltView(LayoutInflater inflater, View view) {
        return null;
    }
}
