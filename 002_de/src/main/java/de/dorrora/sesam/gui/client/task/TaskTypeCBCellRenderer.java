/*
 * Renders each entry of the task type combo box as a label with text and an icon matched to the
 * entry's name. Icons are loaded once per renderer, from the shared ImageIcons instance, when the
 * renderer is built. Each call to getListCellRendererComponent reconfigures this one label and
 * returns it, so every property it uses must be set on each call. Selection colors come from the
 * list, and the text is the entry's string, or a localized string for the Path entry. The icon
 * comes from an ordered chain of name tests that falls back to a generic database icon.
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

/**
 * List cell renderer for the task type combo box.
 */
class TaskTypeCBCellRenderer extends JLabel implements ListCellRenderer {

    private static final long serialVersionUID = 8634448117216849421L;

    /**
     * Fetched at construction. The icon field initializers below depend on it, which works because
     * Java runs instance initializers in declaration order.
     */
    ImageIcons imageIcons = ImageIcons.getInstance();

    /**
     * Each icon is built once here, keyed by an image name passed to the ImageIcons lookup, and is
     * then reused for every cell the renderer draws.
     */
    private ImageIcon abasIcon = new ImageIcon(imageIcons.getImage("abas"));
    private ImageIcon arrowdownIcon = new ImageIcon(imageIcons.getImage("arrowdown"));
    private ImageIcon bsrIcon = new ImageIcon(imageIcons.getImage("sep_bsr"));
    private ImageIcon db2_udbIcon = new ImageIcon(imageIcons.getImage("db2_udb"));
    private ImageIcon dbIcon = new ImageIcon(imageIcons.getImage("db"));
    private ImageIcon exchange5xIcon = new ImageIcon(imageIcons.getImage("exchange5x"));
    private ImageIcon exchange2007Icon = new ImageIcon(imageIcons.getImage("exchange2007"));
    private ImageIcon docuIcon = new ImageIcon(imageIcons.getImage("documentum"));
    private ImageIcon eDirectoryIcon = new ImageIcon(imageIcons.getImage("novell_edirectory"));
    private ImageIcon groupwiseIcon = new ImageIcon(imageIcons.getImage("groupwise"));
    private ImageIcon iFolderIcon = new ImageIcon(imageIcons.getImage("ifolder"));
    private ImageIcon informixIcon = new ImageIcon(imageIcons.getImage("informix"));
    private ImageIcon ingresIcon = new ImageIcon(imageIcons.getImage("ingres"));
    private ImageIcon lotusIcon = new ImageIcon(imageIcons.getImage("lotus"));
    private ImageIcon maxdbIcon = new ImageIcon(imageIcons.getImage("maxdb"));
    private ImageIcon mysqlIcon = new ImageIcon(imageIcons.getImage("mysql"));
    private ImageIcon ndmpIcon = new ImageIcon(imageIcons.getImage("ndmp"));
    private ImageIcon netwareIcon = new ImageIcon(imageIcons.getImage("netware"));
    private ImageIcon openLdapIcon = new ImageIcon(imageIcons.getImage("openLDAP"));
    private ImageIcon oracleIcon = new ImageIcon(imageIcons.getImage("oracle"));
    private ImageIcon outlookIcon = new ImageIcon(imageIcons.getImage("outlook"));
    private ImageIcon oxIcon = new ImageIcon(imageIcons.getImage("ox"));
    private ImageIcon pathIcon = new ImageIcon(imageIcons.getImage("path"));
    private ImageIcon postgresIcon = new ImageIcon(imageIcons.getImage("postgres"));
    private ImageIcon sapIcon = new ImageIcon(imageIcons.getImage("sap"));
    private ImageIcon scalixIcon = new ImageIcon(imageIcons.getImage("scalix"));
    private ImageIcon sloxIcon = new ImageIcon(imageIcons.getImage("slox"));
    private ImageIcon sqlserverIcon = new ImageIcon(imageIcons.getImage("sqlserver"));
    private ImageIcon unicodeIcon = new ImageIcon(imageIcons.getImage("unicode"));
    private ImageIcon vcbFileIcon = new ImageIcon(imageIcons.getImage("vcb_file"));
    private ImageIcon vcbImageIcon = new ImageIcon(imageIcons.getImage("vcb_image"));
    private ImageIcon vmwareIcon = new ImageIcon(imageIcons.getImage("vmware"));
    private ImageIcon zarafaIcon = new ImageIcon(imageIcons.getImage("zarafa"));

    /**
     * A JLabel is transparent by default, so without opacity the per-cell background color set
     * below would not be painted.
     */
    public TaskTypeCBCellRenderer() {
        setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {

        // All cells share this one label, so both branches set colors explicitly. Without the else
        // branch, a highlighted background would carry over to the next unselected cell.
        if (isSelected) {
            setForeground(list.getSelectionForeground());
            setBackground(list.getSelectionBackground());
        } else {
            setForeground(list.getForeground());
            setBackground(list.getBackground());
        }

        setFont(new Font("Tahoma", Font.PLAIN, 11));

        // Starts as null so that a null value clears the icon left by the previously rendered cell
        // when setIcon runs below.
        Icon icon = null;
        if (value == null) {
            setText("");
        } else if (value.equals("Path")) {
            setText(LocalStrings.getString("TaskDialog.Dialog_Path_backup"));
            icon = pathIcon;
        } else {
            setText(value.toString());

            // Tests run from top to bottom and the first hit wins. Tests using equalsIgnoreCase
            // ignore case, while startsWith, endsWith and equals are case-sensitive. For example,
            // "ORACLE 10" gets the Oracle icon, but "oracle" falls through to the database icon.
            // Entries starting with "---" get the arrow icon.
            if (value.toString().startsWith("---")) {
                icon = arrowdownIcon;
            } else if (value.toString().startsWith("ABAS")) {
                icon = abasIcon;
            } else if (value.toString().equalsIgnoreCase("DB2_UDB") || value.toString().equalsIgnoreCase("DB_UDB")) {
                icon = db2_udbIcon;
            } else if (value.toString().equalsIgnoreCase("OpenLDAP")) {
                icon = openLdapIcon;
            } else if (value.toString().equalsIgnoreCase("ox") || value.toString().startsWith("Open-Exchange")
                    || value.toString().startsWith("Open-Xchange")) {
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
            } else if (value.toString().equalsIgnoreCase("iFolder")) {
                icon = iFolderIcon;
            } else if (value.toString().equalsIgnoreCase("BSR_Windows")) {
                icon = bsrIcon;
            } else if (value.toString().equalsIgnoreCase("Ingres")) {
                icon = ingresIcon;
            } else if (value.toString().equalsIgnoreCase("Exchange Server")) {
                icon = exchange2007Icon;
            } else if (value.toString().equalsIgnoreCase("Exchange Server 5.x")) {
                icon = exchange5xIcon;
            } else if (value.toString().equalsIgnoreCase("Exchange Server Single Mailbox")) {
                icon = outlookIcon;
            } else {
                icon = dbIcon;
            }
        }

        setIcon(icon);
        // Set again on every call even though the constructor already set it, so each returned
        // component is opaque.
        setOpaque(true);
        return this;
    }

}
