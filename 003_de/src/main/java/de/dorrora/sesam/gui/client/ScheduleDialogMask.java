/*
 * Subclass of ScheduleDialog that adds no behaviour of its own: it passes every constructor
 * argument unchanged to the superclass and only supplies its own revision id string.
 */
package de.dorrora.sesam.gui.client;

public class ScheduleDialogMask extends ScheduleDialog {
	private static final long serialVersionUID = 1L;

	public ScheduleDialogMask(Frame parent, String sTitle, String dialogType, String selectedIconName, String selectedItemName, String selectedID, TabTree panel, LocalDBConns dbConnection) {
		super(parent, sTitle, dialogType, selectedIconName, selectedItemName, selectedID,panel, dbConnection);
	}

	public String getCVSId() { return("$Id: ScheduleDialogMask.java,v 1.12 2007/03/01 11:22:26 devuser Exp $"); }

}
