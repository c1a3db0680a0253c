/*
 * Maps event types and group modes to the localized labels shown in the event list; a NONE value
 * maps to an empty string instead of a label.
 */
package de.dorrora.sesam.gui.client.events.aslist;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.GroupMode;

public class AllEventTypeString {
	public static String getTypeString(AllEventType type) {
		String val=null;
		switch(type){
		case COPY: val=I18n.get("AllResultsTypString.BackupCopy"); break;
		case DIFF: val=I18n.get("AllResultsTypString.BackupDiff"); break;
		case FULL: val=I18n.get("AllResultsTypString.BackupFull"); break;
		case INCR: val=I18n.get("AllResultsTypString.BackupIncr"); break;
		case COMMAND: val=I18n.get("AllResultsTypString.execute"); break;
		case MEDIA: val=I18n.get("AllResultsTypString.media"); break;
		case MIGRATION: val=I18n.get("Label.Migration"); break;
		case REPLICATION: val=I18n.get("Label.Replication"); break;
		case NEWDAY: val=I18n.get("AllResultsTypString.newday"); break;
		case RESTORE: val=I18n.get("AllResultsTypString.RestoreResults"); break;
		case NONE: val=""; break;
		// Any type constant not listed above leaves val at null, so the caller gets null back, not
		// an empty string.
		default:
			break;
		}
		return val;
	}
	
	/**
	 * The declared return type is Object, but every branch returns a String; only ENABLED yields a
	 * label, and all other modes yield "".
	 */
	public static Object getGroupString(GroupMode group) {
		String val=null;
		switch(group){
		case ENABLED: val=I18n.get("AllResultsTypString.group"); break;
		case NONE: val=""; break;
		default:
			val=""; break;
		}
		return val;
	}
}
