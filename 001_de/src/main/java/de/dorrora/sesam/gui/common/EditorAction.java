/*
 * Maps an editor action type code from 1 to 7 to a window title and to an action name, each
 * through a switch over the nested constant interfaces.
 */
package de.dorrora.sesam.gui.common;

public class EditorAction {
	
	/**
	 * Action names returned by getSAction. The backup and restore pre and post entries use the
	 * "sbc_" prefix, and alarm, disaster and notify use "sm_".
	 */
	public interface EditorSMAction {
		public final static String ALARM = "sm_alarm";
		public final static String DISASTER = "sm_disaster";
		public final static String NOTIFY = "sm_notify";
		public final static String PRE = "sbc_pre";
		public final static String PRE_REST = "sbc_restore_pre";
		public final static String POST = "sbc_post";
		public final static String POST_REST = "sbc_restore_post";
	}
	
	/**
	 * Titles returned by getEditorTitle, one for each action type.
	 */
	public interface EditorTitle {
		public final static String ALARM = "Alarm";
		public final static String DISASTER = "Disaster";
		public final static String NOTIFY = "Notify";
		public final static String POST = "Post-Backup";
		public final static String POST_REST = "Post-Restore";
		public final static String PRE = "Pre-Backup";
		public final static String PRE_REST = "Pre-Restore";
    }

    /**
     * Codes accepted by both lookup methods; each one selects the same-named constant in the other
     * two interfaces.
     */
    public interface EditorActionType {
        public final static int ALARM = 1;
        public final static int DISASTER = 2;
        public final static int NOTIFY = 3;
        public final static int PRE = 4;
        public final static int PRE_REST = 5;
        public final static int POST = 6;
        public final static int POST_REST = 7;
    }

    /**
     * Example: type 5 (PRE_REST) returns "Pre-Restore"; any code outside 1 to 7 falls through to
     * null.
     */
    public static String getEditorTitle(int type) {
    	switch (type) {
    	case EditorActionType.ALARM: return EditorTitle.ALARM;
    	case EditorActionType.DISASTER : return EditorTitle.DISASTER;
    	case EditorActionType.NOTIFY: return EditorTitle.NOTIFY;
    	case EditorActionType.PRE: return EditorTitle.PRE;
    	case EditorActionType.PRE_REST: return EditorTitle.PRE_REST;
    	case EditorActionType.POST: return EditorTitle.POST;
    	case EditorActionType.POST_REST: return EditorTitle.POST_REST;
    	}
		return null;
    }

    /**
     * Example: type 4 (PRE) returns "sbc_pre"; unknown codes return null, so a caller has to
     * handle a missing name.
     */
    public static String getSAction(int type) {
    	switch (type) {
    	case EditorActionType.ALARM: return EditorSMAction.ALARM;
    	case EditorActionType.DISASTER : return EditorSMAction.DISASTER;
    	case EditorActionType.NOTIFY: return EditorSMAction.NOTIFY;
    	case EditorActionType.PRE: return EditorSMAction.PRE;
    	case EditorActionType.PRE_REST: return EditorSMAction.PRE_REST;
    	case EditorActionType.POST: return EditorSMAction.POST;
    	case EditorActionType.POST_REST: return EditorSMAction.POST_REST;
    	}
		return null;
    }

}
