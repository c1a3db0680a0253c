/*
 * Resolves notification module identifiers, ignoring case, to constants whose codes repeat their
 * names. Null or unknown text gives NONE, and NONE prints as null rather than an empty string.
 */
package de.dorrora.sesam.model.type;

public enum NotificationsModule {
    LICENSE("LICENSE"),
    LICENSE_EULA("LICENSE_EULA"),
    LICENSE_INFO("LICENSE_INFO"),
    LICENSE_VIOLATION("LICENSE_VIOLATION"),
    CLI_INFO("CLI_INFO"),
    RSS_INFO("RSS_INFO"),
    EMAIL_INFO("EMAIL_INFO"),
    EXCHANGEDOTNET_INFO("EXCHANGEDOTNET_INFO"),
    MOSS_INFO("MOSS_INFO"),
    UNDEFINED("UNDEFINED"),
    NONE("");

    private String module;

    NotificationsModule(String module) {
        this.module = module;
    }

    /**
     * For example, "rss_info" gives RSS_INFO, and "UNDEFINED" gives the UNDEFINED constant, not
     * NONE.
     */
    public static NotificationsModule fromString(String s) {
        if (s == null)
            return NONE;
        for (NotificationsModule st : NotificationsModule.values()) {
            if (st.module.equalsIgnoreCase(s)) {
                return st;
            }
        }
        return NONE;
    }

    public String toString() {
        if (this == NONE)
            return null;
        return module;
    }

}
