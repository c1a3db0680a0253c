package de.dorrora.sesam.model.core.regex;

import java.util.regex.Pattern;

/**
 * Patterns shared by server, CLI and vSphere client to tell a virtual machine reference from a
 * virtual machine name.
 */
public interface ISharedRegex {

	/**
	 * The managed object id of a virtual machine, e.g. "vm-27".
	 */
	Pattern VM_ID = Pattern.compile("vm-\\d+");

	/**
	 * A UUID in its 8-4-4-4-12 hex digit form.
	 */
	Pattern UUID_REGEX = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
}
