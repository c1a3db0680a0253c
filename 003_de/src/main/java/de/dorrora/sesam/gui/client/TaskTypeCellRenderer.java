/*
 * Paints a table cell as a label whose text is the cell's value. Its icon depends on the task type
 * held in column 9 of the table model for the same row, whatever column is being drawn. Colours
 * follow the table's selection colours, and unselected odd rows are darkened to give alternating
 * stripes. One label is reused for every cell, so each call resets colours, font, icon and, for
 * non-null values, text. A type matching none of the tests gets no icon.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.icons.ImageIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderiert Tasktype-Elemente (backup_type) für die Anzeige in
 * einer Tabelle
 */
public class TaskTypeCellRenderer extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = 1L;

	/**
	 * These icons use the ImageIcon class imported from com.symantec.itools rather than
	 * javax.swing. Each is created once per renderer and reused for every cell.
	 */
	private ImageIcon abasIcon = new ImageIcon(ImageIcons.getImage("abas"));
	private ImageIcon db2_udbIcon = new ImageIcon(ImageIcons.getImage("db2_udb"));
	private ImageIcon pathIcon = new ImageIcon(ImageIcons.getImage("path"));
	private ImageIcon openLdapIcon = new ImageIcon(ImageIcons.getImage("openLDAP"));
	private ImageIcon oxIcon = new ImageIcon(ImageIcons.getImage("ox"));
	private ImageIcon scalixIcon = new ImageIcon(ImageIcons.getImage("scalix"));
	private ImageIcon sloxIcon = new ImageIcon(ImageIcons.getImage("slox"));
	private ImageIcon docuIcon = new ImageIcon(ImageIcons.getImage("documentum"));
	private ImageIcon maxdbIcon = new ImageIcon(ImageIcons.getImage("maxdb"));
	private ImageIcon mysqlIcon = new ImageIcon(ImageIcons.getImage("mysql"));
	private ImageIcon oracleIcon = new ImageIcon(ImageIcons.getImage("oracle"));
	private ImageIcon informixIcon = new ImageIcon(ImageIcons.getImage("informix"));
	private ImageIcon sapIcon = new ImageIcon(ImageIcons.getImage("sap"));
	private ImageIcon outlookIcon = new ImageIcon(ImageIcons.getImage("outlook"));
	private ImageIcon ndmpIcon = new ImageIcon(ImageIcons.getImage("ndmp"));
	private ImageIcon lotusIcon = new ImageIcon(ImageIcons.getImage("lotus"));
	private ImageIcon sqlserverIcon = new ImageIcon(ImageIcons.getImage("sqlserver"));
	private ImageIcon postgresIcon = new ImageIcon(ImageIcons.getImage("postgres"));
	private ImageIcon groupwiseIcon = new ImageIcon(ImageIcons.getImage("groupwise"));
	private ImageIcon netwareIcon = new ImageIcon(ImageIcons.getImage("netware"));
	private ImageIcon eDirectoryIcon = new ImageIcon(ImageIcons.getImage("novell_edirectory"));

	/**
	 * Constructor
	 */
	public TaskTypeCellRenderer() {
		super();
		setOpaque(true); //MUST do this for background to show up.
	}

	/*
	 * This method finds the image and text corresponding to the selected value and
	 * 	returns the label, set up to display the text and image.
	 */
	public Component getTableCellRendererComponent(
	JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {

		// column 9 of the model holds the backup type
		String backupType = "Path";
		// A null entry in column 9 keeps the default "Path", so such a row shows the path icon.
		if (table.getModel().getValueAt(row, 9) != null)
			backupType = table.getModel().getValueAt(row, 9).toString();

		//Set the text and image for this cell
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
			// Only unselected odd rows (1, 3, 5 and so on) get the darker shade; even rows keep
			// the plain table background.
			if (row % 2 > 0){
				Color c = table.getBackground();
				c = ColorUtils.darker(c, true);;
				setBackground(c);
			}
		}
		setFont(new java.awt.Font("Dialog", 0, 12));

		// Starting at null lets a null value, or a type matching no test, clear the icon left by
		// the previous cell.
		Icon icon = null;

		// A null cell value shows blank with no icon, whatever its type column holds.
		if (value == null){
			setText("");	// set the Text
		} else if (backupType.equals("Path")){
			icon = pathIcon;							// set the Icon
		} else if (backupType.startsWith("ABAS")){
			icon = abasIcon;
		} else if (backupType.equalsIgnoreCase("DB2_UDB") || backupType.equalsIgnoreCase("DB_UDB")){
			icon = db2_udbIcon;
		} else if (backupType.equalsIgnoreCase("OpenLDAP")){
			icon = openLdapIcon;
		} else if (backupType.equalsIgnoreCase("ox") || backupType.startsWith("Open-Exchange")){
			icon = oxIcon;
		} else if (backupType.equalsIgnoreCase("scalix")){
			icon = scalixIcon;
		} else if (backupType.equals("slox") || backupType.startsWith("SuSE Linux O") || backupType.startsWith("Open-Exchange")){
			icon = sloxIcon;
		} else if (backupType.equals("Documentum")){
			icon = docuIcon;
		} else if (backupType.equalsIgnoreCase("MaxDB")){
			icon = maxdbIcon;
		} else if (backupType.equalsIgnoreCase("MySQL")){
			icon = mysqlIcon;
		} else if (backupType.startsWith("Exchange")){
			icon = outlookIcon;
		} else if (backupType.startsWith("ORACLE")){
			icon = oracleIcon;
		} else if (backupType.startsWith("INFORMIX")){
			icon = informixIcon;
		} else if (backupType.startsWith("SAP")){
			icon = sapIcon;
		} else if (backupType.startsWith("NDMP")){
			icon = ndmpIcon;
		} else if (backupType.startsWith("Lotus")){
			icon = lotusIcon;
		} else if (backupType.endsWith("SQL Server")){
			icon = sqlserverIcon;
		} else if (backupType.equalsIgnoreCase("PostgreSQL")){
			icon = postgresIcon;
		} else if (backupType.equalsIgnoreCase("GroupWise")){
			icon = groupwiseIcon;
		} else if (backupType.equalsIgnoreCase("NetWare")){
			icon = netwareIcon;
		} else if (backupType.endsWith("eDirectory") || backupType.endsWith("Novell Directory")){
			icon = eDirectoryIcon;
		}

		// The text is set after the icon is chosen, and only for non-null values; the null case
		// already cleared it above.
		if (value != null)
			setText(value.toString());	// set the Text
		// Setting a null icon here is what removes the previous cell's icon from the reused label.
		setIcon(icon);
		setOpaque(true);		//MUST do this for background to show up.
		return this;
	}

}
