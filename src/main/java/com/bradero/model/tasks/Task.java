package com.bradero.model.tasks;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel layout: type id, finished flag as an int, then the subclass fields. The shared CREATOR
 * relies on the type id coming first.
 */
public abstract class Task implements Parcelable {
	/**
	 * The callback is not parcelled. It is null after unparcelling until execute sets it.
	 */
	protected TaskCallback callback;
	boolean finished = false;
	private final TaskType type;

	/**
	 * Create task of a specific type.
	 *
	 * @param containingTaskType - the type of task.
	 */
	public Task(TaskType containingTaskType) {
		this.type = containingTaskType;
	}

	/**
	 * Create a specific task by passing in its type.
	 *
	 * @param type - the type of task to create.
	 * @return the Task
	 */
	public static Task create(TaskType type) {
		// Types without a case return null, and fromParcel would then throw NullPointerException.
		Task t = null;
		switch (type) {
			case TASK_DISMISS_ALARM:
				t = new TaskDismissAlarm();
				break;
			case TASK_SEND_SMS:
				t = new TaskSendSmsMessage();
				break;
		}

		return t;
	}

	/**
	 * Creates a task from a parcelable source.
	 *
	 * @param source the parcel containing the task
	 * @return the Task
	 */
	public static Task fromParcel(Parcel source) {
		// The type must be read first because it selects the subclass that reads the remaining
		// fields.
		TaskType type = TaskType.fromId(source.readInt());
		Task task = Task.create(type);
		// Only 1 means finished; any other value reads as unfinished.
		task.finished = (source.readInt() == 1);
		task.readSubclassFromParcel(source);
		return task;
	}

	/**
	 * Run this task's logic.
	 *
	 * @param confirmed whether the action is confirmed or not.
	 * @param said      - if the user said words associated with this task.
	 * @param tc        - a callback that when step is complete, the caller is notified.
	 */
	public abstract void execute(Boolean confirmed, String said, TaskCallback tc);

	/**
	 * Sets arguments for this task.
	 *
	 * @param arguments the arguments for the task.
	 */
	public abstract void setArguments(String[] arguments);

	public TaskType getType() {
		return type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type.getId());
		dest.writeInt(finished ? 1 : 0);
		writeSubclassToParcel(dest, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Mark this task as finished
	 */
	public void markFinished() {
		finished = true;
	}

	/**
	 * @return whether this task is finished or not.
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * Writes any extra information to the parcel required by
	 * the child classes of Task.
	 *
	 * @param dest  the parcel.
	 * @param flags any associated flags.
	 */
	protected abstract void writeSubclassToParcel(Parcel dest, int flags);

	/**
	 * Reads any extra information from the parcel
	 * required by the child classes of Task.
	 *
	 * @param source the parcel.
	 */
	protected abstract void readSubclassFromParcel(Parcel source);

	public static final Creator<Task> CREATOR = new Creator<Task>() {
		@Override
		public Task[] newArray(int size) {
			return new Task[size];
		}

		@Override
		public Task createFromParcel(Parcel source) {
			return Task.fromParcel(source);
		}
	};
}
