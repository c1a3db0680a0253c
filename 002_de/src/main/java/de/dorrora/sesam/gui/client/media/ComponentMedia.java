/*
 * Shows the media of a backup server in an internal window. A sortable table lists the media, and
 * a side panel filters them by pool, loader, end-of-lock date and read-check state. A background
 * thread started by the parent constructor binds the server connection, fills the pool and loader
 * lists, and hands off to the event thread. There it restores the user's stored filter and loads
 * the table. Each refresh turns the panel state into a FilterSet, queries MediaDataAccess, and
 * converts every Media into one row vector. Edits to the write-protection column are written back
 * to the database. On close, the filter, the column layout and the pane bounds are saved per user.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.pane.CollapsiblePane;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MediaDialog;
import de.dorrora.sesam.gui.client.MediaNew;
import de.dorrora.sesam.gui.client.PlacementConstants;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.Table;
import de.dorrora.sesam.gui.client.TablePrinter;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.MediaDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.renderer.ByteStringCellRenderer;
import de.dorrora.sesam.gui.client.renderer.OnOffListCellRenderer;
import de.dorrora.sesam.gui.client.renderer.OnOffTableCellRenderer;
import de.dorrora.sesam.gui.client.renderer.StateCellRenderer;
import de.dorrora.sesam.gui.client.renderer.TimeStampCellRenderer;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.swing.AutofitTableColumns;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXCollapsiblePane;

/**
 * The internal frame also acts as the Runnable for its own loader thread and as the Printable for
 * the table printout, so both run() and print() are entry points from outside the event handlers
 * below.
 */
public class ComponentMedia extends BaseInternalFrame implements Runnable, Printable {

    private static final long serialVersionUID = 4266460694072510216L;
    /**
     * Owner passed to every dialog this window opens; it stays null when only the no-argument
     * constructor is used.
     */
    private Frame parent;

    // Comboboxes for table access
    private JComboBox sperrkzCB = new JComboBox();
    /**
     * Set once by run() through setServerConnection; it is null until that thread has started.
     * Every data access and server time query depends on it.
     */
    private LocalDBConns dbConnection;

    // Listeners
    private MedienTableModelListener medienTableModelListener = new MedienTableModelListener();
    // Base window title without the server suffix
    private String sTitle =
          LocalStrings.getString("ComponentMedia.Title_Media"); //$NON-NLS-1$
    
    // Table Model
    protected ObjectTableModel medienTableModel = new ObjectTableModel();

    /**
     * Non-null only while the filter is shown in its own window; Filter_actionPerformed and the
     * close handler dispose it and set it back to null.
     */
    private FilterFrame filterFrame = null;

    // Icons from central cached source
    private ImageIcons imageIcons;
    private ImageIcon mediaIcon;
    /**
     * Column indexes are read through static getters, so this instance is only copied into local
     * variables and never asked for state.
     */
    private MediaViewColumns mediaViewColumns = new MediaViewColumns();
    /**
     * Created lazily by getDataAccess from the current connection. It is reset to null whenever
     * the connection changes, so it always matches dbConnection.
     */
    private MediaDataAccess dataAccess = null;

    /**
     * Built on first use by getMediaPanel; the constructor's first call to getToolBar creates it,
     * and every table, button and filter control is reached through it.
     */
    private MediaPanel mediaPanel = null;

    /**
     * Replaced as a whole on each refresh and on close by retrieveFilterFromGUI; it is then read
     * by fillTableViaCajo and by saveMediaPoolsFilterSet.
     */
    private FilterSet filterSet = new FilterSet();
    
    // Table Model
    private ObjectTableModel loaderTableModel = new ObjectTableModel();
    /**
     * Backs the pool filter table: one row per pool, holding the pool id in hidden column 0 and
     * the name after it.
     */
    private ObjectTableModel poolTableModel = new ObjectTableModel();

    private SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
    /**
     * The loader thread; start() creates it only while this is null, so a second start() call does
     * nothing.
     */
    private Thread runner;
    /**
     * Labels of media currently in use. convertEol and the row-building methods mark a
     * still-locked medium as active ("a") only when its label is in this vector.
     */
    private Vector currLabels;

    /**
     * Builds the widgets, models and listeners without touching the server. Data arrives only
     * after run() has set a connection, which the Frame constructor triggers.
     */
    public ComponentMedia() {
        imageIcons = ImageIcons.getInstance();
        mediaIcon = new ImageIcon(imageIcons.getImage("media"));
        this.setTitle(LocalStrings.getString("ComponentMedia.Title_Media"));
        getContentPane().setLayout(new java.awt.BorderLayout(0, 0));
        getContentPane().setFont(new java.awt.Font("Tahoma", 0, 11));
        setSize(620, 280);
        this.getToolBar().setFloatable(false);
        this.getContentPane().add("Center", getMediaPanel());
        getToolBar().getProperties().setDefaultCapable(false);
        getToolBar().getProperties().setEnabled(false);
        getToolBar().setFont(new java.awt.Font("Tahoma", 0, 11));
        getToolBar().getProperties().setFont(new java.awt.Font("Tahoma", 0, 11));
        getToolBar().getToggle().setVisible(false);
        setFrameIcon(mediaIcon);
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        SymAction lSymAction = new SymAction();
        getToolBar().getShow().addActionListener(lSymAction);
        getToolBar().getProperties().addActionListener(lSymAction);
        getToolBar().getNewMedia().addActionListener(lSymAction);
        getToolBar().getFilter().addActionListener(lSymAction);
        getToolBar().getHelp().addActionListener(lSymAction);
        getToolBar().getPrint().addActionListener(lSymAction);
        SymMouse aSymMouse = new SymMouse();
        getMediaTable().addMouseListener(aSymMouse);
        
        // A finished selection change in the pool list refreshes the media table at once.
        // Adjusting events fired during a drag are skipped so the query runs once per change.
        getMediaPanel().getMediaFilterPanel().getSelectableTablePools().getTable().getSelectionModel()
              .addListSelectionListener(new ListSelectionListener() {
                  
                  @Override
                  public void valueChanged(ListSelectionEvent event) {
                      if (!event.getValueIsAdjusting()) {
                          // Automatically update after a list selection change
                          Show_actionPerformed(null);
                      }
                  }
              });
        
        // The loader list refreshes the media table the same way as the pool list above.
        getMediaPanel().getMediaFilterPanel().getSelectableTableLoader().getTable().getSelectionModel()
        .addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent event) {
                if (!event.getValueIsAdjusting()) {
                    // Automatically update after a list selection change
                    Show_actionPerformed(null);
                }
            }
        });
        
        SymPropertyChange lSymPropertyChange = new SymPropertyChange();
        // The end-of-lock panel reports its date pickers through SymPropertyChange, which presses
        // the Show button on "date_changed".
        getMediaPanel().getMediaFilterPanel().getPanelEolVE().addPropertyChangeListener(lSymPropertyChange);

        ObjectTableModel medienTableModel = this.medienTableModel;
        MediaViewColumns mediaViewColumns = this.mediaViewColumns;
        // The column identifiers must be set before the model is attached. setupRenderers and
        // fillComboboxes look up columns by index, and getColumn fails when the column model has
        // fewer columns.
        medienTableModel.setColumnIdentifiers(MediaViewColumns.getColumnNames());
        this.getMediaTable().setModel(medienTableModel);

        // The whole model is marked editable here, but setUnprotectedRowsEditable also flags the
        // write-protection cell per row after each load.
        this.medienTableModel.setModelEditable(true);
        // Column renderers; Edit
        setupRenderers();

        // Column widths
        setupPreferredWidths();

        // Listeners
        this.medienTableModel.addTableModelListener(medienTableModelListener);

        // Comboboxes
        sperrkzCB.setRenderer(new OnOffListCellRenderer());

        // Set the column names of the media pools and media loaders tables
        getPoolTableModel().setColumnIdentifiers(PoolColumns.getColumnNames());
        getLoaderTableModel().setColumnIdentifiers(LoaderColumns.getColumnNames());
        // The frame listener restores the pane states on open and saves the filter, the column
        // layout and the bounds on close.
        SymInternalFrame aSymInternalFrame = new SymInternalFrame();
        addInternalFrameListener(aSymInternalFrame);
    }

    /**
     * Hook for the preferred column widths; currently nothing is set.
     */
    private void setupPreferredWidths() {
    }

    /**
     * Define column editors and renderers
     */
    private void setupRenderers() {
        // media icons renderer
        getMediaTable().setDefaultRenderer(String.class, new MedienTableCellRenderer()); 
        // String and Integer cells share MedienTableCellRenderer by type. The per-column renderers
        // set next take precedence for their five columns, whatever the cell type.
        getMediaTable().setDefaultRenderer(Integer.class, new MedienTableCellRenderer()); 
        getMediaTable().getColumnModel().getColumn(MediaViewColumns.getWriteProtCol()).setCellRenderer(new OnOffTableCellRenderer());
        getMediaTable().getColumnModel().getColumn(MediaViewColumns.getBackupDayCol()).setCellRenderer(new TimeStampCellRenderer());
        // The end-of-lock column holds a Hashtable with "val" and "anim" entries (see convertEol)
        // rather than a plain timestamp, so it needs its own renderer.
        getMediaTable().getColumnModel().getColumn(MediaViewColumns.getLockedCol()).setCellRenderer(new AnimatedTimeStampCellRenderer());
        getMediaTable().getColumnModel().getColumn(MediaViewColumns.getOccupancyCol()).setCellRenderer(new ByteStringCellRenderer());
        getMediaTable().getColumnModel().getColumn(MediaViewColumns.getReadcheckStateCol()).setCellRenderer(new StateCellRenderer());

    }

    /**
     * Starts the loader thread as soon as the widgets exist. Any exception from start() is
     * swallowed, which leaves an empty window.
     */
    public ComponentMedia(Frame p) {
        this();
        parent = p;
        try {
            start();
        } catch (Exception e) {
        }
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    /**
     * Grows the frame by its insets, any menu bar and the preferred heights of every direct child
     * except the root pane, so the requested size becomes the content size.
     */
    @Override
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();
        super.addNotify();
        // The adjustment runs only while frameSizeAdjusted is false. Setting it true before
        // resizing keeps later addNotify calls from growing the frame again.
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if (menuBar != null)
            menuBarHeight = menuBar.getPreferredSize().height;
        int offset = 0;
        Component[] comp = getComponents();
        for (int i = 0; i < comp.length; i++) {
            if (!(comp[i] instanceof JRootPane)) {
                offset += comp[i].getPreferredSize().height;
            }
        }
        // With a size of 620 x 280, insets of 4 on each side, no menu bar and one extra child 30
        // high, the result is 628 x 318.
        setSize(insets.left + insets.right + size.width, insets.top +
              insets.bottom + size.height + menuBarHeight + offset);
    }

    // Used by addNotify
    boolean frameSizeAdjusted = true;

    /**
     * Disable Buttons as long as some method is calculating.
     *
     * @param b boolean Value for the interesting buttons
     */
    void setButtons(boolean b) {
        // The Show button is left out, so a refresh can still be started while a dialog or the
        // filter toggle is busy.
        getToolBar().getProperties().setEnabled(b);
        getToolBar().getNewMedia().setEnabled(b);
        getToolBar().getFilter().setEnabled(b);
        getToolBar().getHelp().setEnabled(b);
        getToolBar().getPrint().setEnabled(b);
    }

    /**
     * Routes toolbar clicks by comparing the event source with each button instance; a source that
     * matches none of them is ignored.
     */
    class SymAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == getToolBar().getShow()) {
                Show_actionPerformed(event);
            } else if (object == getToolBar().getProperties()) {
                Properties_actionPerformed(event);
            } else if (object == getToolBar().getNewMedia()) {
                NewMedia_actionPerformed(event);
            } else if (object == getToolBar().getFilter()) {
                Filter_actionPerformed(event);
            } else if (object == getToolBar().getHelp()) {
                Help_actionPerformed(event);
            } else if (object == getToolBar().getPrint()) {
                Print_actionPerformed(event);
            }
        }
    }

    /**
     * Also called with a null event from the selection listeners and from run(), so the event is
     * never read. Runs the whole reload synchronously on the calling thread.
     */
    void Show_actionPerformed(ActionEvent event) {
        // Set Actions
        getMediaTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Fill Media table
        fillTable();
        // Re-activate some components for the user again.
        try {
        	// The Properties button starts disabled in the constructor and is enabled here after
        	// the first load; any exception while doing so is ignored.
        	getToolBar().getProperties().setEnabled(true);
        } catch (Exception e) {
        }
        getMediaTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Opens the property dialog for the selected row; with no selection (-1) nothing happens and
     * the buttons stay as they are.
     */
    void Properties_actionPerformed(ActionEvent event) {
        int selectedRow = 0;
        // Determine chosen row position.
        selectedRow = getMediaTable().getSelectedRow();
        if (selectedRow > -1) {
            // Set Actions
            getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.
                  WAIT_CURSOR));
            setButtons(false);

            // Get Table Model
            ISortableTableModel model = (ISortableTableModel) getMediaTable().getModel();
            // Get label from table
            MediaViewColumns mediaViewColumns = this.mediaViewColumns;
            // The model is read through the sortable wrapper, whose row indexes follow the order
            // on screen, so the selected view row maps straight to its label.
            String itemName = (String) model.getValueAt(selectedRow,
                  MediaViewColumns.getLabelCol());

            // Proof if user select an empty line within the table. If so
            // issue a comment and stop further action within the method.
            if (itemName == null || itemName.equals("")) {
                JXOptionPane.showMessageDialog(this,
                      LocalStrings.getString("ComponentMedia.Dialog_No_media_selected"),
                      LocalStrings.getString("ComponentMedia.Dialog_Media"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
            } else { // If there is a label: Proceed.
                // Call Dialog
                MediaDialog mediaDlg = new MediaDialog(parent, itemName, this, dbConnection);
                // The dialog is modal, so setVisible blocks until it closes, and the buttons are
                // re-enabled only after that.
                mediaDlg.setModal(true);
                mediaDlg.setVisible(true);
            }
            // Re-activate the disabled components for the user again.
            getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.
                  DEFAULT_CURSOR));
            setButtons(true);
        }
    }

    /**
     * Buttons are disabled while the new-media dialog is open and re-enabled after setVisible
     * returns.
     */
    void NewMedia_actionPerformed(ActionEvent event) {
        // Disable some components for the user as long as the method is calculating
        setButtons(false);
        // Set Actions
        getToolBar().getNewMedia().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Call Dialog
        MediaNew mediaNewDlg = new MediaNew(parent, this, dbConnection);
        mediaNewDlg.setVisible(true);

        // Re-activate the disabled components for the user again.
        getToolBar().getNewMedia().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setButtons(true);
    }

    void Filter_actionPerformed(ActionEvent event) {
        Filter_actionPerformed();
    }

    /**
     * Toggles the filter view. The server default "filter_in_separate_frame" for "sesam" decides
     * the mode: "1" opens or closes a separate FilterFrame, and any other value opens or collapses
     * the side panel.
     */
    void Filter_actionPerformed() {
        setButtons(false);
        getToolBar().getFilter().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        // Read on every click, so a change to the stored default takes effect on the next toggle.
        String result = getDataAccess().getDefaultsValue("filter_in_separate_frame", "sesam");
        if (result != null && "1".equals(result)){
            // The separate window toggles on the field: the first click creates it, the next
            // disposes it, resets the end-of-lock panel and collapses the side panel to 0.
            if (filterFrame == null){
                filterFrame = new FilterFrame(this.parent,this, dbConnection);
                filterFrame.setVisible(true);
            }  else {
                filterFrame.dispose();
                filterFrame=null;
                
                resetFilterPanelVE();
                
                // close the left panel
                setDividerLocation(0);  
            }
        } else {
            // In side-panel mode, a separate window left over from the other mode is closed first,
            // so both views are never open together.
            if (filterFrame != null){
                filterFrame.dispose();
                filterFrame=null;
                resetFilterPanelVE();
            }
            int dividerLocation = getDividerLocation();
            // A divider below 6 pixels counts as closed. In centered placement it opens at 64.
            // Otherwise the saved location is used, and 64 replaces it when that too is below 6;
            // for example a saved 3 gives 64, a saved 180 gives 180.
            if (dividerLocation < 6){
                if (Placer.getPlacementMode() == PlacementConstants.centered){
                    setDividerLocation(64);  
                } else {

                    int loc = Placer.getVerticalDividerLocation(this);
                    if (loc < 6){
                        setDividerLocation(64);  
                    } else {
                        setDividerLocation(loc);  
                    }
                }
    
            } else {
                // close the left panel
                setDividerLocation(0);  
            }
        }
        
        // Re-activate the disabled components for the user again.
        getToolBar().getFilter().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setButtons(true);
    }

    void Help_actionPerformed(ActionEvent event) {

        // The help key is resolved through LocalStrings, so the page the browser opens depends on
        // the active language file.
        ProgramExecuter.startBrowser(LocalStrings.getString("HelpTag.componentmedia"));
    }

    void Print_actionPerformed(ActionEvent event) {
        getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // This frame is the job's Printable, so print() below is called once per page during
        // job.print().
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        String jobName = getTitle();
        job.setJobName(jobName);
        // A cancelled print dialog skips printing; a failed job is ignored and only the cursor is
        // reset.
        boolean ok = job.printDialog();
        if (ok) {
            try {
                job.print();
            } catch (PrinterException ex) {
                /* The job did not successfully complete */
            }
        }
        getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Runs run() on a named background thread; calling it again after the thread exists does
     * nothing.
     */
    private void start() {
        if (runner == null) {
            runner = new Thread(this);
            runner.setName("ComponentMedia.runner");
            runner.start();
        }
    }

    // Main Method
    @Override
    public void run() {
        // Fill the server table models
        String serverName = (String) Globals.getServerCBModel().getSelectedItem();
        // Binds the connection for the server chosen in the global server combo box. This must
        // come before any getDataAccess call, because setServerConnection clears the cached access
        // object so the next call builds one for this connection.
        setServerConnection(Globals.getConnection(serverName));

        // Customize Window title
        if ("0".equals(Globals.getClipped("masterMode"))) {
            // kein Master
            setTitle(sTitle);
        } else {    // Master
            // In master mode the server name is appended; with a title of "Media" and a suffix of
            // " [" for a server "s1" the window reads "Media [s1]".
            setTitle(sTitle + LocalStrings.getString("ComponentMedia.Title_Server_") +
                  dbConnection.serverName +
                  "]");
        }

        // Fill Comboboxes and Tables
        fillComboboxes();
        // The pool and loader lists are filled before the stored filter is applied below, because
        // selectInTable can only select rows that already exist.
        fillFilterBoxes();
        replacePoolTableActionListener();
        
        // The user's stored filter settings are applied on the event thread below

        Runnable runnable = new Runnable() {
            
            @Override
            public void run() {
                // Apply the user's stored filter settings
                setUsersMediaPoolsFilterSet();
                Show_actionPerformed(null);    
            }
        };
        // Restoring the filter and the first load run later on the event thread, after the lists
        // above are filled.
        SwingUtilities.invokeLater(runnable);
        
    }

    /** 
     * Replaces the action of the pools "select none" button with one that selects the first row.
     */
    private void replacePoolTableActionListener() {
        // iterate and remove the available entries
        ActionListener[] listeners = getPoolsButtonSelectNone().getActionListeners();
        // Drops every listener the panel installed on "select none" for the pools, including its
        // default one.
        for (int i=0; i < listeners.length; i++){
            getPoolsButtonSelectNone().removeActionListener(listeners[i]);
        }
        getPoolsButtonSelectNone().addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                SortableTable t = ComponentMedia.this.getPoolsTable();
                // Selects the first pool instead of clearing the selection. Swing throws
                // IllegalArgumentException for row 0 when the pool table is empty.
                t.setRowSelectionInterval(0,0);
            }});
    }

    /**
     * Get actual date of the server
     *
     * @param serverName String
     * @return Date
     */
    Date getActDate(String serverName) {
        // Asks the server for its current date and time as a string. The serverName argument is
        // not read; the current connection decides which server answers.
        TimeService fdate = new CajoTimeAccess(dbConnection);
        String dateString = fdate.currentDateTime();

        Date date = null;
        try {
            // An unparsable server string leaves date null, and initPanelEolVE then keeps the date
            // pickers unchanged.
            date = DateUtils.varStrToDate(dateString);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * Get actual timestamp of the server
     *
     * @param serverName String
     * @return Timestamp
     */
    Timestamp getActTimestamp(String serverName) {
        // Returns the server's current time as a Timestamp with the sub-second part cleared. If
        // the server query fails in any way, it falls back to the local clock.
        int iNano = 0;
        try {
        	TimeService fdate = new CajoTimeAccess(dbConnection);
            GregorianCalendar g = fdate.currentGregorianCalendar();
            java.util.Date date = g.getTime();
            Timestamp stamp = new Timestamp(date.getTime());
            // Zeroing the nanos drops milliseconds too: 12:00:00.750 becomes 12:00:00.0, so two
            // calls within the same second compare equal.
            stamp.setNanos(iNano);
            return stamp;
        } catch (Exception e) {
            // Any exception from the server time call, not only a connection failure, falls back
            // to the local clock.
            java.util.Calendar cal = java.util.Calendar.getInstance();
            java.util.Date date = cal.getTime();
            Timestamp stamp = new Timestamp(date.getTime());
            stamp.setNanos(iNano);
            return stamp;
        }
    }

    /**
     * Decide if the compared date of interest is later than the actual date
     *
     * @param ts Timestamp
     * @return boolean
     */
    boolean isLater(Timestamp ts) {
        // A timestamp on the same calendar day as the server's now counts as later even when its
        // time is earlier. So 00:00 today against now at 15:00 returns true, while 23:59 yesterday
        // returns false.
        String serverName = (String) Globals.getServerCBModel().getSelectedItem();
        Timestamp now = getActTimestamp(serverName);
        // Is the date right now?
        if (ts.getDate() == now.getDate() && ts.getMonth() ==
              now.getMonth() && ts.getYear() == now.getYear()) {
            return true;
        }

        // Is the forecast eol after todays date?
        return ts.after(now);
    }
    
    /**
     * Fill the vector with currently used media
     *
     */
    void fillCurLabelsViaCajo() {
        // Must run before the rows are built, because convertEol checks each label against this
        // vector.
        Vector v = getDataAccess().getCurLabelsFromMedia();
        setCurrLabels(v);
    }

    /**
     * Load media from media table and add to table model to be displayed
     * 
     */
    void fillTableViaCajo() {
        
        // The server applies the filter; a null answer leaves the freshly cleared table empty.
        Media[] infos = getDataAccess().retrieveMedia(getFilterSet());
        
        // Check if request was successful.
        if (infos != null) {
            // Display Media Data to table
            for (int i = 0; i < infos.length; i++) {
                // convert the media to an output vector
                Vector data = retrieveInfoData(infos[i]);
                // Add Line to end of Table
                medienTableModel.addRow(data);
            }
            // Many of the display items are changeable
            setUnprotectedRowsEditable();
        }
    }
    /**
     * Convert a Mediainfo to a vector for display purposes
     * @param info
     * @return the row data
     */
    private Vector retrieveInfoData(Media info)  {
        // get values from the resulting media info object
        Vector data = new Vector();
        // Builds one 14-entry row in column order: label, barcode, write protection, backup day,
        // end-of-lock hashtable, occupancy, loader, slot, cartridge type, comment, pool, location,
        // read-check state and read-check message.
        data.add(info.getLabel());
        data.add(convertBarcode(info.getBarcode()));
        data.add(convertSperrkz(info.getSperrkz()));
        data.add(convertSichtag(info.getSichtag()));
        data.add(convertEol(info));
        String gefuellt = info.getGefuellt();
        // Null and empty text both become "" here, which then fails to parse and falls into the
        // catch below.
        if (gefuellt == null || gefuellt.length() == 0) {
          gefuellt  = "" ;
        }
        try {
            // Occupancy is a Long when it parses. Otherwise the cell gets the String "-1", so this
            // column can mix Long and String values.
            data.add(Long.parseLong(gefuellt));
        } catch (NumberFormatException e){
            data.add("-1");
        }
        // Loader and slot go through parseInt, so a missing or non-numeric value shows as -1; for
        // example "abc" gives -1 and "3" gives 3.
        data.add(parseInt(info.getLader()));              
        data.add(parseInt(info.getSlot()));
        String kasstyp = info.getKasstyp();
        if (kasstyp == null || kasstyp.length() == 0) {
          kasstyp  = "" ;
        }
        data.add(kasstyp);
        String kommentar = info.getKommentar();
        if (kommentar == null || kommentar.length() == 0) {
          kommentar  = "" ;
        }
        data.add(kommentar);
        String pool = info.getPool();
        if (pool == null || pool.length() == 0) {
          pool  = "" ;
        }
        data.add(pool);
        String location = info.getLocation();
        if (location == null || location.length() == 0) {
          location  = "" ;
        }
        data.add(location);
        String readcheckState = info.getReadcheckState();
        if (readcheckState == null || readcheckState.length() == 0) {
            readcheckState  = "" ;
        }
        data.add(readcheckState);
        String readcheckMsg = info.getReadcheckMsg();
        if (readcheckMsg == null || readcheckMsg.length() == 0) {
            readcheckMsg  = "" ;
        }
        data.add(readcheckMsg);
        return data;
    }
    
    /**
     * Returns -1 for null, empty or non-numeric input, because Integer.parseInt throws
     * NumberFormatException on each of them.
     */
    private Integer parseInt(String s){
        int i = -1;
        try{
            i = Integer.parseInt(s);
        } catch (NumberFormatException e){
            
        }
        return new Integer(i);
    }
    
    /**
     * Null maps to 0; any other text goes to Long.valueOf, which throws NumberFormatException on
     * non-numeric input.
     */
    private Object convertGefuellt(String gefuellt) {
        if (gefuellt == null)
            return Long.valueOf("0"); //$NON-NLS-1$
        return Long.valueOf(gefuellt);
    }
    
    
    /**
     * Returns a new Hashtable per row, with "val" holding the end-of-lock timestamp and "anim"
     * holding a state code. The code is "a" when the lock is not over and the label is in use, "-"
     * when it is not over and idle, "i" when it is over and the init flag starts with 'y', and "+"
     * otherwise.
     */
    private Object convertEol(Media info){
        Hashtable elem = new Hashtable();     // xxx nicht wiederverwenden
        // Fewer than 16 characters counts as no date: "val" is never set and only the init flag
        // can add "i". The init flag's first character is read in both branches, so it must be
        // non-empty.
        if (info.getEol() != null && info.getEol().length() >= 16){
            Timestamp EOL = TimeUtils.makeTimestamp(info.getEol());
            elem.put("val", EOL); //$NON-NLS-1$
            // isLater also counts a lock ending today as not yet over, so a medium whose lock ends
            // today shows as locked.
            if (isLater(EOL)){
            // medium still locked
                if (getCurrLabels().contains(info.getLabel())) {
                    elem.put("anim", "a"); //$NON-NLS-1$
            } else {
                    elem.put("anim", "-"); //$NON-NLS-1$
                }
            } else {
            // medium free
                if (info.getInitFlag().charAt(0) == 'y'){
              elem.put("anim", "i"); //$NON-NLS-1$
            } else {
              elem.put("anim", "+"); //$NON-NLS-1$
            }
            }                                
        } else {
            // no usable EOL value
              if (info.getInitFlag().charAt(0) == 'y'){
            elem.put("anim", "i"); //$NON-NLS-1$
            }
        }
        return elem;
    }
    /**
     * Strings shorter than 16 characters give a null cell instead of a timestamp.
     */
    private Object convertSichtag(String sichtag) {
        if (sichtag != null && sichtag.length() >= 16){
        Timestamp sichTag = TimeUtils.makeTimestamp(sichtag);
        return sichTag;
        } 
        return null; 
    }
    
    /**
     * A missing write-protection flag displays as "???", which matches neither combo value "-" nor
     * "+".
     */
    private Object convertSperrkz(String sperrkz){
        if (sperrkz == null) 
            return "???"; //$NON-NLS-1$
        else 
            return sperrkz;
    }
    
    /**
     * A missing barcode shows the localized "no barcode" text rather than an empty cell.
     */
    private Object convertBarcode(String barcode){
        if (barcode == null) 
            return LocalStrings.getString("ComponentMedia.ObjectTableModel_No"); //$NON-NLS-1$
        else 
            return barcode;
    }

    /**
     * A full reload whose order matters: clear the rows, fetch the in-use labels for convertEol,
     * freeze the panel into the filter set, query and add rows, then apply the stored column
     * layout.
     */
    void fillTable() {
        // Remove old Table Data
        medienTableModel.clear();
        // Retrieve data from media database
        fillCurLabelsViaCajo();
        // Determine the users filter settings from the filter panel
        retrieveFilterFromGUI();
        fillTableViaCajo();
        // show the stored "Column/Visibility" preferences
        setColumnVisibility(); 
        // autoResize is set by setColumnVisibility only when no column layout is stored, so
        // auto-fitting happens only for users without saved preferences.
        if (autoResize){
            autoResizeColumWidths(getMediaTable());
        }
    }
    private void autoResizeColumWidths(SortableTable table){
        boolean includeColumnHeaderWidth=true;
        int columnPadding = 4;
        boolean fit=false;
        // Fits each column to its widest cell and header plus 4 pixels of padding; fit=false
        // leaves the total width free instead of squeezing it to the viewport.
        AutofitTableColumns.autoResizeTable(table,includeColumnHeaderWidth,columnPadding,fit);
        
    }

    /**
     * Once set true it is never reset in this class, so auto-fitting continues for every later
     * reload in this window.
     */
    private boolean autoResize = false;
    private void setColumnVisibility() {
        String colSettings = getUsersColFilter();
        // A stored layout is applied by column name through JIDE's TableUtils. A failure is only
        // printed, and the table keeps its current layout.
        if (colSettings != null && colSettings.length() != 0){
            try {
                TableUtils.setTablePreferenceByName(getMediaTable(), colSettings);
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            autoResize = true;
            getMediaTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        }
        
    }
    /**
     * Turns a stored settings string into one Boolean per known column key, in the fixed order
     * listed, with each missing key counting as visible.
     */
    private Vector transferColSettingsToVector(String colSettings) {
        Vector result = new Vector();
        result = addColValue(colSettings,result, Media.LABEL);
        result = addColValue(colSettings,result, Media.BARCODE);
        result = addColValue(colSettings,result, Media.SPERRKZ);
        result = addColValue(colSettings,result, Media.SICHTAG);
        result = addColValue(colSettings,result, Media.EOL);
        result = addColValue(colSettings,result, Media.GEFUELLT);
        result = addColValue(colSettings,result, Media.POOL);
        result = addColValue(colSettings,result, Media.LADER);
        result = addColValue(colSettings,result, Media.SLOT);
        result = addColValue(colSettings,result, Media.KASSTYP);
        result = addColValue(colSettings,result, Media.LOCATION);
        result = addColValue(colSettings,result, Media.KOMMENTAR);
        result = addColValue(colSettings,result, Media.READCHECK_STATE);
        result = addColValue(colSettings,result, Media.READCHECK_MSG);
        result = addColValue(colSettings,result, "run"); //$NON-NLS-1$
        result = addColValue(colSettings,result, "stat"); //$NON-NLS-1$
        result = addColValue(colSettings,result, "start"); //$NON-NLS-1$
        result = addColValue(colSettings,result, "stop"); //$NON-NLS-1$
        result = addColValue(colSettings,result, "drnum"); //$NON-NLS-1$
        result = addColValue(colSettings,result, "dev"); //$NON-NLS-1$
        result = addColValue(colSettings,result, "devnam"); //$NON-NLS-1$
        result = addColValue(colSettings,result, "msg"); //$NON-NLS-1$
        return result;        
        
    }
    /**
     * Reads the bracketed value for one key: a value starting with '0' adds false, any other
     * non-empty value adds true, and an empty or unbracketed value adds true.
     */
    private Vector addColValue(String colSettings, Vector result, String input) {
        String s = extractValue(input, colSettings);
        if (s != null && ! s.isEmpty()) {
            if (s.charAt(0) == '0'){
                result.add(new Boolean(false));
            } else {
                result.add(new Boolean(true));
            }
        } else {
            // Columns without a stored setting default to visible
            result.add(new Boolean(true));
        }
        return result;
    }

    /**
     * Reads all four filter controls and swaps in a new FilterSet rather than changing the old
     * one, so a filter set already handed out is not changed afterwards.
     */
    private void retrieveFilterFromGUI() {
        Vector<String> pools = retrievePoolsFilter();
        Vector<String> loader = retrieveLoaderFilter();
        Vector<String> eol = retrieveEolFilter();
        Vector<String> readCheck = retrieveReadCheckFilter();
        
        FilterSet filterSet = new FilterSet();
        filterSet.setPools(pools);
        filterSet.setLoader(loader);
        filterSet.setEol(eol);
        filterSet.setReadCheck(readCheck);
        setFilterSet(filterSet);
    }
    
    /**
     * Returns null when the pool filter is switched off and an empty vector when it is on with
     * nothing selected. The two cases differ for the server query.
     */
    private Vector<String> retrievePoolsFilter() {
        boolean filterIsOn = getPoolsCheckBoxOnOff().isSelected();
        if (! filterIsOn){
            return null;
        }
        Vector<String> v = new Vector<String>();
        SortableTable t = getPoolsTable();
        int[] rows = t.getSelectedRows();
        for (int i=0; i<rows.length;++i){
            // Pool names are read from the name column of the selected rows, not from the hidden
            // id column 0.
            String s = (String)t.getValueAt(rows[i], PoolColumns.getNameCol());
            v.add(s);
        }
        return v;
    }
    
    /**
     * Same rule as the pool filter: null when switched off, otherwise the loader numbers of the
     * selected rows.
     */
    private Vector<String> retrieveLoaderFilter() {
        boolean filterIsOn = getLoaderCheckBoxOnOff().isSelected();
        if (! filterIsOn){
            return null;
        }
        Vector<String> v = new Vector<String>();
        SortableTable t = getLoaderTable();
        int[] rows = t.getSelectedRows();
        for (int i=0; i<rows.length;++i){
            String s = (String)t.getValueAt(rows[i], LoaderColumns.getLoaderNumCol());
            v.add(s);
        }
        return v;
    }
    
    /**
     * Produces a filter type followed by a date string in table format, or an empty vector when
     * the end-of-lock filter is off. For the two absolute types, the date is left out when its
     * picker is empty.
     */
    private Vector<String> retrieveEolFilter() {
        Vector<String> v = new Vector<String>();
        PanelEolVE p = getPanelEolVE();
        if (p.getRbEOLFilterOff().isSelected()){
            return v;
        } else if (p.getRbProbablyFreeAt().isSelected()){
            v.add("probablyFreeAt");    // filter type
            Date date = p.getPickerProbablyFreeAt().getDate();
            if (date != null){
                String dateString = DateUtils.dateToTableFormat(date);
                v.add(dateString);
            }
        } else if (p.getRbLockedUntil().isSelected()){
            v.add("lockedUntil");       // filter type
            Date date = p.getPickerLockedUntil().getDate();
            if (date != null){
                String dateString = DateUtils.dateToTableFormat(date);
                v.add(dateString);
            }
        } else {
            int amount = 0;
            // Relative types count days from the server's today: "probably free in" N moves
            // forward N days, and "free since" N moves back N days. If neither button is selected,
            // no type is added and the vector holds only today's midnight.
            if (p.getRbProbablyFreeIn().isSelected()){
                v.add("probablyFreeIn");    // filter type
                JSpinner spinner = p.getSpinnerProbablyFreeIn();
                Integer numberVal = (Integer) spinner.getValue();
                amount = numberVal.intValue() ;
            }
            if (p.getRbFreeSince().isSelected()) {
                v.add("freeSince");         // filter type
                JSpinner spinner = p.getSpinnerFreeSince();
                Integer numberVal = (Integer) spinner.getValue();
                amount = - numberVal.intValue() ;
            }
            // The base date comes from the server clock, not the local one, so the filter matches
            // the server's calendar day.
            TimeService fdate = new CajoTimeAccess(getServerConnection());
            GregorianCalendar gregorianCalendar = fdate.currentGregorianCalendar();
            gregorianCalendar.add(Calendar.DATE,amount);
            // The time is cut to midnight: with spinner 7 for "free since", a server time of day D
            // at 14:30 gives day D minus 7 at 00:00:00.
            gregorianCalendar.set(Calendar.HOUR_OF_DAY, 0);
            gregorianCalendar.set(Calendar.MINUTE, 0);
            gregorianCalendar.set(Calendar.SECOND, 0);
            gregorianCalendar.set(Calendar.MILLISECOND, 0);            
            Date date = gregorianCalendar.getTime();
            String dateString = DateUtils.dateToTableFormat(date);
            v.add(dateString);
        }
        return v;
    }

    /**
     * An empty vector means the read-check filter is off. Otherwise each ticked box adds its
     * one-letter code, in the same code order that interpretReadCheckVector reads back.
     */
    private Vector<String> retrieveReadCheckFilter() {
        Vector<String> v = new Vector<String>();
        PanelMediaCheckVE p = getPanelMediaCheckVE();
        if (p.getRbCheckFilterOff().isSelected()){
            return v;
        }
        // A trailing "-" is always appended when the filter is on, so even with no box ticked the
        // list sent to the server is never empty.
        if ( p.getCbCheckNotDesired().isSelected()){
            v.add("n");
        }
        if ( p.getCbDeadlineNotReached().isSelected()){
            v.add("u");
        }
        if ( p.getCbCheckSuccessful().isSelected()){
            v.add("o");
        }
        if ( p.getCbCheckActive().isSelected()){
            v.add("a");
        }
        if ( p.getCbCheckNecessary().isSelected()){
            v.add("t");
        }
        if ( p.getCbCheckOverdue().isSelected()){
            v.add("p");
        }
        if ( p.getCbMediaWasNotAccessible().isSelected()){
            v.add("l");
        }
        if ( p.getCbMediaWasNotReadable().isSelected()){
            v.add("f");
        }        
        
        // avoid empty list
        v.add("-");
        
        return v;
    }

    /**
     * Set rows editable as far as they are not write protected
     *
     */
    private void setUnprotectedRowsEditable() {
        // Make rows without write protection editable
        int numRows = this.medienTableModel.getRowCount();
        // Flags the write-protection cell of every row as editable; no row is skipped. Rows added
        // later, for example by addNewEntry, are not covered until the next reload.
        for (int i = 0; i < numRows; i++) {

            this.medienTableModel.setCellEditable(i, MediaViewColumns.getWriteProtCol(), true);
        }
    }

    // Create Combobox-Cell Editor for table access
    DefaultCellEditor sperrkzColumnCellEditor = new DefaultCellEditor(sperrkzCB);

    /**
     * Fill Comboboxes and Table Header lists
     *
     */
    private void fillComboboxes() {
        // Fill write protection combobox
        sperrkzCB.addItem("-"); //$NON-NLS-1$
        // The editor offers exactly "-" and "+", the same values that convertSperrkz passes
        // through from the database.
        sperrkzCB.addItem("+"); //$NON-NLS-1$

        // Set for SperrCB combobox column mouse actions count
        sperrkzColumnCellEditor.setClickCountToStart(1);

        // Set for SperrCB combobox Celleditor above
        TableColumnModel cm = getMediaTable().getColumnModel();
        MediaViewColumns mediaViewColumns = this.mediaViewColumns;
        // Installing this editor makes each committed combo choice fire an UPDATE on this column,
        // which medienTableModel_tableChanged writes to the database.
        TableColumn col = cm.getColumn(MediaViewColumns.getWriteProtCol());
        col.setCellEditor(sperrkzColumnCellEditor);

        // Set for all comboboxes common characteristics
        sperrkzCB.setMaximumRowCount(2);
        sperrkzCB.setEditable(false);
    }
    
    /**
     * Expand or collapse the different filter boxes as stored by the Placer
     * 
     */
    private void collapseFilterBoxes() {
        // Restores the stored animation and collapsed state of the outer pane and of the four
        // filter task panes, so the window reopens as it was closed.
        boolean collapsed=true;
        boolean animated=true;
        JXCollapsiblePane collapsiblePane = getMediaPanel().getCollapsiblePane();
        // Animation is switched to the stored setting before the collapse, so a pane stored as not
        // animated snaps to its state instead of animating on open.
        animated = Placer.getPaneAnimated(collapsiblePane);
        collapsiblePane.setAnimated(animated);
        collapsed = Placer.getPaneCollapsed(collapsiblePane);
        collapsiblePane.setCollapsed(collapsed);
        collapsiblePane.setAnimated(animated);
        // pools panel
        CollapsiblePane taskPane=getMediaPanel().getMediaFilterPanel().getTaskPanePools();
        collapsed = Placer.getPaneCollapsed(taskPane);
        try {
            // The first JIDE setCollapsed that is vetoed skips the remaining panes; the veto is
            // passed to ExceptionHandler.
            taskPane.setCollapsed(collapsed);
            // loader panel
            taskPane=getMediaPanel().getMediaFilterPanel().getTaskPaneLoader();
            collapsed = Placer.getPaneCollapsed(taskPane);
            taskPane.setCollapsed(collapsed);
            // EOL panel
            taskPane=getMediaPanel().getMediaFilterPanel().getTaskPaneEOL();
            collapsed = Placer.getPaneCollapsed(taskPane);
            taskPane.setCollapsed(collapsed);
            // read-check panel
            taskPane=getMediaPanel().getMediaFilterPanel().getTaskPaneReadCheck();
            collapsed = Placer.getPaneCollapsed(taskPane);
            taskPane.setCollapsed(collapsed);
        } catch (PropertyVetoException e) {
            ExceptionHandler.handleException(e);
        }
        
    }
    
    /**
     * Fill Table Header lists
     *
     */
    private void fillFilterBoxes() {
        // Fills the pool list, hides its id column, then fills the loaders and resets the
        // end-of-lock panel; run() calls this before the stored filter is restored.
        fillSelectableTablePools();
        SortableTable t = getPoolsTable();
        
        // dynamic adjustment of the table to the horizontal size of the table content
        if (autoResize){
            t.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        }

        // Set Column0 (pool id) of Filter table to size 0
        TableColumn col0 = t.getColumnModel().getColumn(0);
        // Min, preferred and max width all 0 hide the pool id column while keeping it in the model
        // for later lookups.
        col0.setMinWidth(0);
        col0.setPreferredWidth(0); 
        col0.setMaxWidth(0);
        
        fillSelectableTableLoaders();
        initPanelEolVE();
    }
    /**
     * Seeds both date pickers with the server's current date and starts with the end-of-lock
     * filter off; when the server date cannot be parsed, the pickers keep their values.
     */
    private void initPanelEolVE() {
        String serverName = (String) Globals.getServerCBModel().getSelectedItem();
        java.util.Date date = getActDate(serverName);
        if (date != null) {
            getPanelEolVE().getPickerProbablyFreeAt().setDate(date);
            getPanelEolVE().getPickerLockedUntil().setDate(date);
        }
        // Selecting "off" here means a restored filter only changes the end-of-lock state if the
        // stored set has an "eol" entry.
        getPanelEolVE().getRbEOLFilterOff().setSelected(true);        
    }

    /**
     * Save columns selected to be displayed in media view overview
     * 
     * @param value
     */
    private void saveUsersColFilter(String value) {
        // Stores the JIDE table preference string per user under "visible_media_columns"; an
        // existing value is deleted first, so each user keeps exactly one entry for the key.
        String key = "visible_media_columns";
        
        String userName = Globals.getClipped("user");
        String result = getDataAccess().getDefault(key, userName);
        if (result != null) {
            // replace the existing value
            getDataAccess().deleteDefault(key, userName);
        } 
        getDataAccess().insertDefault(key,value,userName);
    }

    /**
     * Read column visibility
     * 
     * @return the stored column settings
     */
    private String getUsersColFilter() {
        // Returns null when the user has no stored layout, which makes setColumnVisibility switch
        // to auto-fitting.
        String key = "visible_media_columns";
        
        String userName = Globals.getClipped("user");
        String result = getDataAccess().getDefault(key, userName);
        return result;
    }

    /**
     * Store the chosen filter settings of the resp. user
     * 
     */
    private void saveMediaPoolsFilterSet() {
        String key = "media_filter";
        // The filter is stored as FilterSet's own string form; setUsersMediaPoolsFilterSet reads
        // it back with extract, which expects each key followed by one character and a bracketed,
        // comma-separated list.
        String value = getFilterSet().toString();
        String userName = Globals.getClipped("user");
        
        String result = getDataAccess().getDefault(key, userName);
        if (result != null) {
            // replace the existing value
            getDataAccess().deleteDefault(key, userName);
        } 
        getDataAccess().insertDefault(key,value,userName);
    }

    /**
     * Read all filter settings of the user
     * 
     */
    private String readMediaPoolsFilterSet() {
        String key = "media_filter";
        String userName = Globals.getClipped("user");
        // Read through getDefaultsValue, while saving goes through insertDefault with the same key
        // and user.
        String result = getDataAccess().getDefaultsValue(key,userName);
        return result;
    }

    /**
     * Map from string to intern filterSet
     * 
     */
    private void setUsersMediaPoolsFilterSet() {
        // Pushes the stored filter back into the panel controls; nothing changes when no filter is
        // stored or it is empty.
        String result = readMediaPoolsFilterSet();
        if (result == null || "".equals(result)){
            return;
        }

        // Each key must occur in the stored text, because extract reads from the key's position
        // and expects the bracketed list right after it.
        Vector<String> vPools = extract("pools",result);
        Vector<String> vLoader = extract("loader",result);
        Vector<String> vEol = extract("eol",result);
        Vector<String> vReadCheck = extract("readCheck",result);
        // Empty lists are skipped, so a pool or loader filter stored as switched off leaves its
        // checkbox unchanged.
        if (vPools.size()>0){
            interpretPoolsVector(vPools);
        }
        if (vLoader.size()>0){
            interpretLoaderVector(vLoader);    
        }
        if (vEol.size()> 0){
            interpretEolVector(vEol);    
        }
        if (vReadCheck.size()> 0){
            interpretReadCheckVector(vReadCheck);    
        }
        
    }

    /**
     * Only ticks boxes and never clears one. Unknown codes, including the trailing "-" that
     * retrieveReadCheckFilter appends, are ignored.
     */
    private void interpretReadCheckVector(Vector readCheck) {
        PanelMediaCheckVE p = getPanelMediaCheckVE();
        for (int i=0; i<readCheck.size();++i){
            if ("n".equals(readCheck.elementAt(i))){
                p.getCbCheckNotDesired().setSelected(true);
            }
            if ("u".equals(readCheck.elementAt(i))){
                p.getCbDeadlineNotReached().setSelected(true);
            }
            if ("o".equals(readCheck.elementAt(i))){
                p.getCbCheckSuccessful().setSelected(true);
            }
            if ("a".equals(readCheck.elementAt(i))){
                p.getCbCheckActive().setSelected(true);
            }
            if ("t".equals(readCheck.elementAt(i))){
                p.getCbCheckNecessary().setSelected(true);
            }
            if ("p".equals(readCheck.elementAt(i))){
                p.getCbCheckOverdue().setSelected(true);
            }
            if ("l".equals(readCheck.elementAt(i))){
                p.getCbMediaWasNotAccessible().setSelected(true);
            }
            if ("f".equals(readCheck.elementAt(i))){
                p.getCbMediaWasNotReadable().setSelected(true);
            }
        }        
    }

    /**
     * Expects a type, usually followed by a value. For the absolute types the value
     * is parsed as a timestamp string. For the relative types it is parsed as a whole number, and
     * a value that does not parse leaves the spinner unchanged. An unknown type switches the EOL
     * filter off.
     */
    private void interpretEolVector(Vector<String> vEol) {
        // The first element is the filter type; the second, when present, is a timestamp string
        // for the absolute types or a day count for the relative ones.
        String type = vEol.elementAt(0);
        // A lone type with no value gives a null value. For the relative types,
        // Integer.parseInt(null) then throws NumberFormatException, which the catch absorbs.
        String dateString = vEol.size() > 1 ? vEol.elementAt(1) : null;
        java.util.Date date = null;
        PanelEolVE p = getPanelEolVE();
        if ("probablyFreeAt".equals(type)){
            p.getRbProbablyFreeAt().setSelected(true);
            date = dateString == null ? null : DateUtils.timeStampStrToDate(dateString);
            p.getPickerProbablyFreeAt().setDate(date);
        } else if ("lockedUntil".equals(type)){
            p.getRbLockedUntil().setSelected(true);
            date = dateString == null ? null : DateUtils.timeStampStrToDate(dateString);
            p.getPickerLockedUntil().setDate(date);
        } else if (type.startsWith("probablyFreeIn")){
            p.getRbProbablyFreeIn().setSelected(true);
            JSpinner spinner=p.getSpinnerProbablyFreeIn();
            try{
                int numberInt = Integer.parseInt(dateString);
                Integer numberVal = new Integer(numberInt);
                spinner.setValue(numberVal);
            } catch (NumberFormatException e){
                
            }
        } else if (type.startsWith("freeSince")){
            p.getRbFreeSince().setSelected(true);
            JSpinner spinner = p.getSpinnerFreeSince();
            try{
                int numberInt = Integer.parseInt(dateString);
                Integer numberVal = new Integer(numberInt);
                spinner.setValue(numberVal);
            } catch (Exception e){
                
            }
        } else {
            // Any other type, for example a stored date string that arrived without a type,
            // switches the end-of-lock filter off.
            p.getRbEOLFilterOff().setSelected(true);
        }
    }

    /**
     * Switches the loader filter on and selects every stored loader number that still exists in
     * the list.
     */
    private void interpretLoaderVector(Vector vLoader) {
        // select the check box 
        getLoaderCheckBoxOnOff().setSelected(true);
        // and now select the loader in the table
        selectInTable(getLoaderTable(),vLoader,LoaderColumns.getLoaderNumCol());
    }

    private void interpretPoolsVector(Vector vPools) {
        // select the check box 
        getPoolsCheckBoxOnOff().setSelected(true);
        // and now select the pools in the table
        selectInTable(getPoolsTable(),vPools,PoolColumns.getNameCol());
        
    }
    /**
     * Adds the row of each matching cell to the selection without clearing earlier selections.
     * Values that no longer exist are skipped; a value present in two rows selects both.
     */
    private void selectInTable(SortableTable t,Vector v,int col){

        for(int i=0; i<v.size();++i){
            String str = (String) v.elementAt(i);
            int rows=t.getRowCount();
            for (int j=0; j<rows;++j){
                String s = (String)t.getValueAt(j, col);
                // Each added row fires the selection listener installed in the constructor, so
                // every match triggers a table refresh.
                if (s.equals(str)){
                    t.addRowSelectionInterval(j, j);
                }
            }
        }
    }
    
    /**
     * Delimiters of a stored value list; extract and extractValue find the first closing bracket
     * after the key, so a value containing "]" would be cut short.
     */
    String squaredBracketOpen = "[";
    String squaredBracketClose = "]";

    /**
     * Returns the text between the brackets that follow the key, or null when no bracket follows.
     * For "pools=[a, b]" and id "pools", the index is 0, the text from index 6 is "[a, b]", and
     * the result is "a, b".
     */
    private String extractValue(String id, String result){
        String s = null;
        int beginIndex = result.indexOf(id);
        int endIndex = 0;  
        // Skips the key plus one separator character, so exactly one character must stand between
        // a key and its "[".
        String str = result.substring(beginIndex+id.length()+1);
        if (str.startsWith(squaredBracketOpen)){
            beginIndex = 1;
            endIndex   = str.indexOf(squaredBracketClose);
            s = str.substring(beginIndex,endIndex); 
        }
        return s;
    }

    /**
     * Like extractValue, but splits the bracket content into trimmed tokens and returns an empty
     * vector when no bracket follows. With "loader=[1, 2]" and id "loader" it gives "1" and "2".
     */
    private Vector<String> extract(String id, String result){
        String s = null;
        Vector v = new Vector();
        int beginIndex = result.indexOf(id);
        int endIndex = 0;  
        String str = result.substring(beginIndex+id.length()+1);
        if (str.startsWith(squaredBracketOpen)){
            beginIndex = 1;
            endIndex   = str.indexOf(squaredBracketClose);
            s = str.substring(beginIndex,endIndex); 
            // split to Vector
            v = strToVector(s);
        }
        return v;
    }

    /**
     * Splits on commas and trims each token; empty tokens are dropped by StringTokenizer, so
     * "a,,b" gives two entries.
     */
    private Vector strToVector(String items) {
        Vector v = new Vector();
        String delimiter = ",";
        StringTokenizer st = new StringTokenizer(items,delimiter);
        try {
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                v.add(token.trim());
            }
        } catch (NoSuchElementException e) {

        }
        return v;
    }
    /**
     * Fill pool list
     *
     */
    private void fillSelectableTablePools() {
        // Retrieve data from media pool database
        MediaPool[] allInfos = getAllPools();
        // Rows are appended to the existing model and not cleared, so each call adds the pools
        // again.
        SortableTable t = getPoolsTable();
        // Check if request was successful.
        if (allInfos != null) {
            // Display Pool Data to table
            for (int i = 0; i < allInfos.length; i++) {
                MediaPool pool = allInfos[i];
                Vector data = new Vector();
                data.addElement(pool.getPoolId());
                data.addElement(pool.getName());
                getPoolTableModel().addRow(data);
            }
        }
        // The model is attached after it is filled; a null pool answer still attaches the empty
        // model with its column names.
        t.setModel(getPoolTableModel());
    }

    /**
     * Fill loader list
     *
     */
    private void fillSelectableTableLoaders() {
        // Retrieve data from loader database
        HwLoader[] allInfos = getAllLoaders();
        // With no loader answer the model is never attached, so the loader table keeps whatever
        // model it had.
        if (allInfos == null) return;
        SortableTable t = getLoadersTable();
        // Display Loader Data to table
        for (int i = 0; i < allInfos.length; i++) {
            HwLoader loaders = allInfos[i];
            Vector data = new Vector();
            data.addElement(loaders.getLoaderNum());
            data.addElement(loaders.getDevice());
            getLoaderTableModel().addRow(data);
        }
        t.setModel(getLoaderTableModel());
    }
    
    /**
     * Each helper walks the panel chain on every call instead of caching, so it always returns the
     * widget currently in the panel.
     */
    private SortableTable getPoolsTable(){
        return getMediaPanel().getMediaFilterPanel().getSelectableTablePools().getTable();
    }
    private JButton getPoolsButtonSelectNone(){
        return getMediaPanel().getMediaFilterPanel().getSelectableTablePools().getButtonSelectNone();
    }
    private JCheckBox getPoolsCheckBoxOnOff(){
        return getMediaPanel().getMediaFilterPanel().getSelectableTablePools().getCheckBoxOnOff();
    }
    private SortableTable getLoadersTable(){
        return getMediaPanel().getMediaFilterPanel().getSelectableTableLoader().getTable();
    }
    /**
     * Returns the same table as getLoadersTable; both names are used in this class.
     */
    private SortableTable getLoaderTable(){
        return getMediaPanel().getMediaFilterPanel().getSelectableTableLoader().getTable();
    }
    private JCheckBox getLoaderCheckBoxOnOff(){
        return getMediaPanel().getMediaFilterPanel().getSelectableTableLoader().getCheckBoxOnOff();
    }
    private PanelEolVE getPanelEolVE(){
        return getMediaPanel().getMediaFilterPanel().getPanelEolVE();
    }
    private PanelMediaCheckVE getPanelMediaCheckVE(){
        return getMediaPanel().getMediaFilterPanel().getPanelMediaCheckVE();
    }

    /** Access methods to the database */

    private MediaPool[] getAllPools() {
        // May return null; fillSelectableTablePools checks for that before building rows.
        MediaPool[] infos = getDataAccess().retrieveMediaPools();
        return infos;
    }

    private HwLoader[] getAllLoaders() {
        HwLoader[] infos = getDataAccess().retrieveLoaders();
        return infos;

    }

    /**
     * Listener actions for all elements that change anything on the table
     */
    class MedienTableModelListener implements TableModelListener {

        /**
         * Events whose source is not the media model are ignored.
         */
        @Override
        public void tableChanged(TableModelEvent event) {

            Object object = event.getSource();
            if (object == medienTableModel) {
                medienTableModel_tableChanged(event);
            }
        }
    }

    /*
     * Synchronize changes of the write protection in the media view with the database.
     * remark: This method is called when user edit anything on the table
     * !!! Don't include any method that manage events on the table.
     * This will result in stack overflow.
     */
    void medienTableModel_tableChanged(TableModelEvent event) {
        // Writes an edited write-protection flag to the database together with the label of the
        // same row. It fires only for UPDATE events on that column with a real row; whole-table
        // events (row -1) are skipped.
        int row = event.getFirstRow();
        int column = event.getColumn();
        int type = event.getType();

        // Changes in sperrkz
        if (row > -1) {
            // Selected fields = sperrkz field and anything changed
            MediaViewColumns mediaViewColumns = this.mediaViewColumns;
            if (column == MediaViewColumns.getWriteProtCol() && type == TableModelEvent.UPDATE) {
                // To update this value on Media DB we need both, label and sperrkz.
                // So first define label, and then Sperrkz
                // Get label from table
                ObjectTableModel medienTableModel = this.medienTableModel;
                MediaViewColumns mediaViewColumns1 = this.mediaViewColumns;
                // Both values come from the model with model row indexes, because the event
                // reports rows of the model itself and not of the sorted view.
                String label = (String)medienTableModel.getValueAt(row, MediaViewColumns.getLabelCol());

                // Get sperrkz from table
                ObjectTableModel medienTableModel1 = this.medienTableModel;
                MediaViewColumns mediaViewColumns2 = this.mediaViewColumns;
                // Both cells are cast to String, so the label and the flag must be text in this
                // row.
                String sperrkz = (String)medienTableModel1.getValueAt(row,
                        MediaViewColumns.getWriteProtCol());

                // Update Database
                getDataAccess().updateMedia(sperrkz, label);
            }
        }
    }

    /**
     * Passes clicks on the media table to medienTable_mouseClicked; clicks from other components
     * are ignored.
     */
    class SymMouse extends java.awt.event.MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent event) {
            Object object = event.getSource();
            if (object == getMediaTable()) {
                medienTable_mouseClicked(event);
            }
        }
    }

    /**
     * Call properties of one data set if the data set is doubleclicked.
     *
     * @param event MouseEvent
     */
    void medienTable_mouseClicked(MouseEvent event) {
        // Uses the current selection rather than the click point, which relies on the table
        // selecting the clicked cell before mouseClicked runs.
        int selectedColumn = getMediaTable().getSelectedColumn();
        int selectedRow = getMediaTable().getSelectedRow();
        // Single clicks do nothing here, which lets the one-click combo editor work on the
        // write-protection column.
        if (event.getClickCount() > 1) {
            if (!(selectedRow < 0 || selectedColumn < 0)) {
                // If the write protection column is double clicked: Do nothing.
                // Otherwise open the properties dialog.
                MediaViewColumns mediaViewColumns = this.mediaViewColumns;
                // A double click on write protection is consumed so the combo editor handles it
                // instead of the properties dialog.
                if (selectedColumn == MediaViewColumns.getWriteProtCol()) {
                    event.consume();
                } else {
                    getMediaTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // Goes through the Properties button, so the dialog opens only while that
                    // button is enabled.
                    getToolBar().getProperties().doClick();
                    getMediaTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }

            } else {
                // A double click outside any cell, with no row or column selected, only beeps.
                java.awt.Toolkit.getDefaultToolkit().beep();
            }
        }
    }

    /**
     * Create temporary dataset in media dest that is shown in media table,
     * until a write operation in medium selection dialog (insert new or save changes)
     * replaces it with database data.
     *
     * @param t Table
     */
    public void addNewEntry(Table t) {
        // Appends a placeholder row that fills only the first seven columns and leaves the rest
        // out. The label comes from the "label" entry of the given table and must not be null.
        Vector data = new Vector();
        // Create dataset filled with standard values
        // set name
        String label = (String) t.col.get("label");
        // set label to ??? if it is blank
        if (label.trim().equalsIgnoreCase("")) label = "???"; //$NON-NLS-1$

        data.addElement(label);
        data.addElement("???"); // barcode //$NON-NLS-1$
        data.addElement("+"); // write protection //$NON-NLS-1$
        // A fixed early placeholder used for both the backup day and the end of lock until real
        // data replaces the row.
        String s = "1900-01-01 00:00:00"; //$NON-NLS-1$
        Timestamp sichTag = TimeUtils.makeTimestamp(s);
        data.addElement(sichTag); // datatag //$NON-NLS-1$
        Timestamp EOL = TimeUtils.makeTimestamp(s);
        Hashtable elem = new Hashtable();     // xxx
                        elem.put("val", EOL); //$NON-NLS-1$
            // The placeholder end of lock lies long before the server's today, so isLater normally
            // returns false and "anim" becomes "+".
            if (isLater(EOL)){
                if (getCurrLabels().contains(label)) {
                    elem.put("anim", "a"); //$NON-NLS-1$
                } else {
                    elem.put("anim", "-"); //$NON-NLS-1$
                }
            } else {
                    elem.put("anim", "+"); //$NON-NLS-1$
            }
        data.addElement(elem);
        // The occupancy here is an Integer, while rows loaded from the server hold a Long.
        data.addElement(Integer.valueOf("0")); // bytes
        data.addElement(Integer.valueOf("0")); // loader //$NON-NLS-1$

        // The media listener sees this as an INSERT, not an UPDATE, so nothing is written to the
        // database.
        medienTableModel.addRow(data);
    }

    /**
     * Pads with '0' characters up to minLength and never returns null: "abc" with 5 gives "abc00",
     * and null with 3 gives "000".
     */
    private static String ensureLength(String s, int minLength) {
        if (s == null) s = new String();
        if (s.length() < minLength) {
            StringBuffer sb = new StringBuffer(s);
            for (int i = s.length(); i < minLength; i++) sb.append("0"); //$NON-NLS-1$
            return sb.toString();
        } else return s;
    }

    /**
     * Update the selected row of the table with the given media.
     *
     * @param media Media
     */
    public void modifyCurrentEntry(Media media) {

        // The media listener is detached while the row is written, so the write-protection cell
        // set below does not trigger a database update; it is attached again at the end.
        medienTableModel.removeTableModelListener(medienTableModelListener);
        // Get selected row
        int row = getMediaTable().getSelectedRow();

        // If no row is selected, append row to end of table
        if (row < 0) {
            // With no selection, an empty row sized to the column count is appended and its
            // position is mapped from the last model row to the sorted view index the wrapper
            // uses.
            Vector newRow = new Vector();
            newRow.setSize(medienTableModel.getColumnCount());
            medienTableModel.addRow(newRow);
            row = ((ISortableTableModel) getMediaTable().getModel()).getSortedRowAt(medienTableModel.getRowCount() - 1);
        }

        // Get label
        String label = media.getLabel(); 
        // Update Table
        ISortableTableModel model = (ISortableTableModel) getMediaTable().getModel();
        MediaViewColumns mediaViewColumns = this.mediaViewColumns;
        // Writes go through the sortable wrapper with a view row index, matching the selected row
        // read above.
        model.setValueAt(label, row, MediaViewColumns.getLabelCol());

        // Get barcode
        String s = media.getBarcode();
        // use the "no barcode" text if it is blank
        if (s == null || s.trim().equalsIgnoreCase("")) s = LocalStrings.getString("ComponentMedia.ObjectTableModel_No"); //$NON-NLS-1$ //$NON-NLS-2$
        model = (ISortableTableModel) getMediaTable().getModel();
        MediaViewColumns mediaViewColumns1 = this.mediaViewColumns;
        model.setValueAt(s, row, MediaViewColumns.getBarcodeCol());

        // Get write protection
        s = media.getSperrkz(); 
        model = (ISortableTableModel) getMediaTable().getModel();
        MediaViewColumns mediaViewColumns2 = this.mediaViewColumns;
        model.setValueAt(s, row, MediaViewColumns.getWriteProtCol());

        // Get backup date
        s = media.getSichtag();
        // A missing backup day is replaced by a fixed default timestamp string before conversion.
        if (s == null || s.isEmpty()) { //$NON-NLS-1$
            // = '2000-01-01 00:00'
            s = "2000-01-01 00:00:00"; //$NON-NLS-1$
        }
        Timestamp sichTag = TimeUtils.makeTimestamp(s);
        model = (ISortableTableModel) getMediaTable().getModel();
        MediaViewColumns mediaViewColumns3 = this.mediaViewColumns;
        model.setValueAt(sichTag, row,
              MediaViewColumns.getBackupDayCol());

        // Get locked until
        s = media.getEol();
        // The end of lock is padded to 19 characters with '0', the length of a "yyyy-MM-dd
        // HH:mm:ss" string.
        s = ensureLength(s, 19);
        if (s == null || s == "") { //$NON-NLS-1$
            // = '2000-01-01 00:00'
            s = "2000-01-01 00:00:00"; //$NON-NLS-1$
        }
        Timestamp EOL = TimeUtils.makeTimestamp(s);
        Hashtable elem = new Hashtable(); // xxx
                        // The end-of-lock cell gets a new Hashtable with the same "val"/"anim"
                        // rules as addNewEntry, using the in-use labels from the last reload.
                        elem.put("val", EOL); //$NON-NLS-1$
            if (isLater(EOL)){
                if (getCurrLabels().contains(label)) {
                    elem.put("anim", "a"); //$NON-NLS-1$
                } else {
                    elem.put("anim", "-"); //$NON-NLS-1$
                }
            } else {
                    elem.put("anim", "+"); //$NON-NLS-1$
            }
        model = (ISortableTableModel) getMediaTable().getModel();
        MediaViewColumns mediaViewColumns4 = this.mediaViewColumns;
        model.setValueAt(elem, row, MediaViewColumns.getLockedCol());

        // Get occupancy
        s = media.getGefuellt();
        try {
            model = (ISortableTableModel) getMediaTable().getModel();
            // A non-numeric or missing occupancy falls into the catch and stores Integer 0; the
            // catch writes through the table, not the sortable model.
            Long l = Long.valueOf(s);
            MediaViewColumns mediaViewColumns5 = this.mediaViewColumns;
            model.setValueAt(l, row, MediaViewColumns.getOccupancyCol());
        } catch (NumberFormatException e) {
            getMediaTable().setValueAt(Integer.valueOf("0"), row, //$NON-NLS-1$
                  MediaViewColumns.getOccupancyCol());
        }
        
        // get comment
        String kommentar = media.getKommentar();
        // The literal text "null" is shown as an empty comment; a real null is stored unchanged.
        if ("null".equals(kommentar)){ //$NON-NLS-1$
            kommentar="";
        }
        model = (ISortableTableModel) getMediaTable().getModel();
        MediaViewColumns mediaViewColumns5 = this.mediaViewColumns;
        model.setValueAt(kommentar, row, MediaViewColumns.getKommentarCol());

        // The listener is re-added only when every step above completes; an exception earlier
        // leaves the model without it.
        medienTableModel.addTableModelListener(medienTableModelListener);
    }

    /**
     * Remove the selected row from the table.
     */
    public void removeCurrentEntry() {
        // Get selected row
        int row = getMediaTable().getSelectedRow();

        // If no row is selected, do nothing on Table-View,
        // because database is already updated
        if (row < 0) {
            // With no selection the table is left alone, since the database change has already
            // been made by the caller.
            return;
        }

        // Update Table
        medienTableModel.removeRow(row);
    }

    /**
     * A date change in the end-of-lock panel reloads the table by clicking Show, so the reload
     * runs through the same toolbar handler.
     */
    class SymPropertyChange implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent event) {
            // Other property names, such as normal bean changes of the panel, are ignored.
            if (event.getPropertyName().equals("date_changed")) //$NON-NLS-1$
                getToolBar().getShow().doClick();
        }
    }

    /**
     * Frame lifecycle hooks: opening restores the pane layout and closing saves the user's
     * settings.
     */
    class SymInternalFrame extends InternalFrameAdapter {

        @Override
        public void internalFrameOpened(InternalFrameEvent event) {
            Object object = event.getSource();
            if (object == ComponentMedia.this)
                ComponentMedia_frameOpened(event);
        }

        @Override
        public void internalFrameClosed(InternalFrameEvent event) {
            Object object = event.getSource();
            if (object == ComponentMedia.this)
                ComponentMedia_frameClosed(event);
        }
    }

    /* 
     * Restores the collapsed state of the filter boxes and hides the read-check filter if the option is off.
     */
    void ComponentMedia_frameOpened(InternalFrameEvent event) {
        // Runs on open, after the constructor, so the stored pane states override the panel's
        // defaults.
        collapseFilterBoxes();
        // read-check menu
        if (!isReadCheckOption()){
            // When the server's read-check option is off, the read-check pane is hidden, but its
            // settings are still read and saved.
            getMediaPanel().getMediaFilterPanel().getTaskPaneReadCheck().setVisible(false);
        }            
    }

    void ComponentMedia_frameClosed(InternalFrameEvent event) {
        
        // The separate filter window is closed with the frame so it does not outlive its owner.
        if (filterFrame != null){
            filterFrame.dispose();
            filterFrame=null;
        }
        
        // get filter set / actual setting
        retrieveFilterFromGUI();
        // store filter setting per user
        saveMediaPoolsFilterSet();
        
        // column visibility
        saveColumnVisibility();

        // position of frame and panes
        
        Placer.saveBounds(this);
        // Saves the bounds and state of each pane so collapseFilterBoxes can restore them on the
        // next open.
        Placer.saveBounds(getMediaPanel().getMediaFilterPanel().getTaskPanePools());
        Placer.saveBounds(getMediaPanel().getMediaFilterPanel().getTaskPaneLoader());
        Placer.saveBounds(getMediaPanel().getMediaFilterPanel().getTaskPaneEOL());
        Placer.saveBounds(getMediaPanel().getMediaFilterPanel().getTaskPaneReadCheck());
        Placer.saveBounds(getMediaPanel().getCollapsiblePane());
        
    }
    
    /**
     * Saves the JIDE table preference string, which records column order, widths and visibility by
     * name.
     */
    private void saveColumnVisibility() {
        String tablePref = null;
        tablePref = TableUtils.getTablePreferenceByName(getMediaTable());
        saveUsersColFilter(tablePref);
    }    

    /**
     *
     * @return String
     */
    String getCVSId() {
        // Returns a fixed version-control identifier string.
        return "$Id: ComponentMedia.java,v 1.62.2.6 2010/03/25 11:25:45 dev Exp $"; //$NON-NLS-1$
    }
    private MediaToolBar getToolBar() {
        return getMediaPanel().getMediaToolBar();
    }
    /**
     * Lazy creation means the first getter call, even from the field-free constructor path, builds
     * the whole panel.
     */
    private MediaPanel getMediaPanel() {
        if (mediaPanel == null){
            mediaPanel = new MediaPanel();
        }
        return mediaPanel;
    }    
    private SortableTable getMediaTable(){
        return getMediaPanel().getMedienTable();
    }
    private ObjectTableModel getLoaderTableModel() {
        return loaderTableModel;
    }    
    private ObjectTableModel getPoolTableModel() {
        return poolTableModel;
    }
    /**
     * Returns the set built by the last retrieveFilterFromGUI call, or an empty FilterSet before
     * any refresh.
     */
    private FilterSet getFilterSet() {
        return filterSet;
    }
    private void setFilterSet(FilterSet filterSet) {
        this.filterSet = filterSet;
    }
    
    /**
     * Public so the separate filter window can reset the end-of-lock panel through this frame.
     */
    public void resetFilterPanelVE(){
        getMediaPanel().resetFilterPanelVE();
    }
    
    private void setDividerLocation(int location){
        getMediaPanel().setDividerLocation(location);
    }
    
    /**
     * Split pane for layout of the filter
     * @return the divider location
     */
    public int getDividerLocation(){
        // Public so other components can read the side-panel width; Filter_actionPerformed treats
        // values below 6 as closed.
        return getMediaPanel().getDividerLocation();
    }

    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
          throws PrinterException {
        // A new TablePrinter is made for every page request; it returns Printable's page-exists or
        // no-such-page answer for the given index.
        TablePrinter tablePrinter = new TablePrinter(getMediaTable(), getTitle());
        return tablePrinter.print(g, pageFormat, pageIndex);
    }
    
    Vector getCurrLabels() {
        // Never returns null, so label checks work even before the first reload.
        if (currLabels == null){
            currLabels = new Vector();
        }
        return currLabels;
    }
    void setCurrLabels(Vector currLabels) {
        this.currLabels = currLabels;
    }
    public boolean isReadCheckOption(){
        // Read from the server defaults through the current connection, so it is only meaningful
        // after run() has set one.
        return Defaults.getMediaReadCheckOption(dbConnection);
    }

    private MediaDataAccess getDataAccess() {
        // Built on first use from the current connection. Calling it before run() has set the
        // connection caches an object bound to null until setServerConnection clears it.
        if (dataAccess == null) {
            dataAccess = new MediaDataAccess(getServerConnection());
        }
        return dataAccess;
    }
    
    private LocalDBConns getServerConnection() {
        return dbConnection;
    }

    private void setServerConnection(LocalDBConns dbConnection) {
        // Changing the connection drops the cached data access, so the next getDataAccess call
        // uses the new connection.
        this.dbConnection = dbConnection;
        setDataAccess(null);
    }
    
    private void setDataAccess(MediaDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

}
