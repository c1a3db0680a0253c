package de.dorrora.sesam.gui.tools;

/**
 * One setting of the ini file: its key and its value, as GuiIni reads them and InsertDefaults
 * stores them into the defaults table.
 */
public class KeyValueObject {

	private Object key;

	private Object value;

	public KeyValueObject() {
	}

	public KeyValueObject(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
