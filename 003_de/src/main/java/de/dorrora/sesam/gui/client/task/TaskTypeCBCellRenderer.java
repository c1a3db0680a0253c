/*
 * Draws each entry of a list or combo box holding backup type names as an opaque label with raw or
 * translated text and a matching icon; TaskTypesComboBox installs it as its renderer. The icons
 * are loaded once per instance from the shared ImageIcons store into fields.
 * getListCellRendererComponent then picks one by testing the entry's string against exact names,
 * prefixes and suffixes in a fixed order, and falls back to a generic database icon. One label is
 * reused for every cell, so each call resets colors, font, text and icon.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class TaskTypeCBCellRenderer extends JLabel implements ListCellRenderer {
	private static final long serialVersionUID = 8634448117216849421L;

	/**
	 * Must stay above the icon fields: instance field initializers run in source order, so every
	 * getImage call below reads this reference only after it has been set.
	 */
	ImageIcons imageIcons = ImageIcons.getInstance();

	private ImageIcon abasIcon = new ImageIcon(imageIcons.getImage("abas")); //$NON-NLS-1$

	private ImageIcon arrowdownIcon = new ImageIcon(imageIcons.getImage("arrowdown")); //$NON-NLS-1$

	private ImageIcon dbIcon = new ImageIcon(imageIcons.getImage("db")); //$NON-NLS-1$

	private ImageIcon db2_udbIcon = new ImageIcon(imageIcons.getImage("db2_udb")); //$NON-NLS-1$

	private ImageIcon docuIcon = new ImageIcon(imageIcons.getImage("documentum")); //$NON-NLS-1$

	private ImageIcon eDirectoryIcon = new ImageIcon(imageIcons.getImage("novell_edirectory")); //$NON-NLS-1$

	private ImageIcon groupwiseIcon = new ImageIcon(imageIcons.getImage("groupwise")); //$NON-NLS-1$

	private ImageIcon informixIcon = new ImageIcon(imageIcons.getImage("informix")); //$NON-NLS-1$

	private ImageIcon outlookIcon = new ImageIcon(imageIcons.getImage("outlook")); //$NON-NLS-1$

	private ImageIcon openLdapIcon = new ImageIcon(imageIcons.getImage("openLDAP")); //$NON-NLS-1$

	private ImageIcon oxIcon = new ImageIcon(imageIcons.getImage("ox")); //$NON-NLS-1$

	private ImageIcon lotusIcon = new ImageIcon(imageIcons.getImage("lotus")); //$NON-NLS-1$

	private ImageIcon maxdbIcon = new ImageIcon(imageIcons.getImage("maxdb")); //$NON-NLS-1$

	private ImageIcon mysqlIcon = new ImageIcon(imageIcons.getImage("mysql")); //$NON-NLS-1$

	private ImageIcon ndmpIcon = new ImageIcon(imageIcons.getImage("ndmp")); //$NON-NLS-1$

	private ImageIcon netwareIcon = new ImageIcon(imageIcons.getImage("netware")); //$NON-NLS-1$

	private ImageIcon oracleIcon = new ImageIcon(imageIcons.getImage("oracle")); //$NON-NLS-1$

	private ImageIcon vmwareIcon = new ImageIcon(imageIcons.getImage("vmware")); //$NON-NLS-1$

	private ImageIcon pathIcon = new ImageIcon(imageIcons.getImage("path")); //$NON-NLS-1$

	private ImageIcon postgresIcon = new ImageIcon(imageIcons.getImage("postgres")); //$NON-NLS-1$

	private ImageIcon sapIcon = new ImageIcon(imageIcons.getImage("sap")); //$NON-NLS-1$

	private ImageIcon scalixIcon = new ImageIcon(imageIcons.getImage("scalix")); //$NON-NLS-1$

	private ImageIcon zarafaIcon = new ImageIcon(imageIcons.getImage("zarafa")); //$NON-NLS-1$

	private ImageIcon sloxIcon = new ImageIcon(imageIcons.getImage("slox")); //$NON-NLS-1$

	private ImageIcon sqlserverIcon = new ImageIcon(imageIcons.getImage("sqlserver")); //$NON-NLS-1$

	private ImageIcon unicodeIcon = new ImageIcon(imageIcons.getImage("unicode")); //$NON-NLS-1$

	private ImageIcon vcbFileIcon = new ImageIcon(imageIcons.getImage("vcb_file")); //$NON-NLS-1$

	private ImageIcon vcbImageIcon = new ImageIcon(imageIcons.getImage("vcb_image")); //$NON-NLS-1$

	private ImageIcon iFolderIcon = new ImageIcon(imageIcons.getImage("ifolder")); //$NON-NLS-1$

	private ImageIcon bsrIcon = new ImageIcon(imageIcons.getImage("sep_bsr")); //$NON-NLS-1$

	/**
	 * Creates a new <code>TaskTypeCBCellRenderer</code> instance.
	 */
	public TaskTypeCBCellRenderer() {
		// JLabel is not opaque by default; without this the selection and list background colors
		// set during rendering would not be painted.
		setOpaque(true);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The label is shared across all cells, so both branches must set colors, otherwise a cell
		// would keep the selection colors of the one drawn before it.
		if (isSelected) {
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		} else {
			setForeground(list.getForeground());
			setBackground(list.getBackground());
		}

		// A new Font object is built on every render call, so all entries use the same fixed face
		// and size regardless of the list's own font.
		setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$

		Icon icon;

		// A null entry, such as a combo box with nothing selected, shows blank text and no icon
		// instead of reaching the toString calls below.
		if (value == null) {
			setText(""); //$NON-NLS-1$
			icon = null;
		} else {
			// Only the exact, case-sensitive value "Path" gets a translated label; the model still
			// holds "Path", so the shown text differs from the stored item.
			if (value.equals("Path")) {
				setText(LocalStrings.getString("TaskDialog.Dialog_Path_backup")); //$NON-NLS-1$
				icon = pathIcon;
			} else {
				setText(value.toString());

				// The first matching test wins, so order matters: "Open-Exchange 5" is caught by
				// the ox test below before the "Exchange" prefix test. Prefix tests are
				// case-sensitive, so "oracle" misses "ORACLE" and ends with the generic database
				// icon.
				if (value.toString().startsWith("---")) { //$NON-NLS-1$
					icon = arrowdownIcon;
				} else if (value.toString().startsWith("ABAS")) { //$NON-NLS-1$
					icon = abasIcon;
				} else if (value.toString().equalsIgnoreCase("DB2_UDB") || value.toString().equalsIgnoreCase("DB_UDB")) { //$NON-NLS-1$ //$NON-NLS-2$
					icon = db2_udbIcon;
				} else if (value.toString().equalsIgnoreCase("OpenLDAP")) { //$NON-NLS-1$
					icon = openLdapIcon;
				} else if (value.toString().equalsIgnoreCase("ox") || value.toString().startsWith("Open-Exchange") || value.toString().startsWith("Open-Xchange")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					icon = oxIcon;
				} else if (value.toString().equalsIgnoreCase("scalix")) { //$NON-NLS-1$
					icon = scalixIcon;
				} else if (value.toString().equalsIgnoreCase("zarafa")) { //$NON-NLS-1$
					icon = zarafaIcon;
				} else if (value.toString().equals("slox") || value.toString().startsWith("SuSE Linux O")) { //$NON-NLS-1$
					icon = sloxIcon;
				} else if (value.toString().equals("Documentum")) { //$NON-NLS-1$
					icon = docuIcon;
				} else if (value.toString().equalsIgnoreCase("MaxDB")) { //$NON-NLS-1$
					icon = maxdbIcon;
				} else if (value.toString().equalsIgnoreCase("MySQL")) { //$NON-NLS-1$
					icon = mysqlIcon;
				} else if (value.toString().startsWith("Exchange")) { //$NON-NLS-1$
					icon = outlookIcon;
				} else if (value.toString().startsWith("ORACLE")) { //$NON-NLS-1$
					icon = oracleIcon;
				} else if (value.toString().startsWith("ESX")) { //$NON-NLS-1$
					icon = vmwareIcon;
				} else if (value.toString().startsWith("INFORMIX")) { //$NON-NLS-1$
					icon = informixIcon;
				} else if (value.toString().startsWith("SAP")) { //$NON-NLS-1$
					icon = sapIcon;
				} else if (value.toString().startsWith("NDMP")) { //$NON-NLS-1$
					icon = ndmpIcon;
				} else if (value.toString().startsWith("Lotus")) { //$NON-NLS-1$
					icon = lotusIcon;
				} else if (value.toString().endsWith("SQL Server")) { //$NON-NLS-1$
					icon = sqlserverIcon;
				} else if (value.toString().equalsIgnoreCase("PostgreSQL")) { //$NON-NLS-1$
					icon = postgresIcon;
				} else if (value.toString().equalsIgnoreCase("GroupWise")) { //$NON-NLS-1$
					icon = groupwiseIcon;
				} else if (value.toString().equalsIgnoreCase("NetWare")) { //$NON-NLS-1$
					icon = netwareIcon;
				} else if (value.toString().endsWith("eDirectory") || value.toString().endsWith("Novell Directory")) { //$NON-NLS-1$ //$NON-NLS-2$
					icon = eDirectoryIcon;
				} else if (value.toString().equalsIgnoreCase("win32-unicode")) { //$NON-NLS-1$
					icon = unicodeIcon;
				} else if (value.toString().equalsIgnoreCase("VCB File")) { //$NON-NLS-1$
					icon = vcbFileIcon;
				} else if (value.toString().equalsIgnoreCase("VCB Image")) { //$NON-NLS-1$
					icon = vcbImageIcon;
				} else if (value.toString().equalsIgnoreCase("iFolder")) { //$NON-NLS-1$
					icon = iFolderIcon;

				} else if (value.toString().equalsIgnoreCase("BSR_Windows")) { // BSR-Windows
					icon = bsrIcon;

				} else {
					// Any non-null value that matches none of the tests above, including the empty
					// string, gets the generic database icon rather than no icon.
					icon = dbIcon;
				}
			}
		}

		setIcon(icon);
		setOpaque(true);

		return this;
	}
}
