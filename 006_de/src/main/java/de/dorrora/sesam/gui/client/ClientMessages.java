/*
 * Static helpers that each open one modal message dialog owned by the given ClientDialog, with all
 * texts looked up through I18n. Most messages join two localized strings: one naming the problem
 * and one asking the user to correct the input. The dialogs show either an information or a
 * warning icon. The class holds no state, so the helpers can be called in any order.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JXOptionPane;

public class ClientMessages {

	/**
	 * Both the message and the title receive item_name as their substitution argument.
	 */
	public static void showParsErrMessage(ClientDialog clientDialog, String item_name)
	{
		JXOptionPane.showMessageDialog(clientDialog,
				I18n.get("ClientDialog.TextClientIsSesamServerDoNotDelete", item_name),
				I18n.get("ClientDialog.TextPermissionDeniedDeleteClient",item_name),
				JXOptionPane.INFORMATION_MESSAGE);
	}

	public static void showClientAccessCheckMessage(ClientDialog clientDialog, String sName) {
		// sName goes only into the message; the title takes no argument.
		JXOptionPane.showMessageDialog(clientDialog,
				I18n.get("ClientDialog.Dialog.ClientAccessCheck", sName),
				I18n.get("ClientDialog.Dialog.ClientAccess"),
				JXOptionPane.INFORMATION_MESSAGE);
	}

	public static void showInvalidSTPDMessage(ClientDialog clientDialog) {
		// Uses the same InvalidChars key as showInvalidPortMessage, passing 1 plus the localized
		// STPD options label, then appends the port-range correction request.
		JXOptionPane.showMessageDialog(clientDialog,
			I18n.get("ClientDialog.InvalidChars", 1, I18n.get("ClientDialog.Label.StpdOptions"))+
			I18n.get("ClientDialog.PleaseCorrectPortRange"),
			I18n.get("ClientDialog.CheckInput"),
			JXOptionPane.WARNING_MESSAGE);
	}

	/**
	 * The two numbers reach the GreaterThan text in the order pnrMin, pnrMax, and the port-range
	 * correction text is appended to it.
	 */
	public static void showInvalidRangeMessage(ClientDialog clientDialog, int pnrMin, int pnrMax) {
		JXOptionPane.showMessageDialog(clientDialog,
			I18n.get("Compare.GreaterThan", pnrMin, pnrMax)+
            I18n.get("ClientDialog.PleaseCorrectPortRange"),
			I18n.get("ClientDialog.CheckInput"),
			JXOptionPane.WARNING_MESSAGE);
	}

	public static void showInvalidPortMessage(ClientDialog clientDialog) {
		JXOptionPane.showMessageDialog(clientDialog,
			I18n.get("ClientDialog.InvalidChars", 1,  I18n.get("ClientDialog.Message.ListenPort"))+
			I18n.get("ClientDialog.PleaseCorrectPort"),
			I18n.get("ClientDialog.CheckInput"),
			JXOptionPane.WARNING_MESSAGE);
	}

	public static void showPortInRangeMessage(ClientDialog clientDialog, int pnr) {
		JXOptionPane.showMessageDialog(clientDialog,
			I18n.get("ClientDialog.IsInPortRangeOfTheStpdOptions ", pnr)+
			I18n.get("ClientDialog.PleaseCorrectPort"),
			I18n.get("ClientDialog.CheckInput"),
			JXOptionPane.WARNING_MESSAGE);
	}

	public static void showInvalidCharsMessage(ClientDialog clientDialog) {
		// Here InvalidChars gets only 0 and no field label, followed by the general correction
		// request.
		JXOptionPane.showMessageDialog(clientDialog,
				I18n.get("ClientDialog.InvalidChars", 0)+
				I18n.get("ClientDialog.PleaseCorrect"),
				I18n.get("ClientDialog.CheckInput"),
				JXOptionPane.WARNING_MESSAGE);
	}

	public static void showInvalidCharMessage(ClientDialog clientDialog, char found, char expected) {
		// The found and expected characters are formatted into the text in that order; the dialog
		// uses the Hint title with a warning icon.
		String message = I18n.get("ClientDialog.NotAllowedChar", found, expected);
		JXOptionPane.showMessageDialog(clientDialog, message, I18n.get("ClientDialog.Hint"), JXOptionPane.WARNING_MESSAGE);
	}

}
