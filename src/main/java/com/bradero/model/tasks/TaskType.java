/*
 * Defines the fixed set of task kinds, each pairing an integer id with a display label read from
 * string resources when the enum class first loads. A static table built from values() turns ids
 * back into constants. The ChoiceItem methods hand the id and label to the wizard library.
 */
package com.bradero.model.tasks;

import co.dalbeto.libwizardpager.wizard.model.ChoiceItem;

import com.bradero.main.App;
import com.bradero.main.StringResources;

import java.util.HashMap;
import java.util.Map;

public enum TaskType implements ChoiceItem {
	TASK_SEND_SMS(0, App.getContext().getString(StringResources.talk_back_task_send_sms)),
	TASK_DISMISS_ALARM(1, App.getContext().getString(StringResources.talk_back_dismiss_alarm));

	private int id;
	private String label;

	private static final Map<Integer, TaskType> taskTypesById = new HashMap<Integer, TaskType>();

	static {
		// The table is filled once, after every constant exists. If two constants shared an id,
		// the later one would replace the earlier.
		TaskType[] allTypes = TaskType.values();

		for (TaskType taskType : allTypes) {
			taskTypesById.put(taskType.id, taskType);
		}

	}
	TaskType(int typeId, String label) {
	    this.id = typeId;
	    this.label = label;

	}


	@Override
	public int b() {
		return id;
	}

	public int getId() {
		return b();
	}

	/**
	 * Ids missing from the table throw instead of returning null. For example, 2 fails here
	 * because only 0 and 1 are defined.
	 */
	public static TaskType fromId(int typeId) {
	    TaskType t=taskTypesById.get(typeId);
	    
	    if (t==null)
		throw new RuntimeException("Unknown id for task type found.");
	    
	    return t;
	}

	@Override
	public String a() {
	    return label;
	}

	@Override
	public int h() {
	    return 0;
	}
}
