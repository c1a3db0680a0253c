/*
 * Shows what a tape or disk loader holds, in four read-only tables (slots, drives, transport arms
 * and ports) on a tab, and refreshes them from a one-second Swing timer that counts down to a
 * per-user interval. On each refresh, fillTables asks ArchivDataAccess for the loader contents,
 * turns each entry into a Hashtable with null fields replaced by empty strings, and puts that same
 * map into both cells of a row. The number renderer and the label renderer then read different
 * keys of that shared map. Per-user choices (small slots, barcode instead of label, refresh
 * interval, slot threshold) are read from and written to a defaults table through the same cached
 * data access object. The renderers read dialog state at paint time (useSmallSlots,
 * useBarcodeForLabel, fonts, labelColor, mediaWPOffIcon), so setupLayout, run when the window
 * opens or the view button is pressed, must set that state before the tables repaint.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.client.access.ArchivDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.renderer.ButtonHeaderRenderer;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StopWatch;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.LoaderContent;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * This class represents the view of a loader: the arrangement of media
 * behind in the loader and all relevant informations
 */
public class ArchivDialog extends JDialog {
	/**
	 * Serialization id for the dialog, since JDialog is Serializable.
	 */
	private static final long serialVersionUID = 3906351469052571723L;

	/**
	 * Separator char appended between words of the countdown text and of the move tooltips.
	 */
	private final char SP = ' ';

    /**
     * Used for saving the varios fonts for the different tables
     */
    java.awt.Font bigFont;
    java.awt.Font middleFont;

    /**
     * Used for starting and stopping time for executing the datas
     */
    long millis = 3000L;

    /**
     * Ticks once per second; its listener keeps its own countdown and calls refreshTable when that
     * reaches zero, so the refresh period is getNumOfSeconds() ticks rather than the timer delay.
     */
    private javax.swing.Timer timer = null;
    /**
     * Colour of the text painted over the media image; setupLayout sets white for small slots and
     * blue otherwise, and LabelCellRenderer.paintComponent reads it.
     */
    Color labelColor = new Color(0, 0, 128);

    /**
     * The parent frame
     */
    Frame parent;

    /**
     * The default value for the number of slots; if the number is greater than this value, the grafical rerpesentation
     * is automatically changed; this value is valid if no defaltes value is found
     */
    int defaultSlotTreshold = 7;

    /**
     * The number of slots; if the number is greater than this value, the grafical rerpesentation
     * is automatically changed; this value is read from the defaults table
     */
    int slotTreshold = defaultSlotTreshold;

    /**
     * If {@code true}, the barcode is displayed instead of the drive label
     */
    boolean useBarcodeForLabel = false;

    /**
     * The number of seconds between two refreshes of the dialog
     */
    private int numOfSeconds = 10;

    /**
     * A handler for rendering the table headers
     */
    ButtonHeaderRenderer headerRenderer = new ButtonHeaderRenderer();

    /**
     * Builds the window, the buttons and the four table setups; field initializers such as
     * tabbedPane, panel, the buttons and the table models have already run after super(parent), so
     * they exist here although they are declared further down.
     */
    public ArchivDialog(Frame parent) {
        // The frame is passed to JDialog as owner; the parent field itself is only set by the
        // three-argument constructor.
        super(parent);
        // Modal, so showing the dialog blocks input to its owner until it is disposed.
        setModal(true);
        getContentPane().setLayout(new java.awt.BorderLayout(0, 0));
        setSize(612,480);
        setMinimumSize(new java.awt.Dimension(540, 360));
        setVisible(false);
        // The single tab holds the panel that owns the four tables and their scroll panes, which
        // the getters at the end of the class reach.
        getContentPane().add("Center",tabbedPane);
        tabbedPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
        tabbedPane.add(panel);
        tabbedPane.setSelectedComponent(panel);
        tabbedPane.setSelectedIndex(0);
        tabbedPane.setTitleAt(0,LocalStrings.getString("ArchivDialog.JTabbedPanel_Content"));
        // A right-aligned FlowLayout places the buttons, so the setBounds calls that follow have
        // no effect while this layout manager is set.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add("South",buttonPanel);
        buttonPanel.setBounds(0,443,600,35);
        legend.setText(LocalStrings.getString("ArchivDialog.Button_Legend"));
        // The action commands set on the buttons are not read by SymAction, which picks the
        // handler by comparing the event source.
        legend.setActionCommand(LocalStrings.getString("ArchivDialog.Button_Refresh"));
        legend.setMnemonic((int)'S');
        buttonPanel.add(legend);
        legend.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
        legend.setBounds(200,5,83,25);
        refresh.setText(LocalStrings.getString("ArchivDialog.Button_Change_View"));
        // The refresh button calls refresh_actionPerformed, which toggles between small and large
        // slot views rather than reloading data.
        refresh.setActionCommand("wechseln");
        refresh.setMnemonic((int)'W');
        buttonPanel.add(refresh);
        refresh.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
        refresh.setBounds(288,5,105,25);
        switchLabel.setText(LocalStrings.getString("ArchivDialog.Button_Barcode_Label"));
        switchLabel.setMnemonic((int)'B');
        buttonPanel.add(switchLabel);
        switchLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
        switchLabel.setBounds(288,5,105,25);
        inventory.setText(LocalStrings.getString("ArchivDialog.Button_Archive_Adjustment"));
        inventory.setActionCommand("Archivabgleich");
        inventory.setMnemonic((int)'V');
        buttonPanel.add(inventory);
        inventory.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
        inventory.setBounds(398,5,113,25);
        Cancel.setText(LocalStrings.getString("ArchivDialog.Button_Cancel"));
        Cancel.setActionCommand("Aktualisieren");
        Cancel.setMnemonic((int)'C');
        buttonPanel.add(Cancel);
        Cancel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
        Cancel.setBounds(516,5,79,25);

        // Each table gets two column titles: the shared number heading and a heading for its own
        // kind of element.
        Vector slotColumnNames = new Vector();
        slotColumnNames.addElement(LocalStrings.getString("ArchivDialog.Vector_Nr"));
        slotColumnNames.addElement(LocalStrings.getString("ArchivDialog.Vector_Slot"));

        Vector driveColumnNames = new Vector();
        driveColumnNames.addElement(LocalStrings.getString("ArchivDialog.Vector_Nr"));
        driveColumnNames.addElement(LocalStrings.getString("ArchivDialog.Vector_Drive"));

        Vector transportColumnNames = new Vector();
        transportColumnNames.addElement(LocalStrings.getString("ArchivDialog.Vector_Nr"));
        transportColumnNames.addElement(LocalStrings.getString("ArchivDialog.Vector_Arm"));

        Vector portColumnNames = new Vector();
        portColumnNames.addElement(LocalStrings.getString("ArchivDialog.Vector_Nr"));
        portColumnNames.addElement(LocalStrings.getString("ArchivDialog.Vector_Port"));

        // All four tables get the same setup: a read-only model, NumberCellRenderer in column
        // slotCol (0), LabelCellRenderer in column labelCol (1), single selection and the default
        // row height until updateTableRowHeight replaces it with the icon height.
        slotTableModel.setColumnIdentifiers(slotColumnNames);
        getSlotTable().setModel(slotTableModel);
        slotTableModel.setModelEditable(false);
        // Each table gets its own renderer instances; LabelCellRenderer keeps per-cell text in
        // fields, so one instance per table keeps the tables apart.
        getSlotTable().getColumnModel().getColumn(slotCol).setCellRenderer(new NumberCellRenderer());
        getSlotTable().getColumnModel().getColumn(labelCol).setCellRenderer(new LabelCellRenderer());
        getSlotTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getSlotTable().setRowHeight(defaultTableRowHeight);
        getSlotTable().setGridColor(Color.darkGray);
        getSlotTable().getColumnModel().getColumn(slotCol).setPreferredWidth(38);
        getSlotTable().getColumnModel().getColumn(labelCol).setPreferredWidth(208);
        // One header renderer instance is shared by every column of every table.
        getSlotTable().getColumnModel().getColumn(slotCol).setHeaderRenderer(headerRenderer);
        getSlotTable().getColumnModel().getColumn(labelCol).setHeaderRenderer(headerRenderer);

        driveTableModel.setColumnIdentifiers(driveColumnNames);
        getDriveTable().setModel(driveTableModel);
        driveTableModel.setModelEditable(false);
        getDriveTable().getColumnModel().getColumn(slotCol).setCellRenderer(new NumberCellRenderer());
        getDriveTable().getColumnModel().getColumn(labelCol).setCellRenderer(new LabelCellRenderer());
        getDriveTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getDriveTable().setRowHeight(defaultTableRowHeight);
        getDriveTable().setGridColor(Color.darkGray);
        getDriveTable().getColumnModel().getColumn(slotCol).setPreferredWidth(28);
        getDriveTable().getColumnModel().getColumn(labelCol).setPreferredWidth(208);
        getDriveTable().getColumnModel().getColumn(slotCol).setHeaderRenderer(headerRenderer);
        getDriveTable().getColumnModel().getColumn(labelCol).setHeaderRenderer(headerRenderer);

        transportTableModel.setColumnIdentifiers(transportColumnNames);
        getTransportTable().setModel(transportTableModel);
        transportTableModel.setModelEditable(false);
        getTransportTable().getColumnModel().getColumn(slotCol).setCellRenderer(new NumberCellRenderer());
        getTransportTable().getColumnModel().getColumn(labelCol).setCellRenderer(new LabelCellRenderer());
        getTransportTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTransportTable().setRowHeight(defaultTableRowHeight);
        getTransportTable().setGridColor(Color.darkGray);
        getTransportTable().getColumnModel().getColumn(slotCol).setPreferredWidth(28);
        getTransportTable().getColumnModel().getColumn(labelCol).setPreferredWidth(208);
        getTransportTable().getColumnModel().getColumn(slotCol).setHeaderRenderer(headerRenderer);
        getTransportTable().getColumnModel().getColumn(labelCol).setHeaderRenderer(headerRenderer);

        portTableModel.setColumnIdentifiers(portColumnNames);
        getPortTable().setModel(portTableModel);
        portTableModel.setModelEditable(false);
        getPortTable().getColumnModel().getColumn(slotCol).setCellRenderer(new NumberCellRenderer());
        getPortTable().getColumnModel().getColumn(labelCol).setCellRenderer(new LabelCellRenderer());
        getPortTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getPortTable().setRowHeight(defaultTableRowHeight);
        getPortTable().setGridColor(Color.darkGray);
        getPortTable().getColumnModel().getColumn(slotCol).setPreferredWidth(28);
        getPortTable().getColumnModel().getColumn(labelCol).setPreferredWidth(208);
        getPortTable().getColumnModel().getColumn(slotCol).setHeaderRenderer(headerRenderer);
        getPortTable().getColumnModel().getColumn(labelCol).setHeaderRenderer(headerRenderer);

        // Placer.retrieveBounds returns false when it could not apply stored bounds; the dialog is
        // then centred using the 612x480 size set above.
        if (!Placer.retrieveBounds(this)) {
            // retrieving stored bounds failed
            centerScreen();
        }

        // A single SymAction instance serves all five buttons and dispatches on the event source.
        SymAction lSymAction = new SymAction();
        inventory.addActionListener(lSymAction);
        switchLabel.addActionListener(lSymAction);
        refresh.addActionListener(lSymAction);
        Cancel.addActionListener(lSymAction);
        legend.addActionListener(lSymAction);
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);

        // The timer is created and started here; doOpenedActions calls start again once the
        // preferences have been read.
        timer = new javax.swing.Timer(1000, new ActionListener() {
            // This counter shadows the dialog's numOfSeconds field; getNumOfSeconds() below reads
            // the field, which holds the configured interval.
            private int numOfSeconds = 0;

            // With an interval of 10: the first tick shows the refresh text and refreshes, then
            // the counter becomes 9; later ticks show "in 9" down to "in 1"; on the eleventh tick
            // the counter is 0 again and the next refresh runs.
            public void actionPerformed(ActionEvent e) {
                StringBuffer sb = new StringBuffer();
                sb.append(LocalStrings.getString("ArchivDialog.Refreshing"));
                // When the counter is 0 only the refresh text and the full stop are shown, because
                // the refresh happens in this same tick.
                if (numOfSeconds > 0) {
                    sb.append(SP);
                    sb.append(LocalStrings.getString("ArchivDialog.In"));
                    sb.append(SP);
                    sb.append(numOfSeconds);
                    sb.append(SP);
                    if (numOfSeconds == 1) {
                        sb.append(LocalStrings.getString("ArchivDialog.Second"));
                    } else {
                        sb.append(LocalStrings.getString("ArchivDialog.Seconds"));
                    }
                }
                sb.append(".");
                panel.getStatusTextField().setText(sb.toString());
                // Refresh runs inside the tick on the Swing event thread, so the tables are filled
                // and repainted before the next tick is handled.
                if (numOfSeconds == 0) {
                    refreshTable();
                    // The counter is reloaded after refreshTable because refreshTable may have
                    // raised the interval through recalculateNumOfSeconds.
                    numOfSeconds = getNumOfSeconds();
                }
                // Decrement comes after the reload, so an interval of 10 yields 9 visible
                // countdown steps plus the refresh tick.
                numOfSeconds--;
            }
        });
        timer.start();
    }

    /**
     * Reloads all four tables while keeping each scroll position, then measures how long this took
     * so the interval can grow if refreshing is slow.
     */
    private void refreshTable() {

        // Starts StopWatch slot 0, which recalculateNumOfSeconds reads after the tables are
        // filled.
        StopWatch.setTimer(0);
        Point slotPoint = new Point();
        Point drivePoint = new Point();
        Point transportPoint = new Point();
        Point portPoint = new Point();

        // save points somewhere
        javax.swing.JViewport slotViewPort = getSlotPane().getViewport();
        javax.swing.JViewport driveViewPort = getDrivePane().getViewport();
        javax.swing.JViewport transportViewPort = getTransportPane().getViewport();
        javax.swing.JViewport portViewPort = getPortPane().getViewport();

        // The view positions are copied into new Point objects before fillTables changes the
        // models, so they can be put back afterwards.
        slotPoint.setLocation(slotViewPort.getViewPosition());
        drivePoint.setLocation(driveViewPort.getViewPosition());
        transportPoint.setLocation(transportViewPort.getViewPosition());
        portPoint.setLocation(portViewPort.getViewPosition());

        // Only after the models hold the new data are the saved positions applied, so the user
        // stays at the rows they were looking at.
        fillTables();

        // reset points to tables
        getSlotPane().getViewport().setViewPosition(slotPoint);
        getDrivePane().getViewport().setViewPosition(drivePoint);
        getTransportPane().getViewport().setViewPosition(transportPoint);
        getPortPane().getViewport().setViewPosition(portPoint);

        // Repainting the panel makes the renderers pick up the new maps and any changed label or
        // icon settings.
        panel.repaint();

        // recalc timer because of slow refreshing
        recalculateNumOfSeconds();
    }

    /**
     * Used to recalculate (if necessary) the number of seconds till next
     * refresh - useful if refreshing the tables takes a lot of time,
     * more than set by defaults value (default: 10 seconds)
     * so this method checks if that happend and recalc the value
     */
    private void recalculateNumOfSeconds() {
        // Elapsed milliseconds since StopWatch.setTimer(0) in refreshTable; this covers the fill
        // and the scroll restore.
        millis = StopWatch.getExecutionTime(0);
        // For example, 12700 ms becomes 12.7 seconds.
        float runSeconds= (float)millis/1000;
        // The interval only grows here; with an interval of 10, a 12.7 s refresh raises it, while
        // a 3 s refresh leaves it at 10.
        if (runSeconds > (float)getNumOfSeconds()) {
            // The cast drops the fraction, so 12.7 s gives an interval of 12.
            setNumOfSeconds((int)runSeconds);
        }

    }

    /**
     * Needed for the data-driven parts: it sets hwLoader, dbConnection and loaderNum, which
     * getDataAccess, the defaults keys and the title depend on.
     */
    public ArchivDialog(Frame parent, HwLoader hwLoader, LocalDBConns dbConnection) {
        this(parent);
        this.parent = parent;
        this.hwLoader = hwLoader;
        this.dbConnection = dbConnection;
        // loaderNum is the key for every query and for the per-loader preference keys such as
        // small_slots_for_loader_ plus this number.
        loaderNum = hwLoader.getLoaderNum();
        StringBuffer sb = new StringBuffer();
        sb.append(LocalStrings.getString("ArchivDialog.Title_Content_of_"));
        sb.append(hwLoader.getLoaderLabel());
        // In master mode the server name is added to the title between the two bracket strings,
        // because one client may show loaders from several servers.
        if (ServerConnectionManager.isMasterMode()) {
            sb.append(LocalStrings.getString("ArchivDialog.Title_Server_"));
            sb.append(dbConnection.getServerName());
            sb.append(LocalStrings.getString("ArchivDialog.Title_Server_]"));
        }
        // The title combines the localized prefix, the loader label and the optional server part.
        setTitle(sb.toString());
        // The dialog name is the localized title string.
        setName(LocalStrings.getString("ArchivDialog.Title"));
    }

    /**
     * ArchivDialog goes in center of screen
     */
    public void centerScreen() {
        // Places the dialog in the middle of the screen; for a 1920x1080 screen and a 612x480
        // dialog the location becomes (654, 300).
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // Integer division rounds down; a dialog larger than the screen gets a negative
        // coordinate.
        setLocation((dim.width - abounds.width)/2, (dim.height - abounds.height)/2);
        // Requests focus for the dialog after moving it.
        requestFocus();
    }

    /**
     * Holds one tab, the content panel; getTitleOfActiveTab reads its title.
     */
    javax.swing.JTabbedPane tabbedPane = new javax.swing.JTabbedPane();

    /**
     * Owns the four tables, their scroll panes and the status text field that the timer writes the
     * countdown into.
     */
    ArchivDialogPanel panel = new ArchivDialogPanel();

    javax.swing.JPanel buttonPanel = new javax.swing.JPanel();

    /**
     * The legend button opens a message box listing every status colour with its text.
     */
    javax.swing.JButton legend = new javax.swing.JButton();
	/**
	 * Toggles between showing the media label and the barcode.
	 */
	javax.swing.JButton switchLabel = new javax.swing.JButton();

    /**
     * The view button that switches between small and large slot display.
     */
    javax.swing.JButton refresh = new javax.swing.JButton();

    /**
     * Opens the Inventory dialog for the same loader and connection.
     */
    javax.swing.JButton inventory = new javax.swing.JButton();

    /**
     * Disposes the dialog via doDisposeActions, the same path as the window close box.
     */
    JCancelButton Cancel = new JCancelButton();

    /**
     * Default media image; setMediaIcon replaces it with one chosen by drive and media type, and
     * updateTableRowHeight takes the row height from it.
     */
    ImageIcon mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/mediawpoff.gif");


    /**
     * Defines name of access-class ArchivDataAccess
     * which used for retrieving data
     * @see ArchivDataAccess
     */
    private ArchivDataAccess dataAccess = null;

    /**
     * hwLoader - the loader whose informations are shown in an instance of ArchivDialog
     */
    HwLoader hwLoader = null;

    /**
     * Logger instance obtained without file logging.
     */
    SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

    /**
     * loaderNum - the num of the loader
     * for retrieving its data
     */
    String loaderNum;

    /**
     * dbConnection - the server connection used for retrieving data
     */
    LocalDBConns dbConnection;

    /**
     * Datas for filling the tables containing loader information
     */
    Vector allData = new Vector();

    /**
     * Flag for checking if data was retrieved already
     */
    boolean isFilled = false;

    /**
     * Model column index that holds the number renderer.
     */
    int slotCol = 0;

    /**
     * Model column index that holds the label renderer.
     */
    int labelCol = 1;

    /**
     * Table model for showing slots of loader
     */
    protected ObjectTableModel slotTableModel = new ObjectTableModel();

    /**
     * Table model for showing drive of loader
     */
    protected ObjectTableModel driveTableModel = new ObjectTableModel();

    /**
     * Table model for showing arm|arms of loader
     */
    protected ObjectTableModel transportTableModel = new ObjectTableModel();

    /**
     * Table model for showing load|unload port of loader
     */
    protected ObjectTableModel portTableModel = new ObjectTableModel();


    /**
     * This function fills the JTables with data.
     */
    private void fillTables() {

        // Rebuilds the four models from the loader contents, routing each entry by its object name
        // and keeping a separate row counter per table.
        Hashtable elem = null;
        int slotRow      = 0;
        int driveRow     = 0;
        int transportRow = 0;
        int portRow      = 0;
        int thisRow      = 0;

        ObjectTableModel thisTableModel = null;
        // One query per refresh returns every element of the loader; the order of the array
        // decides the row order within each table.
        LoaderContent[] loaderContents = getDataAccess().getLoaderContents(loaderNum);

        // An empty array leaves all models unchanged; nothing here removes rows, so rows beyond
        // the new count keep their old maps.
        for (int i = 0; i < loaderContents.length; i++) {

            LoaderContent content = loaderContents[i];
            String s = null;
            elem = new Hashtable();

            // Every string field is replaced by an empty string when null, so the renderers can
            // call length() and equals() on the values without null checks.
            s = content.getNumber();
            if (s == null) s = "";
            elem.put("number", s);

            s = content.getLbl();
            if (s == null) s = "";
            elem.put("lbl", s);

            s = content.getBarcode();
            if (s == null) s = "";
            elem.put("barcode", s);

            s = content.getCheckLbl();
            if (s == null) s = "";
            elem.put("check_lbl", s);

            s = content.getCheckedlbl();
            if (s == null) s = "";
            elem.put("checkedlbl", s);

            s = content.getFromObject();
            if (s == null) s = "";
            elem.put("from_object", s);

            s = content.getToObject();
            if (s == null) s = "";
            elem.put("to_object", s);

            s = content.getFromNumber();
            if (s == null) s = "";
            elem.put("from_number", s);

            s = content.getToNumber();
            if (s == null) s = "";
            elem.put("to_number", s);

            // The object name is used without a null check, unlike the fields above.
            s = content.getObject();
            // Only the exact spellings in lower case or with a capital first letter are matched;
            // any other name, such as "SLOT", goes to the port table.
            if (s.equals("slot") || s.equals("Slot")) {
                thisTableModel = slotTableModel;
                thisRow = slotRow;
            } else if (s.equals("drive") || s.equals("Drive")) {
                thisTableModel = driveTableModel;
                thisRow = driveRow;
            } else if (s.equals("transport") || s.equals("Transport")) {
                thisTableModel = transportTableModel;
                thisRow = transportRow;
            } else {
                // An object name other than slot, drive, transport or port is written to the port
                // table at the current port row, and because portRow is only advanced for "port"
                // or "Port", the next port entry lands on that same row.
                thisTableModel = portTableModel;
                thisRow = portRow;
            }
            // Rows that already exist are updated in place, which keeps the row count stable
            // between refreshes and preserves what the saved scroll positions point to.
            if (thisRow < thisTableModel.getRowCount()) {
                // The same map is put into both columns, since each renderer reads different keys
                // from it.
                thisTableModel.setValueAt(elem, thisRow, 0);
                thisTableModel.setValueAt(elem, thisRow, 1);
            } else {
                // When the model has fewer rows than the entries of this kind, a new row holding
                // the map is appended.
                Vector data = new Vector();
                data.addElement(elem);
                data.addElement(elem);
                data.addElement(elem);
                thisTableModel.addRow(data);
            }
            // The counter for the table just written is advanced, so the next entry of that kind
            // goes to the following row.
            if (s.equals("slot") || s.equals("Slot")) {
                slotRow++;
            } else if (s.equals("drive") || s.equals("Drive")) {
                driveRow++;
            } else if (s.equals("transport") || s.equals("Transport")) {
                transportRow++;
            } else if (s.equals("port") || s.equals("Port")) {
                portRow++;
            }
        }
    }

    /**
     * This function is creating a new ArchivDataAccess which
     * is responsible for getting of data dependent to loader selected
     * from ArchivDialog.
     * The ArchivDataAccess is created once and reused afterwards
     * @see ArchivDataAccess
     */
    private ArchivDataAccess getDataAccess() {
        // Created on first use with whatever connection is set then; because it is cached, a later
        // setServerConnection call does not change the connection this object uses.
        if (dataAccess == null) {
            dataAccess = new ArchivDataAccess(this.getServerConnection());
        }

        return dataAccess;
    }

    /**
     * Gets the current server connection
     */
    public LocalDBConns getServerConnection() {
        // Returns the connection given to the constructor or to setServerConnection.
        return this.dbConnection;
    }

    /**
     * Sets the current server connection
     * @param dbConnection the server connection to use
     */
    public void setServerConnection(LocalDBConns dbConnection) {
        // Only affects getServerConnection and the dialogs opened later; an already created data
        // access object keeps its connection.
        this.dbConnection = dbConnection;
    }

    /**
     * Routes button clicks to the matching handler by comparing the event source with each button
     * field; an unknown source is ignored.
     */
    class SymAction implements java.awt.event.ActionListener {
        /**
         * The checks compare object identity, so only the five button instances of this dialog
         * match.
         */
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            // inventory, refresh, switchLabel, Cancel and legend are the only sources registered
            // in the constructor.
            if (object == inventory) {
                inventory_actionPerformed(event);
            } else if (object == refresh) {
                refresh_actionPerformed(event);
            } else if (object == switchLabel) {
				switchLabel_actionPerformed(event);
			} else if (object == Cancel) {
                cancel_actionPerformed(event);
            } else if (object == legend) {
                legend_actionPerformed(event);
            }
        }
    }

    /**
     * Shows the wait cursor on the button while the Inventory dialog is built and shown, and
     * restores it once show() returns.
     */
    private void inventory_actionPerformed(java.awt.event.ActionEvent event) {
        // The cursor is set only on the button, not on the whole dialog.
        inventory.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Inventory inventoryDlg = new Inventory(parent, hwLoader, dbConnection);
        // Inventory gets the original parent frame, loader and connection.
        inventoryDlg.show();
        // Back to the normal cursor once show() has returned.
        inventory.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Toggles the small or large slot view and stores the choice; the timer is stopped around the
     * change so no refresh tick runs between the new state and the new fonts and icon.
     */
    private synchronized void refresh_actionPerformed(java.awt.event.ActionEvent event) {
        refresh.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Stopping first means a tick cannot paint the tables with a half-updated useSmallSlots,
        // font or icon.
        timer.stop();
        // true makes setupLayout flip useSmallSlots and save it instead of deriving it from the
        // slot count.
        setupLayout(true);
        // restart also resets the one-second delay; the listener's own countdown keeps its value.
        timer.restart();
        refresh.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Switches between label and barcode text, stores the choice and repaints the tables at once
     * instead of waiting for the next tick.
     */
    private void switchLabel_actionPerformed(java.awt.event.ActionEvent event) {
    	switchLabel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        timer.stop();
    	// The renderers read this flag when they paint, so it must change before refreshTable
    	// repaints.
    	useBarcodeForLabel = ! useBarcodeForLabel;
    	// The choice is stored per loader and user under use_barcode_for_loader_ plus the loader
    	// number.
    	storeUseBarcode();
    	// refreshTable reloads and repaints now, so the change is visible without waiting for the
    	// countdown.
    	refreshTable();
        timer.restart();
    	switchLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Same close path as the window close box, so bounds are saved and the timer stops either way.
     */
    private void cancel_actionPerformed(java.awt.event.ActionEvent event) {
        doDisposeActions();
    }

    /**
     * Internal actions done while closing/disposing the window
     */
    private void doDisposeActions() {
        // The timer must stop first; otherwise ticks would keep calling refreshTable and querying
        // after the window is gone.
        this.timer.stop();
        // Stores the current bounds so the next dialog can restore them through
        // Placer.retrieveBounds.
        Placer.saveBounds(this);
        // Releases the window; since the dialog is modal, this also returns control to the code
        // that showed it.
        this.dispose();
    }

	/**
	 * Hooks window open and close to the dialog's own setup and teardown.
	 */
	class SymWindow extends WindowAdapter {
        @Override
        public void windowOpened(WindowEvent event) {
            // Preferences are read on open rather than in the constructor, so the stored view,
            // barcode and interval settings apply when the window appears.
            doOpenedActions();
        }

        @Override
        public void windowClosing(WindowEvent event) {
            // Closing through the window frame runs the same steps as the cancel button.
            doDisposeActions();
        }
    }

    /**
     * If {@code true}, small slots are used; this value is true automatically if the loader contains more than
     * passed defaultSlotTreshold number of slots; otherwise theis value toggles if user changes gui
     */
    boolean useSmallSlots = false;

    /**
     * Decides useSmallSlots, then derives fonts, label colour, media icon and row height from it;
     * with toggle true the user flipped the view, otherwise the stored choice or the slot count
     * decides.
     */
    private void setupLayout(boolean toggle) {
        // Points subtracted from every font size in small-slot mode.
        int fontReduce = 0;
        if (toggle) {
            // user actioned this
            useSmallSlots = ! useSmallSlots;
            // The flipped value is stored right away so it is used the next time the dialog opens.
            storeSmallSlots();
        } else {
            // automatically
            if (! getSmallSlots()) {
                // Reached only when no choice is stored; getSmallSlots has then left useSmallSlots
                // false.
                int slots = getSlots();
                // The threshold comes from the defaults table; -1 means missing or not a number.
                slotTreshold = getSlotTreshold();
                // With a missing threshold the default 7 applies, so a loader with 10 slots gets
                // small slots and one with 7 does not.
                if (slotTreshold < 0) {
                    slotTreshold = defaultSlotTreshold;
                }
                // Strictly greater: a loader with exactly the threshold number of slots keeps the
                // large view.
                useSmallSlots = slots > slotTreshold;
            }
        }
        // useSmallSlots now set properly
        if (useSmallSlots) {
            // Small slots shrink both fonts by two points, and the label text turns white.
            fontReduce = 2;
            setLabelColor(Color.white);
        } else {
            fontReduce = 0;
            setLabelColor(Color.blue);
        }

        // Windows uses the 14-point size for the big font and the default size for the middle one;
        // other systems step both down, to the default size and 9, before fontReduce is
        // subtracted.
        if (System.getProperty("os.name").startsWith("Windows")) {
            // These two fonts are read by NumberCellRenderer and getFontByLableLength when they
            // paint.
            bigFont = new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.BOLD,SepFont.SIZE_14 - fontReduce);
            middleFont = new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.BOLD,SepFont.DEFAULT_SIZE - fontReduce);
        } else {
            bigFont = new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.BOLD,SepFont.DEFAULT_SIZE - fontReduce);
            middleFont = new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.BOLD,9 - fontReduce);
        }
        // The icon must be chosen before updateTableRowHeight, which reads its height.
        setMediaIcon();
        // Rows are sized to the chosen icon, so switching views changes the row height too.
        updateTableRowHeight();
    }

    /**
     * Applies stored preferences in order, then starts refreshing: view first, then barcode flag,
     * then interval, so the first countdown already uses the stored interval.
     */
    private void doOpenedActions() {
        // false lets stored preferences or the slot count decide the view instead of flipping it.
        setupLayout(false);
        // The return value is not needed; the call sets useBarcodeForLabel as a side effect.
        getUseBarcode();
        // Reads loader_refresh_interval from the defaults table, keeping the current interval when
        // the stored value is not a number.
        setRefreshInterval();
        try {
        	// Focus goes to the cancel button; any exception is ignored because focus is only a
        	// convenience.
        	Cancel.requestFocus();
		} catch (Exception e) {
			// ignore this exception
			// if setting focus failed simple do nothing
		}
		// The countdown starts after the preferences are applied.
		timer.start();

    }

    /**
     * A cell renderer for number column (slots, drives, arm, ports ...)
     */
    public class NumberCellRenderer extends JLabel implements TableCellRenderer {
	/**
	 * Serialization id for the renderer, which extends JLabel.
	 */
	private static final long serialVersionUID = -8187860734849719955L;

		/**
		 * Returns a fresh panel for each cell, holding a coloured status icon and the element
		 * number; the tooltip gives the status text.
		 */
		@Override
        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
            // A new panel per call, so nothing from one cell carries over to another.
            JPanel renderer = new JPanel();
            renderer.setLayout(new java.awt.BorderLayout());
            // Empty cells, such as the third element of an appended row vector, get a blank panel.
            if (value == null) {
                return renderer;
            }

            // The cell value is the shared map built in fillTables, keyed by the names used there.
            Hashtable elem = (Hashtable) value;
            JLabel label = new JLabel();
            String number = (String) elem.get("number");
            // check_lbl holds a one-letter status; an empty or unknown value gives the system
            // control colour.
            Color col = setStatusColor((String)elem.get("check_lbl"));
            // Small coloured icon placed to the left of the number.
            Icon icon = new ColorizedIcon(col, false);
            label.setText(number);
            label.setIcon(icon);
            label.setFont(bigFont);
            label.setOpaque(false);
            // This colour is overwritten just below by the selection branch, which sets white or
            // green.
            label.setForeground(new java.awt.Color(0,0,128));

            // Selection colours go to the panel background; the label is transparent so they show
            // through.
            if (isSelected) {
                renderer.setForeground(table.getSelectionForeground());
                renderer.setBackground(table.getSelectionBackground());
                label.setForeground(Color.white);
            } else {
                renderer.setForeground(table.getForeground());
                renderer.setBackground(table.getBackground());
                // Unselected numbers are drawn in green on the table background.
                label.setForeground(Color.green);
            }

            renderer.add("Center", label);
            // Wrapped in html so the status text is shown as rich text.
            StringBuffer toolTip = new StringBuffer("<html>");
            toolTip.append(getStatusText((String)elem.get("check_lbl")));
            toolTip.append("</html>");
            renderer.setToolTipText(toolTip.toString());
            return renderer;
        }
    }
    /**
     * A cell renderer for label column (slots, drives, arm, ports ...)
     */
    public class LabelCellRenderer extends JLabel implements TableCellRenderer {
		/**
		 * Serialization id for the renderer, which extends JLabel.
		 */
		private static final long serialVersionUID = -6208533943556877234L;

		/*
        * Label and barcode texts which paintComponent draws
        * over the media image
        */
        private String sLabel;
        /**
         * Set only when barcode mode is on and the entry has a real barcode; then holds it framed
         * by bars and padded with spaces.
         */
        private String sBarcode;

        /**
         * In large-slot mode draws the media image and the label or barcode text by hand, then
         * lets JLabel paint its own text, which is set only in small-slot mode.
         */
        @Override
        protected void paintComponent(Graphics g) {

            // In small-slot mode nothing is drawn by hand; the text comes from setText and the
            // opaque light background.
            if (! useSmallSlots) {
                // The media image is drawn only when there is a non-empty label, so empty slots
                // show just the background.
                if (mediaWPOffIcon != null && sLabel != null && sLabel.length() > 0) {
                    g.drawImage(mediaWPOffIcon.getImage(), 0, 0, null, null);
                }
                g.setColor(labelColor);
                // The text position depends on the drive and media type, to fit the label area of
                // that image.
                java.awt.Point p = fitTextToImageIcon();
                // The barcode wins only when barcode mode is on and a barcode was set for this
                // cell; otherwise the label is drawn.
                if (useBarcodeForLabel && sBarcode != null && ! sBarcode.equals("")) {
                	g.setFont(getFontByLableLength(sBarcode));
                	// sBarcode is known to be non-null here, so the barcode is what gets drawn.
                	g.drawString(sBarcode == null ? sLabel : sBarcode, p.x, p.y);
                } else {
                	g.setFont(getFontByLableLength(sLabel));
                	g.drawString(sLabel, p.x, p.y);
                }
            }

            // Runs after the custom drawing, so JLabel's own text appears on top when it is set.
            super.paintComponent(g);
        }

        /**
         * Stores the cell's label and barcode for paintComponent, sets text, colours and a
         * tooltip, and returns this single shared instance.
         */
        @Override
        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
            // Reset first because one instance serves every cell of its table; otherwise the
            // previous cell's text would be drawn.
            sBarcode = null;
            sLabel = null;

            // Used only for empty cells; normal cells return the renderer itself.
            JPanel renderer = new JPanel();
            renderer.setLayout(new java.awt.BorderLayout());
            renderer.setBackground(Color.gray);
            // A null value gives a gray panel instead of this label.
            if (value == null) {
                return renderer;
            }

            Hashtable elem = (Hashtable) value;

            StringBuffer sb = new StringBuffer();

            // show label if there is a label
	        sLabel = (String) elem.get("lbl");
	        // lbl is never null because fillTables replaces null with an empty string.
	        if (sLabel.length() > 0) {
                sb.append(sLabel);
                // Fourteen spaces pad the label; getFontByLableLength trims before measuring, so
                // the padding does not change the font choice.
                sb.append("              ");
            }
	        String text = sb.toString();
            // Only small slots use JLabel text; large slots clear it and draw in paintComponent
            // instead.
            if (useSmallSlots) {
                setText(text);
            } else {
                setText((String)null);
            }

            // Centring is set only for large slots; it stays as last set when switching to small.
            if (! useSmallSlots) {
                setHorizontalTextPosition(JLabel.CENTER);
                setHorizontalAlignment(JLabel.CENTER);
                setVerticalTextPosition(JLabel.CENTER);
            }


            // Opaque only in small mode, so the light background fills the cell; in large mode the
            // image and table background must show through.
            if (useSmallSlots) {
                setOpaque(true);
            } else {
                setOpaque(false);
            }

            // Selected cells take the table's selection colours in both modes.
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                if (useSmallSlots) {
                    setBackground(Color.lightGray);
                } else {
                    setBackground(table.getBackground());
                }
            }

            StringBuffer toolTip = new StringBuffer("<html>");
            String barcode = (String) elem.get("barcode");
            // An empty barcode or the value "filled" both count as having no barcode.
            if (barcode.length() == 0 || barcode.equals("filled")) {
                toolTip.append(LocalStrings.getString("ArchivDialog.Tooltip_No_Barcode"));
            } else {
                // In barcode mode the barcode becomes the visible text, so the tooltip shows the
                // label instead; in label mode the tooltip shows the barcode.
                if (useBarcodeForLabel) {
                    StringBuffer sbuf = new StringBuffer();
                    sbuf.append("||");
                    sbuf.append(barcode);
                    sbuf.append("||");
                    sbuf.append("              ");
                    // The barcode framed by || and padded, as in ||A12345|| plus fourteen spaces.
                    sBarcode = sbuf.toString();
                    if (useSmallSlots) {
                        setText(sBarcode);
                    } else {
                        setText((String)null);
                    }
                    // The tooltip gives whichever of label and barcode is not on screen.
                    toolTip.append(LocalStrings.getString("ArchivDialog.Tooltip_Label_"));
                    toolTip.append(sLabel);
                } else {
                    // In label mode the tooltip carries the barcode.
                    toolTip.append(LocalStrings.getString("ArchivDialog.Tooltip_Barcode_"));
                    toolTip.append(barcode);
                }
            }


            // A move source or target adds its own tooltip line, for example a move from slot 3.
            String fromObject = (String) elem.get("from_object");
            String fromNumber = (String) elem.get("from_number");
            // The number is appended only when present, so an object without a number still gets
            // its line.
            if (! fromObject.equals("")) {
                toolTip.append("<br>");
                toolTip.append(LocalStrings.getString("ArchivDialog.Tooltip_Move_From_"));
                toolTip.append(fromObject);
                toolTip.append(SP);
                if (! fromNumber.equals("")) {
                    toolTip.append(fromNumber);
                }
            }
            String toObject = (String) elem.get("to_object");
            String toNumber = (String) elem.get("to_number");
            // The move target is handled the same way as the source.
            if (! toObject.equals("")) {
                toolTip.append("<br>");
                toolTip.append(LocalStrings.getString("ArchivDialog.Tooltip_Move_To_"));
                toolTip.append(toObject);
                toolTip.append(SP);
                if (! toNumber.equals("")) {
                    toolTip.append(toNumber);
                }
            }

            toolTip.append("</html>");
            setToolTipText(toolTip.toString());

            // The same instance is returned for every cell, which is why its fields are reset at
            // the start of each call.
            return this;
        }
    }

    /**
     * Cache of the loaders drive type; a null answer is queried again on the next call.
     */
    private String drivesTyp;
    /**
     * Gets the drives typ of the loader, retrieved once from the database
     * @return drivesTyp
     */
    private String getDrivesTyp() {
        // Queried only until a non-null value is cached; later calls reuse it.
        if (drivesTyp == null) {
            drivesTyp = getDataAccess().getDrivesTypFromHwDrives(loaderNum);
        }
        return drivesTyp;
    }

    /**
     * Calculates the position for centering the text
     * in upper corner of image
     */
    public java.awt.Point fitTextToImageIcon(){
     	// Returns where the label text starts on the media image, chosen by drive type first and
     	// then by media type.
     	int x = 0,y = 0;

    	// A null drive type is treated as a hard disk, so the hard disk offsets apply.
    	String drivesTyp = getDrivesTyp();

    	if (drivesTyp == null) {
            drivesTyp = "DISK_HARD";
        }

    	// Matching is by prefix, so any type starting with DISK_HARD gets (43, 29).
    	if (drivesTyp.startsWith("DISK_HARD")) {
            x = 43;
            y = 29;
        } else if (drivesTyp.startsWith("DISK_CHNG")) {
            x = 32;
            y = 15;
        } else {
            // Other drive types are resolved to a media type, which getMediaTyp returns in upper
            // case.
            String mediaTyp = getMediaTyp(drivesTyp);
            // DAT, THX, TK and ULTRIUM images all use (24, 30).
            if (mediaTyp.startsWith("DAT")) {
                x = 24;
                y = 30;
            } else if (mediaTyp.startsWith("EX")) {
                x = 18;
                y = 24;
            } else if (mediaTyp.startsWith("SLR")) {
                x = 25;
                y = 31;
            } else if (mediaTyp.startsWith("THX")) {
                x = 24;
                y = 30;
            } else if (mediaTyp.startsWith("TK")) {
                x = 24;
                y = 30;
            } else if (mediaTyp.startsWith("ULTRIUM")) {
                x = 24;
                y = 30;
            } else if (mediaTyp.startsWith("RDX")) {
                // RDX starts further right, at x 64.
                x = 64;
                y = 30;
            } else {
                // Any media type not listed gets (39, 28).
                x = 39;
                y = 28;
            }
        }
         // The point is passed as the baseline position to Graphics.drawString.
         return new java.awt.Point(x, y);
    }

    /**
     * Gets the font for drawing
     * dependent on string's length
     * @return font
     */
    public java.awt.Font getFontByLableLength(String text) {

		// Picks a smaller font as the trimmed text gets longer, with limits that depend on the
		// media image the text is drawn on.
		java.awt.Font smallFont = new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9);
		java.awt.Font tinyFont = new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.BOLD, 7);

		// A null text gets the big font.
		if (text == null) {
			return bigFont;
		}

		// Trimming removes the padding added by the renderer; ||A12345|| plus spaces measures 10
		// characters.
		text = text.trim();
        int length = text.length();

        // Uses the cached drive type field directly; when it is null it is set to DISK_HARD here,
        // and getDrivesTyp then returns that without querying.
        if (drivesTyp == null) drivesTyp = "DISK_HARD";

        // Hard disk images: under 16 characters big, under 22 middle, under 28 small, otherwise
        // tiny; 18 characters give the middle font.
        if (drivesTyp.startsWith("DISK_HARD")) {
            if (length < 16) {
                return bigFont;
            } else if (length < 22) {
                return middleFont;
            } else if (length < 28) {
                return smallFont;
            }
            // for <tiny></tiny> length the dimension does not
            // fit to the image and must be more centered
            return tinyFont;
        } else if (drivesTyp.startsWith("DISK_CHNG")) {
            if (length < 20) {
                return middleFont;
            }
            if (length < 26) {
                return smallFont;
            }
            // for <tiny></tiny> length the dimension does not
            // fit to the image and must be more centered
            return tinyFont;
        } else {
            // For DAT, SLR, THX, ULTRIUM and RDX the limits are tighter, 11, 15 and 19; a
            // 10-character barcode still gets the big font.
            String mediaTyp = getMediaTyp(drivesTyp);
            // TK and other unlisted media types skip both groups and use the fallback at the end.
            if (mediaTyp.startsWith("DAT")  ||
                mediaTyp.startsWith("SLR")  ||
                mediaTyp.startsWith("THX")  ||
                mediaTyp.startsWith("ULTRIUM") ||
                mediaTyp.startsWith("RDX")) {

                // For example, 14 characters here gives the middle font and 20 gives the tiny one.
                if (length < 11) {
                    return bigFont;
                }
                if (length < 15) {
                    return middleFont;
                }
                if (length < 19) {
                    return smallFont;
                }
                // for <tiny></tiny> length the dimension does not
                // fit to the image and must be more centered
                return tinyFont;
            } else if (mediaTyp.startsWith("EX")) {
                // EX uses the same limits as hard disks.
                if (length < 16) {
                    return bigFont;
                } if (length < 22) {
                    return middleFont;
                } if (length < 28) {
                    return smallFont;
                }
                // for <tiny></tiny> length the dimension does not
                // fit to the image and must be more centered
                return tinyFont;
            }
        }
        // Fallback for other media types: over 16 characters middle font, up to 16 big.
        if (length > 16) {
            return middleFont;
        }
        return bigFont;
    }

    /**
     * Gets the number of slots of the loader; 0 if it cannot be determined
     */
    private int getSlots() {
        // Returns the slot count of the loader; a missing or non-numeric value gives 0.
        int slots = 0;

        // The slot count is stored as text in the hardware table.
        String sSlots = getDataAccess().getSlotsFromHwLoaders(loaderNum);

        // Integer.parseInt throws NumberFormatException for null as well as for non-numbers, so
        // both give 0.
        try {
            slots = Integer.parseInt(sSlots);
        } catch (NumberFormatException e) {
            // ignore this exception
            // if parsing fails we will return 0
        }

        return slots;
    }

    /**
     * Reads the user's slot_treshold default; -1 signals a missing or unparsable value, which
     * setupLayout replaces with 7.
     */
    private int getSlotTreshold() {
        // -1 marks the value as absent.
        int slots = -1;

        // The lookup is per user, using the user name from ClipHandler.
        String sSlots = getDataAccess().getDefaultsValue("slot_treshold",ClipHandler.getClipped("user"));

        try {
            slots = Integer.parseInt(sSlots);
        } catch (NumberFormatException e) {
            // ignore this exception
            // if parsing fails we will return -1 (default)
        }

        return slots;
    }

    /**
     * Saves the current view mode under a key that includes the loader number, so each loader
     * keeps its own setting.
     */
    private boolean storeSmallSlots() {
        // For loader 2 the key is small_slots_for_loader_2.
        String theKey = "small_slots_for_loader_"+loaderNum;
        String theValue = String.valueOf(useSmallSlots);
        return store(theKey, theValue);
    }

    /**
     * Saves the barcode flag per loader, as "true" or "false".
     */
    private boolean storeUseBarcode() {
        String theKey = "use_barcode_for_loader_"+loaderNum;
        String theValue = String.valueOf(useBarcodeForLabel);
        return store(theKey, theValue);
    }

    /**
     * Replaces a per-user default by deleting any row with this key and user and inserting the new
     * one; the result is only the insert's outcome.
     */
    private boolean store(String theKey, String theValue) {
        // The original key and user name are copied from the new ones because the old row is
        // deleted rather than updated.
        Default info = new Default();

        info.setKey(theKey);
        info.setValue(theValue);
        info.setUserName(ClipHandler.getClipped("user"));
        // The original key and user name match the new ones here.
        info.setOriginalKey(info.getKey());
        info.setOriginalUserName(info.getUserName());

        // delete old value first
        getDataAccess().deleteRow("defaults", "key", theKey, "user_name", ClipHandler.getClipped("user"));

        // and insert new one
        info.setInsert(true);
        // The delete result is not checked; only the insert result is returned.
        return getDataAccess().insertDefault(info);
    }

    /**
     * Loads the stored view mode into useSmallSlots and returns whether any value was stored.
     */
    private boolean getSmallSlots() {
        String theKey = "small_slots_for_loader_"+loaderNum;
        String result = retrieve(theKey);
        // Boolean.valueOf gives true only for "true" in any case, so an empty or other value sets
        // false.
        useSmallSlots = Boolean.valueOf(result).booleanValue();
        // An empty result means nothing is stored, which lets setupLayout fall back to the slot
        // count.
        boolean isInDb = result.length() > 0;
        return isInDb;
    }

    /**
     * Loads the stored barcode flag into useBarcodeForLabel and returns whether a value was
     * stored.
     */
    private boolean getUseBarcode() {
        String theKey = "use_barcode_for_loader_"+loaderNum;
        String result = retrieve(theKey);
        // Any value other than "true" in any case turns barcode mode off.
        useBarcodeForLabel = Boolean.valueOf(result).booleanValue();
        boolean isInDb = result.length() > 0;
        return isInDb;
    }

    /**
     * Sets the refresh interval from loader_refresh_interval, keeping the current one (10 at
     * start) when the stored text is not a number.
     */
    private void setRefreshInterval() {
        String theKey = "loader_refresh_interval";
        String result = retrieve(theKey);

        // The current interval is the fallback for a missing or invalid value.
        int seconds = getNumOfSeconds();

        try {
            // A stored "30" makes the countdown run for 30 ticks between refreshes.
            seconds = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            // if we could not parse the value, take the default 10 seconds
            // this is done already so do not use this exception
        }

        // The timer listener picks up the new value when its counter next reaches zero.
        setNumOfSeconds(seconds);
    }

    /**
     * Looks up a per-user default by key, for the user name from ClipHandler.
     */
    private String retrieve(String theKey) {
        String result = getDataAccess().getDefaultsValue(theKey,ClipHandler.getClipped("user"));
        return result;
    }
    /**
     * Cache of the media type, filled on the first call and reused afterwards.
     */
    private String mediaTyp;
    /**
     * Get media typ from argument (drivesTyp) if media typ is already set just return it
     */
    private String getMediaTyp(String drivesTyp) {
        // Once cached, the argument of later calls is not used.
        if (mediaTyp == null) {
            mediaTyp = getDataAccess().getMediaTypeFromCapacities(drivesTyp);
        }
        // Upper-casing lets the prefix checks match a type stored in lower case.
        return mediaTyp.toUpperCase();
    }
    /**
     * This method sets the media icon
     * associated to the media type, found in DB
     */
    private void setMediaIcon() {
        // Chooses the image for the current view; it also feeds updateTableRowHeight, so it runs
        // before that in setupLayout.
        String drivesTyp = getDrivesTyp();

        // A missing drive type is treated as a hard disk, as in fitTextToImageIcon.
        if (drivesTyp == null) drivesTyp = "DISK_HARD";
        // Small slots always use the generic media image, whatever the drive type.
        if (useSmallSlots) {
            mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/media.gif");
        } else {
            // The drive type prefix picks hard disk or changer disk images before any media type
            // lookup.
            if (drivesTyp.startsWith("DISK_HARD")) {
                mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/diskhwpoff.gif");
            } else if (drivesTyp.startsWith("DISK_CHNG")) {
                mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/diskcwpoff.gif");
            } else {
                // Only tape-like drive types need the media type lookup.
                String mediaTyp = getMediaTyp(drivesTyp);
                if (mediaTyp.startsWith("DAT")) {
                    mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/datwpoff.gif");
                } else if (mediaTyp.startsWith("EX")) {
                    mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/exwpoff.gif");
                } else if (mediaTyp.startsWith("SLR")) {
                    mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/slrwpoff.gif");
                } else if (mediaTyp.startsWith("THX")) {
                    mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/thxwpoff.gif");
                } else if (mediaTyp.startsWith("TK")) {
                    mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/tkwpoff.gif");
                } else if (mediaTyp.startsWith("ULTRIUM")) {
                    mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/ultriumwpoff.gif");
                } else if (mediaTyp.startsWith("RDX")) {
                    mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/rdxwpoff.gif");
                } else {
                    mediaWPOffIcon = SesamIconsFactory.getImageIcon("/images/mediawpoff.gif");
                }
            }
        }
    }

    /**
     * Default row height depending of the height of slot image
     */
    int defaultTableRowHeight = 60;

    /**
     * Get icon height and update the gui
     */
    private void updateTableRowHeight() {
        // Row height equals the image height, so a taller image gives taller rows in all four
        // tables.
        defaultTableRowHeight = mediaWPOffIcon.getIconHeight();
        getSlotTable().setRowHeight(defaultTableRowHeight);
        getDriveTable().setRowHeight(defaultTableRowHeight);
        getTransportTable().setRowHeight(defaultTableRowHeight);
        getPortTable().setRowHeight(defaultTableRowHeight);
    }

    /**
     * Colour used by LabelCellRenderer.paintComponent for the drawn text.
     */
    private void setLabelColor(Color color) {
        this.labelColor = color;
    }

    /**
     * Maps a one-letter status to its display colour; any other letter, including "x", keeps the
     * system control colour.
     */
    private java.awt.Color setStatusColor(String stat) {
        // Default for unknown or empty status values.
        Color col = SystemColor.control;
        // The letters are case sensitive: "y" and "Y" give different shades of yellow.
        if (stat.equals("s")) {
            col = Color.white;
        } else if (stat.equals("i")) {
            col = SepColor.blue;
        } else if (stat.equals("r")) {
            col = new Color(255,101,101);
        } else if (stat.equals("f")) {
            col = Color.red;
        } else if (stat.equals("o")) {
            col = Color.orange;
        } else if (stat.equals("y")) {
            col = SepColor.yellow;
        } else if (stat.equals("Y")) {
            col = SepColor.yellow.darker();
        } else if (stat.equals("c")) {
            col = Color.red.darker();
        } else if (stat.equals("g")) {
            col = Color.green;
        }
        return col;
    }
    /**
     * Maps a one-letter status to its localized text; "x" gives the unknown-state text, and
     * anything unlisted the no-state text.
     */
    private String getStatusText(String stat) {
        if (stat.equals("s")) {
            return LocalStrings.getString("ArchivDialog.Dialog_Empty_Slot");
        } else if (stat.equals("i")) {
            return LocalStrings.getString("ArchivDialog.Dialog_Loader_Adjustement_Active");
        } else if (stat.equals("r")) {
            return LocalStrings.getString("ArchivDialog.Dialog_Probably_Hardware_Problem");
        } else if (stat.equals("f")) {
            return LocalStrings.getString("ArchivDialog.Dialog_Error_Archiving_Media");
        } else if (stat.equals("o")) {
            return LocalStrings.getString("ArchivDialog.Dialog_Media_In_Loader_Not_In_Table");
        } else if (stat.equals("y")) {
            return LocalStrings.getString("ArchivDialog.Dialog_Initialization_Active");
        } else if (stat.equals("Y")) {
            return LocalStrings.getString("ArchivDialog.Dialog_Previous_Labeled_Media_In_Loader");
        } else if (stat.equals("c")) {
            return LocalStrings.getString("ArchivDialog.Dialog_Conflict_Between_Barcode_Label");
        } else if (stat.equals("g")) {
            // The ok status "g" uses the text of the OK button.
            return LocalStrings.getString("ArchivDialog.Button_Ok");
        } else if (stat.equals("x")) {
            return LocalStrings.getString("ArchivDialog.Dialog_Unknown_State");
        } else {
            // An empty status, as fillTables stores when check_lbl was null, lands here.
            return LocalStrings.getString("ArchivDialog.Dialog_No_State");
        }
    }

    /**
     * Builds a vertical list pairing each status colour with its text, in a fixed order from ok to
     * unknown, and shows it in a message box.
     */
    void legend_actionPerformed(java.awt.event.ActionEvent event) {

        // This local panel shadows the dialog's content panel field.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        // Each entry uses the same two lookups as NumberCellRenderer, so the legend matches the
        // table colours.
        JLabel gLabel = new JLabel();
        gLabel.setText(getStatusText("g"));
        gLabel.setIcon(new ColorizedIcon(setStatusColor("g"), false));
        panel.add(gLabel);

        JLabel iLabel = new JLabel();
        iLabel.setText(getStatusText("i"));
        iLabel.setIcon(new ColorizedIcon(setStatusColor("i"), false));
        panel.add(iLabel);

        JLabel yLabel = new JLabel();
        yLabel.setText(getStatusText("y"));
        yLabel.setIcon(new ColorizedIcon(setStatusColor("y"), false));
        panel.add(yLabel);

        JLabel YLabel = new JLabel();
        YLabel.setText(getStatusText("Y"));
        YLabel.setIcon(new ColorizedIcon(setStatusColor("Y"), false));
        panel.add(YLabel);

        JLabel oLabel = new JLabel();
        oLabel.setText(getStatusText("o"));
        oLabel.setIcon(new ColorizedIcon(setStatusColor("o"), false));
        panel.add(oLabel);

        JLabel rLabel = new JLabel();
        rLabel.setText(getStatusText("r"));
        rLabel.setIcon(new ColorizedIcon(setStatusColor("r"), false));
        panel.add(rLabel);

        JLabel fLabel = new JLabel();
        fLabel.setText(getStatusText("f"));
        fLabel.setIcon(new ColorizedIcon(setStatusColor("f"), false));
        panel.add(fLabel);

        JLabel cLabel = new JLabel();
        cLabel.setText(getStatusText("c"));
        cLabel.setIcon(new ColorizedIcon(setStatusColor("c"), false));
        panel.add(cLabel);


        JLabel sLabel = new JLabel();
        sLabel.setText(getStatusText("s"));
        sLabel.setIcon(new ColorizedIcon(setStatusColor("s"), false));
        panel.add(sLabel);

        // "x" has no colour of its own and so shows the system control colour.
        JLabel xLabel = new JLabel();
        xLabel.setText(getStatusText("x"));
        xLabel.setIcon(new ColorizedIcon(setStatusColor("x"), false));
        panel.add(xLabel);

       // The message box is shown later on the event thread, after this handler returns, with no
       // parent component.
       SwingUtilities.invokeLater(new Runnable() {
           public void run() {
               JXOptionPane.showMessageDialog(null, panel, LocalStrings.getString("ArchivDialog.Title_Legend"), JXOptionPane.INFORMATION_MESSAGE);
           }
       });

    }


  /**
   *  returns version info of this interface.
   */
  String getCVSId() {
	return( "$Id: ArchivDialog.java,v 1.63 2011/09/23 09:59:31 jdoe Exp $" );
  }

    /**
     * @return the number of sedonds for refreshing the dialog
     */
    public int getNumOfSeconds() {
        // The configured interval in seconds that the timer listener reloads its countdown from.
        return numOfSeconds;
    }

    /**
     * @param numOfSeconds sets the number of sedonds for refreshing the dialog
     */
    public void setNumOfSeconds(int numOfSeconds) {
        // Takes effect when the listener's counter next reaches zero.
        this.numOfSeconds = numOfSeconds;
    }

    /**
     * The getters below reach the tables and scroll panes through the content panel.
     */
    private ArchivDialogPanel getPanel() {
        return panel;
    }

    /**
     * The drive table lives in the content panel, which also owns its scroll pane.
     */
    private SortableTable getDriveTable() {
        return getPanel().getDriveTable();
    }

    private SortableTable getPortTable() {
        return getPanel().getPortTable();
    }

    private SortableTable getSlotTable() {
        return getPanel().getSlotTable();
    }

    private SortableTable getTransportTable() {
        return getPanel().getTransportTable();
    }

    private javax.swing.JScrollPane getDrivePane() {
        return getPanel().getDrivePane();
    }

    private javax.swing.JScrollPane getPortPane() {
        return getPanel().getPortPane();
    }

    private javax.swing.JScrollPane getSlotPane() {
        return getPanel().getSlotPane();
    }

    private javax.swing.JScrollPane getTransportPane() {
        return getPanel().getTransportPane();
    }

    /**
     * Returns the title of the selected tab; the dialog always has the one content tab.
     */
    public String getTitleOfActiveTab() {
        return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
    }

}
