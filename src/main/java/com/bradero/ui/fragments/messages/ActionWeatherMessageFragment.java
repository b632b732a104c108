/*
 * Shows a weather forecast message. onCreate keeps the ActionWeatherForecast and its WeatherInfo.
 * When the forecast is fetching, onCreateView fills the current conditions, a set of optional
 * detail rows, sunrise and sunset, and a row per following day. When it is not fetching, the info
 * layout is hidden and only a no-weather text shows. The weather icon is drawn by a bundled HTML
 * page in a WebView, which reads the icon name through a JavaScript interface; the icon is skipped
 * on small screens. execute hides both activity buttons.
 */
package com.bradero.ui.fragments.messages;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradero.main.App;
import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.actions.ActionWeatherForecast;
import com.bradero.model.weather.TempMaxMinWeatherInfo;
import com.bradero.model.weather.WeatherInfo;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.CompatHelper;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class ActionWeatherMessageFragment extends AbstractActionFragment {

    /* Weather icon webView */
    private WebView iconWebView;
    /**
     * Either the WeatherInfo icon or, when that is empty, the forecast note; handed to the WebView
     * bridge.
     */
    private String iconName;
    private ActionWeatherForecast forecast;
    private WeatherInfo weatherInfo;

    private View rootView;
    private TextView temperatureView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (action != null) {
            forecast = (ActionWeatherForecast) action;
            // Read once here; onCreateView dereferences it without a null check whenever the
            // forecast is fetching.
            weatherInfo = forecast.getWeatherInfo();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.fragment_message_weather, container, false);

        // A missing action and a forecast that is not fetching both take the no-weather branch.
        if (forecast != null && forecast.isFetching()) {
            iconWebView = (WebView) rootView.findViewById(ViewIds.webViewIcon);

            iconWebView.setBackgroundColor(Color.TRANSPARENT);
            // setLayerType exists only from API 11, hence the version check and the TargetApi
            // annotation on this method.
            if (CompatHelper.HAS_ICE_CREAM_SANDWICH)
                iconWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // TextUtils.isEmpty treats null and "" alike, so a null or empty icon falls back to
            // the forecast note.
            iconName = TextUtils.isEmpty(weatherInfo.getIcon()) ? forecast.getNote() : weatherInfo.getIcon();

            // Hidden with GONE, freeing its space, when there is no icon name or the screen size
            // bucket is "small".
            if (!TextUtils.isEmpty(iconName) && !getScreenSizeName(App.getContext()).equals("small")) {
                iconWebView.getSettings().setJavaScriptEnabled(true);
                // The bridge object is exposed to the page under the name "weather"; JavaScript
                // must be enabled before the page loads for it to be reachable.
                iconWebView.addJavascriptInterface(new WeatherIconBridge(this, iconName), "weather");
                iconWebView.loadUrl("file:///android_asset/show_weather_icon.html");
                iconWebView.setVisibility(View.VISIBLE);
            } else {
                iconWebView.setVisibility(View.GONE);
            }

            final TextView cityText = (TextView) rootView.findViewById(ViewIds.text_city);
            // Without a city, the generic weather name is used in the "now" text.
            cityText.setText(getString(StringResources.weather_now, new Object[]{TextUtils.isEmpty(weatherInfo.getCity()) ? getString(StringResources.weather_name) : weatherInfo.getCity()}));

            temperatureView = (TextView) rootView.findViewById(ViewIds.main_temperature);
            temperatureView.setText(weatherInfo.getTemperature());

            TextView tempMaxView = (TextView) rootView.findViewById(ViewIds.temp_max);
            // The null checks let a layout without max and min temperature views be used.
            if (tempMaxView != null) {
                tempMaxView.setText(weatherInfo.getTempMax());
            }

            TextView tempMinView = (TextView) rootView.findViewById(ViewIds.temp_min);
            if (tempMinView != null) {
                tempMinView.setText(weatherInfo.getTempMin());
            }

            TextView summaryView = (TextView) rootView.findViewById(ViewIds.summary);
            summaryView.setText(weatherInfo.getSummary(App.getSupportedLocale().getLanguage()));

            TextView windView = (TextView) rootView.findViewById(ViewIds.wind_speed);
            windView.setText(weatherInfo.getWindSpeed());

            // Each detail row is hidden when its value is empty and shown with the value
            // otherwise, so the layout shrinks to the data present.
            setOptionalRow(rootView.findViewById(ViewIds.layout_chance_of_rain_item), rootView.findViewById(ViewIds.chance_of_rain), weatherInfo.getChanceOfRain());
            setOptionalRow(rootView.findViewById(ViewIds.layout_wind_direction_item), rootView.findViewById(ViewIds.wind_direction), weatherInfo.getWindDirection());
            setOptionalRow(rootView.findViewById(ViewIds.layout_humidity_item), rootView.findViewById(ViewIds.humidity), weatherInfo.getHumidity());
            setOptionalRow(rootView.findViewById(ViewIds.layout_cloud_cover_item), rootView.findViewById(ViewIds.cloud_cover), weatherInfo.getCloudCover());
            setOptionalRow(rootView.findViewById(ViewIds.layout_visibility_item), rootView.findViewById(ViewIds.visibility), weatherInfo.getVisibility());
            setOptionalRow(rootView.findViewById(ViewIds.layout_dew_point_item), rootView.findViewById(ViewIds.dew_point), weatherInfo.getDewPoint());
            // When the layout has a sunrise row container, the time goes through setOptionalRow;
            // otherwise the bare text view is set. Both paths format getSunriseTime, so it must be
            // non-null.
            if (rootView.findViewById(ViewIds.layout_sunrise_item) != null) {
                setOptionalRow(rootView.findViewById(ViewIds.layout_sunrise_item), rootView.findViewById(ViewIds.sunrise),
                        AndroidUtils.getTimeFormat(App.getContext()).format(weatherInfo.getSunriseTime().toDate()));
            } else {
                ((TextView) rootView.findViewById(ViewIds.sunrise)).setText(AndroidUtils.getTimeFormat(App.getContext()).format(weatherInfo.getSunriseTime().toDate()));
            }
            // Same scheme as sunrise, using the sunset views and time.
            if (rootView.findViewById(ViewIds.layout_sunset_item) != null) {
                setOptionalRow(rootView.findViewById(ViewIds.layout_sunset_item), rootView.findViewById(ViewIds.sunset),
                        AndroidUtils.getTimeFormat(App.getContext()).format(weatherInfo.getSunsetTime().toDate()));
            } else {
                ((TextView) rootView.findViewById(ViewIds.sunset)).setText(AndroidUtils.getTimeFormat(App.getContext()).format(weatherInfo.getSunsetTime().toDate()));
            }

            ViewGroup viewGroup = (ViewGroup) rootView.findViewById(ViewIds.weather_next_days);

            // Next days
            if (viewGroup != null && weatherInfo.getTempMaxMinWeatherInfo() != null) {
                // Indexed by Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, so Friday reads
                // daysOfWeek[6].
                String[] daysOfWeek = new DateFormatSymbols().getShortWeekdays();
                for (TempMaxMinWeatherInfo nextWeather : weatherInfo.getTempMaxMinWeatherInfo()) {
                    // One row per entry, in list order, inflated without a parent and attached by
                    // addView.
                    View childItem = getActivity().getLayoutInflater().inflate(LayoutRes.custom_view_weather_next_days, null);

                    TextView weekdayView = (TextView) childItem.findViewById(ViewIds.weekday);
                    weekdayView.setText(daysOfWeek[nextWeather.getTime().toCalendar(App.getPreferredLocale()).get(Calendar.DAY_OF_WEEK)]);

                    TextView subTempMinView = (TextView) childItem.findViewById(ViewIds.sub_temp_min);
                    subTempMinView.setText(nextWeather.getTempMin());

                    TextView subTempMaxView = (TextView) childItem.findViewById(ViewIds.sub_temp_max);
                    subTempMaxView.setText(nextWeather.getTempMax());

                    ImageView iconView = (ImageView) childItem.findViewById(ViewIds.weather_icon);
                    // The drawable id comes from the entry itself, unlike the main icon, which is
                    // drawn by the WebView.
                    iconView.setImageDrawable(getResources().getDrawable(nextWeather.getDrawableId()));

                    viewGroup.addView(childItem);
                }
            }

        } else {
            TextView textNoWeather = (TextView) rootView.findViewById(ViewIds.text_no_weather);
            View layoutWeatherInfo = rootView.findViewById(ViewIds.layout_weather_info);
            // The message is shown and the whole info block removed with GONE.
            textNoWeather.setVisibility(View.VISIBLE);
            layoutWeatherInfo.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * valueView is cast to TextView only here. Rows are explicitly set VISIBLE as well as GONE, so
     * the result does not depend on the layout's initial visibility.
     */
    private void setOptionalRow(View row, View valueView, String value) {
        TextView itemValue = (TextView) valueView;
        if (TextUtils.isEmpty(value)) {
            row.setVisibility(View.GONE);
        } else {
            row.setVisibility(View.VISIBLE);
            itemValue.setText(value);
        }
    }

    @Override
    public void execute() {
        // Both activity buttons are hidden while the forecast is shown.
        if (talkerActivity != null) {
            talkerActivity.setPrimaryButtonVisible(false);
            talkerActivity.setSecondaryButtonVisible(false);
        }
    }

    /**
     * Masks screenLayout with SCREENLAYOUT_SIZE_MASK to get the size bucket and maps it to a name.
     * Any unlisted bucket gives "undefined". The only caller compares the result with "small".
     */
    private static String getScreenSizeName(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        String screenSizeName;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenSizeName = "small";
                break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenSizeName = "normal";
                break;

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenSizeName = "large";
                break;

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenSizeName = "xlarge";
                break;

            default:
                screenSizeName = "undefined";
        }

        return screenSizeName;
    }

}
