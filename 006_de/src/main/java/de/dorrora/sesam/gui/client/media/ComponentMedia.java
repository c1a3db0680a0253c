/*
 * Shows the backup media of the selected server in a sortable, editable table, narrowed by filter
 * panels for pools, loaders, end of lifetime (EOL) and read-check state. doOpenActions prepares
 * table preferences, editors and listeners, then calls Show_actionPerformed, which picks the
 * server connection, fills the filter tables, restores the stored filter selections and fills the
 * table. fillTable is the one refresh path: the Show button, filter widgets and updateTreeContent
 * all lead to it. It clears the model, resets the cached server time, loads the current media,
 * rebuilds filterSet from the widgets and adds one row per returned Media. Edits to the lock-flag
 * or user-comment cells are written back to the server by the table-model listener, and the
 * connection plus a lazily built RMIDataAccess are shared by every server call.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.pane.CollapsiblePane;

import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MediaFrame;
import de.dorrora.sesam.gui.client.MediaNew;
import de.dorrora.sesam.gui.client.MediaPoolCounter;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.ReportsDialog;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.TablePrinter;
import de.dorrora.sesam.gui.client.access.FilterDataAccess;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.dockable.DockingLayout;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.renderer.OnOffListCellRenderer;
import de.dorrora.sesam.gui.client.renderer.OnOffTableCellRenderer;
import de.dorrora.sesam.gui.client.renderer.StateCellRenderer;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.gui.client.status.SizeConverter;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.type.MediaLockType;
import de.dorrora.sesam.model.type.MediaReadCheckState;
import de.dorrora.sesam.restapi.dao.filter.MediaFilter;
import de.dorrora.sesam.restapi.util.ModelUtils;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.QuickTableFilterTF;
import de.dorrora.swing.treetable.ToolTipSortableTable;
import de.dorrora.swing.table.ToolTipTreeTable;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyVetoException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import org.apache.commons.collections.CollectionUtils;

/**
 * Implements Printable so that the print job started by printActionPerformed calls print() on this
 * panel, which hands each page to a TablePrinter over the media table.
 */
public class ComponentMedia extends DockableCenterPanel implements Printable {
	
	/** Comment for <code>serialVersionUID</code> */
	private static final long serialVersionUID = 4266460694072510216L;
	
	/**
	 * Owner frame passed to the property, new-media, migrate, filter and report dialogs; it stays
	 * null when the no-argument constructor is used alone.
	 */
	private Frame parent;
	/**
	 * Holds the two lock-flag values "-" and "+" added by fillComboboxes, and serves as the cell
	 * editor of the write-protect column.
	 */
	private final JComboBox sperrkzCB = new JComboBox();
	
	/**
	 * Server connection chosen in Show_actionPerformed; fillTable returns at once while it is
	 * still null.
	 */
	private LocalDBConns dbConnection;
	
	/**
	 * Writes edited cells back to the server; it is detached while Show_actionPerformed and
	 * modifyCurrentEntry change the model so their own writes are not sent back.
	 */
	private final MedienTableModelListener medienTableModelListener = new MedienTableModelListener();
	/**
	 * Base window title; Show_actionPerformed appends the server name to it unless the client runs
	 * in no-master mode.
	 */
	private final String sTitle = LocalStrings.getString("ComponentMedia.Title_Media");
	
	/**
	 * Row data for the media table; rows are built by retrieveInfoData, whose value order must
	 * match the MediaViewColumns indices used by the renderers, editors and listeners.
	 */
	protected MediaTableModel medienTableModel = new MediaTableModel();
	
	/**
	 * Non-null only while the separate filter window is open; Filter_actionPerformed uses this to
	 * decide between opening and closing that window.
	 */
	private FilterFrame filterFrame = null;
	private final ImageIcon mediaIcon = SesamIconsFactory.getImageIcon("/images/media.gif");
	
	/**
	 * Created on first use by getDataAccess and reset to null by setServerConnection, so it always
	 * belongs to the current connection.
	 */
	private RMIDataAccess dataAccess = null;
	private MediaPanel mediaPanel = null;
	
	/**
	 * Filter passed to the server by fillTableViaCajo; retrieveFilterFromGUI replaces it on every
	 * refill, so single fields set by the filter buttons last only until the next refill.
	 */
	private MediaFilter filterSet = new MediaFilter();
	
	/**
	 * Backs the loader selection table, with rows of [loader id, device].
	 */
	private final ObjectTableModel loaderTableModel = new ObjectTableModel();
	/**
	 * Backs the pool selection table, with rows of [pool id, pool name]; fillFilterBoxes hides the
	 * id column.
	 */
	private final ObjectTableModel poolTableModel = new ObjectTableModel();
	/**
	 * Logger used by migrateActionPerformed to record failures of the schedule dialog.
	 */
	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.SWINGUI);
	
	/**
	 * Media the server reports as current; convertEol marks rows found in this list with "a".
	 */
	private List<Media> currLabels;
	/**
	 * Preference node made of the table name and the default locale, for example "media" and de_DE
	 * give "media_de_DE". This initializer calls getMediaTable(), which creates mediaPanel, so it
	 * must stay below the mediaPanel declaration. Otherwise that field's null initializer would
	 * run later and discard the panel built here.
	 */
	private final String MEDIA_TABLE_PREF_NODE = getMediaTable().getName()+"_" + Locale.getDefault();
	private final String LAST_SESAM_DATE_KEY = "eol_type";
	/**
	 * Server time cached for one table fill; fillTable clears it so every row of a fill is
	 * compared against the same instant.
	 */
	private Timestamp actTimestamp = null;
	
	/**
	 * Delimiters that extract looks for around the value list of a stored filter entry.
	 */
	private final String squaredBracketOpen = "[";
	private final String squaredBracketClose = "]";
	
	/**
	 * One instance is registered on several widgets, so removeListeners can detach it from the
	 * same sources with the same reference.
	 */
	private final SymRefreshListeners symRefreshListener = new SymRefreshListeners();
	
	/**
	 * Builds the panel, wires every toolbar and filter button to one SymAction, adds the
	 * double-click listener, sets the column headers, the quick filter and the renderers. The
	 * column identifiers are set before setupRenderers, which looks up columns by index.
	 */
	public ComponentMedia() {
		setName(LocalStrings.getString("ComponentMedia.Title_Media"));
		setLayout(new BorderLayout(0, 0));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setSize(620, 280);
		//set toolbar
		getToolBar().setFloatable(false);
		//set the panel with the table
		add("Center", getMediaPanel()); //$NON-NLS-1$
		
		// set some defaults
		getToolBar().getProperties().setDefaultCapable(false);
		// The Properties button stays disabled until Show_actionPerformed has loaded a server and
		// enables it.
		getToolBar().getProperties().setEnabled(false);
		getToolBar().setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		getToolBar().getProperties().setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		getToolBar().getToggle().setVisible(false);

		//register actionListeners
		SymAction lSymAction = new SymAction();
		// All buttons share one SymAction, which tells them apart by the event source.
		getToolBar().getShow().addActionListener(lSymAction);
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getNewMedia().addActionListener(lSymAction);
		getToolBar().getMigrate().addActionListener(lSymAction);
		getToolBar().getFilter().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getReport().addActionListener(lSymAction);
		getToolBar().getButtonSaveView().addActionListener(lSymAction);
		
		// The four buttons of the filter panels only store one part of filterSet; they do not
		// refill the table.
		getMediaFilterPanel().getSelectableTablePools().getButtonMemFilter().addActionListener(lSymAction);
		getMediaFilterPanel().getSelectableTableLoader().getButtonMemFilter().addActionListener(lSymAction);
		getMediaFilterPanel().getPanelEolVE().getButtonMemFilter().addActionListener(lSymAction);
		getMediaFilterPanel().getPanelMediaCheckVE().getButtonMemFilter().addActionListener(lSymAction);
		
		//mouseListener to get doubleclick
		SymMouse aSymMouse = new SymMouse();
		// Double clicks on the table open the properties dialog, as handled in
		// medienTable_mouseClicked.
		getMediaTable().addMouseListener(aSymMouse);
		
		medienTableModel.setColumnIdentifiers(MediaViewColumns.getColumnNames());
		// Adds per-column header filters, then a quick text filter on the same model, placed in
		// the toolbar after a 15 by 15 pixel spacer.
		TableUtils2.addFilterToColumnHeaderOfTable(getMediaTable());
		QuickTableFilterTF field = TableUtils2.createQuickTableField(getMediaTable(), medienTableModel);
		getToolBar().add(Box.createRigidArea(new Dimension(15,15)));
		getToolBar().add(field);
		
		setupRenderers();
		// Shows the "-" and "+" items of the lock-flag combo with the on/off renderer.
		sperrkzCB.setRenderer(new OnOffListCellRenderer());
		
		// The pool and loader selection models get their headers here; their rows are loaded later
		// by fillFilterBoxes.
		getPoolTableModel().setColumnIdentifiers(PoolColumns.getColumnNames());
		getLoaderTableModel().setColumnIdentifiers(LoaderColumns.getColumnNames());
	}
	
	/**
	 * Refills the table when the EOL "filter off" radio becomes selected. DESELECTED events are
	 * ignored, so switching away from it causes no refill here. The refill is queued with
	 * invokeLater so it reads the radio group after the selection change has settled.
	 */
	class EOLFilterOffItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if(e.getStateChange() == ItemEvent.SELECTED) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						fillTable();
					};
				});
			}
		}
	}
	/**
	 * Kept in a field so that setupEOLFilterListener and removeEOLFilterListener add and remove
	 * the same instance.
	 */
	EOLFilterOffItemListener eolFilterOffItemListener = new EOLFilterOffItemListener();
	
	/**
	 * When the "free since" spinner changes, first selects its radio button so retrieveEolFilter
	 * reads this spinner, then refills. The refill runs later on the event thread.
	 */
	class SpinnerFreeSinceListener implements ChangeListener {
		public void stateChanged(javax.swing.event.ChangeEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					PanelEolVE panelEolVE = getMediaPanel().getMediaFilterPanel().getPanelEolVE();
					panelEolVE.getRbFreeSince().setSelected(true);
					fillTable();
				};
			});
		}
	}
	/**
	 * Same instance is added and removed by the EOL listener setup pair.
	 */
	SpinnerFreeSinceListener spinnerFreeSinceListener = new SpinnerFreeSinceListener();
	
	/**
	 * Same as the "free since" listener, but it selects the "probably free in" radio, so the
	 * spinner value becomes the upper EOL bound.
	 */
	class SpinnerProbablyFreeInListener implements ChangeListener {
		public void stateChanged(javax.swing.event.ChangeEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					PanelEolVE panelEolVE = getMediaPanel().getMediaFilterPanel().getPanelEolVE();
					panelEolVE.getRbProbablyFreeIn().setSelected(true);
					fillTable();
				};
			});
		}
	}
	/**
	 * Same instance is added and removed by the EOL listener setup pair.
	 */
	SpinnerProbablyFreeInListener spinnerProbablyFreeInListener = new SpinnerProbablyFreeInListener();
	
	/**
	 * Attaches the three EOL listeners; it must be paired with removeEOLFilterListener, because a
	 * second add without a remove would refill twice per change.
	 */
	private void setupEOLFilterListener() {
		PanelEolVE panelEolVE = getMediaPanel().getMediaFilterPanel().getPanelEolVE();
		panelEolVE.getRbEOLFilterOff().addItemListener(eolFilterOffItemListener);
		panelEolVE.getSpinnerFreeSince().addChangeListener(spinnerFreeSinceListener);
		panelEolVE.getSpinnerProbablyFreeIn().addChangeListener(spinnerProbablyFreeInListener);
	}
	
	/**
	 * Detaches the EOL listeners so that restoring stored filter values does not trigger refills.
	 */
	private void removeEOLFilterListener() {
		PanelEolVE panelEolVE = getMediaPanel().getMediaFilterPanel().getPanelEolVE();
		panelEolVE.getRbEOLFilterOff().removeItemListener(eolFilterOffItemListener);
		panelEolVE.getSpinnerFreeSince().removeChangeListener(spinnerFreeSinceListener);
		panelEolVE.getSpinnerProbablyFreeIn().removeChangeListener(spinnerProbablyFreeInListener);
	}

	/**
	 * String and Integer cells use the media renderer; the write-protect column shows on/off icons
	 * and the read-check column shows state icons.
	 */
	private void setupRenderers() {
		getMediaTable().setDefaultRenderer(String.class, new MedienTableCellRenderer());
		getMediaTable().setDefaultRenderer(Integer.class, new MedienTableCellRenderer());
		getMediaTable().getColumnModel().getColumn(MediaViewColumns.getWriteProtCol()).setCellRenderer(new OnOffTableCellRenderer());
		getMediaTable().getColumnModel().getColumn(MediaViewColumns.getReadcheckStateCol()).setCellRenderer(new StateCellRenderer());
	}
	
	/**
	 * Constructor used when the panel has an owner frame, which is then passed on to every dialog
	 * it opens.
	 */
	public ComponentMedia(Frame frame) {
		this();
		parent = frame;
	}
	
	/**
	 * Enables or disables the toolbar buttons that open dialogs or actions, while one of them is
	 * busy; Show, Migrate and Save View are not affected.
	 */
	private void setButtons(boolean enabled) {
		getToolBar().getProperties().setEnabled(enabled);
		getToolBar().getNewMedia().setEnabled(enabled);
		getToolBar().getFilter().setEnabled(enabled);
		getToolBar().getHelp().setEnabled(enabled);
		getToolBar().getPrint().setEnabled(enabled);
		getToolBar().getReport().setEnabled(enabled);
	}
	
	/**
	 * Routes each toolbar or filter-button event to its handler by comparing the source with each
	 * known button in turn; unknown sources are ignored.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			//Show
			if (object == getToolBar().getShow())
				fillTable();
			//Maske Info
			else if (object == getToolBar().getProperties())
				propertiesActionPerformed(event);
			//new media
			else if (object == getToolBar().getNewMedia())
				newMediaActionPerformed(event);
			//migrate
			else if (object == getToolBar().getMigrate()) {
				// Migration always opens a schedule dialog for the selected medium.
				migrateActionPerformed(event);
			}
			//filter
			else if (object == getToolBar().getFilter())
				filterActionPerformed(event);
			//Help
			else if (object == getToolBar().getHelp())
				helpActionPerformed(event);
			//Print
			else if (object == getToolBar().getPrint())
				printActionPerformed(event);
			//Report
			else if (object == getToolBar().getReport())
				reportActionPerformed(event);
			// Save state
			else if (object == getToolBar().getButtonSaveView())
				saveViewActionPerformed();
			// Mem filter
			else if (object == getMediaFilterPanel().getSelectableTablePools().getButtonMemFilter())
				poolFilterActionPerformed();
			// Mem filter
			else if (object == getMediaFilterPanel().getSelectableTableLoader().getButtonMemFilter())
				loaderFilterActionPerformed();
			// Mem filter
			else if (object == getMediaFilterPanel().getPanelEolVE().getButtonMemFilter())
				eolFilterActionPerformed();
			// Mem filter
			else if (object == getMediaFilterPanel().getPanelMediaCheckVE().getButtonMemFilter())
				mediaCheckFilterActionPerformed();
		}
	};
	
	/**
	 * Gives outside code, such as the filter window, access to the filter panel inside the media
	 * panel.
	 */
	public MediaFilterPanel getMediaFilterPanel() {
		return getMediaPanel().getMediaFilterPanel();
	}
	
	/**
	 * Stores only the read-check part of the current filter; the next fillTable rebuilds the whole
	 * filter from the widgets.
	 */
	private void mediaCheckFilterActionPerformed() {
		filterSet.setReadcheckState(retrieveReadCheckFilter());
	}
	
	/**
	 * Stores only the EOL part of the current filter.
	 */
	private void eolFilterActionPerformed() {
		filterSet.setEol(retrieveEolFilter());
	}
	
	/**
	 * Stores only the loader part of the current filter.
	 */
	private void loaderFilterActionPerformed() {
		filterSet.setLoader(retrieveLoaderFilter());
	}
	
	/**
	 * Stores only the pool part of the current filter.
	 */
	private void poolFilterActionPerformed() {
		filterSet.setPool(retrievePoolsFilter());
	}
	
	/**
	 * Loads the panel for the current server. Listeners are detached first so that filling the
	 * filter tables and restoring saved selections does not start a table refill on every change.
	 * They are attached again at the end. In no-master mode the master connection is used;
	 * otherwise the server chosen in the server combo is used.
	 */
	private void Show_actionPerformed(java.awt.event.ActionEvent event) {
		getMediaTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		removeListeners();
		//Overtake actual masterserver
		if (ServerConnectionManager.isNoMasterMode()) {
			// Changing the connection also drops the cached data access, so later calls reach the
			// new server.
			setServerConnection(ServerConnectionManager.getMasterConnection());
		} else {
			// The server combo selection picks which connection's media are shown.
			String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			setServerConnection(ServerConnectionManager.getConnection(serverName));
		}

		// In master mode the title becomes the base title plus the localized server prefix, the
		// server name and a closing bracket.
		if (!ServerConnectionManager.isNoMasterMode()) {
			setName(sTitle + LocalStrings.getString("ComponentMedia.Title_Server_")
			                                + dbConnection.getServerName() + "]"); //$NON-NLS-1$ //$NON-NLS-2$
		} else { //No Master mode
			setName(sTitle);
		}
		// Pushes the new title to the docked document registered as "ComponentMedia".
		CenterArea.getInstance().getDocument("ComponentMedia").setTitle(getTitle());
		// Order matters: the pool and loader tables must be filled before the stored filter
		// selects rows in them by name, and the table is filled only after that, so it uses the
		// restored filter.
		fillFilterBoxes();
		setUsersMediaPoolsFilterSet();
		fillTable();
		
		// Any exception while enabling the Properties button is ignored, so the listeners are
		// still attached again below.
		try {
			getToolBar().getProperties().setEnabled(true);
		} catch (Exception e) {
		}
		
		// Listeners are attached again only after loading is complete, so later widget changes
		// cause refills.
		initListeners();
		getMediaTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Opens the property dialog for the selected row. It reads the label from the table's sortable
	 * model at the selected view row. A blank or null label shows an information message instead
	 * of opening the dialog.
	 */
	private void propertiesActionPerformed(java.awt.event.ActionEvent event) {
		int selectedRow = 0;
		MediaFrame mediaDlg;
		selectedRow = getMediaTable().getSelectedRow();
		String itemName = null;
		
		// With no selection (-1) nothing happens, and the buttons and cursor are left unchanged.
		if (selectedRow > -1) {
			getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			setButtons(false);
			
			itemName = (String)((ISortableTableModel)getMediaTable().getModel()).getValueAt(selectedRow, MediaViewColumns.getLabelCol());
			//String_doesn't_exist
			if (itemName == null || itemName.equals("")) 
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentMedia.Dialog_No_media_selected"),
				                LocalStrings.getString("ComponentMedia.Dialog_Media"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			//media has a name
			else {
				// The dialog receives this panel and the current connection along with the medium
				// label.
				mediaDlg = new MediaFrame(parent, itemName, this, dbConnection);
				mediaDlg.setVisible(true);
			}
			
			getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setButtons(true);
		}
	}
	
	/**
	 * Opens a modal schedule dialog of type MIGRATE_MEDIA for the selected medium, with no icon,
	 * item or tree panel. A blank or null label shows a message instead, and exceptions from the
	 * dialog are logged.
	 */
	private void migrateActionPerformed(java.awt.event.ActionEvent event) {
		String method = "migrateActionPerformed";
		int selectedRow = 0;
		selectedRow = getMediaTable().getSelectedRow();
		String mediaLabel = null;
		
		if (selectedRow > -1) {
			getToolBar().getMigrate().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			setButtons(false);
			
			mediaLabel = (String)((ISortableTableModel)getMediaTable().getModel()).getValueAt(selectedRow, MediaViewColumns.getLabelCol());
			//Media doesn't exist
			if (mediaLabel == null || mediaLabel.equals("")) 
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentMedia.Dialog_No_media_selected"),
				                LocalStrings.getString("ComponentMedia.Dialog_Media"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			//media has a name
			else {
				// Local title used only for the migrate dialog; it hides the sTitle field inside
				// this block.
				String sTitle = "Migrate Media "+mediaLabel;
				ScheduleDialogTypes dialogType = ScheduleDialogTypes.MIGRATE_MEDIA;
				String selectedIconName = null;
				String selectedItemName = null;
				TabTree panel = null;
				
				try {
					ScheduleDialog dlg = new ScheduleDialog(parent, sTitle,
							dialogType, selectedIconName, selectedItemName, mediaLabel,
							panel, dbConnection, false);
					// Modal, so setVisible below returns only after the dialog closes, and the
					// buttons are enabled again after that.
					dlg.setModal(true);
					dlg.setVisible(true);
				} catch (Exception ex) {
					// The failure is logged and the method goes on to reset the cursor and
					// buttons.
					log.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, ex);
				}
				
			}
			
			getToolBar().getMigrate().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setButtons(true);
		}
	}
	
	/**
	 * Opens the new-media dialog on the current connection, with the toolbar disabled and a wait
	 * cursor around the call.
	 */
	private void newMediaActionPerformed(java.awt.event.ActionEvent event) {
		setButtons(false);
		getToolBar().getNewMedia().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		MediaNew mediaNewDlg = new MediaNew(parent, this, dbConnection);
		mediaNewDlg.setVisible(true);

		getToolBar().getNewMedia().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Delegates to Filter_actionPerformed, which can also be called from within the package
	 * without an event.
	 */
	private void filterActionPerformed(java.awt.event.ActionEvent event) {
		Filter_actionPerformed();
	}
	
	/**
	 * Toggles the separate filter window when the stored preference "filter_in_separate_frame" is
	 * "1". The first press opens the window, the next press closes it and resets the embedded
	 * filter panel. With any other value or no value, only an open window is closed.
	 */
	void Filter_actionPerformed() {
		
		setButtons(false);
		getToolBar().getFilter().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		final String result = getDataAccess().getPreferenceValue(MEDIA_TABLE_PREF_NODE, "filter_in_separate_frame", "sesam"); //$NON-NLS-1$ //$NON-NLS-2$
		if (result != null && "1".equals(result)) { //$NON-NLS-1$
			if (filterFrame == null) {
				filterFrame = new FilterFrame(parent, this, dbConnection);
				filterFrame.setVisible(true);
			} else {
				filterFrame.dispose();
				filterFrame = null;
				resetFilterPanelVE();
			}
		} else {
			if (filterFrame != null) {
				filterFrame.dispose();
				filterFrame = null;
				resetFilterPanelVE();
			}
		}
		
		getToolBar().getFilter().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
		
	}

	/**
	 * Opens the help page chosen for this class by ProgramExecuter.
	 */
	private void helpActionPerformed(java.awt.event.ActionEvent event) {
		ProgramExecuter.startBrowser(getClass());
	}

	/**
	 * Prints the table under the panel's name. Nothing is printed if the user cancels the print
	 * dialog, and printer exceptions are ignored before the cursor is reset.
	 */
	private void printActionPerformed(java.awt.event.ActionEvent event) {
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = getName();
		job.setJobName(jobName);
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
			}
		}
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Opens the reports dialog; its button is hidden when the read-check option is off.
	 */
	private void reportActionPerformed(java.awt.event.ActionEvent event) {
		getToolBar().getReport().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ReportsDialog dialog = new ReportsDialog(parent);
		dialog.setVisible(true);
		getToolBar().getReport().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Runs when the view opens. It applies the table preferences and customizers, adds the
	 * lock-flag items, replaces the pool "select none" action and attaches listeners. It then
	 * loads data through Show_actionPerformed, which detaches and reattaches the listeners around
	 * loading, and finally restores the stored docking layout and button labels.
	 */
	@Override
	protected void doOpenActions() {
		
		ComponentMedia_frameOpened();
		fillComboboxes();
		replacePoolTableActionListener();
		initListeners();
		Show_actionPerformed(null);
		// Layout and node names must match those used by saveViewActionPerformed to store the
		// docking layout.
		String layoutName = "media_table";
		String node = "ComponentMedia";
		DockingLayout dockingLayout = DockingController.getProfilesManager().getViewData(layoutName, node);
		DockingController.setDockingDataByInternalComponentName("ComponentMedia", dockingLayout);
		// Button labels are shown unless the global icon-only setting is on.
		initShowToolbarButtonText(this.getClass().getSimpleName());
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
	}
	
	/**
	 * Registers the shared refresh listener on both selection tables and both on/off boxes, plus
	 * the EOL listeners and the table-model listener. Swing listener lists accept duplicates, so
	 * this call must alternate with removeListeners, or each change would refill once per
	 * registration.
	 */
	private void initListeners() {
		getMediaPanel().getMediaFilterPanel().getSelectableTablePools()
			.getTable().getSelectionModel().addListSelectionListener(symRefreshListener);
		getMediaPanel().getMediaFilterPanel().getSelectableTableLoader()
		.getTable().getSelectionModel().addListSelectionListener(symRefreshListener);
		
		getMediaPanel().getMediaFilterPanel().getSelectableTablePools()
			.getCheckBoxOnOff().addItemListener(symRefreshListener);
		getMediaPanel().getMediaFilterPanel().getSelectableTableLoader()
			.getCheckBoxOnOff().addItemListener(symRefreshListener);
		
		setupEOLFilterListener();
		medienTableModel.addTableModelListener(medienTableModelListener);
	}
	
	/**
	 * Mirror of initListeners, with the same sources and the same instances.
	 */
	private void removeListeners() {
		getMediaPanel().getMediaFilterPanel().getSelectableTablePools()
		.getTable().getSelectionModel().removeListSelectionListener(symRefreshListener);
		getMediaPanel().getMediaFilterPanel().getSelectableTableLoader()
		.getTable().getSelectionModel().removeListSelectionListener(symRefreshListener);
		
		getMediaPanel().getMediaFilterPanel().getSelectableTablePools()
		.getCheckBoxOnOff().removeItemListener(symRefreshListener);
		getMediaPanel().getMediaFilterPanel().getSelectableTableLoader()
		.getCheckBoxOnOff().removeItemListener(symRefreshListener);
		
		removeEOLFilterListener();
		medienTableModel.removeTableModelListener(medienTableModelListener);
	}

	/**
	 * Removes every action listener from the pool "select none" button and adds one that selects
	 * only the first pool row instead. This needs at least one row in the pool table.
	 */
	private void replacePoolTableActionListener() {
		ActionListener[] listeners = getPoolsButtonSelectNone().getActionListeners();
		for (ActionListener listener: listeners) {
			getPoolsButtonSelectNone().removeActionListener(listener);
		}
		getPoolsButtonSelectNone().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The button now selects row 0 rather than clearing the selection.
				ToolTipSortableTable t = getPoolsTable();
				t.setRowSelectionInterval(0, 0);	
			}
		});
	}

	/**
	 * Returns the server's current time from the data access; the server name argument is not
	 * used.
	 */
	private Date getActDate(String serverName){
		return getDataAccess().currentTime();
	}
	/**
	 * Passing null forces the next getActTimestamp call to fetch the time again.
	 */
	private void setActTimestamp(Timestamp stamp){
		this.actTimestamp = stamp;
	}
	/**
	 * Returns the cached server time and fetches it only when nothing is cached. If the server
	 * call throws, the local clock is used instead. Nanoseconds are set to 0 in both cases, and
	 * the server name argument is not used.
	 */
	private Timestamp getActTimestamp(String serverName){
		//1. via cajo (first choice)
		if(actTimestamp == null){
			Calendar cal;
			int iNano = 0;
			try {
				Date date = getDataAccess().currentTime();
				Timestamp stamp = new Timestamp(date.getTime());
				stamp.setNanos(iNano);
				actTimestamp = stamp;
			} catch (Exception e) {
				cal = Calendar.getInstance();
				Date date = cal.getTime();
				Timestamp stamp = new Timestamp(date.getTime());
				stamp.setNanos(iNano);
				actTimestamp = stamp;
			}
			
		}
		return actTimestamp;
	}
	
	/**
	 * Treats any time on the same calendar day as now as later, and otherwise compares strictly.
	 * For example, with now at 14:00, 08:00 on the same day gives true, while 23:00 on the
	 * previous day gives false. The day is compared through Date's day-of-month, month and year
	 * fields in the local time zone.
	 */
	private boolean isLater(Date ts){
		String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
		Date now = getActTimestamp(serverName);
		if (ts.getDate() == now.getDate() && ts.getMonth() == now.getMonth() && ts.getYear() == now.getYear())
			return true;
		return ts.after(now);
	}
	
	/**
	 * Asks the server for media flagged as current and stores them for convertEol.
	 */
	private void fillCurLabelsViaCajo() {
		MediaFilter filter = new MediaFilter();
		filter.setCurrent(true);
		
		List<Media> results = getDataAccess().filterMedia(filter);
		setCurrLabels(results);
	}
	
	/**
	 * Fetches media matching filterSet and adds one row each; a null list adds nothing. The drive
	 * id, or "" without a drive, is appended as the last value.
	 */
	private void fillTableViaCajo() {
		List<Media> infos = getDataAccess().filterMedia(getFilterSet());
		
		if (infos != null) {
			for (Media info : infos) {
				Vector data = retrieveInfoData(info);
				
				// --- drive number (last value)
				if (info.getDrive() == null)
					data.add(""); //$NON-NLS-1$
				else
					data.add(String.valueOf(info.getDrive().getId()));
				
				medienTableModel.addRow(data);
			}
		}
	}
	
	/**
	 * Builds one row in column order: name, barcode, lock flag, backup date, EOL model, fill
	 * level, loader id, slot, type, comment, pool, store, read-check state, read-check message,
	 * user comment and encryption flag. Slot -1 and missing slots become null, and missing
	 * comments become "". Callers append the drive id.
	 */
	private Vector retrieveInfoData(Media info) {
		Date d;
		HwLoaders loader;
		
		
		Vector data = new Vector();
		data.add(info.getName());
		
		// --- barcode
		data.add(convertBarcode(info.getBarcode()));
		
		// --- Sperrkennzeichen
		data.add(convertSperrkz(info.getLocked().toString()));
		
		// --- Backup date
		d = info.getSesamDate();
		// The backup date is stored as a Date, so the renderer can format it.
		data.add(d);
		
		// --- end-of-lifetime
		data.add(convertEol(info));
		
		// --- filled capacity
		if (info.getFilled() == null)
			data.add(null);
		else {
			// Conversion errors in the fill value are mapped to 0.0.
			try {
				Double gefuellt = null;
				gefuellt = info.getFilled();
				data.add(gefuellt);
			} catch (NumberFormatException e) {
				// wrong data in column gefuellt
				data.add(new Double(0));
			} catch (NullPointerException e) {
				// no data in gefuellt
				data.add(new Double(0));
			}
		}
		
		// --- load number
		loader = info.getLoader();
		// A missing loader leaves the loader cell null.
		if (loader == null)
			data.add(null);
		else
			data.add(loader.getId());
		
		// --- slot number
		if (info.getSlot() == null || info.getSlot().longValue() == -1)
			data.add(null);
		else
			data.add(info.getSlot());
		
		// --- type
		data.add(ModelUtils.getLabel(info.getType()));
		
		// --- comment
		String kommentar = info.getSepcomment();
		// Both a null and an empty comment become "".
		if (kommentar == null || kommentar.length() == 0)
			kommentar = ""; //$NON-NLS-1$
		data.add(kommentar);
		
		// --- pool
		data.add(ModelUtils.getLabel(info.getPool()));
		
		// --- store
		data.add(ModelUtils.getLabel(info.getStore()));
		
		// --- readcheck state
		MediaReadCheckState readcheckState = info.getReadcheckState();
		
		// Missing read-check state becomes "", otherwise the state's string form is used.
		if(readcheckState == null) {
			data.add("");
		}else{
			data.add(readcheckState.toString());
		}
		
		// --- readcheck message
		String readcheckMsg = info.getReadcheckMsg();
		if (readcheckMsg == null || readcheckMsg.length() == 0)
			readcheckMsg = ""; //$NON-NLS-1$
		
		data.add(readcheckMsg);
		// --- Benutzerkommentar
		String userComment = info.getUsercomment();
		if (userComment == null || userComment.length() == 0) {
			userComment = "";
		}
		data.add(userComment);
		
		// The encryption flag is added as returned, as the last value before the caller's drive
		// id.
		data.add(info.getCryptFlagMedia());
		return data;
	}
	
	/**
	 * Wraps the EOL in an EolDate with a marker. Without an EOL, the marker is "i" if the init
	 * flag is true, otherwise none. With an EOL today or later, the marker is "a" if the medium is
	 * in the current list, otherwise "-". With a past EOL, it is "i" when initialized, otherwise
	 * "+". The list lookup uses the Media equals method.
	 */
	private Object convertEol(Media info) {
		Date d = info.getEol();
		EolDate eolModel = null;
		if (d == null) {
			eolModel = new EolDate();
			
			// media without EOL is marked as initialized if the init flag is set
			if(info.getInitFlag() != null && info.getInitFlag()){
				eolModel.setAnim("i");
			}
			
		} else {
			// The EolDate takes the EOL as milliseconds.
			eolModel = new EolDate(d.getTime());
			
			Date EOL = info.getEol();
			if (isLater(EOL)) {
				if (getCurrLabels().contains(info)) {
					eolModel.setAnim("a");
				} else
					eolModel.setAnim("-");
			} else if (info.getInitFlag() != null && info.getInitFlag().equals(true)) {
				eolModel.setAnim("i");
			} else {
				eolModel.setAnim("+");
			}
		}
		return eolModel;
	}
	
	/**
	 * A null lock value shows as "???".
	 */
	private Object convertSperrkz(String sperrkz) {
		if (sperrkz == null)
			return "???"; //$NON-NLS-1$
		else
			return sperrkz;
	}
	
	/**
	 * A null barcode shows the localized "No" text.
	 */
	private Object convertBarcode(String barcode) {
		if (barcode == null)
			return LocalStrings.getString("ComponentMedia.ObjectTableModel_No"); //$NON-NLS-1$
		else
			return barcode;
	}
	
	/**
	 * The central refresh. It returns without a connection, then clears the rows and the cached
	 * time, loads current media and rebuilds the filter, all before fetching, so every row uses
	 * the same server time and filter.
	 */
	private void fillTable() {
		if (getServerConnection() == null)
			return;
		medienTableModel.clear();
		// Clearing the cache makes isLater compare against fresh server time for this fill.
		setActTimestamp(null);
		fillCurLabelsViaCajo();
		retrieveFilterFromGUI();
		fillTableViaCajo();
	}
	
	/**
	 * Builds a new filter from the widgets and replaces filterSet, which discards values stored
	 * earlier by the filter buttons. The datastore-media flag is set on every filter built here.
	 */
	private void retrieveFilterFromGUI() {
		MediaFilter filterSet = new MediaFilter();
		
		filterSet.setPool(retrievePoolsFilter());
		filterSet.setLoader(retrieveLoaderFilter());
		filterSet.setEol(retrieveEolFilter());
		filterSet.setReadcheckState(retrieveReadCheckFilter());
		filterSet.setFilterDatastoreMedia(true);
		
		setFilterSet(filterSet );
	}
	
	/**
	 * Returns null when the pool filter box is off, and an empty array when it is on but no row is
	 * selected. Otherwise it returns the names of the selected rows.
	 */
	private String[] retrievePoolsFilter() {
		Vector<String> v = null;
		
		boolean filterIsOn = getPoolsCheckBoxOnOff().isSelected();
		if (!filterIsOn)
			return null;
		
		v = new Vector<String>();
		
		ToolTipSortableTable t = getPoolsTable();
		int[] rows = t.getSelectedRows();
		for (int row : rows) {
			String s = (String) t.getModel().getValueAt(row, PoolColumns.getNameCol());
			v.add(s);
		}
		return v.toArray(new String[0]);
	}
	
	/**
	 * Same rules as the pool filter, but it returns the selected loader ids parsed as Long from
	 * the loader-number column; these cells hold String.valueOf of each id.
	 */
	private Long[] retrieveLoaderFilter() {
		Vector<Long> v = null;
		
		boolean filterIsOn = getLoaderCheckBoxOnOff().isSelected();
		if (!filterIsOn)
			return null;
		
		v = new Vector<Long>();
		
		ToolTipSortableTable t = getLoaderTable();
		int[] rows = t.getSelectedRows();
		for (int row : rows) {
			String s = (String) t.getModel().getValueAt(row, LoaderColumns.getLoaderNumCol());
			v.add(Long.parseLong(s));
		}
		return v.toArray(new Long[0]);
	}
	
	/**
	 * Returns null when the EOL filter is off; otherwise a two-element array whose index 0 holds
	 * the dates from "locked until" and "free since" and index 1 the dates from "probably free at"
	 * and "probably free in". For spinners, the server's date is moved by the spinner value and
	 * set to midnight. For example, 7 with "probably free in" puts midnight seven days ahead into
	 * index 1. A null picker date leaves its index null.
	 */
	private Date[] retrieveEolFilter() {
		Date[] filter = new Date[2];
		Date date;
		
		PanelEolVE panelEolVE = getPanelEolVE();
		
		// EOL filter off
		if (panelEolVE.getRbEOLFilterOff().isSelected())
			return null;
		
		if (panelEolVE.getRbProbablyFreeAt().isSelected()) {
			date = panelEolVE.getPickerProbablyFreeAt().getDate();
			if (date!=null)
				filter[1] = date;
		} else if (panelEolVE.getRbLockedUntil().isSelected()) {
			date = panelEolVE.getPickerLockedUntil().getDate();
			if (date!=null)
				filter[0] = date;
		} else {
			int amount = 0;
			if (panelEolVE.getRbProbablyFreeIn().isSelected()) {
				JSpinner spinner = panelEolVE.getSpinnerProbablyFreeIn();
				Integer numberVal = (Integer) spinner.getValue();
				amount = numberVal.intValue();
			}
			if (panelEolVE.getRbFreeSince().isSelected()) {
				JSpinner spinner = panelEolVE.getSpinnerFreeSince();
				Integer numberVal = (Integer) spinner.getValue();
				amount = numberVal.intValue();
			}
			
			GregorianCalendar gregorianCalendar = getDataAccess().currentGregorianCalendar();
			
			gregorianCalendar.add(Calendar.DATE, amount);
			gregorianCalendar.set(Calendar.HOUR_OF_DAY, 0);
			gregorianCalendar.set(Calendar.MINUTE, 0);
			gregorianCalendar.set(Calendar.SECOND, 0);
			gregorianCalendar.set(Calendar.MILLISECOND, 0);
			Date date2 = gregorianCalendar.getTime();
			
			if (panelEolVE.getRbProbablyFreeIn().isSelected()) {
				filter[1] = date2;
			}
			if (panelEolVE.getRbFreeSince().isSelected()) {
				filter[0] = date2;
			}
		}
		
		return filter;
	}
	
	/**
	 * Maps each ticked box to one read-check state; returns null when the filter is off or no box
	 * is ticked.
	 */
	private MediaReadCheckState[] retrieveReadCheckFilter() {
		Vector<MediaReadCheckState> v = new Vector<MediaReadCheckState>();
		
		PanelMediaCheckVE panelMediaCheckVE = getPanelMediaCheckVE();
		
		// check filter off
		if (panelMediaCheckVE.getRbCheckFilterOff().isSelected())
			return null;
		
		if(panelMediaCheckVE.getCbCheckNotDesired().isSelected()) {
			v.add(MediaReadCheckState.NON_REQUESTED);
		}

		if(panelMediaCheckVE.getCbDeadlineNotReached().isSelected()) {
			v.add(MediaReadCheckState.UNREAD);
		}

		if(panelMediaCheckVE.getCbCheckSuccessful().isSelected()) {
			v.add(MediaReadCheckState.OK);
		}

		if(panelMediaCheckVE.getCbCheckActive().isSelected()) {
			v.add(MediaReadCheckState.ACTIVE);
		}

		if(panelMediaCheckVE.getCbCheckNecessary().isSelected()) {
			v.add(MediaReadCheckState.TIMEOUT);
		}

		if(panelMediaCheckVE.getCbCheckOverdue().isSelected()) {
			v.add(MediaReadCheckState.PAST_DUE);
		}

		if(panelMediaCheckVE.getCbMediaWasNotAccessible().isSelected()) {
			v.add(MediaReadCheckState.LOAD_FAILED);
		}

		if(panelMediaCheckVE.getCbMediaWasNotReadable().isSelected()) {
			v.add(MediaReadCheckState.FAILED);
		}
		if (v.isEmpty())
			return null;
		
		return v.toArray(new MediaReadCheckState[0]);
	}
	
	/**
	 * Editor for the write-protect column; it is built from sperrkzCB, so it must stay declared
	 * below that field.
	 */
	DefaultCellEditor sperrkzColumnCellEditor = new DefaultCellEditor(sperrkzCB);
	/**
	 * Created in ComponentMedia_frameOpened; the format save and restore methods need it to be set
	 * first.
	 */
	private MediaColumnChooserPopupMenuCustomizer mediaColumnChooserPopupMenuCustomizer;
	
	/**
	 * Appends "-" and "+" to the lock combo without clearing it, so each call adds another pair.
	 * It also makes the write-protect column editable with a single click.
	 */
	private void fillComboboxes() {
		sperrkzCB.addItem("-"); //$NON-NLS-1$
		sperrkzCB.addItem("+"); //$NON-NLS-1$
		
		sperrkzColumnCellEditor.setClickCountToStart(1);
		TableColumn col;
		// Sperrkz
		col = getMediaTable().getColumnModel().getColumn(MediaViewColumns.getWriteProtCol());
		col.setCellEditor(sperrkzColumnCellEditor);
		
		sperrkzCB.setMaximumRowCount(2);
		sperrkzCB.setEditable(false);
	}
	
	
	/**
	 * Restores the stored collapsed state of the four filter panes in order. A vetoed change is
	 * passed to the exception handler and stops the panes after it from being restored.
	 */
	private void collapseFilterBoxes() {
		CollapsiblePane pane;
		boolean collapsed = true;
		
		pane = getMediaPanel().getMediaFilterPanel().getTaskPanePools();
		collapsed = Placer.getPaneCollapsed(pane);
		try {
			pane.setCollapsed(collapsed);
			
			pane = getMediaPanel().getMediaFilterPanel().getTaskPaneLoader();
			collapsed = Placer.getPaneCollapsed(pane);
			pane.setCollapsed(collapsed);
			
			pane = getMediaPanel().getMediaFilterPanel().getTaskPaneEOL();
			collapsed = Placer.getPaneCollapsed(pane);
			pane.setCollapsed(collapsed);
			
			pane = getMediaPanel().getMediaFilterPanel().getTaskPaneReadCheck();
			collapsed = Placer.getPaneCollapsed(pane);
			pane.setCollapsed(collapsed);
			
		} catch (PropertyVetoException e) {
			ExceptionHandler.handleException(e);
		}
	}
	
	/**
	 * Loads the pool table, hides its id column by setting all widths to 0, loads the loader table
	 * and sets the EOL date pickers.
	 */
	private void fillFilterBoxes() {
		fillSelectableTablePools();
		ToolTipSortableTable t = getPoolsTable();
		TableColumn col0 = t.getColumnModel().getColumn(0);
		col0.setMinWidth(0);
		col0.setPreferredWidth(0);
		col0.setMaxWidth(0);
		
		fillSelectableTableLoaders();
		
		initPanelEolVE();
	}
	
	/**
	 * Sets both EOL date pickers to the server's current time; a null time leaves them unchanged.
	 */
	private void initPanelEolVE() {
		String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem(); 
		Date date = getActDate(serverName);
		if (date != null) {
			getPanelEolVE().getPickerProbablyFreeAt().setDate(date);
			getPanelEolVE().getPickerLockedUntil().setDate(date);
		}
	}
	
	/**
	 * Reads the saved filter text for the "media_table" profile and this table's node, which
	 * setUsersMediaPoolsFilterSet parses.
	 */
	private String getMediaPoolsFilterSet() {
		String profileName = "media_table";
		String prefNode = MEDIA_TABLE_PREF_NODE;
		String result = DockingController.getProfilesManager().getStoredFilterSet(profileName, prefNode);
		return result;
	}
	
	/**
	 * Rebuilds the filter from the widgets first, so the saved text reflects what is on screen,
	 * then stores its toString form.
	 */
	private void saveMediaPoolsFilterSet() {
		retrieveFilterFromGUI();
		String profileName = "media_table";
		String prefNode = MEDIA_TABLE_PREF_NODE;
		String prefValue = getFilterSet().toString();
		DockingController.getProfilesManager().saveFilterSet(profileName, prefNode, prefValue);
	}
	
	/**
	 * Restores saved selections from the stored filter text; null or empty text leaves the widgets
	 * unchanged. Each section is applied only when its extracted list is non-empty.
	 */
	private void setUsersMediaPoolsFilterSet() {
		Vector<String> vPools;
		Vector<String> vLoader;
		Vector<String> vEol;
		Vector<String> vReadCheck;
		
		String result  = getMediaPoolsFilterSet();
		
		if (result == null || result.isEmpty())
			return;
		
		vPools = extract("pools", result); //$NON-NLS-1$
		vLoader = extract("loader", result); //$NON-NLS-1$
		vEol = extract("eol", result); //$NON-NLS-1$
		vReadCheck = extract("readCheck", result); //$NON-NLS-1$
		
		if (vPools.size() > 0)
			interpretPoolsVector(vPools);
		
		if (vLoader.size() > 0)
			interpretLoaderVector(vLoader);
		
		if (vEol.size() > 0)
			interpretEolVector(vEol);
		
		if (vReadCheck.size() > 0)
			interpretReadCheckVector(vReadCheck);
	}
	
	/**
	 * Ticks the checkbox for each single-letter code in the list and ignores unknown letters.
	 * Boxes are only ticked, never cleared, so earlier ticks remain.
	 */
	private void interpretReadCheckVector(Vector readCheck) {
		
		PanelMediaCheckVE panelMediaCheckVE = getPanelMediaCheckVE();
		
		for(int i=0; i<readCheck.size(); i++){
			if("n".equals(readCheck.elementAt(i)))
				panelMediaCheckVE.getCbCheckNotDesired().setSelected(true);
			if("u".equals(readCheck.elementAt(i)))
				panelMediaCheckVE.getCbDeadlineNotReached().setSelected(true);
			if("o".equals(readCheck.elementAt(i)))
				panelMediaCheckVE.getCbCheckSuccessful().setSelected(true);
			if("a".equals(readCheck.elementAt(i)))
				panelMediaCheckVE.getCbCheckActive().setSelected(true);
			if("t".equals(readCheck.elementAt(i)))
				panelMediaCheckVE.getCbCheckNecessary().setSelected(true);
			if("p".equals(readCheck.elementAt(i)))
				panelMediaCheckVE.getCbCheckOverdue().setSelected(true);
			if("t".equals(readCheck.elementAt(i)))
				panelMediaCheckVE.getCbMediaWasNotAccessible().setSelected(true);
			if("f".equals(readCheck.elementAt(i)))
				panelMediaCheckVE.getCbMediaWasNotReadable().setSelected(true);
			
		}
		
		
	}
	
	/**
	 * Expects the EOL type at index 0 and its value at index 1. "lockedUntil" parses the value as
	 * a timestamp. Types starting with "probablyFreeIn" or "freeSince" load the value into their
	 * spinner, and a value that is not a number leaves the spinner unchanged. "probablyFreeAt"
	 * sets its picker to its own current date, and any other type selects "filter off".
	 */
	private void interpretEolVector(Vector<String> vEol) {
		String type = vEol.elementAt(0);
		String dateString = vEol.elementAt(1);
		int amount;
		
		Date date = null;
		
		PanelEolVE panelEolVE = getPanelEolVE();
		
		if ("probablyFreeAt".equals(type)) {
			panelEolVE.getRbProbablyFreeAt().setSelected(true);
			date = panelEolVE.getPickerProbablyFreeAt().getDate();
			panelEolVE.getPickerProbablyFreeAt().setDate(date);
		} else if ("lockedUntil".equals(type)) {
			panelEolVE.getRbLockedUntil().setSelected(true);
			date = DateUtils.timeStampStrToDate(dateString);
			
			panelEolVE.getPickerLockedUntil().setDate(date);
		} else if (type.startsWith("probablyFreeIn")) {
			panelEolVE.getRbProbablyFreeIn().setSelected(true);
			JSpinner spinner = panelEolVE.getSpinnerProbablyFreeIn();
			try {
				amount = Integer.parseInt(dateString);
				Integer numberVal = new Integer(amount);
				spinner.setValue(numberVal);
			} catch (NumberFormatException e) {}
		} else if (type.startsWith("freeSince")) {
			panelEolVE.getRbFreeSince().setSelected(true);
			JSpinner spinner = panelEolVE.getSpinnerFreeSince();
			try {
				amount = Integer.parseInt(dateString);
				Integer numberVal = new Integer(amount);
				spinner.setValue(numberVal);
			} catch (Exception e) {}
		} else {
			panelEolVE.getRbEOLFilterOff().setSelected(true);
		}
	}
	
	/**
	 * Switches the loader filter on and selects the rows whose loader number matches a saved
	 * value.
	 */
	private void interpretLoaderVector(Vector vLoader) {
		getLoaderCheckBoxOnOff().setSelected(true);
		selectInTable(getLoaderTable(), vLoader, LoaderColumns.getLoaderNumCol());
	}
	
	/**
	 * Switches the pool filter on and selects the rows whose pool name matches a saved value.
	 */
	private void interpretPoolsVector(Vector vPools) {
		getPoolsCheckBoxOnOff().setSelected(true);
		selectInTable(getPoolsTable(), vPools, PoolColumns.getNameCol());
	}
	
	/**
	 * Adds every row whose cell equals a saved string to the selection without clearing it; values
	 * with no matching row are skipped.
	 */
	private void selectInTable(SortableTable t, Vector v, int col) {
		for (int i=0; i<v.size(); i++) {
			String str = (String) v.elementAt(i);
			int rows = t.getRowCount();
			for (int j=0; j<rows; j++) {
				String s = (String) t.getModel().getValueAt(j, col);
				if (s.equals(str))
					t.addRowSelectionInterval(j, j);
			}
		}
	}
	
	
	/**
	 * Finds the first occurrence of the id, skips the one character after it and, if a bracket
	 * follows, returns the comma list up to the first closing bracket. For example, "pools=[A, B]"
	 * gives ["A", "B"]. Anything else gives an empty vector.
	 */
	private Vector<String> extract(String id, String result) {
		Vector<String> v = new Vector<String>();
		
		int beginIndex = result.indexOf(id);
		int endIndex = 0;
		
		String str = result.substring(beginIndex + id.length() + 1);
		if (str.startsWith(squaredBracketOpen)) {
			beginIndex = 1;
			endIndex = str.indexOf(squaredBracketClose);
			String s = str.substring(beginIndex, endIndex);
			v = strToVector(s);
		}
		return v;
	}
	
	/**
	 * Splits on commas and trims each token; empty tokens are skipped by StringTokenizer.
	 */
	private Vector<String> strToVector(String items) {
		Vector<String> v = new Vector<String>();
		
		StringTokenizer st = new StringTokenizer(items, ","); //$NON-NLS-1$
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
	 * Reloads the pool table with active pools, leaving out datastore pools as judged by
	 * MediaPoolCounter; each row is [id, name].
	 */
	private void fillSelectableTablePools() {
		Vector<String> data;
		
		List<MediaPools> allInfos = FilterDataAccess.getActiveMediaPools(getDataAccess());
		ToolTipSortableTable t = getPoolsTable();
		getPoolTableModel().clear();
		
		if (allInfos != null) {
			for (MediaPools pool : allInfos) {
				MediaPoolCounter mediaPoolCounter = new MediaPoolCounter();
				if (!mediaPoolCounter.isDataStorePool(pool)) {
					data = new Vector<String>();
					data.addElement(String.valueOf(pool.getId()));
					data.addElement(pool.getName());
					getPoolTableModel().addRow(data);
				}
			}
		}
		t.setModel(getPoolTableModel());
	}
	
	/**
	 * Reloads the loader table with [id, device] rows; an empty or null list returns early and
	 * leaves the previous rows in place.
	 */
	private void fillSelectableTableLoaders() {
		Vector<String> data;
		
		List<HwLoaders> allInfos = getDataAccess().getHwLoaders();
		if (CollectionUtils.isEmpty(allInfos)) {
			return;
		}
		ToolTipSortableTable t = getLoadersTable();
		getLoaderTableModel().clear();
		
		for (HwLoaders loaders : allInfos) {
			data = new Vector<String>();
			data.addElement(String.valueOf(loaders.getId()));
			data.addElement(loaders.getDevice());
			getLoaderTableModel().addRow(data);
		}
		t.setModel(getLoaderTableModel());
	}
	
	private ToolTipSortableTable getPoolsTable() {
		return getMediaPanel().getMediaFilterPanel().getSelectableTablePools().getTable();
	}
	
	private JButton getPoolsButtonSelectNone() {
		return getMediaPanel().getMediaFilterPanel().getSelectableTablePools().getButtonSelectNone();
	}
	
	private JCheckBox getPoolsCheckBoxOnOff() {
		return getMediaPanel().getMediaFilterPanel().getSelectableTablePools().getCheckBoxOnOff();
	}
	
	/**
	 * Returns the same table as getLoaderTable.
	 */
	private ToolTipSortableTable getLoadersTable() {
		return getMediaPanel().getMediaFilterPanel().getSelectableTableLoader().getTable();
	}
	
	private ToolTipSortableTable getLoaderTable() {
		return getMediaPanel().getMediaFilterPanel().getSelectableTableLoader().getTable();
	}
	
	private JCheckBox getLoaderCheckBoxOnOff() {
		return getMediaPanel().getMediaFilterPanel().getSelectableTableLoader().getCheckBoxOnOff();
	}
	
	private PanelEolVE getPanelEolVE() {
		return getMediaPanel().getMediaFilterPanel().getPanelEolVE();
	}
	
	private PanelMediaCheckVE getPanelMediaCheckVE() {
		return getMediaPanel().getMediaFilterPanel().getPanelMediaCheckVE();
	}
	
	/**
	 * Reacts only to events from medienTableModel.
	 */
	class MedienTableModelListener implements TableModelListener {
		public void tableChanged(TableModelEvent event) {
			Object object = event.getSource();
			//MedienTableModel
			if (object == medienTableModel)
				medienTableModel_tableChanged(event);
		}
	}
	
	/**
	 * Writes edits back to the server. Only UPDATE events for one row in the write-protect or
	 * user-comment column are handled; whole-row events such as inserts are ignored. The medium is
	 * fetched again by the row's label and updated only if the server still knows it.
	 */
	private void medienTableModel_tableChanged(TableModelEvent event) {
		String label;
		
		int row = event.getFirstRow();
		int column = event.getColumn();
		int type = event.getType();
		
		/* Write an edited lock flag or user comment back to the media of the changed row. */
		if (row > -1 && column == MediaViewColumns.getWriteProtCol() && type == TableModelEvent.UPDATE) {
			label = (String)medienTableModel.getValueAt(row, MediaViewColumns.getLabelCol());
			// The cell holds the lock flag as a string, converted back with
			// MediaLockType.fromString.
			MediaLockType sperrkz = MediaLockType.fromString((String)medienTableModel.getValueAt(row, MediaViewColumns.getWriteProtCol()));
			
			Media m = getDataAccess().getMedia(label);
			if (m != null) {
				m.setLocked(sperrkz);
				getDataAccess().updateMedia(m);
			}
		} else if (row > -1 && column == MediaViewColumns.getUserCommentCol() && type == TableModelEvent.UPDATE) {
			label = (String) medienTableModel.getValueAt(row, MediaViewColumns.getLabelCol());
			String userComment = (String) medienTableModel.getValueAt(row, MediaViewColumns.getUserCommentCol());
			
			Media m = getDataAccess().getMedia(label);
			if (m != null) {
				m.setUsercomment(userComment);
				getDataAccess().updateMedia(m);
			}
		}
		
	}
	
	/**
	 * Forwards clicks on the media table to medienTable_mouseClicked.
	 */
	class SymMouse extends java.awt.event.MouseAdapter {
		public void mouseClicked(java.awt.event.MouseEvent event) {
			Object object = event.getSource();
			//MediaTable
			if (object == getMediaTable())
				medienTable_mouseClicked(event);
		}
	}
	
	
	/**
	 * On a double click, beeps when no cell is selected. It consumes the event in the
	 * write-protect column so the combo editor handles it, and otherwise clicks Properties to open
	 * the selected medium.
	 */
	private void medienTable_mouseClicked(MouseEvent event) {
		int selectedColumn = getMediaTable().getSelectedColumn();
		int selectedRow = getMediaTable().getSelectedRow();
		
		if (event.getClickCount() > 1) {
			if (selectedRow < 0 || selectedColumn < 0)
				Toolkit.getDefaultToolkit().beep();
			else {
				if (selectedColumn == MediaViewColumns.getWriteProtCol()) // -> Sperrkz
					event.consume();
				else {
					getMediaTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					getToolBar().getProperties().doClick();
					getMediaTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
	}
	
	/**
	 * Adds a local row for a newly created medium without asking the server. A blank label becomes
	 * "???" and is also used as the barcode, the medium is unlocked with 0.0 fill, and both dates
	 * are set to now. The EOL therefore counts as today and the marker is "a" or "-".
	 */
	public void addNewEntry(String label) {
		Media info = new Media();
		
		// --- Name
		if (label.trim().equalsIgnoreCase("")) //$NON-NLS-1$
			label = "???"; //$NON-NLS-1$
		info.setName(label);
		
		// --- barcode
		info.setBarcode(label);
		
		// --- Sperrkennzeichen
		info.setLocked(MediaLockType.UNLOCKED);
		
		// --- Backup date
		Date d = new Date();
		info.setSesamDate(d);
		
		// --- end-of-lifetime
		info.setEol(d);
		
		// --- filled capacity
		info.setFilled(0.0);
		
		// Reuses the server-row layout so the new row has the same columns.
		Vector data = retrieveInfoData(info);
		
		// --- drive number (last value)
		data.add(String.valueOf(info.getDrive() == null ? "" : info.getDrive().getId())); //$NON-NLS-1$
		// Adding the row fires an insert event, which medienTableModel_tableChanged ignores.
		medienTableModel.addRow(data);
	}
	
	/**
	 * Overwrites the selected row with the values of the given medium while the write-back
	 * listener is detached. With no selection, the row index becomes the row count plus one. The
	 * EOL marker here is "a" or "-" for today or later and "+" otherwise; a null EOL leaves an
	 * EolDate with no marker.
	 */
	public void modifyCurrentEntry(Media media) {
		medienTableModel.removeTableModelListener(medienTableModelListener);
		
		int row = getMediaTable().getSelectedRow();
		String label, s;
		Hashtable elem;
		Date EOL;
		Date d;
		EolDate model;
		
		if (row < 0)
			row = getMediaTable().getRowCount()+1;
		// --- Name
		label = media.getName();
		((ISortableTableModel)getMediaTable().getModel()).setValueAt(label, row, MediaViewColumns.getLabelCol());
		
		// --- barcode
		s = media.getBarcode();
		if(s == null || s.trim().equalsIgnoreCase("")) //$NON-NLS-1$
			s = LocalStrings.getString("ComponentMedia.ObjectTableModel_No"); //$NON-NLS-1$
		((ISortableTableModel)getMediaTable().getModel()).setValueAt(s, row, MediaViewColumns.getBarcodeCol());
		
		// --- Sperrkennzeichen
		s = media.getLocked().toString();
		((ISortableTableModel)getMediaTable().getModel()).setValueAt(s, row, MediaViewColumns.getWriteProtCol());
		
		// --- Backup date
		d = media.getSesamDate();
		((ISortableTableModel)getMediaTable().getModel()).setValueAt(d, row, MediaViewColumns.getBackupDayCol());
		
		// --- end-of-lifetime
		EOL = media.getEol();
		// The table holds the EOL value and its marker before they are copied into the EolDate
		// below.
		elem = new Hashtable();
		elem.put("val", EOL); //$NON-NLS-1$
		
		if (EOL != null && isLater(EOL)) {
			if (getCurrLabels().contains(label))
				elem.put("anim", "a"); //$NON-NLS-1$ //$NON-NLS-2$
			else
				elem.put("anim", "-"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			elem.put("anim", "+"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		model = new EolDate();
		if (EOL != null) {
			model.setAnim((String)elem.get("anim")); //$NON-NLS-1$
			model.setEol(EOL.getTime());
		}
		((ISortableTableModel)getMediaTable().getModel()).setValueAt(model, row, MediaViewColumns.getLockedCol());
		
		
		// --- Füllgrad
		((ISortableTableModel)getMediaTable().getModel()).setValueAt(media.getFilled(), row, MediaViewColumns.getOccupancyCol());
		
		// --- Benutzerkommentar
		((ISortableTableModel)getMediaTable().getModel()).setValueAt(media.getUsercomment(), row, MediaViewColumns.getUserCommentCol());
		
		// --- Kommentar
		String comment = media.getSepcomment();
		// The literal comment "null" is shown as an empty cell.
		if ("null".equals(comment)) {
			comment = "";
		}
		((ISortableTableModel)getMediaTable().getModel()).setValueAt(comment, row, MediaViewColumns.getKommentarCol());
		
		// --- slot number
		((ISortableTableModel)getMediaTable().getModel()).setValueAt(media.getSlot(), row, MediaViewColumns.getSlotCol());
		
		// --- load number
		((ISortableTableModel)getMediaTable().getModel()).setValueAt(media.getLoader(), row, MediaViewColumns.getLoaderCol());
		
		// Reattached only after all cells are set, so none of these writes reach the server.
		medienTableModel.addTableModelListener(medienTableModelListener);
	}

	/**
	 * Removes the selected row from the model. The view row is mapped through the sort and filter
	 * wrappers to the model row, and nothing happens when either index is negative.
	 */
	public void removeCurrentEntry() {
		int row = getMediaTable().getSelectedRow();
		if (row < 0)
			return;
		row = TableModelWrapperUtils.getActualRowAt(getMediaTable().getModel(), row);
		if (row < 0)
			return;
		medienTableModel.removeRow(row);
	}
	
	/**
	 * Applies the stored table preferences for "media_table", installs the header popup for
	 * auto-resize and column choice, and restores the pane states. It hides the read-check filter
	 * and the report button when the read-check option is off. Finally it loads the saved formats,
	 * which needs the column customizer created here.
	 */
	private void ComponentMedia_frameOpened() {
		// set default for MediaTable
		TablePreferences.setTablePreferences(getMediaTable(), 4, "media_table"); //$NON-NLS-1$
		
		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(getMediaTable());
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		
		mediaColumnChooserPopupMenuCustomizer = new MediaColumnChooserPopupMenuCustomizer(getMediaTable(), medienTableModel);
		installer.addTableHeaderPopupMenuCustomizer(mediaColumnChooserPopupMenuCustomizer);
		
		collapseFilterBoxes();
		
		// Read check filter box only visible if readCheck option is set
		if (!isReadCheckOption()) {
			getMediaPanel().getMediaFilterPanel().getTaskPaneReadCheck().setVisible(false);
			getToolBar().getReport().setVisible(false);
		}
		
		initSizeTypForSizeColumn();
	}
	
	/**
	 * @return the toolbar
	 */
	@Override
	public MediaToolBar getToolBar() {
		return getMediaPanel().getMediaToolBar();
	}
	
	/**
	 * Creates the panel on first use; this first happens in a field initializer, so it must not be
	 * reset afterwards.
	 */
	private MediaPanel getMediaPanel() {
		if (mediaPanel==null) {
			mediaPanel = new MediaPanel(this);
		}
		return mediaPanel;
	}
	
	private ToolTipTreeTable getMediaTable() {
		return getMediaPanel().getMedienTable();
	}
	

	private ObjectTableModel getLoaderTableModel() {
		return loaderTableModel;
	}
	
	private ObjectTableModel getPoolTableModel() {
		return poolTableModel;
	}
	
	private MediaFilter getFilterSet() {
		return filterSet;
	}

	private void setFilterSet(MediaFilter filterSet) {
		this.filterSet = filterSet;
	}
	
	
	
	/**
	 * Delegates to the media panel; called when the separate filter window closes.
	 */
	public void resetFilterPanelVE() {
		getMediaPanel().resetFilterPanelVE();
		
	}
	
	
	/**
	 * Builds a new TablePrinter for each page request and returns its page result.
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		TablePrinter tablePrinter = new TablePrinter(getMediaTable(), getName());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}
	
	/**
	 * Never returns null; before the first load it returns an empty list.
	 */
	private List<Media> getCurrLabels() {
		if (currLabels == null)
			currLabels = new ArrayList<Media>();
		return currLabels;
	}
	
	private void setCurrLabels(List<Media> results) {
		currLabels = results;
	}
	
	/**
	 * Asks the defaults for the current connection whether read checks are enabled; this decides
	 * whether the read-check filter and the report button are visible.
	 */
	private boolean isReadCheckOption() {
		return DefaultsAccess.getMediaReadCheckOption(getServerConnection());
	}
	
	/**
	 * Builds the data access for the current connection on first use after each connection change.
	 */
	private RMIDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RMIDataAccess(getServerConnection());
		}
		
		return dataAccess;
	}
	
	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Clearing the data access makes the next getDataAccess call bind to this connection.
	 */
	private void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}
	
	private void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
	
	/**
	 * Saves column preferences, the bounds of each filter pane and the collapsible pane, the date
	 * and size formats, the current filter and the docking layout under the names that
	 * doOpenActions and ComponentMedia_frameOpened read back.
	 */
	private void saveViewActionPerformed() {
		TablePreferences.saveTablePreferences(getMediaTable(), 4, "media_table");  //$NON-NLS-1$
		Placer.saveBounds(getMediaPanel().getMediaFilterPanel().getTaskPanePools());
		Placer.saveBounds(getMediaPanel().getMediaFilterPanel().getTaskPaneLoader());
		Placer.saveBounds(getMediaPanel().getMediaFilterPanel().getTaskPaneEOL());
		Placer.saveBounds(getMediaPanel().getMediaFilterPanel().getTaskPaneReadCheck());
		Placer.saveBounds(getMediaPanel().getCollapsiblePane());
		saveDateTypeDisplay();
		saveMediaPoolsFilterSet();
		// save docking layout
		DockingLayout layout = DockingController.getDockingDataByInternalComponentName("ComponentMedia");
		String layoutName = "media_table";
		String node = "ComponentMedia";
		DockingController.getProfilesManager().saveDockingDataOfView(layoutName, node, layout);
	}

	/**
	 * Stores the block size, backup-date and EOL formats from the column customizer as one
	 * SizeConverter string under "block", "sesamdate" and "eolformat"; initSizeTypForSizeColumn
	 * reads the same keys.
	 */
	private void saveDateTypeDisplay() {
		String node = "ComponentMedia";
		String key = LAST_SESAM_DATE_KEY;
		SizeConverter converter = new SizeConverter();
		String format = getTableColumnCustomizer().getBlockMenuItem();
		converter.addData("block", format);
		format = getTableColumnCustomizer().getSelectedSesamDateType();
		converter.addData("sesamdate", format);
		format = getTableColumnCustomizer().getSelectedEolDateType();
		converter.addData("eolformat", format);
		String value = converter.toString();
		
		DockingController.getProfilesManager().saveFormattings("media_table", node, value);
	}
	
	/**
	 * Reads the stored format string for the "media_table" profile and the "ComponentMedia" node.
	 */
	private String readSizeType() {
		LocalGuiSettings.get().getUser();
		String node = "ComponentMedia";
		String result = DockingController.getProfilesManager().getFormattings("media_table", node);
		return result;
	}
	
	private MediaColumnChooserPopupMenuCustomizer getTableColumnCustomizer() {
		return mediaColumnChooserPopupMenuCustomizer;
	}
	
	/**
	 * Restores the block size, backup-date and EOL formats into the column customizer from the
	 * stored string.
	 */
	private void initSizeTypForSizeColumn() {
		String format = readSizeType();
		SizeConverter converter = new SizeConverter(format);
		format = converter.getData("block");
		getTableColumnCustomizer().selectBlockMenuItem(format);
		format = converter.getData("sesamdate");
		getTableColumnCustomizer().setSelectedSesamDateType(format);
		format = converter.getData("eolformat");
		getTableColumnCustomizer().setSelectedEolDateType(format);
	}

	/**
	 * External refresh requests reload the table with the current filter.
	 */
	@Override
	public void updateTreeContent() {
		fillTable();
	}

	/**
	 * Nothing is saved here; cell edits are already written back one by one by
	 * medienTableModel_tableChanged.
	 */
	@Override
	public void saveTreeContent() {
	}

	/**
	 * Shared refresh listener for the selection tables and on/off boxes; every event it accepts
	 * leads to one fillTable call.
	 */
	class SymRefreshListeners implements ListSelectionListener,ActionListener,ItemListener{

		@Override
		public void valueChanged(ListSelectionEvent event) {
			// Skips events while a selection drag is still adjusting, so one selection change
			// causes one refill.
			if (!event.getValueIsAdjusting())
				fillTable();
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			fillTable();
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			// A checkbox toggle fires one item event, so switching a filter on or off refills
			// once.
			fillTable();
		}
		
	}
}
