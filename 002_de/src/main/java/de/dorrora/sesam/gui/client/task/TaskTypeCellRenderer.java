/*
 * Renders one table cell as a label showing the cell's text next to an icon chosen from the row's
 * backup type, read from model column 10, and swaps in a "mig_" variant of that icon when model
 * column 11 holds a non-empty string. A single label instance is configured and returned for every
 * cell it paints. Each call therefore resets colours, font, text and icon, so nothing carries over
 * from the previous row. The icons are loaded once per renderer from the ImageIcons singleton, as
 * one plain and one migration image per backup type.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.ImageIcons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TaskTypeCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = -7271375457402695727L;

	/**
	 * Must stay above the icon fields: field initializers run in declaration order, and each icon
	 * initializer below calls getImage on this reference.
	 */
	ImageIcons imageIcons = ImageIcons.getInstance();

	/**
	 * Icons come in pairs, a plain one and a "mig_" one, and exactly one branch of the chain in
	 * getTableCellRendererComponent picks between the two members of each pair.
	 */
	private ImageIcon abasIcon = new ImageIcon(imageIcons.getImage("abas"));
	private ImageIcon abasMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_abas"));
	private ImageIcon db2_udbIcon = new ImageIcon(
			imageIcons.getImage("db2_udb"));
	private ImageIcon db2_udbMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_db2_udb"));
	private ImageIcon docuIcon = new ImageIcon(
			imageIcons.getImage("documentum"));
	private ImageIcon docuMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_documentum"));
	private ImageIcon eDirectoryIcon = new ImageIcon(
			imageIcons.getImage("novell_edirectory"));
	private ImageIcon eDirectoryMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_novell_edirectory"));
	private ImageIcon exchange2007Icon = new ImageIcon(
			imageIcons.getImage("exchange2007"));
	private ImageIcon exchange2007MigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_exchange2007"));
	private ImageIcon exchange5xIcon = new ImageIcon(
			imageIcons.getImage("exchange5x"));
	private ImageIcon exchange5xMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_exchange5x"));
	private ImageIcon groupwiseIcon = new ImageIcon(
			imageIcons.getImage("groupwise"));
	private ImageIcon groupwiseMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_groupwise"));
	private ImageIcon iFolderIcon = new ImageIcon(
			imageIcons.getImage("ifolder"));
	private ImageIcon iFolderMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_ifolder"));
	private ImageIcon informixIcon = new ImageIcon(
			imageIcons.getImage("informix"));
	private ImageIcon informixMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_informix"));
	private ImageIcon ingresIcon = new ImageIcon(imageIcons.getImage("ingres"));
	private ImageIcon ingresMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_ingres"));
	private ImageIcon lotusIcon = new ImageIcon(imageIcons.getImage("lotus"));
	private ImageIcon lotusMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_lotus"));
	private ImageIcon maxdbIcon = new ImageIcon(imageIcons.getImage("maxdb"));
	private ImageIcon maxdbMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_maxdb"));
	private ImageIcon mysqlIcon = new ImageIcon(imageIcons.getImage("mysql"));
	private ImageIcon mysqlMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_mysql"));
	private ImageIcon ndmpIcon = new ImageIcon(imageIcons.getImage("ndmp"));
	private ImageIcon ndmpMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_ndmp"));
	private ImageIcon netwareIcon = new ImageIcon(
			imageIcons.getImage("netware"));
	private ImageIcon netwareMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_netware"));
	private ImageIcon openLdapIcon = new ImageIcon(
			imageIcons.getImage("openLDAP"));
	private ImageIcon openLdapMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_openLDAP"));
	private ImageIcon oracleIcon = new ImageIcon(imageIcons.getImage("oracle"));
	private ImageIcon oracleMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_oracle"));
	private ImageIcon outlookIcon = new ImageIcon(
			imageIcons.getImage("outlook"));
	private ImageIcon outlookMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_outlook"));
	private ImageIcon oxIcon = new ImageIcon(imageIcons.getImage("ox"));
	private ImageIcon oxMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_ox"));
	private ImageIcon pathIcon = new ImageIcon(imageIcons.getImage("path"));
	private ImageIcon pathMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_path"));
	private ImageIcon postgresIcon = new ImageIcon(
			imageIcons.getImage("postgres"));
	private ImageIcon postgresMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_postgres"));
	private ImageIcon sapIcon = new ImageIcon(imageIcons.getImage("sap"));
	private ImageIcon sapMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_sap"));
	private ImageIcon scalixIcon = new ImageIcon(imageIcons.getImage("scalix"));
	private ImageIcon scalixMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_scalix"));
	private ImageIcon sloxIcon = new ImageIcon(imageIcons.getImage("slox"));
	private ImageIcon sloxMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_slox"));
	private ImageIcon sqlserverIcon = new ImageIcon(
			imageIcons.getImage("sqlserver"));
	private ImageIcon sqlserverMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_sqlserver"));
	private ImageIcon unicodeIcon = new ImageIcon(
			imageIcons.getImage("unicode"));
	private ImageIcon unicodeMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_unicode"));
	private ImageIcon vmwareIcon = new ImageIcon(imageIcons.getImage("vmware"));
	private ImageIcon vmwareMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_vmware"));
	private ImageIcon zarafaIcon = new ImageIcon(imageIcons.getImage("zarafa"));
	private ImageIcon zarafaMigrationIcon = new ImageIcon(
			imageIcons.getImage("mig_zarafa"));

	/**
	 * The label is opaque from the start, so the backgrounds set per cell are actually filled in
	 * rather than left transparent.
	 */
	public TaskTypeCellRenderer() {
		setOpaque(true); // MUST do this for background to show up.
	}

	/**
	 * The rendered value supplies only the text. The icon depends on columns 10 and 11 of the same
	 * model row, whichever column this renderer is installed on.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// Defaults to "Path" when column 10 is null, so such a row still gets the path icon as
		// long as its value is non-null.
		String backupType = "Path";
		boolean isMigration = false;

		if (table.getModel().getValueAt(row, 10) != null) {
			backupType = table.getModel().getValueAt(row, 10).toString();
		}

		// Only a non-empty string sets the migration flag. A null or "" in column 11 leaves it
		// false and keeps the plain icon.
		if (table.getModel().getValueAt(row, 11) != null) {
			String originalSaveset = table.getModel().getValueAt(row, 11)
					.toString();

			if (originalSaveset.length() > 0) {
				isMigration = true;
			}
		}

		// Selected cells take the table's selection colours and skip the striping below.
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
			// Stripes unselected odd rows. Row 3 gives 3 % 2 = 1, so its background is darkened;
			// row 4 gives 0 and keeps the table background.
			if (row % 2 > 0) {
				Color c = table.getBackground();
				c = ColorUtils.darker(c, true);
				setBackground(c);
			}
		}

		// A new Font object is created on every call, since the font is reset each time the shared
		// label is reused.
		setFont(new Font("Tahoma", Font.PLAIN, 11));
		Icon icon;
		// A null value clears both text and icon, even when column 10 names a known type.
		if (value == null) {
			setText("");
			icon = null;
		} else {
			// The first matching branch wins, so the order of these tests matters. They mix
			// case-sensitive equals and startsWith with equalsIgnoreCase and endsWith. "Path" must
			// match exactly, so "path" falls through the chain, matches nothing, and ends with no
			// icon.
			if (backupType.equals("Path")) {
				icon = pathIcon;
				if (isMigration) {
					icon = pathMigrationIcon;
				}
			} else if (backupType.startsWith("ABAS")) {
				icon = abasIcon;
				if (isMigration) {
					icon = abasMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("DB2_UDB")
					|| backupType.equalsIgnoreCase("DB_UDB")) {
				icon = db2_udbIcon;
				if (isMigration) {
					icon = db2_udbMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("OpenLDAP")) {
				icon = openLdapIcon;
				if (isMigration) {
					icon = openLdapMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("ox")
					|| backupType.startsWith("Open-Exchange")
					|| backupType.startsWith("Open-Xchange")) {
				icon = oxIcon;
				if (isMigration) {
					icon = oxMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("scalix")) {
				icon = scalixIcon;
				if (isMigration) {
					icon = scalixMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("zarafa")) {
				icon = zarafaIcon;
				if (isMigration) {
					icon = zarafaMigrationIcon;
				}
			} else if (backupType.equals("slox")
					|| backupType.startsWith("SuSE Linux O")) {
				icon = sloxIcon;
				if (isMigration) {
					icon = sloxMigrationIcon;
				}
			} else if (backupType.equals("Documentum")) {
				icon = docuIcon;
				if (isMigration) {
					icon = docuMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("MaxDB")) {
				icon = maxdbIcon;
				if (isMigration) {
					icon = maxdbMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("MySQL")) {
				icon = mysqlIcon;
				if (isMigration) {
					icon = mysqlMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("Exchange Server")) {
				icon = exchange2007Icon;
				if (isMigration) {
					icon = exchange2007MigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("Exchange Server 5.x")) {
				icon = exchange5xIcon;
				if (isMigration) {
					icon = exchange5xMigrationIcon;
				}
			} else if (backupType
					.equalsIgnoreCase("Exchange Server Single Mailbox")) {
				icon = outlookIcon;
				if (isMigration) {
					icon = outlookMigrationIcon;
				}
			} else if (backupType.startsWith("ORACLE")) {
				icon = oracleIcon;
				if (isMigration) {
					icon = oracleMigrationIcon;
				}
			} else if (backupType.startsWith("ESX")) {
				icon = vmwareIcon;
				if (isMigration) {
					icon = vmwareMigrationIcon;
				}
			} else if (backupType.startsWith("INFORMIX")) {
				icon = informixIcon;
				if (isMigration) {
					icon = informixMigrationIcon;
				}
			} else if (backupType.startsWith("SAP")) {
				icon = sapIcon;
				if (isMigration) {
					icon = sapMigrationIcon;
				}
			} else if (backupType.startsWith("NDMP")) {
				icon = ndmpIcon;
				if (isMigration) {
					icon = ndmpMigrationIcon;
				}
			} else if (backupType.startsWith("Lotus")) {
				icon = lotusIcon;
				if (isMigration) {
					icon = lotusMigrationIcon;
				}
			} else if (backupType.endsWith("SQL Server")) {
				icon = sqlserverIcon;
				if (isMigration) {
					icon = sqlserverMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("PostgreSQL")) {
				icon = postgresIcon;
				if (isMigration) {
					icon = postgresMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("GroupWise")) {
				icon = groupwiseIcon;
				if (isMigration) {
					icon = groupwiseMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("NetWare")) {
				icon = netwareIcon;
				if (isMigration) {
					icon = netwareMigrationIcon;
				}
			} else if (backupType.endsWith("eDirectory")
					|| backupType.endsWith("Novell Directory")) {
				icon = eDirectoryIcon;
				if (isMigration) {
					icon = eDirectoryMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("win32-unicode")) {
				icon = unicodeIcon;
				if (isMigration) {
					icon = unicodeMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("iFolder")) {
				icon = iFolderIcon;
				if (isMigration) {
					icon = iFolderMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("Ingres")) {
				icon = ingresIcon;
				if (isMigration) {
					icon = ingresMigrationIcon;
				}
			} else {
				icon = null;
			}
		}
		// Text is set only here for non-null values, which pairs with the empty text set in the
		// null branch above.
		if (value != null) {
			setText(value.toString());
		}
		setIcon(icon);
		setOpaque(true);
		// Returns the shared label itself. The table paints it immediately, and the next call
		// reconfigures the same object for another cell.
		return this;
	}
}
