/*
 * Base activity that can add a banner ad to one of its layouts and pass the activity's resume,
 * pause and destroy events on to that banner. addBanner needs the content view already set, since
 * it looks up its parent layout by id; before it runs, the lifecycle hooks skip the null ad view.
 */
package com.bradero.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdFragmentActivity extends FragmentActivity {
	
	private AdView adView;
	
	/**
	 * backgroundColor is a color resource id resolved through getResources, and parentLayoutId
	 * must name a LinearLayout in the current view.
	 */
	protected void addBanner(String unitId, int backgroundColor, int parentLayoutId) {
		adView = new AdView(this);
		adView.setAdUnitId(unitId);
		adView.setAdSize(AdSize.BANNER);
		adView.setBackgroundColor(getResources().getColor(backgroundColor));

		LinearLayout adLayout = (LinearLayout)findViewById(parentLayoutId);
		adLayout.addView(adView);

		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice("E0E09CFAEF0213E2CA1AFCA7CA7237ED");
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		builder.addTestDevice("B7698939EF1701DAF7C5BA148C6F215F");
		AdRequest adRequest = builder.build();
		adView.loadAd(adRequest);
	}
	
	@Override
	protected void onResume() {
		if (adView != null)
			adView.resume();

		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if (adView != null)
			adView.pause();

		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
			adView = null;
		}

		super.onDestroy();
	}
}
