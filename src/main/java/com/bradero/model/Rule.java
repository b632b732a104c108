/*
 * Holds a rule's actions, conditions and triggers together with state flags, alert options and an
 * optional task. Adding actions or triggers stamps each one with the rule's current id, so the id
 * should be set before items are added; conditions are not stamped. The descriptions and the
 * primary action are computed on first request and then cached. equals and hashCode depend on the
 * id and the exact class alone.
 */
package com.bradero.model;

import android.text.TextUtils;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.alert.AlertType;
import com.bradero.model.comparators.PriorityComparator;
import com.bradero.model.tasks.Task;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerType;
import com.bradero.ui.triggers.TriggerBundleStore;
import com.bradero.utils.SpeechTextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public class Rule {

	/**
	 * Default id set by initDefaults, kept until setId or the id constructor replaces it.
	 */
	public static final Long NO_ID = (long) -1;
	private long id;
	protected List<Action> actions;
	protected Date createdDate;
	protected List<Condition> conditions;
	protected List<Trigger> triggers;
	protected Boolean suspended;
	protected Boolean enabled;
	/**
	 * Starts as just ALERT_OPTION_SPEAK; QuickRule rebuilds it from wizard input.
	 */
	protected EnumSet<AlertType> alertOptions;

	private String description;
	private String conditionDescription;
	private String triggerDescription;
	private Action primaryAction;
	private Boolean marked = false;

	private boolean hidden = false;

	protected Boolean archived = false;

	private Task task;
	private boolean taskFinished = false;

	/**
	 * Used by subclasses: applies the defaults and creates three new empty lists.
	 */
	protected Rule() {
		initDefaults();
		this.actions = new ArrayList<>();
		this.conditions = new ArrayList<>();
		this.triggers = new ArrayList<>();
	}

	/**
	 * Keeps the passed lists themselves as the rule's lists and stamps no ruleId on their items;
	 * the id stays NO_ID.
	 */
	public Rule(List<Action> actions, List<Condition> conditions, List<Trigger> triggers) {
		initDefaults();
		this.actions = actions;
		this.conditions = conditions;
		this.triggers = triggers;
	}

	public Rule(long id, List<Action> actions, List<Condition> conditions, List<Trigger> triggers) {
		// Chains to the no-arg constructor for empty lists, then sets the id before the add calls
		// so every action and trigger is stamped with this id rather than NO_ID. The add calls
		// dispatch to any subclass overrides.
		this();
		this.id = id;

		addActions(actions);
		addConditions(conditions);
		addTriggers(triggers);
	}

	@Override
	public String toString() {
		// getTimeTrigger is looked up as many as three times. The time part stays empty when there
		// is no time trigger or it has no next run.
		return "Rule[ id=" + id + ", actions={" + actions.toString() + "}" + ", hasTime=" + (getTimeTrigger() != null) + ", timeToRun=" +
				(getTimeTrigger() != null && getTimeTrigger().hasNextRun(App.getContext()) ? getTimeTrigger().getDateToRun().toString() : "") + "]";
	}

	private void initDefaults() {
		enabled = true;
		suspended = false;
		createdDate = new Date();
		alertOptions = EnumSet.of(AlertType.ALERT_OPTION_SPEAK);
		id = NO_ID; // default unknown.
	}

	public void addAction(Action action) {
		actions.add(action);
        // The id is copied at call time, so a later setId does not restamp items already added.
        action.ruleId = id;
	}

	public void addActions(List<Action> actions) {
		for (Action action : actions) {
			action.ruleId = id;
		}
		this.actions.addAll(actions);
	}

	public void addCondition(Condition condition) {
		conditions.add(condition);
	}

	public void addConditions(List<Condition> conditions) {
		this.conditions.addAll(conditions);
	}

	public void addTriggers(List<Trigger> triggers) {
		for (Trigger trigger : triggers) {
			trigger.ruleId = id;
		}
		this.triggers.addAll(triggers);
	}

	public void addTrigger(Trigger trigger) {
        trigger.ruleId = id;
		triggers.add(trigger);
	}

	public List<Condition> getConditions() {
		return conditions;
	}

	public List<Trigger> getTriggers() {
		return triggers;
	}

	public Long getCreatedTimeMillis() {
		return this.createdDate.getTime();
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public Boolean isEnabled() {
		return enabled;
	}

	public String getDescription() {
		// Built once and cached, so actions added afterwards do not change the returned text.
		if (this.description == null) {
			StringBuilder descBuilder = new StringBuilder(App.getContext().getString(
					StringResources.action_description));
			descBuilder.append(" ").append(SpeechTextUtils.join(actions, ", "));
			this.description = descBuilder.toString();
		}
		return description;
	}

	public String getConditionDescription() {
		if (this.conditionDescription == null) {
			StringBuilder descBuilder = new StringBuilder(App.getContext().getString(
					StringResources.condition_description));
			List<String> conditionValues = new ArrayList<>();
			for (Condition condition : conditions) {
				// Conditions whose toString is null or empty are left out of the joined list.
				if (!TextUtils.isEmpty(condition.toString())) {
					conditionValues.add(condition.toString());
				}
			}
			descBuilder.append(" ").append(SpeechTextUtils.join(conditionValues, ", "));
			this.conditionDescription = descBuilder.toString();
		}
		return conditionDescription;
	}

	public String getTriggerDescription() {
		if (this.triggerDescription == null) {
			StringBuilder descBuilder = new StringBuilder(App.getContext().getString(
					StringResources.trigger_description));
			List<String> triggerValues = new ArrayList<>();
			for (Trigger trigger : triggers) {
				if (!TextUtils.isEmpty(trigger.toString())) {
					triggerValues.add(trigger.toString());
				}
			}
			descBuilder.append(" ").append(SpeechTextUtils.join(triggerValues, ", "));
			this.triggerDescription = descBuilder.toString();
		}
		return triggerDescription;
	}

	public long getId() {
		return id;
	}

	public List<Action> getActions() {
		return actions;
	}

	public Boolean hasAction(ActionType type) {
		// Unlike hasCondition, this scans the list directly and logs nothing.
		for (Action action : actions) {
			if (action.getType() == type) {
				return true;
			}
		}
		return false;
	}

	public Boolean hasCondition(ConditionType type) {
		// Goes through getConditionOfType, so every false answer also logs a warning.
		return getConditionOfType(type) != null;
	}

	public Trigger getTriggerOfType(TriggerType type) {
		for (Trigger trigger : triggers) {
			if (trigger.getType() == type) {
				return trigger;
			}
		}
		// The first match wins. With no match a warning is logged and null is returned, so
		// hasTriggerOfType also logs whenever it answers false.
		App.log("Rule - No trigger with TriggerType \""
				+ type.getName() + "\" found.", LogType.LOG_TYPE_W);
		return null;
	}

	public Condition getConditionOfType(ConditionType type) {
		for (Condition condition : conditions) {
			if (condition.getType() == type) {
				return condition;
			}
		}
		App.log("Rule - No condition with ConditionType \""
				+ type.getName() + "\" found.", LogType.LOG_TYPE_W);
		return null;
	}

	public Action getActionOfType(ActionType type) {
		for (Action action : actions) {
			if (action.getType() == type) {
				return action;
			}
		}
		App.log("No action with ActionType \"" + type.getName()
				+ "\" found.", LogType.LOG_TYPE_W);
		return null;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(Boolean marked) {
		this.marked = marked;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Action getPrimaryAction() {
		// Sorts a copy with PriorityComparator, keeps the last element (the greatest under that
		// comparator) and caches it. With no actions the index is -1 and an
		// ArrayIndexOutOfBoundsException is thrown.
		if (this.primaryAction == null) {
			Action[] actionsArray = new Action[actions.size()];
			actions.toArray(actionsArray);
			Arrays.sort(actionsArray, new PriorityComparator());
			this.primaryAction = actionsArray[actionsArray.length - 1];
		}
		return this.primaryAction;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	public boolean isSuspended() {
		return suspended;
	}

	/**
	 * True only when a time trigger exists and reports a next run.
	 */
	public boolean hasActiveTime() {
		TriggerBundleStore timeTrigger = RuleFactory.findTimeTrigger(triggers);
		return timeTrigger != null && timeTrigger.hasNextRun(App.getContext());
	}

	public TriggerBundleStore getTimeTrigger() {
		return RuleFactory.findTimeTrigger(triggers);
	}

	public boolean hasTriggerOfType(TriggerType type) {
		return getTriggerOfType(type) != null;
	}

	public boolean isQuickRule() {
		return false;
	}

	/**
	 * Plain rules have no quick type; QuickRule overrides this method and isQuickRule.
	 */
	public QuickRuleType getType() {
		return null;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isArchived() {
		return archived;
	}

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	public void setTask(Task task) {
		this.task = task;
		// A newly set task always starts unfinished.
		this.taskFinished = false;
	}

	public Task getTask() {
		return task;
	}

	public void setTaskFinished(boolean taskFinished) {
		this.taskFinished = taskFinished;
	}

	public Boolean isTaskFinished() {
		return taskFinished;
	}

	public boolean hasTask() {
		return task != null;
	}

    public EnumSet<AlertType> getAlertOptions() {
        return alertOptions;
    }

    public void setAlertOptions(EnumSet<AlertType> alertOptions) {
        this.alertOptions = alertOptions;
    }

    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into 32 bits: id -1 gives 31 and id 5 gives 36.
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class, so a QuickRule never equals a plain Rule. After that only
		// the ids are compared, so two rules both still at NO_ID count as equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		Rule other = (Rule) obj;

		if (this.id != other.id) {
			return false;
		}
		return true;
	}

}
