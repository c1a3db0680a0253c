/*
 * Renders each entry of a task-type combo box list as a label whose text is the entry and whose
 * icon is chosen from the entry's string. All icons are loaded once per renderer instance through
 * ImageIcons.getImage. getListCellRendererComponent reconfigures and returns the same label for
 * every cell, so each property it uses must be set again on each call. Matching runs through an
 * ordered chain of prefix, suffix and exact tests where the first hit wins, and anything unmatched
 * gets a generic database icon.
 */
package de.dorrora.sesam.gui.client;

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
	 * Each icon is built when the renderer is constructed, so a TaskTypesComboBox pays for the
	 * image lookup once per renderer instead of once per painted cell.
	 */
	private ImageIcon abasIcon = new ImageIcon(ImageIcons.getImage("abas"));
	private ImageIcon arrowdownIcon = new ImageIcon(ImageIcons.getImage("arrowdown"));
	private ImageIcon dbIcon = new ImageIcon(ImageIcons.getImage("db"));
	private ImageIcon db2_udbIcon = new ImageIcon(ImageIcons.getImage("db2_udb"));
	private ImageIcon docuIcon = new ImageIcon(ImageIcons.getImage("documentum"));
	private ImageIcon eDirectoryIcon = new ImageIcon(ImageIcons.getImage("novell_edirectory"));
	private ImageIcon groupwiseIcon = new ImageIcon(ImageIcons.getImage("groupwise"));
	private ImageIcon informixIcon = new ImageIcon(ImageIcons.getImage("informix"));
	private ImageIcon outlookIcon = new ImageIcon(ImageIcons.getImage("outlook"));
	private ImageIcon openLdapIcon = new ImageIcon(ImageIcons.getImage("openLDAP"));
	private ImageIcon oxIcon = new ImageIcon(ImageIcons.getImage("ox"));
	private ImageIcon lotusIcon = new ImageIcon(ImageIcons.getImage("lotus"));
	private ImageIcon maxdbIcon = new ImageIcon(ImageIcons.getImage("maxdb"));
	private ImageIcon mysqlIcon = new ImageIcon(ImageIcons.getImage("mysql"));
	private ImageIcon ndmpIcon = new ImageIcon(ImageIcons.getImage("ndmp"));
	private ImageIcon netwareIcon = new ImageIcon(ImageIcons.getImage("netware"));
	private ImageIcon oracleIcon = new ImageIcon(ImageIcons.getImage("oracle"));
	private ImageIcon vmwareIcon = new ImageIcon(ImageIcons.getImage("vmware"));

	private ImageIcon pathIcon = new ImageIcon(ImageIcons.getImage("path"));
	private ImageIcon postgresIcon = new ImageIcon(ImageIcons.getImage("postgres"));
	private ImageIcon sapIcon = new ImageIcon(ImageIcons.getImage("sap"));
	private ImageIcon scalixIcon = new ImageIcon(ImageIcons.getImage("scalix"));
	private ImageIcon zarafaIcon = new ImageIcon(ImageIcons.getImage("zarafa"));
	private ImageIcon sloxIcon = new ImageIcon(ImageIcons.getImage("slox"));
	private ImageIcon sqlserverIcon = new ImageIcon(ImageIcons.getImage("sqlserver"));
	private ImageIcon unicodeIcon = new ImageIcon(ImageIcons.getImage("unicode"));
	private ImageIcon vcbFileIcon = new ImageIcon(ImageIcons.getImage("vcb_file"));
	private ImageIcon vcbImageIcon = new ImageIcon(ImageIcons.getImage("vcb_image"));

	public TaskTypeCBCellRenderer() {
		// A JLabel paints no background unless it is opaque, so without this the selection colours
		// set in the render method would not show.
		setOpaque(true);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Icon icon;

		// Colours are set on both branches because one label is reused for every cell; setting
		// only the selected colours would leave the highlight on later unselected rows.
		if (isSelected) {
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		} else {
			setForeground(list.getForeground());
			setBackground(list.getBackground());
		}

		// A fixed plain 12-point sans-serif font is applied on every call and overrides the list's
		// own font.
		setFont(new Font("SansSerif", Font.PLAIN, 12));

		// A null entry, such as an empty selection, gets blank text and no icon; both must be
		// cleared because the label still holds the previous cell's text and icon.
		if (value == null) {
			setText("");
			icon = null;
		} else if (value.equals("Path")) {
			setText(LocalStrings.getString("TaskDialog.Dialog_Path_backup"));
			icon = pathIcon;
		} else {
			setText(value.toString());
			// The tests mix case-sensitive prefix checks with case-insensitive exact matches:
			// "ORACLE 11" gets oracleIcon by its prefix, but "oracle" fails startsWith("ORACLE"),
			// matches nothing else and ends with dbIcon. Where a string could satisfy two tests,
			// the earlier branch wins.
			if (value.toString().startsWith("---")) {
				icon = arrowdownIcon;
			} else if (value.toString().startsWith("ABAS")) {
				icon = abasIcon;
			} else if (value.toString().equalsIgnoreCase("DB2_UDB") || value.toString().equalsIgnoreCase("DB_UDB")) {
				icon = db2_udbIcon;
			} else if (value.toString().equalsIgnoreCase("OpenLDAP")) {
				icon = openLdapIcon;
			} else if (value.toString().equalsIgnoreCase("ox") || value.toString().startsWith("Open-Exchange") || value.toString().startsWith("Open-Xchange")) {
				icon = oxIcon;
			} else if (value.toString().equalsIgnoreCase("scalix")) {
				icon = scalixIcon;
			} else if (value.toString().equalsIgnoreCase("zarafa")) {
				icon = zarafaIcon;
			} else if (value.toString().equals("slox") || value.toString().startsWith("SuSE Linux O")) {
				icon = sloxIcon;
			} else if (value.toString().equals("Documentum")) {
				icon = docuIcon;
			} else if (value.toString().equalsIgnoreCase("MaxDB")) {
				icon = maxdbIcon;
			} else if (value.toString().equalsIgnoreCase("MySQL")) {
				icon = mysqlIcon;
			} else if (value.toString().startsWith("Exchange")) {
				icon = outlookIcon;
			} else if (value.toString().startsWith("ORACLE")) {
				icon = oracleIcon;
			} else if (value.toString().startsWith("ESX")) {
				icon = vmwareIcon;
			} else if (value.toString().startsWith("INFORMIX")) {
				icon = informixIcon;
			} else if (value.toString().startsWith("SAP")) {
				icon = sapIcon;
			} else if (value.toString().startsWith("NDMP")) {
				icon = ndmpIcon;
			} else if (value.toString().startsWith("Lotus")) {
				icon = lotusIcon;
			} else if (value.toString().endsWith("SQL Server")) {
				icon = sqlserverIcon;
			} else if (value.toString().equalsIgnoreCase("PostgreSQL")) {
				icon = postgresIcon;
			} else if (value.toString().equalsIgnoreCase("GroupWise")) {
				icon = groupwiseIcon;
			} else if (value.toString().equalsIgnoreCase("NetWare")) {
				icon = netwareIcon;
			} else if (value.toString().endsWith("eDirectory") || value.toString().endsWith("Novell Directory")) {
				icon = eDirectoryIcon;
			} else if (value.toString().equalsIgnoreCase("win32-unicode")) {
				icon = unicodeIcon;
			} else if (value.toString().equalsIgnoreCase("VCB File")) {
				icon = vcbFileIcon;
			} else if (value.toString().equalsIgnoreCase("VCB Image")) {
				icon = vcbImageIcon;
			} else {
				icon = dbIcon;
			}
		}

		setIcon(icon);

		// Opacity is set again before the label is returned; the same label object serves every
		// cell.
		setOpaque(true);

		return this;
	}
}
