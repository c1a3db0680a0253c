/*
 * Collects "key=value" strings into a table and prints the user and target entries as one line.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.util.Hashtable;

class OXBuffer {

	/**
	 * Keys and values are the text before and after the first '='; a later duplicate key
	 * overwrites the earlier value.
	 */
	Hashtable hash = new Hashtable();
    String USER = "user"; //$NON-NLS-1$
    String TARGET = "target"; //$NON-NLS-1$

	public void addElement(String element) {
		int pos;
		Object key;
		Object value;

		// Null input, or input without '=', is ignored.
		if (element == null) {
			return;
		}
		pos = element.indexOf('=');
		if (pos == -1) {
			return;
		}
		key = element.substring(0, pos);
		value = element.substring(pos + 1);
		hash.put(key, value);
	}

	@Override
	public String toString() {
		String userValue = (String) hash.get(USER);
		String targetValue = (String) hash.get(TARGET);
		boolean isUserValueSet = (userValue != null && userValue.length() > 0);
		boolean isTargetValueSet = (targetValue != null && targetValue.length() > 0);
		StringBuffer sb = new StringBuffer();
		sb.append(USER);
		sb.append("="); //$NON-NLS-1$
		if (isUserValueSet) {
			sb.append(userValue);
		}
		sb.append(", "); //$NON-NLS-1$
		sb.append(TARGET);
		sb.append("="); //$NON-NLS-1$
		if (isTargetValueSet) {
			sb.append(targetValue);
		}
		return sb.toString();
	}
}
