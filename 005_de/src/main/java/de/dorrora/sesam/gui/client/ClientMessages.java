/*
 * Static helpers that each open one message dialog over a ClientDialog, with text joined from
 * LocalStrings keys and, where given, the client key or name or port numbers passed in. Nothing is
 * checked or returned here: callers decide that an input is wrong and then call the matching
 * method.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.JXOptionPane;

public class ClientMessages {

	/**
	 * Both the text and the heading start with the Title_Client_ string followed by clientKey. The
	 * text then ends with the Do_Not_Delete_Client string and the heading with Permission_Denied,
	 * and the dialog is shown as information.
	 */
	public static void showParsErrMessage(ClientDialog parent, String clientKey) {
		JXOptionPane.showMessageDialog(
			parent,
			LocalStrings.getString("ClientDialog.Title_Client_") + clientKey + LocalStrings.getString("ClientDialog.Text_Do_Not_Delete_Client"), //$NON-NLS-1$
			LocalStrings.getString("ClientDialog.Title_Client_") + clientKey + LocalStrings.getString("ClientDialog.Text_Permission_Denied") //$NON-NLS-1$ //$NON-NLS-2$
				, JXOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * The name is wrapped in single quotes, and Dialog_Newline strings split the text into three
	 * parts, so a kName of backup01 appears as 'backup01' after the update prefix.
	 */
	public static void showUpdateIsHandledMessage(ClientDialog parent, String kName) {
		JXOptionPane.showMessageDialog(
			parent,
			LocalStrings.getString("ClientDialog.Dialog_Update_Of_Client_") + "'" + kName + "'" + LocalStrings.getString("ClientDialog.Dialog_Newline") + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				LocalStrings.getString("ClientDialog.Dialog_Is_Handled_BY_Sesam_Server") + LocalStrings.getString("ClientDialog.Dialog_Newline") + LocalStrings.getString("ClientDialog.Dialog_More_Information_In_Protocol"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			LocalStrings.getString("ClientDialog.Dialog_Update_Clients"),
				JXOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Takes no client data: the warning text is always the same five strings joined in a fixed
	 * order, with Deactivate_Client as heading.
	 */
	public static void showInactivateClientMessage(ClientDialog parent) {
		JXOptionPane.showMessageDialog(
			parent,
			LocalStrings.getString("ClientDialog.Dialog_Warning") + LocalStrings.getString("ClientDialog.Dialog_Client_Will_Be_Inactive") + //$NON-NLS-1$ //$NON-NLS-2$
				LocalStrings.getString("ClientDialog.Dialog_That_Means") + //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Dialog_Computer_Will_Not_Be_Saved") + //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Dialog_Assigned_In_A_Schedule"), //$NON-NLS-1$
			LocalStrings.getString("ClientDialog.Dialog_Deactivate_Client"), JXOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
	}

	public static void showInvalidSTPDMessage(ClientDialog parent) {
		JXOptionPane.showMessageDialog(
			parent,
			LocalStrings.getString("ClientDialog.Invalid_Chars_In_Field") + LocalStrings.getString("ClientDialog.STPD_Options") + LocalStrings.getString("ClientDialog.Please_Correct_Port_Range"), LocalStrings.getString("ClientDialog.Check_Input"), JXOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Only formats the two ports and does not compare them. With fromPort 7000 and toPort 6000 the
	 * text begins 7000 > 6000, followed by a newline string and the request to correct the range.
	 */
	public static void showInvalidRangeMessage(ClientDialog parent, int fromPort, int toPort) {
		JXOptionPane.showMessageDialog(
			parent,
			fromPort + " > " + toPort + LocalStrings.getString("ClientDialog.Dialog_Newline") + LocalStrings.getString("ClientDialog.Please_Correct_Port_Range"), LocalStrings.getString("ClientDialog.Check_Input"),JXOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static void showInvalidPortMessage(ClientDialog parent) {
		JXOptionPane.showMessageDialog(
			parent,
			LocalStrings.getString("ClientDialog.Invalid_Chars_In_Field") + LocalStrings.getString("ClientDialog.Listen_Port_.") + LocalStrings.getString("ClientDialog.Please_Correct_Port"), LocalStrings.getString("ClientDialog.Check_Input"), JXOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * edPort is printed between the Listenport_ prefix and the text saying it lies in the STPD
	 * port range.
	 */
	public static void showPortInRangeMessage(ClientDialog parent, int edPort) {
		JXOptionPane.showMessageDialog(
			parent,
			LocalStrings.getString("ClientDialog.Listenport_") + edPort //$NON-NLS-1$
				+ LocalStrings.getString("ClientDialog.Is_In_PortRange_Of_the_STPD_Options") + LocalStrings.getString("ClientDialog.Please_Correct_Port"), LocalStrings.getString("ClientDialog.Check_Input"), JXOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static void showInvalidCharsMessage(ClientDialog parent) {
		JXOptionPane.showMessageDialog(
			parent,LocalStrings.getString("ClientDialog.Invalid_Chars") //$NON-NLS-1$
						 + LocalStrings.getString("ClientDialog.Please_Correct"), LocalStrings.getString("ClientDialog.Check_Input"), JXOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Returns a fixed revision keyword string; it takes no input and is visible only inside this
	 * package.
	 */
	String getCVSId() {
		return "$Id: ClientMessages.java,v 1.5 2012/04/18 13:35:56 dev1 Exp $"; //$NON-NLS-1$
	}
}
