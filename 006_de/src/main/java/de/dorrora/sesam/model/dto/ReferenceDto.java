package de.dorrora.sesam.model.dto;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named lists of the objects that refer to an object, kept in the order they were added.
 */
public class ReferenceDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, List<?>> lists = new LinkedHashMap<>();

	/**
	 * Adds the list under the name; a list added earlier under the same name is replaced.
	 */
	public void addList(final String name, final List<?> list) {
		lists.put(name, list);
	}

	public Map<String, List<?>> getLists() {
		return lists;
	}
}
