/*
 * Maps an integer action type code onto a localized editor title, a fixed action string and, for
 * the pre and post backup types only, a localized interface title. The codes are the int constants
 * in EditorActionType, and the strings come from the matching constants in EditorSMAction. Each
 * lookup is a switch that returns null for any code it does not handle, so callers must check for
 * null.
 */
package de.dorrora.sesam.common.core;

import de.dorrora.sesam.common.text.I18n;

public class EditorAction {

    /**
     * Plain int constants 1 to 8 rather than an enum; every lookup below switches on them, so a
     * new type needs a case added to each method.
     */
    public static interface EditorActionType {
        public static final int ALARM = 1;
        public static final int DISASTER = 2;
        public static final int NOTIFY = 3;
        public static final int PRE = 4;
        public static final int PRE_REST = 5;
        public static final int POST = 6;
        public static final int POST_REST = 7;
		   public static final int PRE_TASK_GROUP = 8;
    }

    /**
     * Action strings returned by getSAction, one for each EditorActionType constant with the same
     * field name.
     */
    public static interface EditorSMAction {
        public static final String ALARM = "sm_alarm";
        public static final String DISASTER = "sm_disaster";
        public static final String NOTIFY = "sm_notify";
        public static final String PRE = "sbc_pre";
        public static final String PRE_REST = "sbc_restore_pre";
        public static final String POST = "sbc_post";
        public static final String POST_REST = "sbc_restore_post";
		  public static final String PRE_TASK_GROUP = "sm_pre_event_group";
    }

    /**
     * Returns the editor's title for the given action type.
     *
     * @param type {@link EditorActionType}
     * @return
     */
    public static String getEditorTitle(int type) {
        // Each case maps a type to an I18n key; for example type 4 (PRE) yields the text for
        // EditorTitle.Pre_Backup.
        switch (type) {
        case EditorActionType.ALARM:
            return I18n.get("EditorTitle.Alarm");
        case EditorActionType.DISASTER:
            return I18n.get("EditorTitle.Disaster");
        case EditorActionType.NOTIFY:
            return I18n.get("EditorTitle.Notify");
        case EditorActionType.PRE:
            return I18n.get("EditorTitle.Pre_Backup");
        case EditorActionType.PRE_REST:
            return I18n.get("EditorTitle.Pre_Restore");
        case EditorActionType.POST:
            return I18n.get("EditorTitle.Post_Backup");
        case EditorActionType.POST_REST:
            return I18n.get("EditorTitle.Post_Restore");
		  case EditorActionType.PRE_TASK_GROUP:
			  return I18n.get("EditorTitle.Pre_Task_Group");
        }

        // Reached for any type outside 1 to 8, so the result is null and not an empty string.
        return null;
    }

    /**
     * Returns the SAction as string for the given {@link EditorActionType}
     *
     * @param type
     * @return
     */
    public static String getSAction(int type) {
        switch (type) {
        case EditorActionType.ALARM:
            return EditorSMAction.ALARM;
        case EditorActionType.DISASTER:
            return EditorSMAction.DISASTER;
        case EditorActionType.NOTIFY:
            return EditorSMAction.NOTIFY;
        case EditorActionType.PRE:
            return EditorSMAction.PRE;
        case EditorActionType.PRE_REST:
            return EditorSMAction.PRE_REST;
        case EditorActionType.POST:
            return EditorSMAction.POST;
        case EditorActionType.POST_REST:
            return EditorSMAction.POST_REST;
		  case EditorActionType.PRE_TASK_GROUP:
			  return EditorSMAction.PRE_TASK_GROUP;
        }

        // Unknown codes, such as 0 or 9, yield null.
        return null;
    }

    public static Object getTitleInterface(int type) {
        // Only PRE and POST have an interface title; every other type, including both restore
        // types, falls through to null.
        switch (type) {
        case EditorActionType.PRE:
            return I18n.get("SelectClient.Title.PreInterface");
        case EditorActionType.POST:
            return I18n.get("SelectClient.Title.PostInterface");
        }
        return null;
    }

}
