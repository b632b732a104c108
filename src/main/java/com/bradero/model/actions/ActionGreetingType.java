package com.bradero.model.actions;

import com.bradero.main.App;
import com.bradero.main.StringResources;

import java.util.HashMap;
import java.util.Map;

/**
 * Greeting styles selectable for an action. Each constant has a numeric id and a label that is
 * read from resources once, when the enum class is initialised, so App's context must already be
 * available then.
 */
enum ActionGreetingType implements co.dalbeto.libwizardpager.wizard.model.ChoiceItem {

    // @formatter:off
    STANDARD(1, App.getContext().getResources().getString(StringResources.action_greetings_type_standard)),
    YODA    (2, App.getContext().getResources().getString(StringResources.action_greetings_type_yoda));
    // @formatter:on

    /** Map used to quickly query the possible greeting types that exist by their id */
    private static final Map<Integer, ActionGreetingType> TYPES_BY_ID = new HashMap<Integer, ActionGreetingType>();

    static {
        // Filled once at class load. Ids must be unique, otherwise a later constant replaces an
        // earlier one in the map.
        for (ActionGreetingType type : ActionGreetingType.values()) {
            TYPES_BY_ID.put(type.id, type);
        }
    }

    private int id;
    private String label;

    ActionGreetingType(int id, String label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public int b() {
        return id;
    }

    @Override
    public String a() {
        return label;
    }

    public int getId() {
        return b();
    }

    public String getLabel() {
        return a();
    }

    /**
     * Get the greeting type associated with the given id. If no greeting type exists for the given id, then
     * RuntimeException is thrown
     *
     * @param id The id for which the greeting type needs to be found.
     * @return the greeting type associated with the given id.
     */
    public static ActionGreetingType fromId(int id) {
        ActionGreetingType type = TYPES_BY_ID.get(id);
        if (type == null) {
            throw new RuntimeException("Unknown id for action type found.");
        }
        return type;
    }

    @Override
    public int h() {
        return 0;
    }
}
