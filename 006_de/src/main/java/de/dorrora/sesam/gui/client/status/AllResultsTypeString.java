/*
 * Maps the backup result types and group modes shown in the status frame to their display labels.
 * getTypeString looks up a translated text through I18n for each listed result type, and
 * getGroupString yields the translated group label only when grouping is enabled.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.type.AllResultsType;
import de.dorrora.sesam.model.type.GroupMode;

import org.apache.commons.lang3.StringUtils;

/**
 * Helper-class for the Status-InternalFrame
 */
public class AllResultsTypeString {

    public static String getTypeString(AllResultsType type) {
        // The switch has no default, so any constant without a case returns null, and a null type
        // throws a NullPointerException at the switch.
        String val = null;
        switch (type) {
        case COPY :
                val = I18n.get("AllResultsTypString.BackupCopy");
                break;
        case DIFF :
                val = I18n.get("AllResultsTypString.BackupDiff");
                break;
        case FULL :
                val = I18n.get("AllResultsTypString.BackupFull");
                break;
        case INCR :
                val = I18n.get("AllResultsTypString.BackupIncr");
                break;
        case EXECUTE :
                val = I18n.get("Label.Command"); //$NON-NLS-1$
                break;
        case MEDIA :
        // MEDIA and MEDIA_RESULTS fall through to the same media label.
        case MEDIA_RESULTS:
                val = I18n.get("Label.Media"); //$NON-NLS-1$
                break;
        case MIGRATION_RESULTS:
                val = I18n.get("Label.Migration");
                break;
        case REPLICATION_RESULTS:
            val = I18n.get("Label.Replication");
            break;
        case NEWDAY:
                val = I18n.get("Label.Newday");
                break;
        case RESTORE_RESULTS:
                val = I18n.get("Label.Restore");
                break;
        case STARTUP:
                val = I18n.get("Label.Startup");
                break;
        case NONE:
                // NONE gives an empty label, while NONE_SELECTED returns its literal name without
                // translation.
                val = "";
                break;
        case NONE_SELECTED:
                val = "NONE_SELECTED";
                break;
        }
        return val;
    }
    public static String getGroupString(GroupMode group) {
        String val = "";
        // Calling equals on the constant means a null group is simply treated as not enabled.
        if (GroupMode.ENABLED.equals(group)) {
            val = I18n.get("Label.Group");
        }
        // A blank translation also collapses to the empty string, so callers never get null here.
        return StringUtils.isNotBlank(val)?val : "";
    }
}
