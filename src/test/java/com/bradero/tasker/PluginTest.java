/*
 * Runs the app's plug-in edit screen, its fire receiver and its next-alarm extension under
 * Robolectric, against rules created through HostDriver.addAlarm. A setting is either saved by
 * EditActivity into its result intent or built directly with PluginBundles.createBundle. fire then
 * hands that setting to the receiver and waits with HostDriver.until. Every check rereads the rule
 * by id through stored, so it sees the rule manager's state after the background work. The
 * extension tests go through connectDashClock, which puts each publishUpdate call on a queue that
 * the test polls.
 */
package com.bradero.tasker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.bradero.main.App;
import com.bradero.main.ViewIds;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.model.RuleFactory;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.services.dashclock.DashClockAlarm;
import com.bradero.services.talkerservice.TalkerService;
import com.bradero.utils.AndroidUtils;
import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.google.android.apps.dashclock.api.internal.IExtension;
import com.google.android.apps.dashclock.api.internal.IExtensionHost;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static com.bradero.HostDriver.addAlarm;
import static com.bradero.HostDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The next alarm published to DashClock, and the Tasker/Locale plug-in that edits a
 * setting for a rule and fires it.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    /**
     * Protocol keys the test uses to pass the setting bundle and read back the summary text; fire
     * also matches FIRE_SETTING against each receiver's intent filter.
     */
    private static final String EXTRA_BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    private static final String EXTRA_BLURB = "com.twofortyfouram.locale.intent.extra.BLURB";
    private static final String FIRE_SETTING = "com.twofortyfouram.locale.intent.action.FIRE_SETTING";

    /**
     * Its shadow supplies the registered receivers and the started services, and its package
     * manager takes the fake DashClock package.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dashClockPublishesNextAlarmTimeAndLabel() throws Exception {
        // The alarm is placed hours ahead, so the extension has an upcoming alarm to report.
        DateTime time = DateTime.now().plusHours(5);
        addAlarm(time, "Gym");

        BlockingQueue<ExtensionData[]> published = new LinkedBlockingQueue<ExtensionData[]>();
        // UPDATE_REASON_INITIAL asks for the first publish, and the host stub in connectDashClock
        // queues it.
        connectDashClock(published).onUpdate(DashClockExtension.UPDATE_REASON_INITIAL);

        // poll waits up to ten seconds and returns null on timeout, which makes the [0] throw. The
        // one-element array lets a null ExtensionData pass through the queue, because
        // LinkedBlockingQueue rejects null elements.
        ExtensionData data = published.poll(10, TimeUnit.SECONDS)[0];
        assertNotNull("nothing published", data);
        assertTrue(data.visible());
        // The expected text comes from the same AndroidUtils.getTimeFormat formatter rather than a
        // fixed pattern, so the check does not depend on the clock style.
        assertEquals(AndroidUtils.getTimeFormat(app).format(time.toDate()), data.status());
        assertEquals("Gym", data.expandedBody());
    }

    @Test
    public void editedSettingFiredDisablesTheRule() throws Exception {
        // The invalid-bundle test shows that a new alarm rule starts enabled, and this test's
        // final assertFalse depends on that.
        final Rule rule = addAlarm(DateTime.now().plusHours(2), "Work");

        // Tasker opens the edit screen; the user picks "disable" and saves
        ActivityController<EditActivity> edit = Robolectric.buildActivity(EditActivity.class,
                new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")).setup();
        // The rule list fills asynchronously, so the test waits for at least one row before it
        // touches the radio group.
        final ListView rules = (ListView) edit.get().findViewById(ViewIds.list);
        until(() -> rules.getCount() > 0);
        // With no bundle in the intent, the action defaults to toggle; checking disable changes
        // the action code that save writes.
        assertEquals("toggle until another is picked", ViewIds.radioToggle, edit.get().actionGroup.getCheckedRadioButtonId());
        edit.get().actionGroup.check(ViewIds.radioDisable);
        // clickMenuItem returns false when no menu item has that id, so this catches a missing
        // save action.
        assertTrue(shadowOf(edit.get()).clickMenuItem(ViewIds.twofortyfouram_locale_menu_save));
        assertEquals(Activity.RESULT_OK, shadowOf(edit.get()).getResultCode());
        Intent result = shadowOf(edit.get()).getResultIntent();
        // Only the blurb's tail, the rule label and its repeat text, is fixed; the whole blurb is
        // the failure message.
        assertTrue(result.getStringExtra(EXTRA_BLURB), result.getStringExtra(EXTRA_BLURB).endsWith("Work | One time only"));
        edit.pause().stop().destroy();

        // Tasker fires the setting with the saved bundle
        fire(result.getBundleExtra(EXTRA_BUNDLE), () -> !stored(rule).isEnabled());

        // This is rechecked after fire's wait, so a failure points at the stored rule itself.
        assertFalse(stored(rule).isEnabled());
    }

    @Test
    public void firedSettingTogglesEnablesAndRunsTheRule() throws Exception {
        final Rule rule = addAlarm(DateTime.now().plusHours(2), "Work");

        // Action code 0 toggles; since the rule starts enabled, one toggle turns it off.
        fire(PluginBundles.createBundle(app, "Work", 0, rule.getId()), () -> !stored(rule).isEnabled());
        assertFalse("toggled off", stored(rule).isEnabled());
        // Code 1 enables, so the wait ends once the stored rule is enabled again.
        fire(PluginBundles.createBundle(app, "Work", 1, rule.getId()), () -> stored(rule).isEnabled());
        assertTrue("enabled", stored(rule).isEnabled());

        // run: the rule's actions, with the label from the bundle, go to the talker at once
        shadowOf(app).clearStartedServices();
        // Code 3 runs the rule. The wait condition is simply true, because the result is read from
        // the started services below and not from the rule's state.
        fire(PluginBundles.createBundle(app, "Work now", 3, rule.getId()), () -> true);
        Intent run = null;
        // Started services are drained in order until one targets TalkerService. If none does, run
        // stays null and the next line throws.
        for (Intent started = shadowOf(app).getNextStartedService(); run == null && started != null; started = shadowOf(app).getNextStartedService()) {
            run = TalkerService.class.getName().equals(started.getComponent().getClassName()) ? started : null;
        }
        assertTrue(run.getBooleanExtra("ignore", false));
        ArrayList<Action> actions = run.getParcelableArrayListExtra("actionId");
        // The sent alarm action carries the bundle's label, while the stored rule keeps "Work", so
        // a run label changes only the copy sent to the talker.
        assertEquals("Work now", ((ActionAlarm) RuleFactory.findAction(ActionType.ALARM, actions)).getLabel());
        assertEquals("Work", ((ActionAlarm) stored(rule).getActionOfType(ActionType.ALARM)).getLabel());
    }

    @Test
    public void firedSettingWithInvalidBundleIsIgnored() throws Exception {
        final Rule rule = addAlarm(DateTime.now().plusHours(2), "Work");
        // Each bundle is broken in one way: the version code removed, a rule id of 0, or the
        // version code stored as a String instead of an int.
        Bundle noVersion = PluginBundles.createBundle(app, "Work", 2, rule.getId());
        noVersion.remove("com.bradero.extra.INT_VERSION_CODE");
        Bundle noRule = PluginBundles.createBundle(app, "Work", 2, 0L);
        Bundle textVersion = PluginBundles.createBundle(app, "Work", 2, rule.getId());
        textVersion.putString("com.bradero.extra.INT_VERSION_CODE", "1");

        // A null bundle sends FIRE_SETTING with no bundle extra at all.
        for (Bundle bundle : new Bundle[]{null, noVersion, noRule, textVersion}) {
            fire(bundle, () -> true);
        }
        // There is no state to wait on, so the test waits until AsyncTask's shared pool is idle
        // and empty. That way any work the fires queued has ended before the rule is read.
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        until(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());

        // Still enabled means none of the four fires changed the rule.
        assertTrue(stored(rule).isEnabled());
    }

    @Test
    public void reEditRestoresTheSettingAndSavesAChangedLabel() throws Exception {
        // A second rule makes the list count exactly two, so the edit must restore the bundle's
        // rule and not simply the first one.
        addAlarm(DateTime.now().plusHours(1), "One");
        final Rule two = addAlarm(DateTime.now().plusHours(2), "Two");

        // Tasker reopens the saved setting; it replaces variables (capability 8)
        Intent reEdit = new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")
                .putExtra(EXTRA_BUNDLE, PluginBundles.createBundle(app, "Two", 3, two.getId()))
                .putExtra("net.dinglisch.android.tasker.extras.HOST_CAPABILITIES", 8);
        // The bundle carries action code 3, and capability 8 is the value the test passes so that
        // the saved bundle names its variable-replace keys.
        ActivityController<EditActivity> edit = Robolectric.buildActivity(EditActivity.class, reEdit).setup();
        final ListView rules = (ListView) edit.get().findViewById(ViewIds.list);
        until(() -> rules.getCount() == 2);
        // The restored action code 3 selects the run button.
        assertEquals(ViewIds.radioRun, edit.get().actionGroup.getCheckedRadioButtonId());
        ((EditText) edit.get().findViewById(android.R.id.text1)).setText("Two later");
        shadowOf(edit.get()).clickMenuItem(ViewIds.twofortyfouram_locale_menu_save);
        Bundle saved = shadowOf(edit.get()).getResultIntent().getBundleExtra(EXTRA_BUNDLE);
        edit.pause().stop().destroy();

        // The saved bundle keeps the same rule id and action code, and it lists the label key
        // under VARIABLE_REPLACE_KEYS.
        assertEquals(two.getId(), saved.getLong(PluginBundles.BUNDLE_EXTRA_MESSAGE));
        assertEquals(3, saved.getInt(PluginBundles.BUNDLE_EXTRA_ACTION));
        assertEquals("Two later", saved.getString(PluginBundles.BUNDLE_EXTRA_ALARM_LABEL));
        assertEquals(PluginBundles.BUNDLE_EXTRA_ALARM_LABEL, saved.getString("net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS"));
        // The new label reaches the stored rule asynchronously, so the test waits for it before
        // the final check.
        until(() -> "Two later".equals(((ActionAlarm) stored(two).getActionOfType(ActionType.ALARM)).getLabel()));
        assertEquals("Two later", ((ActionAlarm) stored(two).getActionOfType(ActionType.ALARM)).getLabel());
    }

    @Test
    public void dashClockHidesWithoutAlarmAndRepublishesWhenOneIsSaved() throws Exception {
        BlockingQueue<ExtensionData[]> published = new LinkedBlockingQueue<ExtensionData[]>();
        connectDashClock(published).onUpdate(DashClockExtension.UPDATE_REASON_INITIAL);
        // With no alarm saved, the extension publishes null, which the array wrapper carries
        // through the queue.
        assertNull(published.poll(10, TimeUnit.SECONDS)[0]);

        // saving an alarm tells the extension (update_dashclock_alarm), which publishes again
        addAlarm(DateTime.now().plusHours(1), "Swim");
        // Runs what the save posted to the main looper, so the extension receives the update and
        // publishes a second time.
        ShadowLooper.idleMainLooper();

        ExtensionData data = published.poll(10, TimeUnit.SECONDS)[0];
        assertEquals("Swim", data.expandedBody());
    }

    /**
     * DashClock (the app signed with the key the API checks) binds to the extension and
     * initializes it with its host; what the extension publishes goes to the queue.
     */
    private IExtension connectDashClock(final BlockingQueue<ExtensionData[]> published) throws Exception {
        // The fake package takes the signature read from DashClockExtension's private
        // DASHCLOCK_SIGNATURE field, so the extension sees a caller signed with the expected key.
        PackageInfo dashClock = new PackageInfo();
        dashClock.packageName = "net.nurik.roman.dashclock";
        dashClock.applicationInfo = new ApplicationInfo();
        dashClock.applicationInfo.packageName = dashClock.packageName;
        dashClock.signatures = new Signature[]{ReflectionHelpers.<Signature>getStaticField(DashClockExtension.class, "DASHCLOCK_SIGNATURE")};
        shadowOf(app.getPackageManager()).installPackage(dashClock);
        // The uid value is arbitrary, but it must match in both calls: the package manager maps it
        // to the package, and the binder reports it as the caller.
        shadowOf(app.getPackageManager()).setPackagesForUid(12345, dashClock.packageName);
        ShadowBinder.setCallingUid(12345);
        Intent bind = new Intent(DashClockExtension.ACTION_EXTENSION);
        // create() runs only onCreate; the test calls onBind itself with the same ACTION_EXTENSION
        // intent.
        DashClockAlarm extension = Robolectric.buildService(DashClockAlarm.class, bind).create().get();
        IExtension binder = IExtension.Stub.asInterface(extension.onBind(bind));
        // Only publishUpdate is recorded, and the other host callbacks do nothing. Each publish is
        // wrapped in a one-element array so that a null can be queued.
        binder.onInitialize(new IExtensionHost.Stub() {
            @Override public void publishUpdate(ExtensionData data) { published.add(new ExtensionData[]{data}); }
            @Override public void addWatchContentUris(String[] uris) { }
            @Override public void setUpdateWhenScreenOn(boolean updateWhenScreenOn) { }
            @Override public void removeAllWatchContentUris() { }
        }, false);
        return binder;
    }

    /**
     * Sends FIRE_SETTING with the bundle to the manifest's FireReceiver, then lets the rule
     * manager's background work run until done holds.
     */
    private void fire(Bundle bundle, Callable<Boolean> done) throws Exception {
        Intent fire = new Intent(FIRE_SETTING);
        // A null bundle leaves the extra out, which firedSettingWithInvalidBundleIsIgnored relies
        // on.
        if (bundle != null) {
            fire.putExtra(EXTRA_BUNDLE, bundle);
        }
        int receivers = 0;
        // Each registered FireReceiver whose filter matches FIRE_SETTING has onReceive called
        // directly with its own context, instead of the intent being sent as a broadcast.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof FireReceiver && wrapper.getIntentFilter().matchAction(FIRE_SETTING)) {
                wrapper.getBroadcastReceiver().onReceive(wrapper.getContext(), fire);
                receivers++;
            }
        }
        // Exactly one matching receiver is expected, so zero or a duplicate registration fails
        // here before any waiting.
        assertEquals(1, receivers);
        until(done);
    }

    /**
     * The rule is looked up by id in the rule manager, so each check sees the stored state.
     */
    private static Rule stored(Rule rule) {
        return App.getRuleManager().getRule(rule.getId());
    }
}
