/*
 * Shows a custom message followed by one list row per nested action, added into action_items.
 * Weather forecast actions expand to two rows when fetching: the current icon with its source, and
 * the day icon with details. When not fetching they give a single "not available" row. Other
 * actions get a row with their type icon and speech text. Silent actions get click handlers that
 * report a running position to the base class listener, so a tap can select that action.
 */
package com.bradero.ui.fragments.messages;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradero.main.DrawableIds;
import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.Action;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.actions.ActionWeatherForecast;
import com.bradero.model.weather.TempMaxMinWeatherInfo;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.utils.AndroidUtils;

public class ActionCustomMessageWithActionsFragment extends AbstractActionFragment {

    private ActionCustomMessage message;

    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (action != null) {
            // Stays null without an action, which makes addActions return the layout unchanged.
            message = (ActionCustomMessage) action;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(LayoutRes.fragment_message_custom_message_with_actions, container, false);
        // addActions returns the same view it was given, so contentView still refers to the
        // inflated layout. It is protected, so a subclass can add rows differently.
        contentView = addActions(contentView);
        return contentView;
    }

    protected View addActions(View view) {
        // No message, an empty action list or a layout without action_items all leave the view as
        // inflated.
        if (message != null && message.getActions().size() > 0) {
            ViewGroup actionItems = (ViewGroup) view.findViewById(ViewIds.action_items);
            if (actionItems != null) {
                // Positions start at 1 and grow only when a silent action gets a listener. For
                // actions [silent, non-silent, silent] the clicks report 1, nothing and 2. A
                // non-fetching weather action is never numbered, even when silent.
                int totalActions = 1;
                for (Action action : message.getActions()) {
                    if (action instanceof ActionWeatherForecast) {
                        ActionWeatherForecast weatherAction = (ActionWeatherForecast) action;
                        if (weatherAction.isFetching()) {
                            View weatherNowItem = createActionItem(TempMaxMinWeatherInfo.getWeatherDrawableId(
                                    weatherAction.getWeatherInfo().getIcon()), weatherAction.getSource(), true, true);
                            actionItems.addView(weatherNowItem);

                            // When the day icon equals the current icon, the second row's icon is
                            // made INVISIBLE, keeping its space so texts stay aligned.
                            boolean showTomorrowDetails = !weatherAction.getWeatherInfo().getIcon().equals(weatherAction.getWeatherInfo().getDayIcon());

                            View weatherComingHoursItem = createActionItem(TempMaxMinWeatherInfo.getWeatherDrawableId(
                                    weatherAction.getWeatherInfo().getDayIcon()), weatherAction.getDetails(), showTomorrowDetails, true);
                            actionItems.addView(weatherComingHoursItem);

                            if (action.isSilent()) {
                                // Copied into a final local for the anonymous listener. Both
                                // weather rows share this one position, so either row selects the
                                // same action.
                                final int itemIndex = totalActions;
                                setItemClickListener(weatherNowItem, itemIndex);
                                setItemClickListener(weatherComingHoursItem, itemIndex);

                                totalActions++;
                            }
                        } else {
                            // Shown with the not-available icon in place of the missing forecast
                            // rows.
                            View weatherItem = createActionItem(DrawableIds.ic_weather_na, getString(StringResources.no_weather_available), true, true);
                            actionItems.addView(weatherItem);
                        }
                    } else {
                        // scaleIcon is false, so type icons keep the size given in the row layout.
                        View actionItem = createActionItem(action.getType().getIconResId(), action.getSpeechText(), true, false);
                        actionItems.addView(actionItem);
                        if (action.isSilent()) {
                            final int itemIndex = totalActions;
                            setItemClickListener(actionItem, itemIndex);

                            totalActions++;
                        }
                    }
                }
            }
        }
        return view;
    }

    /**
     * listener is read at click time, not when the handler is set, so a listener assigned later is
     * still notified and a null one is skipped.
     */
    private void setItemClickListener(View weatherNowItem, final int itemIndex) {
        weatherNowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositionChanged(itemIndex);
                }
            }
        });
    }

    private View createActionItem(int icon, String text, boolean showIcon, boolean scaleIcon) {
        // Inflated without a parent; the caller attaches it with addView.
        View actionItem = getActivity().getLayoutInflater().inflate(LayoutRes.custom_view_action_item, null);
        ImageView actionImageView = (ImageView) actionItem.findViewById(ViewIds.action_icon);
        actionImageView.setImageResource(icon);
        if (!showIcon) {
            // INVISIBLE, not GONE, keeps the icon's width so row texts stay aligned.
            actionImageView.setVisibility(View.INVISIBLE);
        }
        if (scaleIcon) {
            // Replaces the layout params with a 25 dp square converted to pixels, and
            // CENTER_INSIDE fits the drawable inside it without cropping.
            actionImageView.setLayoutParams(new LinearLayout.LayoutParams(
                    Math.round(AndroidUtils.dpToPx(25f, getActivity())),
                    Math.round(AndroidUtils.dpToPx(25f, getActivity()))));
            actionImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        TextView actionText = (TextView) actionItem.findViewById(ViewIds.action_title);
        actionText.setText(text);
        return actionItem;
    }

    @Override
    public void execute() {
        // Both activity buttons are hidden while this message is shown.
        if (talkerActivity != null) {
            talkerActivity.setPrimaryButtonVisible(false);
            talkerActivity.setSecondaryButtonVisible(false);
        }
    }

}
