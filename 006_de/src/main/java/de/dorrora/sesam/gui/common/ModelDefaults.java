package de.dorrora.sesam.gui.common;

/**
 *
 *<p>
 *Defaults for several properties of the data base model. Used as a fallback source of custom default
 * values.
 *</p>
 */
public class ModelDefaults {

	/**
	 * Fallback length limits. Command names and tasks share the limit 32.
	 */
	public static final int MAX_COMMAND_NAME_LENGTH = 32;
	public static final int MAX_TASK_LENGTH = 32;
	public static final int MAX_USER_COMMENT_LENGTH = 256;

    public static final int MAX_CALENDAR_NAME_LENGTH = 128;
}
