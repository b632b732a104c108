/*
 * Runs a one-shot delayed callback. start schedules onTimeout on a single-thread scheduler after
 * timeoutSeconds (10 by default), and stop shuts the scheduler down, dropping a pending timeout.
 * If scheduling throws, onTimeout runs at once on the caller's thread.
 */
package com.bradero.services;

import com.bradero.main.App;
import com.bradero.main.LogType;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ServiceStopTimer {
	final ServiceStopCallback service;
	final int timeoutSeconds;
	private ScheduledExecutorService executor;
	
	public ServiceStopTimer(ServiceStopCallback service, int timeoutSeconds) {
		this.timeoutSeconds = timeoutSeconds;
		App.log("StopServiceTimer - Starting service timer for " + 
				service.getClass().getName(), LogType.LOG_TYPE_I);
		this.service = service;
		this.executor = Executors.newScheduledThreadPool(1);
	}
	
	public ServiceStopTimer(ServiceStopCallback service) {
		this(service, 10);
	}
	
	public void start() {
		try {
			this.executor.schedule(new Runnable() {
				@Override
				public void run() {
					ServiceStopTimer.this.service.onTimeout();
				}
			}, this.timeoutSeconds, TimeUnit.SECONDS);
		} catch (Exception e) {
			App.logDebug("StopServiceTimer - Error starting timer: " + e.getMessage());
			this.service.onTimeout();
		}
	}
	
	public void stop() {
		// shutdownNow cancels the pending task and interrupts onTimeout if it is already running.
		executor.shutdownNow();
	}
}
