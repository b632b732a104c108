package com.bradero.alarm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work handed over by broadcast receivers (after goAsync) on one background thread, in the
 * order it arrives.
 */
public class TaskRunner {
	private static final ExecutorService executor = Executors
			.newSingleThreadExecutor();

	public static void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
