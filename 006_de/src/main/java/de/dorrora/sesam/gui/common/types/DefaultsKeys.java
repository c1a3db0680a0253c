package de.dorrora.sesam.gui.common.types;

/**
 * Types of defaults entry defined in the client
 */
public enum DefaultsKeys {
    /**
     * Interval in which feed is loaded.
     */
    FEED_INTERVAL("feed_intervall", true),
    /**
     * URL of the Feed to load.
     */
    FEED_URL("feed_url", true),
    /**
     * Refresh interval of the virtual machine buffer.
     */
    VM_BUFFER_REFRESH_INTERVAL("vm_buffer_refresh_interval", true),
	/**
	 * This is the only key carrying a "gui." prefix, and fromString needs that prefixed form.
	 */
	VM_BUFFER_MAX_VM_THREADS("gui.vm_buffer_max_vm_threads", true),
    DEFAULT_INTERFACE("default_interface_", true),
	MIGRATION_TASK_EOL("migration_task_eol", true),
	RESTORE_TASKS_EOL("restore_tasks_eol", true),
	;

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

    /**
     * Exact, case-sensitive match on the stored key. Null or unknown input returns null.
     */
    public static DefaultsKeys fromString(String key) {
        for (DefaultsKeys entry : values()) {
            if (entry.getKey().equals(key)) {
                return entry;
            }
        }
        return null;
    }

}
