/*
 * Shows a modal legend dialog that pairs browser icons from CliBroIcons with their labels. Labels
 * come from CliBroStrings: most are localized through getString keys, some are fixed display
 * names, and two join a name with a localized suffix. The dialog is modal and show() is called at
 * the end of the constructor, so constructing it blocks the caller until the user closes the
 * legend.
 */
package de.dorrora.sesam.gui.client.browser;

import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

// modal dialog showing the legend of the browser icons
class CliBroInfo extends JDialog
{
    private static final long serialVersionUID = 8699561218415115956L;
    CliBroDialog caller;

    /**
     * Constructor for the legend dialog with the given parent.
     * 
     * @param parent the parent owning this dialog
     */
    public CliBroInfo(CliBroDialog caller, JDialog parent, String title)
    {
	// The true argument makes the dialog modal, owned by parent, so input to the parent is blocked
	// while the legend is open.
	super(parent, title, true);
	
	this.caller = caller;
	
	// fill the cells with legend strings
	int iElements = 18;
	// With iElements 18 the grid is 9 rows by 2 columns. Labels fill it row by row, left cell then
	// right cell, in the order they are added below.
	getContentPane().setLayout(new GridLayout(iElements/2, 2));
	// Initial size is 300 by 18 / 2 * 16 = 144 pixels.
	setSize(300, iElements / 2 * 16);
	setResizable(true);
	Point parloc = parent.getLocation();
	// Places the legend 60 pixels right of and below the parent's top-left corner. For example, a
	// parent at (100, 50) puts the legend at (160, 110).
	setLocation(parloc.x + 60, parloc.y + 60);
	getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_client"),
				     CliBroIcons.ICON_COMPUTER, SwingConstants.LEFT));
	getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_win32_drive"),
				     CliBroIcons.ICON_DISK, SwingConstants.LEFT));
	getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_dir"),
				     CliBroIcons.ICON_FOLDER, SwingConstants.LEFT));
	getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_file"),
				     CliBroIcons.ICON_FILE, SwingConstants.LEFT));
	getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_link"), 
				     CliBroIcons.ICON_FILELINK, SwingConstants.LEFT));
	getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_netdrive"), 
				     CliBroIcons.ICON_MOUNT, SwingConstants.LEFT));
	getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_win32_cdrom"), 
				     CliBroIcons.ICON_CDROM, SwingConstants.LEFT));
	getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_socket"), 
				     CliBroIcons.ICON_SOCKET, SwingConstants.LEFT));
	getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_pipe"), 
				     CliBroIcons.ICON_PIPE, SwingConstants.LEFT));
	getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_char"), 
				     CliBroIcons.ICON_BLOCKDEV, SwingConstants.LEFT));
	getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_database"), 
				     CliBroIcons.ICON_DB, SwingConstants.LEFT));
	getContentPane().add(new JLabel(CliBroStrings.DB_SLOX, 
				     CliBroIcons.ICON_DBSLOX, SwingConstants.LEFT));
	getContentPane().add(new JLabel(CliBroStrings.DB_DOCU, 
				     CliBroIcons.ICON_DBDOCU, SwingConstants.LEFT));
	// The data-source name and the localized suffix are concatenated directly; any space between
	// them must come from the resource text.
	getContentPane().add(new JLabel(CliBroStrings.DB_MYSQL + 
					   CliBroStrings.getString("CliBroDialog.Text_icon_db"), 
					   CliBroIcons.ICON_DBMYSQL, SwingConstants.LEFT));
	getContentPane().add(new JLabel(CliBroStrings.DB_POSTGRES + 
					   CliBroStrings.getString("CliBroDialog.Text_icon_db"), 
					   CliBroIcons.ICON_DBPOSTGRES, SwingConstants.LEFT));
	getContentPane().add(new JLabel(CliBroStrings.DB_ESX, 
				     CliBroIcons.ICON_DBESX, SwingConstants.LEFT));
	getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_esx"),
				     CliBroIcons.ICON_VIRTUAL_MACHINE, 
				     SwingConstants.LEFT));
	// Sizes the window to the preferred size of the label grid before it is shown.
	pack();
	// Because the dialog is modal, this call does not return until the legend is closed, so the
	// constructor only finishes after that.
	this.show();
    }
}
