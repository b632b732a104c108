/*
 * Turns one posted status-bar notification into scheduled rules that announce it. The constructor
 * pulls the visible strings out of the notification, from its RemoteViews actions or else from its
 * extras. process() skips excluded packages, loads every rule with a notification-received trigger
 * and, on the first rule that accepts this package, creates one package-specific
 * NotificationBuilder. When its language detector is loaded, that builder calls onReadyToBuild
 * with itself. The callback builds the result, checks it against a static cache shared by all
 * workers, and schedules a fresh rule for each matching rule. process() must run first, because
 * the callback reads the rules it stores.
 */
package com.bradero.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.bradero.notification.builder.CalendarNotificationBuilder;
import com.bradero.notification.builder.FacebookNotificationBuilder;
import com.bradero.notification.builder.GenericNotificationBuilder;
import com.bradero.notification.builder.GmailNotificationBuilder;
import com.bradero.notification.builder.GoogleSearchNotificationBuilder;
import com.bradero.notification.builder.HangoutsNotificationBuilder;
import com.bradero.notification.builder.NotificationBuildListener;
import com.bradero.notification.builder.NotificationBuilder;
import com.bradero.notification.builder.WhatsAppNotificationBuilder;
import com.bradero.notification.result.NotificationInfo;
import com.bradero.main.App;
import com.bradero.main.Constants;
import com.bradero.main.LogType;
import com.bradero.model.actions.ActionNotificationMessage;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.model.RuleFactory;
import com.bradero.model.triggers.TriggerNotificationReceived;
import com.bradero.model.triggers.TriggerType;
import com.bradero.receivers.BootReceiver;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.CompatHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationMessageWorker implements NotificationBuildListener {

	/**
	 * Replaced wholesale by extractTexts and handed to the builder, which keeps it only as an
	 * unmodifiable view.
	 */
	private List<String> texts;

	private final String appName;
	private final String tickerText;
	private final Notification notification;
	private final String packageName;
	private final Context context;

	/**
	 * Set by process() before any builder is created, and iterated by onReadyToBuild, so it is
	 * null until process() runs.
	 */
	private List<Rule> rules;

	/**
	 * Last accepted result for each NotificationInfo name, static so it spans every worker; a new
	 * result is judged against the entry with the same name and, if accepted, replaces it.
	 */
	private static Map<String,NotificationInfo> resultCache = new HashMap<String,NotificationInfo>();

	public NotificationMessageWorker(Notification notification, String packageName, Context context) {
		this.notification = notification;
		this.texts = new ArrayList<String>();
		this.packageName = packageName;
		this.appName = AndroidUtils.getAppLabel(packageName, App.getContext());
		// A missing ticker becomes an empty string so builders can run regex matches on it without
		// a null check.
		this.tickerText = (notification.tickerText == null) ? "" : notification.tickerText.toString();
		this.context = context;

		// Runs before the log below because toString prints texts.
		extractTexts();

		App.log("NotificationMessageWorker - " + toString(), LogType.LOG_TYPE_V);
	}

	/**
	 * Looks for a rule triggered by notifications from this package and, if there is one, initializes the
	 * corresponding {@link NotificationBuilder}, which gathers all data required for the final
	 * {@link NotificationInfo} object.
	 */
	public void process() {
		// Excluded packages stop here, before any logging or rule lookup.
		if(Arrays.asList(Constants.excludedPackages).contains(packageName)) {
			return;
		}

		App.log("NotificationService - New notification from " + packageName + ": " + notification.tickerText, LogType.LOG_TYPE_I);

		rules = App.getRuleManager().getRulesForTrigger(TriggerType.NOTIFICATION_RECEIVED);
		boolean isRuleForThisNotification = false;

		for(Rule r : rules) {
			TriggerNotificationReceived notificationTrigger = (TriggerNotificationReceived)r.getTriggerOfType(TriggerType.NOTIFICATION_RECEIVED);;

			// An empty package list on the trigger means the rule takes notifications from every
			// package.
			if(notificationTrigger.getNotificationPackages().size() == 0 ||
					notificationTrigger.getNotificationPackages().contains(packageName)) {
				isRuleForThisNotification = true;
				// Only one builder is created even when several rules match, so onReadyToBuild
				// runs once per process() call and then serves every matching rule.
				createBuilder();
				break;
			}
		}

		if(!isRuleForThisNotification) {
			App.log("NotificationMessageWorker - No rule to accept package " + packageName + " found. Ignoring notification.", LogType.LOG_TYPE_I);
		}
	}

	/**
	 * Returns true when no result with this name is cached; otherwise the cached result's
	 * isAccepted decides, given the new result.
	 */
	private boolean isAccepted(NotificationInfo notification) {
		// Check if we have a cached notification before
		NotificationInfo oldNotification = resultCache.get(notification.getName());

		if(oldNotification != null) {
			return oldNotification.isAccepted(notification);
		}else {
			return true;
		}
	}

	/**
	 * Picks a builder by exact package name, with the generic one as fallback. The instance is not
	 * kept, because the builder's constructor starts loading the detector and reaches this worker
	 * through onReadyToBuild.
	 */
	private void createBuilder() {
		// Create the concrete NotificationBuilder for the notification's package name
		if(packageName.equals("com.whatsapp")) {
			new WhatsAppNotificationBuilder(appName, tickerText, texts, this);
		} else if(packageName.equals("com.google.android.gm")) {
			new GmailNotificationBuilder(appName, tickerText, texts, this);
		} else if(packageName.equals("com.google.android.calendar")) {
			new CalendarNotificationBuilder(appName, tickerText, texts, this);
		} else if(packageName.equals("com.google.android.googlequicksearchbox")) {
			new GoogleSearchNotificationBuilder(appName, tickerText, texts, this);
		} else if(packageName.equals("com.google.android.talk")) {
			new HangoutsNotificationBuilder(appName, tickerText, texts, this);
		} else if(packageName.equals("com.facebook.katana")) {
			new FacebookNotificationBuilder(appName, tickerText, texts, this);
		} else {
			new GenericNotificationBuilder(appName, tickerText, texts, this);
		}
	}

	@Override
	public void onReadyToBuild(NotificationBuilder builder) {
		App.log("NotificationMessageWorker - onReadyToBuild", LogType.LOG_TYPE_V);
		NotificationInfo notification = builder.build();

		if(isAccepted(notification)) {
			// Stored before scheduling, so the next notification with the same name is compared
			// against this one.
			resultCache.put(notification.getName(), notification);

			for(Rule r : rules) {
				TriggerNotificationReceived notificationTrigger = (TriggerNotificationReceived)r.getTriggerOfType(TriggerType.NOTIFICATION_RECEIVED);;

				// Same package test as in process(), but with no break, so every matching rule
				// gets its own scheduled copy.
				if(notificationTrigger.getNotificationPackages().size() == 0 ||
						notificationTrigger.getNotificationPackages().contains(packageName)) {

					// A new rule is built from the matched rule's actions, conditions and alert
					// options, then marked hidden when the built result is.
					Rule rule = RuleFactory.createRule(r.getActions(), r.getConditions(), r.getAlertOptions());
					rule.setHidden(notification.isHidden());

					if(rule.hasAction(ActionType.NOTIFICATION_MESSAGE)) {
						// The notification-message action is taken from the matched rule r and
						// given the built result to carry.
						ActionNotificationMessage action = (ActionNotificationMessage)r.getActionOfType(ActionType.NOTIFICATION_MESSAGE);
						action.setNotification(notification);
					}

					// Schedule it
					BootReceiver.scheduleRuleNow(context, rule);
				}
			}
		}else {
			App.log("NotificationMessageWorker - checkSpeakNotification() returned false. Ignoring notification message.", LogType.LOG_TYPE_V);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb= new StringBuilder();
		sb.append("{List=");
		for (String info : texts) {
			// Each text is written as [value=...] followed by a comma, e.g.
			// {List=[value=Ann],[value=Hi],}.
			sb.append("[value=" + info + "],");			
		}
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Uses reflection to find the remoteViews list tree belonging to {@link android.app.Notification}
	 * class, and use it to find the list of strings that contain the notification message. 
	 * When that finds none, the strings are read from the notification's extras.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void extractTexts() {
		RemoteViews views = null;

		// The expanded big view is preferred on API 16 and above; below that, or when it is null,
		// the normal content view is used.
		if(CompatHelper.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
			views = notification.bigContentView;
		}

		if(views == null) {
			views = notification.contentView;
		}		

		List<String> strings = new ArrayList<String>();
		// If views is still null, getClass throws and the catch below logs it, leaving strings
		// empty so the extras path runs.
		try {
			// Use reflection to read the notification TEXTS. 
			Field field = views.getClass().getDeclaredField("mActions");
			field.setAccessible(true);

			@SuppressWarnings ("unchecked")
			ArrayList<Parcelable> actions = (ArrayList<Parcelable>) field.get(views);

			// Find the setText() data
			for (Parcelable p : actions) {
				// Each action is written into a fresh Parcel and read back from position 0, so its
				// fields come out in the order the action wrote them.
				Parcel parcel = Parcel.obtain();
				try {
				p.writeToParcel(parcel, 0);
				parcel.setDataPosition(0);

				// The tag tells which type of action it is (2 is ReflectionAction)
				int tag = parcel.readInt();
				// continue still passes through the finally block, so skipped actions also recycle
				// their parcel.
				if (tag != 2) continue;

				// View ID
				int viewId = parcel.readInt();

				// Methd name
				String methodName = parcel.readString();

				if(methodName == null) continue;

				if (methodName.equals("setText")) {
					// Type
					parcel.readInt();
					// Value
					String text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel).toString().trim();
					// Values are trimmed and kept in view order, and they may be empty.
					strings.add(text);
				}				

				} finally {
					parcel.recycle();
				}
			}
		} catch (Exception e) {
			// Any reflection or parcel failure ends the scan, but the strings collected before it
			// are kept.
			Log.e("NotificationClassifier", e.toString());
		}

		// Apps targeting API 24+ post no contentView, so nothing was read above: the texts then
		// come from the notification's extras, title first, then big text or text, then lines.
		if(strings.isEmpty() && CompatHelper.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
			CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
			// Example: title "Ann", no big text, text "Hi" and no lines gives ["Ann", "Hi"]. A big
			// text replaces the text rather than adding to it, and null or empty values are
			// skipped below.
			List<CharSequence> values = new ArrayList<CharSequence>(Arrays.asList(notification.extras.getCharSequence(Notification.EXTRA_TITLE),
					(text == null) ? notification.extras.getCharSequence(Notification.EXTRA_TEXT) : text));
			CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
			if(lines != null) values.addAll(Arrays.asList(lines));

			for (CharSequence value : values) {
				if(!TextUtils.isEmpty(value)) strings.add(value.toString().trim());
			}
		}

		this.texts = strings;
	}

}
