/*
 * Names each stored default setting by its key string and a system flag, which is set for every
 * constant here. fromString looks up a constant by exact, case-sensitive key and returns null when
 * nothing matches.
 */
package de.dorrora.sesam.gui.common;

public enum DefaultsKeys {
	FEED_INTERVAL("feed_intervall", true),
	FEED_URL("feed_url", true),
	VM_BUFFER_REFRESH_INTERVAL("vm_buffer_refresh_interval", true),
    DEFAULT_INTERFACE("default_interface_", true),
    MIGRATION_TASK_EOL("migration_task_eol", true);
	
	private final String key;
	private final boolean system;
	
	private DefaultsKeys(String key, boolean system) {
		this.key = key;
		this.system = system;
	}

	public String getKey() {
		return key;
	}

	public boolean isSystem() {
		return system;
	}
	
	public static DefaultsKeys fromString(String key) {
		for (DefaultsKeys entry : values()) {
			if (entry.getKey().equals(key)) {
				return entry;
			}
		}
		return null;
	}
}
