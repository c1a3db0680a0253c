/*
 * Builds and shows, entirely inside the constructor, a modal legend that pairs each tree icon with
 * its label. Labels come from the resource strings, except the database names, which are fixed
 * CliBroStrings constants. They are laid out in a two-column grid placed down and right of the
 * owner. Because the dialog is modal, show() blocks, so the constructor only returns after the
 * user closes the legend.
 */
package de.dorrora.sesam.gui.client.browser;

import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Legend with Icons
 */
class CliBroInfo extends JDialog {

	private static final long serialVersionUID = 8699561218415115956L;

	// declare external classes
	CliBroDialog caller;

	public CliBroInfo(final CliBroDialog caller, final JDialog owner,final String title) {
		super(owner, title, true);

		this.caller = caller;

		// add new elements
		int iElements = 18;
		// build screen
		getContentPane().setLayout(new GridLayout(iElements / 2, 2));

		// Sizes the dialog as 9 rows of 16 pixels, giving 300 by 144, though pack() below replaces
		// this with the preferred size. iElements must equal the 18 labels added below. GridLayout
		// with a nonzero row count derives the columns itself, so a 19th label over 9 rows would
		// produce 3 columns.
		setSize(300, iElements / 2 * 16);

		setResizable(true);

		// set next posistion
		final Point parloc = owner.getLocation();
		// Places the legend 60 pixels right of and 60 pixels below the owner's top-left corner.
		setLocation(parloc.x + 60, parloc.y + 60);

		getContentPane()
				.add(new JLabel(CliBroStrings
						.getString("CliBroDialog.Text_icon_client"),
						CliBroIcons.ICON_COMPUTER, SwingConstants.LEFT));
		getContentPane().add(
				new JLabel(CliBroStrings
						.getString("CliBroDialog.Text_icon_win32_drive"),
						CliBroIcons.ICON_DISK, SwingConstants.LEFT));
		getContentPane()
				.add(new JLabel(CliBroStrings
						.getString("CliBroDialog.Text_icon_dir"),
						CliBroIcons.ICON_FOLDER, SwingConstants.LEFT));
		getContentPane()
				.add(new JLabel(CliBroStrings
						.getString("CliBroDialog.Text_icon_file"),
						CliBroIcons.ICON_FILE, SwingConstants.LEFT));
		getContentPane()
				.add(new JLabel(CliBroStrings
						.getString("CliBroDialog.Text_icon_link"),
						CliBroIcons.ICON_FILELINK, SwingConstants.LEFT));
		getContentPane().add(
				new JLabel(CliBroStrings
						.getString("CliBroDialog.Text_icon_netdrive"),
						CliBroIcons.ICON_MOUNT, SwingConstants.LEFT));
		getContentPane().add(
				new JLabel(CliBroStrings
						.getString("CliBroDialog.Text_icon_win32_cdrom"),
						CliBroIcons.ICON_CDROM, SwingConstants.LEFT));
		getContentPane()
				.add(new JLabel(CliBroStrings
						.getString("CliBroDialog.Text_icon_socket"),
						CliBroIcons.ICON_SOCKET, SwingConstants.LEFT));
		getContentPane()
				.add(new JLabel(CliBroStrings
						.getString("CliBroDialog.Text_icon_pipe"),
						CliBroIcons.ICON_PIPE, SwingConstants.LEFT));
		// The character-device row shows ICON_BLOCKDEV, which uses the same image file as
		// ICON_CHARDEV.
		getContentPane()
				.add(new JLabel(CliBroStrings
						.getString("CliBroDialog.Text_icon_char"),
						CliBroIcons.ICON_BLOCKDEV, SwingConstants.LEFT));
		getContentPane().add(
				new JLabel(CliBroStrings
						.getString("CliBroDialog.Text_icon_database"),
						CliBroIcons.ICON_DB, SwingConstants.LEFT));
		// Database rows use the fixed names from CliBroStrings, which are not translated.
		getContentPane().add(
				new JLabel(CliBroStrings.DB_SLOX, CliBroIcons.ICON_DBSLOX,
						SwingConstants.LEFT));
		getContentPane().add(
				new JLabel(CliBroStrings.DB_DOCU, CliBroIcons.ICON_DBDOCU,
						SwingConstants.LEFT));
		// The MySQL and PostgreSQL rows append a localized suffix to the fixed name. The other
		// database rows show the name alone.
		getContentPane().add(
				new JLabel(CliBroStrings.DB_MYSQL
						+ CliBroStrings
								.getString("CliBroDialog.Text_icon_db"),
						CliBroIcons.ICON_DBMYSQL, SwingConstants.LEFT));
		getContentPane()
				.add(new JLabel(CliBroStrings.DB_POSTGRES
						+ CliBroStrings
								.getString("CliBroDialog.Text_icon_db"),
						CliBroIcons.ICON_DBPOSTGRES, SwingConstants.LEFT));
		getContentPane().add(
				new JLabel(CliBroStrings.DB_ESX, CliBroIcons.ICON_DBESX,
						SwingConstants.LEFT));
		getContentPane()
				.add(new JLabel(CliBroStrings
						.getString("CliBroDialog.Text_icon_esx"),
						CliBroIcons.ICON_VIRTUAL_MACHINE, SwingConstants.LEFT));
		getContentPane().add(
				new JLabel(CliBroStrings
						.getString("CliBroDialog.Text_icon_bsr"),
						CliBroIcons.ICON_BARE_SYSTEM_RECOVERY,
						SwingConstants.LEFT));

		// pack() runs before show() so the dialog opens at the size its labels need.
		pack();
		show();
	}

}
