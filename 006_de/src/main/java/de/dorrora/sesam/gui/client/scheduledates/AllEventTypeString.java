/*
 * Turns schedule event types and group modes into display labels by looking up localized text
 * through I18n keys. Each method switches on its enum, and a NONE value gives an empty string
 * rather than a lookup.
 */
package de.dorrora.sesam.gui.client.scheduledates;

import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.common.text.I18n;

public class AllEventTypeString
{
    
    /**
     * A null type makes the switch throw a NullPointerException, so callers must check for null
     * first. Any constant not listed falls to the default branch and returns null.
     */
    public static String getTypeString(AllEventType type)
    {
        String val = null;
        switch (type)
        {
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
                val = I18n.get("AllResultsTypString.execute");
                break;
            case MEDIA:
                val = I18n.get("AllResultsTypString.media");
                break;
            case MIGRATION:
                val = I18n.get("Label.Migration");
                break;
            case NEWDAY:
                val = I18n.get("AllResultsTypString.newday");
                break;
            case RESTORE:
                val = I18n.get("AllResultsTypString.RestoreResults");
                break;

            // NONE gives an empty string, not null, so the result can still be appended or shown.
            case NONE:
                val = "";
                break;
            default:
                break;
        }
        return val;
    }
    
    /**
     * The declared return type is Object, but the value is always a String. Only ENABLED is looked
     * up; every other constant gives an empty string. A null group throws a NullPointerException
     * in the switch.
     */
    public static Object getGroupString(GroupMode group) {
        String val = null;
        switch (group)
        {
            case ENABLED:
                val = I18n.get("AllResultsTypString.group");
                break;
            case NONE:
                val = "";
                break;
            default:
                val = "";
                break;
        }
        return val;
    }


}
