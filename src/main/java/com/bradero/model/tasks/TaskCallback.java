package com.bradero.model.tasks;

/**
 * Implementations are told after an execute call has handled its current step.
 */
public interface TaskCallback {
	/**
	 * Alert the caller of the task that the execute step is complete.
	 */
	public void onStepComplete();
}
