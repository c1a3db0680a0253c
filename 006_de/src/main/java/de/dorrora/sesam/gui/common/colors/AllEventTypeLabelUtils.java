/*
 * Turns event types and group modes into localized display texts for tables and labels, using key
 * lookups through I18n; both methods are static and keep no state.
 */
package de.dorrora.sesam.gui.common.colors;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.GroupMode;

import org.apache.commons.lang3.StringUtils;

public class AllEventTypeLabelUtils {

    /**
     * Liefert das TypeString für die Darstellung in Tabellen / Labels
     */
    public static String getTypeString(AllEventType type) {
        String val = null;

        // Switching on a null type throws a NullPointerException. An enum constant with no case
        // here falls to default, which leaves val null, so the method returns null.
        switch (type) {
        case COPY:
            val = I18n.get("AllResultsTypString.BackupCopy");
            break;
        case DIFF:
            val = I18n.get("AllResultsTypString.BackupDiff");
            break;
        case FULL:
            val = I18n.get("AllResultsTypString.BackupFull");
            break;
        case INCR:
            val = I18n.get("AllResultsTypString.BackupIncr");
            break;
        case COMMAND:
            val = I18n.get("Label.Command");
            break;
        case MEDIA:
            val = I18n.get("Label.Media");
            break;
        case MIGRATION:
            val = I18n.get("Label.Migration");
            break;
        case REPLICATION:
            val = I18n.get("Label.Replication");
            break;
        case NEWDAY:
            val = I18n.get("Label.Newday");
            break;
        case RESTORE:
            val = I18n.get("Label.Restore");
            break;
        case TASK:
            val = I18n.get("Label.BackupTask");
            break;
        case NONE:
            // NONE yields an empty string directly instead of a translated text.
            val = "";
            break;
        default:
            break;
        }
        return val;
    }

    public static String getGroupString(GroupMode group) {
        String val = "";

        // Only ENABLED produces a label. A null group or any other mode keeps the empty string.
        if (GroupMode.ENABLED.equals(group)) {
            val = I18n.get("Label.Group");
        }

        // A blank lookup result becomes "", so callers never get null or whitespace from this
        // method.
        return StringUtils.isNotBlank(val) ? val : "";
    }

}
