/*
 * Main rule screen: two rule lists (active and inactive) sit in a two-page pager kept in step with
 * a TabHost, and a sliding layer hosts a QuickRuleHost editor for one rule. A broadcast receiver
 * is registered in onResume and unregistered in onPause; it relays toasts, notification-icon
 * updates, speech and location events to the lists and fields. When the activity pauses or is
 * saved, the open editor's rule id and page data go into a Bundle and the editor is closed.
 * openRuleEditorFromBundle later rebuilds it from onRestoreInstanceState, onResume or
 * onActivityResult. A refresh of both lists is posted 500 ms after each resume.
 */
package com.bradero.main;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.slidinglayer.SlidingLayer;
import com.bradero.model.QuickRuleHost;
import com.bradero.model.RuleCallback;
import com.bradero.ui.SlidingLayerConfigurator;
import com.bradero.ui.ViewPagerTwoPages;
import com.bradero.ui.activity.AdMindMeActivity;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.CompatHelper;
import com.bradero.utils.ServiceScheduler;
import com.bradero.wizards.NewQuickRuleWizard;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own tab-change listener to drive the pager, as the wizard page callback that answers
 * page lookups from the open editor, and as the listener for preference changes.
 */
public class RuleListFragmentActivity extends AdMindMeActivity
	implements TabHost.OnTabChangeListener, co.dalbeto.libwizardpager.wizard.ui.PageFragmentCallbacks, PreferencesChangeListener {

	/**
	 * Panel that shows the rule editor; startRuleEditor opens it, and it is closed when the editor
	 * finishes or its state is saved.
	 */
	SlidingLayer editRuleLayer;
	/**
	 * Set by startRuleEditor and cleared by the editor's onFinished callback; a_ and
	 * saveRuleEditorState read it.
	 */
	QuickRuleHost ruleEditor;
	
	private ViewPagerTwoPages pager;
	RuleListFragment activeRulesFragment;
	RuleListFragment inactiveRulesFragment;
	private RuleListPagerAdapter pagerAdapter;
	TabHost tabHost;
	private TabWidget tabWidget;

	private SharedPreferences preferences;
	private IntentFilter receiverFilter;
	/**
	 * Chooses its work by the intent's action string; it only receives broadcasts between onResume
	 * and onPause, because that is when it is registered.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("toast_message")) {
				String msg = intent.getStringExtra("message");
				showToast(msg, intent.getBooleanExtra("long_toast", false));
			} else if (intent.getAction().equals("dismiss_message")) {
				App.log("RuleListFragmentActivity - Hiding notification icon.", LogType.LOG_TYPE_D);
				// menuNotifications is first assigned in onPrepareOptionsMenu, and
				// updateNotificationIcon dereferences it, so this check covers broadcasts that
				// arrive before the menu exists.
				if (menuNotifications != null) {
					updateNotificationIcon();
				}
			} else if (intent.getAction().equals("new_notification_available")) {
				App.log("RuleListFragmentActivity - Showing notification icon.", LogType.LOG_TYPE_D);
				if (menuNotifications != null) {
					updateNotificationIcon();
				}
			} else if (intent.getAction().equals("utterance_complete")) {
				// Both lists are told that speech finished, because either one may be playing.
				if (activeRulesFragment != null)
					activeRulesFragment.onPlaybackStopped();
				if (inactiveRulesFragment != null)
					inactiveRulesFragment.onPlaybackStopped();
			} else if (intent.getAction().equals("com.bradero.ACTION_DATA_INSERTED")) {
				activeRulesFragment.refreshAdapter();
			} else if ("com.bradero.SINGLE_LOCATION_UPDATE_ACTION".equals(intent.getAction())) {
				// A location is kept only when the extra is present; it is returned by
				// getCurrentLocation and saved across recreation.
				if (intent != null && intent.getExtras() != null && intent.getExtras().get("location") != null) {
					currentLocation = (Location) intent.getExtras().get("location");
				}
			} else if (intent.getAction().equals("tts_init_failed")) {
				// The voice data check answers in onActivityResult, request 10
				startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), 10);
			}
		}
	};

	/**
	 * Editor snapshot taken in onPause and consumed, then cleared, by onActivityResult or
	 * onResume, whichever reads it first.
	 */
	private Bundle pauseState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(StringResources.app_name));
		
		// Started from the launcher on top of an existing task: close this instance
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();

			// Only a launcher MAIN intent closes a non-root instance; any other intent that
			// reaches a non-root instance is shown normally.
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null	&& intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}

		// The fragment manager restores tagged fragments after recreation, so the tag lookup keeps
		// a single ModelFragment.
		if (getSupportFragmentManager().findFragmentByTag("model") == null){
			getSupportFragmentManager().beginTransaction().add(new ModelFragment(), "model").commit();
		}
		
		if (savedInstanceState != null){
			currentLocation = savedInstanceState.getParcelable("key_curr_location");
		}

		// The layout must be set before setupTabs and the findViewById calls below, which look up
		// views inside it.
		setContentView(LayoutRes.fragment_pager_main);

		setupTabs();

		// Init fragment pager
		pagerAdapter = new RuleListPagerAdapter(this, getSupportFragmentManager(), this);
		pager = (ViewPagerTwoPages) findViewById(ViewIds.pager);
		pager.setAdapter(pagerAdapter);

		// Add tabs
		activeRulesFragment = RuleListFragment.newInstance(true, App.getContext().getString(StringResources.rules_active));
		TabHost.TabSpec activeTab = tabHost.newTabSpec("active");
		activeTab.setIndicator(getString(StringResources.active));
		pagerAdapter.addTab(activeRulesFragment, activeTab);
		
		inactiveRulesFragment  = RuleListFragment.newInstance(false, App.getContext().getString(StringResources.rules_inactive));
		TabHost.TabSpec inactiveTab = tabHost.newTabSpec("inactive");
		inactiveTab.setIndicator(getString(StringResources.inactive));
		pagerAdapter.addTab(inactiveRulesFragment, inactiveTab);

		// Adjust the tabs appearance
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View tabView = tabWidget.getChildAt(i);
			// Only children with a title view get the indicator background
			TextView tv = (TextView) tabView.findViewById(android.R.id.title);
			if (tv == null) { continue; }
			tabView.setBackgroundResource(DrawableIds.tab_indicator_default);
		}

		// Talker status bar
		statusBarLayout = (RelativeLayout) findViewById(ViewIds.status_bar_layout);
		statusBarText = (TextView) findViewById(ViewIds.status_bar_text);

		// Init sliding layer
		editRuleLayer = (SlidingLayer) findViewById(ViewIds.slidingLayerEditRule);
		// The layer is 97% of the screen width, rounded: a 1080 px screen gives 1047.6, which
		// rounds to 1048 px. The layer then starts closed.
		SlidingLayerConfigurator.configureSlidingLayer(editRuleLayer, (int) Math.round((AndroidUtils.getScreenWidth(this) * 0.97)));
		editRuleLayer.closeLayer(false);
		
		// Banner ads load only for installs that are not paid.
		if (!App.isPaidInstall()) {
			App.log("Loading ads", LogType.LOG_TYPE_I);
			String adBanner = App.getConfig().getAdBannerId();
			addBanner(adBanner, ColorIds.whitish, ViewIds.main_layout);
		}
	}
	
	private void setupTabs() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.setOnTabChangedListener(this);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// Below the Ice Cream Sandwich flag the tab strip is hidden, and the pager alone switches
		// pages.
		if (!CompatHelper.HAS_ICE_CREAM_SANDWICH) {
			tabWidget.setVisibility(View.GONE);
		}
		tabHost.getTabWidget().setStripEnabled(false);
	}

	@Override
	public void onTabChanged(String tabId) {
		// The tab index is used directly as the pager page.
		int pos = tabHost.getCurrentTab();
		pager.setCurrentItem(pos);
	}

	private void registerReceivers() {
		// A fresh filter is built on every call, and registerReceivers runs on every onResume.
		receiverFilter = new IntentFilter("toast_message");
		receiverFilter.addAction("dismiss_message");
		receiverFilter.addAction("new_notification_available");
		receiverFilter.addAction("utterance_complete");
		receiverFilter.addAction("com.bradero.ACTION_DATA_INSERTED");
		receiverFilter.addAction("com.bradero.SINGLE_LOCATION_UPDATE_ACTION");
		receiverFilter.addAction("tts_init_failed");
		registerReceiver(receiver, receiverFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("INITIAL_VIEW_SET", initialViewSet);
		outState.putBoolean("new_rule_started", newRuleStarted);
		outState.putParcelable("key_curr_location", currentLocation);
		// The editor state is written before super so it goes into the same Bundle.
		saveRuleEditorState(outState);
		super.onSaveInstanceState(outState);
	}

	private void saveRuleEditorState(Bundle outState) {
		// The editor counts as open only when it holds a rule. Its rule id and each page's data
		// Bundle are stored in page order, then the layer and the editor are closed so they can be
		// rebuilt from the Bundle later.
		boolean showRuleEditor = ruleEditor != null && ruleEditor.getRule() != null;
		outState.putBoolean("key_show_rule_editor", showRuleEditor);		
		if (showRuleEditor) {
			outState.putLong("key_rule_to_edit", ruleEditor.getRule().getId());

			List<Bundle> pageBundles = new ArrayList<Bundle>();
			for (co.dalbeto.libwizardpager.wizard.model.Page page : ruleEditor.getPages()) {
				pageBundles.add(page.getData());
			}
			// The cast holds because pageBundles is built as an ArrayList just above.
			outState.putParcelableArrayList("key_page_bundles", (ArrayList<Bundle>) pageBundles);		
			
			editRuleLayer.closeLayer(false);
			ruleEditor.close();
		}
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		// If the empty view had been set up before recreation, it is shown again on the new active
		// list fragment.
		if (savedInstanceState.getBoolean("INITIAL_VIEW_SET") && activeRulesFragment != null) {
			activeRulesFragment.showEmptyView();
		}
		openRuleEditorFromBundle(savedInstanceState, null, false);
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Does nothing unless key_show_rule_editor is true. The ringtone URI and theme flag are passed
	 * through to startRuleEditor for the rebuilt editor.
	 */
	private void openRuleEditorFromBundle(final Bundle myBundle, final Uri defaultThemeUri, final Boolean defaultThemesSelected){
		if (myBundle.getBoolean("key_show_rule_editor")) {
			final ArrayList<Bundle> parcelableArrayList = myBundle.getParcelableArrayList("key_page_bundles");

			// Posting delays opening the editor until the current lifecycle callback has returned,
			// so the layer and fragments are set up first.
			new Handler().post(new Runnable() {
				public void run() {
					startRuleEditor(myBundle.getLong("key_rule_to_edit"), false, parcelableArrayList, defaultThemeUri, defaultThemesSelected);
				}
			});
		}
	}
	
	com.actionbarsherlock.view.MenuItem menuNotifications;

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		getSupportMenuInflater().inflate(IdRes.main, menu);
		com.actionbarsherlock.view.MenuItem menuTalkerToggle = menu.findItem(ViewIds.menu_enable_talker);
		// A true first argument shows the disabled state, so if the talker is on, false is passed:
		// the status bar is hidden and the item is titled to disable it.
		if (menuTalkerToggle != null && statusBarLayout != null)
			updateTalkerToggle(!App.isTalkerEnabled(), menuTalkerToggle, false);
		// preferences stays null until onResume or onPreferencesChanged sets it.
		if (preferences != null)
			onPreferencesChanged(preferences);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		com.actionbarsherlock.view.MenuItem buyProItem = menu.findItem(ViewIds.menu_buy_pro);
		if (App.isPaidInstall() && buyProItem != null){
			buyProItem.setVisible(false);
			CompatHelper.enableHomeButton(this);
		}
		// The item found here is reused by every later updateNotificationIcon call.
		menuNotifications = menu.findItem(ViewIds.menu_notifications);
		updateNotificationIcon();
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean result = true;

		if (item.getItemId() == ViewIds.menu_new) {
			startNewRuleWizard();
		} else if (item.getItemId() == ViewIds.menu_notifications) {
			Intent notifIntent = new Intent(App.getContext(), ShowTalkerMessageActivity.class);
			// FLAG_NO_CREATE returns null unless a matching PendingIntent (same request code 0 and
			// intent) already exists, so a null result means there is no pending message to show.
			PendingIntent pNotifIntent = PendingIntent.getActivity(App.getContext(), 0, notifIntent, PendingIntent.FLAG_NO_CREATE);
			if (pNotifIntent != null) {
				try {
					pNotifIntent.send();
				} catch (PendingIntent.CanceledException e) {
					App.log("RuleListFragmentActivity - Error sending intent to display notifications.", LogType.LOG_TYPE_E);
				}
			} else {
				AlertHelper.showToast(getString(StringResources.alert_no_notification), this);
			}
		} else if (item.getItemId() == ViewIds.menu_enable_talker) {
			// The flag is flipped first, so the toggle is redrawn from the new state and a toast
			// confirms it.
			App.setTalkerEnabled(!App.isTalkerEnabled());
			updateTalkerToggle(!App.isTalkerEnabled(), item, true);
		} else if (item.getItemId() == ViewIds.menu_manage_places) {
			ServiceScheduler.openManagePlaces(this);
		} else if (item.getItemId() == ViewIds.menu_custom_rule) {
			Intent intent = new Intent(this, CustomRuleActivity.class);
			intent.putExtra("extra_action_type", "extra_value_action_type_insert");
			// Request code 1 is shared with the new-rule wizard; onActivityResult handles both the
			// same way.
			startActivityForResult(intent, 1);
		} else if (item.getItemId() == ViewIds.menu_settings) {
			ServiceScheduler.openPreferences(this);
		} else if (item.getItemId() == ViewIds.menu_buy_pro) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(App.getConfig().getProKeyUrl())));
		} else if (item.getItemId() == ViewIds.menu_share_app) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(StringResources.share_title, getString(StringResources.app_name)));
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(StringResources.share_body, getString(StringResources.app_name), App.getConfig().getAppUrl()));
			startActivity(Intent.createChooser(sharingIntent, getString(StringResources.share_via)));
		} else if (item.getItemId() == ViewIds.menu_about) {
			startActivity(new Intent(this, AboutActivity.class));
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
	
	/**
	 * The icon shows only when the stored has_notification flag is true and a matching
	 * PendingIntent still exists; otherwise it is hidden.
	 */
	final void updateNotificationIcon() {
		boolean displayNotificationIcon = false;
		SharedPreferences pref = App.getContext().getSharedPreferences("TALKER_PREFERENCES", Context.MODE_PRIVATE);
		boolean hasNotification = pref.getBoolean("has_notification", false);
		if (hasNotification) {
			Intent notificationIntent = new Intent(App.getContext(), ShowTalkerMessageActivity.class);
			PendingIntent pNotificationIntent = PendingIntent.getActivity(App.getContext(), 0, 
				notificationIntent, PendingIntent.FLAG_NO_CREATE);
			if (pNotificationIntent != null) {
				displayNotificationIcon = true;
			}
			menuNotifications.setVisible(displayNotificationIcon);
		} else {
			menuNotifications.setVisible(false);
		}
		CompatHelper.enableHomeButton(this);
	}

	public void startNewRuleWizard() {
		// Free installs stop at the configured maximum: with a limit of 5 and 5 active rules, the
		// alert shows. getActiveRulesCount returns -1 when the list is missing, which passes the
		// check.
		if (!App.isPaidInstall() && getActiveRulesCount() >= App.getConfig().getMaxItems()) {
			AlertHelper.showRuleLimitAlert(this); 
		} else {
			startActivityForResult(new Intent(this, NewQuickRuleWizard.class), 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// data is read only on RESULT_OK. If the new rule has a notification condition and
				// notification access is off, the user is asked to grant it.
				boolean hasNotificationCondition = data.getBooleanExtra("hasNotificationCondition", false);
				if (hasNotificationCondition && !CompatHelper.isNotificationAccessEnabled(this)) {
					AlertHelper.showNotificationAccessAlert(this);
				}
			}
		} else if (requestCode == 10) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				AlertHelper.showToast(getString(StringResources.alert_tts_ready), this);
			} else {
				Intent installTTS = new Intent();
				installTTS.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installTTS);
			}
		} else if (data != null) {
			// Any other result with data is treated as a ringtone pick: the picker's extra is used
			// first, then the data URI. A null URI marks default themes as selected.
			Uri ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (ringtoneUri == null){
				ringtoneUri = data.getData();
			}
			
			// This runs before onResume, so a pending snapshot reopens here with the picked URI,
			// and onResume then finds pauseState cleared.
			if (pauseState != null){
				openRuleEditorFromBundle(pauseState, ringtoneUri, (ringtoneUri == null));
				pauseState = null;
			}
			
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;

		// The menu key opens the overflow menu
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// If there is no overflow button the key is still consumed, so super never sees it.
			View moreMenuButton = findViewById(ViewIds.menu_more);
			if (moreMenuButton != null)
				moreMenuButton.performClick();
			result = true;
		} else
			result = super.onKeyUp(keyCode, event);

		return result;
	}

	private void updateTalkerToggle(Boolean enable, com.actionbarsherlock.view.MenuItem item, Boolean displayAlert) {
		// enable means the talker is off: the status bar shows the disabled text and the menu
		// offers to enable it.
		if (enable) {
			statusBarLayout.setVisibility(View.VISIBLE);
			statusBarText.setText(AndroidUtils.getStringResource(StringResources.talker_disabled));
			item.setTitle(AndroidUtils.getStringResource(StringResources.menu_enable_talker));
			if (displayAlert)
				AlertHelper.showToast(AndroidUtils.getStringResource(StringResources.msg_talker_disabled), this);
		} else {
			statusBarLayout.setVisibility(View.GONE);
			item.setTitle(AndroidUtils.getStringResource(StringResources.menu_disable_talker));
			if (displayAlert)
				AlertHelper.showToast(AndroidUtils.getStringResource(StringResources.msg_talker_enabled), this);
		}
	}

	@Override
	protected void onPause() {
		unregisterReceiver(receiver);
		// Removes the delayed refresh if the activity pauses within 500 ms of resuming.
		handler.removeCallbacks(refreshRunnable);
		if (ruleEditor != null){
			// saveRuleEditorState closes the editor, so the snapshot is the only way it comes back
			// in onResume.
			pauseState = new Bundle();
			saveRuleEditorState(pauseState);
		}
		super.onPause();
	}

	Handler handler = new Handler();

	/**
	 * Dereferences both list fragments without a null check.
	 */
	Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			activeRulesFragment.refreshAdapter();
			inactiveRulesFragment.refreshAdapter();
		}
	};

	@Override
	protected void onResume() {
		registerReceivers();
		handler.postDelayed(refreshRunnable, 500);
		super.onResume();
		// The receiver was registered above, so a tts_init_failed reply sent in response can be
		// handled.
		sendBroadcast(new Intent("request_tts_status"));
		if (pauseState != null) {
			openRuleEditorFromBundle(pauseState, null, false);
			pauseState = null;
		}
		if (preferences == null)
			preferences = App.getPrefs();
		// The stored display name, or an empty string, becomes the current tag.
		App.setCurrentTag(preferences.getString("userDisplayName", ""));
		if (menuNotifications != null)
			updateNotificationIcon();
	}

	private boolean initialViewSet = false;
	private Boolean newRuleStarted = false;
	Location currentLocation;

	public void showToast(String message, boolean isLong) {
		if (isLong)
			AlertHelper.showLongToast(message, this);
		else
			AlertHelper.showToast(message, this);
	}

	@Override
	public void onPreferencesChanged(SharedPreferences preferences) {
		this.preferences = preferences;
		// The same display name is applied as in onResume, so both paths agree.
		App.setCurrentTag(preferences.getString("userDisplayName", ""));

		if (activeRulesFragment != null) {
			activeRulesFragment.showEmptyView();
			// Recorded so that onSaveInstanceState can keep it and onRestoreInstanceState can show
			// the empty view again.
			initialViewSet = true;
		}
	}
	
	public Integer getActiveRulesCount() {
		Integer result;
		if (activeRulesFragment != null) {
			result = activeRulesFragment.getRuleCount();
		} else {
			// -1 means the count is unknown; callers compare it against the rule limit.
			result = -1;
			App.log("RuleListFragmentActivity - Could not get active rules count", LogType.LOG_TYPE_W);
		}
		return result;
	}

	@Override
	public void j_() {}

	private TextView statusBarText;

	private RelativeLayout statusBarLayout;

	/**
	 * Replaces any current editor. The callback closes the layer and clears the field, and asNew
	 * is passed on to openLayer.
	 */
	public void startRuleEditor(final long ruleId, final Boolean asNew, List<Bundle> pageBundles, Uri defaultRingtoneUri, Boolean defaultThemesSelected) {
		ruleEditor = new QuickRuleHost(ruleId, this, editRuleLayer, pageBundles, defaultRingtoneUri, defaultThemesSelected, new RuleCallback() {
			@Override
			public void onFinished() {
				editRuleLayer.closeLayer(true);
				ruleEditor = null;
			}
		});
		editRuleLayer.setOnInteractListener(ruleEditor.getInteractListener());
		editRuleLayer.openLayer(asNew);
	}

	@Override
	public co.dalbeto.libwizardpager.wizard.model.Page a_(String key) {
		return ruleEditor.getPage(key);
	}
	
	/**
	 * Returns the last location from a broadcast or from saved state, or null if there is none.
	 */
	public Location getCurrentLocation(){
		return currentLocation;
	}
}
