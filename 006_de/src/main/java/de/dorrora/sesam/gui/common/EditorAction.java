/*
 * Maps an editor action type, given as one of the int codes in EditorActionType, to the values the
 * editor needs for it: a localized window title through I18n, an EditorSMAction string constant,
 * or a localized title for the pre/post interface. Every method switches on the same codes and
 * returns null for any code it does not handle.
 */
package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.common.text.I18n;

/**
 * Utilities for requests about the action type (see {@link EditorActionType}) of the editor
 */
public class EditorAction {

	/**
	 * Get the title String according to the action type from EditorActionType
	 */
	public static String getEditorTitle(int type) {
		// Any code outside 1 to 8 (for example 0) falls to default and yields null, so callers
		// must check the title before using it.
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
		case EditorActionType.PRE_TASK_GROUP :
			return I18n.get("EditorTitle.Pre_Task_Group");
		default:
			return null;
		}
	}
	
	/**
	 * Returns a constant (see {@link EditorSMAction}) according to the action type from EditorActionType
	 */
	public static String getSAction(int type) {
		// Keeps the same case order as getEditorTitle, so a new action type needs a case added in
		// both switches and a constant in both interfaces.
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
		case EditorActionType.PRE_TASK_GROUP :
			return EditorSMAction.PRE_TASK_GROUP;
		default:
			return null;
		}
	}
	
	/**
	 * Returns the title for the Open Pre/Post Interface according to the action type from EditorActionType
	 */
	public static Object getTitleInterface(int type) {
		// PRE_REST, POST_REST and the other non-PRE/POST codes also reach default, so for example
		// 5 returns null here even though it has an editor title.
		switch (type) {
		case EditorActionType.PRE:
			return I18n.get("SelectClient.Title_Pre_Interface");
		case EditorActionType.POST:
			return I18n.get("SelectClient.Title_Post_Interface");
		default:
			return null;
		}
	}
	
	/**
	 * The codes 1 to 8 are distinct, since each serves as a separate case label in the switches
	 * above.
	 */
	public static interface EditorActionType{
		final static int ALARM = 1;
		final static int DISASTER = 2;
		final static int NOTIFY = 3;
		final static int PRE = 4;
		final static int PRE_REST = 5;
		final static int POST = 6;
		final static int POST_REST = 7;
		final static int PRE_TASK_GROUP = 8;
	}
	
	/**
	 * Each constant pairs by name with the EditorActionType code that getSAction translates into
	 * it.
	 */
	public static interface EditorSMAction{
		final static String ALARM = "sm_alarm";
		final static String DISASTER = "sm_disaster";
		final static String NOTIFY = "sm_notify";
		final static String PRE = "sbc_pre";
		final static String PRE_REST = "sbc_restore_pre";
		final static String POST = "sbc_post";
		final static String POST_REST = "sbc_restore_post";
		final static String PRE_TASK_GROUP = "sm_pre_event_group";
	}
	
}
