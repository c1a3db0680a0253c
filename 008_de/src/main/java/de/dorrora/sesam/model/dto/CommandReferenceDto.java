/*
 * Records which command events refer to a command, and offers them both as a typed list and as a
 * generic entity collection.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommandReferenceDto implements Serializable {
	private static final long serialVersionUID = 8731841330597167572L;

	private List<CommandEvents> commandEvents;

	public boolean isReferenced() {
		return commandEvents != null && !commandEvents.isEmpty();
	}

	public void setCommandEvents(List<CommandEvents> commandEvents) {
		this.commandEvents = commandEvents;
	}

	public List<CommandEvents> getCommandEvents() {
		return commandEvents;
	}

	/**
	 * Returns a fresh collection: empty when the list is null, otherwise holding the same events
	 * in the same order.
	 */
	@JsonIgnore
	public Collection<? extends IEntity<?>> getEntities() {
		List<IEntity<?>> result = new ArrayList<>();
		if (commandEvents != null) {
			result.addAll(commandEvents);
		}
		return result;
	}
}
