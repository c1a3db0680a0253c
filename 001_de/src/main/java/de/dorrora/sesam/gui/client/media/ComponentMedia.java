/*
 * Shows media as rows of a dockable, sortable and printable table, loaded over the current server
 * connection through a data-access object and narrowed by four filter panes: pools, loaders,
 * end-of-life date and read check. Opening the dock runs doOpenActions, which restores table
 * preferences, installs listeners and calls Show_actionPerformed to pick the server, fill the
 * filter tables, reapply the stored filter set and load rows. Every reload goes through fillTable:
 * it clears the model, resets the cached server time, fetches the current labels, rebuilds the
 * filter set from the widgets and appends one row per returned medium. Edits to the
 * write-protection or user-comment column are sent back to the server by a table-model listener.
 * Saving the view stores the column layout, pane bounds, formats, filters and docking data.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.pane.CollapsiblePane;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MediaFrame;
import de.dorrora.sesam.gui.client.MediaNew;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.ReportsDialog;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.TablePrinter;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.MediaDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.dockable.DockingLayout;
import de.dorrora.sesam.gui.client.renderer.OnOffListCellRenderer;
import de.dorrora.sesam.gui.client.renderer.OnOffTableCellRenderer;
import de.dorrora.sesam.gui.client.renderer.StateCellRenderer;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.gui.client.status.TableTypeConstants.TableType;
import de.dorrora.sesam.gui.client.status.SizeConverter;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediaWithHwDrive;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.QuickTableFilterTF;
import de.dorrora.swing.table.ToolTipSortableTable;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyVetoException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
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
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Implements Printable so that a PrinterJob can hand each page to print, which delegates to a
 * TablePrinter over the media table.
 */
public class ComponentMedia extends DockableCenterPanel implements Printable {

	private static final long serialVersionUID = 4266460694072510216L;

	private Frame parent;
	/**
	 * Editor combo for the write-protection column; fillComboboxes fills it with "-" and "+" and
	 * installs it through sperrkzColumnCellEditor.
	 */
	private final JComboBox sperrkzCB = new JComboBox();
									

	/**
	 * Stays null until setServerConnection is called; fillTable returns without touching the table
	 * while it is null.
	 */
	private LocalDBConns     dbConnection;   
	
	/**
	 * SymTableModel to listen on modifications in the MediaTableModel
	 */		
	private final MedienTableModelListener medienTableModelListener = 	new MedienTableModelListener();
	
	private final String sTitle = LocalStrings.getString("ComponentMedia.Title_Media");

	/**
	 * Each row holds the values built by retrieveInfoData followed by the drive number, so the
	 * value order must match the column names from MediaViewColumns that the constructor sets.
	 */
	protected MediaTableModel medienTableModel = new MediaTableModel();

	/**
	 * Non-null only while the separate filter frame is open; Filter_actionPerformed uses it as the
	 * toggle state.
	 */
	private FilterFrame filterFrame = null;

	private final ImageIcon mediaIcon = SesamIconsFactory.getImageIcon("/images/media.gif");

	private final MediaViewColumns mediaViewColumns = new MediaViewColumns();
	/**
	 * Cached access object bound to the connection it was created with; setServerConnection clears
	 * it so the next getMediaDataAccess call builds one for the new connection.
	 */
	private MediaDataAccess  dataAccess = null;
	/**
	 * Must stay above the MEDIA_TABLE_PREF_NODE field: field initializers run in textual order,
	 * and that initializer calls getMediaTable, which creates the panel here through
	 * getMediaPanel. A null assignment running after it would discard that panel, and the
	 * constructor would then add a different one.
	 */
	private MediaPanel mediaPanel = null;
	/**
	 * Replaced as a whole by retrieveFilterFromGUI on every reload; the memo-filter buttons
	 * overwrite only their own part of the current instance.
	 */
	private FilterSet filterSet = new FilterSet();
	
	private final ObjectTableModel loaderTableModel = new ObjectTableModel();
	
	private final ObjectTableModel poolTableModel = new ObjectTableModel();
	private final SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
	
	/**
	 * Labels returned by getCurLabelsFromMedia. An end-of-life date that is not yet past gets the
	 * "a" mark when its label is in this list and "-" when it is not.
	 */
	private Vector<String> currLabels;
	
	/**
	 * Preference node name of the media table
	 */
	private final String MEDIA_TABLE_PREF_NODE = getMediaTable().getName() + "_" + Locale.getDefault();
	private final String SIZE_TYPE_KEY = "size_type";
	private final String LAST_SESAM_DATE_KEY = "eol_type";
	private final String EOL_TYPE_KEY = "locked_type";
	/**
	 * Cached server time used by isLater; null forces getActTimestamp to fetch it again. fillTable
	 * resets it so that all rows of one reload are compared against the same moment.
	 */
	private Timestamp actTimestamp = null;
	
	/**
	 * Delimiters that extract looks for around each stored list of filter values.
	 */
	private final String squaredBracketOpen = "[";
	private final String squaredBracketClose = "]";
	/**
	 * One shared instance, so that removeListeners can detach exactly the listener objects that
	 * initListeners attached.
	 */
	private final SymRefreshListeners symRefreshListener  = new SymRefreshListeners();
	
	/**
	 * Builds the panel and toolbar and wires buttons, mouse handling, column names, header
	 * filters, the quick-filter field and renderers. Data is loaded later, once a connection is
	 * set in doOpenActions.
	 */
	public ComponentMedia() {

                
		setName(LocalStrings.getString("ComponentMedia.Title_Media"));
		this.setLayout(new BorderLayout(0, 0));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setSize(620, 280);
		getToolBar().setFloatable(false);

		this.add("Center", getMediaPanel());
		getToolBar().getProperties().setDefaultCapable(false);
		// Stays disabled until Show_actionPerformed has set a connection and loaded the table, and
		// only then enables it.
		getToolBar().getProperties().setEnabled(false); // wird erst, wenn Verbindung da ist, freigegeben!

		getToolBar().setFont(	new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		getToolBar().getProperties().setFont(new Font(	SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

		getToolBar().getToggle().setVisible(false);		
		
		/**
		 * add ActionListener to all Buttons (toolbar and inside the panels)
		 */
		
		SymAction lSymAction = new SymAction();
		getToolBar().getShow().addActionListener(lSymAction);
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getNewMedia().addActionListener(lSymAction);
		getToolBar().getMigrate().addActionListener(lSymAction);
		getToolBar().getFilter().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getReport().addActionListener(lSymAction);
		getToolBar().getButtonSaveView().addActionListener(lSymAction);
		getMediaFilterPanel().getSelectableTablePools().getButtonMemFilter().addActionListener(lSymAction);
		getMediaFilterPanel().getSelectableTableLoader().getButtonMemFilter().addActionListener(lSymAction);
		getMediaFilterPanel().getPanelEolVE().getButtonMemFilter().addActionListener(lSymAction);
		getMediaFilterPanel().getPanelMediaCheckVE().getButtonMemFilter().addActionListener(lSymAction);
		
			
		SymMouse aSymMouse = new SymMouse();
		getMediaTable().addMouseListener(aSymMouse);
		// Column names are set before setupRenderers runs, which looks up the write-protection and
		// read-check columns by their index in MediaViewColumns.
		medienTableModel.setColumnIdentifiers(MediaViewColumns.getColumnNames());
		TableUtils2.addFilterToColumnHeaderOfTable(getMediaTable());
		QuickTableFilterTF field = TableUtils2.createQuickTableField(getMediaTable(), medienTableModel);
		getToolBar().add(Box.createRigidArea(new Dimension(15, 15)));
		getToolBar().add(field);
		
		setupRenderers();
		sperrkzCB.setRenderer(new OnOffListCellRenderer());
		
		
		/**
		 * For the Media Filter
		 */
		getPoolTableModel().setColumnIdentifiers(PoolColumns.getColumnNames());		
		// The pool and loader tables of the filter pane get their column names here; their rows
		// are filled on each Show_actionPerformed.
		getLoaderTableModel().setColumnIdentifiers(LoaderColumns.getColumnNames());

		
	} // end constructor

	/**
	 * Reloads only on SELECTED, so only switching the EOL filter off causes a reload; the
	 * DESELECTED event when another mode is chosen is ignored. The reload is posted with
	 * invokeLater so that it runs after the button group has settled.
	 */
	class EOLFilterOffItemListener implements ItemListener 
	{
		public void itemStateChanged(ItemEvent e) 
		{
			if (e.getStateChange() == ItemEvent.SELECTED) 
			{		
				SwingUtilities.invokeLater(new Runnable() 
				{	
					@Override
					public void run() {
						fillTable();
					}
				});
			}
		}
	}	
	
	/**
	 * Kept in a field so that removeEOLFilterListener can remove the same instance that
	 * setupEOLFilterListener added.
	 */
	EOLFilterOffItemListener eolFilterOffItemListener = new EOLFilterOffItemListener();

	/**
	 * Changing the free-since spinner also selects its radio button before reloading, so that
	 * retrieveEolFilter reads this spinner's mode rather than the mode that was selected before.
	 */
	class SpinnerFreeSinceListener implements ChangeListener 
	{
		public void stateChanged(ChangeEvent e)
		{
			SwingUtilities.invokeLater(new Runnable() 
	        {
				@Override
				public void run() 
				{
					PanelEolVE panelEolVE = getMediaPanel().getMediaFilterPanel().getPanelEolVE();
					panelEolVE.getRbFreeSince().setSelected(true);
					fillTable();									
				}
	        });
		}
	}	
	
	SpinnerFreeSinceListener spinnerFreeSinceListener = new SpinnerFreeSinceListener();
	
	/**
	 * Same as SpinnerFreeSinceListener, for the probably-free-in spinner and its radio button.
	 */
	class SpinnerProbablyFreeInListener implements ChangeListener 
	{
		public void stateChanged(ChangeEvent e)
		{
			SwingUtilities.invokeLater(new Runnable() 
	        {
				@Override
				public void run() 
				{
					PanelEolVE panelEolVE = getMediaPanel().getMediaFilterPanel().getPanelEolVE();
					panelEolVE.getRbProbablyFreeIn().setSelected(true);
					fillTable();									
				}
	        });
		}
	}	
	
	SpinnerProbablyFreeInListener spinnerProbablyFreeInListener = new SpinnerProbablyFreeInListener();


	/**
	 * Attaches the three EOL listener fields; it must be paired with removeEOLFilterListener so
	 * that no listener is registered twice.
	 */
	private void setupEOLFilterListener()
	{
		PanelEolVE panelEolVE = getMediaPanel().getMediaFilterPanel().getPanelEolVE();
		panelEolVE.getRbEOLFilterOff().addItemListener(eolFilterOffItemListener);
		panelEolVE.getSpinnerFreeSince().addChangeListener(spinnerFreeSinceListener);
		panelEolVE.getSpinnerProbablyFreeIn().addChangeListener(spinnerProbablyFreeInListener);
	}
	
	private void removeEOLFilterListener()
	{
		PanelEolVE panelEolVE = getMediaPanel().getMediaFilterPanel().getPanelEolVE();
		panelEolVE.getRbEOLFilterOff().removeItemListener(eolFilterOffItemListener);
		panelEolVE.getSpinnerFreeSince().removeChangeListener(spinnerFreeSinceListener);
		panelEolVE.getSpinnerProbablyFreeIn().removeChangeListener(spinnerProbablyFreeInListener);
	}
	
	/**
	 * String and Integer cells share one renderer class; the write-protection and read-check
	 * columns get their own renderers, looked up by column index.
	 */
	private void setupRenderers()
	{
		getMediaTable().setDefaultRenderer(String.class, new MedienTableCellRenderer());
		getMediaTable().setDefaultRenderer(Integer.class, new MedienTableCellRenderer());
		getMediaTable().getColumnModel().getColumn(mediaViewColumns.getWriteProtCol()).setCellRenderer(new OnOffTableCellRenderer());	
		getMediaTable().getColumnModel().getColumn(mediaViewColumns.getReadcheckStateCol()).setCellRenderer(new StateCellRenderer());
	}
	
	/**
	 * The frame becomes the owner of the dialogs opened from here; the no-argument constructor
	 * leaves it null.
	 */
	public ComponentMedia(Frame frame) {
		this();
		
		this.parent = frame;
	}

	/**
	 * Das Problem ist das, dass der Dialog modal ist, läuft der Buttongedruecktparameter 
	 * ins leere (buttongedrueckt:=buttongedrueckt) und besonders dumm, 
	 * kann dann mit geöffnetem Result MediaFrame das Filterergebnis mit
	 * dem Filter-Button zum zweiten Mal eingeblendet werden.
	 * Probleme mit AutoRefresh bei Placer werden mit
	 * Closelabel des Dialogs ebenfalls erschlagen.
	 * Noch besser ist es, alle Buttons bei offenem MediaFrame zu sperren.
	 */
	
	private void setButtons(boolean value)
	{
		// Turns six toolbar actions off or on around a dialog or frame opened from this panel.
		// Show, Migrate and Save View are not affected.
		getToolBar().getProperties().setEnabled(value);
		getToolBar().getNewMedia().setEnabled(value);
		getToolBar().getFilter().setEnabled(value);
		getToolBar().getHelp().setEnabled(value);
		getToolBar().getPrint().setEnabled(value);
		getToolBar().getReport().setEnabled(value);
	}
	
	
	/**
	 * The Show button calls fillTable directly, so it reloads with the current connection and does
	 * not pick the server again the way Show_actionPerformed does.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getShow())
				fillTable();
			else if (object == getToolBar().getProperties())
				Properties_actionPerformed(event);
			else if (object == getToolBar().getNewMedia())
				NewMedia_actionPerformed(event);
			else if (object == getToolBar().getMigrate())
				Migrate_actionPerformed(event);
			else if (object == getToolBar().getFilter())
				Filter_actionPerformed(event);
			else if (object == getToolBar().getHelp())
				Help_actionPerformed(event);
			else if (object == getToolBar().getPrint())
				Print_actionPerformed(event);
			else if (object == getToolBar().getReport())
				Report_actionPerformed(event);
			else if (object == getToolBar().getButtonSaveView())
				saveView_actionPerformed();
			else if (object == getMediaFilterPanel().getSelectableTablePools().getButtonMemFilter())
				PoolFilter_actionPerformed();
			else if (object == getMediaFilterPanel().getSelectableTableLoader().getButtonMemFilter())
				LoaderFilter_actionPerformed();
			else if(object == getMediaFilterPanel().getPanelEolVE().getButtonMemFilter())
				EOLFilter_actionPerformed();
			else if (object == getMediaFilterPanel().getPanelMediaCheckVE().getButtonMemFilter())
				MediaCheckFilter_actionPerformed();
		}
	}
	
	public MediaFilterPanel getMediaFilterPanel()
	{
		return getMediaPanel().getMediaFilterPanel();
	}
	
	/**
	 * Updates only the read-check part of filterSet; the next fillTable or filter save rebuilds
	 * the whole set from the widgets.
	 */
	private void MediaCheckFilter_actionPerformed()
	{
		Vector<String> readCheck = retrieveReadCheckFilter();
		filterSet.setReadCheck(readCheck);
	}
	
	private void EOLFilter_actionPerformed()
	{
		Vector<String> eol = retrieveEolFilter();
		filterSet.setEol(eol);
	}
	
	private void LoaderFilter_actionPerformed()
	{
		Vector<String> loader = retrieveLoaderFilter();
		filterSet.setLoader(loader);
	}

	private void PoolFilter_actionPerformed()
	{
		Vector<String> pools = retrievePoolsFilter();
		filterSet.setPools(pools);
	}
	
	/**
	 * Listeners are removed first, so that filling the filter tables and restoring stored
	 * selections below does not start a reload for each change; they are added again at the end.
	 * The title becomes the plain title in no-master mode, or else the title, a localized server
	 * prefix, the server name and a closing "]".
	 */
	private void Show_actionPerformed(java.awt.event.ActionEvent event) {

		getMediaTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		removeListeners();
                
		
		// Im Nicht-Muli-Server-Modus ist immer der Master ausgewählt!				
		if (ServerConnectionManager.isNoMasterMode()) {			
			setServerConnection(ServerConnectionManager.getMasterConnection());
		}
		else {
			String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
			setServerConnection(ServerConnectionManager.getConnection(serverName));
		}
		
		// In no-master mode the master connection was chosen above; otherwise the name selected in
		// the server combo box decides the connection, and it is appended to the title.
		if (ServerConnectionManager.isNoMasterMode()) {
			setName(sTitle);
		} else {
			setName(sTitle + LocalStrings.getString("ComponentMedia.Title_Server_") + dbConnection.getServerName() + "]");
		}
		
		
		// Update the title of the dockable		
		CenterArea.getInstance().getDocument("ComponentMedia").setTitle(getTitle());		

		// Order matters: the filter tables must be filled before setUsersMediaPoolsFilterSet can
		// select stored rows in them, and the rows are loaded only after that so they use the
		// restored filters.
		fillFilterBoxes();
		setUsersMediaPoolsFilterSet();
		fillTable();

		// Any exception from enabling the button is ignored, so the listeners are still added
		// again and the cursor is still reset.
		try 
		{
			getToolBar().getProperties().setEnabled(true);
		} catch (Exception e) {
		} // End try

		initListeners();		
		getMediaTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));		
	} 

	/**
	 * Uses the selected view row against the table's sortable model to read the label, so it works
	 * with the sorting shown on screen. An empty label shows an information dialog instead of
	 * opening the media frame.
	 */
	private void Properties_actionPerformed(java.awt.event.ActionEvent event) {
		int selectedRow = 0; // Reihe in der Anzeige
 		selectedRow = getMediaTable().getSelectedRow();
		if (selectedRow > -1) 
		{
			getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			setButtons(false);
			// Hole Label der Kasette
			String iteName = ((String) ((ISortableTableModel) getMediaTable().getModel()).getValueAt(selectedRow, mediaViewColumns.getLabelCol()));
			if (iteName != null && !iteName.equals("")) 
			{
				MediaFrame mediaDlg = new MediaFrame(parent, iteName, this, dbConnection);
				mediaDlg.setVisible(true);
			} 
			else 
			{
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentMedia.Dialog_No_media_selected"), LocalStrings.getString("ComponentMedia.Dialog_Media"), JXOptionPane.INFORMATION_MESSAGE);
			} // End if
			getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setButtons(true);
		}
	} // end Properties_actionPerformed

	/**
	 * Opens a modal schedule dialog of type MIGRATE_MEDIA with the selected label as the item ID.
	 * Exceptions from building or showing the dialog are only logged as warnings, and the buttons
	 * are enabled again in both cases.
	 */
	private void Migrate_actionPerformed(java.awt.event.ActionEvent event) {
		int selectedRow = 0; // Reihe in der Anzeige
		selectedRow = getMediaTable().getSelectedRow();
		if (selectedRow > -1) 
		{
			getToolBar().getMigrate().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			setButtons(false);
			// Hole Label der Kasette
			String mediaLabel = ((String) getMediaTable().getModel().getValueAt(selectedRow, mediaViewColumns.getLabelCol()));
			if (mediaLabel != null && !mediaLabel.equals("")) {
				String sTitle = "Migrate Media " + mediaLabel;
				ScheduleDialogTypes dialogType = ScheduleDialogTypes.MIGRATE_MEDIA;
				String selectedIconName = null;
				String selectedItemName = null;
				String selectedID = mediaLabel;
				TabTree panel = null;
				try 
				{
					ScheduleDialog dlg = new de.dorrora.sesam.gui.client.schedule.ScheduleDialog(	parent, sTitle, dialogType, null, selectedIconName, selectedItemName, null, selectedID, dbConnection, false, false);
					dlg.setModal(true);
					dlg.setVisible(true);
				} 
				catch (Exception ex) 
				{
					sesamLogger.warn("Migrate_actionPerformed Exception: " + ex.getMessage());
				} // End try
			}  
			else 
			{
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentMedia.Dialog_No_media_selected"), LocalStrings.getString("ComponentMedia.Dialog_Media"), JXOptionPane.INFORMATION_MESSAGE);
			} 

			getToolBar().getMigrate().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setButtons(true);
		}
	}

	/**
	 * The buttons are enabled again as soon as setVisible returns.
	 */
	private void NewMedia_actionPerformed(java.awt.event.ActionEvent event) {
		setButtons(false);
		getToolBar().getNewMedia().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		MediaNew mediaNewDlg = new MediaNew(parent, this, dbConnection);
		mediaNewDlg.setVisible(true);
		getToolBar().getNewMedia().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);

	} 

	private void Filter_actionPerformed(java.awt.event.ActionEvent event) {
		Filter_actionPerformed();
	}

	/**
	 * The preference value "1" makes the Filter button toggle a separate filter frame: it opens
	 * the frame when none is open, and closes it and resets the filter panel when one is open.
	 * With any other value, a frame that is still open is closed and the panel is reset.
	 */
	void Filter_actionPerformed() {
		setButtons(false);
		getToolBar().getFilter().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String result = getMediaDataAccess().getPreferenceValue(MEDIA_TABLE_PREF_NODE, "filter_in_separate_frame", "sesam");
		if (result != null && "1".equals(result)) {
			if (filterFrame == null) 
			{
				filterFrame = new FilterFrame(parent, this, dbConnection);
				filterFrame.setVisible(true);
			} 
			else 
			{
				filterFrame.dispose();
				filterFrame = null;
				resetFilterPanelVE();
			}
		} 
		else 
		{
			if (filterFrame != null) 
			{
				filterFrame.dispose();
				filterFrame = null;
				resetFilterPanelVE();
			}
		}

		getToolBar().getFilter().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Opens the help browser, using this class to find the page.
	 */
	private void Help_actionPerformed(java.awt.event.ActionEvent event) {

		ProgramExecuter.startBrowser(this.getClass());
	}

	/**
	 * A cancelled print dialog skips printing, and a PrinterException during printing is ignored;
	 * either way the cursor is reset.
	 */
	private void Print_actionPerformed(java.awt.event.ActionEvent event) {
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

	private void Report_actionPerformed(java.awt.event.ActionEvent event) {
		getToolBar().getReport().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		ReportsDialog dialog = new ReportsDialog(parent);
		dialog.setVisible(true);

		getToolBar().getReport().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Runs when the dock opens. It restores table preferences and pane states, installs the editor
	 * combo and the pools select-none action, and then loads everything through
	 * Show_actionPerformed. After that it applies the stored docking layout and the toolbar text
	 * settings.
	 */
	@Override
	public void doOpenActions(final DockableBarDockableHolderPanel component) 
	{
		ComponentMedia_frameOpened();		
		fillComboboxes();
		replacePoolTableActionListener();
		initListeners();		
		Show_actionPerformed(null);	
		
		String layoutName = "media_table";
		String node	= "ComponentMedia";
		DockingLayout dockingLayout = DockingController.getProfilesManager().getViewData(layoutName, node);
		DockingController.setDockingDataByInternalComponentName("ComponentMedia", dockingLayout);		
		
		initShowToolbarButtonText(getClass().getSimpleName());	
		
	// Wenn es OnlyIcon hat, keine Button Texte anzeigen.	
		(getToolBar()).showButtonText(!Globals.gbOnlyIconViewOnButtons);		
	}
	
	/**
	 * SymRefreshListener wird benötigt,
	 * da die Tabellen der rechten SplitPane
	 * mit Leben gefüllt werden müssen.
	 */
	private void initListeners()
	{
		// Swing listener lists accept the same listener twice, so each call must be paired with
		// removeListeners; otherwise each copy would start its own reload.
		getMediaPanel().getMediaFilterPanel().getSelectableTablePools().getTable().getSelectionModel().addListSelectionListener(symRefreshListener);
		getMediaPanel().getMediaFilterPanel().getSelectableTableLoader().getTable().getSelectionModel().addListSelectionListener(symRefreshListener);
		getMediaPanel().getMediaFilterPanel().getSelectableTablePools().getCheckBoxOnOff().addItemListener(symRefreshListener);
		getMediaPanel().getMediaFilterPanel().getSelectableTableLoader().getCheckBoxOnOff().addItemListener(symRefreshListener);
		setupEOLFilterListener();
		
		medienTableModel.addTableModelListener(medienTableModelListener);
	}
	private void removeListeners()
	{
		getMediaPanel().getMediaFilterPanel().getSelectableTablePools().getTable().getSelectionModel().removeListSelectionListener(symRefreshListener);
		getMediaPanel().getMediaFilterPanel().getSelectableTableLoader().getTable().getSelectionModel().removeListSelectionListener(symRefreshListener);		
		getMediaPanel().getMediaFilterPanel().getSelectableTablePools().getCheckBoxOnOff().removeItemListener(symRefreshListener);
		getMediaPanel().getMediaFilterPanel().getSelectableTableLoader().getCheckBoxOnOff().removeItemListener(symRefreshListener);
		removeEOLFilterListener();
		
		medienTableModel.removeTableModelListener(medienTableModelListener);
	}
	/**
	 * Replaces everything the pools select-none button did with selecting only the first pool row.
	 * On an empty pools table setRowSelectionInterval throws IllegalArgumentException.
	 */
	private void replacePoolTableActionListener(){
		/*
		 * entferne vorhandene ActionListeners ...
		 */
		ActionListener[] listeners = getPoolsButtonSelectNone().getActionListeners();
		for (ActionListener listener : listeners) {
			getPoolsButtonSelectNone().removeActionListener(listener);
		}
		
		getPoolsButtonSelectNone().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{								
				ToolTipSortableTable t = getPoolsTable();  				
				t.setRowSelectionInterval(0, 0);
			} 
		});		
	}

	/**
	 * Asks the server for its current date-time string; if parsing fails it returns null, and
	 * initPanelEolVE then leaves the date pickers unchanged.
	 */
	private Date getActDate(String serverName) {
		TimeService fdate = (TimeService) new CajoTimeAccess(dbConnection);
		String dateString = fdate.currentDateTime();
		Date date = null;
		try {
			date = DateUtils.varStrToDate(dateString);
		} catch (ParseException e) {
		}
		return date;

	}

	
	/** 
	 * @param ts actTimestamp
	 */
	private void setActTimestamp(Timestamp ts) {
		this.actTimestamp = ts;
	}		
	
	/** 
	 * @param serverName
	 * @return sinnvoller TimeStamp f. Vergleich. 
	 *  
	 */
	private Timestamp getActTimestamp(String serverName) 
	{
		// Fetches the server time once and caches it with nanoseconds set to zero. Any exception
		// falls back to the local clock, so the result is never null.
		if (actTimestamp == null) 
		{
			int iNano = 0;
			try 
			{
				TimeService fdate = (TimeService) new CajoTimeAccess(dbConnection);
				GregorianCalendar g = fdate.currentGregorianCalendar();
				Date date = g.getTime();
				actTimestamp = new Timestamp(date.getTime());
				actTimestamp.setNanos(iNano);

			} catch (Exception e) {
				Calendar cal = Calendar.getInstance();
				Date date = cal.getTime();
				actTimestamp = new Timestamp(date.getTime());
				actTimestamp.setNanos(iNano);
			}
		}
		return actTimestamp;
	}
	/**
	 * 
	 * @param ts
	 * @return true, wenn ts = actTimestamp oder ts später als actTimestamp
	 */
	private boolean isLater(Timestamp ts) {

		// Compares calendar day, month and year first, so an EOL at 08:00 on the server's current
		// day counts as later even when the cached time is 15:00. Only other days are decided by
		// Timestamp.after.
		String serverName = (String) ServerConnectionManager.getServerCBModel()
				.getSelectedItem();
		Timestamp now = getActTimestamp(serverName);
		if (ts.getDate() == now.getDate() && ts.getMonth() == now.getMonth()
				&& ts.getYear() == now.getYear())
			return true;
		else
			return ts.after(now);
	}

	private void fillCurLabelsViaCajo() 
	{
		// The stored vector is replaced on each call; getCurrLabels turns a null result into an
		// empty vector.
		Vector v = getMediaDataAccess().getCurLabelsFromMedia();		
		setCurrLabels(v);
	}

	
	private void fillTableViaCajo()
	{
		// A null result leaves the cleared table empty; otherwise each medium becomes one row with
		// its drive number appended as the last value.
		MediaWithHwDrive[] infos = getMediaDataAccess().retrieveMediaWithDrive(getFilterSet());
		if (infos != null) {
		
		for (MediaWithHwDrive info : infos) 
		{
			Vector data = retrieveInfoData(info.getMedia());
			String hwDriveNum = info.getHwDrive().getDriveNum();
			data.add(hwDriveNum);
			medienTableModel.addRow(data);
		}
		}
	}


		
	/**
	 * 
	 * @param info
	 *                      media
	 * @return Vector mit den Daten 
	 */
	private Vector retrieveInfoData(Media info) 
	{
		// Builds the row values in column order: label, barcode, lock flag, backup date, EOL cell,
		// fill level, loader, slot, media type, comment, pool, location, read-check state,
		// read-check message and user comment. Missing text becomes an empty string, and the
		// caller appends the drive number.
		Vector data = new Vector(); 
		data.add(info.getLabel());
		data.add(convertBarcode(info.getBarcode()));
		data.add(convertSperrkz(info.getLocked()));

		Date d;
		if (info.getSesamDate() == null
				|| info.getSesamDate().length() == 0)
			d = null;
		else
			d = DateUtils.timeStampStrToDate(info.getSesamDate());
		data.add(d);

		data.add(convertEol(info));

		Double gefuellt;

		// A fill level that cannot be parsed shows as 0.0, while a null value keeps the cell
		// empty.
		if (info.getFilled() == null)
			data.add(null);
		else {			
			try {
				gefuellt = null;
				gefuellt = Double.parseDouble(info.getFilled());				
				data.add(gefuellt);
			} catch (NumberFormatException e) {
				data.add(new Double(0));
			} catch (NullPointerException e) {						
				data.add(new Double(0));
			}
		}

		// parseInt returns -1 for null and for text that is not a number, and -1 is shown as an
		// empty cell, so a literal "-1" also shows empty.
		Integer num = parseInt(info.getLoader());
		if (num.intValue() == -1)
			data.add(null);
		else
			data.add(num);

		num = parseInt(info.getSlot());
		if (num.intValue() == -1)
			data.add(null);
		else
			data.add(num);

		String kasstyp = info.getMediaType();
		if (kasstyp == null || kasstyp.length()== 0) kasstyp = "";
		data.add(kasstyp);

		String kommentar = info.getComment();
		if (kommentar == null || kommentar.length()== 0) kommentar = "";
		data.add(kommentar);

		String pool = info.getPool();
		if (pool == null || pool.length()== 0) pool = "";
		data.add(pool);
		
		String location = info.getLocation();
		if (location == null || location.length()== 0) location = "";
		data.add(location);
		
		String readcheckState = info.getReadcheckState();
		if (readcheckState == null || readcheckState.length() == 0) readcheckState = "";
		data.add(readcheckState);
		
		String readcheckMsg = info.getReadcheckMsg();
		if (readcheckMsg == null || readcheckMsg.length() == 0)	readcheckMsg = "";
		data.add(readcheckMsg);

		String userComment = info.getUserComment();
		if (userComment == null || userComment.length() == 0)
			userComment = "";
		data.add(userComment);
		return data;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null as well, so every unparsable input
	 * ends up as -1.
	 */
	private Integer parseInt(String s) {
		int i = -1;
		try {
			i = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}

		return new Integer(i);
	}

	/**
	 * An EOL string that is null or shorter than 16 characters gives no cell value, or an "i" cell
	 * when the init flag starts with 'y'. Longer values carry the date and get "a" when not yet
	 * past and the label is current, "-" when not past and not current, "+" when past, or "i" when
	 * past with the init flag set.
	 */
	private Object convertEol(Media info) {
		Date d = DateUtils.timeStampStrToDate(info.getEol());
	
		EolDate eolModel = null;
		if (info.getEol() == null || info.getEol().length() <16) {
			if (info.getInitFlag() != null && info.getInitFlag().length() > 0
					&& info.getInitFlag().charAt(0) == 'y')
			{
				eolModel = new EolDate();
				eolModel.setAnim("i");
			}
			
		} else {

			eolModel = new EolDate(d.getTime());
			Timestamp EOL = TimeUtils.makeTimestamp(info.getEol());

			if (isLater(EOL)) {
				if (getCurrLabels().contains(info.getLabel())) {
					eolModel.setAnim("a");
				} else {
					eolModel.setAnim("-");
				}
			}

			else
			{
				if (info.getInitFlag() == null || info.getInitFlag().length()<= 0
						|| info.getInitFlag().charAt(0) != 'y') {
					eolModel.setAnim("+");
				}
				else
					eolModel.setAnim("i");

			
			}
			
		}
		return eolModel;
	}

	/**
	 * A null lock flag shows as "???" so the cell is never empty.
	 */
	private Object convertSperrkz(String sperrkz) {
		
		if(sperrkz == null )
		{
			return "???";
		}
		else
		{
			return sperrkz;
		}		
	}

	private Object convertBarcode(String barcode) {
		if (barcode == null)
			return LocalStrings.getString("ComponentMedia.ObjectTableModel_No");
		else
			return barcode;
	}

	/**
	 * Order matters: resetting the timestamp and fetching the current labels must come before the
	 * rows, because convertEol uses both; the filter set must be rebuilt before fillTableViaCajo
	 * sends it.
	 */
	private void fillTable() 
	{
		if (getServerConnection() == null)
			return;
		medienTableModel.clear();

		setActTimestamp(null);
		fillCurLabelsViaCajo();
		retrieveFilterFromGUI();
		fillTableViaCajo();

	}

	/**
	 * The local filterSet shadows the field; setFilterSet replaces the field with this fresh
	 * instance, so earlier memo-filter updates are not kept.
	 */
	private void retrieveFilterFromGUI()
	{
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
	 * Returns null when the pool filter is switched off, but an empty vector when it is on and no
	 * row is selected; these are different values in the filter set.
	 */
	private Vector<String> retrievePoolsFilter() 
	{
		boolean filterIsOn = getPoolsCheckBoxOnOff().isSelected(); 
		if (!filterIsOn) {
			return null;
		}

		Vector<String> v = new Vector<String>();
		ToolTipSortableTable t = getPoolsTable();  				
		int[] rows = t.getSelectedRows();
		for (int row : rows) {
			String s = (String) t.getModel().getValueAt(row, PoolColumns.getNameCol());
			v.add(s);
		}

		return v;
	}

	/**
	 * Same as retrievePoolsFilter, using the loader number column: null when off, empty when on
	 * with no selection.
	 */
	private Vector<String> retrieveLoaderFilter() 
	{		
		boolean filterIsOn = getLoaderCheckBoxOnOff().isSelected();
		if (!filterIsOn)
		{
			return null;
		}

		Vector<String> v = new Vector<String>();

		ToolTipSortableTable t = getLoaderTable();  				
		int[] rows = t.getSelectedRows();
		for (int row : rows) {
			String s = (String) t.getModel().getValueAt(row, LoaderColumns.getLoaderNumCol());
			v.add(s);
		}
				
		return v;
	}

	/**
	 * Returns an empty vector when the EOL filter is off. Otherwise it holds a mode tag followed
	 * by a date string; absolute modes leave out the date when the picker is empty.
	 */
	private Vector<String> retrieveEolFilter()
	{
		Vector<String> v = new Vector<String>();
		PanelEolVE panelEol = getPanelEolVE();
		if (panelEol.getRbEOLFilterOff().isSelected()) {
			return v;
		}

		
		if (panelEol.getRbProbablyFreeAt().isSelected()) {
			v.add("probablyFreeAt");
			Date date = panelEol.getPickerProbablyFreeAt().getDate();
			if (date != null) {
				String dateString = DateUtils.dateToTableFormat(date);
				v.add(dateString);
			}

		}

		else if (panelEol.getRbLockedUntil().isSelected()) {
			v.add("lockedUntil");
			Date date = panelEol.getPickerLockedUntil().getDate();
			if (date != null) {
				String dateString = DateUtils.dateToTableFormat(date);
				v.add(dateString);
			}

		}

		else {
			// For relative modes the spinner's day count is added to the server's current date,
			// and the time is then set to midnight. For example, probably-free-in with 7 gives the
			// tag and the date seven days after today at 00:00. If neither relative button is
			// selected, no tag is added and only today's date is sent.
			int amount = 0;
			if (panelEol.getRbProbablyFreeIn().isSelected()) {
				v.add("probablyFreeIn");
				JSpinner spinner = panelEol.getSpinnerProbablyFreeIn();
				Integer numberVal = (Integer) spinner.getValue();
				amount = numberVal.intValue();
			}

			if (panelEol.getRbFreeSince().isSelected()) {
				v.add("freeSince");
				JSpinner spinner = panelEol.getSpinnerFreeSince();
				Integer numberVal = (Integer) spinner.getValue();
				amount = numberVal.intValue();
			}

			TimeService fdate = (TimeService) new CajoTimeAccess(getServerConnection());
			GregorianCalendar gregorianCalendar = fdate.currentGregorianCalendar();
			gregorianCalendar.add(Calendar.DAY_OF_MONTH, amount);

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
	 * Returns an empty vector when the check filter is off. Otherwise it holds one letter for each
	 * ticked box in a fixed order, always followed by "-", so with no box ticked the vector still
	 * holds that single element.
	 */
	private Vector<String> retrieveReadCheckFilter() {
		
		Vector<String> v = new Vector<String>();
		PanelMediaCheckVE panel = getPanelMediaCheckVE();
		if (panel.getRbCheckFilterOff().isSelected()) {
			return v;
		}

		if (panel.getCbCheckNotDesired().isSelected()) {
			v.add("n");
		}
		if (panel.getCbDeadlineNotReached().isSelected()) {
			v.add("u");
		}
		if (panel.getCbCheckSuccessful().isSelected()) {
			v.add("o");
		}
		if (panel.getCbCheckActive().isSelected()) {
			v.add("a");
		}
		if (panel.getCbCheckNecessary().isSelected()) {
			v.add("t");
		}
		if (panel.getCbCheckOverdue().isSelected()) {
			v.add("p");
		}
		if (panel.getCbMediaWasNotAccessible().isSelected()) {
			v.add("l");
		}
		if (panel.getCbMediaWasNotReadable().isSelected()) {
			v.add("f");
		}
		v.add("-");

		return v;
	}

	/**
	 * Cell editor for the write protection column of the media table.
	 */

	DefaultCellEditor sperrkzColumnCellEditor = new DefaultCellEditor(sperrkzCB);
	/**
	 * Created in ComponentMedia_frameOpened; initSizeTypForSizeColumn and saveDateTypeDisplay both
	 * need it to exist.
	 */
	private MediaColumnChooserPopupMenuCustomizer mediaColumnChooserPopupMenuCustomizer;
	
	/**
	 * One click starts the editor, which offers only "-" and "+" and no free text; edits then
	 * reach the server through medienTableModel_tableChanged.
	 */
	private void fillComboboxes() 
	{						
		sperrkzCB.addItem("-");
		sperrkzCB.addItem("+");
//	Für die Editierbarkeit des writeProtCol			
		sperrkzColumnCellEditor.setClickCountToStart(1);
		TableColumnModel columnModel = getMediaTable().getColumnModel();
		TableColumn col = columnModel.getColumn(mediaViewColumns.getWriteProtCol());

		col.setCellEditor(sperrkzColumnCellEditor);	
		
		sperrkzCB.setMaximumRowCount(2);
		sperrkzCB.setEditable(false);
	}

	/**
	 * Restores the stored collapsed state of the four filter panes. A veto from any pane stops the
	 * panes after it from being restored, and the exception goes to the exception handler.
	 */
	private void collapseFilterBoxes() 
	{
		boolean collapsed = true;
		CollapsiblePane pane = getMediaPanel().getMediaFilterPanel().getTaskPanePools();
		collapsed = Placer.getPaneCollapsed(pane);
		try 
		{
			pane.setCollapsed(collapsed);
			// Restore paneLoader
			pane = getMediaPanel().getMediaFilterPanel().getTaskPaneLoader();
			collapsed = Placer.getPaneCollapsed(pane);
			pane.setCollapsed(collapsed);
			// Restore paneEOL
			pane = getMediaPanel().getMediaFilterPanel().getTaskPaneEOL();
			collapsed = Placer.getPaneCollapsed(pane);
			pane.setCollapsed(collapsed);
			// Restore paneReadCheck
			pane = getMediaPanel().getMediaFilterPanel().getTaskPaneReadCheck();
			collapsed = Placer.getPaneCollapsed(pane);
			pane.setCollapsed(collapsed);
		} 
		catch (PropertyVetoException e) 
		{
			ExceptionHandler.handleException(e);
		}
	}

	/**
	 * The pool ID stays in column 0 of the model but is hidden by setting its width to zero;
	 * filtering uses the name column instead.
	 */
	private void fillFilterBoxes()
	{
		fillSelectableTablePools();
		/*
		 * Hier wird die Spalte 0 mit PoolID ausgeblendet.
		 */
		ToolTipSortableTable t = getPoolsTable();
		TableColumn col0 = t.getColumnModel().getColumn(0);
		col0.setMinWidth(0);
		col0.setPreferredWidth(0);
		col0.setMaxWidth(0);
		
		fillSelectableTableLoaders();
		initPanelEolVE();
	}
	
	/**
	 * Both date pickers start at the server's current date; if that cannot be read, they keep
	 * their values.
	 */
	private void initPanelEolVE()
	{
		String serverName = (String) ServerConnectionManager.getServerCBModel()
				.getSelectedItem();
		Date date = getActDate(serverName);
		if (date != null) {
			getPanelEolVE().getPickerProbablyFreeAt().setDate(date);
			getPanelEolVE().getPickerLockedUntil().setDate(date);
		}
	}
	
	/**
	 * Reads the filter string saved by saveMediaPoolsFilterSet under the same profile and
	 * preference node.
	 */
	private String getMediaPoolsFilterSet()
	{
		String profileName = "media_table";
		String prefNode = MEDIA_TABLE_PREF_NODE;
		String result =DockingController.getProfilesManager().getStoredFilterSet(profileName, prefNode);
		
		return result;
	}
	
	private void saveMediaPoolsFilterSet()
	{
		// Rebuilds the filter set from the widgets first, so the stored string matches what is
		// shown; it is saved as FilterSet.toString and read back by extract.
		retrieveFilterFromGUI();
		String profileName = "media_table";
		String prefNode = MEDIA_TABLE_PREF_NODE;
		String prefValue = getFilterSet().toString();  
		DockingController.getProfilesManager().saveFilterSet(profileName, prefNode, prefValue);
	}
	
	/**
	 * Only categories with stored entries are applied; empty ones leave their widgets as they are.
	 * It runs while Show_actionPerformed has the listeners detached, so the restored selections do
	 * not start reloads.
	 */
	private void setUsersMediaPoolsFilterSet() 
	{
		String result = getMediaPoolsFilterSet();		
		if (result == null || result.isEmpty()) 
		{
			return;
		}
		Vector<String> vPools = extract("pools", result);
		Vector<String> vLoader = extract("loader", result);
		Vector<String> vEol = extract("eol", result);
		Vector<String> vReadCheck = extract("readCheck", result);
				
		if( vPools.size() > 0 ) {
			interpretPoolsVector(vPools);
		}

		if (vLoader.size() > 0)	{
			interpretLoaderVector(vLoader);
		}

		if (vEol.size() > 0) {
			interpretEolVector(vEol);
		}
		
		if (vReadCheck.size() > 0) {
			interpretReadCheckVector(vReadCheck);
		}	
		
	}

	/**
	 * Ticks each checkbox whose letter is in the vector and never unticks any; the trailing "-"
	 * written by retrieveReadCheckFilter matches no box.
	 */
	private void interpretReadCheckVector(Vector readCheck) {
		PanelMediaCheckVE panel = getPanelMediaCheckVE();
		for (int i=0; i<readCheck.size(); i++ ) {
			if ("n".equals(readCheck.elementAt(i))) {
				panel.getCbCheckNotDesired().setSelected(true);
			}
			if ("u".equals(readCheck.elementAt(i))) {
				panel.getCbDeadlineNotReached().setSelected(true);
			}
			if ("o".equals(readCheck.elementAt(i))) {
				panel.getCbCheckSuccessful().setSelected(true);
			}
			if ("a".equals(readCheck.elementAt(i))) {
				panel.getCbCheckActive().setSelected(true);
			}
			if ("t".equals(readCheck.elementAt(i))) {
				panel.getCbCheckNecessary().setSelected(true);
			}
			if ("p".equals(readCheck.elementAt(i))) {
				panel.getCbCheckOverdue().setSelected(true);
			}
			if ("l".equals(readCheck.elementAt(i))) {
				panel.getCbMediaWasNotAccessible().setSelected(true);
			}
			if ("f".equals(readCheck.elementAt(i))) {
				panel.getCbMediaWasNotReadable().setSelected(true);
			}
		}
		
	}

	/**
	 * Expects a type tag, usually followed by a value. For the relative modes the value is
	 * parsed as a day count; if it does not parse, the spinner keeps its current value. An unknown
	 * type switches the EOL filter off.
	 */
	private void interpretEolVector(Vector<String> vEol) {
		// Absolute modes need an exact tag match, relative modes only need the tag to start with
		// it. For example, ["freeSince", "3"] selects the free-since button and sets its spinner
		// to 3.
		String type = vEol.elementAt(0);
		String dateString = vEol.size() > 1 ? vEol.elementAt(1) : null;
		Date date = null;
		PanelEolVE panel = getPanelEolVE();

		if ("probablyFreeAt".equals(type)) {
			panel.getRbProbablyFreeAt().setSelected(true);
			date = DateUtils.timeStampStrToDate(dateString);
			panel.getPickerProbablyFreeAt().setDate(date);

		} else if ("lockedUntil".equals(type)) {
			panel.getRbLockedUntil().setSelected(true);

			date = DateUtils.timeStampStrToDate(dateString);
			panel.getPickerLockedUntil().setDate(date);

		} else {

			if (type.startsWith("probablyFreeIn")) {
				panel.getRbProbablyFreeIn().setSelected(true);
				JSpinner spinner = panel.getSpinnerProbablyFreeIn();
				try {
					int numberInt = Integer.parseInt(dateString);
					Integer numberVal = new Integer(numberInt);
					spinner.setValue(numberVal);
				} catch (NumberFormatException e) {
				}
				
			}
			else if (type.startsWith("freeSince")) {
				panel.getRbFreeSince().setSelected(true);
				JSpinner spinner = panel.getSpinnerFreeSince();
				try {
					int numberInt = Integer.parseInt(dateString);
					Integer numberVal = new Integer(numberInt);
					spinner.setValue(numberVal);
				} catch (Exception e) {
				}
			} 
			else {
				panel.getRbEOLFilterOff().setSelected(true);
			}
			
		}
	}

	/**
	 * Switches the loader filter on, then selects each stored loader number found in the table.
	 */
	private void interpretLoaderVector(Vector vLoader) {
		getLoaderCheckBoxOnOff().setSelected(true);		
		selectInTable(getLoaderTable(), vLoader, LoaderColumns.getLoaderNumCol());
	}

	private void interpretPoolsVector(Vector vPools) {	
		getPoolsCheckBoxOnOff().setSelected(true);		
		selectInTable(getPoolsTable(), vPools, PoolColumns.getNameCol()); 
	}  
	/**
	 * Selects the rows of the table whose value in the given column is contained in v.
	 * @param t
	 * @param v
	 * @param col
	 */
	private void selectInTable(SortableTable t, Vector v, int col) {		
		// Adds to the current selection and never clears it. Each stored value is compared with
		// every row, so duplicate values select the same row again without harm.
		for (int i = 0; i<v.size(); i++) {
			String str = (String) v.elementAt(i);
      
			int rows = t.getRowCount();
			for( int j = 0; j<rows; j++ ) {
				String s = (String) t.getModel().getValueAt(j, col);
				if( s.equals(str)) {
					t.addRowSelectionInterval(j,j);
				}
			}
		}
	}  // End selectInTable

	/**
	 * Skips the id and one separator character, then expects "["; for "pools" and text containing
	 * pools=[A, B] it returns [A, B]. If the id is missing, indexOf gives -1, parsing starts at
	 * offset id.length(), and the result is empty unless that spot starts with "[".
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
	 * StringTokenizer skips empty tokens, so ",," adds nothing, and each token is trimmed.
	 */
	private Vector<String> strToVector(String items) {
		Vector<String> v = new Vector<String>();
		StringTokenizer st = new StringTokenizer(items, ",");
		try {
			while (st.hasMoreTokens()) {
				String token = (String) st.nextToken();
				v.add(token.trim());
			}
		} catch (NoSuchElementException e) {
		}
		return v;
	}

	/**
	 * Only active pools are listed. The model is cleared even when the server returns null, so the
	 * pool table then ends up empty.
	 */
	private void fillSelectableTablePools() {		
		boolean excludeInactivePools = true;
		MediaPool[] allInfos = getAllPools(excludeInactivePools);

		ToolTipSortableTable t = getPoolsTable(); 		

		getPoolTableModel().clear();
		if (allInfos != null) 
		{
			for (MediaPool pool : allInfos) 
			{
				Vector<String> data = new Vector<String>();
				data.addElement(pool.getPoolId()); // ID für PoolNummer
				data.addElement(pool.getName()); // Name des Pools
				getPoolTableModel().addRow(data);
			}
		}
		t.setModel(getPoolTableModel());
	} // end fillSelectableTablePools

	/**
	 * Unlike pools, a null result returns before clearing, so the previous loader rows stay.
	 */
	private void fillSelectableTableLoaders() {

		HwLoader[] allInfos = getAllLoaders();
		if (allInfos == null)
			return;

		ToolTipSortableTable t = getLoadersTable();  				

		getLoaderTableModel().clear();
		for (HwLoader loaders : allInfos) {
			Vector<String> data = new Vector<String>();
			data.addElement(loaders.getLoaderNum()); // ID für Loadernr
			data.addElement(loaders.getDevice()); // Device des Loader
			getLoaderTableModel().addRow(data);
		}

		t.setModel(getLoaderTableModel());
	}

	private ToolTipSortableTable getPoolsTable()
	{
		return getMediaPanel().getMediaFilterPanel().getSelectableTablePools().getTable();
	}
	private JButton getPoolsButtonSelectNone()
	{
		return getMediaPanel().getMediaFilterPanel().getSelectableTablePools().getButtonSelectNone();
	} 
	private JCheckBox getPoolsCheckBoxOnOff() {
		return getMediaPanel().getMediaFilterPanel().getSelectableTablePools().getCheckBoxOnOff();
	}
	private ToolTipSortableTable getLoadersTable()
	{
		return getMediaPanel().getMediaFilterPanel().getSelectableTableLoader().getTable();
	}
	private ToolTipSortableTable getLoaderTable() 
	{
		return getMediaPanel().getMediaFilterPanel().getSelectableTableLoader().getTable();
	}
	private JCheckBox getLoaderCheckBoxOnOff()
	{
		return getMediaPanel().getMediaFilterPanel().getSelectableTableLoader().getCheckBoxOnOff();
	}
	private PanelEolVE getPanelEolVE() 
	{
		return getMediaPanel().getMediaFilterPanel().getPanelEolVE();
	}
	private PanelMediaCheckVE getPanelMediaCheckVE()
	{
		return getMediaPanel().getMediaFilterPanel().getPanelMediaCheckVE();
	}
	private MediaPool[] getAllPools(boolean excludeInactivePools) 
	{
		MediaPool[] infos = getMediaDataAccess().retrieveMediaPools(excludeInactivePools);
		return infos;
	}

	private HwLoader[] getAllLoaders() {

		HwLoader[] infos = getMediaDataAccess().retrieveLoaders();
		return infos;
	}

	/**
	 * Passes on only events from medienTableModel itself.
	 */
	class MedienTableModelListener implements TableModelListener {
		public void tableChanged(TableModelEvent event) {
			Object object = event.getSource();
			if (object == medienTableModel)
				medienTableModel_tableChanged(event);
		}
	}

	/**
	 * SymTableModel::medienTableModel_tableChanged
	 * 
	 * @param event
	 */
	private void medienTableModel_tableChanged(
			javax.swing.event.TableModelEvent event) {
		// Only single-column UPDATE events on a real row are sent back: a write-protection change
		// sends the new flag with the label column's value, and a user-comment change sends the
		// label and the comment. Whole-row or structure events report column -1 or row -1 and are
		// ignored.
		int row = event.getFirstRow();
		int column = event.getColumn();
		int type = event.getType();
		if (row > -1 && column == mediaViewColumns.getWriteProtCol()
				&& type == TableModelEvent.UPDATE) {
			String barcode = (String) medienTableModel.getValueAt(row, mediaViewColumns.getLabelCol());
			String sperrkz = (String) medienTableModel.getValueAt(row, mediaViewColumns.getWriteProtCol());
			getMediaDataAccess().updateMedia(sperrkz, barcode);
		} else
			if (row > -1 && column == mediaViewColumns.getUserCommentCol()
				&& type == TableModelEvent.UPDATE) {
			String label = (String) medienTableModel.getValueAt(row, mediaViewColumns.getLabelCol());
			String userComment = (String) medienTableModel
					.getValueAt(row, mediaViewColumns.getUserCommentCol());
			getMediaDataAccess().updateUserCommentInMedia(label, userComment);
		}

	}
	
	
	class SymMouse extends java.awt.event.MouseAdapter {
		public void mouseClicked(java.awt.event.MouseEvent event) {
			Object object = event.getSource();
			if (object == getMediaTable())
				medienTable_mouseClicked(event);
		}
	}

	/**
	 * A double-click on the write-protection column is consumed so the combo editor handles it; on
	 * any other cell it clicks Properties to open the media frame. Without a selected cell, for
	 * example on a header double-click, it only beeps.
	 */
	private void medienTable_mouseClicked(java.awt.event.MouseEvent event) {
		int selectedColumn = getMediaTable().getSelectedColumn();
		int selectedRow = getMediaTable().getSelectedRow();
		if (event.getClickCount() > 1) {
			if (selectedRow >= 0 && selectedColumn >= 0) {

				if (selectedColumn == mediaViewColumns.getWriteProtCol()) {
					event.consume();
				} else {
					getMediaTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					getToolBar().getProperties().doClick();
					getMediaTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}

			} else {
				// falls Spaltenkopf doppelt geklickt, wird sonst fehlerhaft
				// gehandled
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}

	/**
	 * A blank label becomes "???", and the barcode is set to the label. Both dates are the local
	 * current time, so convertEol treats the EOL as not yet past and marks it by whether the label
	 * is current.
	 */
	public void addNewEntry(String label) {
		MediaWithHwDrive info = new MediaWithHwDrive();
		
		if (label.trim().equalsIgnoreCase("")) label = "???";
		info.setLabel(label);
		info.setBarcode(label);
		info.setLocked("+");
		Date date = new Date();
		String dateString = DateUtils.dateToTableFormat(date);
		info.setSesamDate(dateString);
		info.setEol(dateString);
		info.setFilled("0");
		Vector data = retrieveInfoData(info);
		String hwDriveNum = info.getHwDrive().getDriveNum();
		data.add(hwDriveNum);
		medienTableModel.addRow(data);

	}

	/**
	 * Pads with '0' up to minLength and treats null as empty; for example, a 16-character string
	 * padded to 19 gets three zeros at the end.
	 */
	private static String ensureLength(String s, int minLength) 
	{
		if (s == null)
		{
			s = new String();
		}
		if (s.length() < minLength) 
		{
			StringBuffer sb = new StringBuffer(s);
			for (int i = s.length(); i < minLength; i++) 
			{
				sb.append("0");
			}
			return sb.toString();
		} 
		else 
		{
			return s;
		}
	}

	public void modifyCurrentEntry(Media info) {
		// The model listener is detached so that these setValueAt calls are not sent back to the
		// server as edits; it is attached again on both exits.
		medienTableModel.removeTableModelListener(medienTableModelListener);

		int row = getMediaTable().getSelectedRow();
		// With no row selected, an empty row is appended and the table row showing it is written.
		if (row < 0) {
			// With no selection a blank row is appended, and the loop finds its view index by
			// mapping each view row to its model row. If a filter hides the new row, the method
			// returns without writing it.
			medienTableModel.addRow(new Vector());
			for (int i = 0; i < getMediaTable().getRowCount(); i++) {
				if (TableModelWrapperUtils.getActualRowAt(getMediaTable().getModel(), i) == medienTableModel.getRowCount() - 1)
					row = i;
			}
			if (row < 0) {
				medienTableModel.addTableModelListener(medienTableModelListener);
				return;
			}
		}

		String label = info.getLabel();
		((ISortableTableModel) getMediaTable().getModel()).setValueAt(label, row, mediaViewColumns.getLabelCol());

		String s = info.getBarcode();
		if (s == null || s.trim().equalsIgnoreCase(""))
			s = LocalStrings.getString("ComponentMedia.ObjectTableModel_No");

		((ISortableTableModel) getMediaTable().getModel()).setValueAt(s, row, mediaViewColumns.getBarcodeCol());

		s = info.getLocked();
		((ISortableTableModel) getMediaTable().getModel()).setValueAt(s, row, mediaViewColumns.getWriteProtCol());

		// A missing date falls back to a fixed placeholder, so the date cell and the EOL cell
		// always get a value.
		s = info.getSesamDate();
		if (s == null || s.length() == 0)
			s = "2000-01-01 00:00:00";

		TimeUtils.makeTimestamp(s);

		Date d;
		if (s == null || s.length() == 0)
			d = null;
		else 
		{
			d = DateUtils.timeStampStrToDate(s);
		}
		((ISortableTableModel) getMediaTable().getModel()).setValueAt(d, row, mediaViewColumns.getBackupDayCol());

		s = info.getEol();
		if (s != null && s.length() > 0)
			s = ensureLength(s, 19);
		
		if (s == null || s.length() == 0)
			s = "2000-01-01 00:00:00";
		Timestamp EOL = TimeUtils.makeTimestamp(s);

		Hashtable elem = new Hashtable();
		elem.put("val", EOL);

		// Unlike convertEol, the init flag is not checked here, so a past EOL always gets "+".
		if (isLater(EOL)) {
			if (getCurrLabels().contains(label)) {
				elem.put("anim", "a");
			} else {
				elem.put("anim", "-");
			}
		}

		else {
			elem.put("anim", "+");
		}
		// Klasse für EOL-Sortierung nutzen
		EolDate model = new EolDate();

		model.setAnim((String) elem.get("anim"));
		model.setEol(EOL.getTime());
		((ISortableTableModel) getMediaTable().getModel()).setValueAt(model, row, mediaViewColumns.getLockedCol());

		s = info.getFilled();

		try {
			((ISortableTableModel) getMediaTable().getModel()).setValueAt(new Double(s), row, mediaViewColumns.getOccupancyCol());
		} catch (NumberFormatException e) {
			getMediaTable().setValueAt(new Double("0"), row,	mediaViewColumns.getOccupancyCol());
		}

		((ISortableTableModel) getMediaTable().getModel()).setValueAt(info.getUserComment(), row, mediaViewColumns.getUserCommentCol());

		String comment = info.getComment();
		// The literal text "null" is shown as an empty comment.
		if ("null".equals(comment)) {
			comment = "";
		}

		((ISortableTableModel) getMediaTable().getModel()).setValueAt(comment, row, mediaViewColumns.getKommentarCol());

		((ISortableTableModel) getMediaTable().getModel()).setValueAt(info.getSlot(), row, mediaViewColumns.getSlotCol());
		((ISortableTableModel) getMediaTable().getModel()).setValueAt(info.getLoader(), row, mediaViewColumns.getLoaderCol());
		medienTableModel.addTableModelListener(medienTableModelListener);		

	} // end modifyCurrentEntry

	public void removeCurrentEntry() {
		// The selected view row is mapped to its model row before removal, because sorting and
		// filtering can change the order.
		int row = getMediaTable().getSelectedRow();
		if (row < 0)
			return;
		row = TableModelWrapperUtils.getActualRowAt(getMediaTable().getModel(), row);
		medienTableModel.removeRow(row);
	}

	/**
	 * Installs header menus for auto-resize and column choice, and restores the pane states.
	 * Without the read-check option, the read-check pane and the report button are hidden. The
	 * format settings are applied last, because they need the column chooser created here.
	 */
	private void ComponentMedia_frameOpened() 
	{
		TablePreferences.setTablePreferences(getMediaTable(), TableType.COMPONENT_MEDIA, "media_table");
		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(getMediaTable());
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		mediaColumnChooserPopupMenuCustomizer = new MediaColumnChooserPopupMenuCustomizer(getMediaTable(), medienTableModel);
		installer.addTableHeaderPopupMenuCustomizer(mediaColumnChooserPopupMenuCustomizer);
		collapseFilterBoxes();
		if (!isReadCheckOption()) {
			getMediaPanel().getMediaFilterPanel().getTaskPaneReadCheck().setVisible(false);
			getToolBar().getReport().setVisible(false);
		}
		
		initSizeTypForSizeColumn();
	} // end ComponentMedia_frameOpened
	
	@Override
	public MediaToolBar getToolBar()
	{
		return getMediaPanel().getMediaToolBar();
	}

	/**
	 * Created lazily on first use, which already happens during field initialization through
	 * MEDIA_TABLE_PREF_NODE.
	 */
	private MediaPanel getMediaPanel() 
	{
		if (mediaPanel == null)
		{
			mediaPanel = new MediaPanel();
		}
		return mediaPanel;
	}
	
	private ToolTipTreeTable getMediaTable(){		
		return getMediaPanel().getMedienTable();
	}

	private ObjectTableModel getLoaderTableModel() {		
		return loaderTableModel;
	}

	private ObjectTableModel getPoolTableModel() {
		return poolTableModel;
	}

	private FilterSet getFilterSet() 
	{
		return filterSet;
	}
	
	private void setFilterSet(FilterSet filterSet) {
		this.filterSet = filterSet;
	}
	
	public void resetFilterPanelVE() {
		getMediaPanel().resetFilterPanelVE();
	}

	/**
	 * Prints the media table.
	 * @param g
	 * @param pageFormat
	 * @param pageIndex
	 * @return
	 * @throws PrinterException
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat,	int pageIndex) throws PrinterException {
		
		// Builds a new TablePrinter for each page call and returns its page status to the printer
		// job.
		TablePrinter tablePrinter = new TablePrinter(getMediaTable(), getName());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * @return currLabels
	 */
	private Vector getCurrLabels() {
		// Never returns null: before the first load, or after a null result from the server, it
		// gives an empty vector.
		if (currLabels == null) {
			currLabels = new Vector();
		}
		return currLabels;
	}
	
	/**
	 * @param currLabels setzen, currLabels
	 */
	private void setCurrLabels(Vector currLabels) {
		this.currLabels = currLabels;
	}
	
	private boolean isReadCheckOption() {
		return DefaultsAccess.getMediaReadCheckOption(dbConnection);
	}
	
	/**
	 * Built lazily with whatever connection is current; if that is still null, the object is kept
	 * until setServerConnection clears it.
	 */
	private MediaDataAccess getMediaDataAccess() {
		if (dataAccess == null) {
			dataAccess = new MediaDataAccess(getServerConnection());
		}
		return dataAccess;
	}
	
	@Override
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Dropping dataAccess forces getMediaDataAccess to build a new one on the changed connection.
	 */
	@Override
	public void setServerConnection(LocalDBConns dbConnection) {
		// Dropping the cached access object here forces the next getMediaDataAccess call to build
		// one for the new connection.
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}
	private void setDataAccess(MediaDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
	
	private void saveView_actionPerformed() {
			// Saves the column layout, the bounds of the four filter panes and the main
			// collapsible pane, the date and size formats, the filter set and the docking layout,
			// all under the "media_table" profile.
			TablePreferences.saveTablePreferences(getMediaTable(), TableType.COMPONENT_MEDIA, "media_table");
			Placer.saveBounds(getMediaPanel().getMediaFilterPanel().getTaskPanePools());
			Placer.saveBounds(getMediaPanel().getMediaFilterPanel().getTaskPaneLoader());
			Placer.saveBounds(getMediaPanel().getMediaFilterPanel().getTaskPaneEOL());
			Placer.saveBounds(getMediaPanel().getMediaFilterPanel().getTaskPaneReadCheck());
			Placer.saveBounds(getMediaPanel().getCollapsiblePane());
			saveDateTypeDisplay();
			saveMediaPoolsFilterSet();
			//Save Docking
			DockingLayout layout = DockingController.getDockingDataByInternalDockingName("ComponentMedia");
			String layoutName = "media_table";
			String node	= "ComponentMedia";
			DockingController.getProfilesManager().saveDockingDataOfView(layoutName, node, layout);
	
	}
	
	private void saveDateTypeDisplay() 
	{
		
		// Stores three formats from the column chooser under the keys block, sesamdate and
		// eolformat; initSizeTypForSizeColumn reads the same keys back.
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

	private String readSizeType() 
	{
		ClipHandler.getClipped("user");
		String node = "ComponentMedia";
		
		String result = DockingController.getProfilesManager().getFormattings("media_table", node);
		return result;
	}
	
	private MediaColumnChooserPopupMenuCustomizer getTableColumnCustomizer()
	{
		return mediaColumnChooserPopupMenuCustomizer;
	}
	
	private void initSizeTypForSizeColumn() 
	{
		// Applies the stored block, backup-date and EOL formats to the column chooser; it needs
		// mediaColumnChooserPopupMenuCustomizer to exist already.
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
	 * Reloads the table with the current connection and the filters shown.
	 */
	@Override
	public void updateTreeContent() {
		fillTable();		
	}

	public void saveTreeContent() {
	}
	/**
	 * Ignores list-selection events while the selection is still changing, so a drag selection
	 * reloads once. Checkbox toggles reload on both select and deselect.
	 */
	class SymRefreshListeners implements ListSelectionListener, ActionListener, ItemListener 
	{
		public void valueChanged(ListSelectionEvent event) 
		{
			if (!event.getValueIsAdjusting()) 
			{				
				fillTable();
			}
		}
		
		public void actionPerformed(ActionEvent event) 
		{			
			fillTable();
		}

		public void itemStateChanged(ItemEvent e) 
		{
			fillTable();
		}
	}		
}
