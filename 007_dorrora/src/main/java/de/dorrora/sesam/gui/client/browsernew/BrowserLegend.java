/*
 * Shows a modal legend dialog that pairs each browser row icon with its label text, one JLabel per
 * pair, in a grid placed near its owner dialog. All of the work happens in the constructor: it
 * sets the layout and adds the labels in a fixed order. It then packs and shows the dialog.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.gui.client.browsernew.rowtypes.CliBroIcons;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.CliBroStrings;

import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class BrowserLegend extends JDialog {

	private static final long serialVersionUID = 8699561218415115956L;

	public BrowserLegend(JDialog owner, String title) {
		super(owner, title, true);

		// With 17 rows fixed, GridLayout derives the column count from the number of cells: the 49
		// labels below give ceil(49/17) = 3 columns, filled left to right, row by row.
		getContentPane().setLayout(new GridLayout(17, 3));

		// pack() at the end replaces this size with the grid's preferred size.
		setSize(300, 272);
		setResizable(true);

		// Opens 60 pixels right of and 40 pixels below the owner's top-left corner; a null owner
		// would throw here.
		Point p = owner.getLocation();
		setLocation(p.x + 60, p.y + 40);

		// The call order is the reading order in the grid, and each call adds one cell. Adding or
		// removing a line shifts every later entry and can change the column count.
		addLabel(CliBroStrings.LABEL_FOLDER, CliBroIcons.ICON_FOLDER);
		addLabel(CliBroStrings.LABEL_FILE, CliBroIcons.ICON_FILE);
		addLabel(CliBroStrings.LABEL_FILE_LINK, CliBroIcons.ICON_FILELINK);
		addLabel(CliBroStrings.LABEL_MOUNT, CliBroIcons.ICON_MOUNT);
		addLabel(CliBroStrings.LABEL_CDROM, CliBroIcons.ICON_CDROM);
		addLabel(CliBroStrings.LABEL_SOCKET, CliBroIcons.ICON_SOCKET);
		addLabel(CliBroStrings.LABEL_PIPE, CliBroIcons.ICON_PIPE);
		addLabel(CliBroStrings.LABEL_BLOCKDEV, CliBroIcons.ICON_BLOCKDEV);
		addLabel(CliBroStrings.LABEL_DB, CliBroIcons.ICON_DB);
		addLabel("SuSE Linux Openexchange Server", CliBroIcons.ICON_DBSLOX);
		addLabel("Documentum", CliBroIcons.ICON_DBDOCU);
		addLabel("MySQL", CliBroIcons.ICON_DBMYSQL);
		addLabel("PostgreSQL", CliBroIcons.ICON_DBPOSTGRES);
		addLabel("ESX Server", CliBroIcons.ICON_DBESX);

		addLabel(CliBroStrings.LABEL_VIRTUAL_MACHINE,CliBroIcons.ICON_VIRTUAL_MACHINE);
		addLabel("BSR_Windows", CliBroIcons.ICON_BARE_SYSTEM_RECOVERY);

		addLabel(CliBroStrings.LABEL_CHAR, CliBroIcons.ICON_CHARDEV);
		addLabel("XEN Server", CliBroIcons.ICON_CITRIX_XEN_SERVER);
		addLabel("NetWare", CliBroIcons.ICON_COMPUTER);
		addLabel("Cyrus Imap", CliBroIcons.ICON_CYUS_IMAP);
		addLabel("GroupWise", CliBroIcons.ICON_DBGROUPWISE);
		addLabel("Lotus Notes", CliBroIcons.ICON_DBLOTUS);
		addLabel("Mail Folder", CliBroIcons.ICON_DBMAILFOLDER);
		addLabel("MS SQL Server", CliBroIcons.ICON_DBMSSQL);
		addLabel("NetWare", CliBroIcons.ICON_DBNETWARE);
		addLabel("NSS File System", CliBroIcons.ICON_DBNSS);
		addLabel("Open-Xchange", CliBroIcons.ICON_DBOX);
		addLabel("Scalix", CliBroIcons.ICON_DBSCALIX);
		addLabel("VCB Proxy", CliBroIcons.ICON_DBVCB);
		addLabel("XEN Server", CliBroIcons.ICON_DBXEN);
		addLabel("Zarafa", CliBroIcons.ICON_DBZARAFA);
		addLabel(CliBroStrings.LABEL_DISK, CliBroIcons.ICON_DISK);
		addLabel("Exchange 2010 DAG Server", CliBroIcons.ICON_EXCHANGE2010DAG_SERVER);
		addLabel("Exchange 2010 Server", CliBroIcons.ICON_EXCHANGE2010_SERVER);
		addLabel("Exchange Server", CliBroIcons.ICON_EXCHANGE_SERVER);
		addLabel("Exchange Server 5x", CliBroIcons.ICON_EXCHANGE_SERVER5x);
		addLabel("Exchange Server Single Mailbox", CliBroIcons.ICON_EXCHANGE_SERVER_SINGLE_MAILBOX);
		addLabel("Exec", CliBroIcons.ICON_EXEC);
		addLabel("Folder Link", CliBroIcons.ICON_FOLDERLINK);
		addLabel("Novell Directory", CliBroIcons.ICON_NOVELL_DIRECTORY);
		addLabel("Share Point", CliBroIcons.ICON_SHARE_POINT);
		addLabel("Share Point Server", CliBroIcons.ICON_SHARE_POINT_SERVER);
		addLabel("Share Point Sites", CliBroIcons.ICON_SHARE_POINT_SITES);
		addLabel("SQL Server DB", CliBroIcons.ICON_SQLSERVERDB);
		addLabel("System Recovery", CliBroIcons.ICON_SYSTEM_RECOVERY);
		addLabel("System State", CliBroIcons.ICON_SYSTEM_STATE);
		addLabel("Virtual Configuration", CliBroIcons.ICON_VIRTUAL_CONFIGURATION);
		addLabel("Virtual Disk", CliBroIcons.ICON_VIRTUAL_DISK);
		addLabel("Virtual Snapshot", CliBroIcons.ICON_VIRTUAL_SNAPSHOT); 
		
		// Because the dialog is modal, setVisible(true) blocks, so the constructor returns only
		// after the user closes the legend.
		pack();
		setVisible(true);
	}

	/**
	 * Appends a label with the icon left of the text as the next grid cell.
	 */
	private void addLabel(String label, ImageIcon icon) {
		getContentPane().add(new JLabel(label, icon, SwingConstants.LEFT));
	}

}
