/*
 * Shows a '|'-separated text block as a single-selection JTable and, on a double click, copies
 * cell values into text fields. Each constructor first stores its text field targets and then
 * calls vSetByString. vSetByString splits the text into lines and fields, builds the columns from
 * the header, wraps the text in an anonymous model, mirrors every cell into gHash under "row_col"
 * keys and attaches SymMouse. Most data fields are static, so all instances share the lines,
 * counts, hash and current cell last set by any instance.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.StringUtils;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Klasse zum uebersichtlichen Definieren von JTable, setValueAt und
 * isCellEditable spezifiziert,
 * loeschen/einfuegen von Zeilen bzw. Spalten wird momentan nicht untersttzt.
 * 
 */
public class SetTable extends AbstractTableModel {

    /**
     * Trace level; any value above 0 makes the constructors, vSetValue, vSetByString and the mouse
     * handler print to standard output.
     */
    static int giTrace=0;
    JTable gTable = null;
    static boolean gbEditCell = false;
    static boolean gbIsCellEditable=false;
    /**
     * When true, a double click writes the whole row into gJTF, each value followed by gcSep,
     * instead of only the clicked cell.
     */
    static boolean gbGetFullRow=false;
    static char   gcSep='|';
    static String gValue="";
    JTextField gJTF = null;
    JTextField []gaJTF = null;
    /**
     * Together with giCurCol, holds the last double-clicked cell as set by SymMouse; it stays -1
     * until the first valid double click.
     */
    static int giCurRow = -1;
    static int giCurCol = -1;
    int giMaxJTF=0;
    

    /**
     * Cell values keyed "row_col", for example "3_0" for row 3, column 0; every vSetByString call
     * replaces it with a new table.
     */
    static Hashtable gHash = null; 
    static String gFixLines = null;
    final char gcFixSep='|';
    final char gcFixLineSep='|';
    static int giLines=0;
    static int giCols=0;
   

    /** 
     * Standard-Konstruktor fuer JTable Verwendung ohne JTextField
     *
     * @param header  Spaltennamen
     * @param lines Zeilen
     */
    public SetTable(String header, String lines) {
        if (giTrace >0 )
            System.out.println("SetTable() table constructor");
        // Must run before getTable, getValue or vSetValue, because it sets gTable and gHash.
        vSetByString(header, lines);
    }

    /** 
     * Konstruktor fuer JTable Verwendung mit JTextField,
     * bei doppel-klick wird der aktuelle Wert auf das Textfield gesetzt
     *
     * @param header  Spaltennamen
     * @param lines Zeilen
     * @param JTF Zieltextfield
     */
    public SetTable(String header, String lines, JTextField JTF) {
        if (giTrace >0 )
            System.out.println("SetTable() table textfield constructor");
        // Only this single field is filled on a double click; gaJTF stays null, so the array
        // branch in SymMouse is skipped.
        gJTF = JTF;
        vSetByString(header, lines);
    }

    /** 
     * Konstruktor fuer JTable Verwendung mit JTextField Array
     * bei doppel-klick wird der aktuelle Wert auf ddie JTextField[] Eintraege
     * gesetzt, soweit sich die Anzahl Felder deckt
     *
     * @param header  Spaltennamen
     * @param lines Zeilen
     * @param aJTF Zieltextfelder
     * @param iMaxJTF Anzahl der zu setzenden Textfelder
     */
    public SetTable(String header, String lines, JTextField []aJTF, int iMaxJTF) {
        if (giTrace >0 )
            System.out.println("SetTable() table textfield constructor");
        gaJTF = aJTF;
        // Caps how many entries of aJTF get written, so aJTF needs at least min(iMaxJTF, column
        // count) entries; 0 means none are written.
        giMaxJTF=iMaxJTF;
        vSetByString(header, lines);
    }

    public JTable getTable() {


        return gTable;
    }

    /**
     * Reads through the JTable, so iCol is a view position and follows any columns the user has
     * dragged.
     */
    public String getValue(int iRow, int iCol) {
        return gTable.getValueAt(iRow, iCol).toString();
    }

    public void vSetValue(String val, int iRow, int iCol) {
        if (giTrace >0)
            System.out.println("vSetValue() set "+val+" at "+iRow+"/"+iCol);

        gTable.setValueAt(val, iRow, iCol);
        // Uses the same key format as vSetByString, so this overwrites the value mirrored there.
        String key = iRow+"_"+iCol;
        gHash.put(key, val);
        // Notifies listeners of this SetTable; gTable is built on the anonymous model from
        // vSetByString, not on this one.
        fireTableCellUpdated(iRow, iCol);

    }

    /**
     * Tells listeners that a cell value has been updated.
     * @param row table row which has updated
* @param column table column which has updated
    */
   public void fireTableCellUpdated(int row, int column)
{
    // Setting firstRow and lastRow to row and giving one column limits the event to a single cell.
    fireTableChanged(new TableModelEvent(this, row, row, column));
}
    
    // Implement the methods that provide the table's data
    //
    public Object getValueAt(int iRow, int iColumn) {
        String Row = StringUtils.getQuery(gFixLines, gcFixLineSep, iRow);
        String val = StringUtils.getQuery(Row, gcFixSep, iColumn);
        return val;
    }

    public int getRowCount() {
        return giLines;
    }

    public int getColumnCount() {
        return giCols;
    }


    public void vSetGlobalValue(int iRow, int iCol) {
        // Stores into the static gValue, so the picked value is visible through every instance.
        gValue = gTable.getValueAt(iRow, iCol).toString();
    }


public void  vSetByString(String header, String lines) {

    final char cSep='|';
    final char cLineSep='\n';
    // Final copies let the anonymous model below capture the values of this call.
    final String fixLines = lines;
    final char cFixSep = cSep;
    final char cFixLineSep = cLineSep;
    final int iLines = StringUtils.iGetMaxCount(lines, cLineSep);

    // the column count is taken from the first line
    String Row = StringUtils.getQuery(lines, cLineSep, 0);
    // Lines with more fields than the first line show only the first iCols of them, and extra
    // header names are ignored.
    final int iCols = StringUtils.iGetMaxCount(Row, cSep);

    gFixLines = fixLines;
    giLines = iLines;
    giCols = iCols;


    if (giTrace >0 )
        System.out.println("JTableSetByString() iCols="+iCols+" iLines="+ iLines);

    DefaultTableColumnModel cm = new DefaultTableColumnModel();
    for (int h=0; h< iCols; h++) {

        // Model index h ties this column to field h of each line and to name h of the header.
        TableColumn TC = new TableColumn(h);

        String col = StringUtils.getQuery(header, cSep, h);
        TC.setHeaderValue(col);

        cm.addColumn(TC);
    }

    TableModel tm = new AbstractTableModel() {
        public int getRowCount() { return iLines; }
        public int getColumnCount() { return iCols; }
        public Object getValueAt(int iRow, int iColumn) {
            String Row = StringUtils.getQuery(fixLines, cFixLineSep, iRow);
            String val = StringUtils.getQuery(Row, cFixSep, iColumn);
            return val;
        }
        // Reads the static flag on each call, so changing gbIsCellEditable later also affects
        // tables that already exist.
        public boolean isCellEditable(int iRow, int iColumno) { return gbIsCellEditable; }
        public void setValueAt(String val, int iRow, int iColumno){
            String key = iRow+"_"+iColumno;
            gHash.put(key, val);
        }
    };

    // The explicit column model makes the headers come from the header string rather than the
    // model's default names.
    JTable JTableRet = new JTable(tm, cm);
    gHash= new Hashtable();
    // Mirrors each of the iLines × iCols cells into gHash and passes it to the table as well.
    for (int h=0; h< iLines; h++) {
        String Row0 = StringUtils.getQuery(lines, cLineSep, h);
        for (int i=0; i<  iCols; i++) {
            String val0 = StringUtils.getQuery(Row0, cSep, i);
            JTableRet.setValueAt(val0 ,h, i);

            String key = h+"_"+i;
            gHash.put(key, val0);
        }
    }
    gTable=JTableRet;
    JTableRet.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // The listener keeps this SetTable so it can reach gTable and the target fields.
    gTable.addMouseListener(new SymMouse(this));


}        

//////////////////// MAUS LISTENER ///////////////////////////////////

static class SymMouse extends MouseAdapter
{
    private final SetTable table;
    SymMouse(SetTable table) {
        this.table = table;
    }


    public void mousePressed(MouseEvent event)
    {
        String val, ret;

        // Acts only when the click count is exactly 2, so a third fast click, which reports 3,
        // does nothing.
        if (event.getClickCount() == 2)
        {
            Point p = event.getPoint();
            int iRow = table.gTable.rowAtPoint(p);
            int iCol = table.gTable.columnAtPoint(p);

            // rowAtPoint and columnAtPoint return -1 outside any cell, for example below the last
            // row.
            if (iRow == -1 || iCol == -1) {
                return;
            }

            // setze aktuelle Zellkoordinaten
            table.giCurRow = iRow;
            table.giCurCol = iCol;


            if (giTrace > 0) {
                System.out.println("SymMouse.mousePressed() JTable ["+iRow+"/"+iCol+"]="+ table.gTable.getValueAt(iRow, iCol)+
                                   " edit="+ table.gTable.isCellEditable(iRow, iCol));
            }

            if (table.gJTF != null) {
                if (gbGetFullRow) {
                    ret="";
                    int iMaxCol = table.gTable.getColumnCount();
                    for (int i = 0; i < iMaxCol; i++) {
                        if (giTrace > 0) {
                            System.out.println("SymMouse.mousePressed() all row values JTable ["+iRow+"/"+iCol+"]="+ table.gTable.getValueAt(iRow, i));
                        }
                        val = table.gTable.getValueAt(iRow, i).toString();

                        // With row values "a" and "b", ret becomes "a|b|", including a trailing
                        // separator.
                        ret+= val+gcSep;
                    }
                    table.gJTF.setText(ret);
                } else {
                    table.gJTF.setText(table.gTable.getValueAt(iRow, iCol).toString());
                }
            }

            // in case of JTF array
            if (table.gaJTF != null) {
                val="";
                int iMaxCol = table.gTable.getColumnCount();
                for (int i = 0; i < iMaxCol; i++) {
                    if (giTrace > 0) {
                        System.out.println("SymMouse.mousePressed() all row values for JTF array JTable ["+iRow+"/"+iCol+"]="+ table.gTable.getValueAt(iRow, i));
                    }
                    val = table.gTable.getValueAt(iRow, i).toString();
                    // With 3 columns and giMaxJTF 2, only gaJTF[0] and gaJTF[1] get text; the
                    // third value is read but not used.
                    if (table.giMaxJTF >0 && i < table.giMaxJTF) {
                        table.gaJTF[i].setText(val);
                    }
                }
            }

        }
    } // mousePressed

}  // Class SymMouse
} // Class SetTable
