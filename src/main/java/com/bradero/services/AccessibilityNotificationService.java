/*
 * Accessibility service that listens only for notification state changes and hands each event's
 * notification and source package to NotificationMessageWorker. The connected flag stops
 * onServiceConnected from configuring the service twice. onInterrupt clears the flag, so the next
 * connection configures it again.
 */
package com.bradero.services;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.notification.NotificationMessageWorker;

public class AccessibilityNotificationService extends AccessibilityService {

	private final String logTag = "NotificationService";
	
	private boolean connected = false;
	
	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		
		// Any failure, such as a parcelable that is not a Notification or a null package name, is
		// logged and dropped, so one bad event does not stop the service.
		try
		{
			new NotificationMessageWorker((Notification)event.getParcelableData(), event.getPackageName().toString(), this).process();			
		}		
		catch(Exception e)
		{
			App.log("AccessibilityNotificationService - Error working on a notification message: " + e.getMessage(), LogType.LOG_TYPE_E);
		}
		

	}

	@Override
	public void onInterrupt() {
		connected = false;

	}
	
	@Override
	public void onServiceConnected() {
		Log.d(logTag, "Service connected");
		
		if(!connected)
		{
			AccessibilityServiceInfo info = new AccessibilityServiceInfo();
	        // Limiting the event types to notification changes is what lets onAccessibilityEvent
	        // cast the parcelable data to Notification.
	        info.eventTypes =  AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
	        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN;        
	        setServiceInfo(info);
	        
	        connected = true;
		}
	}
	
}
