/*
 * Stores property values in one static map shared by every instance, not in each object, so
 * properties with the same full name read and write the same value. Every constructor makes the
 * property non-editable.
 */
package de.dorrora.sesam.gui.common.property;

import com.jidesoft.grid.Property;
import com.jidesoft.swing.JideSwingUtilities;

import java.util.HashMap;

public class MapBasedProperty extends Property {

	private static final long serialVersionUID = 1L;

	/**
	 * setValue, getValue and hasValue key this map by full name, but the four-argument constructor
	 * keys it by the plain name.
	 */
	static HashMap<String, Object> map = new HashMap<String, Object>();

	public MapBasedProperty(String name, String description, Class type) {
		super(name, description, type);
		init();
	}

	public MapBasedProperty(String name, Object value, String description,
			Class type) {
		super(name, description, type);
		map.put(name, value);
		init();
	}

	public MapBasedProperty(String name, String description) {
		super(name, description);
		super.setValueAt(description, 1);
		init();
	}

	@Override
	public boolean isCellEditable(int row) {
		return false;
	}

	public MapBasedProperty(String name) {
		super(name);
		init();
	}

	public void setValue(Object value) {
		Object old = getValue();
		if (!JideSwingUtilities.equals(old, value)) {
			map.put(getFullName(), value);
			this.firePropertyChange("value", old, value);
		}
	}

	public Object getValue() {
		return map.get(getFullName());
	}

	public boolean hasValue() {
		return map.get(getFullName()) != null;
	}

	private void init() {
		setEditable(false);
	}

}
