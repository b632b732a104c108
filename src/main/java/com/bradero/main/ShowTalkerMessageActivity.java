/*
 * Shows spoken messages in a full-screen activity that can appear over the lock screen, with a
 * swipeable pager and a side-drawer list over one shared `messages` list. Messages come from the
 * launch intent or saved state, and `update_text` broadcasts add new ones at index 0.
 * `statusReceiver` follows speech status, which decides what the confirm button does and when the
 * delayed auto-dismiss or flag-clearing tasks run. In alarm mode it passes snooze, dismiss and
 * kill events to the registered alarm fragment. `dismissActivity` closes everything: it broadcasts
 * the close, cancels notification 101, empties `TalkerService.notifiedMessages` and resets the
 * `has_notification` preference.
 */
package com.bradero.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bradero.model.Action;
import com.bradero.model.MessageToTalk;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.actions.ActionSmsContent;
import com.bradero.model.contacts.PhoneNumberHelper;
import com.bradero.services.talkerservice.TalkerService;
import com.bradero.ui.activity.AdFragmentActivity;
import com.bradero.ui.fragments.messages.ActionAlarmFragment;
import com.bradero.ui.widgets.StepPagerStrip;
import com.bradero.ui.widgets.ValueListener;
import com.bradero.utils.CompatHelper;
import com.bradero.utils.ServiceScheduler;
import com.bradero.utils.TooltipHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

public class ShowTalkerMessageActivity extends AdFragmentActivity implements ActionFactory, ActiveViewListener {

    /**
     * Newest message first. `initMenuDrawer` hands this same list instance to `MessageAdapter`, so
     * any change must be followed by `refreshMessages` for the views to match.
     */
    List<MessageToTalk> messages;
    /**
     * Buttons are stored by key: 1 confirm, 2 confirm all, 3 link, 4 share, 5 call, 6 sms. The
     * visibility and status methods below look them up by these keys.
     */
    private ImageButtonMap buttonManager = new ImageButtonMap(this);
    /**
     * `onResume` clears it and `onPause` sets it. `setAlarmMode` reads it to close the screen at
     * once if the alarm ends while the activity is in the background.
     */
    private boolean paused;
    MessageAdapter messageAdapter;
    ShowTalkerMessagePagerAdapter pagerAdapter;
    Handler handler = new Handler();
    /**
     * Milliseconds. After `utterance_complete` the same delay is used for both the auto-dismiss
     * task and the flag-clearing task.
     */
    private final int autoDismissDelay = 5000;

    IntentFilter receiverFilter;
    private ViewGroup colorBoxContainer;

    private View buttonsLayout;

    MenuDrawer menuDrawer;
    ListView menuListView;
    ViewPager messagePager;
    StepPagerStrip pagerStrip;

    ActionAlarmFragment alarmFragment;

    /**
     * While true, the delayed tasks, the back key and the finish in `onPause` do nothing, and
     * hardware keys control the alarm fragment instead.
     */
    boolean alarmMode;
    /**
     * Guards `setWindowFlags` and `clearWindowFlags` so each one takes effect only once per change
     * of state.
     */
    private boolean windowFlagsSet;
    /**
     * When true, `onPause` finishes the activity unless in alarm mode. The link, call, sms and
     * share buttons set it to false so that opening another app keeps this screen alive.
     * `onResume` sets it again.
     */
    boolean screenOnAtLaunch;

    /**
     * `alarmMode` is checked again when the task runs, because an alarm may start during the 5
     * second wait.
     */
    Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
			if (!alarmMode) {
				dismissActivity();
			}
        }
    };

    /**
     * Like the dismiss task, it checks `alarmMode` only when it runs, so an alarm that starts
     * during the wait keeps the screen awake.
     */
    Runnable clearFlagsTask = new Runnable() {
        @Override
        public void run() {
			if (!alarmMode) {
				clearWindowFlags();
			}
        }
    };

    /**
     * Handles speech status, new messages and alarm events. The action is compared by value, so
     * any action that is registered but not listed here reaches the last alarm branch.
     */
    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            App.log("ShowTalkerMessage - onReceive " + action, LogType.LOG_TYPE_V);

            // Speech finished: the confirm button switches to its confirm state. Then, 5 seconds
            // later, either the screen closes (auto-dismiss on, no alarm) or the screen-on flags
            // are dropped.
            if (action.equals("utterance_complete")) {
                setTtsStatusCompleted2();

                if (automaticDismiss && !alarmMode) {
                    handler.postDelayed(autoDismissTask, autoDismissDelay);
                } else {
                    handler.postDelayed(clearFlagsTask, autoDismissDelay);
                }

            } else if (action.equals("utterance_pending")) {
                // New speech started: a pending auto-dismiss is cancelled so the screen cannot
                // close while talking.
                handler.removeCallbacks(autoDismissTask);
                setTtsStatusSpeaking2();

            } else if (action.equals("update_text")) {
                handler.removeCallbacks(autoDismissTask);
                Bundle extrasReceived = intent.getExtras();
                // Assumes the broadcast carries an `extra_text` parcelable. A missing extra would
                // fail here.
                MessageToTalk newText = extrasReceived.getParcelable("extra_text");

                // An alarm message wakes the screen. Earlier alarm messages are disabled so only
                // the newest message's alarm stays enabled.
                if (newText.hasAlarm()) {
                    setWindowFlags();

                    // make sure we disable the previous alarm
                    for (MessageToTalk message : messages) {
                        if (message.hasAlarm()) {
                            message.getAlarmAction().setEnabled(false);
                        }
                    }
                }

                // Index 0 matches the newest-first order used for the launch list.
                messages.add(0, newText);
                refreshMessages();
                // Its speech already ended or was skipped, so no utterance_complete restarts the delay.
                if (utteranceComplete && automaticDismiss && !alarmMode) {
                    handler.postDelayed(autoDismissTask, autoDismissDelay);
                }

            } else if (alarmFragment != null) {

                if (action.equals("com.bradero.alarm.ALARM_SNOOZE")) {
                    alarmFragment.snooze();

                } else if (action.equals("com.bradero.alarm.ALARM_DISMISS")) {
                    alarmFragment.dismiss(false, false);

                } else {
                    // Of the filtered actions, only `alarm_killed` reaches this point. The
                    // fragment is dismissed only when the killed alarm's id matches its own, and
                    // the `alarm_replaced` flag is passed on. Exceptions here are swallowed.
                    setTtsStatusCompleted2();
                    try {
                        ActionAlarm actionAlarm = intent.getParcelableExtra("intent.extra.alarm");
                        boolean replaced = intent.getBooleanExtra("alarm_replaced", false);
                        if (actionAlarm != null && alarmFragment.getAlarmId() == actionAlarm.getId()) {
                            alarmFragment.dismiss(true, replaced);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    };
    /**
     * True when no speech is in progress. The confirm button uses it to choose between removing a
     * message and stopping speech.
     */
    Boolean utteranceComplete = false;
    /**
     * Replaced in `onCreate` by the launch extra, which defaults to false there.
     */
    Boolean automaticDismiss = true;

    /**
     * The transparent theme must be set before `super.onCreate` so it applies to the window. The
     * window flags and the `display_message` broadcast follow at once, so the screen wakes before
     * the content is built.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean alarmTransparent = App.isTransparentBackground();
        if (CompatHelper.HAS_ICE_CREAM_SANDWICH && alarmTransparent) {
            setTheme(StyleResources.AlarmAlertFullScreenThemeTransparent);
        }

        super.onCreate(savedInstanceState);
        App.log("ShowTalkerMessageActivity - onCreate()", LogType.LOG_TYPE_I);

        setWindowFlags();

        // notify that there is a screen open
        Intent intent = new Intent("display_message");
        sendBroadcast(intent);

        // The launch extras are also read when restoring from saved state, for
        // `automaticDismissDisplay`, so the launch intent must carry extras.
        Bundle extrasReceived = getIntent().getExtras();

        // The field starts null, so on a fresh instance this always creates the list.
        if (messages == null) {
            messages = new ArrayList<MessageToTalk>();
        }

        List<MessageToTalk> incomingMessages;
        // A fresh launch reverses the intent list so its last entry is shown first. For example,
        // A, B, C becomes C, B, A, which matches the insert-at-front order of `update_text`.
        if (savedInstanceState == null) {
            App.log("ShowTalkerMessageActivity - Loading messages to show from intent", LogType.LOG_TYPE_D);
            incomingMessages = extrasReceived.getParcelableArrayList("text_to_show");
            Collections.reverse(incomingMessages);

        } else {
            App.log("ShowTalkerMessageActivity - Loading messages to show from saved instance", LogType.LOG_TYPE_D);
            incomingMessages = savedInstanceState.getParcelableArrayList("text_to_show");
            // Restored before `initMenuDrawer` so the drawer's active row survives recreation.
            currentPosition = savedInstanceState.getInt("current_active_position");
        }

        messages.addAll(incomingMessages);

        // `initMenuDrawer` puts this layout into the activity. It must run before the
        // `findViewById` calls below.
        View contentView = LayoutInflater.from(this).inflate(LayoutRes.show_talker_message_activity, null);
        initMenuDrawer(contentView);

        pagerAdapter = new ShowTalkerMessagePagerAdapter(this, getSupportFragmentManager());
        messagePager = (ViewPager) findViewById(ViewIds.pager);
        messagePager.setAdapter(pagerAdapter);

        automaticDismiss = extrasReceived.getBoolean("automaticDismissDisplay", false);

        pagerStrip = (StepPagerStrip) findViewById(ViewIds.strip);
        pagerStrip.setOnPageSelectedListener(new ValueListener() {
            @Override
            public void onValueChanged(int newValue) {
                // Clamps the requested page to the last one. For example, with 3 pages a value of
                // 5 selects page 2.
                int position = Math.min(pagerAdapter.getCount() - 1, newValue);
                if (messagePager.getCurrentItem() != position) {
                    messagePager.setCurrentItem(position);
                }
            }
        });
        // The strip is sized once from the starting list and stays hidden. Paging is kept in sync
        // through the listener below.
        pagerStrip.setPageCount(messages.size());
        pagerStrip.setVisibility(View.GONE);
        messagePager.setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pagerStrip.setCurrentPage(position);
            }
        });

        buttonsLayout = findViewById(ViewIds.layout_buttons);

        ImageButton linkButton = (ImageButton) findViewById(ViewIds.button_link);
        linkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                screenOnAtLaunch = false;
                // The current action's title is opened as a URI.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pagerAdapter.getCurrentFragment().getAction().getTitle()));
                startActivity(browserIntent);
            }
        });
        buttonManager.putButton(3, linkButton);

        ImageButton callButton = (ImageButton) findViewById(ViewIds.button_call);
        callButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Action action = pagerAdapter.getCurrentFragment().getAction();
                // Only SMS content actions have a number. Their content is used as the phone
                // number, and for other actions the tap does nothing.
                if (action instanceof ActionSmsContent) {
                    screenOnAtLaunch = false;
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + ((ActionSmsContent) action).getContent()));
                    startActivity(intent);
                }
            }
        });
        buttonManager.putButton(5, callButton);

        ImageButton smsButton = (ImageButton) findViewById(ViewIds.button_sms);
        smsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Action action = pagerAdapter.getCurrentFragment().getAction();
                if (action instanceof ActionSmsContent) {
                    screenOnAtLaunch = false;
                    Uri smsUri = Uri.parse("smsto:" + ((ActionSmsContent) action).getContent());
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
                    startActivity(intent);
                }
            }
        });
        buttonManager.putButton(6, smsButton);


        ImageButton shareButton = (ImageButton) findViewById(ViewIds.button_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                screenOnAtLaunch = false;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the speech text plus ": title" when a title exists. For
                // example, "Meeting at 5" with title "Room 2" gives "Meeting at 5: Room 2".
                String messageText = pagerAdapter.getCurrentFragment().getAction().getSpeechText();
                String linkText = pagerAdapter.getCurrentFragment().getAction().getTitle();

                if (!TextUtils.isEmpty(linkText)) {
                    messageText += ": " + linkText;
                }

                String subject = getString(StringResources.talker_message, getString(StringResources.app_name));
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, messageText);
                startActivity(Intent.createChooser(shareIntent, getString(StringResources.share_via)));
            }
        });

        // The button's parent container is hidden, not the button alone. The confirm-all button
        // below uses the same pattern.
        if (!App.getConfig().isShareEnabled()) {
            ((View) shareButton.getParent()).setVisibility(View.GONE);
        }
        buttonManager.putButton(4, shareButton);

        ImageButton confirmSpokenButton = (ImageButton) findViewById(ViewIds.button_confirm_alert_spoken);
        confirmSpokenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // There are three cases. When speech is done and dismiss-all-on-confirm is set,
                // the whole screen closes. When speech is done without that setting, only the
                // current page's message is removed. While speaking, the tap only stops the
                // speech, which matches the cancel icon.
                if (App.getConfig().isDismissAllOnConfirm() && utteranceComplete) {
                    dismissActivity();

                } else if (utteranceComplete) {
                    removeMessage(pagerAdapter.getCurrentFragment().getMessage());

                } else {
                    // if the utterance is not completed yet, just stop the speech.
                    ServiceScheduler.sendStopTts(ShowTalkerMessageActivity.this);
                }
            }
        });
        buttonManager.putButton(1, confirmSpokenButton);

        ImageButton confirmAllSpokenButton = (ImageButton) findViewById(ViewIds.button_confirm_all_alert_spoken);
        confirmAllSpokenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // the button to confirm all alerts spoken should just dismiss
                // immediately.
                dismissActivity();
            }
        });

        if (!App.getConfig().isDismissAllEnabled()) {
            ((View) confirmAllSpokenButton.getParent()).setVisibility(View.GONE);
        }
        buttonManager.putButton(2, confirmAllSpokenButton);

        if (App.getConfig().isShowTooltips()) {
            TooltipHelper helper = new TooltipHelper(this);
            helper.showTooltip(shareButton, "Share", 200);
            helper.showTooltip(confirmSpokenButton, "Dismiss", 0);
            helper.showTooltip(confirmAllSpokenButton, "Dismiss all", 400);
        }

        // Starts in the completed state and broadcasts a status request. Later status broadcasts
        // move it to speaking when needed.
        setTtsStatusCompleted2();
        intent = new Intent("request_tts_status");
        sendBroadcast(intent);

        if (!App.isPaidInstall()) {
            addBanner(App.getConfig().getAdUnitId(), ColorIds.transparent, ViewIds.layout_ads);
        }

        colorBoxContainer = (ViewGroup) findViewById(ViewIds.color_box_container);
        colorBoxContainer.setVisibility(View.GONE);

        // set the filter to receive notification when TTS is done.
        App.log("ShowTalkerMessageActivity - Registering receiver to update new messages received.", LogType.LOG_TYPE_V);
        // The receiver is registered only after every view and button it touches exists.
        // `onDestroy` unregisters it.
        receiverFilter = new IntentFilter("utterance_complete");
        receiverFilter.addAction("utterance_pending");
        receiverFilter.addAction("update_text");
        receiverFilter.addAction("alarm_killed");
        receiverFilter.addAction("com.bradero.alarm.ALARM_SNOOZE");
        receiverFilter.addAction("com.bradero.alarm.ALARM_DISMISS");
        registerReceiver(statusReceiver, receiverFilter);
    }

    /**
     * The drawer shows a `ListView` whose adapter shares `messages`. The adapter reports view
     * changes back through `onActiveViewChanged`, and its active row starts at `currentPosition`.
     */
    private void initMenuDrawer(View contentView) {
        menuDrawer = MenuDrawer.attach(this);
        menuDrawer.setContentView(contentView);
        menuDrawer.setMenuView(LayoutRes.menu_row_item);

        menuListView = new ListView(this);

        messageAdapter = new MessageAdapter(this, messages);
        messageAdapter.setListener(this);
        messageAdapter.setActivePosition(currentPosition);

        menuListView.setAdapter(messageAdapter);
        menuListView.setOnItemClickListener(menuItemClickListener);

        menuDrawer.setMenuView(menuListView);
    }

    private void selectPage(int position, MessageToTalk message) {

        // Uses the same clamp as the strip listener, so a drawer row past the last page selects
        // the last page.
        int peopleDrawerPagePosition = Math.min(pagerAdapter.getCount() - 1, position);
        if (messagePager.getCurrentItem() != peopleDrawerPagePosition) {
            messagePager.setCurrentItem(peopleDrawerPagePosition);
        }
        menuDrawer.closeMenu();
    }

    /**
     * The index of the drawer row last picked. It is saved in `onSaveInstanceState` and restored
     * in `onCreate`.
     */
    int currentPosition;
    AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            currentPosition = position;
            menuDrawer.setActiveView(view, position);
            messageAdapter.setActivePosition(position);
            selectPage(position, messageAdapter.getMessage(position));

        }
    };

    @Override
    public void onActiveViewChanged(View v) {
        // Keeps the drawer's active indicator on the last picked row when the adapter replaces
        // that row's view.
        menuDrawer.setActiveView(v, currentPosition);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // refresh the menu list shortly after
        Handler h = new Handler();
        // The drawer list is refreshed 750 ms after resuming, and only when there is more than one
        // message.
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (messages.size() > 1) {
                    messageAdapter.notifyDataSetChanged();
                }
            }
        }, 750);

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    final void setWindowFlags() {
        if (!windowFlagsSet) {
            App.log("ShowTalkerMessageActivity - Setting window flags", LogType.LOG_TYPE_I);
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

            if (CompatHelper.HAS_KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            windowFlagsSet = true;
        }
    }

    /**
     * Clears only the screen-on group. The keyguard and show-when-locked flags stay, so the window
     * can still appear over the lock screen while the screen is allowed to sleep.
     */
    final void clearWindowFlags() {
        if (windowFlagsSet) {
            App.log("ShowTalkerMessageActivity - Clearing window flags", LogType.LOG_TYPE_I);
            Window win = getWindow();
            win.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
            );
            windowFlagsSet = false;
        }
    }

    @Override
    public void onBackPressed() {
        // In alarm mode the back key is ignored, so the alarm must be ended through the fragment
        // or the hardware keys.
        if (alarmMode) {
            App.log("ShowTalkerMessageActivity - onBackPressed while on alarm mode", LogType.LOG_TYPE_V);
        } else {
            // An open or opening drawer takes the first back press. Only the next one leaves the
            // activity.
            final int drawerState = menuDrawer.getDrawerState();
            if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
                menuDrawer.closeMenu();
                return;
            }

            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        final boolean isUp = event.getAction() == KeyEvent.ACTION_UP;

        App.log("ActionAlarmFragment - dispatchKeyEvent " + event.getKeyCode(), LogType.LOG_TYPE_V);

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_POWER:
                if (isUp && alarmMode) {
                    // 1 snoozes the alarm, 2 dismisses it
                    switch (alarmFragment.getVolumeButtonAction()) {
                        case 1:
                            alarmFragment.snooze();
                            return ret;
                        case 2:
                            alarmFragment.dismiss(false, false);
                            return ret;
                        default:
                            return ret;
                    }
                }
                // continue
            default:
                ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Speech status is restored in `onRestoreInstanceState`. The messages and the drawer
        // position are restored in `onCreate`.
        outState.putBoolean("utterance_complete", utteranceComplete);
        outState.putParcelableArrayList("text_to_show", (ArrayList<MessageToTalk>) messages);
        outState.putInt("current_active_position", currentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.getBoolean("utterance_complete", false)) {
            setTtsStatusCompleted2();
        }
    }

    /**
     * Matches by uuid and iterates over a copy so entries can be removed from the shared list
     * during the loop. When the last message is confirmed, the whole screen closes so the pager is
     * never left empty.
     */
    private void removeMessage(MessageToTalk messageToTalk) {
        // the confirmed message leaves the kept ones, so the next notification and review skip it
        for (MessageToTalk kept : new ArrayList<MessageToTalk>(TalkerService.notifiedMessages)) {
            if (kept.getUuid().equals(messageToTalk.getUuid())) {
                TalkerService.notifiedMessages.remove(kept);
            }
        }
        if (messages.size() == 1) {
			dismissActivity();
		} else {
            messages.remove(messageToTalk);
            refreshMessages();
        }
    }

    /**
     * Refresh the pager and the menu list after the messages changed.
     */
    public void refreshMessages() {
        // Both views read the shared `messages` list, so both must be told after any change.
        pagerAdapter.notifyDataSetChanged();
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Shows or hides the link button's container, key 3.
     */
    public void setPrimaryButtonVisible(boolean enabled) {
        if (enabled) {
            ((View) buttonManager.getButton(3).getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) buttonManager.getButton(3).getParent()).setVisibility(View.GONE);
        }
    }

    public void setSecondaryButtonVisible(boolean enabled) {
        // The call and sms buttons, keys 5 and 6, appear only when requested and a SIM is ready.
        // Otherwise both containers are hidden.
        if (enabled && PhoneNumberHelper.isSimReady(this)) {
            ((View) buttonManager.getButton(5).getParent()).setVisibility(View.VISIBLE);
            ((View) buttonManager.getButton(6).getParent()).setVisibility(View.VISIBLE);

        } else {
            ((View) buttonManager.getButton(5).getParent()).setVisibility(View.GONE);
            ((View) buttonManager.getButton(6).getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        paused = false;

        // request tts status to restore the confirm button
        Intent intent = new Intent("request_tts_status");
        sendBroadcast(intent);

        // The first resume takes the launcher's value. Because the extra is then forced to true,
        // every later resume finishes the screen on pause, which also undoes the false set by the
        // link, call, sms and share buttons.
        screenOnAtLaunch = getIntent().getBooleanExtra("extra_screen_on", false);
        // mark the screen as on for any later resume of this intent
        getIntent().putExtra("extra_screen_on", true);

        // Adding the flags again matters after `clearWindowFlags` ran while in the background, so
        // the screen wakes on return.
        setWindowFlags();

        super.onResume();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

        // The screen closes as soon as the user leaves it, unless an alarm is active.
        if (screenOnAtLaunch && !alarmMode) {
            Log.d("BradeRo", "ShowTalkerMessageActivity - Finishing from onPause()");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A pending auto-dismiss is cancelled. Unregistering is wrapped in try/catch so that a
        // failure there is logged and `super.onDestroy` still runs.
        handler.removeCallbacks(autoDismissTask);
        try {
            unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            App.log("ShowTalkerMessageActivity - Error unregistering receiver: " + e.getMessage(), LogType.LOG_TYPE_E);
        }
        super.onDestroy();
    }

    /**
     * Switches the confirm button to its cancel icon. While speech runs, the confirm tap stops the
     * speech.
     */
    final void setTtsStatusSpeaking2() {
        App.log("ShowTalkerMessage - setTtsStatusSpeaking()", LogType.LOG_TYPE_V);
        buttonManager.getButton(1).setImageResource(DrawableIds.cancel_circle);
        utteranceComplete = false;
    }

    /**
     * Switches the confirm button back to its confirm icon. The next confirm tap removes a message
     * or closes the screen.
     */
    final void setTtsStatusCompleted2() {
        App.log("ShowTalkerMessage - setTtsStatusCompleted()", LogType.LOG_TYPE_V);
        buttonManager.getButton(1).setImageResource(DrawableIds.confirm_circle);
        utteranceComplete = true;
    }

    /**
     * The `cancel_notification` broadcast is acted on only by a listener that is running. The
     * notification and the shared message list are therefore also cleared directly here before the
     * preference is reset and the activity finishes.
     */
    public void dismissActivity() {
        App.log("ShowTalkerMessageActivity - finishing activity.", LogType.LOG_TYPE_V);
        // notify that there is no screen open
        Intent intent = new Intent("dismiss_message");
        sendBroadcast(intent);
        // let's clear the notification here as well
        intent = new Intent("cancel_notification");
        sendBroadcast(intent);
        // only a running TalkerService hears that, so the notification and its messages go here too
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(101);
        TalkerService.notifiedMessages.clear();

        final SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("TALKER_PREFERENCES", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("has_notification", false);
        editor.apply();

        finish();
    }

    @Override
    public Action createAction(String actionId, String messageId) {
        for (MessageToTalk message : messages) {
            if (!message.getUuid().equals(messageId)) {
                continue;
            }

            List<Action> actions = message.getActions();
            for (Action action : actions) {
                if (action.getInstanceId().equals(actionId)) {
                    return action;
                }
            }
        }

        return null;
    }

    /**
     * Entering alarm mode makes the bottom bar invisible while it keeps its space. Leaving it
     * drops the screen-on flags, marks the screen to close on the next pause, closes at once if
     * already paused, and shows the bar again.
     */
    public void setAlarmMode(final boolean alarmMode) {
        App.log("ShowTalkerMessageActivity - Setting alarm mode to " + alarmMode, LogType.LOG_TYPE_V);
        this.alarmMode = alarmMode;

        if (this.alarmMode) {
            setBottomBarVisibility(View.INVISIBLE);

        } else {
            clearWindowFlags();
            screenOnAtLaunch = true;

            if (paused) {
                dismissActivity();
            }

            setBottomBarVisibility(View.VISIBLE);
        }
    }

    private void setBottomBarVisibility(int visibility) {
        buttonsLayout.setVisibility(visibility);
    }

    public void setAlarmFragment(ActionAlarmFragment alarmFragment) {
        this.alarmFragment = alarmFragment;
    }

    @Override
    public MessageToTalk createMessage(String messageId) {
        if (messages != null) {
            for (MessageToTalk message : messages) {
                if (message.getUuid().equals(messageId)) {
                    return message;
                }
            }
        } else {
            AlertHelper.showToast(App.getContext().getString(StringResources.alert_no_notification), false);
            dismissActivity();
            return null;
        }

        return null;
    }
}
