package com.bradero.ui.activity;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bradero.main.App;
import com.bradero.main.LogType;

/**
 * Same banner handling as AdFragmentActivity, but built on MindMeActivity so the action bar and
 * status bar setup also apply.
 */
public class AdMindMeActivity extends MindMeActivity {
	private AdView adView;
	
	protected void addBanner(String unitId, int backgroundColor, int parentLayoutId) {
		// Create a banner ad. The ad size and ad unit ID must be set before calling
		// loadAd.
		adView = new AdView(this);
		adView.setAdUnitId(unitId);
		adView.setAdSize(AdSize.BANNER);
		adView.setBackgroundColor(getResources().getColor(backgroundColor));

		// Add the AdView to the view hierarchy.
		LinearLayout layout = (LinearLayout)findViewById(parentLayoutId);
		layout.addView(adView);

		// Devices listed here get test ads.
		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice("E02DDD25050B204CFC8FB31FA95380F1");
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		builder.addTestDevice("B7DB55ED7004F3E65CF36AF66C221EA6");
		AdRequest adRequest = builder.build();
		adView.loadAd(adRequest);
	}
	
	/** Called when returning to the activity */
	@Override
	protected void onResume() {
		// adView stays null until addBanner runs; without a banner only super is called.
		if (adView != null) {
			App.log("Resuming", LogType.LOG_TYPE_D);
			adView.resume();
		}

		super.onResume();
	}
	
	/** Called when leaving the activity */
	@Override
	protected void onPause() {
		if (adView != null) {
			App.log("Pausing", LogType.LOG_TYPE_D);
			adView.pause();
		}

		super.onPause();
	}

	/** Called before the activity is destroyed. */
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
			// Cleared so later lifecycle calls do not touch the destroyed view.
			adView = null;
		}

		super.onDestroy();
	}	
}
