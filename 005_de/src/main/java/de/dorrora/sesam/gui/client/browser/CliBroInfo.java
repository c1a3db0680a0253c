/*
 * Shows a modal legend that pairs browser icons with text labels, most of them looked up through
 * CliBroStrings. The labels are laid out in a two-column grid placed below and to the right of the
 * owner dialog.
 */
package de.dorrora.sesam.gui.client.browser;

import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JLabel;

class CliBroInfo extends JDialog {
	private static final long serialVersionUID = 8699561218415115956L;
	CliBroDialog caller;

	public CliBroInfo(CliBroDialog caller, JDialog owner, String title) {
		// Modal, so the closing show() call blocks and the constructor returns only after the user
		// dismisses the legend.
		super(owner, title, true);

		this.caller = caller;
		// 18 cells give a 9 by 2 grid, and 17 labels are added, so the last cell stays empty. With
		// 9 fixed rows, a 19th label would make GridLayout add a third column.
		int iElements = 18;

		getContentPane().setLayout(new GridLayout(iElements / 2, 2));
		// Sets 300 by 144 pixels (18 / 2 * 16), but pack() later resizes the dialog to the labels'
		// preferred sizes, replacing this size before the dialog appears.
		setSize(300, iElements / 2 * 16);
		setResizable(true);
		Point parloc = owner.getLocation();
		// Places the legend 60 pixels right of and below the owner's top-left corner, so the owner
		// must already be positioned.
		setLocation(parloc.x + 60, parloc.y + 60);

		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_client"), CliBroIcons.ICON_COMPUTER, JLabel.LEFT));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_win32_drive"), CliBroIcons.ICON_DISK, JLabel.LEFT));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_dir"), CliBroIcons.ICON_FOLDER, JLabel.LEFT));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_file"), CliBroIcons.ICON_FILE, JLabel.LEFT));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_link"), CliBroIcons.ICON_FILELINK, JLabel.LEFT));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_netdrive"), CliBroIcons.ICON_MOUNT, JLabel.LEFT));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_win32_cdrom"), CliBroIcons.ICON_CDROM, JLabel.LEFT));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_socket"), CliBroIcons.ICON_SOCKET, JLabel.LEFT));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_pipe"), CliBroIcons.ICON_PIPE, JLabel.LEFT));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_char"), CliBroIcons.ICON_BLOCKDEV, JLabel.LEFT));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_database"), CliBroIcons.ICON_DB, JLabel.LEFT));
		// These labels are literal text, and the two after them append a localized suffix directly
		// to a literal name.
		getContentPane().add(new JLabel("SuSE Linux Openexchange Server", CliBroIcons.ICON_DBSLOX, JLabel.LEFT));
		getContentPane().add(new JLabel("Documentum", CliBroIcons.ICON_DBDOCU, JLabel.LEFT));
		getContentPane().add(new JLabel("MySQL" + CliBroStrings.getString("CliBroDialog.Text_icon_db"), CliBroIcons.ICON_DBMYSQL, JLabel.LEFT));
		getContentPane().add(new JLabel("PostgreSQL" + CliBroStrings.getString("CliBroDialog.Text_icon_db"), CliBroIcons.ICON_DBPOSTGRES, JLabel.LEFT));
		getContentPane().add(new JLabel("ESX Server", CliBroIcons.ICON_DBESX, JLabel.LEFT));
		getContentPane().add(new JLabel(CliBroStrings.getString("CliBroDialog.Text_icon_esx"), CliBroIcons.ICON_VIRTUAL_MACHINE, JLabel.LEFT));

		pack();
		show();
	}

}
