/*
 * Builds the row for a quick or custom rule, in a normal form and an alternate form.
 * inflateQuickRule does the shared work: it inflates the layout, stores the widgets in fields,
 * fills in the action, trigger, condition and creation date texts, and picks the play or pause
 * icon from the playing flag. createView and createAltView call it first and then set the icon,
 * trigger text and cancel button for their own form. Subclasses reach the widgets through the
 * protected fields.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradero.alarm.AlarmTimeUtils;
import com.bradero.main.App;
import com.bradero.main.ColorIds;
import com.bradero.main.DrawableIds;
import com.bradero.main.LayoutRes;
import com.bradero.main.Section;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.QuickRuleType;
import com.bradero.model.Rule;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerType;
import com.bradero.utils.CompatHelper;

import org.joda.time.DateTime;

public class QuickRuleView extends RuleListItem {

    /**
     * These widget fields are valid only after inflateQuickRule has run on the current layout.
     */
    private ImageButton cancelButton;
    private ImageView icon;
    private ImageButton playButton;

    protected TextView triggerText;
    protected TextView actionText;
    private TextView conditionText;
    private TextView creationDateText;

    /**
     * Container that subclasses fill with extra sub-rows.
     */
    protected ViewGroup subItems;


    public QuickRuleView(Context context, Rule rule) {
        super(context, rule);
    }

    protected View inflateQuickRule(LayoutInflater inflater, View view) {
        View layout = (LinearLayout) inflater.inflate(LayoutRes.list_item_quick_rule, null);

        subItems = (ViewGroup) layout.findViewById(ViewIds.add_subitems);

        layout.findViewById(ViewIds.item).setBackgroundColor(App.getContext().getResources().getColor(
                ColorIds.background_white));

        icon = (ImageView) layout.findViewById(ViewIds.icon);
        actionText = (TextView) layout.findViewById(ViewIds.text_action);
        // Sections hidden in the configuration still get their text set, and only their visibility
        // changes.
        if (!App.getConfig().getVisibleSections().contains(Section.SECTION_ACTIONS)) {
            actionText.setVisibility(View.GONE);
        }
        actionText.setText(rule.getDescription());

        triggerText = (TextView) layout.findViewById(ViewIds.text_trigger);
        if (!App.getConfig().getVisibleSections().contains(Section.SECTION_TRIGGERS)) {
            triggerText.setVisibility(View.GONE);
        }
        triggerText.setText(rule.getTriggerDescription());
        // Only the first trigger's icon is shown, and a rule without triggers gets none.
        if (rule.getTriggers().size() > 0) {
            Trigger trigger = rule.getTriggers().get(0);
            setTriggerIcon(triggerText, trigger.getType());
        }

        conditionText = (TextView) layout.findViewById(ViewIds.text_condition);
        if (!App.getConfig().getVisibleSections().contains(Section.SECTION_CONDITIONS)) {
            conditionText.setVisibility(View.GONE);
        }
        // A blank condition description falls back to the no-condition text.
        String conditionDescription = rule.getConditionDescription().trim();
        conditionText.setText(TextUtils.isEmpty(conditionDescription) ? context.getString(StringResources.no_condition)
                : conditionDescription);

        creationDateText = (TextView) layout.findViewById(ViewIds.text_creation_date);
        String timeSince = AlarmTimeUtils.formatTimeSince(context, rule.getCreatedDate().getTime());
        // Joins the created label with the time-since text and lowercases its first letter. For
        // example, a time-since of "Yesterday" gives the created label, a space, then "yesterday".
        // formatTimeSince must return a non-empty string, or charAt(0) throws.
        creationDateText.setText(context.getString(StringResources.created) + " " +
                Character.toLowerCase(timeSince.charAt(0)) + timeSince.substring(1));
        if (!App.getConfig().isCreationDateVisible()) {
            creationDateText.setVisibility(View.GONE);
        }

        cancelButton = (ImageButton) layout.findViewById(ViewIds.text_cancel);
        playButton = (ImageButton) layout.findViewById(ViewIds.text_play);
        // playing must be set through setPlaying before inflation, because the icon is chosen only
        // here.
        if (playing) {
            playButton.setImageResource(DrawableIds.ic_menu_pause_white);
        } else {
            playButton.setImageResource(DrawableIds.ic_menu_play_white);
        }

        return layout;
    }

    @Override
    public View createView(LayoutInflater inflater, View view) {
        View layout = inflateQuickRule(inflater, view);

        QuickRuleType quickRuleType = rule.getType();
        // A custom rule has no quick rule type, and so no icon of its own
        if (quickRuleType != null)
            icon.setImageDrawable(App.getContext().getResources().getDrawable(quickRuleType.getDarkIcon()));

        // For rules with an active time, the trigger text becomes a countdown to the next run and
        // replaces the trigger description.
        if (rule.hasActiveTime()) {
            DateTime dateTime = rule.getTimeTrigger().getDateToRun();
            triggerText.setText(AlarmTimeUtils.formatTimeUntil(context, dateTime.getMillis()));
        }

        cancelButton.setImageResource(DrawableIds.ic_menu_cancel);

        return layout;
    }

    @Override
    public View createAltView(LayoutInflater inflater, View view) {
        View layout = inflateQuickRule(inflater, view);

        QuickRuleType quickRuleType = rule.getType();
        // A custom rule has no quick rule type, and so no icon of its own
        if (quickRuleType != null)
            icon.setImageDrawable(App.getContext().getResources().getDrawable(quickRuleType.getHoloIcon()));

        if (rule.hasActiveTime()) {
            DateTime dateTime = rule.getTimeTrigger().getDateToRun();
            // The alternate form shows elapsed time only once the run date has passed. A future
            // date keeps the trigger description.
            if (dateTime.isBeforeNow()) {
                triggerText.setText(AlarmTimeUtils.formatTimeSince(context, dateTime.getMillis()));
            }
        }

        // The alternate form offers enabling instead of cancelling.
        cancelButton.setImageResource(DrawableIds.ic_menu_enable);

        return layout;
    }

    /**
     * Sets the trigger type's icon as the left compound drawable, with no top, right or bottom
     * drawable.
     */
    private void setTriggerIcon(TextView textView, TriggerType triggerType) {
        CompatHelper.setCompoundDrawables(textView, triggerType.getIconId(), 0, 0, 0);
    }
}
