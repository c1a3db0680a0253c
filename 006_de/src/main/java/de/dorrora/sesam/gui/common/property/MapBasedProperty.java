/*
 * A read-only JIDE property-grid property whose values live in one static map shared by every
 * instance. The main constructor builds the description from a localized label, the column name
 * and the description. In expert mode it adds a "column = value" line, which it quotes for
 * strings, dates and enums. getValue reads the map under getFullName() and falls back to the value
 * passed at construction. setValue writes there and fires a change event only when the value
 * differs.
 */
package de.dorrora.sesam.gui.common.property;

import com.jidesoft.grid.Property;
import com.jidesoft.swing.JideSwingUtilities;

import de.dorrora.sesam.common.text.I18n;

import java.util.Date;
import java.util.HashMap;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang3.StringUtils;

public class MapBasedProperty extends Property {

	private static final long serialVersionUID = -2184928075681108796L;
	/**
	 * Static, so properties with equal full names read and overwrite each other's values.
	 */
	private static HashMap<String, Object> map = new HashMap<String, Object>();

	private static String LABEL_FIELD_NAME = I18n.get("MapBasedProperty.Label.FieldName");
	private Object initialValue;

	public MapBasedProperty(String name, Object value, Object plainValue, String columnName, String description, Class<?> type, boolean expertMode) {
		// The description is computed by a static helper because it must be passed to the
		// superclass constructor.
		super(name, makeDescription(name, columnName, description, value, plainValue, type, expertMode), type);
		// Stored under the plain name and kept here until a value exists under getFullName().
		map.put(name, value);
		initialValue = value;
		init();
	}

	/**
	 * Example: name "amt", column "AMOUNT", description "Net amount", plainValue 5.0 (Double),
	 * expert mode gives the label plus " AMOUNT\nNet amount\n\nAMOUNT = 5".
	 */
	private static String makeDescription(String name, String columnName, String description, Object value, Object plainValue, Class<?> type, boolean expertMode) {
		StringBuilder b = new StringBuilder(LABEL_FIELD_NAME);
		b.append(" ");
		b.append(StringUtils.isNotBlank(columnName) ? columnName.trim() : "");
		// A description identical to the name is left out so it is not shown twice.
		if (StringUtils.isNotBlank(description) && !description.equals(name)) {
			b.append("\n");
			b.append(description.trim());
		}
		// The value line needs a column name, a non-null value and expert mode; otherwise only the
		// label and text remain.
		if (StringUtils.isNotBlank(columnName) && value != null && expertMode) {
			b.append("\n\n");
			b.append(columnName.trim());
			b.append(" = ");
			if (needsQuoting(type)) {
				b.append("'");
			}
			if (plainValue != null && StringUtils.isNotBlank(String.valueOf(plainValue))) {
				String s = String.valueOf(plainValue);
				s = (s != null) ? s.trim() : "";
				// Dropping a trailing ".0" prints 5.0 as 5, while 5.5 is kept as is.
				b.append(s.endsWith(".0") ? s.substring(0, s.length() - 2) : s);
			} else {
				String s = String.valueOf(value);
				s = (s != null) ? s.trim() : "";
				b.append(String.valueOf(value));
			}
			if (needsQuoting(type)) {
				b.append("'");
			}
		}
		return b.toString();
	}

	private static boolean needsQuoting(Class<?> type) {
		return String.class.equals(type) || Date.class.equals(type) || type.isEnum();
	}

	@Override
	public boolean isCellEditable(int row) {
		return false;
	}

	public MapBasedProperty(String name) {
		super(name);
		init();
	}

	public MapBasedProperty(String name, String description, Class<?> type) {
		super(name, description, type);
		init();
	}

	public MapBasedProperty(String name, String description) {
		super(name, description);
		super.setValueAt(description, 1);
		init();
	}

	/**
	 * The older form (gui.common.info classes): no plain value and no expert mode line.
	 */
	public MapBasedProperty(String name, Object value, String columnName, String description, Class<?> type) {
		this(name, value, null, columnName, description, type, false);
	}

	@Override
	public void setValue(Object value) {
		Object old = getValue();
		// The null-safe comparison skips both the map write and the event when nothing changed.
		if (!JideSwingUtilities.equals(old, value)) {
			map.put(getFullName(), value);
			firePropertyChange("value", old, value);
		}
	}

	@Override
	public Object getValue() {
		String fullName = getFullName();
		// containsKey rather than a null check, so an explicitly stored null overrides
		// initialValue.
		return map.containsKey(fullName) ? map.get(fullName) : initialValue;
	}

	@Override
	public boolean hasValue() {
		return getValue() != null ? true : false;
	}

	private void init() {
		// Every constructor runs this, so all instances are uneditable and render their cells
		// left-aligned.
		setEditable(false);
		DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
		rightRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		super.setTableCellRenderer(rightRenderer);
	}

	@Override
	public String toString() {
		return "MapBasedProperty [" + (getName() != null ? "getName()=" + getName() : "")
				+ (getValue() != null ? ", getValue()=" + getValue() : "") + "]";
	}

}
