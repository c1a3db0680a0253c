/*
 * Shows a fixed list of VM recover-mode combinations as a JIDE table combo box, with one
 * checkbox-icon column per recover option and a hidden text column. Rows come from the static
 * TABLE_DATA array through QuoteTableModel, which builds column 0 on demand from that row's flags.
 * Hovering over a popup row turns its flags into a dotted token string and passes it to
 * setSelectedElement. That method also accepts such strings from callers, and it selects the first
 * row with identical flags. The six isRecoverMode...Enabled queries read the flags of the selected
 * index straight from TABLE_DATA.
 */
package de.dorrora.sesam.gui.client.wizard.expertopts;

import com.jidesoft.combobox.TableExComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.DefaultUndoableTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grid.TableColumnChooser;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.wizard.RWStrings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * JIDE combo box for the VM recover mode, with tooltip.
 */
public class VMRecoverCombobox extends TableExComboBox
{

    private static final long serialVersionUID = -213451315402498087L;
    /**
     * Passed to setMaximumRowCount in customInit; TABLE_DATA holds 17 rows.
     */
    private final int MAX_ROW         = 16;
    private final int MAX_COLUMNS     = 6;
    SortableTable _sortableTable = null;
    QuoteTableModel _model = null;

    /**
     * Column indexes shared by TABLE_DATA, TABLE_COLUMNS and the model; index 3 is addvmdk and 4
     * is vmdk, so any reordering must change all three together.
     */
    private static int COLUMN_MODE = 0;
    private static int COLUMN_REST = 1;
    private static int COLUMN_CONF = 2;
    private static int COLUMN_ADD_VMDK = 3;
    private static int COLUMN_VMDK = 4;
    private static int COLUMN_DATA = 5;
    private static int COLUMN_ATTACH = 6;

    /**
     * Row selected at construction; row 3 is the rest, conf, vmdk and data combination.
     */
    private int defaultIndex = 3;

    /**
     * Header of column 0, which createTable hides from view.
     */
    private static final String COLUMN_MODE_NAME = "<hidden column>";

    public VMRecoverCombobox ()
    {
        super();
        // The model must be in place before customInit, because customInit selects row 3 of it.
        setTableModel(getDataModel());

        customInit();
    }

    private QuoteTableModel getDataModel()
    {
        // Created once, so the mouse adapter and the row lookups all read the same instance.
        if (_model == null)
            _model = new QuoteTableModel();
        return _model;
    }

    private void customInit ()
    {
        setMaximumRowCount(MAX_ROW);
        setEditable(false);
        // A non-null tooltip text registers the component with Swing's tooltip manager, so the
        // getToolTipText override below is consulted; the empty text itself is never shown.
        setToolTipText("");
        setSelectedIndex(defaultIndex);
    }

    @Override
	protected JTable createTable (TableModel model)
    {
        // Always the same lazily built table, so a later call rebinds it to the given model;
        // column 0 is only hidden from view and stays in the model, where getValueAt still
        // computes it.
        SortableTable table = getSortableTable();
        table.setModel(model);
        TableColumnChooser.hideColumns(table, new int[] {COLUMN_MODE} );
        return getSortableTable();
    }

    private SortableTable getSortableTable()
    {
        if (_sortableTable == null)
        {
            _sortableTable = new SortableTable() {
                      public Dimension getPreferredScrollableViewportSize() {
                          // Fixed popup viewport of 700 by 256 pixels, whatever the number of
                          // rows.
                          return new Dimension(700, 256);
                      }
                  };

            _sortableTable.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

            // Hover selection: moving over a row selects that row's combination.
            _sortableTable.addMouseMotionListener(new TableMouseAdapter());
        }
        return _sortableTable;
    }

    /**
     * Selects the combination under the pointer, acting only when the pointer moves into a
     * different row.
     */
    public class TableMouseAdapter extends MouseMotionAdapter
    {
        /**
         * Last row seen; starts at -1, so the first move over a row always triggers a selection.
         */
        int mouseAtRow = -1;
        public void mouseMoved(MouseEvent e)
        {
            JTable aTable = (JTable)e.getSource();
            int row = aTable.rowAtPoint(e.getPoint());
            if (mouseAtRow != row) {

                // select the row under the mouse pointer
                mouseAtRow = row;
                // Flags are read from the model at the index returned by rowAtPoint.
                boolean tRest = ((Integer)getDataModel().getValueAt(row, COLUMN_REST)).intValue() == 1;
                boolean tConf = ((Integer)getDataModel().getValueAt(row, COLUMN_CONF)).intValue() == 1;
                boolean tVMDK = ((Integer)getDataModel().getValueAt(row, COLUMN_VMDK)).intValue() == 1;
                boolean tData = ((Integer)getDataModel().getValueAt(row, COLUMN_DATA)).intValue() == 1;
                boolean tAddVMDK = ((Integer)getDataModel().getValueAt(row, COLUMN_ADD_VMDK)).intValue() == 1;
                boolean tAttach = ((Integer)getDataModel().getValueAt(row, COLUMN_ATTACH)).intValue() == 1;

                // Gives a dotted string such as rest.conf.vmdk. setSelectedElement picks the first
                // row with equal flags, so hovering row 12 (vmdk data) selects row 8, and row 13
                // (addvmdk data) selects row 9.
                String item = buildVMRecoverMode(tRest, tConf, tVMDK, tData, tAddVMDK, tAttach);
                setSelectedElement(item);;
            }

        }
    }

    /**
     * Needs a selection: getSelectedIndex() is used directly as an array index, so -1 throws
     * ArrayIndexOutOfBoundsException. These six queries differ only in the column they read.
     */
    public boolean isRecoverModeRestEnabled()
    {
        int row = getSelectedIndex();
        int active = ((Integer)TABLE_DATA[row][COLUMN_REST]).intValue();
        return (active == 1) ;
    }

    public boolean isRecoverModeConfEnabled()
    {
        int row = getSelectedIndex();
        int active = ((Integer)TABLE_DATA[row][COLUMN_CONF]).intValue();
        return (active == 1) ;
    }

    public boolean isRecoverModeVmdkEnabled()
    {
        int row = getSelectedIndex();
        int active = ((Integer)TABLE_DATA[row][COLUMN_VMDK]).intValue();
        return (active == 1) ;
    }

    public boolean isRecoverModeDataEnabled()
    {
        int row = getSelectedIndex();
        int active = ((Integer)TABLE_DATA[row][COLUMN_DATA]).intValue();
        return (active == 1) ;
    }

    public boolean isRecoverModeAddVmdkEnabled()
    {
        int row = getSelectedIndex();
        int active = ((Integer)TABLE_DATA[row][COLUMN_ADD_VMDK]).intValue();
        return (active == 1) ;
    }

    public boolean isRecoverModeAttachEnabled()
    {
        int row = getSelectedIndex();
        int active = ((Integer)TABLE_DATA[row][COLUMN_ATTACH]).intValue();
        return (active == 1) ;
    }

    /**
     * Shows getSelectedItem() cast to String; it is consulted because customInit set a non-null
     * tooltip.
     */
    public String getToolTipText ()
    {
        return (String)getSelectedItem();
    }

    /**
     * Read-only JIDE model over TABLE_DATA and TABLE_COLUMNS: column 0 is computed text, and
     * columns 1 to 6 hold 0 or 1 and are drawn as checkbox icons through getCellStyleAt.
     */
    static class QuoteTableModel extends DefaultUndoableTableModel implements ContextSensitiveTableModel, HeaderStyleModel, StyleTableModel
    {
        public QuoteTableModel ()

        {
            // Static initializers run before any instance exists, so TABLE_DATA and TABLE_COLUMNS
            // are already filled even though they are declared further down.
            super(TABLE_DATA, TABLE_COLUMNS);
        }

        public CellStyle getHeaderStyleAt(int row, int column) {
            return null;
        }

        public boolean isHeaderStyleOn() {
            return false;
        }

        public Class<?> getCellClassAt(int row, int column) {
            // Matches what getValueAt returns: computed text for column 0, Integer flags
            // elsewhere.
            return column == 0 ? String.class : Integer.class;
        }

        public Class<?> getColumnClass(int columnIndex)
        {
            return super.getColumnClass(columnIndex);
        }

        public ConverterContext getConverterContextAt(int row, int column) {
            return null;
        }

        public EditorContext getEditorContextAt(int row, int column) {
            return null;
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * Loaded once per model instance and shared by every flag cell.
         */
        ImageIcon imageIconActive = SesamIconsFactory.getImageIcon("/images/cb_selected.gif");
        ImageIcon imageIconInactive = SesamIconsFactory.getImageIcon("/images/cb_unselected.gif");

        public CellStyle getCellStyleAt(int row, int column) {
            // Null leaves the computed mode text to the default renderer.
            if ( column == 0 ) {
                return null;
            }
            // show a checkbox icon instead of the numeric value
            int val = ((Integer) getValueAt(row, column)).intValue();
            // A new style per call with empty text, so only the icon shows: a value of 1 gives the
            // selected box, and any other value gives the unselected one.
            CellStyle style = new CellStyle();
            style.setForeground(Color.black);
            style.setText("");
            if (val == 1) {
                style.setIcon(imageIconActive);
            }
            else
                style.setIcon(imageIconInactive);
            return style;
        }

        public boolean isCellStyleOn()
        {
            return true;
        }

        public Object getValueAt (int row, int column)
        {
            // The "<dynamic>" placeholder stored in TABLE_DATA is never returned; column 0 is
            // always rebuilt from the flags.
            if (column == COLUMN_MODE) {
                String value = getRecoverMode(row);
                return value;
            }
            else
                return super.getValueAt(row, column);
        }

        private String getRecoverMode(int row)
        {
            // These reads hit the non-zero columns and go to the super branch, so getValueAt and
            // getRecoverMode do not recurse.
            boolean tRest = ((Integer)getValueAt(row, COLUMN_REST)).intValue() == 1;
            boolean tConf = ((Integer)getValueAt(row, COLUMN_CONF)).intValue() == 1;
            boolean tVMDK = ((Integer)getValueAt(row, COLUMN_VMDK)).intValue() == 1;
            boolean tData = ((Integer)getValueAt(row, COLUMN_DATA)).intValue() == 1;
            boolean tAddVMDK = ((Integer)getValueAt(row, COLUMN_ADD_VMDK)).intValue() == 1;
            boolean tAttach = ((Integer)getValueAt(row, COLUMN_ATTACH)).intValue() == 1;

            // For row 1 (rest, conf) this gives the rest name, "->", the conf name and "->". Every
            // row in TABLE_DATA has at least one flag set, so the string is never shorter than two
            // characters; an all-zero row would make substring throw.
            String value = buildRecoverMode(tRest, tConf, tVMDK, tData, tAddVMDK, tAttach);
            // strip the trailing "->"
            value = value.substring(0, value.length() - 2);
            return value;
        }

    }

    /**
     * Concatenates the localized column names, each followed by "->", in the fixed order rest,
     * conf, vmdk, data, addvmdk, attach, which is not the column index order. All flags false
     * gives an empty string.
     */
    private static String buildRecoverMode (boolean tRest, boolean tConf, boolean tVMDK,
        boolean tData, boolean tAddVMDK, boolean tAttach)
    {
        StringBuffer sb = new StringBuffer();
        if (tRest)
            sb.append(COLUMN_REST_NAME+"->");
        if (tConf)
            sb.append(COLUMN_CONF_NAME+"->");
        if (tVMDK)
            sb.append(COLUMN_VMDK_NAME+"->");
        if (tData)
            sb.append(COLUMN_DATA_NAME+"->");
        if (tAddVMDK)
            sb.append(COLUMN_ADD_VMDK_NAME+"->");
        if (tAttach)
            sb.append(COLUMN_ATTACH_NAME+"->");

        return sb.toString();
    }

    /**
     * Accepts dot-separated tokens in any order; unknown and repeated tokens are ignored. For
     * example, "conf.rest" sets rest and conf and selects row 1. Null returns at once, and a set
     * that matches no row leaves the selection unchanged.
     */
    public void setSelectedElement (String recover)
    {
        if (recover == null) return;
        StringTokenizer st = new StringTokenizer(recover, ".");
        boolean rest = false;
        boolean conf = false;
        boolean vmdk = false;
        boolean data = false;
        boolean addvmdk = false;
        boolean attach = false;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.equals("rest"))
                rest = true;
            else if (token.equals("conf"))
                conf = true;
            else if (token.equals("vmdk"))
                vmdk = true;
            else if (token.equals("data"))
                data = true;
            else if (token.equals("addvmdk"))
                addvmdk = true;
            else if (token.equals("attach"))
                attach = true;
        }
        int position = -1;
        // Rows are scanned in order and the loop stops at the first match, so of two rows with the
        // same flags only the earlier one can be selected.
        for (int i=0; i<getTableModel().getRowCount(); i++) {
            boolean tRest = ((Integer)getTableModel().getValueAt(i, COLUMN_REST)).intValue() == 1;
            boolean tConf = ((Integer)getTableModel().getValueAt(i, COLUMN_CONF)).intValue() == 1;
            boolean tVMDK = ((Integer)getTableModel().getValueAt(i, COLUMN_VMDK)).intValue() == 1;
            boolean tData = ((Integer)getTableModel().getValueAt(i, COLUMN_DATA)).intValue() == 1;
            boolean tAddVMDK = ((Integer)getTableModel().getValueAt(i, COLUMN_ADD_VMDK)).intValue() == 1;
            boolean tAttach = ((Integer)getTableModel().getValueAt(i, COLUMN_ATTACH)).intValue() == 1;

            if (rest == tRest && conf == tConf && vmdk == tVMDK && data == tData &&
                addvmdk == tAddVMDK && attach == tAttach) {
                position = i;
                break;
            }
        }
        if (position >= 0)
            setSelectedIndex(position);
    }


    /**
     * Localized names used both as column headers and in the computed mode text.
     */
    private static final String COLUMN_REST_NAME = RWStrings.getString("VMRecoverCombobox_Column_rest");
    private static final String COLUMN_CONF_NAME = RWStrings.getString("VMRecoverCombobox_Column_conf");
    private static final String COLUMN_ADD_VMDK_NAME = RWStrings.getString("VMRecoverCombobox_Column_addvmdk");
    private static final String COLUMN_VMDK_NAME = RWStrings.getString("VMRecoverCombobox_Column_vmdk");
    private static final String COLUMN_DATA_NAME = RWStrings.getString("VMRecoverCombobox_Column_data");
    private static final String COLUMN_ATTACH_NAME = RWStrings.getString("VMRecoverCombobox_Column_attach");
    /**
     * Order must follow the COLUMN_ indexes, with the hidden mode header first.
     */
    private static String[] TABLE_COLUMNS = new String[] {COLUMN_MODE_NAME, COLUMN_REST_NAME, COLUMN_CONF_NAME, COLUMN_ADD_VMDK_NAME,
                                                          COLUMN_VMDK_NAME, COLUMN_DATA_NAME, COLUMN_ATTACH_NAME};
    /**
     * Placeholder for column 0; QuoteTableModel.getValueAt replaces it on every read.
     */
    private static String mode = "<dynamic>";
    /**
     * One selectable combination per row. Flags must be Integer 0 or 1, because every reader casts
     * to Integer and compares with 1. Rows 8 and 12, and rows 9 and 13, carry identical flags.
     */
    static Object[][] TABLE_DATA = new Object[][]
   {// 0=mode   1=rest 2=conf 3=addVmdk 4=Vmdk 5=data 6=attach
        {mode, 1, 0, 0, 0, 0, 0},    // rest
        {mode, 1, 1, 0, 0, 0, 0},    // rest conf
        {mode, 1, 1, 0, 1, 0, 0},    // rest conf vmdk
        {mode, 1, 1, 0, 1, 1, 0},    // rest conf vmdk data
        {mode, 0, 1, 0, 0, 0, 0},    // conf
        {mode, 0, 1, 0, 1, 0, 0},    // conf vmdk
        {mode, 0, 1, 0, 1, 1, 0},    // conf vmdk data
        {mode, 0, 0, 0, 1, 0, 0},    // vmdk
        {mode, 0, 0, 0, 1, 1, 0},    // vmdk data
        {mode, 0, 0, 1, 0, 1, 0},    // addvmdk data
        {mode, 1, 0, 1, 0, 1, 0},    // rest addvmdk data
        {mode, 0, 0, 0, 0, 1, 0},    // data
        {mode, 0, 0, 0, 1, 1, 0},    // vmdk data
        {mode, 0, 0, 1, 0, 1, 0},    // addvmdk data
        {mode, 1, 0, 0, 0, 1, 0},    // rest data
        {mode, 1, 0, 0, 1, 1, 0},    // rest vmdk data
        {mode, 1, 1, 0, 0, 0, 1},    // rest conf attach
   };


    /**
     * Builds the dotted, non-localized token form. Each set flag is added with a trailing space,
     * the final space is trimmed, and the remaining spaces become dots; rest, conf and vmdk give
     * rest.conf.vmdk. All false gives an empty string, which setSelectedElement matches to no row.
     */
    private String buildVMRecoverMode(boolean rest, boolean conf, boolean vmdk, boolean data, boolean addVmdk, boolean attach)
    {
       StringBuffer sb = new StringBuffer();
       if (rest)
           sb.append("rest ");
       if (conf)
           sb.append("conf ");
       if (vmdk)
           sb.append("vmdk ");
       if (data)
           sb.append("data ");
       if (addVmdk)
           sb.append("addvmdk ");
       if (attach)
           sb.append("attach ");
       String retVal = sb.toString().trim();
       retVal = retVal.replaceAll(" ", ".");
       return retVal;
    }
}
