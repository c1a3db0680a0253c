package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.renderer.ComponentRenderer;
import de.dorrora.sesam.gui.common.ObjectTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTable;

/**
 * Klasse TabTable. Diese Komponente stellt eine nicht editierbare Tabelle
 * in einem Scrollbereich dar.
 * 
 * Die horizontale Scrollbar ist dauerhaft sichtbar.
 */

@SuppressWarnings("nls") 
public class TabTable extends JPanel {

	private static final long serialVersionUID = -8796864664027099897L;
	// ======================================================
	// Klassenvariablen
	// ======================================================
    /** Tabellenmodell */
    private ObjectTableModel model;
    
    /** Table */
    protected JXTable table = null;
    
    /** Selektionsmodell */
    private ListSelectionModel listSelectionModel;
    
    /** PropChange */
    private PropertyChangeSupport changes = null;

    // ======================================================
    // Klassenmethoden
    // ======================================================

    /**
     * Standard constructor
     */
    public TabTable() {
    }

    /**
     * Baut das Panel mit Tabelle und Scrollbereich auf.
     */
    public TabTable(Vector data, Vector columnNames) {
        // Keiner explizit editierbar
        model = new ObjectTableModel(data, columnNames);
        model.setModelEditable(false);

        setTable(new JXTable(model));
        getTable().setColumnControlVisible(true);

        // Alle Tabellen 11 Punkte Groesse
        getTable().setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        // Und alle in Scrollbalken
        JScrollPane scrollPane = new JScrollPane(getTable());
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
        setLayout(new BorderLayout());
        add(scrollPane, "Center");

        // Listeners
        SymMouse aSymMouse = new SymMouse();
        getTable().addMouseListener(aSymMouse);
        getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listSelectionModel = getTable().getSelectionModel();
        listSelectionModel.addListSelectionListener(new TabListSelection());
    }

    /**
     * Fügt einen PropertyChange Listener hinzu. Über diesen kann eine Klasse
     * die Komponente an Mausklicks und Selektionsänderungen teilhaben lassen.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        this.getChanges().addPropertyChangeListener(l);
    }

    /**
     * Entfernt den jeweiligen PropertyChange Listener.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        this.getChanges().removePropertyChangeListener(l);
    }

    /**
     * Setzt alle Daten/Spaltennamen neu
     */
    public void setDataVector(Vector data, Vector columnNames) {
        model.setDataVector(data, columnNames);
    }

    /**
     * Veranlasst dass sich alle Zeilenänderungen auch in der View
     * wiederspiegeln.
     */
    public void fireRowsChanged() {
        model.fireRowsChanged();
    }

    /**
     * Liefert das Spaltenmodell der Tabelle.
     */
    public TableColumnModel getColumnModel() {
        return (getTable().getColumnModel());
    }

    /**
     * Liefert den Index der aktuellen Zeile.
     */
    public int getSelectedRow() {
        return (getTable().getSelectedRow());
    }

    /**
     * Liefert den Index der aktuellen Spalte.
     */
    public int getSelectedColumn() {
        return (getTable().getSelectedColumn());
    }

    /**
     * Entfernt die aktuelle RowSelection.
     */
    public void removeSelectedRow() {
        int row = getSelectedRow();
        getTable().removeRowSelectionInterval(row, row);
    }

    /**
     * Liefert den Inhalt der aktuellen Zelle.
     */
    public String getSelectedCell() {
        int selectedRow = getSelectedRow();
        int selectedColumn = getSelectedColumn();
        // Auf jeden Fall range check!
        if (selectedRow >= 0 && selectedColumn >= 0)
            return (String) getTable().getValueAt(selectedRow, selectedColumn);
        else
            return "";
    }

    /**
     * Liefert den Inhalt der angegebenen Zelle aus dem Modell.
     */
    public String getCell(int row, int col) {
        // Auf jeden Fall range check!
        if (row >= 0 && col >= 0)
            return (String) model.getValueAt(row, col);
        else
            return "";
    }

    public int convertRowIndexToModel(int row) {
		return table.convertRowIndexToModel(row);
	}

	/**
     * Liefert das Objekt der angegebenen Zelle.
     */
    private Object getCellObject(int row, int col) {
        // Auf jeden Fall range check!
        if (row >= 0 && col >= 0)
            return getTable().getValueAt(row, col);
        else
            return "";
    }

    /**
     * ComponenteRenderer für eine Spalte setzen
     */
    public void setComponentRenderer(int col) {
        getTable().getColumnModel().getColumn(col).setCellRenderer(new ComponentRenderer());
    }

    /**
     * Setzt den AutoResizeMode der Tabelle.
     */
    public void setAutoResizeMode(int mode) {
        getTable().setAutoResizeMode(mode);
    }

    /**
     * Setzt die Zeilenhoehe der Tabelle.
     */
    public void setRowHeight(int size) {
        getTable().setRowHeight(size);
    }

    /**
     * Setzt die Viewport Groesse der Tabelle.
     */
    public void setPreferredScrollableViewportSize(Dimension size) {
        getTable().setPreferredScrollableViewportSize(size);
    }

    /**
     * Liefert die Viewport Groesse der Tabelle.
     */
    public Dimension getPreferredScrollableViewportSize() {
        return (getTable().getPreferredScrollableViewportSize());
    }

    /**
     * Setzt den Tabellennamen.
     */
    public void setName(String name) {
        getTable().setName(name);
    }

    /**
     * Liefert den Tabellennamen.
     */
    public String getName() {
        return (getTable().getName());
    }

    // ======================================================
    // Innere Klassen
    // ======================================================

    /**
     * Klasse SymMouse.
     * MouseAdapter
     */
    class SymMouse extends MouseAdapter {
        public void mouseClicked(MouseEvent event) {
            Object object = event.getSource();
            // Nur Klicks auf die Tabelle weiterleiten
            if (object == getTable())
                Table_mouseClicked(event);
        }
    }

    void Table_mouseClicked(MouseEvent event) {
        int col = getSelectedColumn();
        int row = getSelectedRow();

        // Pruefen, ob eine Zelle selektiert ist; nur Doppelklicks werden gemeldet
        if (row >= 0 && col >= 0) {
            String oldString = "";
            String newString = "";
            int clickCount = event.getClickCount();
            if (clickCount == 1)
                newString = "singleClick";
            else {
                newString = "doubleClick";
                getChanges().firePropertyChange("mouseClicked", oldString, newString);
            }
        } else
            // Beep
            Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Klasse TabListSelection.
     * Meldet Selektionsänderungen an die PropertyChange Listener.
     * ListSelectionListener
     */
    class TabListSelection implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();

            int firstIndex = e.getFirstIndex();
            if (!lsm.isSelectionEmpty()) {
                getChanges().firePropertyChange("valueChanged", "dummy", String.valueOf(firstIndex));
            }
        }
    }

    /**
     * Liefert das PropertyChange-Objekt und erzeugt es bei Bedarf.
     */
    public PropertyChangeSupport getChanges() {
        if (changes == null) changes = new PropertyChangeSupport(this);
        return (changes);
    }

    /**
     * Liefert die Versionskennung dieser Datei.
     */
    @SuppressWarnings("unused")
	private String getCVSId() {
        return ("$Id: TabTable.java,v 1.19 2010/11/15 12:17:31 dev2 Exp $");
    }

	public JXTable getTable() {
		if (table == null) {
			table = new JXTable();
		}		
		return table;
	}
	
	public void setTable(JXTable table) {
		this.table = table;
	}
}
