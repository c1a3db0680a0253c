/*
 * View modes for the browser. fromString matches constant names case-insensitively and returns
 * null, not DEFAULT, for null or unknown input.
 */
package de.dorrora.sesam.model.core.types;

import org.apache.commons.lang3.Strings;

public enum BrowserViewType {
	DEFAULT,
	VSPHERE_HOST_AND_CLUSTERS,
	VSPHERE_VM_AND_TEMPLATES;

	public static BrowserViewType fromString(String s) {
		if(s == null) {
			return null;
		}
		for(BrowserViewType viewType : BrowserViewType.values()) {
			if(Strings.CI.equals(viewType.name(), s)) {
				return viewType;
			}
		}
		return null;
	}
}
