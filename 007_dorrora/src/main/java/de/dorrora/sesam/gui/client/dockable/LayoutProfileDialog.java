/*
 * A modal Swing dialog that lists the stored docking layout profiles from DockingController's
 * profiles manager and lets the user activate, save, delete or mark one as default, and switch the
 * docking GUI on or off. The widgets are built lazily by getters that initialize reaches through
 * getJContentPane, most of them placed with absolute bounds in null-layout panels. Table rows are
 * only filled when the window opens (SymWindow calls dialogWindowOpened), and row 0 always holds
 * the global profile under DEFAULT_LAYOUT_KEY. The buttons share one SymAction listener that
 * dispatches by event source. After each change, refreshIcons recomputes the icon column from the
 * current layout held by DockingController and the cached default profile, and observer is told
 * about added, removed and activated profiles.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.ToolTipSupport;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.status.migration.MigrationTreeTableModel;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.buttons.ButtonClose;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class LayoutProfileDialog extends JDialog {

	private static final long serialVersionUID = 4981173252660919124L;
	private ButtonClose buttonClose = null;
	private JCheckBox cbDockingSwitch = null;
	private JLabel lblCurrentProfil = null;
	private JPanel jContentPane = null;
	private JPanel panelActiveLayout = null;
	private JPanel panelAvailableLayouts = null;
	private JPanel panelButtons = null;
	private JPanel panelCenter = null;
	private JPanel panelLayoutTable = null;
	private JTextField taCurrentProfile = null;
	private JideButton buttonDelete = null;
	private JideButton buttonSave = null;
	private JideButton buttonOverwrite = null;
	private JideButton buttonSetAsDefault = null;
	private JideButton buttonActivate = null;
	private TableScrollPane scrollPaneProfiles = null;
	private SortableTable layoutTable = null;
	/**
	 * Connection used to read the profile names and the docking flag when the window opens, and to
	 * store the docking mode on close.
	 */
	private LocalDBConns dbConnection;
	private ProfileTableModel layoutTableModel = null;
	/**
	 * Cached default profile name: loaded lazily by getDefaultProfile and overwritten by the
	 * default and delete actions, so refreshIcons does not have to reload it.
	 */
	private String defaultProfile;
	/**
	 * Profile names read in dialogWindowOpened; null when the manager returns none, in which case
	 * only the global row is shown.
	 */
	private String[] profiles;
	/**
	 * Stored name of the global profile; the table keeps this key in row 0, and the text field and
	 * cell style show DEFAULT_LAYOUT_NAME instead.
	 */
	public static final String DEFAULT_LAYOUT_KEY = "default_profile";
	/**
	 * Localized display name of the global profile; the activate and default actions translate
	 * between it and DEFAULT_LAYOUT_KEY.
	 */
	public static final String DEFAULT_LAYOUT_NAME = LocalStrings.getString("LayoutProfileDialog.Default_layout");
	/**
	 * Column indexes into the two columns set by getLayoutTableModel; ICON_COLUMN holds Icon
	 * values and PROFILE_COLUMN the stored profile names.
	 */
	private final static int ICON_COLUMN = 0;
	private final static int PROFILE_COLUMN = 1;
	private final SymAction symAction = new SymAction();
	/**
	 * Receives notifications when a profile is added, removed or becomes the active one.
	 */
	private ProfilesObserver observer = new ProfilesObserver();

	/**
	 * Creates the dialog for the given owner and connection.
	 * 
	 * @param owner
	 * @param dbConnection
	 */
	public LayoutProfileDialog(Frame owner, LocalDBConns dbConnection) {
		super(owner);
		this.dbConnection = dbConnection;
		// initialize must run before customInit, because customInit restores saved bounds over the
		// default 490x400 bounds that initialize sets.
		initialize();
		customInit();
	}

	/**
	 * Creates the dialog using the connection of the master server.
	 */
	public LayoutProfileDialog() {
		// No owner frame here; the connection is looked up from the master server argument.
		dbConnection = Globals.getConnection(SepFrame.getArgMasterServer());
		initialize();
		customInit();
	}

	private JPanel getPanelButtons() {
		if (panelButtons == null) {
			panelButtons = new JPanel();
			// Right-aligned flow layout with 5 pixel gaps keeps the Close button at the bottom
			// right.
			panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
			panelButtons.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.BOLD, 12), new Color(51,
							51, 51)));
			panelButtons.add(getButtonClose(), null);
		}
		return panelButtons;
	}

	/**
	 * This method initializes buttonClose
	 * 
	 */
	private ButtonClose getButtonClose() {
		if (buttonClose == null) {
			buttonClose = new ButtonClose();
			buttonClose.setFocusCycleRoot(true);
			// Every button gets the same SymAction, which compares the event source with these
			// lazily built instances.
			buttonClose.addActionListener(symAction);

		}
		return buttonClose;
	}

	/**
	 * This method initializes panelCenter
	 * 
	 */
	private JPanel getPanelCenter() {
		if (panelCenter == null) {
			// The label must exist before getPanelActiveLayout runs at the end of this block,
			// because that method adds it to its panel.
			lblCurrentProfil = new JLabel();
			lblCurrentProfil.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			lblCurrentProfil.setBounds(new Rectangle(15, 5, 61, 24));
			lblCurrentProfil.setText(LocalStrings.getString("LayoutProfileDialog.Label_Name"));
			panelCenter = new JPanel();
			// A null layout means every child relies on its own setBounds call.
			panelCenter.setLayout(null);
			panelCenter.add(getCbDockingSwitch(), null);
			panelCenter.add(getPanelAvailableLayouts(), null);
			panelCenter.add(getPanelActiveLayout(), null);
		}
		return panelCenter;
	}

	/**
	 * This method initializes scrollPaneProfiles
	 * 
	 */
	private TableScrollPane getScrollPaneProfiles() {
		if (scrollPaneProfiles == null) {
			scrollPaneProfiles = new TableScrollPane();
			scrollPaneProfiles.setViewportView(getLayoutTable());
		}
		return scrollPaneProfiles;
	}

	/**
	 * This method initializes buttonSave
	 * 
	 */
	private JideButton getButtonSave() {
		if (buttonSave == null) {
			buttonSave = new JideButton();
			buttonSave.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonSave.setButtonStyle(1);
			buttonSave.setIcon(SesamIconsFactory.getImageIcon("/images/save.gif"));
			// Shares its bounds with buttonOverwrite, which is hidden, so only this button is
			// visible at that spot.
			buttonSave.setBounds(new Rectangle(300, 57, 136, 24));
			buttonSave.setText(LocalStrings.getString("LayoutProfileDialog.Button_save_current_layout"));
			buttonSave.addActionListener(symAction);

		}
		return buttonSave;
	}

	/**
	 * This method initializes buttonActivate
	 * 
	 */
	private JideButton getButtonActivate() {
		if (buttonActivate == null) {
			buttonActivate = new JideButton();
			buttonActivate.setText(LocalStrings.getString("LayoutProfileDialog.Button_use_selected_layout"));
			buttonActivate.setBounds(new Rectangle(300, 30, 136, 24));
			buttonActivate.setButtonStyle(1);
			buttonActivate.setIcon(SesamIconsFactory.getImageIcon("/images/activate.gif"));
			buttonActivate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonActivate.addActionListener(symAction);
			buttonActivate.setEnabled(true);

		}
		return buttonActivate;
	}

	/**
	 * This method initializes buttonDelete
	 * 
	 */
	private JideButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = new JideButton();
			buttonDelete.setText(LocalStrings.getString("LayoutProfileDialog.Button_remove_selected_layout"));
			buttonDelete.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonDelete.setBounds(new Rectangle(300, 111, 136, 24));
			buttonDelete.setButtonStyle(1);
			buttonDelete.setIcon(SesamIconsFactory.getImageIcon("/images/cancel.gif"));
			buttonDelete.addActionListener(symAction);
			// Disabled until the selection listener sees a row above 0.
			buttonDelete.setEnabled(false);

		}
		return buttonDelete;
	}

	/**
	 * This method initializes table
	 * 
	 */
	private SortableTable getLayoutTable() {
		if (layoutTable == null) {
			layoutTable = new SortableTable();
			layoutTable.setName("profileTable");
			// Column widths are fixed below, so auto-resize is turned off.
			layoutTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			layoutTable.setRowMargin(4);
			layoutTable.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			layoutTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			layoutTable.setShowGrid(true);
			layoutTable.setShowHorizontalLines(true);
			layoutTable.setShowVerticalLines(true);
			layoutTable.setTableStyleProvider(new RowStripeTableStyleProvider());
			layoutTable.setIntercellSpacing(new Dimension(1, 1));
			layoutTable.setModel(getLayoutTableModel());
			layoutTable.setRowResizable(false);
			// Sorting stays off so view rows equal model rows; getSelectedProfile reads the model
			// with a view row, and row 0 must stay the global profile.
			layoutTable.setSortable(false);
			int width = 20;
			int profileWidth = 250;
			// No header is shown; the two columns are identified only by ICON_COLUMN and
			// PROFILE_COLUMN.
			layoutTable.setTableHeader(null);
			layoutTable.setColumnResizable(false);
			// The icon column is fixed at 20 pixels and the profile column at 250, which fits the
			// 276 pixel wide table panel.
			layoutTable.getColumnModel().getColumn(ICON_COLUMN).setMinWidth(width);
			layoutTable.getColumnModel().getColumn(ICON_COLUMN).setMaxWidth(width);
			layoutTable.getColumnModel().getColumn(PROFILE_COLUMN).setMinWidth(profileWidth);
			layoutTable.getColumnModel().getColumn(PROFILE_COLUMN).setMaxWidth(profileWidth);

			layoutTable.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseClicked(MouseEvent event) {
					// A double click activates the selected row; the null event is fine because
					// activate_actionPerformed never reads it.
					if (event.getClickCount() > 1) {
						activate_actionPerformed(null);
					}
				}
			});

			layoutTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					// Intermediate selection events are skipped, so the button state is only
					// updated once the selection settles.
					if (e.getValueIsAdjusting()) {
						return;
					}
					int row = getLayoutTable().getSelectedRow();
					// the global profile in row 0 and an empty selection cannot be deleted
					if (row <= 0) {
						getButtonDelete().setEnabled(false);
					}
					else {
						getButtonDelete().setEnabled(true);
					}
				}
			});

		}
		return layoutTable;
	}

	private ProfileTableModel getLayoutTableModel() {
		if (layoutTableModel == null) {
			// Lazily created so that getLayoutTable and dialogWindowOpened share the same model.
			layoutTableModel = new ProfileTableModel();

			Vector<String> rowData = new Vector<String>();

			rowData.add(LocalStrings.getString(LocalStrings.getString("")));
			rowData.add(LocalStrings.getString(LocalStrings.getString("LayoutProfileDialog.Column_profile")));
			// Two identifiers give the model exactly two columns, which getLayoutTable needs when
			// it fetches the column at PROFILE_COLUMN.
			layoutTableModel.setColumnIdentifiers(rowData);

		}
		return layoutTableModel;
	}

	/**
	 * This method initializes panelProfilesTable
	 * 
	 */
	private JPanel getPanelProfilesTable() {
		if (panelLayoutTable == null) {
			panelLayoutTable = new JPanel();
			panelLayoutTable.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
			panelLayoutTable.setLayout(new BorderLayout());
			panelLayoutTable.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			panelLayoutTable.setBounds(new Rectangle(8, 25, 276, 193));
			panelLayoutTable.add(getScrollPaneProfiles(), BorderLayout.CENTER);
		}
		return panelLayoutTable;
	}

	/**
	 * This method initializes taCurrentProfile
	 * 
	 */
	private JTextField getTaCurrentProfile() {
		if (taCurrentProfile == null) {
			taCurrentProfile = new JTextField();
			taCurrentProfile.setEnabled(true);
			taCurrentProfile.setBounds(new Rectangle(88, 5, 200, 25));
			taCurrentProfile.setEditable(true);
			// The 64 here matches the length limit that save_actionPerformed checks again before
			// saving.
			taCurrentProfile.setDocument(new LimitedStringControlDocument(64, 0, "[^a-zA-Z0-9_ -]"));
			
		}
		return taCurrentProfile;
	}

	/**
	 * This method initializes buttonOverwrite
	 * 
	 */
	private JideButton getButtonOverwrite() {
		if (buttonOverwrite == null) {
			buttonOverwrite = new JideButton();
			buttonOverwrite.setText(LocalStrings.getString("LayoutProfileDialog.Button_overwrite_current_layout"));
			buttonOverwrite.setBounds(new Rectangle(300, 57, 136, 24));
			buttonOverwrite.setButtonStyle(1);
			buttonOverwrite.setIcon(JideIconsFactory.getImageIcon("jide/save.png"));
			buttonOverwrite.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonOverwrite.addActionListener(symAction);
			// Hidden, so the overwrite path is not reachable from the dialog's visible buttons.
			buttonOverwrite.setVisible(false);
		}
		return buttonOverwrite;
	}

	/**
	 * This method initializes buttonSetASDefault
	 * 
	 */
	private JideButton getButtonSetAsDefault() {
		if (buttonSetAsDefault == null) {
			buttonSetAsDefault = new JideButton();
			buttonSetAsDefault.setText(LocalStrings.getString("LayoutProfileDialog.Button_Set_profile_as_default"));
			buttonSetAsDefault.setButtonStyle(1);
			buttonSetAsDefault.setIcon(SesamIconsFactory.getImageIcon("/images/default.gif"));
			buttonSetAsDefault.setBounds(new Rectangle(300, 84, 136, 24));
			buttonSetAsDefault.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonSetAsDefault.addActionListener(symAction);

		}
		return buttonSetAsDefault;
	}

	/**
	 * This method initializes cbDockingSwitch
	 * 
	 */
	private JCheckBox getCbDockingSwitch() {
		if (cbDockingSwitch == null) {
			cbDockingSwitch = new JCheckBox();
			cbDockingSwitch.setBounds(new Rectangle(29, 287, 217, 23));
			cbDockingSwitch.setText(LocalStrings.getString("DefaultsDialog.Label_Docking_switch"));
			cbDockingSwitch.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cbDockingSwitch.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent event) {
					// Docking is switched at once on every state change; setSelected in
					// dialogWindowOpened also fires this listener when it changes the state, while
					// the choice is only stored when Close is pressed.
					if (event.getStateChange() == ItemEvent.SELECTED) {
						DockingController.activateDockingGui();
					}
					else {
						DockingController.deactivateDockingGui();
					}
				}
			});
		}
		return cbDockingSwitch;
	}

	/**
	 * This method initializes panelAvailableLayouts
	 * 
	 */
	private JPanel getPanelAvailableLayouts() {
		if (panelAvailableLayouts == null) {
			panelAvailableLayouts = new JPanel();
			panelAvailableLayouts.setLayout(null);
			panelAvailableLayouts.setBounds(new Rectangle(9, 52, 456, 231));
			panelAvailableLayouts.setBorder(BorderFactory.createTitledBorder(null,
					LocalStrings.getString("LayoutProfileDialog.Border_stored_layouts"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME,
							Font.PLAIN, 11), SepColor.blue));
			panelAvailableLayouts.add(getPanelProfilesTable(), null);
			panelAvailableLayouts.add(getButtonActivate(), null);
			panelAvailableLayouts.add(getButtonDelete(), null);
			panelAvailableLayouts.add(getButtonOverwrite(), null);
			panelAvailableLayouts.add(getButtonSetAsDefault(), null);
			panelAvailableLayouts.add(getButtonSave(), null);

		}
		return panelAvailableLayouts;
	}

	/**
	 * This method initializes panelActiveLayout
	 * 
	 */
	private JPanel getPanelActiveLayout() {
		if (panelActiveLayout == null) {

			panelActiveLayout = new JPanel();
			panelActiveLayout.setLayout(null);
			panelActiveLayout.setBounds(new Rectangle(10, 10, 457, 36));
			panelActiveLayout.add(lblCurrentProfil, null);
			panelActiveLayout.add(getTaCurrentProfile(), null);

		}
		return panelActiveLayout;
	}

	/**
	 * main method.
	 * 
	 * @param args
	 *            Application parameters.
	 */
	public static void main(String[] args) {

		// Runs the dialog on the event dispatch thread with no owner and no connection.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				LayoutProfileDialog thisClass = new LayoutProfileDialog(null, null);
				thisClass.setVisible(true);

			}

		});

	}

	/**
	 * Custom initializations.
	 */
	private void customInit() {

		// The dialog is centered only when Placer cannot restore earlier bounds.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		// Table rows are only loaded through this listener, so the table stays empty until the
		// window is opened.
		addWindowListener(new SymWindow());
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initialize() {
		setTitle(LocalStrings.getString("FrameMenuBar.Docking_Menu_dockingmanager"));
		setBounds(new Rectangle(0, 0, 490, 400));
		setContentPane(getJContentPane());
		// Modal: setVisible blocks the caller until the dialog is disposed.
		setModal(true);
	}

	/**
	 * This method initializes jContentPane.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPanelButtons(), BorderLayout.SOUTH);
			jContentPane.add(getPanelCenter(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			// Events coming from other windows are ignored.
			if (object == LayoutProfileDialog.this) {
				dialogWindowOpened(event);
			}
		}
	}

	/**
	 * Fills the profile table when the dialog is opened.
	 * 
	 * @param event
	 *            The opened event.
	 */
	public void dialogWindowOpened(WindowEvent event) {

		String current = getCurrentProfile();
		// An empty or missing current layout is shown as the global display name.
		if (current == null || current.length() == 0) {
			current = DEFAULT_LAYOUT_NAME;
		}
		getTaCurrentProfile().setText(current);
		// The profile list is refilled before the names are read, so the table reflects the stored
		// profiles.
		DockingController.refillProfiles();
		profiles = DockingController.getProfilesManager().getDockingProfileNames(dbConnection, false);
		// One row for the global profile plus one per stored name; for example names {"A",
		// "default_profile", "B"} give max 4 and rows default_profile, A, B, because the stored
		// key is skipped and appears only once, in row 0.
		int max = 1;
		if (profiles != null) {
			max += profiles.length;
		}
		for (int i = 0; i < max; i++) {
			if (i == 0) {
				Vector<Object> rowData = new Vector<Object>();
				// The icon cell starts empty; refreshIcons fills it once all rows are in.
				rowData.add(null);
				rowData.add(DEFAULT_LAYOUT_KEY);
				getLayoutTableModel().addRow(rowData);
			}
			else {
				Vector<Object> rowData = new Vector<Object>();
				String profile = profiles[i - 1];
				if (profile.equals(DEFAULT_LAYOUT_KEY)) {
					continue;
				}

				rowData.add(null);
				rowData.add(profile);
				getLayoutTableModel().addRow(rowData);
			}
		}

		refreshIcons();

		selectCurrentProfileAtProfileTable();

		// The checkbox state comes from storage; this may fire its listener and switch docking
		// right away.
		boolean dockingSwitch = DockingController.getProfilesManager().getDockableFlag(getDbConnection());
		getCbDockingSwitch().setSelected(dockingSwitch);
		getButtonClose().requestFocus();

	}

	/**
	 * Selects the row of the current profile, or the global profile row.
	 */
	private void selectCurrentProfileAtProfileTable() {
		// An empty value or the global key selects row 0; otherwise every row whose name matches
		// is selected in turn, so the last match wins and no match leaves the selection as it was.
		String currentLayout = getCurrentProfile();

		if (currentLayout == null || currentLayout.length() == 0 || currentLayout.equals(DEFAULT_LAYOUT_KEY)) {
			getLayoutTable().setRowSelectionInterval(0, 0);
		}
		else {
			for (int i = 0; i < getLayoutTable().getRowCount(); i++) {
				if (getLayoutTable().getValueAt(i, PROFILE_COLUMN).equals(currentLayout)) {
					getLayoutTable().setRowSelectionInterval(i, i);
				}
			}
		}
	}

	private String getCurrentProfile() {
		return DockingController.getCurrentLayout();

	}

	private String getDefaultProfile() {
		// A null result is not cached, so the manager is asked again on the next call.
		if (defaultProfile == null) {
			defaultProfile = DockingController.getProfilesManager().getDefaultDockingProfile();
		}
		return defaultProfile;
	}

	private void setDefaultProfile(String profile) {
		defaultProfile = profile;
	}

	private void setCurrentProfile(String profile) {
		DockingController.setCurrentLayout(profile);
		// DockingController is updated before the observers are told, so they see the new current
		// layout.
		observer.notifyObserversForRefreshActiveProfile(profile);
	}

	/**
	 * @param dbConnection
	 *            the dbConnection to set
	 */
	public void setDbConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * @return the dbConnection
	 */
	public LocalDBConns getDbConnection() {
		return dbConnection;
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			// Dispatch by identity: the getters return the same lazily built instances that were
			// registered.
			if (object == getButtonClose()) {
				Ok_actionPerformed(event);
			}
			else if (object == getButtonDelete()) {
				delete_actionPerformed(event);
			}
			else if (object == getButtonSave()) {
				save_actionPerformed(event);
			}
			else if (object == getButtonActivate()) {
				activate_actionPerformed(event);

			}
			else if (object == getButtonSetAsDefault()) {
				default_actionPerformed(event);

			}
			// Repainting after any action makes icon and text changes show at once.
			getLayoutTable().repaint();
		}
	}

	void Ok_actionPerformed(ActionEvent event) {

		// The docking switch is only stored when the dialog is closed through this button.
		boolean dockingSwitch = getCbDockingSwitch().isSelected();
		DockingController.getProfilesManager().saveDockingMode(dockingSwitch, dbConnection);

		doDisposeAction();
	}

	public void default_actionPerformed(ActionEvent event) {
		String defaultProfile = getSelectedProfile();
		// A missing selection or the display name maps to the global key, so the stored default
		// always uses the key for the global profile.
		if (defaultProfile == null || defaultProfile.equals(DEFAULT_LAYOUT_NAME)) {
			defaultProfile = DEFAULT_LAYOUT_KEY;
		}
		// An existing default entry is removed before the new one is inserted.
		if (DockingController.getProfilesManager().getDefaultDockingProfile() != null) {
			// delete old default profile
			DockingController.getProfilesManager().removeDefaultDockingProfile();
		}

		DockingController.getProfilesManager().insertDefaultDockingProfile(defaultProfile);
		// Updating the cache lets refreshIcons move the default icon without asking the manager
		// again.
		setDefaultProfile(defaultProfile);
		refreshIcons();

	}

	public void activate_actionPerformed(ActionEvent event) {
		int row = getLayoutTable().getSelectedRow();
		// Nothing is selected, so nothing is activated.
		if (row == -1) {
			return;
		}

		String prefValue = (String) getLayoutTable().getValueAt(row, PROFILE_COLUMN);

		// The current layout is set first, so observers and refreshIcons see the new profile even
		// before its layout is applied.
		setCurrentProfile(prefValue);

		// Wait cursor while the profile data is loaded; it is reset after both branches below.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		/**
		 * Check if default (system) layout is overwritten by an individual
		 * layout.
		 */
		boolean defaultLayoutOverwritten = DockingController.getProfilesManager().profileExists(
				DEFAULT_LAYOUT_KEY);
		/**
		 * load and activate the message oriented settings
		 * 
		 */
		String currentCyclic = DockingController.getProfilesManager().getCurrentCyclicFlag(prefValue);
		// The profile's message view settings are copied into Globals under the same keys that
		// save_actionPerformed reads back with getClipped.
		String currentIntervall = DockingController.getProfilesManager().getCyclicIntervall(prefValue);
		String currentDrive = DockingController.getProfilesManager().getCurrentDrive(prefValue);

		Globals.clip("currentCyclic", currentCyclic);
		Globals.clip("currentInterval", currentIntervall);
		Globals.clip("currentDrive", currentDrive);
		DockingController.getFrame().updateMsgSettings();

		// The system layout is used only for the global key when no user copy of the global
		// profile exists; an overwritten global profile takes the per-profile branch like any
		// named profile.
		if (prefValue.equals(DEFAULT_LAYOUT_KEY) && !defaultLayoutOverwritten) {

			/**
			 * Activate the system default layout.
			 */

			// activate navigation tree expand state
			String navigationTreeTableExpandState = DockingController.getProfilesManager()
					.getSystemNavigationTreeTableState(prefValue);
			DockingController.getFrame().updateMsgSettings();
	
			// Applies the navigation tree expand state read for the system profile above.
			DockingController.setNavigationTreeTableExpandState(navigationTreeTableExpandState);
			DockingLayout dockingLayout = DockingController.getProfilesManager().getSystemDockingData();

			if (dockingLayout == null) {
				// no system docking data available, so reset the layout
				DockingController.resetLayoutToDefault();
			}
			else {
				// activate docking layout
				DockingController.setCompleteDockingLayout(dockingLayout);
			}
		}
		else { // prefValue != default

			/**
			 * If a user has overwritten the default profile, and the user
			 * selects the default Profile, then this situation must also
			 * obtained.
			 */

			/**
			 * Activate navigation tree expand state.
			 */

			String navigationTreeTableExpandState = DockingController.getProfilesManager()
					.getNavigationTreeTableState(prefValue);
			DockingController.setNavigationTreeTableExpandState(navigationTreeTableExpandState);
			/**
			 * Activate docking layout.
			 */

			DockingLayout dockingLayout = DockingController.getProfilesManager()
					.getDockingDataOfLayout(prefValue);

			// A missing layout leaves the docking arrangement as it is, unlike the system branch,
			// which resets to the default layout.
			if (dockingLayout != null) {
				DockingController.setCompleteDockingLayout(dockingLayout);
			}

		}

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// The text field shows the localized name instead of the stored global key.
		if (prefValue.equals(DEFAULT_LAYOUT_KEY)) {
			prefValue = DEFAULT_LAYOUT_NAME;
		}
		getTaCurrentProfile().setText(prefValue);
		refreshIcons();

	}

	private void refreshIcons() {
		// For each row the icon is cleared and then set from the default and current profiles; for
		// example default "A" and current "B" give A the default icon and B the active icon, while
		// default and current both "A" give A the combined icon.
		for (int i = 0; i < getLayoutTable().getRowCount(); i++) {
			String profile = (String) getLayoutTable().getValueAt(i, PROFILE_COLUMN);
			if (profile != null) {
				// Clearing first removes icons left over from an earlier default or current
				// profile.
				getLayoutTable().setValueAt(null, i, ICON_COLUMN);
				// only the default and running profile:
				if (profile.equals(getDefaultProfile()) && profile.equals(getCurrentProfile())) {
					getLayoutTable().setValueAt(SesamIconsFactory.getImageIcon("/images/default_active.gif"), i,
							ICON_COLUMN);
				}
				else if (profile.equals(getDefaultProfile())) {
					getLayoutTable().setValueAt(SesamIconsFactory.getImageIcon("/images/default.gif"), i,
							ICON_COLUMN);
				}
				else if (profile.equals(getCurrentProfile())) {
					getLayoutTable().setValueAt(SesamIconsFactory.getImageIcon("/images/activate.gif"), i,
							ICON_COLUMN);
				}
			}
		}

	}

	public void save_actionPerformed(ActionEvent event) {

		String profileName = getTaCurrentProfile().getText();
		
		// Names over 64 characters are rejected with a message and focus goes back to the field.
		if (profileName.length() > 64) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("LayoutProfileDialog.Message_Profile_too_long"),
			LocalStrings.getString("LayoutProfileDialog.Title_profile_too_long"), JOptionPane.ERROR_MESSAGE);
			getTaCurrentProfile().requestFocus();
			return;

		}

		if ((profileName == null) || (profileName.length() == 0)) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("LayoutProfileDialog.Message_Profile_missing"),
					LocalStrings.getString("LayoutProfileDialog.Title_profile_missing"), JOptionPane.ERROR_MESSAGE);
			getTaCurrentProfile().requestFocus();
			return;

		}

		else {
			/**
			 * Store the current docking data to the profile table.
			 */

			DockingLayout data = DockingController.getAllDockingDataForDB();
			
			// The message view pushes its settings into Globals before they are read back just
			// below.
			DockingController.getFrame().getMsgview().refreshConfigToGlobals();
			
			/**
			 * store the current cyclic flag, interval and drive name to properties
			 */
			String currentCyclic = Globals.getClipped("currentCyclic");
			String currentInterval = Globals.getClipped("currentInterval");
			String currentDrive = Globals.getClipped("currentDrive");

			// Typing the global key as the name targets the global profile: it is only written
			// after a yes answer, and the table and current profile stay unchanged on this path.
			if (profileName.equals(DEFAULT_LAYOUT_KEY)) {

				String title = LocalStrings.getString("LayoutProfileDialog_Title_overwrite_global_docking_layout");
				String message = LocalStrings
						.getString("LayoutProfileDialog_Message_overwrite_global_docking_layout0") + "\n\n";
				message += LocalStrings.getString("LayoutProfileDialog_Message_overwrite_global_docking_layout1");

				// The answer index is compared with JOptionPane.YES_OPTION.
				int answer = JXOptionPane.showOptionDialog(this, message, title);

				/**
				 * if yes (0) is selected.
				 */

				if (answer == JOptionPane.YES_OPTION) {

					// overwrite the global docking profile:
					// save the navigation tree table expand state
					String navigationTreeTableExpandState = DockingController.getNavigationTreeTableExpandState();

					// remove the existing system docking profile
					DockingController.getProfilesManager().removeSystemProfile();

					// save the navigation tree table expand state
					DockingController.getProfilesManager().saveNavigationTreeTableState(profileName,
							navigationTreeTableExpandState);

					// save the current message oriented view settings
					DockingController.getProfilesManager().saveCyclicFlag(profileName, currentCyclic);
					DockingController.getProfilesManager().saveCyclicInterval(profileName, currentInterval);
					DockingController.getProfilesManager().saveCurrentDrive(profileName, currentDrive);

					// save the new system docking profile
					DockingController.getProfilesManager().saveDockingProfileAsSystemUser(profileName,
							data);
				}

			}
			else {

				// save the navigation tree table expand state
				String navigationTreeTableExpandState = DockingController.getNavigationTreeTableExpandState();
				DockingController.getProfilesManager().saveNavigationTreeTableState(profileName,
						navigationTreeTableExpandState);
				// save the current message oriented view settings
				DockingController.getProfilesManager().saveCyclicFlag(profileName, currentCyclic);
				DockingController.getProfilesManager().saveCyclicInterval(profileName, currentInterval);
				DockingController.getProfilesManager().saveCurrentDrive(profileName, currentDrive);
				// The docking data captured above is stored under the name after the view settings
				// have been written.
				DockingController.getProfilesManager().saveDockingProfile(profileName, data);

				DockingController.getPerformancePanel();

				// A new row is only added for a name that is not listed yet; an existing name just
				// has its stored data overwritten. The new last row is then selected.
				if (!profileAlreadyExists(profileName)) {
					Vector<String> rowData = new Vector<String>();
					rowData.add(null);
					rowData.add(profileName);
					getLayoutTableModel().addRow(rowData);
					int lastPos = getLayoutTable().getRowCount() - 1;
					getLayoutTable().setRowSelectionInterval(lastPos, lastPos);
					// Observers only hear about names that were not in the table before.
					observer.notifyObserversForAddProfile(profileName);
				}

				if (profileName == null || profileName.length() == 0) {
					profileName = DEFAULT_LAYOUT_NAME;
				}
				getTaCurrentProfile().setText(profileName);
				// The saved profile becomes the current one, and refreshIcons moves the active
				// icon to it.
				setCurrentProfile(profileName);
				refreshIcons();
				
			}

		}

	}

	/**
	 * Overwrites the selected profile with the current docking data.
	 * 
	 * @param event
	 */
	public void overwrite_actionPerformed(ActionEvent event) {
		// Docking data is captured before any prompt; row 0 stores it as the global system profile
		// after confirmation, and any other row stores it under the selected name.
		int row = getLayoutTable().getSelectedRow();

		/**
		 * Determine current docking data.
		 */

		DockingLayout data = DockingController.getAllDockingDataForDB();

		if (row == 0) {
			String title = "System docking layout";
			String message = "Are you sure to overwrite the global system docking layout ?";
			int answer = JXOptionPane.showOptionDialog(this, message, title);

			if (answer == JOptionPane.YES_OPTION) {
				DockingController.getProfilesManager().saveDockingProfileAsSystemUser(getSelectedProfile(),
						data);
			}
		}
		else {

			DockingController.getProfilesManager().saveDockingProfile(getSelectedProfile(), data);

		}

	}

	/**
	 * Provides the selected Profile.
	 * 
	 * @return Profile.
	 */
	private String getSelectedProfile() {
		// The view row is used as a model index, which holds because sorting is disabled.
		int row = getLayoutTable().getSelectedRow();
		String val = (String) getLayoutTableModel().getValueAt(row, PROFILE_COLUMN);

		return val;
	}

	/**
	 * Checks whether the profile is already listed in the table.
	 * 
	 * @param val
	 * @return true if the profile exists
	 */
	private boolean profileAlreadyExists(String val) {
		boolean exists = false;
		// Linear scan with case-sensitive equals over every model row, row 0 included.
		for (int i = 0; i < getLayoutTableModel().getRowCount(); i++) {
			String val2 = (String) getLayoutTableModel().getValueAt(i, PROFILE_COLUMN);
			if (val2.equals(val)) {
				exists = true;
				break;
			}
		}

		return exists;
	}

	public void delete_actionPerformed(ActionEvent event) {

		// The row is read before activate_actionPerformed can move the selection to row 0, so the
		// correct row is removed afterwards.
		int row = getLayoutTable().getSelectedRow();

		String profileName = getSelectedProfile();

		// Deleting the active profile first switches to the global profile in row 0.
		if (profileName.equals(getCurrentProfile())) {
			getLayoutTable().setRowSelectionInterval(0, 0);
			activate_actionPerformed(event);

		}

		String defaultProfile = DockingController.getDefaultProfile();
		// When the deleted profile is the default, the global key becomes the default both in
		// storage and in the cache.
		if (profileName.equals(defaultProfile)) {
			// delete the default profile
			DockingController.getProfilesManager().removeDefaultDockingProfile();
			DockingController.getProfilesManager().insertDefaultDockingProfile(DEFAULT_LAYOUT_KEY);
			setDefaultProfile(DEFAULT_LAYOUT_KEY);
		}

		// Removed from storage, then from the table, then observers are told and the icons
		// recomputed.
		DockingController.getProfilesManager().removeDockingProfile(profileName);

		getLayoutTableModel().removeRow(row);
		observer.notifyObserversForRemoveProfile(profileName);
		refreshIcons();
	}

	/**
	 * Dispose the dialog.
	 */
	private void doDisposeAction() {
		try {
			// Bounds are saved before dispose; Placer.saveBounds pairs with the
			// Placer.retrieveBounds call in customInit. Any exception is swallowed.
			Placer.saveBounds(this);
			dispose();
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Centers the dialog on the screen.
	 */
	public void centerScreen() {
		Dimension screenSize = this.getToolkit().getScreenSize();

		Rectangle frameBounds = this.getBounds();
		// Offsets are half the spare screen space; for example a 1920x1080 screen and a 490x400
		// dialog give the location (715, 340).
		this.setLocation((screenSize.width - frameBounds.width) / 2, (screenSize.height - frameBounds.height) / 2);
		this.requestFocus();
	}

	// table model for styling the profile cells and icons
	class ProfileTableModel extends DefaultTableModel implements StyleTableModel, ContextSensitiveTableModel,
			ToolTipSupport {

		/**
		 * Only the profile column gets a style: row 0 shows the global key as its localized name
		 * followed by " <GLOBAL> ", and other rows get a style with no text set.
		 */
		@Override
		public CellStyle getCellStyleAt(int row, int column) {
			MigrationTreeTableModel.CustomizedCellStyle cellStyle = new MigrationTreeTableModel.CustomizedCellStyle();
			if (column != PROFILE_COLUMN) {
				return null;
			}

			String profileName = (String) getValueAt(row, PROFILE_COLUMN);
			if (profileName == null) {
				return cellStyle;
			}

			if (profileName.equals(DEFAULT_LAYOUT_KEY)) {
				profileName = DEFAULT_LAYOUT_NAME;
			}

			String pName = profileName;

			// For example, row 0 holding default_profile is shown as DEFAULT_LAYOUT_NAME plus "
			// <GLOBAL> ".
			if (row == 0) {
				pName += " <GLOBAL> ";

				cellStyle.setText(pName);
			}

			return cellStyle;
		}

		/**
		 * @inheritDoc
		 * 
		 * @see com.jidesoft.grid.StyleTableModel#isCellStyleOn()
		 */
		@Override
		public boolean isCellStyleOn() {
			// Tells the JIDE table to ask getCellStyleAt for every cell.
			return true;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// All cells are read-only; profiles are changed through the buttons and by
			// double-clicking.
			return false;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// The Icon class makes the icon column render the images that refreshIcons sets, while
			// the profile names render as text.
			switch (columnIndex) {
			case 0:
				return Icon.class;
			case 1:
				return String.class;
			default:
				break;
			}
			return super.getColumnClass(columnIndex);
		}

		@Override
		public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
			// Every cell uses the class of its column.
			return getColumnClass(columnIndex);
		}

		@Override
		public ConverterContext getConverterContextAt(int row, int column) {
			return null;
		}

		@Override
		public EditorContext getEditorContextAt(int row, int column) {
			return null;
		}

		@Override
		public String getToolTipText(int row) {
			// The row is read through the table; the default profile's tooltip takes priority over
			// the current profile's, and other rows have none.
			String profile = (String) getLayoutTable().getValueAt(row, PROFILE_COLUMN);
			if (profile.equals(getDefaultProfile())) {
				return LocalStrings.getString("LayoutProfileDialog.Default_layout");
			}
			else if (profile.equals(getCurrentProfile())) {
				return LocalStrings.getString("LayoutProfileDialog.Label_Current_profile");
			}
			return null;
		}

	}

}
