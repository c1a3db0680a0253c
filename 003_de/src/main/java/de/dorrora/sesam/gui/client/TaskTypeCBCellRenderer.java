/*
 * Draws each entry of a Swing list or combo box of task types as a label. The label's text is the
 * entry, or a localized caption for the "Path" entry, and its icon is chosen by testing the
 * entry's text against a fixed chain of name checks. One label is returned for every cell, so each
 * call resets colours, font, text and icon. The icons are loaded once, when the renderer is
 * created.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renderiert Tasktype-Elemente für die Anzeige
 * e.g in {@link TaskTypesComboBox}
 */
class TaskTypeCBCellRenderer extends JLabel implements ListCellRenderer {

	/**
	 * Each icon is built once per renderer instance and shared by every cell it paints; together
	 * these fields cover every icon the selection chain below can return.
	 */
	private ImageIcon abasIcon = new ImageIcon(ImageIcons.getImage("abas"));
	private ImageIcon arrowdownIcon = new ImageIcon(ImageIcons.getImage("arrowdown"));
	private ImageIcon clientIcon = new ImageIcon(ImageIcons.getImage("client"));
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
	private ImageIcon pathIcon = new ImageIcon(ImageIcons.getImage("path"));
	private ImageIcon postgresIcon = new ImageIcon(ImageIcons.getImage("postgres"));
	private ImageIcon sapIcon = new ImageIcon(ImageIcons.getImage("sap"));
	private ImageIcon scalixIcon = new ImageIcon(ImageIcons.getImage("scalix"));
	private ImageIcon sloxIcon = new ImageIcon(ImageIcons.getImage("slox"));
	private ImageIcon sqlserverIcon = new ImageIcon(ImageIcons.getImage("sqlserver"));
	private ImageIcon undoIcon = new ImageIcon(ImageIcons.getImage("undo"));
	private ImageIcon waitIcon = new ImageIcon(ImageIcons.getImage("wait"));

	/**
	 * Constructor
	 */
	public TaskTypeCBCellRenderer() {
		super();
		setOpaque(true); //MUST do this for background to show up.
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus) {

		boolean useRectangle = true;

		// Colours follow the list's own selection colours. Both branches set foreground and
		// background because the label still carries the previous cell's colours.
		if (isSelected) {
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		} else {
			setForeground(list.getForeground());
			setBackground(list.getBackground());
		}
		// The font is fixed to plain 12-point Dialog on every call, whatever font the list itself
		// uses.
		setFont(new java.awt.Font("Dialog", 0, 12));

		// Starting at null lets a null entry end with no icon instead of the icon left from the
		// previous cell.
		Icon icon = null;

		if (value == null){
			setText("");	// set the Text
		} else if (value.equals("Path")){
			// Only the exact, case-sensitive string "Path" gets the localized caption; any other
			// spelling falls through to the name tests and shows its raw text.
			setText(LocalStrings.getString("TaskDialog.Dialog_Path_backup"));	// set the Text
			icon = pathIcon;							// set the Icon
		} else {
			setText(value.toString());	// set the Text

			// The tests run top to bottom and the first match wins, so "Open-Exchange 5" gets the
			// ox icon before the slox test is reached. Checks made with startsWith, endsWith or
			// equals are case-sensitive, while equalsIgnoreCase ones are not. So "ORACLE 10" gets
			// the oracle icon, but "oracle 10" falls through to the generic database icon that
			// ends the chain. Entries starting with "---" get the down-arrow icon.
			if (value.toString().startsWith("---")){
				icon = arrowdownIcon;
			} else if (value.toString().startsWith("ABAS")){
				icon = abasIcon;
			} else if (value.toString().equalsIgnoreCase("DB2_UDB") || value.toString().equalsIgnoreCase("DB_UDB")){
				icon = db2_udbIcon;
			} else if (value.toString().equalsIgnoreCase("OpenLDAP")){
				icon = openLdapIcon;
			} else if (value.toString().equalsIgnoreCase("ox") || value.toString().startsWith("Open-Exchange")){
				icon = oxIcon;
			} else if (value.toString().equalsIgnoreCase("scalix")){
				icon = scalixIcon;
			} else if (value.toString().equals("slox") || value.toString().startsWith("SuSE Linux O")){
				icon = sloxIcon;
			} else if (value.toString().equals("Documentum")){
				icon = docuIcon;
			} else if (value.toString().equalsIgnoreCase("MaxDB")){
				icon = maxdbIcon;
			} else if (value.toString().equalsIgnoreCase("MySQL")){
				icon = mysqlIcon;
			} else if (value.toString().startsWith("Exchange")){
				icon = outlookIcon;
			} else if (value.toString().startsWith("ORACLE")){
				icon = oracleIcon;
			} else if (value.toString().startsWith("INFORMIX")){
				icon = informixIcon;
			} else if (value.toString().startsWith("SAP")){
				icon = sapIcon;
			} else if (value.toString().startsWith("NDMP")){
				icon = ndmpIcon;
			} else if (value.toString().startsWith("Lotus")){
				icon = lotusIcon;
			} else if (value.toString().endsWith("SQL Server")){
				icon = sqlserverIcon;
			} else if (value.toString().equalsIgnoreCase("PostgreSQL")){
				icon = postgresIcon;
			} else if (value.toString().equalsIgnoreCase("GroupWise")){
				icon = groupwiseIcon;
			} else if (value.toString().equalsIgnoreCase("NetWare")){
				icon = netwareIcon;
			} else if (value.toString().endsWith("eDirectory") || value.toString().endsWith("Novell Directory")){
				icon = eDirectoryIcon;
			} else icon = dbIcon;

		}
		// setIcon runs even when icon is null, so the reused label drops the previous cell's icon.
		setIcon(icon);
		setOpaque(true); //MUST do this for background to show up.

		return this;
	}

}
