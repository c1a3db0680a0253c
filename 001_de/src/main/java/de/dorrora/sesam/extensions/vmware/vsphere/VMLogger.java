/*
 * Static helpers that write fixed text lines through the SBCLogger they are given and keep no
 * state: one reports whether VM config use is enabled, another prints the vSphere server's
 * AboutInfo fields one per line under a heading.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import com.vmware.vim25.deprecated.AboutInfo;

/**
 * Class for Additional log methods.
 */
public class VMLogger {
	
	public static void backupVMDKConfig(SBCLogger sbcLogger, boolean flag) {
		if (flag) {
			sbcLogger.info("Use VM config enabled");
		} else {
			sbcLogger.info("Use VM config disabled");
		}
	}
	
	public static void isRawVMDK(SBCLogger sbcLogger, boolean rawVMDKMode) {
	}
	
	public static void logVSAboutInfo(SBCLogger sbcLogger, AboutInfo info) {
		sbcLogger.info("VMWare vSphere server about info:");
		sbcLogger.info("type              : " + info.getApiType());
		sbcLogger.info("version           : " + info.getVersion());
		sbcLogger.info("build             : " + info.getBuild());
		sbcLogger.info("instanceUUID      : " + info.getInstanceUuid());
		sbcLogger.info("os                : " + info.getOsType());
	}	
}
