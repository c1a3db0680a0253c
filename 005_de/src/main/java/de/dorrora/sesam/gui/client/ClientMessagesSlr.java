/*
 * Builds and shows warning and information dialogs over the given dialog, each text joined from
 * strings looked up by key from LocalStrings, sometimes with a name or number in between. Every
 * method is static and stateless, so callers just invoke one when their own input checks fail or
 * an action needs notice; no fields are shared and no call order is required. Fragments are joined
 * without separators, so spaces and line breaks must come from the looked-up texts, except where a
 * newline key or literal newline is inserted.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.JXOptionPane;

public class ClientMessagesSlr {

    /**
     * Both the message and the title begin with the same looked-up prefix followed by itemName;
     * only the closing key differs between them, and the dialog uses the information type rather
     * than a warning.
     */
    public static void showParsErrMessage(SlrDialog slrDialog, String itemName) {

		JXOptionPane.showMessageDialog(slrDialog,
                LocalStrings.getString("ClientDialog.Title_Client_") + itemName + //$NON-NLS-1$
                LocalStrings.getString("ClientDialog.Text_Do_Not_Delete_Client"), //$NON-NLS-1$
                LocalStrings.getString("ClientDialog.Title_Client_") + itemName + //$NON-NLS-1$
                LocalStrings.getString("ClientDialog.Text_Permission_Denied"),  //$NON-NLS-1$
                    JXOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * The name sits between two looked-up texts, and the separate newline key is inserted twice so
     * the three sentences each start on their own line.
     */
    public static void showUpdateIsHandledMessage(SlrDialog slrDialog, String sName) {

		JXOptionPane.showMessageDialog(slrDialog,
                LocalStrings.getString("ClientDialog.Dialog_Update_Of_Client") + //$NON-NLS-1$
                    sName +
                    LocalStrings.getString("ClientDialog.Dialog_Newline") + //$NON-NLS-1$
                    LocalStrings.getString("ClientDialog.Dialog_Is_Handled_BY_Sesam_Server") + //$NON-NLS-1$
                    LocalStrings.getString("ClientDialog.Dialog_Newline") + //$NON-NLS-1$
                    LocalStrings.getString("ClientDialog.Dialog_More_Information_In_Protocol"), //$NON-NLS-1$
                LocalStrings.getString("ClientDialog.Dialog_Update_Clients"), //$NON-NLS-1$
                    JXOptionPane.INFORMATION_MESSAGE);
    }

	public static void showInactivateClientMessage(SlrDialog slrDialog) {

		JXOptionPane.showMessageDialog(slrDialog,
				LocalStrings.getString("ClientDialog.Dialog_Warning") +  //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Dialog_Client_Will_Be_Inactive") + //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Dialog_That_Means") + //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Dialog_Computer_Will_Not_Be_Saved") + //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Dialog_Assigned_In_A_Schedule"),  //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Dialog_Deactivate_Client"),  //$NON-NLS-1$
				JXOptionPane.WARNING_MESSAGE);
	}

	public static void showInvalidSTPDMessage(SlrDialog slrDialog) {

		JXOptionPane.showMessageDialog(slrDialog,
				LocalStrings.getString("ClientDialog.Invalid_Chars_In_Field") + //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.STPD_Options") +  //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Please_Correct_Port_Range"),  //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Check_Input"),  //$NON-NLS-1$
				JXOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Only the two numbers and the literal separator are not looked up; for lowerVal 5000 and
	 * upperVal 4000 the first line reads 5000 > 4000, then a newline precedes the correction hint.
	 * No check is made here that lowerVal really exceeds upperVal.
	 */
	public static void showInvalidRangeMessage(SlrDialog slrDialog, int lowerVal, int upperVal) {

		JXOptionPane.showMessageDialog(slrDialog,
				String.valueOf(lowerVal) +
				" > " + //$NON-NLS-1$
				String.valueOf(upperVal) + "\n" + //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Please_Correct_Port_Range"),  //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Check_Input"),  //$NON-NLS-1$
				JXOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Reuses the invalid-characters prefix and the Check_Input title of the STPD message, but
	 * names the listen port field and gives its own correction hint.
	 */
	public static void showInvalidPortMessage(SlrDialog slrDialog) {

		JXOptionPane.showMessageDialog(slrDialog,
				LocalStrings.getString("ClientDialog.Invalid_Chars_In_Field") + //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Listen_Port_.") +  //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Please_Correct_Port"),  //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Check_Input"),  //$NON-NLS-1$
				JXOptionPane.WARNING_MESSAGE);
	}

	/**
	 * The port number is converted with String.valueOf and placed between the label text and the
	 * range text, so a port of 4000 shows as 4000 with no grouping separators.
	 */
	public static void showPortInRangeMessage(SlrDialog slrDialog, int portVal) {

		JXOptionPane.showMessageDialog(slrDialog,
				LocalStrings.getString("ClientDialog.Listenport_") +  //$NON-NLS-1$
				String.valueOf(portVal) +
				LocalStrings.getString("ClientDialog.Is_In_PortRange_Of_the_STPD_Options") + //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Please_Correct_Port"),  //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Check_Input"),  //$NON-NLS-1$
				JXOptionPane.WARNING_MESSAGE);
	}

	public static void showInvalidCharsMessage(SlrDialog slrDialog) {

		JXOptionPane.showMessageDialog(slrDialog,
				LocalStrings.getString("ClientDialog.Invalid_Chars") +  //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Please_Correct"),  //$NON-NLS-1$
				LocalStrings.getString("ClientDialog.Check_Input"),  //$NON-NLS-1$
				JXOptionPane.WARNING_MESSAGE);
	}

     /**
      * Returns a fixed revision keyword string; it is package-private and reads no state.
      */
     String getCVSId()
	{
		return ("$Id: ClientMessagesSlr.java,v 1.5 2009/07/29 11:41:52 jdoe Exp $");
	}

}
