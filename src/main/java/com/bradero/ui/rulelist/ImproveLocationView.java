/*
 * Builds a warning row that suggests improving location accuracy. It reads every location provider
 * and the Wi-Fi state from system services. The row shows only when one of them is switched off
 * and at least one rule uses a location trigger; otherwise it is hidden. There is no alternate
 * view.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradero.main.App;
import com.bradero.main.ColorIds;
import com.bradero.main.DrawableIds;
import com.bradero.main.LayoutRes;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.Rule;
import com.bradero.model.triggers.TriggerType;

import java.util.List;

public class ImproveLocationView extends RuleListItem {

    public ImproveLocationView(Context context, Rule rule) {
        super(context, rule);
    }

    @Override
    public View createView(LayoutInflater inflater, View view) {
        View layout = (LinearLayout) inflater.inflate(LayoutRes.list_item_rule, null);


        // Providers are queried on each build, so the row reflects the settings at the moment it
        // is drawn.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getAllProviders();

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean isWifiActive = wifiManager.isWifiEnabled();

        // Location is only good enough when Wi-Fi and every provider are enabled
        boolean isLocationPossible = isWifiActive;
        // The loop stops at the first disabled provider. With Wi-Fi off it still runs but cannot
        // change the result. An empty provider list leaves the result equal to the Wi-Fi state.
        for (String provider : providers) {
            if (!locationManager.isProviderEnabled(provider)) {
                App.log("ImproveLocationListItem - Provider " + provider + " is not enabled.", LogType.LOG_TYPE_V);
                isLocationPossible = false;
                break;
            }
        }

        // Without any location-triggered rule the warning does not apply, so it stays hidden even
        // when location is poor.
        if (!isLocationPossible && App.getRuleManager().hasRuleWithTrigger(TriggerType.LOCATION)) {
            layout.setVisibility(View.VISIBLE);
            layout.setBackgroundColor(App.getContext().getResources().getColor(ColorIds.darkish_grey));

            ImageView icon = (ImageView) layout.findViewById(ViewIds.icon);
            icon.setImageDrawable(App.getContext().getResources().getDrawable(DrawableIds.ic_action_location_medium_grey));
            TextView mainViewLayout = (TextView) layout.findViewById(ViewIds.text_title);
            mainViewLayout.setText(context.getString(StringResources.alert_improve_your_location_title));
            TextView textViewLayout = (TextView) layout.findViewById(ViewIds.text_subtitle);
            // The body takes one format argument. It is empty when Wi-Fi is on, for example when
            // only a provider is off, and it is the extra turn-on-Wi-Fi phrase when Wi-Fi is off.
            textViewLayout.setText(context.getString(StringResources.alert_improve_your_location_body,
                    isWifiActive ? "" : context.getString(StringResources.alert_improve_your_location_turn_on_wifi_and)));
        } else {
            layout.setVisibility(View.GONE);
        }

        return layout;
    }

    @Override
    public View createAltView(LayoutInflater inflater, View view) {
        return null;
    }
}
