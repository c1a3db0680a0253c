/*
 * Five vSphere mode constants whose toString returns a readable description instead of the
 * constant name.
 */
package de.dorrora.sesam.vadp.core.types;

import org.apache.commons.lang3.StringUtils;

public enum VsphereModeType {
	VSPHERE, VSPHERE_CONFIG, VSPHERE_CBT, VSPHERE_CBS, VSPHERE_IMG;

	@Override
	public String toString() {
		// name() still yields the constant name, so any parsing or comparison of modes must use
		// name() or valueOf, not toString.
		var txt = switch (this) {
			case VSPHERE -> "Do not use change block tracking (CBT) information. Single saveset (deprecated).";
			case VSPHERE_CONFIG -> "Virtual machine configuration only.";
			case VSPHERE_CBT -> "Use change block tracking (CBT) information.";
			case VSPHERE_CBS -> "Use change block tracking (CBT) information. Single saveset.";
			case VSPHERE_IMG -> "Image restore (deprecated).";
		};

		return StringUtils.isNotBlank(txt) ? txt : super.toString();
	}
}
