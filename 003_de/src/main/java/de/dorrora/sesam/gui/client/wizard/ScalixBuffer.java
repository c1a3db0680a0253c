package de.dorrora.sesam.gui.client.wizard;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the key=value entries of a Scalix mail restore target for its callers (the older
 * RestoreWizard members updateP2ForMail, updateP2ForScalix, buildScalixReturnString). An entry
 * is split on its first '=' like in OXBuffer, a later entry with the same key replaces the earlier one; the
 * text is the entries in their order, key=value, joined by ':' as the restore path gives them.
 */
class ScalixBuffer {

	Map<Object, Object> hash = new LinkedHashMap<Object, Object>();

	public void addElement(String element) {
		int pos = element == null ? -1 : element.indexOf('=');
		if (pos == -1) {
			return;
		}
		hash.put(element.substring(0, pos), element.substring(pos + 1));
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<Object, Object> entry : hash.entrySet()) {
			if (sb.length() > 0) {
				sb.append(':');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
