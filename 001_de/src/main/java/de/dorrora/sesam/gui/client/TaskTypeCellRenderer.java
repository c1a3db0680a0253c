/*
 * Renders a task table cell as a label whose text is the cell value and whose icon depends on two
 * other model columns of the same row. Column 9 gives the backup type, and a non-empty column 10
 * switches to the migration variant of that type's icon. A plain icon and a "mig_" icon are loaded
 * for each supported type once per renderer, and the single label is reconfigured and returned for
 * each cell. Unselected odd rows get a shaded background for striping. Backup types are matched
 * through an ordered chain of tests where the first hit wins, and an unmatched type gets no icon.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TaskTypeCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;
	/**
	 * The plain icons here and the mig_ set below are kept in parallel. Each branch of the render
	 * chain picks one icon from each set, so adding a backup type means adding both images and
	 * both fields.
	 */
	private ImageIcon abasIcon = new ImageIcon(ImageIcons.getImage("abas"));
	private ImageIcon db2_udbIcon = new ImageIcon(ImageIcons.getImage("db2_udb"));
	private ImageIcon docuIcon = new ImageIcon(ImageIcons.getImage("documentum"));
	private ImageIcon eDirectoryIcon = new ImageIcon(ImageIcons.getImage("novell_edirectory"));
	private ImageIcon groupwiseIcon = new ImageIcon(ImageIcons.getImage("groupwise"));
	private ImageIcon informixIcon = new ImageIcon(ImageIcons.getImage("informix"));
	private ImageIcon lotusIcon = new ImageIcon(ImageIcons.getImage("lotus"));
	private ImageIcon maxdbIcon = new ImageIcon(ImageIcons.getImage("maxdb"));
	private ImageIcon mysqlIcon = new ImageIcon(ImageIcons.getImage("mysql"));
	private ImageIcon ndmpIcon = new ImageIcon(ImageIcons.getImage("ndmp"));
	private ImageIcon netwareIcon = new ImageIcon(ImageIcons.getImage("netware"));
	private ImageIcon openLdapIcon = new ImageIcon(ImageIcons.getImage("openLDAP"));
	private ImageIcon oracleIcon = new ImageIcon(ImageIcons.getImage("oracle"));
	private ImageIcon vmwareIcon = new ImageIcon(ImageIcons.getImage("vmware"));

	private ImageIcon outlookIcon = new ImageIcon(ImageIcons.getImage("outlook"));
	private ImageIcon oxIcon = new ImageIcon(ImageIcons.getImage("ox"));
	private ImageIcon pathIcon = new ImageIcon(ImageIcons.getImage("path"));
	private ImageIcon postgresIcon = new ImageIcon(ImageIcons.getImage("postgres"));
	private ImageIcon sapIcon = new ImageIcon(ImageIcons.getImage("sap"));
	private ImageIcon scalixIcon = new ImageIcon(ImageIcons.getImage("scalix"));
	private ImageIcon sloxIcon = new ImageIcon(ImageIcons.getImage("slox"));
	private ImageIcon sqlserverIcon = new ImageIcon(ImageIcons.getImage("sqlserver"));
	private ImageIcon unicodeIcon = new ImageIcon(ImageIcons.getImage("unicode"));
	private ImageIcon zarafaIcon = new ImageIcon(ImageIcons.getImage("zarafa"));
	
	/**
	 * Migration counterparts of the plain icons, chosen when column 10 of the row holds non-empty
	 * text.
	 */
	private ImageIcon abasMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_abas"));
	private ImageIcon db2_udbMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_db2_udb"));
	private ImageIcon docuMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_documentum"));
	private ImageIcon eDirectoryMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_novell_edirectory"));
	private ImageIcon groupwiseMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_groupwise"));
	private ImageIcon informixMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_informix"));
	private ImageIcon lotusMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_lotus"));
	private ImageIcon maxdbMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_maxdb"));
	private ImageIcon mysqlMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_mysql"));
	private ImageIcon ndmpMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_ndmp"));
	private ImageIcon netwareMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_netware"));
	private ImageIcon openLdapMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_openLDAP"));
	private ImageIcon oracleMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_oracle"));
	private ImageIcon vmwareMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_vmware"));

	private ImageIcon outlookMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_outlook"));
	private ImageIcon oxMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_ox"));
	private ImageIcon pathMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_path"));
	private ImageIcon postgresMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_postgres"));
	private ImageIcon sapMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_sap"));
	private ImageIcon scalixMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_scalix"));
	private ImageIcon sloxMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_slox"));
	private ImageIcon sqlserverMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_sqlserver"));
	private ImageIcon unicodeMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_unicode"));
	private ImageIcon zarafaMigrationIcon = new ImageIcon(ImageIcons.getImage("mig_zarafa"));

	public TaskTypeCellRenderer() {
		setOpaque(true);
	}

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Icon icon;
		// Defaults to "Path", so a row whose column 9 is null gets the path icon, or the path
		// migration icon when column 10 marks the row.
		String backupType = "Path";
		boolean isMigration = false;

		// Columns 9 and 10 are read from the table model at the row index given to the renderer,
		// whatever column is being drawn. Every column using this renderer therefore shows the
		// row's type icon, and the model must expose both columns.
		if (table.getModel().getValueAt(row, 9) != null) {
			backupType = table.getModel().getValueAt(row, 9).toString();
		}
		
		if (table.getModel().getValueAt(row, 10) != null) {
			String originalSaveset = table.getModel().getValueAt(row, 10).toString();
			// Only non-empty text marks a migration row: null and "" both leave isMigration false,
			// while any text such as "S1" sets it.
			if(originalSaveset.length()>0) {
				isMigration = true;
			}
		}
		
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
			// Striping example: for unselected row 3, 3 % 2 is 1, so the table background is
			// passed through ColorUtils.darker; rows 0, 2 and 4 keep the plain background.
			// Selected rows are never striped.
			if (row % 2 > 0) {
				Color c = table.getBackground();
				c = ColorUtils.darker(c, true);
				setBackground(c);
			}
		}
		// A fixed plain 12-point sans-serif font replaces the table's font on every call.
		setFont(new Font("SansSerif", Font.PLAIN, 12));

		// A null cell value blanks the text and gives no icon even when column 9 names a known
		// backup type. Blanking is needed because the reused label still holds the previous cell's
		// text.
		if (value == null) {
			setText("");
			icon = null;
		} else if (backupType.equals("Path")) {
			icon = pathIcon;
			if(isMigration) icon = pathMigrationIcon;
		} else if (backupType.startsWith("ABAS")) {
			icon = abasIcon;
			if(isMigration) icon = abasMigrationIcon;
		} else if (backupType.equalsIgnoreCase("DB2_UDB") || backupType.equalsIgnoreCase("DB_UDB")) {
			icon = db2_udbIcon;
			if(isMigration) icon = db2_udbMigrationIcon;
		} else if (backupType.equalsIgnoreCase("OpenLDAP")) {
			icon = openLdapIcon;
			if(isMigration) icon = openLdapMigrationIcon;
		} else if (backupType.equalsIgnoreCase("ox") || backupType.startsWith("Open-Exchange") || backupType.startsWith("Open-Xchange")) {
			icon = oxIcon;
			if(isMigration) icon = oxMigrationIcon;
		} else if (backupType.equalsIgnoreCase("scalix")) {
			icon = scalixIcon;
			if(isMigration) icon = scalixMigrationIcon;
		} else if (backupType.equalsIgnoreCase("zarafa")) {
			icon = zarafaIcon;
			if(isMigration) icon = zarafaMigrationIcon;
		} else if (backupType.equals("slox") || backupType.startsWith("SuSE Linux O")) {
			icon = sloxIcon;
			if(isMigration) icon = sloxMigrationIcon;
		} else if (backupType.equals("Documentum")) {
			icon = docuIcon;
			if(isMigration) icon = docuMigrationIcon;
		} else if (backupType.equalsIgnoreCase("MaxDB")) {
			icon = maxdbIcon;
			if(isMigration) icon = maxdbMigrationIcon;
		} else if (backupType.equalsIgnoreCase("MySQL")) {
			icon = mysqlIcon;
			if(isMigration) icon = mysqlMigrationIcon;
		} else if (backupType.startsWith("Exchange")) {
			icon = outlookIcon;
			if(isMigration) icon = outlookMigrationIcon;
		} else if (backupType.startsWith("ORACLE")) {
			icon = oracleIcon;
			if(isMigration) icon = oracleMigrationIcon;
		} else if (backupType.startsWith("ESX")) {
			icon = vmwareIcon;
			if(isMigration) icon = vmwareMigrationIcon;
		} else if (backupType.startsWith("INFORMIX")) {
			icon = informixIcon;
			if(isMigration) icon = informixMigrationIcon;
		} else if (backupType.startsWith("SAP")) {
			icon = sapIcon;
			if(isMigration) icon = sapMigrationIcon;
		} else if (backupType.startsWith("NDMP")) {
			icon = ndmpIcon;
			if(isMigration) icon = ndmpMigrationIcon;
		} else if (backupType.startsWith("Lotus")) {
			icon = lotusIcon;
			if(isMigration) icon = lotusMigrationIcon;
		} else if (backupType.endsWith("SQL Server")) {
			icon = sqlserverIcon;
			if(isMigration) icon = sqlserverMigrationIcon;
		} else if (backupType.equalsIgnoreCase("PostgreSQL")) {
			icon = postgresIcon;
			if(isMigration) icon = postgresMigrationIcon;
		} else if (backupType.equalsIgnoreCase("GroupWise")) {
			icon = groupwiseIcon;
			if(isMigration) icon = groupwiseMigrationIcon;
		} else if (backupType.equalsIgnoreCase("NetWare")) {
			icon = netwareIcon;
			if(isMigration) icon = netwareMigrationIcon;
		} else if (backupType.endsWith("eDirectory") || backupType.endsWith("Novell Directory")) {
			icon = eDirectoryIcon;
			if(isMigration) icon = eDirectoryMigrationIcon;
		} else if (backupType.equalsIgnoreCase("win32-unicode")) {
			icon = unicodeIcon;
			if(isMigration) icon = unicodeMigrationIcon;
		} else {
			// Unmatched backup types get no icon, unlike the combo box renderer's generic
			// fallback, so a "VCB File" row shows only its text.
			icon = null;
		}
		
		// The text comes from the rendered cell value, not from the backup type column; the null
		// case was already blanked above.
		if (value != null) {
			setText(value.toString());
		}
		setIcon(icon);
		// Opacity is set again so the row colours chosen above are painted on the shared label.
		setOpaque(true);
		return this;
	}
}
