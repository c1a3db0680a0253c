/*
 * Shows mail accounts in a sortable table with localized headers, striped rows and preset column
 * widths. The constructor puts the header names into the given model, installs the model,
 * registers a renderer for String cells and then sizes the columns. The column index constants,
 * the header order in getColumnNames and the order in which DialogAccounts.addRow fills a row all
 * describe the same eleven columns, so they must change together. The renderer reads only the
 * table passed to it, so one instance serves every cell.
 */
package de.dorrora.sesam.gui.client.accounts;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class AccountTable extends ToolTipSortableTable {

    /**
     * Column positions used by initColumnSizes; they must match the order of the headers added in
     * getColumnNames, or widths land on the wrong columns.
     */
    protected static final int accountName      =  0;
    protected static final int customer         =  1;
    protected static final int smtpEmailAdr     =  2;
    protected static final int smtpServer       =  3;
    protected static final int smtpPort         =  4;
    protected static final int mailUsername     =  5;
    protected static final int mailPassword     =  6;
    protected static final int mailTo           =  7;
    protected static final int mailCC           =  8;
    protected static final int mailBCC          =  9;
    protected static final int sslFlag          = 10;

    /**
     * Filled on the first call to getColumnNames and reused afterwards; it holds the eleven header
     * strings in column order.
     */
    Vector columnNames = null;
        
    /**
     * The model gets its identifiers before setModel, because the table builds its columns from
     * them, and initColumnSizes can only look up columns 0 to 10 once they exist.
     * AccountTableModel reports String for every column, so the renderer registered for
     * String.class draws every cell of such a model.
     */
    public AccountTable(ObjectTableModel mediaTableModel) {
        super();
        mediaTableModel.setColumnIdentifiers(getColumnNames());
        setModel(mediaTableModel);
        setToolTipText(null);
        setDefaultRenderer(String.class, new AccountTableCellRenderer()); 
        initColumnSizes();
    }   
    
    private void initColumnSizes() {
        // These are base widths that the dialog's resize mode scales to the available space; for
        // example the e-mail column gets (int)(33 * 1.2) = 39 while port, CC, BCC and SSL get 30.
        final int rate = 33;

        getColumnModel().getColumn(accountName).setPreferredWidth(rate);
        getColumnModel().getColumn(customer).setPreferredWidth(rate);
        getColumnModel().getColumn(smtpEmailAdr).setPreferredWidth((int)(rate * 1.2));
        getColumnModel().getColumn(smtpServer).setPreferredWidth(rate);
        getColumnModel().getColumn(smtpPort).setPreferredWidth(30);
        getColumnModel().getColumn(mailUsername).setPreferredWidth(rate);
        getColumnModel().getColumn(mailPassword).setPreferredWidth(rate);
        getColumnModel().getColumn(mailTo).setPreferredWidth(rate);
        getColumnModel().getColumn(mailCC).setPreferredWidth(30);
        getColumnModel().getColumn(mailBCC).setPreferredWidth(30);
        getColumnModel().getColumn(sslFlag).setPreferredWidth(30);
    }
    
    /**
     * Builds the localized header list once; later calls return the same Vector.
     */
    private Vector getColumnNames() {
        if (columnNames==null){
            columnNames = new Vector();
            columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_account"));
            columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_costumer"));
            columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_smtp_email"));
            columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_smtp_server"));
            columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_smtp_port"));
            columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_username"));
            columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_password"));
            columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_addressee"));
            columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_cc"));
            columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_bcc"));
            columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_ssl"));
        }
        return columnNames;
    }
    
    /**
     * The component returns itself for every cell, so each call must reset colours, font and text,
     * or values from the previous cell would carry over.
     */
    class AccountTableCellRenderer extends JLabel implements TableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object 
				value,	boolean isSelected, boolean hasFocus, int row, int column) {
            String rowName = table.getModel().getValueAt(row, 0).toString();
            
			// Selected cells take the table's selection colours whatever their row parity.
			if(isSelected){
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setBackground( table.getBackground() );
                
                // Odd view rows (1, 3, 5, ...) get a background darkened by ColorUtils.darker and
                // even rows keep the plain table background, which stripes the list.
                if(row % 2 > 0) {
                        Color c = table.getBackground();
                        c = ColorUtils.darker(c, true);
                        setBackground(c);
                        c = table.getForeground();
                    setForeground(c);                    
                } else {
                        Color c = table.getBackground();
                        setBackground(c);
                        c = table.getForeground();
                    setForeground(c);
                }
			}

            setFont(new Font( SepFont.DEFAULT_NAME, Font.PLAIN, 11));

			// A null cell value is drawn as empty text instead of the word null.
			setText( (value ==null) ? "" : value.toString() );
			
			// A JLabel is not opaque by default and would not paint the background set above
			// without this.
			setOpaque(true);


			return this;
		}
		
		private static final long serialVersionUID = 5683397605419338684L;
    } 
}
