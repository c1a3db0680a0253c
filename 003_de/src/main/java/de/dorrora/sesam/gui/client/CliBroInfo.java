/*
 * Modal legend dialog that lists each tree icon beside its description in a single-column grid.
 * The constructor builds, positions and shows it.
 */
package de.dorrora.sesam.gui.client;

import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JLabel;

class CliBroInfo extends JDialog {
	public CliBroInfo(JDialog owner, String title) {
		super(owner, title, true);
		// Both the grid's row count and the window height come from elements: 14 rows at 16 pixels
		// each give a height of 224.
		int elements = 14;
		getContentPane().setLayout(new GridLayout(elements, 1));
		setSize(300, elements * 16);
		setResizable(true);
		Point point = owner.getLocation();
		// Places the dialog 60 pixels right of and below its owner's top-left corner.
		setLocation(point.x + 60, point.y + 60);
		// Alignment 2 is SwingConstants.LEFT, so each icon and its text sit flush left in the row.
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_client"), CliBroDialog.ICON_COMPUTER, 2));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_win32_drive"), CliBroDialog.ICON_DISK, 2));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_dir"), CliBroDialog.ICON_FOLDER, 2));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_file"), CliBroDialog.ICON_FILE, 2));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_link"), CliBroDialog.ICON_FILELINK, 2));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_netdrive"), CliBroDialog.ICON_MOUNT, 2));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_win32_cdrom"), CliBroDialog.ICON_CDROM, 2));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_socket"), CliBroDialog.ICON_SOCKET, 2));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_pipe"), CliBroDialog.ICON_PIPE, 2));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_char"), CliBroDialog.ICON_BLOCKDEV, 2));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_database"), CliBroDialog.ICON_DB, 2));
		// These two rows use the dialog's name constants as their text, with no localized string.
		getContentPane().add(new JLabel(CliBroDialog.DB_SLOX, CliBroDialog.ICON_DBSLOX, 2));
		getContentPane().add(new JLabel(CliBroDialog.DB_DOCU, CliBroDialog.ICON_DBDOCU, 2));
		// The last two rows add the shared localized suffix to a name constant.
		getContentPane().add(new JLabel((new StringBuffer()).append(CliBroDialog.DB_MYSQL).append(CliBroStrings.getString("CliBroDialog.Text_icon_db")).toString(), CliBroDialog.ICON_DBMYSQL, 2));
		getContentPane().add(new JLabel((new StringBuffer()).append(CliBroDialog.DB_POSTGRES).append(CliBroStrings.getString("CliBroDialog.Text_icon_db")).toString(), CliBroDialog.ICON_DBPOSTGRES, 2));
		// show() on a modal dialog blocks until the dialog is closed, so the constructor returns
		// only after the user dismisses it.
		show();
		new CliBroInfo$1(this);
	}
}
