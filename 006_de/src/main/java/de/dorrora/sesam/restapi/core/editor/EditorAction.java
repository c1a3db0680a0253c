/*
 * Maps numeric editor action codes to action names and localized editor titles. The int codes in
 * EditorActionType and the strings in EditorSMAction pair up by constant name, and each static
 * method switches on a code. Any code outside 1 to 8 yields null, and getTitleInterface handles
 * only PRE and POST.
 */
package de.dorrora.sesam.restapi.core.editor;

import de.dorrora.sesam.common.text.I18n;

public class EditorAction {
    /**
     * Action names per code: sm_ prefixes for alarm, disaster, notify and the task group event,
     * and sbc_ prefixes for the backup and restore pre and post actions.
     */
    public interface EditorSMAction {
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
     * Interface fields are compile-time constants, which lets the methods below use them as switch
     * case labels.
     */
    public interface EditorActionType {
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
     * Looks up one I18n key per code; for example, 4 (PRE) gives the text for
     * EditorTitle.Pre_Backup. Unknown codes return null instead of throwing.
     */
    public static String getEditorTitle(final int type) {
        return switch (type) {
        case EditorActionType.ALARM -> I18n.get("EditorTitle.Alarm");
        case EditorActionType.DISASTER -> I18n.get("EditorTitle.Disaster");
        case EditorActionType.NOTIFY -> I18n.get("EditorTitle.Notify");
        case EditorActionType.PRE -> I18n.get("EditorTitle.Pre_Backup");
        case EditorActionType.PRE_REST -> I18n.get("EditorTitle.Pre_Restore");
        case EditorActionType.POST -> I18n.get("EditorTitle.Post_Backup");
        case EditorActionType.POST_REST -> I18n.get("EditorTitle.Post_Restore");
        case EditorActionType.PRE_TASK_GROUP -> I18n.get("EditorTitle.Pre_Task_Group");
        default -> null;
        };
    }

    /**
     * Returns the action name without localization; for example, 7 gives sbc_restore_post. Callers
     * need a null check for unknown codes.
     */
    public static String getSAction(final int type) {
        return switch (type) {
        case EditorActionType.ALARM -> EditorSMAction.ALARM;
        case EditorActionType.DISASTER -> EditorSMAction.DISASTER;
        case EditorActionType.NOTIFY -> EditorSMAction.NOTIFY;
        case EditorActionType.PRE -> EditorSMAction.PRE;
        case EditorActionType.PRE_REST -> EditorSMAction.PRE_REST;
        case EditorActionType.POST -> EditorSMAction.POST;
        case EditorActionType.POST_REST -> EditorSMAction.POST_REST;
        case EditorActionType.PRE_TASK_GROUP -> EditorSMAction.PRE_TASK_GROUP;
        default -> null;
        };
    }

    /**
     * Returns the I18n text typed as Object. Only PRE (4) and POST (6) have an interface title,
     * and every other code gives null.
     */
    public static Object getTitleInterface(final int type) {
        return switch (type) {
        case EditorActionType.PRE -> I18n.get("SelectClient.Title.PreInterface");
        case EditorActionType.POST -> I18n.get("SelectClient.Title.PostInterface");
        default -> null;
        };
    }
}
