package com.bradero.notification.builder;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.notification.result.ActionResult;
import com.bradero.notification.result.NotificationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GmailNotificationBuilder extends NotificationBuilder {

	public GmailNotificationBuilder(String appName, String tickerText, List<String> texts,
			NotificationBuildListener listener) {
		super(appName, tickerText, texts, listener);
	}

	@Override
	public NotificationInfo build() {
		String text = "";
		List<Integer> hiddenIndexes = new ArrayList<Integer>();

		int j = 0;
		for(String value : texts) {
			// The whole value must match, e.g. "3 new messages". Any trailing text prevents a
			// match.
			if(value.matches("[0-9+](.*)new messages")) {
				text = App.getContext().getString(StringResources.notification_gmail_multiple_messages, value);
				break;
			}else {
				// The first value holding a run of word characters gives the sender, but the loop
				// goes on so a later message-count value still takes precedence. With no texts at
				// all, text stays "".
				Pattern p = Pattern.compile("[a-zA-Z0-9_]+");
				Matcher m = p.matcher(value);
				if(text.isEmpty() && m.find()) {
					text = App.getContext().getString(StringResources.notification_gmail_one_message, m.group(0));
				}
			}

			j++;
		}

		ActionResult result = new ActionResult(text);

		result.setSpeakIndex(0, hiddenIndexes);
		return result;
	}
}
