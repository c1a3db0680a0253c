/*
 * Draws a task table cell as an opaque label whose text is the cell value and whose icon shows the
 * row's backup type. The icon is not derived from the cell value: it is chosen from model column
 * 10 of the same row, defaulting to "Path" when that column is null. A non-empty string in model
 * column 11 switches the choice to a migration variant. Two parallel icon sets, plain and
 * migration, are loaded once per instance from the shared ImageIcons store. Unselected odd rows
 * get a darkened background, and backup types that match no test get no icon.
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
	 * Must precede all icon fields: initializers run in source order, and each getImage call below
	 * dereferences this reference.
	 */
	ImageIcons imageIcons = ImageIcons.getInstance();

	private ImageIcon abasIcon = new ImageIcon(imageIcons.getImage("abas")); //$NON-NLS-1$

	private ImageIcon db2_udbIcon = new ImageIcon(imageIcons.getImage("db2_udb")); //$NON-NLS-1$

	private ImageIcon docuIcon = new ImageIcon(imageIcons.getImage("documentum")); //$NON-NLS-1$

	private ImageIcon eDirectoryIcon = new ImageIcon(imageIcons.getImage("novell_edirectory")); //$NON-NLS-1$

	private ImageIcon groupwiseIcon = new ImageIcon(imageIcons.getImage("groupwise")); //$NON-NLS-1$

	private ImageIcon informixIcon = new ImageIcon(imageIcons.getImage("informix")); //$NON-NLS-1$

	private ImageIcon lotusIcon = new ImageIcon(imageIcons.getImage("lotus")); //$NON-NLS-1$

	private ImageIcon maxdbIcon = new ImageIcon(imageIcons.getImage("maxdb")); //$NON-NLS-1$

	private ImageIcon mysqlIcon = new ImageIcon(imageIcons.getImage("mysql")); //$NON-NLS-1$

	private ImageIcon ndmpIcon = new ImageIcon(imageIcons.getImage("ndmp")); //$NON-NLS-1$

	private ImageIcon netwareIcon = new ImageIcon(imageIcons.getImage("netware")); //$NON-NLS-1$

	private ImageIcon openLdapIcon = new ImageIcon(imageIcons.getImage("openLDAP")); //$NON-NLS-1$

	private ImageIcon oracleIcon = new ImageIcon(imageIcons.getImage("oracle")); //$NON-NLS-1$

	private ImageIcon vmwareIcon = new ImageIcon(imageIcons.getImage("vmware")); //$NON-NLS-1$

	private ImageIcon outlookIcon = new ImageIcon(imageIcons.getImage("outlook")); //$NON-NLS-1$

	private ImageIcon oxIcon = new ImageIcon(imageIcons.getImage("ox")); //$NON-NLS-1$

	private ImageIcon pathIcon = new ImageIcon(imageIcons.getImage("path")); //$NON-NLS-1$

	private ImageIcon postgresIcon = new ImageIcon(imageIcons.getImage("postgres")); //$NON-NLS-1$

	private ImageIcon sapIcon = new ImageIcon(imageIcons.getImage("sap")); //$NON-NLS-1$

	private ImageIcon scalixIcon = new ImageIcon(imageIcons.getImage("scalix")); //$NON-NLS-1$

	private ImageIcon sloxIcon = new ImageIcon(imageIcons.getImage("slox")); //$NON-NLS-1$

	private ImageIcon sqlserverIcon = new ImageIcon(imageIcons.getImage("sqlserver")); //$NON-NLS-1$

	private ImageIcon unicodeIcon = new ImageIcon(imageIcons.getImage("unicode")); //$NON-NLS-1$

	private ImageIcon zarafaIcon = new ImageIcon(imageIcons.getImage("zarafa")); //$NON-NLS-1$

	private ImageIcon iFolderIcon = new ImageIcon(imageIcons.getImage("ifolder")); //$NON-NLS-1$

	/**
	 * The migration icons mirror the plain set one for one under image names prefixed "mig_"; each
	 * branch of the renderer takes from this set when the row is a migration.
	 */
	private ImageIcon abasMigrationIcon = new ImageIcon(imageIcons.getImage("mig_abas")); //$NON-NLS-1$

	private ImageIcon db2_udbMigrationIcon = new ImageIcon(imageIcons.getImage("mig_db2_udb")); //$NON-NLS-1$

	private ImageIcon docuMigrationIcon = new ImageIcon(imageIcons.getImage("mig_documentum")); //$NON-NLS-1$

	private ImageIcon eDirectoryMigrationIcon = new ImageIcon(imageIcons.getImage("mig_novell_edirectory")); //$NON-NLS-1$

	private ImageIcon groupwiseMigrationIcon = new ImageIcon(imageIcons.getImage("mig_groupwise")); //$NON-NLS-1$

	private ImageIcon informixMigrationIcon = new ImageIcon(imageIcons.getImage("mig_informix")); //$NON-NLS-1$

	private ImageIcon lotusMigrationIcon = new ImageIcon(imageIcons.getImage("mig_lotus")); //$NON-NLS-1$

	private ImageIcon maxdbMigrationIcon = new ImageIcon(imageIcons.getImage("mig_maxdb")); //$NON-NLS-1$

	private ImageIcon mysqlMigrationIcon = new ImageIcon(imageIcons.getImage("mig_mysql")); //$NON-NLS-1$

	private ImageIcon ndmpMigrationIcon = new ImageIcon(imageIcons.getImage("mig_ndmp")); //$NON-NLS-1$

	private ImageIcon netwareMigrationIcon = new ImageIcon(imageIcons.getImage("mig_netware")); //$NON-NLS-1$

	private ImageIcon openLdapMigrationIcon = new ImageIcon(imageIcons.getImage("mig_openLDAP")); //$NON-NLS-1$

	private ImageIcon oracleMigrationIcon = new ImageIcon(imageIcons.getImage("mig_oracle")); //$NON-NLS-1$

	private ImageIcon vmwareMigrationIcon = new ImageIcon(imageIcons.getImage("mig_vmware")); //$NON-NLS-1$

	private ImageIcon outlookMigrationIcon = new ImageIcon(imageIcons.getImage("mig_outlook")); //$NON-NLS-1$

	private ImageIcon oxMigrationIcon = new ImageIcon(imageIcons.getImage("mig_ox")); //$NON-NLS-1$

	private ImageIcon pathMigrationIcon = new ImageIcon(imageIcons.getImage("mig_path")); //$NON-NLS-1$

	private ImageIcon postgresMigrationIcon = new ImageIcon(imageIcons.getImage("mig_postgres")); //$NON-NLS-1$

	private ImageIcon sapMigrationIcon = new ImageIcon(imageIcons.getImage("mig_sap")); //$NON-NLS-1$

	private ImageIcon scalixMigrationIcon = new ImageIcon(imageIcons.getImage("mig_scalix")); //$NON-NLS-1$

	private ImageIcon sloxMigrationIcon = new ImageIcon(imageIcons.getImage("mig_slox")); //$NON-NLS-1$

	private ImageIcon sqlserverMigrationIcon = new ImageIcon(imageIcons.getImage("mig_sqlserver")); //$NON-NLS-1$

	private ImageIcon unicodeMigrationIcon = new ImageIcon(imageIcons.getImage("mig_unicode")); //$NON-NLS-1$

	private ImageIcon zarafaMigrationIcon = new ImageIcon(imageIcons.getImage("mig_zarafa")); //$NON-NLS-1$

	private ImageIcon iFolderMigrationIcon = new ImageIcon(imageIcons.getImage("mig_ifolder")); //$NON-NLS-1$

	/**
	 * Creates a new <code>TaskTypeCellRenderer</code> instance.
	 */
	public TaskTypeCellRenderer() {
		// JLabel is not opaque by default; without this the selection and stripe backgrounds set
		// while rendering would not be painted.
		setOpaque(true);
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		String backupType;
		boolean isMigration = false;
		// Default used when model column 10 of the row is null, so such rows get the path icon (or
		// its migration variant) as long as the cell value itself is not null.
		backupType = "Path"; //$NON-NLS-1$

		// The row index received here is passed straight to the table model, and columns 10 and 11
		// are fixed model positions, so the model must provide at least twelve columns whatever
		// columns the table shows.
		if (table.getModel().getValueAt(row, 10) != null) {
			backupType = table.getModel().getValueAt(row, 10).toString();
		}
		if (table.getModel().getValueAt(row, 11) != null) { // OrigSaveset
			// Any non-empty string marks the row as a migration: "" keeps the plain icon, while a
			// value like "clientA" selects the mig_ icon.
			String homeClient = table.getModel().getValueAt(row, 11).toString();
			if (homeClient.length() > 0) {
				isMigration = true;
			}
		}

		// Colors are set in both branches because this one label is reused for every cell and
		// would otherwise carry over the previous cell's colors.
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());

		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());

			// Odd rows (1, 3, 5, ...) take the table background passed through ColorUtils.darker,
			// and even rows keep it as is; selected rows skip this so the selection color stays
			// uniform.
			if (row % 2 > 0) {
				Color altColor = table.getBackground();
				altColor = ColorUtils.darker(altColor, true);
				setBackground(altColor);
			}
		}

		// A new Font is created on every call, fixing face and size for every cell regardless of
		// the table's own font.
		setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$

		Icon icon;

		// A null cell value yields blank text and no icon, whatever backup type was read above.
		if (value == null) {
			setText(""); //$NON-NLS-1$
			icon = null;
		} else {
			// Tests run in order and the first match wins; each branch takes the plain icon and
			// replaces it with its migration twin when isMigration is set. For example,
			// "Open-Xchange" hits the ox branch before the "Exchange" prefix test. Prefix tests
			// such as "ORACLE" are case-sensitive, so "oracle" matches nothing and gets no icon.
			if (backupType.equals("Path")) //$NON-NLS-1$
			{
				icon = pathIcon;
				if (isMigration) {
					icon = pathMigrationIcon;
				}
			} else if (backupType.startsWith("ABAS")) //$NON-NLS-1$
			{
				icon = abasIcon;
				if (isMigration) {
					icon = abasMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("DB2_UDB") || backupType.equalsIgnoreCase("DB_UDB")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				icon = db2_udbIcon;
				if (isMigration) {
					icon = db2_udbMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("OpenLDAP")) //$NON-NLS-1$
			{
				icon = openLdapIcon;
				if (isMigration) {
					icon = openLdapMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("ox") || backupType.startsWith("Open-Exchange") || backupType.startsWith("Open-Xchange")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			{
				icon = oxIcon;
				if (isMigration) {
					icon = oxMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("scalix")) //$NON-NLS-1$
			{
				icon = scalixIcon;
				if (isMigration) {
					icon = scalixMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("zarafa")) //$NON-NLS-1$
			{
				icon = zarafaIcon;
				if (isMigration) {
					icon = zarafaMigrationIcon;
				}
			} else if (backupType.equals("slox") || backupType.startsWith("SuSE Linux O")) //$NON-NLS-1$
			{
				// Reached for the exact, case-sensitive "slox" or a name starting with "SuSE Linux
				// O"; "SLOX" falls through and gets no icon.
				icon = sloxIcon;
				if (isMigration) {
					icon = sloxMigrationIcon;
				}
			} else if (backupType.equals("Documentum")) //$NON-NLS-1$
			{
				icon = docuIcon;
				if (isMigration) {
					icon = docuMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("MaxDB")) //$NON-NLS-1$
			{
				icon = maxdbIcon;
				if (isMigration) {
					icon = maxdbMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("MySQL")) //$NON-NLS-1$
			{
				icon = mysqlIcon;
				if (isMigration) {
					icon = mysqlMigrationIcon;
				}
			} else if (backupType.startsWith("Exchange")) //$NON-NLS-1$
			{
				// Reached for any name starting with "Exchange"; names starting with
				// "Open-Exchange" were already taken by the ox branch above.
				icon = outlookIcon;
				if (isMigration) {
					icon = outlookMigrationIcon;
				}
			} else if (backupType.startsWith("ORACLE")) //$NON-NLS-1$
			{
				icon = oracleIcon;
				if (isMigration) {
					icon = oracleMigrationIcon;
				}
			} else if (backupType.startsWith("ESX")) //$NON-NLS-1$
			{
				icon = vmwareIcon;
				if (isMigration) {
					icon = vmwareMigrationIcon;
				}
			} else if (backupType.startsWith("INFORMIX")) //$NON-NLS-1$
			{
				icon = informixIcon;
				if (isMigration) {
					icon = informixMigrationIcon;
				}
			} else if (backupType.startsWith("SAP")) //$NON-NLS-1$
			{
				icon = sapIcon;
				if (isMigration) {
					icon = sapMigrationIcon;
				}
			} else if (backupType.startsWith("NDMP")) //$NON-NLS-1$
			{
				icon = ndmpIcon;
				if (isMigration) {
					icon = ndmpMigrationIcon;
				}
			} else if (backupType.startsWith("Lotus")) //$NON-NLS-1$
			{
				icon = lotusIcon;
				if (isMigration) {
					icon = lotusMigrationIcon;
				}
			} else if (backupType.endsWith("SQL Server")) //$NON-NLS-1$
			{
				// Suffix test: any type ending in "SQL Server" lands here unless an earlier test
				// caught it, so "SQL Server Express" does not match.
				icon = sqlserverIcon;
				if (isMigration) {
					icon = sqlserverMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("PostgreSQL")) //$NON-NLS-1$
			{
				icon = postgresIcon;
				if (isMigration) {
					icon = postgresMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("GroupWise")) //$NON-NLS-1$
			{
				icon = groupwiseIcon;
				if (isMigration) {
					icon = groupwiseMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("NetWare")) //$NON-NLS-1$
			{
				icon = netwareIcon;
				if (isMigration) {
					icon = netwareMigrationIcon;
				}
			} else if (backupType.endsWith("eDirectory") || backupType.endsWith("Novell Directory")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				// Matches types ending in "eDirectory" or "Novell Directory", case-sensitively.
				icon = eDirectoryIcon;
				if (isMigration) {
					icon = eDirectoryMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("win32-unicode")) //$NON-NLS-1$
			{
				icon = unicodeIcon;
				if (isMigration) {
					icon = unicodeMigrationIcon;
				}
			} else if (backupType.equalsIgnoreCase("iFolder")) //$NON-NLS-1$
			{
				icon = iFolderIcon;
				if (isMigration) {
					icon = iFolderMigrationIcon;
				}
			} else {
				// Unmatched types get no icon here, unlike the combo box renderer, which falls
				// back to a database icon. This includes "VCB File", "VCB Image", "BSR_Windows"
				// and any "---" entry, which have no branch in this renderer.
				icon = null;
			}
		}

		if (value != null) {
			// The text comes from the cell value even though the icon came from column 10; when
			// the value is null, the blank text set above is kept.
			this.setText(value.toString());
		}
		// Always overwrites the previous icon, null included, so a cell never shows an icon left
		// over from an earlier row.
		this.setIcon(icon);

		this.setOpaque(true);

		return this;
	}
}
