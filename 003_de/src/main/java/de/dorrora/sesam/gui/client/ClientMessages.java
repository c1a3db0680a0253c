/*
 * Shows the client dialog's warning and information boxes. Each static method joins localized
 * strings looked up by key and passes message, title and an integer message type to
 * JXOptionPane.showMessageDialog, with the given ClientDialog as owner. The methods share no state
 * and can be called in any order. Spacing between fragments must come from the localized texts
 * themselves, because the code adds none apart from the Dialog_Newline key and the newline in the
 * range message.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.JXOptionPane;

@SuppressWarnings("unused")
public class ClientMessages
{
    /**
     * Message and title both start with the client-title text followed by itemName. The message
     * then adds the do-not-delete text and the title adds the permission-denied text. Type 1 is
     * passed here, where the input checks below pass 2.
     */
    public static void showParsErrMessage(ClientDialog dlg, String itemName)
    {
        JXOptionPane.showMessageDialog(dlg,
                LocalStrings.getString("ClientDialog.Title_Client") + itemName  //$NON-NLS-1$
                        + LocalStrings.getString("ClientDialog.Text_Do_Not_Delete_Client"), //$NON-NLS-1$
                        LocalStrings.getString("ClientDialog.Title_Client") + itemName  //$NON-NLS-1$
                        + LocalStrings.getString("ClientDialog.Text_Permission_Denied"), //$NON-NLS-1$
                        1);
    }

    /**
     * sName is placed right after the update-of-client fragment, and the two Dialog_Newline
     * lookups put each of the last two sentences on its own line.
     */
    public static void showUpdateIsHandledMessage(ClientDialog dlg, String sName)
    {
        JXOptionPane.showMessageDialog(dlg,
                LocalStrings.getString("ClientDialog.Dialog_Update_Of_Client") //$NON-NLS-1$
                + sName
                + LocalStrings.getString("ClientDialog.Dialog_Newline") //$NON-NLS-1$
                + LocalStrings.getString("ClientDialog.Dialog_Is_Handled_BY_Sesam_Server") //$NON-NLS-1$
                + LocalStrings.getString("ClientDialog.Dialog_Newline") //$NON-NLS-1$
                + LocalStrings.getString("ClientDialog.Dialog_More_Information_In_Protocol"),  //$NON-NLS-1$
                LocalStrings.getString("ClientDialog.Dialog_Update_Clients"), 1); //$NON-NLS-1$
    }

    /**
     * The five fragments are joined without separators, so the warning's wording and layout depend
     * wholly on the localized texts.
     */
    public static void showInactivateClientMessage(ClientDialog dlg)
    {
        JXOptionPane.showMessageDialog(dlg,
                LocalStrings.getString("ClientDialog.Dialog_Warning") //$NON-NLS-1$
                +LocalStrings.getString("ClientDialog.Dialog_Client_Will_Be_Inactive") //$NON-NLS-1$
                +LocalStrings.getString("ClientDialog.Dialog_That_Means") //$NON-NLS-1$
                +LocalStrings.getString("ClientDialog.Dialog_Computer_Will_Not_Be_Saved") //$NON-NLS-1$
                +LocalStrings.getString("ClientDialog.Dialog_Assigned_In_A_Schedule"), //$NON-NLS-1$
                LocalStrings.getString("ClientDialog.Dialog_Deactivate_Client"), 2); //$NON-NLS-1$
    }

    /**
     * Shares the invalid-characters prefix and the Check_Input title with showInvalidPortMessage;
     * only the middle fragment naming the field and the closing request differ.
     */
    public static void showInvalidSTPDMessage(ClientDialog dlg)
    {
        JXOptionPane.showMessageDialog(dlg,
                LocalStrings.getString("ClientDialog.Invalid_Chars_In_Field") //$NON-NLS-1$
                + LocalStrings.getString("ClientDialog.STPD_Options") //$NON-NLS-1$
                + LocalStrings.getString("ClientDialog.Please_Correct_Port_Range"), //$NON-NLS-1$
                LocalStrings.getString("ClientDialog.Check_Input"), 2); //$NON-NLS-1$
    }

    /**
     * The first line is built from the raw numbers, e.g. lowerVal 5000 and upperVal 4000 give
     * "5000 > 4000", then a newline and the correct-the-range text. The values are only shown
     * here, never compared.
     */
    public static void showInvalidRangeMessage(ClientDialog dlg, int lowerVal, int upperVal)
    {
        JXOptionPane.showMessageDialog(dlg,
                String.valueOf(lowerVal) + " > " + String.valueOf(upperVal) + "\n" //$NON-NLS-1$
                        + LocalStrings.getString("ClientDialog.Please_Correct_Port_Range"), //$NON-NLS-1$
                        LocalStrings.getString("ClientDialog.Check_Input"), 2); //$NON-NLS-1$
    }

    public static void showInvalidPortMessage(ClientDialog dlg)
    {
        JXOptionPane.showMessageDialog(dlg,
                LocalStrings.getString("ClientDialog.Invalid_Chars_In_Field") //$NON-NLS-1$
                + LocalStrings.getString("ClientDialog.Listen_Port_.") //$NON-NLS-1$
                + LocalStrings.getString("ClientDialog.Please_Correct_Port"), //$NON-NLS-1$
                LocalStrings.getString("ClientDialog.Check_Input"), 2); //$NON-NLS-1$
    }

    /**
     * portVal is inserted in decimal between the listen-port label and the in-STPD-range text,
     * e.g. 11001 yields label, "11001", that text and then the correct-port request.
     */
    public static void showPortInRangeMessage(ClientDialog dlg, int portVal)
    {
        JXOptionPane.showMessageDialog(dlg,
                LocalStrings.getString("ClientDialog.Listenport") //$NON-NLS-1$
                + String.valueOf(portVal)
                + LocalStrings.getString("ClientDialog.Is_In_PortRange_Of_the_STPD_Options") //$NON-NLS-1$
                + LocalStrings.getString("ClientDialog.Please_Correct_Port"), //$NON-NLS-1$
                LocalStrings.getString("ClientDialog.Check_Input"), 2); //$NON-NLS-1$
    }

    public static void showInvalidCharsMessage(ClientDialog dlg)
    {
        JXOptionPane.showMessageDialog(dlg,
                LocalStrings.getString("ClientDialog.Invalid_Chars") //$NON-NLS-1$
                + LocalStrings.getString("ClientDialog.Please_Correct"), //$NON-NLS-1$
                LocalStrings.getString("ClientDialog.Check_Input"), 2); //$NON-NLS-1$
    }

    /**
     * Returns a fixed revision-keyword literal unchanged; it is neither looked up nor localized.
     */
    String getCVSId()
    {
        return "$Id: ClientMessages.java,v 1.2 2008/12/10 15:20:54 dev1 Exp $";
    }
}
