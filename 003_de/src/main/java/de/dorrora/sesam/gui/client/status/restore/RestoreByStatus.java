/*
 * Shows restore results in an internal frame as a tree table, filtered by day range, client and
 * result state, for the selected server or for all servers. Opening the frame runs customInit,
 * restores the pane layout and starts a background thread whose run fills the date and client
 * combo boxes, applies the user's saved state filter, builds the table once and calls doShow.
 * doShow reads the filter widgets, and populateTreeTable reloads rows server by server by
 * switching the shared connection field, which also resets the lazily created data access. Closing
 * the frame saves column layout, state filter and pane bounds as per-user defaults, and a refresh
 * button added to the main toolbar re-runs the query.
 */
package de.dorrora.sesam.gui.client.status.restore;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.pane.CollapsiblePane;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MainToolBar;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.RefreshButton;
import de.dorrora.sesam.gui.client.TreeTablePrinter;
import de.dorrora.sesam.gui.client.VVComboBox;
import de.dorrora.sesam.gui.client.VVComboBoxFiller;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.renderer.ByteStringCellRenderer;
import de.dorrora.sesam.gui.client.renderer.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.renderer.StateCellRenderer;
import de.dorrora.sesam.gui.client.status.ByStatusPanel;
import de.dorrora.sesam.gui.client.status.ByStatusToolBar;
import de.dorrora.sesam.gui.client.status.CheckBoxPanel;
import de.dorrora.sesam.gui.client.status.DateCellRenderer;
import de.dorrora.sesam.gui.client.status.DateTimeCellRenderer;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.client.status.TreeTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXCollapsiblePane;

/**
 * RestoreByStatus allows to display Restore results per state in a TreeTable.
 * The functionality is similar to TaskByStatus.
 *
 */
public class RestoreByStatus<object> extends BaseInternalFrame implements
        Runnable, Printable {
	private static final long serialVersionUID = 563110876694190817L;
	private Frame parent = null;
    /**
     * Background thread started by start; it is null until the first open and after stop, so start
     * creates a thread only when none is held.
     */
    private Thread runner;
    /**
     * Connection that getDataAccess builds its TreeDataAccess on; setServerConnection replaces it
     * for each server during multi-server loops.
     */
    private LocalDBConns dbConnection = null;
    /**
     * Lazily created by getDataAccess and reset to null whenever the connection changes, so
     * queries follow the current dbConnection.
     */
    private TreeDataAccess dataAccess = null;
	private RefreshButton refresher = null;
	private ImageIcon restoreIcon = null;
	private JPanel jContentPane = null;
    private ByStatusPanel restoreByStatusPanel = null;
	RestoreByStatusColumns restoreByStatusColumns = null;
	private SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
	/**
	 * Backs the client combo box; entry 0 is the star entry, and fillClientCB merges client names
	 * from every server it is called for.
	 */
	private StringComboBoxModel clientCBModel = new StringComboBoxModel();
	/**
	 * Wildcard entry kept at index 0 of the client list; fillClientCB skips it when collecting
	 * names and inserts it again afterwards.
	 */
	private final String star = "*";
	/**
	 * Data object of the single root row that setupTreeTable passes to the TreeTableModel.
	 */
	private RestoreDataObject rootObj = new RestoreDataObject("Root");
	private TreeTable treeTable = null;
	private TreeTableModel treeTableModel = null;
	private RestoreByStatusListener listener = null;
    /**
     * Base key for the stored column layout; saveUsersColFilter appends a chunk number to it
     * (key0, key1, ...).
     */
    private final String defaultsKey = "visible_restore_columns";
    /**
     * When true, restores that have a parent task are attached under their parent row; when false
     * they are added as flat rows. Flipped by toggleViewmode.
     */
    private boolean treeViewMode = true;
	/**
	 * Count of results that passed the state filter in the current load; reset in
	 * populateTreeTable and shown in the centre text field.
	 */
	private int filterResults = 0;
	/**
	 * Set by setColumnVisibility when no saved column layout exists; populateTreeTable then
	 * switches to auto-resize of all columns once, after a load that matched rows.
	 */
	private boolean autoResize = false;
	private final String squaredBracketOpen = "[";
	private final String squaredBracketClose = "]";
	/**
	 * Null until retrieveFilterFromGUI runs on close; saveMediaPoolsFilterSet reads it right
	 * after.
	 */
	private FilterSet filterSet;
	/**
	 * Largest length of one stored defaults value; longer column layouts are split into chunks of
	 * this size.
	 */
	private static final int MAX_VALUE_LENGTH = 4096;

	/**
	 * Builds only the frame and its content; the listener, the data thread and the refresh button
	 * are set up later, when the frame is opened.
	 */
	public RestoreByStatus() {
		super();
		initialize();
	}

	/**
	 * Runs on every frame open: sets the restore icon, binds the client model and shows only the
	 * date range and state panes of the shared ByStatusPanel, then wires the listener.
	 */
	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();
		restoreIcon = new ImageIcon(imageIcons.getImage("restore"));
		setFrameIcon(restoreIcon);
        getClientCB().setModel(clientCBModel);
		getTaskPaneFromTo().setVisible(true);
        getTaskPaneStates().setVisible(true);
        getTaskPaneReadCheck().setVisible(false);
        getTaskTypesPanel().setVisible(false);
        getTaskNamesPane().setVisible(false);
		registerListeners();
	}

	private void registerListeners() {
		// Created here rather than in the constructor because parent is assigned only after this()
		// returns, and this runs later, on open.
		listener = new RestoreByStatusListener(parent, this);
		getToolBar().getButtonShow().addActionListener(listener);
		getToolBar().getButtonProperties().addActionListener(listener);
		getToolBar().getButtonView().addActionListener(listener);
		getToolBar().getButtonExpand().addActionListener(listener);
		getToolBar().getButtonCollapse().addActionListener(listener);
		getToolBar().getButtonHelp().addActionListener(listener);
		getToolBar().getButtonPrint().addActionListener(listener);
		getToolBar().getButtonBreak().addActionListener(listener);
		getToolBar().getButtonStatistic().addActionListener(listener);
		getToolBar().getButtonFilter().addActionListener(listener);

		// Changes of the From/To selection or of the all-servers box are reported to the same
		// listener as the toolbar buttons.
		getFromCB().addItemListener(listener);
		getToCB().addItemListener(listener);
		getAllServers().addItemListener(listener);
	}

	/**
	 * Calls this() first, so initialize runs while parent is still null; code that needs parent is
	 * reached only through doOpenActions.
	 */
	public RestoreByStatus(Frame parent) {
		this();
		this.parent = parent;
	}

	/**
	 * The frame listener ties open and close to doOpenActions and doCloseActions, which start and
	 * stop the data thread and save preferences.
	 */
	private void initialize() {
		this.setSize(640, 400);
		this.setTitle(LocalStrings.getString("RestoreByStatus.Title_Restore_by_state"));
		this.setClosable(true);
		this.setMaximizable(true);
		this.setIconifiable(true);
		this.setContentPane(getJContentPane());
        addInternalFrameListener(new InternalFrameAdapter() {
        	@Override
            public void internalFrameOpened(InternalFrameEvent e) {
        		doOpenActions();
            }
        	@Override
            public void internalFrameClosed(InternalFrameEvent e) {
	    		doCloseActions();
            }
        });
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getByStatusPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes the restoreByStatusPanel lazily.
	 * 
	 * @return the restoreByStatusPanel
	 */
    private ByStatusPanel getByStatusPanel() {
        if (restoreByStatusPanel == null) {
            restoreByStatusPanel = new ByStatusPanel();
		}
        return restoreByStatusPanel;
	}

    /**
     * Starts at most one loader thread; a second call while runner is set does nothing.
     */
    private void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("RestoreByStatus.runner");
			runner.start();
		}
	}

	/**
	 * Only drops the reference, which lets a later start create a new thread; a thread already
	 * running is not interrupted and finishes its run.
	 */
	private void stop() {
		if (runner != null) {
			runner = null;
		}
	}

    @Override
    public synchronized void run() {
        // A missing masterMode value is treated as "0"; only "1" makes the all-servers checkbox
        // visible.
        String sMaster = Globals.getClipped("masterMode");
        if (sMaster == null) {
            sMaster = "0";
        }
        if (sMaster.equals("1")) {
            getAllServers().setVisible(true);
        }
        // Uses the server currently selected in the global server model and points the connection
        // and data access at it.
        String serverName = (String) Globals.getServerCBModel().getSelectedItem();
        LocalDBConns dbConnection = Globals.getConnection(serverName);
        setServerConnection(dbConnection);
        if (!"0".equals(Globals.getClipped("masterMode"))) {
            setTitle(LocalStrings.getString("TaskByStatus.Title_Restore_by_state") +
                    LocalStrings.getString("TaskByStatus.Title_Server_") +
                    dbConnection.serverName + "]");
        }

        // Must run before doShow, because doShow takes its date range and client from the combo
        // boxes filled here.
        fillComboBoxes();
        getToolBar().getButtonShow().setEnabled(true);
        getToolBar().getButtonStatistic().setEnabled(false);
        getToolBar().getButtonFilter().setEnabled(true);
        getToolBar().getButtonStatistic().setVisible(false);
        getToolBar().getButtonPrint().setEnabled(true);
        getToolBar().getButtonView().setEnabled(true);
        // Selects the saved state checkboxes before the first load, so doShow's selection filter
        // already holds them.
        setUsersFilterSet();
        if (treeTable == null) {
            setupTreeTable();
        }
        doShow();
    }

    /**
     * Only switches the flag; the layout changes at the next populateTreeTable.
     */
    void toggleViewmode() {
        // invert viewmode.
        treeViewMode = !treeViewMode;
    }

    /**
     * Empties and disables the three filter boxes, fills them from one server or from every server
     * in the global model, then enables them again. The client list is reset to the star entry
     * here, so fillClientCB can then merge names across servers.
     */
    private void fillComboBoxes() {
        getFromCB().setEnabled(false);
        getToCB().setEnabled(false);
        getClientCB().setEnabled(false);

        getFromCB().removeAllElements();
        getToCB().removeAllElements();
        clientCBModel.removeAllElements();
        clientCBModel.insertElementAt(star, 0);

        if (getAllServers().isSelected()) {
            StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
            int anz = serverNameCBModel.size();
            for (int i = 0; i < anz; i++) {
                String serverName = (String) serverNameCBModel.elementAt(i);
                LocalDBConns dbConnection = Globals.getConnection(serverName);
                setServerConnection(dbConnection);
        		// Each call runs on the connection just set, since setServerConnection cleared the
        		// data access.
        		fillRestoreCBs();
            }
        } else {
            String serverName = (String) Globals.getServerCBModel().getSelectedItem();
            LocalDBConns dbConnection = Globals.getConnection(serverName);
            setServerConnection(dbConnection);
    		fillRestoreCBs();
        }
        getFromCB().setEnabled(true);
        getToCB().setEnabled(true);
        getClientCB().setEnabled(true);
    }

	private void fillRestoreCBs() {
        // Fills a scratch box with the result dates and copies it into both From and To; with no
        // dates both stay as cleared by fillComboBoxes.
        VVComboBoxFiller filler = new VVComboBoxFiller(getServerConnection());
        VVComboBox vvCB = new VVComboBox();
        vvCB.setHasItemAll(false);
        String dates[] = getDataAccess().getSesamDatesFromResults();
        if (dates != null) {
            filler.fill(vvCB, dates, true);
            filler.copy(vvCB, getFromCB());
            filler.copy(vvCB, getToCB());
        }
        // select the newest start date
        String newestStart = getDataAccess().getNewestStartFromResults();
        // Preselects From by the newest restore start; this also refills To.
        selectFromCBIndex(newestStart);
        fillClientCB();
	}

    /**
     * Selects the From entry for the day of the newest start. The first ten characters of each
     * value are compared as strings, so the first entry in newdayStartTimes whose day is not later
     * than newestStart's day wins; its first eleven characters plus "00:00:00" give the value to
     * select. If only the start-time list is missing, newestStart's own day is used; if only
     * newestStart is missing, To's first entry is selected. A newestStart of ten characters or
     * fewer next to a non-null list selects nothing.
     */
    private void selectFromCBIndex(String newestStart) {
        String[] newdayStartTimes = getDataAccess().getNewdayStartTimesFromResults();
        // The length check guards substring(0, 10) and substring(0, 11) below.
        if (newdayStartTimes != null && newestStart != null && newestStart.length() > 10) {
            int i = 0;
            boolean find = true;
            while (find && i < newdayStartTimes.length) {
                if (newestStart.substring(0, 10).compareTo(newdayStartTimes[i].substring(0, 10)) >= 0) {
                    String value = newdayStartTimes[i].substring(0, 11) + "00:00:00";
                    getFromCB().setSelectedValue(value);
                    refillToCB();
                    find = false;
                } else {
                    i++;
                }
            }
        } else if (!(newdayStartTimes == null && newestStart == null)) {
            if (newdayStartTimes == null) {
                String item = newestStart.substring(0, 11) + "00:00:00";
                getFromCB().setSelectedItem(item);
                refillToCB();
            } else if (newestStart == null) {
                // select the first entry of the TO box.
                int listLength = getToCB().getModel().getSize();
                if (listLength > 0) {
                    getToCB().setSelectedIndex(0);
                    refillToCB();
                }
            }
        }
    }
	/**
	 * Rebuilds To from From entries 0 up to and including From's selected index; for example, with
	 * index 3 selected, To receives four entries. With no selection (index -1) To stays empty.
	 * Pairs with a null item or value are skipped.
	 */
	void refillToCB() {
		getToCB().removeAllElements();
		int selectedIndex = getFromCB().getSelectedIndex();
		for (int index = 0; index <= selectedIndex; index++) {
            Object item = getFromCB().getItemAt(index);
            Object value = getFromCB().getValueForItem(item);
            if (item != null && value != null) {
                getToCB().addItemValue(item, value);
			}
		}
	}

	/**
	 * Merges client names from the current data access into the names already in the model,
	 * without duplicates, and keeps the star first. Example: model holds star, a, b and the server
	 * returns b, c; the result is star, a, b, c with the star selected.
	 */
	private void fillClientCB() {
		String names[] = getDataAccess().getNamesFromClients();
		List<String> all = new ArrayList<String>();
		for (int i = 0; i < clientCBModel.size(); i++) {
			Object o = clientCBModel.elementAt(i);
			if (o != null && !star.equals(o)) {
				all.add((String) o);
			}
		}
		if (names != null) {
			for (String name : names) {
				if (!all.contains(name)) {
					all.add(name);
				}
			}
		}
		clientCBModel.setItems(all.toArray(new String[all.size()]));
		clientCBModel.insertElementAt(star, 0);
		// Index 0 is the star entry, so after each fill the client filter means all clients.
		if (getClientCB().getItemCount() > 0)
			getClientCB().setSelectedIndex(0);
	}

    /**
     * Reads the filter widgets and reloads the table; called by run, by the refresh button and
     * through the listener. Shows the wait cursor for the duration and requests a revalidate and
     * repaint.
     */
    synchronized void doShow() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean useAllServers = getAllServers().isSelected();
        String from = (String) getFromCB().getSelectedValue();
        String to = (String) getToCB().getSelectedValue();
        // select results for the choosen day.
        if (from != null && from.length() > 10) {
            // cut the time to allow restores for the whole day.
            from = from.substring(0, 11) + "00:00:00";
        }
        if (to != null && to.length() > 10) {
            to = to.substring(0, 11) + "23:59:59";
        }
        String chosenClientOrSlr = (String) getClientCB().getSelectedItem();
        // The checked state names; an empty vector lets every state through in fillAllData.
        Vector selectionFilter = getCheckboxPanel().getChecked();
        populateTreeTable(useAllServers, from, to, chosenClientOrSlr, selectionFilter);
        try {
            getToolBar().getButtonProperties().setEnabled(true);
        } catch (Exception e) {
        }
        revalidate();
        repaint();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void populateTreeTable(boolean useAllServers, String from, String to, String chosenClient,
            Vector selectionFilter) {
        // The count and rows are rebuilt from scratch on each load, so refreshes do not accumulate
        // rows.
        filterResults = 0;
        // reset on new data
        if (treeTable != null) {
            treeTableModel.clear();
        }
        // In all-servers mode each server's results are appended to the same model; the connection
        // field is left on the last server.
        if (useAllServers) {
            StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
            int anz = serverNameCBModel.size();
            for (int i = 0; i < anz; i++) {
                String serverName = (String) serverNameCBModel.elementAt(i);
                setServerConnection(Globals.getConnection(serverName));
                fillAllData(getServerConnection(), from, to, chosenClient, selectionFilter);
            }
        } else {
            String serverName = (String) Globals.getServerCBModel().getSelectedItem();
            setServerConnection(Globals.getConnection(serverName));
            fillAllData(getServerConnection(), from, to, chosenClient, selectionFilter);
        }
        // Applied once: the flag is cleared, so later loads keep the widths the user sets after
        // this.
        if (autoResize && filterResults != 0) {
            treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            autoResize = false;
        }
        treeTable.setExpandAllAllowed(true);
    }

    /**
     * Builds the model with one root row and the column names from RestoreByStatusColumns, then
     * the table, its header popup (auto-resize and column chooser) and the scroll pane. Renderers,
     * saved column layout and listeners are applied last, because they need the finished table and
     * column model.
     */
    private void setupTreeTable() {
        RestoreTreeTableRow rootRow = new RestoreTreeTableRow(rootObj);
        List rootList = new ArrayList<object>();
        rootList.add(rootRow);
        // fill the treeTableModel with data.
        treeTableModel = new TreeTableModel(rootList);

        restoreByStatusColumns = new RestoreByStatusColumns();
        Vector<String> columnNames = restoreByStatusColumns.getColumnNames();
        treeTableModel.setColumnIdentifiers(columnNames);

        treeTable = new TreeTable(treeTableModel);
        // setup header popup menu
        TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(treeTable);
        installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());

        treeTable.setName("RestoreByStatus");
        treeTable.setSortable(true);
        // Expand-all is kept off while the table is configured and is enabled at the end of each
        // populateTreeTable.
        treeTable.setExpandAllAllowed(false);// done after data read
        treeTable.setGridColor(Color.lightGray); // grid color for all.
        treeTable.setIntercellSpacing(new Dimension(1, 1));
        treeTable.setSelectRowWhenToggling(false);
        treeTable.getColumnModel().getColumn(2).setPreferredWidth(20);// set
                                                                      // column
                                                                      // 2 to 20.

        treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        treeTable.setExpandAllAllowed(true);

        ((SortableTreeTableModel) treeTable.getModel()).setDefaultSortableOption(255);
        TableScrollPane scrollPane = new TableScrollPane();
        scrollPane.setViewportView(treeTable);
        getByStatusPanel().getCenterPanel().add(scrollPane, BorderLayout.CENTER);
        getCenterPanel().add(scrollPane, BorderLayout.CENTER);
        treeTable.setShowGrid(true);
        treeTable.setShowHorizontalLines(true);
        treeTable.setShowVerticalLines(true);
        treeTable.setShowLeafNodeTreeLines(true);
        // Also the table that getTreeTable returns to print, expand and collapse.
        setTreeTable(treeTable); // for externals.
        setRenderers();
        setColumnVisibility();
        setupTreeTableListener();
    }

    /**
     * The same listener that handles the toolbar receives mouse clicks and selection changes on
     * the table.
     */
    private void setupTreeTableListener() {
        getTreeTable().addMouseListener(listener);
        // fill event on mouse click selection change in table
        ListSelectionModel listSelectionModel = treeTable.getSelectionModel();
        listSelectionModel.addListSelectionListener(listener);
	}

	/**
	 * Queries restore results of type "R" for the date range and client and adds a row for each
	 * result whose state string is in the selection filter, or for every result when the filter is
	 * empty. Results without a parent task become top-level rows. In tree mode the others are held
	 * back and attached only after the loop, so a parent may appear later in the array than its
	 * child. A held-back child whose parent is not found by findParentNode is not added, though it
	 * still counts in filterResults.
	 */
	private void fillAllData(LocalDBConns serverConnection, String from, String to, String chosenClient,
            Vector<String> selectionFilter) {
		Vector<RestoreTreeTableRow> v = new Vector<RestoreTreeTableRow>();
        RestoreResult restoreResults[] = getDataAccess().getRestoreResults(
				from, to, chosenClient, "R");
		RestoreTreeTableRow row = null;

		String stat = null;
		if (restoreResults != null) {
            for (RestoreResult restoreResult : restoreResults) {
                String state = restoreResult.getState();
				// The raw state is mapped to its display string before filtering, because the
				// selection filter holds display strings.
				stat = StateString.getStateString(state);
                if (selectionFilter.contains(stat) || selectionFilter.size() == 0) {
					filterResults++;
                    String key = restoreResult.getSaveset();
					boolean isRootChild = false;
                    String parent = restoreResult.getParentTask();
                    if (parent == null || parent.length() == 0) {
                        isRootChild = true;
					}
                    // fill the TreeTableRows with data from the restore result
                    String s = restoreResult.getState();
					stat = StateString.getStateString(s);
                    // The result keeps the display string from here on, and the row's data object
                    // carries it.
                    restoreResult.setState(stat);
					// pass the server name to refill correctly.
                    String serverName = dbConnection.serverName;
                    RestoreDataObject data = new RestoreDataObject(key, serverName, restoreResult);

                    row = new RestoreTreeTableRow(data);

					if (isRootChild) {
                        sesamLogger.debug("adding " + data.getSaveset() + " to root node.");
						treeTableModel.addRow(row);
					} else {
						if (treeViewMode) {
							v.add(row);
						} else {
							treeTableModel.addRow(row);
						}
					}
				}
			}
			if (!v.isEmpty()) {
				for (int i = 0; i < v.size(); i++) {
					row = v.elementAt(i);
					RestoreTreeTableRow parent = findParentNode(row);
					if (parent != null) {
						treeTableModel.addRow(parent, row);
					}
				}
			}
		}
		// Displays the running total, which includes rows from servers loaded earlier in the same
		// populateTreeTable.
		getByStatusPanel().getCenterTextField().setText(
				LocalStrings.getString("TaskByStatus.Label_size_") + filterResults);
	}

	/**
	 * The same letter that fillAllData passes as the result type.
	 */
	public char getRestoreType() {
		return 'R';
	}

	/**
	 * find a parent node in the treeTable.
    * @param row    whose parent is searched.
	 * @return found candidate.
	 */
	private RestoreTreeTableRow findParentNode(RestoreTreeTableRow row) {
		RestoreDataObject dataObject = (RestoreDataObject) row.getObj();
        String parentTask = dataObject.getParentTask();
		Vector v = (Vector) treeTableModel.getRows();
		Iterator it = v.iterator();
		while (it.hasNext()) {
			RestoreTreeTableRow parentRow = (RestoreTreeTableRow) it.next();
			RestoreDataObject parentDataObject = (RestoreDataObject) parentRow
					.getObj();
            String parentKey = parentDataObject.getRestoreId();
			if (parentTask.compareTo(parentKey) == 0) {
				return parentRow;
			}
		}
		return null;
	}

    /**
     * Restores the collapsed and animated state of the whole filter pane and the collapsed state
     * of the date and state panes from what Placer keeps.
     */
    private void collapseFilterBoxes() {
        boolean collapsed = true;
        boolean animated = true;
        JXCollapsiblePane collapsiblePane = getCollapsiblePane();
        animated = Placer.getPaneAnimated(collapsiblePane);
        collapsiblePane.setAnimated(animated);
        
        collapsed = Placer.getPaneCollapsed(collapsiblePane);
        collapsiblePane.setCollapsed(collapsed);
        
        CollapsiblePane taskPaneFromTo = getTaskPaneFromTo();
        CollapsiblePane taskPanePaneStates = getTaskPaneStates();
		try {
            boolean collapsedFromTo = Placer.getPaneCollapsed(taskPaneFromTo);
            taskPaneFromTo.setCollapsed(collapsedFromTo);

            boolean collapsedStates = Placer.getPaneCollapsed(taskPanePaneStates);
            taskPanePaneStates.setCollapsed(collapsedStates);
		} catch (PropertyVetoException e) {
			// A vetoed collapse keeps the pane's current state.
			;
		}
	}

	/**
	 * customInit must come before start, because run uses the toolbar listeners and pane
	 * visibility set there. The refresh button is put on the main toolbar and its saved selection
	 * restored.
	 */
	void doOpenActions() {
		customInit();
		collapseFilterBoxes();
		start(); // Thread fill the data, initialize parsers and so on.
		getMainToolBar().add(getRefresher());
        Placer.setSelected(getRefresher());
	}

	/**
	 * Stops the loader reference and the refresh timer and removes the button from the main
	 * toolbar. Then the column layout, the state filter and the bounds of the date pane, the state
	 * pane and the whole pane are saved.
	 */
	void doCloseActions() {
		stop();
        Placer.saveSelected(getRefresher());
		getRefresher().stop();
		getMainToolBar().remove(getRefresher());
		getMainToolBar().repaint();
		saveColumnVisibility();
		// Must come first: saveMediaPoolsFilterSet reads filterSet, which is null until this sets
		// it.
		retrieveFilterFromGUI(); // first read filters from gui to
									// FilterSet.
		saveMediaPoolsFilterSet(); // secondly use from filterSet to save
									// preferences
        Placer.saveBounds(getTaskPaneFromTo());
        Placer.saveBounds(getTaskPaneStates());
        Placer.saveBounds(getCollapsiblePane());
	}

	/**
	 * Column indexes follow the order of names from RestoreByStatusColumns, so a change there
	 * requires matching changes here. Runs after the table has created its columns.
	 */
	private void setRenderers() {
		// set a cell renderer per column
		this.getColumnModel().getColumn(1).setCellRenderer(new ObjectCellRenderer());
		this.getColumnModel().getColumn(2).setCellRenderer(new StateCellRenderer());
		this.getColumnModel().getColumn(3).setCellRenderer(new StateCellRenderer());
		this.getColumnModel().getColumn(4).setCellRenderer(new ObjectCellRenderer());
		this.getColumnModel().getColumn(0).setCellRenderer(new ObjectCellRenderer());
		this.getColumnModel().getColumn(5).setCellRenderer(new ObjectCellRenderer());
		this.getColumnModel().getColumn(6).setCellRenderer(new DateCellRenderer());
		this.getColumnModel().getColumn(7).setCellRenderer(new DateTimeCellRenderer());
		this.getColumnModel().getColumn(8).setCellRenderer(new DateTimeCellRenderer());
		this.getColumnModel().getColumn(9).setCellRenderer(new ObjectCellRenderer());
		this.getColumnModel().getColumn(10).setCellRenderer(new ByteStringCellRenderer());
		this.getColumnModel().getColumn(11).setCellRenderer(new ObjectCellRenderer());
		this.getColumnModel().getColumn(12).setCellRenderer(new ObjectCellRenderer());
		this.getColumnModel().getColumn(14).setCellRenderer(new ObjectCellRenderer());
        this.getColumnModel().getColumn(15).setCellRenderer(new ObjectCellRenderer());
        this.getColumnModel().getColumn(16).setCellRenderer(new ObjectCellRenderer());
	}

	private TableColumnModel getColumnModel() {
		return treeTable.getColumnModel();
	}

    /**
     * Reads the table's preference string from the grid library and stores it per user; nothing is
     * saved before the table exists.
     */
    private void saveColumnVisibility() {
        String tablePref = null;
        if (treeTable != null) {
            tablePref = TableUtils.getTablePreferenceByName(treeTable);
            saveUsersColFilter(tablePref);
        }
    }

	/**
	 * With no saved layout, autoResize is requested for the first load; otherwise the saved
	 * preference string is applied to the table.
	 */
	private void setColumnVisibility() {
        String colSettings = getUsersColFilter();
        if (colSettings == null || colSettings.length() == 0) {
            autoResize = true;// do autoResize when starting the dialog the first
                              // time.
        } else {
            TableUtils.setTablePreferenceByName(treeTable, colSettings);
        }
	}

	/**
	 * Builds one visibility flag per restore column, in the order listed, through addColValue.
	 */
	private Vector<Boolean> transferColSettingsToVector(String colSettings) {
		Vector<Boolean> result = new Vector<Boolean>();
        result = addColValue(colSettings, result, RestoreResult.TASK);
        result = addColValue(colSettings, result, RestoreResult.SERVER);
        result = addColValue(colSettings, result, RestoreResult.STATE);
        result = addColValue(colSettings, result, RestoreResult.DATUM);
        result = addColValue(colSettings, result, RestoreResult.START_TIM);
        result = addColValue(colSettings, result, RestoreResult.STOP_TIM);
        result = addColValue(colSettings, result, RestoreResult.SOURCE_POOL);
        result = addColValue(colSettings, result, RestoreResult.TARGET_POOL);
        result = addColValue(colSettings, result, RestoreResult.MSG);
        result = addColValue(colSettings, result, RestoreResult.PARENT_TASK);
        result = addColValue(colSettings, result, RestoreResult.ID);
		return result;
	}

    /**
     * Appends false when the value stored for input starts with '0', and true when the value is
     * missing, empty or starts with anything else. For example, X=[0] gives false and X=[1] gives
     * true.
     */
    protected Vector<Boolean> addColValue(String colSettings, Vector<Boolean> result,
            String input) {
		String s = extractValue(input, colSettings);
		if (s == null || s.isEmpty()) {
			result.add(new Boolean(true));
		} else if (s.charAt(0) == '0') {
			result.add(new Boolean(false));
		} else {
			result.add(new Boolean(true));
		}
		return result;
	}

    /**
     * Finds id in the settings string, skips it and the one character after it, and returns the
     * text between '[' and the first ']'. For example, with id X and "X=[0]", s is "0". It returns
     * null when no '[' follows.
     */
    private String extractValue(String id, String result) {
		String s = null;
		int beginIndex = result.indexOf(id);
        int endIndex = 0; // init with 0 for later error check.
		String str = result.substring(beginIndex + id.length() + 1);
		if (str.startsWith(squaredBracketOpen)) {
			beginIndex = 1;
			endIndex = str.indexOf(squaredBracketClose);
			s = str.substring(beginIndex, endIndex);
		}
		return s;
	}

    /**
     * Skips writing when value is null or equals the stored value. Otherwise it deletes the old
     * entries and writes the value in chunks of MAX_VALUE_LENGTH under the numbered keys. Example:
     * 9000 characters give chunks 0 to 4096, 4096 to 8192 and 8192 to 9000, stored under the key
     * with suffixes 0, 1 and 2.
     */
    private void saveUsersColFilter(String value) {
        if (value == null) {
            return;
        }
        String userName = Globals.getClipped("user");
        String oldValue = getDataAccess().getDefaultWithLike(defaultsKey, userName);
        if (value.equals(oldValue)) {
            return;
        }
        getDataAccess().deleteDefaultWithLike(defaultsKey, userName);
        Vector<String> dividedValues = new Vector<String>();
        // split the value into chunks of at most MAX_VALUE_LENGTH characters
        for (int i = 0; i < value.length(); i += MAX_VALUE_LENGTH) {
            int beginIndex = i;
            int endIndex = i + MAX_VALUE_LENGTH;
            if (endIndex > value.length()) {
                endIndex = value.length();
            }
            String tempStr = value.substring(beginIndex, endIndex);
            dividedValues.add(tempStr);
        }
		String valueEntries[] = dividedValues
				.toArray(new String[dividedValues.size()]);
		for (int i = 0; i < valueEntries.length; i++) {
			getDataAccess().insertDefault(defaultsKey + i, valueEntries[i], userName);
		}
	}

    /**
     * Looks up the stored column layout for the current user by the base key with a like-lookup,
     * the same lookup saveUsersColFilter uses to compare.
     */
    protected String getUsersColFilter() {
		String userName = Globals.getClipped("user");
        String result = getDataAccess().getDefaultWithLike(defaultsKey, userName);
		return result;
	}

    /**
     * Printable callback: a new TreeTablePrinter for the current table and title is built for each
     * page request, and its page result is returned unchanged.
     */
    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
            throws PrinterException {
        TreeTablePrinter tablePrinter = new TreeTablePrinter(getTreeTable(),
                getTitle());
        return tablePrinter.print(g, pageFormat, pageIndex);
    }

    private JToolBar getMainToolBar() {
        return MainToolBar.getMainToolBar(parent);
    }

    /**
     * Created on first use with its listeners. A "timer" property change flips the icon and clicks
     * the Show button. An action reloads at once only when the button is selected afterwards.
     */
    public RefreshButton getRefresher() {
        if (refresher == null) {
            refresher = new RefreshButton();
            String toolTipName = LocalStrings.getString("RefreshButton.Tooltip_Restore");
            refresher.setName("RefreshButtonTask");
            refresher.setToolTipText(toolTipName);
            refresher.addPropertyChangeListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    sesamLogger.debug("TaskByStatus.refresher_icon_propertyChange="
                            + evt.getPropertyName());
                    if ("timer".equals(evt.getPropertyName())) {
                        refresher_timer_propertyChange(evt);
                    }
                }
            });
            refresher.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    sesamLogger.debug("TaskByStatus.refresher actionPerformed="
                            + e.getSource());
                    if (getRefresher().isSelected()) {
                        doShow();
                    }
                }
            });
        }
        return refresher;
    }

    /**
     * Goes through the Show button so the same listener path runs as for a manual click.
     */
    private void refresher_timer_propertyChange(PropertyChangeEvent e) {
        toggleRefresherIcon();
        getToolBar().getButtonShow().doClick();
    }

    private void toggleRefresherIcon() {
        getRefresher().toggleRefreshIcon();
    }

	/**
	 * This method returns taskPaneReadCheck
	 * 
	 * @return CollapsiblePane
	 */
    public CollapsiblePane getRestorePaneReadCheck() {
        return getByStatusPanel().getTaskPaneReadCheck();
	}

	/**
	 * This method returns taskPaneStates
	 * 
	 * @return CollapsiblePane
	 */
    public CollapsiblePane getTaskPaneStates() {
        return getByStatusPanel().getTaskPaneStates();
	}

	/**
	 * This method returns taskPaneReadCheck
	 * 
	 * @return CollapsiblePane
	 */
	public CollapsiblePane getTaskPaneReadCheck() {
        return getByStatusPanel().getTaskPaneReadCheck();
	}

	/**
	 * This method returns taskTypesPanel
	 * 
	 * @return CollapsiblePane
	 */
    public CollapsiblePane getTaskTypesPanel() {
        return getByStatusPanel().getTaskTypesPanel();
	}

	/**
	 * This method returns taskNamesPane
	 * 
	 * @return CollapsiblePane
	 */
    public CollapsiblePane getTaskNamesPane() {
        return getByStatusPanel().getTaskNamesPane();
	}

	/**
	 * This method returns taskPaneFromTo
	 * 
	 * @return CollapsiblePane
	 */
    public CollapsiblePane getTaskPaneFromTo() {
        return getByStatusPanel().getTaskPaneFromTo();
    }

	/**
	 * This method gets the panel to allow collapsing the whole dialog.
	 * 
	 * @return JXCollapsiblePane the whole dialog to collapse.
	 */
	public JXCollapsiblePane getCollapsiblePane() {
        return getByStatusPanel().getCollapsiblePane();
	}

	/**
	 * Clearing the data access makes the next getDataAccess build one for this connection; this is
	 * how the multi-server loops switch servers.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// invalidate DataAccess so it is recreated for the new
		// dbConnection.
		setDataAccess(null);
	}

	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * Lazily binds to the current connection; that may be null if no connection has been set.
	 */
	public TreeDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return JCheckBox allServers
	 */
	public JCheckBox getAllServers() {
        return getByStatusPanel().getAllServers();
	}

	/**
	 * @return ByStatusToolBar toolBar
	 */
	public ByStatusToolBar getToolBar() {
        return getByStatusPanel().getToolBar();
	}

	/**
	 * @return VVComboBox fromCB
	 */
	public VVComboBox getFromCB() {
        return getByStatusPanel().getFromCB();
	}

	/**
	 * @return VVComboBox toCB
	 */
	public VVComboBox getToCB() {
        return getByStatusPanel().getToCB();
	}

	/**
	 * @return JComboBox clientCB
	 */
	public JComboBox getClientCB() {
        return getByStatusPanel().getClientCB();
	}

    public CheckBoxPanel getCheckboxPanel() {
        return getByStatusPanel().getTaskByStatusFilterPanel().getCheckboxPanel();
	}

	/**
	 * @return JPanel centerPanel
	 */
	private JPanel getCenterPanel() {
        return getByStatusPanel().getCenterPanel();
	}

	/**
	 * @return treeTable
	 */
	public TreeTable getTreeTable() {
		return treeTable;
	}

	public void setTreeTable(TreeTable treeTable) {
		this.treeTable = treeTable;
	}

	public void setButtons(boolean b) {
		getToolBar().setButtons(b);
	}

	/**
	 * Reads the user's saved filter and selects the saved state checkboxes.
	 */
	private void setUsersFilterSet() {
		String s = readMediaPoolsFilterSet();
		Vector vStates = null;
		if (s == null || "".equals(s)) {
			return;
		}
		vStates = extract("resultStates", s);
		if (vStates.size() > 0) {
			interpretMediaStatesVector(vStates);
		}
	}

	/**
	 * Same key that saveMediaPoolsFilterSet writes.
	 */
	private String readMediaPoolsFilterSet() {
		String key = "restore_filter"; // key of the saved filterOptions.
		String userName = Globals.getClipped("user");
		String result = getDataAccess().getDefaultsValue(key, userName);
		return result;
	}

	/**
	 * extract the values set for id=[....]
	 * 
	 * @param id
	 *            = key.
	 * @param result
	 *            containg the user-saved filters.
	 * @return vector of values.
	 */
	private Vector extract(String id, String result) {
		Vector v = new Vector();
		String s = null;
		int beginIndex = result.indexOf(id);
		int endIndex = 0; // set do zero for later error check.
		String str = result.substring(beginIndex + id.length() + 1);
		if (str.startsWith(squaredBracketOpen)) {
			beginIndex = 1;
			endIndex = str.indexOf(squaredBracketClose);
			s = str.substring(beginIndex, endIndex);
			v = strToVector(s);
		}
		return v;
	}

	/**
	 * Maps each stored code to a checkbox: q to queued, a to active, 0 to success, 1 to info, 3 to
	 * cancelled and 2 to error. Other codes, such as the "-" appended on save, select nothing.
	 * Checkboxes are only selected here, never cleared.
	 */
	private void interpretMediaStatesVector(Vector states) {
		for (int i = 0; i < states.size(); i++) {
			if ("q".equals(states.elementAt(i))) {
				getCheckboxPanel().getQueuedCB().setSelected(true);
			}
			if ("a".equals(states.elementAt(i))) {
				getCheckboxPanel().getActiveCB().setSelected(true);
			}
			if ("0".equals(states.elementAt(i))) {
				getCheckboxPanel().getSuccessCB().setSelected(true);
			}
			if ("1".equals(states.elementAt(i))) {
				getCheckboxPanel().getInfoCB().setSelected(true);
			}
			if ("3".equals(states.elementAt(i))) {
				getCheckboxPanel().getCancelledCB().setSelected(true);
			}
			if ("2".equals(states.elementAt(i))) {
				getCheckboxPanel().getErrorCB().setSelected(true);
			}
		}
	}

	/**
	 * convert a String containing values separated by ',' to a Vector.
	 * 
	 * @param items
	 *            comma separated values
	 */
	private Vector strToVector(String items) {
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(items, ",");
		try {
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				v.add(token.trim());
			}
		} catch (NoSuchElementException e) {
			;
		}
		return v;
	}

	/**
	 * Retrieve the state filter from the checkboxes into a new FilterSet.
	 */
	private void retrieveFilterFromGUI() {
		Vector states = retrieveMediaStatesFilter();
		FilterSet filterSet = new FilterSet();
		filterSet.setResultStates(states);
		setFilterSet(filterSet);
	}

	/**
	 * @return the states from checkboxes stored as vector.
	 */
	private Vector retrieveMediaStatesFilter() {
		Vector v = new Vector();
		if (getCheckboxPanel().getQueuedCB().isSelected())
			v.add("q");
		if (getCheckboxPanel().getActiveCB().isSelected())
			v.add("a");
		if (getCheckboxPanel().getSuccessCB().isSelected())
			v.add("0");
		if (getCheckboxPanel().getInfoCB().isSelected())
			v.add("1");
		if (getCheckboxPanel().getCancelledCB().isSelected())
			v.add("3");
		if (getCheckboxPanel().getErrorCB().isSelected())
			v.add("2");
		v.add("-");
		return v;
	}

	/**
	 * This method saves the FilterSet as user default.
	 */
	private void saveMediaPoolsFilterSet() {
		String key = "restore_filter";
		String value = getFilterSet().toString();
		String userName = Globals.getClipped("user");
		String result = getDataAccess().getDefaultsValue(key, userName);
		if (result != null) {
			// a key already exists for this user, so remove it
			getDataAccess().deleteDefault(key, userName);
		}
		getDataAccess().insertDefault(key, value, userName);
	}

	/**
	 * @return the filterSet
	 */
	public FilterSet getFilterSet() {
		return filterSet;
	}

	/**
	 * @param filterSet
	 *            the filterSet to set
	 */
	private void setFilterSet(FilterSet filterSet) {
		this.filterSet = filterSet;
	}

	public void doExpand() {
		getTreeTable().expandAll();
	}

	public void doCollapse() {
		getTreeTable().collapseAll();
	}
}
