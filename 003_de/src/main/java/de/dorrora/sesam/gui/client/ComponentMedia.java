/*
 * Internal frame that loads the media records of the server currently selected in
 * ServerConnectionManager into a sortable table, where the write-protection flag can be edited in
 * place. It also opens dialogs to show one medium's properties and to register new media. The
 * constructor builds the toolbar, table, column layout and renderers; the Frame constructor then
 * starts a background thread whose run() opens the connection, reads the server time into now and
 * fills the table, since isLater compares each end-of-life time against now. Edits to the
 * write-protection column reach medienTableModel_tableChanged through a listener on the unsorted
 * model and are written back with Update. addNewEntry, modifyCurrentEntry and removeCurrentEntry
 * change single rows; the last two find the model row by matching the selected label.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.icons.ImageIcon;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.GetCurLabels;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Produces a window showing the labels with additional informations.
 * The new media can registered and changed via this window
 *
 */
public class ComponentMedia extends BaseInternalFrame implements Runnable {
    private static final long serialVersionUID = 4266460694072510216L;

    /**
     * Background loader; start() creates a new thread only while this reference is null.
     */
    Thread			        runner;
    /**
     * Holds the rows in load order; sortModel wraps it for display, so a row index in medienTable
     * can differ from the same row's index here.
     */
    protected ObjectTableModel      medienTableModel = new ObjectTableModel();
    protected SortTableModel        sortModel;
    /**
     * Cell editor for the write-protection column, filled by fillComboboxes with the two values
     * "-" and "+".
     */
    JComboBox                       sperrkzCB = new JComboBox();
    StringComboBoxModel             sperrkzCBModel = new StringComboBoxModel();
    String                          sTitle = LocalStrings.getString("ComponentMedia.Title_Media"); //$NON-NLS-1$
    Frame                           parent;
    /**
     * Attached to medienTableModel. modifyCurrentEntry removes it for the duration of its own
     * writes and then attaches it again.
     */
    MedienTableModelListener 	    medienTableModelListener = new MedienTableModelListener();
    Vector 			    columnNames = new Vector();                  // Table text field identifiers
    /**
     * Reused for every write-protection change: its col map is overwritten with label and sperrkz
     * before being handed to Update.
     */
    Table t = new Table("media");
    /**
     * View row of the last Properties action, read from the sorted table.
     */
    int selectedRow = 0;
    LocalDBConns dbConnection;
    /**
     * Server time read once per load in run(); isLater measures every end-of-life value against
     * it, so the lock state shown reflects load time.
     */
    Timestamp        now;

    /**
     * Column indexes; they must match the order of the names added in the constructor and the
     * order of values appended in fillTable and addNewEntry.
     */
    int labelCol = 0;
    int barcodeCol = 1;
    int writeProtCol = 2;
    int backupDayCol = 3;
    int lockedCol = 4;
    int occupancyCol = 5;
    int errorCol = 6;

    /**
     * Set by the first addNotify so that the frame is enlarged only once, even though run() calls
     * addNotify again.
     */
    boolean frameSizeAdjusted = false;

    JToolBar toolBar = new JToolBar();
    JButton Properties = new JButton();
    JButton NewMedia = new JButton();
    JButton Help = new JButton();
    JButton Print = new JButton();
    JScrollPane medienScrollPane = new JScrollPane();
    JTable medienTable = new JTable();

    ImageIcon mediaIcon = new ImageIcon(ImageIcons.getImage("media")); //$NON-NLS-1$
    ImageIcon detailIcon = new ImageIcon(ImageIcons.getImage("detail")); //$NON-NLS-1$
    ImageIcon helpIcon = new ImageIcon(ImageIcons.getImage("help")); //$NON-NLS-1$
    ImageIcon printIcon = new ImageIcon(ImageIcons.getImage("print")); //$NON-NLS-1$

    public ComponentMedia() {
	setTitle(LocalStrings.getString("ComponentMedia.Title_Media")); //$NON-NLS-1$
	getContentPane().setLayout(new BorderLayout(0,0));
	getContentPane().setFont(new Font("SansSerif", Font.PLAIN, 12));
	setSize(620,280);
	toolBar.setFloatable(false);
	getContentPane().add("North", toolBar); //$NON-NLS-1$
	toolBar.add(Properties);
	toolBar.add(NewMedia);
	toolBar.add(Help);
	toolBar.add(Print);
	getContentPane().add("Center", medienScrollPane); //$NON-NLS-1$
	medienScrollPane.getViewport().add(medienTable);
	Properties.setActionCommand("Properties"); //$NON-NLS-1$
	NewMedia.setActionCommand("New"); //$NON-NLS-1$
	Help.setActionCommand("Help"); //$NON-NLS-1$
	Print.setActionCommand("Print"); //$NON-NLS-1$
	toolBar.setBounds(0,0,539,29);
	Properties.setBounds(2,2,115,25);
	NewMedia.setBounds(117,2,57,25);
	Help.setBounds(174,2,59,25);
	Print.setBounds(439,2,83,25);
	medienScrollPane.setBounds(0,29,539,276);
	medienTable.setBounds(0,0,536,0);
	Properties.setDefaultCapable(false);
	NewMedia.setDefaultCapable(false);
	Help.setDefaultCapable(false);
	Print.setDefaultCapable(false);
	Properties.setEnabled(false);
	toolBar.setFont(new Font("SansSerif", Font.PLAIN, 12));
	Properties.setFont(new Font("SansSerif", Font.PLAIN, 12));
	NewMedia.setFont(new Font("SansSerif", Font.PLAIN, 12));
	Help.setFont(new Font("SansSerif", Font.PLAIN, 12));
	Print.setFont(new Font("SansSerif", Font.PLAIN, 12));
	Properties.setIcon(detailIcon);
	NewMedia.setIcon(mediaIcon);
	Help.setIcon(helpIcon);
	Print.setIcon(printIcon);
	Properties.setMnemonic(KeyEvent.VK_P);
	Help.setMnemonic(KeyEvent.VK_H);
	Print.setMnemonic(KeyEvent.VK_P);
	medienScrollPane.setOpaque(true);
	medienTable.setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Table_tooltip_text")); //$NON-NLS-1$
	// Print stays hidden, and SymAction has no branch for it.
	Print.setVisible(false);
	// Chooses between icon-only buttons that carry tooltips and buttons that show a text label.
	if(Globals.gbOnlyIconViewOnButtons) {
	    Properties.setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Proberties")); //$NON-NLS-1$
	    NewMedia.setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Initialization")); //$NON-NLS-1$
	    Help.setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Help")); //$NON-NLS-1$
	    Print.setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Print")); //$NON-NLS-1$
	} else {
	    Properties.setText(LocalStrings.getString("ComponentMedia.Button_Properties")); //$NON-NLS-1$
	    NewMedia.setText(LocalStrings.getString("ComponentMedia.Button_Initialization")); //$NON-NLS-1$
	    Help.setText(LocalStrings.getString("ComponentMedia.Button_Help")); //$NON-NLS-1$
	    Print.setText(LocalStrings.getString("ComponentMedia.Button_Print")); //$NON-NLS-1$
	}

	setFrameIcon(mediaIcon);
	setClosable(true);
	setIconifiable(true);
	setMaximizable(true);
	setResizable(true);

	SymAction lSymAction = new SymAction();
	Properties.addActionListener(lSymAction);
	NewMedia.addActionListener(lSymAction);
	Help.addActionListener(lSymAction);
	SymMouse aSymMouse = new SymMouse(this);
	medienTable.addMouseListener(aSymMouse);
	// nur gewisse Zellen (Sperrkz) editierbar

	columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Label")); //$NON-NLS-1$
	columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Barcode")); //$NON-NLS-1$
	columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Write_protection")); //$NON-NLS-1$
	columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Backup_day")); //$NON-NLS-1$
	columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Locked_until")); //$NON-NLS-1$
	columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Occupancy")); //$NON-NLS-1$
	columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Error_delta")); //$NON-NLS-1$
	// setModel below creates the table's columns from these identifiers, so the per-column
	// renderers and widths must be set after it.
	medienTableModel.setColumnIdentifiers(columnNames);
        sortModel = new SortTableModel(medienTableModel) ;
	medienTable.setModel(sortModel);
	medienTableModel.setModelEditable(true);
	sortModel.addMouseListenerToHeaderInTable(medienTable);
	medienTable.setToolTipText(null);
	// The String and Integer default renderers add row striping and right-align Integer cells; the
	// Class objects are cached lazily in the static fields.
	medienTable.setDefaultRenderer((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass, new MedienTableCellRenderer(this)); //$NON-NLS-1$
	medienTable.setDefaultRenderer((integerClass == null) ? (integerClass = classForName("java.lang.Integer")) : integerClass, new MedienTableCellRenderer(this)); //$NON-NLS-1$
	// These per-column renderers take precedence over the type defaults above for the
	// write-protection, backup-day, lock and occupancy columns.
	medienTable.getColumnModel().getColumn(writeProtCol).setCellRenderer(new OnOffTableCellRenderer());
	medienTable.getColumnModel().getColumn(backupDayCol).setCellRenderer(new TimeStampCellRenderer());
	medienTable.getColumnModel().getColumn(lockedCol).setCellRenderer(new AnimatedTimeStampCellRenderer());
	medienTable.getColumnModel().getColumn(occupancyCol).setCellRenderer(new ByteStringCellRenderer());

	medienTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	// Listening on the base model rather than on sortModel means event row numbers are model rows,
	// which is what medienTableModel_tableChanged reads back.
	medienTableModel.addTableModelListener(medienTableModelListener);
	sperrkzCB.setRenderer(new OnOffListCellRenderer());
	// w is one percent of the pane width less 20; the column shares 20+12+15+15+15+13+10 add up to
	// 100, so a 520-pixel pane gives w = 5 and a 100-pixel label column.
	int w = (medienScrollPane.getSize().width-20) / 100;
	medienTable.getColumnModel().getColumn(labelCol).setPreferredWidth(20*w);
	medienTable.getColumnModel().getColumn(barcodeCol).setPreferredWidth(12*w);
	medienTable.getColumnModel().getColumn(writeProtCol).setPreferredWidth(15*w);
	medienTable.getColumnModel().getColumn(backupDayCol).setPreferredWidth(15*w);
	medienTable.getColumnModel().getColumn(lockedCol).setPreferredWidth(15*w);
	medienTable.getColumnModel().getColumn(occupancyCol).setPreferredWidth(13*w);
	medienTable.getColumnModel().getColumn(errorCol).setPreferredWidth(10*w);

    }
    /**
     * Keeps the parent frame for the dialogs and starts loading at once; any exception from
     * start() is ignored.
     */
    public ComponentMedia(Frame frame) {
	this();
	parent = frame;
	try {
	    start();
	} catch (Exception e) {}
    }

    public void setVisible(boolean visible) {
	super.setVisible(visible);
    }

    /**
     * The size is read before super.addNotify. On the first call the frame then grows by its
     * insets, the menu bar height and the preferred heights of children other than the root pane,
     * so the content area keeps the size set in the constructor. For example, 620x280 with insets
     * 4/24/4/4 and no menu bar becomes 628x308.
     */
    public void addNotify() {
	Dimension size = getSize();
	super.addNotify();
	if (frameSizeAdjusted)
	    return;
	frameSizeAdjusted = true;
	Insets insets = getInsets();
	JMenuBar menuBar = getRootPane().getJMenuBar();
	int menuBarHeight = 0;
	if (menuBar != null)
	    menuBarHeight = menuBar.getPreferredSize().height;
	int offset = 0;

	Component[] comp = getComponents();

	for (int i=0;i<comp.length;i++) {
	    if (!(comp[i] instanceof JRootPane)) {
		offset+=comp[i].getPreferredSize().height;
	    }
	}
	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight + offset);
    }


    /**
     * Enables or disables all four toolbar buttons together while a dialog is open.
     */
    void setButtons(boolean b) {
	Properties.setEnabled(b);
	NewMedia.setEnabled(b);
	Help.setEnabled(b);
	Print.setEnabled(b);
    }

    // Button Properties - Eigenschaften eines selektierten Labels ansehen
    void Properties_actionPerformed(ActionEvent event) {
	// getSelectedRow and getValueAt both use view coordinates, so the label passed on is the one
	// the user sees in the sorted table.
	selectedRow = medienTable.getSelectedRow();
	if (selectedRow > -1) {
	    Properties.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    setButtons(false);
	    String s = (String)medienTable.getValueAt(selectedRow, labelCol);
	    // A null or empty label shows an information dialog instead of opening MediaDialog.
	    if (s == null || s.equals("")) //$NON-NLS-1$
	    {
		JOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentMedia.Dialog_No_media_selected") //$NON-NLS-1$
					      ,LocalStrings.getString("ComponentMedia.Dialog_Media"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
	    }
	    else {
		// The dialog gets the parent frame, this window and the shared connection; the cursor and
		// buttons are reset once show() returns.
		MediaDialog mediaDlg = new MediaDialog(parent, s, this, dbConnection);
		mediaDlg.show();
	    }
	    Properties.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    setButtons(true);
	}
    }

    // Initialise, Labels neu initialisieren
    void NewMedia_actionPerformed(ActionEvent event) {
	// Buttons are disabled and the wait cursor is shown while MediaNew is open.
	setButtons(false);
	NewMedia.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	MediaNew mediaNewDlg = new MediaNew(parent, this, dbConnection);
	mediaNewDlg.show();
	NewMedia.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	setButtons(true);
    }

    // Help, Hilfe zu Eigenschaften Labels
    void Help_actionPerformed(ActionEvent event) {
	ProgramExecuter.startBrowser("componentmedia"); //$NON-NLS-1$
    }

    /**
     * Only one loader thread is started per null reference; stop() merely clears that reference,
     * so a later start() creates a fresh thread.
     */
    public void start() {
	if (runner == null) {
	    runner = new Thread(this);
	    runner.start();
	}
    }

    public void stop() {
	if (runner != null) {
	    runner = null;
	}
    }

    /**
     * The order matters: dbConnection is needed for the title and for fillTable, and now must be
     * read before fillTable because isLater depends on it. The final addNotify returns early on
     * the size adjustment because frameSizeAdjusted is already set.
     */
    public void run() {
	String serverName	= (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
	dbConnection		= ServerConnectionManager.getConnection(serverName);
	setTitle(sTitle + LocalStrings.getString("ComponentMedia.Title_Server") + dbConnection.getServerName() + "]");   //$NON-NLS-1$//$NON-NLS-2$
	fillComboboxes();
	medienTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        now = getActTimestamp(serverName);
	fillTable();
	try {
	    Properties.setEnabled(true);
	} catch (Exception e) {}
	medienTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	addNotify();
    }

    /**
     * Uses the server clock through TimeAccess; any exception falls back to the client clock.
     * Nanoseconds are zeroed in both cases.
     */
    Timestamp getActTimestamp(String serverName) {
        // liest die aktuelle Zeit vom (SEP)sesam-Server, im Fehlerfall die Zeit des Clients
	Timestamp stamp;
	int iNano = 0;
	try {
	    TimeService fdate = new TimeAccess(serverName);
	    GregorianCalendar g = fdate.currentGregorianCalendar();
	    Date date = g.getTime();
	    stamp = new Timestamp(date.getTime());
	    stamp.setNanos(iNano);
	} catch (Exception e) {
	    Calendar cal = Calendar.getInstance();
	    Date date = cal.getTime();
	    stamp = new Timestamp(date.getTime());
	    stamp.setNanos(iNano);
	}
	return stamp;
    }

    /** liefert true fuer alle Zeiten, die in der Zukunft gegenueber der
     *  aktuellen Zeit liegen. Mit diesen EOLs wird das Medium normalerweise
     *  animiert dargestellt - es sei denn, fuer dieses Medium laeuft gerade ein Backup
     */
    boolean isLater(Timestamp ts) {
        // Strictly after: an end-of-life equal to now counts as not later.
        return ts.after(this.now);
    }


    /**
     *  fuellt die Eintraege in der Medien-Liste
     */
    void fillTable() {
	// Each result row becomes seven cells in column order: label; barcode, or the localized "No"
	// text when null; sperrkz, or "unbekannt" when null; backup day as Timestamp; end of life
	// wrapped in a map; occupancy and error delta as Integer, with 0 when null.
	if (Trace.actLevel >= 7)
	    MessageView.trace("ComponentMedia.fillTable");
        new GregorianCalendar();
        TimeService timeServ 	= new TimeAccess(dbConnection.getServerName());
        String curDate 		= timeServ.currentDateTime();
        FormatedDate fd	= new FormatedDate();

        String mediaEolCurDate = fd.toTableFormat(curDate);

        if (Trace.actLevel >= 7)
	    MessageView.trace("call GetCurLabels with: '" + mediaEolCurDate + "'");
        // GetCurLabels is built from the current server date in table format; its bIsElement
        // decides below whether a label is one of the current labels. It and the query each
        // receive a statement from getDBConnectionStatement(3).
        GetCurLabels x = new GetCurLabels(dbConnection.getDBConnectionStatement(3), mediaEolCurDate);
        Statement st = dbConnection.getDBConnectionStatement(3);
        Select SELECT = new Select();
        Vector data = null;
        String query =  SELECT.media();
        try
        {
            if (Trace.actLevel >= 6)
		MessageView.trace("Executing Query : '" + query + "'");
            ResultSet rs = st.executeQuery(query);

	    String s = null;
            while ( rs.next() ) {
                data = new Vector();
                String label = rs.getString("label");            //$NON-NLS-1$
                boolean bActualLabel = false;

                x.hashLabels.keys();
                bActualLabel = x.bIsElement(label);

                data.addElement(label);
                s = rs.getString("barcode");                //$NON-NLS-1$
                if (s == null) {
                    data.addElement(LocalStrings.getString("ComponentMedia.ObjectTableModel_No")); //$NON-NLS-1$
                } else {
                    data.addElement(s);
                }
                s = rs.getString("sperrkz");                //$NON-NLS-1$
                if (s == null) {
                    data.addElement("unbekannt"); //$NON-NLS-1$
                } else {
                    data.addElement(s);
                }
                s = rs.getString("sichtag");                //$NON-NLS-1$
		// Values shorter than 16 characters, such as a 10-character date without time, produce a
		// null cell instead of a Timestamp.
		if (s == null || s.length() < 16){
		    data.addElement(null);
		}
		else {
		    Timestamp sichTag = TimeUtils.makeTimestamp(s);
		    data.addElement(sichTag);
		}
                s = rs.getString("eol");                //$NON-NLS-1$
		if (s == null || s.length() < 16){
		    data.addElement(null);
		}
		else {
		    Timestamp EOL = TimeUtils.makeTimestamp(s);
		    // The lock cell is a map holding the Timestamp under "val" and a state under "anim". A
		    // future end of life on a current label gives "a", a future one on any other label
		    // gives "-", and a past or equal one gives "+".
		    Hashtable elem = new Hashtable();
		    elem.put("val", EOL); //$NON-NLS-1$
		    if (this.isLater(EOL)) {
			if (bActualLabel) {
			    elem.put("anim", "a"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			else {
			    elem.put("anim", "-"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		    }
		    else {
			elem.put("anim", "+"); //$NON-NLS-1$ //$NON-NLS-2$
		    }
		    data.addElement(elem);
		}
                s = rs.getString("gefuellt");                //$NON-NLS-1$
                if (s == null) {
                    data.addElement(Integer.valueOf("0")); //$NON-NLS-1$
                } else {
                    // A non-numeric value throws NumberFormatException, which the SQLException
                    // handler below does not catch.
                    data.addElement(Integer.valueOf(s));
                }
                s = rs.getString("error_delt");                //$NON-NLS-1$
                if (s == null) {
                    data.addElement(Integer.valueOf("0")); //$NON-NLS-1$
                } else {
                    data.addElement(Integer.valueOf(s));
                }
                medienTableModel.addRow(data);
            }
        } catch (SQLException ex) {
	    if (Trace.actLevel >= 1)
		MessageView.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
        }
        setUnprotectedRowsEditable();               // make some columns editable
    }
    /**
     *  setzt die Flags fuer alle ungeschuetzten Zeilen , so dass
     *  die entsprechenden Zellen editierbar sind
     */
    public void setUnprotectedRowsEditable() {
        // Marks the write-protection cell of every row editable, whatever its current value.
        int numRows = medienTableModel.getRowCount();
        String s = null;
        for (int i=0; i<numRows; i++) {
            medienTableModel.setCellEditable(i, writeProtCol, true);
        }

    }

    /**
     * Installs the "-"/"+" combo as the write-protection editor. Editing starts on a single click,
     * and only these two values can be chosen because the combo is not editable.
     */
    private void fillComboboxes() {
	sperrkzCB.addItem("-"); //$NON-NLS-1$
	sperrkzCB.addItem("+"); //$NON-NLS-1$
	TableColumn sperrkzColumn = medienTable.getColumnModel().getColumn(writeProtCol);
	DefaultCellEditor sperrkzColumnCellEditor = new DefaultCellEditor(sperrkzCB);
	sperrkzColumnCellEditor.setClickCountToStart(1);
	sperrkzColumn.setCellEditor(sperrkzColumnCellEditor);
	sperrkzCB.setMaximumRowCount(2);
	sperrkzCB.setEditable(false);
    }
    /**
     * Routes toolbar clicks by comparing the event source with each button.
     */
    class SymAction implements ActionListener
    {
	public void actionPerformed(ActionEvent event)
	{
	    Object object = event.getSource();
	    if (object == Properties)
		Properties_actionPerformed(event);
	    else if (object == NewMedia)
		NewMedia_actionPerformed(event);
	    else if (object == Help)
		Help_actionPerformed(event);
	}
    }

    /**
     *  Tabellenmodell-Listener-Klasse
     */
    class MedienTableModelListener implements TableModelListener
    {
	/**
	 * Ignores events from any model other than medienTableModel.
	 */
	public void tableChanged(TableModelEvent event)
	{
	    Object object = event.getSource();
	    if (object == medienTableModel)
		medienTableModel_tableChanged(event);
	}
    }
    /**
     *  im Label gespeicherte Daten in sesam-Installation aktuallisieren
     */
    void medienTableModel_tableChanged(TableModelEvent event) {
	// Only UPDATE events for the single write-protection column are written back. Inserts from
	// addRow, and whole-row changes whose column is ALL_COLUMNS, are ignored, so loading the table
	// does not trigger database writes.
	int row = event.getFirstRow();
	int column = event.getColumn();
	int type = event.getType();
	event.getSource();
	if (row > -1 && column == writeProtCol && type==TableModelEvent.UPDATE) {
	    Update u = new Update(dbConnection);
	    // row is a model index here, so the label is read from the unsorted model and matches the
	    // edited cell.
	    t.col.put("label", medienTableModel.getValueAt(row, labelCol)); //$NON-NLS-1$
	    t.col.put("sperrkz", medienTableModel.getValueAt(row, writeProtCol)); //$NON-NLS-1$
	    u.mediaSperrkz(t);
	}
    }
    /** ruft "Properties", sobald der User doppelt ins Label klickt */
    void medienTable_mouseClicked(MouseEvent event) {
	// On a double click with a cell selected, doClick runs the Properties action through
	// SymAction; a double click with nothing selected only beeps.
	if (event.getClickCount() > 1) {
	    int selectedColumn = medienTable.getSelectedColumn();
	    int selectedRow = medienTable.getSelectedRow();
	    if (selectedRow < 0 || selectedColumn < 0) {
		Toolkit.getDefaultToolkit().beep();
	    }
	    else {
		medienTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Properties.doClick();
		medienTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
	}
    }

    /**
     * Neueintrag in die Medientablle
     * @param t, Tablestruct
     */
    public void addNewEntry(Table t) {
	// Builds a row in the same column order as fillTable. A blank label becomes "???", the barcode
	// is "???", write protection starts at "+", and occupancy and error delta start at 0.
	Vector data = new Vector();
	String s = (String)t.col.get("label"); //$NON-NLS-1$
	if (s.trim().equalsIgnoreCase(""))                // unwahrscheinlich, sollte nicht sein //$NON-NLS-1$
	    s = "???";                              // $NON-NLS-1$ //$NON-NLS-1$
	data.addElement(s);
	data.addElement("???");              // Barcode preset //$NON-NLS-1$
	data.addElement("+");                      // Writeprotection preset //$NON-NLS-1$
	// The preset timestamp lies long before any server time, so isLater is false and the lock
	// state becomes "+".
	s = "1900-01-01 00:00:00";                        // BackupDay preset //$NON-NLS-1$
	Timestamp sichTag = TimeUtils.makeTimestamp(s);

	data.addElement(sichTag);
	s = "1900-01-01 00:00:00";                        // Locked preset //$NON-NLS-1$
	Timestamp EOL = TimeUtils.makeTimestamp(s);
	Hashtable elem = new Hashtable();
	elem.put("val", EOL); //$NON-NLS-1$
	if (this.isLater(EOL)) {
	    elem.put("anim", "-"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	else {
	    elem.put("anim", "+"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	data.addElement(elem);
	data.addElement(Integer.valueOf("0"));              // Occupancy preset //$NON-NLS-1$
	data.addElement(Integer.valueOf("0"));              // ErrorDelta preset //$NON-NLS-1$
	medienTableModel.addRow(data);
    }

    /** aendert die Daten eines existierenden Eintrages; wie bei c.m.addNewEntry(t) wurde hier auch
	nur die aktuellste Metadaten uebertragen */
    public void modifyCurrentEntry(Table t) {
	// The listener is detached so that setting sperrkz here is not written back to the database by
	// medienTableModel_tableChanged; it is attached again at the end.
	medienTableModel.removeTableModelListener(medienTableModelListener);
        // Resolves the selected view row to its model row by label, because medienTableModel is
        // indexed in load order.
        int row = selectedModelRow();
        if (row < 0) {
            row = medienTable.getRowCount()+1;
        }
        medienTableModel.setValueAt(t.col.get("label"), row, labelCol); //$NON-NLS-1$
        String s = (String)t.col.get("barcode"); //$NON-NLS-1$
	// A null or blank barcode shows the localized "No" text, as in fillTable.
	if (s == null || s.trim().equalsIgnoreCase(""))              //$NON-NLS-1$
	    s = LocalStrings.getString("ComponentMedia.ObjectTableModel_No"); //$NON-NLS-1$
        medienTableModel.setValueAt(s, row, barcodeCol);
        s = (String)t.col.get("sperrkz"); //$NON-NLS-1$
        medienTableModel.setValueAt(s, row, writeProtCol);
        s = (String)t.col.get("sichtag");                        // BackupDay preset //$NON-NLS-1$
        // A null or empty backup day or end of life is replaced by a fixed preset timestamp before
        // conversion.
        if (s == null || s.equals("")) 		//$NON-NLS-1$
	    s = "2000-01-01 00:00:00";                        // BackupDay preset //$NON-NLS-1$
	Timestamp sichTag = TimeUtils.makeTimestamp(s);
        medienTableModel.setValueAt(sichTag, row, backupDayCol);
        s = (String)t.col.get("eol");                        // Locked preset //$NON-NLS-1$
        if (s == null || s.equals("")) 		//$NON-NLS-1$
	    s = "2000-01-01 00:00:00";                        // Locked preset //$NON-NLS-1$
	Timestamp EOL = TimeUtils.makeTimestamp(s);
	Hashtable elem = new Hashtable();
	elem.put("val", EOL); //$NON-NLS-1$
	// Unlike fillTable, no current-label check is made here, so a future end of life always gets
	// "-" and never "a".
	if (this.isLater(EOL)) {
	    elem.put("anim", "-"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	else {
	    elem.put("anim", "+"); //$NON-NLS-1$ //$NON-NLS-2$
	}
        medienTableModel.setValueAt(elem, row, lockedCol);

        s = (String)t.col.get("gefuellt");                        // Occupancy preset //$NON-NLS-1$
	// Integer.valueOf throws NumberFormatException for both null and non-numeric text, so both
	// cases store 0.
	try {
	    medienTableModel.setValueAt(Integer.valueOf(s), row, occupancyCol);
	}
	catch (NumberFormatException e) {
	    medienTableModel.setValueAt(Integer.valueOf("0"), row, occupancyCol);                // Occupancy preset //$NON-NLS-1$
	}
        s = (String)t.col.get("error_delt");                        // ErrorDelta preset //$NON-NLS-1$
	try {
	    medienTableModel.setValueAt(Integer.valueOf(s), row, errorCol);
	}
	catch (NumberFormatException e) {
	    medienTableModel.setValueAt(Integer.valueOf("0"), row, errorCol);                    // ErrorDelta preset //$NON-NLS-1$
	}
	medienTableModel.addTableModelListener(medienTableModelListener);
    }

    /** loescht ein Medium aus der Tabelle */
    public void removeCurrentEntry() {
        // Removes the model row behind the current selection; with no selection, or no matching
        // label, nothing is removed.
        int row = selectedModelRow();
        if (row > -1)
            medienTableModel.removeRow(row);
    }

    /** liefert die Zeile im unsortierten Modell zum selektierten Label, sonst -1 */
    private int selectedModelRow() {
        // The label shown in the selected view row is searched for in the model, and the first
        // match wins. If the table is sorted and view row 0 shows the label stored in model row 4,
        // the result is 4; with duplicate labels the first model row is always returned.
        int viewRow = medienTable.getSelectedRow();
        if (viewRow < 0)
            return -1;
        Object label = medienTable.getValueAt(viewRow, labelCol);
        for (int i = 0; i < medienTableModel.getRowCount(); i++) {
            if (label != null && label.equals(medienTableModel.getValueAt(i, labelCol)))
                return i;
        }
        return -1;
    }
    String getCVSId() {
	return "$Id: ComponentMedia.java,v 1.19.4.1 2007/05/25 08:43:53 builder Exp $";
    }
    static Class	stringClass;
    static Class	integerClass;

    /**
     * Turns a missing class into NoClassDefFoundError, so callers need not handle the checked
     * exception.
     */
    static Class classForName(String s) {
	// simple Hilfsmethode um .class ersetzen zu koennen
	try {
	    return Class.forName(s);
	} catch (ClassNotFoundException classnotfoundexception) {
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
    }
    /**
     * Forwards clicks on medienTable to medienTable_mouseClicked; the static class reaches the
     * frame through adaptee.
     */
    static class SymMouse extends MouseAdapter
    {
	SymMouse(ComponentMedia adaptee)  {
	    this.adaptee = adaptee;
	}
	public void mouseClicked(MouseEvent event) {
	    Object object = event.getSource();
	    if (object == adaptee.medienTable)
		adaptee.medienTable_mouseClicked(event);
	}
	ComponentMedia adaptee;
    }
    /**
     * A single JLabel is reused for every cell of its type, so each call resets its colors, font,
     * text and opacity before returning it.
     */
    static class MedienTableCellRenderer extends JLabel implements TableCellRenderer {
	MedienTableCellRenderer(ComponentMedia adaptee)  {
	    this.adaptee = adaptee;
	}
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column) {
	    if (isSelected) {
		setForeground(table.getSelectionForeground());
		setBackground(table.getSelectionBackground());
	    } else {
		setForeground(table.getForeground());
		setBackground(table.getBackground());
		// Unselected odd view rows (1, 3, 5, ...) get a darker background, which stripes the
		// table.
		if (row % 2 > 0) {
		    Color c = table.getBackground();
		    c = ColorUtils.darker(c,true);
		    setBackground(c);
		}
	    }
	    setFont(new Font("Dialog", Font.PLAIN, 12)); //$NON-NLS-1$
	    // Integer cells such as occupancy and error delta are right-aligned; a null value is shown
	    // as empty text.
	    if (value != null && value.getClass() == ((integerClass == null) ? (integerClass = classForName("java.lang.Integer")) : integerClass)) //$NON-NLS-1$
		setHorizontalAlignment(JLabel.RIGHT);
	    setText((value == null) ? "" : value.toString()); //$NON-NLS-1$
	    setOpaque(true);
	    return this;
	}
	ComponentMedia adaptee;
    }
}
