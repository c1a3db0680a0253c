/*
 * Holds an optional group-mode prefix plus an event type for the all-events filter, parsing both
 * from a compact code string and rendering them back. The string constructor reads a group-mode
 * char first, then the type char, and toString emits the same pair. getDisplayLabel replaces the
 * type char with its long name. getCfdiType and isTask single out the four backup levels COPY,
 * FULL, DIFF and INCR.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.annotations.StringCapable;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.io.Serial;

import org.apache.commons.lang3.StringUtils;

/**
 * Useful object for the all events filter box
 */
@StringCapable
public class AllEventFlag extends AbstractSerializableObject {

	@Serial
    private static final long serialVersionUID = -1824039119775312405L;

	private GroupMode groupMode = null;
	private AllEventType type = AllEventType.NONE; // NONE -> will be shown as '_'

	public AllEventFlag() {}

	public AllEventFlag(AllEventType type) {
		this.type = type;
	}

	public AllEventFlag(GroupMode groupMode, AllEventType type) {
		this.groupMode = groupMode;
		this.type = type;
	}

	/**
	 * A first char that GroupMode.fromChar accepts is taken as a prefix, and the type char is read
	 * from the next position; otherwise the first char is the type char.
	 */
	public AllEventFlag(final String typeString) {
		if (StringUtils.isNotBlank(typeString)) {
			Character c = null;
			int pos = 0;

			if (typeString.length() > pos) c = typeString.charAt(pos);
			groupMode = GroupMode.fromChar(c);

			if (groupMode != null) {
				pos++;
				if (typeString.length() > pos) c = typeString.charAt(pos);
			}

			// Full type names such as "TASKGROUP" replace the parsed char with that type's code,
			// so "TASKGROUP" yields 'G' rather than being read from its letters.
			switch (typeString) {
				case "COMMAND" -> c = 'X';
				case "TASKGROUP" -> c = 'G';
				case "MIGRATION" -> c = 'c';
				case "REPLICATION" -> c = 'r';
				case "TASK" -> c = 'B';
			}

			type = AllEventType.fromChar(c);
		}
	}

	@JsonIgnore
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		// group mode
		if (groupMode != null && groupMode != GroupMode.NONE) {
			sb.append(groupMode);
		}

		// all event type
		if (type != null && type != AllEventType.NONE) {
			sb.append(type);
		}

		return sb.toString();
	}

	@JsonIgnore
	public String getDisplayLabel() {
		StringBuilder sb = new StringBuilder();

		// group mode
		if (groupMode != null && groupMode != GroupMode.NONE) {
			sb.append(groupMode);
		}

		// all event type
		if (type != null && type != AllEventType.NONE) {
			sb.append(type.getDisplayLabel());
		} else {
			// An underscore marks a missing type, so the type part of the label is never empty.
			sb.append("_");
		}

		return sb.toString();
	}

	public GroupMode getGroupMode() {
		return groupMode;
	}

	public void setGroupMode(GroupMode genMode) {
		this.groupMode = genMode;
	}

	public AllEventType getType() {
		return type;
	}

	public void setType(AllEventType type) {
		this.type = type;
	}

	public CfdiType getCfdiType() {
		switch (type) {
		case COPY:
			return new CfdiType(Cfdi.COPY);
		case FULL:
			return new CfdiType(Cfdi.FULL);
		case INCR:
			return new CfdiType(Cfdi.INCR);
		case DIFF:
			return new CfdiType(Cfdi.DIFF);
		default:
			return new CfdiType(Cfdi.NONE);
		}
	}

	public boolean isTask() {
		return type == AllEventType.COPY ||
				type == AllEventType.FULL ||
				type == AllEventType.DIFF ||
				type ==AllEventType.INCR;
	}

}
