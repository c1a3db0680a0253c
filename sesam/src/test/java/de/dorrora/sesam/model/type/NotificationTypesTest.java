package de.dorrora.sesam.model.type;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** How the server reads notification codes from RSS categories and from its tables (NotificationsXxxHandler, LoaderCheckLblHandler). */
class NotificationTypesTest {

    /** A severity is found by name or title in any case, else by number; an unknown number or text gives null. */
    @Test
    void readsSeverities() {
        assertEquals(NotificationSeverity.STRICTLY_RECOMMENDED, NotificationSeverity.fromString("Strictly Recommended"));
        assertEquals(NotificationSeverity.IGNORE, NotificationSeverity.fromString("700"));
        assertNull(NotificationSeverity.fromString("750"));
        assertNull(NotificationSeverity.fromString("loud"));
        assertEquals(NotificationSeverity.UNDEFINED, NotificationSeverity.fromString(null));
    }

    /**
     * Stored codes: labels in any case; NONE is stored as null and read back from null; unknown object codes are UNDEFINED;
     * loader check codes that differ only in case ("y", "Y") are told apart.
     */
    @Test
    void readsStoredCodes() {
        assertEquals(NotificationsAcknowledged.ACCEPTED, NotificationsAcknowledged.fromString("Accepted"));
        assertEquals(NotificationsAcknowledged.NONE, NotificationsAcknowledged.fromString(NotificationsAcknowledged.NONE.toString()));
        assertEquals(NotificationsAcknowledged.NONE, NotificationsAcknowledged.fromString("later on"));
        assertNull(NotificationsAcknowledged.fromNum(9));

        assertEquals(NotificationsObjectType.ACCEPT_EULA, NotificationsObjectType.fromString("ACCEPT_EULA"));
        assertEquals(NotificationsObjectType.ACCEPT_DISASTER_RESTORE, NotificationsObjectType.fromString("800"));
        assertNull(NotificationsObjectType.fromString("700"));
        assertEquals(NotificationsObjectType.UNDEFINED, NotificationsObjectType.fromString("eula"));
        assertEquals(NotificationsModule.NONE, NotificationsModule.fromString("rss"));

        assertEquals(LoaderCheckLbl.PREVIOUS_LABELED_MEDIA_IN_LOADER, LoaderCheckLbl.fromString("Y"));
        assertEquals(LoaderCheckLbl.INITIALIZATION_ACTIVE, LoaderCheckLbl.fromString("y"));
        assertEquals(LoaderCheckLbl.LABEL_OK, LoaderCheckLbl.fromString("G"));
    }
}
