/*
 * List sub-item that shows the forecast for a rule's next scheduled run, as an hourly row and a
 * whole-day row in one layout. createView and createAltView both go through inflateItem, which
 * stores the row's views in fields and calls bind right away. bind reads the rule's weather
 * forecast action: it requests a forecast when the next run is under four days away, shows the
 * action's data when it reports fetching, and otherwise hides the view. showWeatherInfo fills both
 * rows or falls back to showUnavailable, which hides the hourly row and puts a message in the day
 * row.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradero.alarm.AlarmTimeUtils;
import com.bradero.main.App;
import com.bradero.main.ColorIds;
import com.bradero.main.DrawableIds;
import com.bradero.main.LayoutRes;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.Action;
import com.bradero.model.ActionListener;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionWeatherForecast;
import com.bradero.model.conditions.ConditionTimeInterval;
import com.bradero.model.weather.TempMaxMinWeatherInfo;
import com.bradero.model.weather.WeatherInfo;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.SpeechTextUtils;

import org.joda.time.DateTime;

public class WeatherRuleListSubItem extends RuleListItem {

	/**
	 * Each inflateItem call overwrites these fields, so bind and the forecast listener write into
	 * whichever item was inflated last.
	 */
	private View hourItem;
	private View dayItem;

	private TextView dateText;
	private TextView descriptionText;
	private TextView temperatureText;
	private ImageView weatherIcon;

	private TextView dayDateText;
	private TextView dayDescriptionText;
	private TextView dayTemperatureText;
	private ImageView dayIcon;

	/**
	 * Creates a weather rule list item.
	 */
	public WeatherRuleListSubItem(Context context, Rule rule) {
		super(context, rule);
	}

	/**
	 * Inflates the one weather item to use for both the regular and the alternative view.
	 */
	private View inflateItem(LayoutInflater inflater) {
		LinearLayout item = (LinearLayout) inflater.inflate(LayoutRes.list_subitem_weather, null);

		hourItem = item.findViewById(ViewIds.item_hour);
		hourItem.setBackgroundColor(App.getContext().getResources().getColor(ColorIds.background_white));
		
		dayItem = item.findViewById(ViewIds.item_day);
		dayItem.setBackgroundColor(App.getContext().getResources().getColor(ColorIds.background_white));

		weatherIcon = (ImageView) item.findViewById(ViewIds.weather_icon);

		// The heading and description start as placeholders until showWeatherInfo or
		// showUnavailable replaces them.
		dateText = (TextView) item.findViewById(ViewIds.text_weather_date);
		dateText.setText(App.getContext().getString(StringResources.weather_forecast));

		descriptionText = (TextView) item.findViewById(ViewIds.text_weather_description);
		descriptionText.setText(App.getContext().getString(StringResources.loading));

		temperatureText = (TextView) item.findViewById(ViewIds.text_weather_temperature);

		dayIcon = (ImageView) item.findViewById(ViewIds.weather_day_icon);
		
		dayDateText = (TextView) item.findViewById(ViewIds.text_weather_day_date);
		dayDateText.setText(App.getContext().getString(StringResources.weather_forecast));

		dayDescriptionText = (TextView) item.findViewById(ViewIds.text_weather_day_description);
		dayDescriptionText.setText(App.getContext().getString(StringResources.loading));

		dayTemperatureText = (TextView) item.findViewById(ViewIds.text_weather_day_temperature);

		// bind runs before the item is returned, so every field above must already be set; it may
		// hide the item or start a forecast request whose listener fills the fields.
		bind(rule, item);
		return item;
	}

	/**
	 * Shows that the weather information could not be retrieved for this date.
	 */
	private void showUnavailable(String message, DateTime dateTime) {
		// The problem is reported in the day row only; the hourly row is hidden.
		hourItem.setVisibility(View.GONE);

		dayDateText.setText(SpeechTextUtils.capitalize(AlarmTimeUtils.formatAlarmDay(App.getContext(), dateTime)));
		dayDescriptionText.setText(message);
		dayIcon.setImageResource(DrawableIds.ic_weather_na);
	}

	/**
	 * Retrieves the weather information.
	 */
	public void bind(Rule boundRule, View view) {
		ActionWeatherForecast action = (ActionWeatherForecast) boundRule.getActionOfType(ActionType.WEATHER_FORECAST);

		// A forecast action that is not fetching and has a next run requests new data; a fetching
		// action shows what it holds; anything else, including a rule with no forecast action,
		// hides the view.
		if (action != null && !action.isFetching() && boundRule.getTimeTrigger().hasNextRun(context)) {
			App.log("WeatherRuleListSubItem - No weather info available. Requesting it for rule id: " + rule.getId(), LogType.LOG_TYPE_V);

			final DateTime dateTime = boundRule.getTimeTrigger().getDateToRun();

			// True when the run is less than four days ahead: a run three days out minus four days
			// lies in the past, so the forecast is requested, while a run five days out gets the
			// not-available message.
			if (dateTime.minusDays(4).isBeforeNow()) {
				// The forecast is requested for one hour after the scheduled run time.
				action.setForecastTime(dateTime.plusHours(1));
				action.setLastLocation(location);

				// The listener renders the finished action with the run time captured above.
				action.process(new ActionListener() {
					@Override
					public void onActionFinished(Action result) {
						showWeatherInfo(result, dateTime);
					}
				});
			} else {
				showUnavailable(App.getContext().getString(StringResources.weather_not_available_for_this_date), dateTime);
			}
		} else if (action != null && action.isFetching()) {
			App.log("WeatherRuleListSubItem - Using cached weather info for rule id: " + rule.getId(), LogType.LOG_TYPE_V);
			showWeatherInfo(action, boundRule.getTimeTrigger().getDateToRun());
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the weather information in the item.
	 */
	private void showWeatherInfo(Action action, DateTime dateTime) {
		// A null action or one without weather info falls through to showUnavailable.
		if (action != null && ((ActionWeatherForecast) action).getWeatherInfo() != null) {
			WeatherInfo info = ((ActionWeatherForecast) action).getWeatherInfo();

			dateText.setText(SpeechTextUtils.capitalize(App.getContext().getString(StringResources.at) + " " + AndroidUtils.getTimeFormat(App.getContext()).format(dateTime.toDate())));
			weatherIcon.setImageResource(TempMaxMinWeatherInfo.getWeatherDrawableId(info.getIcon()));
			dayIcon.setImageResource(TempMaxMinWeatherInfo.getWeatherDrawableId(info.getDayIcon()));

			// The hourly row is filled only when ConditionTimeInterval.DEFAULT_START on the run's
			// date, minus one day, is already past and the action reports fetching; otherwise only
			// the day row is shown.
			if (ConditionTimeInterval.DEFAULT_START.toDateTime(dateTime).minusDays(1).isBeforeNow() && ((ActionWeatherForecast)action).isFetching()) {
				descriptionText.setText(info.getSummary(App.getSupportedLocale().getLanguage()));
				temperatureText.setText(info.getTemperature());
			} else {
				hourItem.setVisibility(View.GONE);
			}

			dayDateText.setText(SpeechTextUtils.capitalize(AlarmTimeUtils.formatAlarmDay(App.getContext(), dateTime)));
			dayDescriptionText.setText(info.getDaySummary(App.getSupportedLocale().getLanguage()));
			// Day temperatures read as min/max, e.g. 12/21.
			dayTemperatureText.setText(info.getTempMin() + "/" + info.getTempMax());
		} else {
			showUnavailable(App.getContext().getString(StringResources.no_weather_available), dateTime);
		}
	}

	/**
	 * Both the regular and the alternative view inflate a fresh item and bind it again.
	 */
	@Override
	public View createView(LayoutInflater inflater, View view) {
		return inflateItem(inflater);
	}

	@Override
	public View createAltView(LayoutInflater inflater, View view) {
		return inflateItem(inflater);
	}
}
