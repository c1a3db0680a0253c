/*
 * A read-only grid property whose value is kept in a static map shared by every instance and keyed
 * by the property's full name. getValue looks up the full name and falls back to the value passed
 * to the constructor. setValue writes to the map and fires a "value" change event only when the
 * new value differs from the current one. Because the map is shared, two properties with the same
 * full name read and write a single value.
 */
package de.dorrora.sesam.gui.common.property;

import com.jidesoft.grid.Property;
import com.jidesoft.swing.JideSwingUtilities;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.util.HashMap;

/**
 * Gets a custom extended Property like in @linkquot{http://www.jidesoft.com/products/pgfaq.htm,http://www.jidesoft.com/products/pgfaq.htm}.
 * Similar to Property
 *
 */
public class MapBasedProperty extends Property {

	private static final long serialVersionUID = -2184928075681108796L;
	/**
	 * Static and unsynchronized, so entries outlive the properties that created them.
	 */
	static HashMap<String, Object> map = new HashMap<String, Object>();
	static String TABLE_COLMN_NAME = LocalStrings.getString("TABLE_COLMN_NAME");
	private Object initialValue;

	public MapBasedProperty(String name, String description, Class type) {
		super(name, description, type);
		init();
	}

	public MapBasedProperty(String name, Object value, String columnName, String description, Class type) {
		// The description shown becomes the localized column label, a space, the column name, a
		// newline and then the given description.
		super(name, TABLE_COLMN_NAME + " " + columnName +"\n" + description, type);
		// Stored under the plain name and kept here until a value exists under getFullName().
		map.put(name, value);
		initialValue = value;
		init();
	}

	public MapBasedProperty(String name, String description) {
		super(name, description);
		super.setValueAt(description, 1);
		init();
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.Property#isCellEditable(int)
	 */
	public boolean isCellEditable(int columnIndex) {
		// Ignores the column index, so no cell of this property is ever editable.
		return false;
	}

	public MapBasedProperty(String name) {
		super(name);
		init();
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.Property#setValue(java.lang.Object)
	 */
	public void setValue(Object value) {
		Object old = getValue();
        if (!JideSwingUtilities.equals(old, value)) {
        	// Equal values leave both the map and the listeners untouched.
        	map.put(getFullName(), value);
            firePropertyChange("value", old, value);
        }
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.Property#getValue()
	 */
	public Object getValue() {
		String fullName = getFullName();
		// containsKey is checked rather than a null get, so a key explicitly mapped to null
		// returns null instead of the initial value.
		return map.containsKey(fullName) ? map.get(fullName) : initialValue;
	}

	public boolean hasValue(){
		return getValue() != null;
	}

	private void init(){
		setEditable(false);
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.Property#toString()
	 */
	@Override
	public String toString() {
		return "MapBasedProperty [" + (getName() != null ? "getName()=" + getName() : "")
				+ (getValue() != null ? ", getValue()=" + getValue() : "") + "]";
	}
}
