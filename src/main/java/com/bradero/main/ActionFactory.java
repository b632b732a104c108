package com.bradero.main;

import com.bradero.model.Action;
import com.bradero.model.MessageToTalk;

/**
 * Represents a class that manufactures actions.
 */
public interface ActionFactory {

	/**
	 * Creates an action given its parent message key and its key.
	 */
	Action createAction (String parentMessageKey, String actionKey);
	
	/**
	 * Creates a message given its key.
	 */
	MessageToTalk createMessage (String key);
	
}
