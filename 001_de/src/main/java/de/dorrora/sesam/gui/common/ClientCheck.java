/*
 * Serializable record of a client version check: whether the library and GUI versions are up to
 * date and whether the GUI may run.
 */
package de.dorrora.sesam.gui.common;

import java.io.Serializable;

public class ClientCheck implements Serializable {
	
	private String guiServerVersion = null;
	private String libServerVersion = null;
	private String guiClientVersion = null;
	private String libClientVersion = null;
	
	 /**
	  * Package-private flags that default to false, so each one reads false until its setter runs.
	  */
	 boolean libVersionUpToDate = false;
	 boolean guiVersionUpToDate = false;
     boolean guiRunnable = false;

		public boolean isLibVersionUpToDate() {
			return libVersionUpToDate;
		}
		/**
		 * Stores the flag together with the server and client version strings it compared; this
		 * class has no getters for those strings.
		 */
		public void setLibVersionUpToDate(boolean libVersionUpToDate, String libServerVersion, String libClientVersion) {
			this.libVersionUpToDate = libVersionUpToDate;
			this.libServerVersion = libServerVersion;
			this.libClientVersion = libClientVersion;
		}
		public boolean isGuiVersionUpToDate() {
			return guiVersionUpToDate;
		}
		public void setGuiVersionUpToDate(boolean guiVersionUpToDate, String guiServerVersion, String guiClientVersion) {
			this.guiVersionUpToDate = guiVersionUpToDate;
			this.guiServerVersion = guiServerVersion;
			this.guiClientVersion = guiClientVersion;
		}
		public boolean isGuiRunnable() {
			return guiRunnable;
		}
		public void setGuiRunnable(boolean guiRunnable) {
			this.guiRunnable = guiRunnable;
		} 
      
}
