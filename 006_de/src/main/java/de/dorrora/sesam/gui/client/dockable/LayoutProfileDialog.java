/*
 * Shows a modal dialog for managing saved docking layout profiles. A table lists the built-in
 * default layout in row 0, followed by the stored profiles. A name field and buttons let the user
 * activate, save, mark as default or delete a profile. Components are built lazily by getters
 * during construction, and the table is filled only when the window opens, from
 * DockingController's profiles manager. Every button goes through one shared action listener; each
 * action updates the manager and DockingController, then redraws the row icons that mark the
 * default and the current profile. Rows show DEFAULT_LAYOUT_NAME where storage uses the key
 * "default_profile", so each action translates between the two.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.ToolTipSupport;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class LayoutProfileDialog extends JDialog {

	private static final long serialVersionUID = 4981173252660919124L;

	/**
	 * Upper bound for profile names, applied both by the name field's document and by the length
	 * check in save_actionPerformed.
	 */
	public static final int MAX_PROFILE_NAME_LENGTH = 64;

	private final SectionHeaderLabel lblStoredLayouts = UIFactory.createSectionHeaderLabel(I18n.get("LayoutProfileDialog.Border.StoredLayouts"));
	private SepLabel lblCurrentProfil;
	private JPanel jContentPane;
	/**
	 * OK-Button-Panel
	 */
	private DefaultButtonPanel buttonPanel;
	private JPanel panelCenter;
	private JTextField taCurrentProfile;
	private JButton buttonDelete;
	private JButton buttonSave;
	private JButton buttonOverwrite;
	private JButton buttonSetAsDefault;
	private JButton buttonActivate;
	private TableScrollPane scrollPaneProfiles;
	private SortableTable layoutTable;
	private ProfileTableModel layoutTableModel;
	/**
	 * Cached name of the default profile; null means getDefaultProfile fetches it again from the
	 * profiles manager on its next call.
	 */
	private String defaultProfile;
	/**
	 * Profile names read from the manager when the window opens; used only to fill the table.
	 */
	private List<String> profiles;
	/**
	 * Localized label shown in the table and the name field for the built-in layout, which storage
	 * keys as "default_profile".
	 */
	public static final String DEFAULT_LAYOUT_NAME = I18n.get("LayoutProfileDialog.DefaultLayout");
	/**
	 * Column indices of the table model: the icon marking default/current state, and the profile
	 * name.
	 */
	private static final int ICON_COLUMN = 0;
	private static final int PROFILE_COLUMN = 1;

	/**
	 * Constructor für den LayoutProfileDialog
	 */
	public LayoutProfileDialog(Window owner) {
		super(owner);
		// symAction and observer are field initializers, which run after super(owner) but before
		// this body, so they exist when the getters called from initialize attach them. customInit
		// then positions the dialog and registers the listener that fills the table on opening.
		initialize();
		customInit();
	}

	private DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			final int[] buttons = new int[] {4, 20};
			buttonPanel = new DefaultButtonPanel(buttons);
			// The OK button serves as Close; SymAction maps it to doDisposeAction, which saves the
			// window bounds before disposing.
			buttonPanel.getButtonOk().setText(I18n.get("Button.Close"));
			buttonPanel.getButtonOk().setFocusCycleRoot(true);
			buttonPanel.getButtonOk().addActionListener(symAction);
			// The info button opens this dialog's help page in an external browser.
			buttonPanel.getButtonInfo().addActionListener(
					e -> DockablePanelFactory.createComponentExternalBrowser(null, null, ProgramExecuter.getHelpTagUrl(LayoutProfileDialog.class), null, (String[]) null));
		}
		return buttonPanel;
	}

	private JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = UIFactory.createJPanel();
			final GridBagLayout gbl_panelCenter = new GridBagLayout();
			// Columns 0 and 5 are fixed margins, and column 3 alone has weight 1.0, so the name
			// field and the table grow horizontally.
			gbl_panelCenter.columnWidths = new int[] {5, 15, 0, 0, 0, 5, 0};
			gbl_panelCenter.rowHeights = new int[] {10, 0, 0, 0, 0, 0, 0, 0, 5};
			gbl_panelCenter.columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
			// Row 7 is the only row with weight, so extra height goes to the table, which spans
			// rows 3 to 7, while the buttons in column 4 keep their height.
			gbl_panelCenter.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0,
				0.0};
			panelCenter.setLayout(gbl_panelCenter);
			{
				lblCurrentProfil = UIFactory.createSepLabel(I18n.get("Label.Name"));
				final GridBagConstraints gbc_lblCurrentProfil = new GridBagConstraints();
				gbc_lblCurrentProfil.fill = GridBagConstraints.BOTH;
				gbc_lblCurrentProfil.insets = new Insets(0, 0, 10, 5);
				gbc_lblCurrentProfil.gridx = 2;
				gbc_lblCurrentProfil.gridy = 1;
				panelCenter.add(lblCurrentProfil, gbc_lblCurrentProfil);
			}
			{
				final GridBagConstraints gbc_taCurrentProfile = new GridBagConstraints();
				// The name field spans columns 3 and 4, ending above the button column.
				gbc_taCurrentProfile.gridwidth = 2;
				gbc_taCurrentProfile.insets = new Insets(0, 0, 10, 5);
				gbc_taCurrentProfile.fill = GridBagConstraints.BOTH;
				gbc_taCurrentProfile.gridx = 3;
				gbc_taCurrentProfile.gridy = 1;
				panelCenter.add(getTaCurrentProfile(), gbc_taCurrentProfile);
			}
			{
				final GridBagConstraints gbc_lblStoredLayouts = new GridBagConstraints();
				gbc_lblStoredLayouts.anchor = GridBagConstraints.SOUTH;
				gbc_lblStoredLayouts.gridwidth = 4;
				gbc_lblStoredLayouts.fill = GridBagConstraints.HORIZONTAL;
				gbc_lblStoredLayouts.insets = new Insets(0, 0, 5, 5);
				gbc_lblStoredLayouts.gridx = 1;
				gbc_lblStoredLayouts.gridy = 2;
				panelCenter.add(lblStoredLayouts, gbc_lblStoredLayouts);
			}
			{
				final GridBagConstraints gbc_panelLayoutTable = new GridBagConstraints();
				gbc_panelLayoutTable.gridwidth = 2;
				gbc_panelLayoutTable.fill = GridBagConstraints.BOTH;
				gbc_panelLayoutTable.insets = new Insets(0, 0, 5, 5);
				// The table covers rows 3 through 7, beside the five action buttons stacked one
				// per row in column 4.
				gbc_panelLayoutTable.gridheight = 5;
				gbc_panelLayoutTable.gridx = 2;
				gbc_panelLayoutTable.gridy = 3;
				panelCenter.add(getScrollPaneProfiles(), gbc_panelLayoutTable);
			}
			{
				final GridBagConstraints gbc_buttonActivate = new GridBagConstraints();
				gbc_buttonActivate.fill = GridBagConstraints.BOTH;
				gbc_buttonActivate.insets = new Insets(0, 0, 5, 5);
				gbc_buttonActivate.gridx = 4;
				gbc_buttonActivate.gridy = 3;
				panelCenter.add(getButtonActivate(), gbc_buttonActivate);
			}
			{
				final GridBagConstraints gbc_buttonOverwrite = new GridBagConstraints();
				gbc_buttonOverwrite.fill = GridBagConstraints.BOTH;
				gbc_buttonOverwrite.insets = new Insets(0, 0, 5, 5);
				gbc_buttonOverwrite.gridx = 4;
				gbc_buttonOverwrite.gridy = 4;
				panelCenter.add(getButtonOverwrite(), gbc_buttonOverwrite);
			}
			{
				final GridBagConstraints gbc_buttonSave = new GridBagConstraints();
				gbc_buttonSave.fill = GridBagConstraints.BOTH;
				gbc_buttonSave.insets = new Insets(0, 0, 5, 5);
				gbc_buttonSave.gridx = 4;
				gbc_buttonSave.gridy = 5;
				panelCenter.add(getButtonSave(), gbc_buttonSave);
			}
			{
				final GridBagConstraints gbc_buttonSetAsDefault = new GridBagConstraints();
				gbc_buttonSetAsDefault.fill = GridBagConstraints.BOTH;
				gbc_buttonSetAsDefault.insets = new Insets(0, 0, 5, 5);
				gbc_buttonSetAsDefault.gridx = 4;
				gbc_buttonSetAsDefault.gridy = 6;
				panelCenter.add(getButtonSetAsDefault(), gbc_buttonSetAsDefault);
			}
			{
				final GridBagConstraints gbc_buttonDelete = new GridBagConstraints();
				// Delete fills only horizontally and is anchored to the top of the stretching row
				// 7, so it keeps its normal height.
				gbc_buttonDelete.anchor = GridBagConstraints.NORTH;
				gbc_buttonDelete.insets = new Insets(0, 0, 5, 5);
				gbc_buttonDelete.fill = GridBagConstraints.HORIZONTAL;
				gbc_buttonDelete.gridx = 4;
				gbc_buttonDelete.gridy = 7;
				panelCenter.add(getButtonDelete(), gbc_buttonDelete);
			}
		}
		return panelCenter;
	}

	private TableScrollPane getScrollPaneProfiles() {
		if (scrollPaneProfiles == null) {
			scrollPaneProfiles = UIFactory.createTableScrollPane();
			scrollPaneProfiles.setViewportView(getLayoutTable());
		}
		return scrollPaneProfiles;
	}

	private JButton getButtonSave() {
		if (buttonSave == null) {
			buttonSave = UIFactory.createJButton(I18n.get("Button.Save"));
			buttonSave.setIcon(ImageRegistry.getInstance().getImageIcon("save"));
			buttonSave.addActionListener(symAction);
			// Initially enabled only with a non-blank name and ADMIN permission; after that, the
			// name field's document listener recomputes this state on each edit.
			buttonSave.setEnabled(StringUtils.isNotBlank(getTaCurrentProfile().getText()) && LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));
		}
		return buttonSave;
	}

	private JButton getButtonActivate() {
		if (buttonActivate == null) {
			buttonActivate = UIFactory.createJButton(I18n.get("LayoutProfileDialog.Button.UseSelectedLayout"), ImageRegistry.getInstance().getImageIcon("start"));
			buttonActivate.addActionListener(symAction);
			buttonActivate.setEnabled(true);
		}
		return buttonActivate;
	}

	private JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = UIFactory.createDeleteButton();
			buttonDelete.addActionListener(symAction);
		}
		return buttonDelete;
	}

	private SortableTable getLayoutTable() {
		if (layoutTable == null) {
			layoutTable = UIFactory.createToolTipSortableTable();
			layoutTable.setName("profileTable");
			layoutTable.setAutoResizeMode(260);
			layoutTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			layoutTable.setShowGrid(true);
			layoutTable.setShowHorizontalLines(true);
			layoutTable.setShowVerticalLines(true);
			layoutTable.setModel(getLayoutTableModel());
			layoutTable.setRowResizable(false);
			// Sorting stays off, so table row indices match model row indices; getSelectedProfile
			// and profileAlreadyExists use them interchangeably.
			layoutTable.setSortable(false);
			// Header deaktivieren!
			layoutTable.setTableHeader(null);
			// Equal minimum and maximum fix the icon column at 30 pixels.
			layoutTable.getColumnModel().getColumn(ICON_COLUMN).setMinWidth(30);
			layoutTable.getColumnModel().getColumn(ICON_COLUMN).setMaxWidth(30);
			layoutTable.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseClicked(MouseEvent event) {
					// Single clicks only select; a double click activates the selected row's
					// layout.
					if (event.getClickCount() <= 1) {
						return;
					}
					activate_actionPerformed(null);
				}
			});
			// Any selection change, including programmatic ones, copies the selected name into the
			// name field, which in turn updates the Save button through the field's document
			// listener.
			layoutTable.getSelectionModel().addListSelectionListener(e -> {
				final int row = layoutTable.getSelectedRow();
				if (row < 0) {
					return;
				}
				final Object value = layoutTable.getValueAt(row, PROFILE_COLUMN);
				if (value instanceof String) {
					getTaCurrentProfile().setText((String) value);
				}
			});
		}
		return layoutTable;
	}

	private ProfileTableModel getLayoutTableModel() {
		if (layoutTableModel == null) {
			final Vector<String> columnNames = new Vector<>();
			columnNames.add("");
			columnNames.add(I18n.get("LayoutProfileDialog.Column.Profile"));
			layoutTableModel = new ProfileTableModel();
			layoutTableModel.setColumnIdentifiers(columnNames);
		}
		return layoutTableModel;
	}

	private JTextField getTaCurrentProfile() {
		if (taCurrentProfile == null) {
			taCurrentProfile = UIFactory.createJTextField();
			taCurrentProfile.setEnabled(true);
			taCurrentProfile.setEditable(true);
			// Limits the name to MAX_PROFILE_NAME_LENGTH and passes a pattern matching every
			// character except letters, digits, underscore, space and hyphen. The document is set
			// before the listener is added, so the listener attaches to this new document.
			taCurrentProfile.setDocument(new LimitedStringControlDocument(MAX_PROFILE_NAME_LENGTH, 0, "[^a-zA-Z0-9_ -]"));
			taCurrentProfile.getDocument().addDocumentListener(new DocumentListener() {

				@Override
				public void removeUpdate(final DocumentEvent e) {
					onDocumentChanged(e);
				}

				@Override
				public void insertUpdate(final DocumentEvent e) {
					onDocumentChanged(e);
				}

				@Override
				public void changedUpdate(final DocumentEvent e) {
					onDocumentChanged(e);
				}

				private void onDocumentChanged(final DocumentEvent e) {
					// Save is enabled for any non-blank name, except that a name equal, ignoring
					// case, to the localized default label or "Default Layout" also needs ADMIN
					// permission; for example, "default layout" typed by a non-admin disables
					// Save.
					final boolean enabled = StringUtils.isNotBlank(taCurrentProfile.getText()) && (!Strings.CI.equalsAny(taCurrentProfile.getText(), DEFAULT_LAYOUT_NAME, "Default Layout") || LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));
					getButtonSave().setEnabled(enabled);
				}
			});
		}
		return taCurrentProfile;
	}

	private JButton getButtonOverwrite() {
		if (buttonOverwrite == null) {
			buttonOverwrite = UIFactory.createJButton(I18n.get("Button.Overwrite", ImageRegistry.getInstance().getImageIcon("save")));
			buttonOverwrite.addActionListener(symAction);
			buttonOverwrite.setVisible(false);
		}
		return buttonOverwrite;
	}

	private JButton getButtonSetAsDefault() {
		if (buttonSetAsDefault == null) {
			buttonSetAsDefault = UIFactory.createJButton(I18n.get("LayoutProfileDialog.Button.SetProfileAsDefault"), ImageRegistry.getInstance().getImageIcon("check"));
			buttonSetAsDefault.addActionListener(symAction);
		}
		return buttonSetAsDefault;
	}

	private void customInit() {
		// Restores saved bounds if Placer has them, otherwise centers the dialog; doDisposeAction
		// stores the bounds for the next opening.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
		// Filling the table waits for windowOpened, so the profiles are reread each time a new
		// dialog is shown.
		addWindowListener(new SymWindow());
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		setTitle(I18n.get("FrameMenuBar.DockingMenuDockingmanager")); //$NON-NLS-1$
		setContentPane(getJContentPane());
		setMinimumSize(new Dimension(560, 480));
		// Modal, so showing the dialog blocks the caller until it is closed.
		setModal(true);
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();
			jContentPane.setLayout(new java.awt.BorderLayout());
			jContentPane.add(getPanelCenter(), java.awt.BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * Reacts only to the opening of this dialog, which is when the table gets filled.
	 */
	private class SymWindow extends WindowAdapter {

		@Override
		public void windowOpened(WindowEvent event) {
			final Object source = event.getSource();
			if (source == LayoutProfileDialog.this) {
				dialogWindowOpened(event);
			}
		}
	}

	private void dialogWindowOpened(WindowEvent event) {
		// Puts the current profile in the name field, with the built-in key shown as the default
		// label, before refreshing the profile list from the manager.
		String currentName = getCurrentProfile();
		if ((currentName == null) || (currentName.length() == 0) || "default_profile".equals(currentName)) {
			currentName = DEFAULT_LAYOUT_NAME;
		}
		getTaCurrentProfile().setText(currentName);
		DockingController.refillProfiles();
		profiles = DockingController.getProfilesManager().getNamesFromProfiles("docking");

		// CollectionUtils.size treats a null list as 0, so max is at least 1 and row 0, the
		// built-in default, is always added. With profiles [A, default_profile], max is 3: the
		// loop adds the default row and A, and skips the stored default entry.
		int max = 1 + CollectionUtils.size(profiles);
		for (int i = 0; i < max; i++) {
			if (i == 0) {
				final Vector<Object> rowValues = new Vector<>();
				rowValues.add(null);
				rowValues.add(DEFAULT_LAYOUT_NAME);
				getLayoutTableModel().addRow(rowValues);
			} else {
				final Vector<Object> rowValues = new Vector<>();
				String profile = profiles.get(i - 1);
				// Stored entries under any of the default names are skipped, so the built-in
				// layout appears only once, in row 0.
				if (profile.equals("default_profile") || profile.equals(DEFAULT_LAYOUT_NAME) || profile.equals("Default Layout")) {
					continue;
				}
				rowValues.add(null);
				rowValues.add(profile);
				getLayoutTableModel().addRow(rowValues);
			}
		}
		// Icons and selection need the filled rows, so they run after the loop; the selection also
		// copies the name back into the field.
		refreshIcons();
		selectCurrentProfileAtProfileTable();
		getButtonClose().requestFocus();
	}

	private JButton getButtonClose() {
		// Relies on getButtonPanel having already run during initialize.
		return buttonPanel.getButtonOk();
	}

	private void selectCurrentProfileAtProfileTable() {
		String currentLayout = getCurrentProfile();
		// getCurrentProfile falls back to "default_profile", so a blank current layout also
		// selects row 0. Otherwise every row whose name matches is selected in turn, leaving the
		// last match selected; with no match, the selection is left as it was.
		if ((currentLayout == null) || (currentLayout.length() == 0) || currentLayout.equals("default_profile")) {
			getLayoutTable().setRowSelectionInterval(0, 0);
		} else {
			for (int i = 0; i < getLayoutTable().getRowCount(); i++) {
				if (getLayoutTable().getValueAt(i, PROFILE_COLUMN).equals(currentLayout)) {
					getLayoutTable().setRowSelectionInterval(i, i);
				}
			}
		}
	}

	/**
	 * Liefert den derzeit ausgewaehlten Eintrag im LayoutProfil
	 *
	 * @return String ausgewaehlter eintrag
	 */
	private String getCurrentProfile() {
		// A blank layout name from DockingController is reported as "default_profile", so callers
		// never get null here.
		String currentProfile = DockingController.getCurrentLayout();
		return StringUtils.isNotBlank(currentProfile) ? currentProfile : "default_profile";
	}

	private String getDefaultProfile() {
		// Fetched lazily and cached; setDefaultProfile(null) forces the next call to fetch again,
		// and a blank result maps to "default_profile".
		if (defaultProfile == null) {
			defaultProfile = DockingController.getProfilesManager().getDefaultDockingProfile();
		}
		return StringUtils.isNotBlank(defaultProfile) ? defaultProfile : "default_profile";
	}

	private void setDefaultProfile(String profile) {
		defaultProfile = profile;
	}

	/**
	 * Setzt den aktuellen Eintrag des Layoutprofil
	 *
	 * @param profile neuer aktueller Eintrag
	 */
	private void setCurrentProfile(String profile) {
		// Stores the layout as current in DockingController, then notifies the profile observer
		// with the new name.
		DockingController.setCurrentLayout(profile);
		this.observer.notifyObserversForRefreshActiveProfile(profile);
	}

	/**
	 * Created at field initialization, before the constructor body builds the buttons that
	 * register it.
	 */
	private final SymAction symAction = new SymAction();

	private class SymAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			final Object object = event.getSource();
			// Dispatches on source identity; the getters return buttons that already exist here,
			// so no new ones are created.
			if (getButtonClose().equals(object)) {
				Ok_actionPerformed(event);
			} else if (getButtonDelete().equals(object)) {
				delete_actionPerformed(event);
			} else if (getButtonSave().equals(object)) {
				save_actionPerformed(event);
			} else if (getButtonActivate().equals(object)) {
				activate_actionPerformed(event);
			} else if (getButtonSetAsDefault().equals(object)) {
				default_actionPerformed(event);
			}
			// Repaints after every action so that changed icon cells and styles appear.
			getLayoutTable().repaint();
		}
	}

	private void Ok_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	private void default_actionPerformed(ActionEvent event) {
		// The selected row becomes the default, and either no selection or the built-in row maps
		// to "default_profile". Any existing default marker is removed before the new one is
		// inserted, and the cache is updated so refreshIcons shows the new check icon.
		String defaultProfile = getSelectedProfile();
		if (defaultProfile == null || defaultProfile.equals(DEFAULT_LAYOUT_NAME)) {
			defaultProfile = "default_profile";
		}
		if (null != DockingController.getProfilesManager().getDefaultDockingProfile()) {
			DockingController.getProfilesManager().removeDefaultDockingProfile();
		}
		DockingController.getProfilesManager().insertDefaultDockingProfile(defaultProfile);
		setDefaultProfile(defaultProfile);
		refreshIcons();
	}

	private void activate_actionPerformed(ActionEvent event) {
		// Reads the selected row's name; the DEFAULT_LAYOUT_NAME row maps to "default_profile",
		// and with no selection nothing happens.
		final int row = getLayoutTable().getSelectedRow();
		if (row == -1) {
			return;
		}
		String prefValue = (String) getLayoutTable().getValueAt(row, PROFILE_COLUMN);
		if (DEFAULT_LAYOUT_NAME.equals(prefValue)) {
			prefValue = "default_profile";
		}
		// The current profile is set before loading, so the observer and the later refreshIcons
		// see the new name.
		setCurrentProfile(prefValue);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// A stored "default_profile" entry means the built-in layout was saved over, and it is
		// then loaded like any other profile.
		boolean defaultLayoutOverwritten = DockingController.getProfilesManager().profileExists("default_profile");
		boolean currentCyclic = DockingController.getProfilesManager().getCurrentCyclicFlag(prefValue);
		int currentIntervall = DockingController.getProfilesManager().getCyclicIntervall(prefValue);
		String currentDrive = DockingController.getProfilesManager().getCurrentDrive(prefValue);
		// Copies the profile's cyclic flag, interval and drive into the message view before the
		// layout is applied.
		MessageView.getInstance().setCurrentCyclic(currentCyclic);
		MessageView.getInstance().setCurrentInterval(currentIntervall);
		MessageView.getInstance().setCurrentDrive(currentDrive);
		MessageView.getInstance().updateSettings();
		// For the built-in layout with no stored copy, the system navigation state and system
		// docking data are used; the reset runs only when no system data exists.
		if (prefValue.equals("default_profile") && !defaultLayoutOverwritten) {
			String navigationTreeTableExpandState = DockingController.getProfilesManager().getSystemNavigationTreeTableState(prefValue);
			DockingController.setNavigationTreeTableExpandState(navigationTreeTableExpandState);
			DockingLayout dockingLayout = DockingController.getProfilesManager().getSystemDockingData();
			if (dockingLayout == null) {
				DockingController.resetLayoutToDefault();
				setCurrentProfile(null);
			}
			DockingController.setCompleteDockingLayout(dockingLayout);
		} else {
			String navigationTreeTableExpandState = DockingController.getProfilesManager().getNavigationTreeTableState(prefValue);
			DockingController.setNavigationTreeTableExpandState(navigationTreeTableExpandState);
			DockingLayout dockingLayout = DockingController.getProfilesManager().getDockingDataOfLayout(prefValue);
			// A profile without stored docking data leaves the current arrangement in place,
			// though its navigation state is still applied.
			if (dockingLayout != null) {
				DockingController.setCompleteDockingLayout(dockingLayout);
			}
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Maps the key back to the label for display, so "default_profile" appears as
		// DEFAULT_LAYOUT_NAME in the name field.
		if (prefValue.equals("default_profile")) {
			prefValue = DEFAULT_LAYOUT_NAME;
		}
		getTaCurrentProfile().setText(prefValue);
		refreshIcons();
	}

	/**
	 * Redraws column 0 for each row. Each cell is first cleared, then gets a check with a start
	 * overlay when the row is both default and current, a plain check when it is default only, or
	 * a start icon when it is current only. A row label equal to DEFAULT_LAYOUT_NAME is compared
	 * as "default_profile".
	 */
	private void refreshIcons() {
		String profile;
		for (int i = 0; i < getLayoutTable().getRowCount(); i++) {
			profile = (String) getLayoutTable().getValueAt(i, PROFILE_COLUMN);
			if (profile == null) {
				continue;
			}
			getLayoutTable().setValueAt(null, i, 0);
			if (DEFAULT_LAYOUT_NAME.equals(profile)) {
				profile = "default_profile";
			}
			if (profile.equals(getDefaultProfile()) && profile.equals(getCurrentProfile())) {
				getLayoutTable().setValueAt(ImageRegistry.getInstance().getOverlayImageIcon("check", new OverlayImageDescriptor[] {DefaultOverlayImageDescriptors.START}), i, 0);
			} else if (profile.equals(getDefaultProfile())) {
				getLayoutTable().setValueAt(ImageRegistry.getInstance().getImageIcon("check"), i, 0);
			} else if (profile.equals(getCurrentProfile())) {
				getLayoutTable().setValueAt(ImageRegistry.getInstance().getImageIcon("start"), i, 0);
			}
		}
	}

	private void save_actionPerformed(ActionEvent event) {
		// Saves the current arrangement under the name typed in the field.
		String profileName = getTaCurrentProfile().getText();
		if ((profileName == null) || (profileName.length() == 0)) {
			JXOptionPane.showMessageDialog(this, I18n.get("LayoutProfileDialog.Message_Profile_missing"), I18n.get("LayoutProfileDialog.Title_profile_missing"),
					JOptionPane.ERROR_MESSAGE);
			getTaCurrentProfile().requestFocus();
			return;
		}
		// This length check repeats the limit that the document already applies.
		if (profileName.length() > MAX_PROFILE_NAME_LENGTH) {
			JXOptionPane.showMessageDialog(this, I18n.get("LayoutProfileDialog.Message_Profile_too_long"), I18n.get("LayoutProfileDialog.Title_profile_too_long"),
					JOptionPane.ERROR_MESSAGE);
			getTaCurrentProfile().requestFocus();
			return;
		}
		// Saving under the default label targets the built-in key and, after confirmation,
		// replaces the system-wide layout.
		if (DEFAULT_LAYOUT_NAME.equals(profileName)) {
			profileName = "default_profile";
		}
		final DockingLayout data = DockingController.getAllDockingDataForDB(profileName);
		// Called before the cyclic flag, interval and drive are read from the message view.
		MessageView.getInstance().refreshConfigToGlobals();
		boolean currentCyclic = MessageView.getInstance().isCurrentCyclic();
		int currentInterval = MessageView.getInstance().getCurrentInterval();
		String currentDrive = MessageView.getInstance().getCurrentDrive();
		if (profileName.equals("default_profile")) {
			String title = I18n.get("LayoutProfileDialog.Title.OverwriteGlobalDockingLayout");
			String message = I18n.get("LayoutProfileDialog.Message.OverwriteGlobalDockingLayout");
			int answer = JXOptionPane.showOptionDialog(this, message, title);
			// Only on OK are the old system entries removed and the navigation state, message
			// settings and docking data stored as system user data.
			if (answer == JOptionPane.OK_OPTION) {
				DockingController.getProfilesManager().removeSystemDockingProfile(profileName);
				String navigationTreeTableExpandState = DockingController.getNavigationTreeTableExpandState();
				DockingController.getProfilesManager().removeSystemProfile();
				DockingController.getProfilesManager().saveNavigationTreeTableState(profileName, navigationTreeTableExpandState);
				DockingController.getProfilesManager().saveCyclicFlag(profileName, currentCyclic);
				DockingController.getProfilesManager().saveCyclicInterval(profileName, currentInterval);
				DockingController.getProfilesManager().saveCurrentDrive(profileName, currentDrive);
				DockingController.getProfilesManager().saveDockingProfileAsSystemUser(profileName, data);
			}
		} else {
			// Removes any older entry of this name before saving, so saving under an existing name
			// replaces it.
			DockingController.getProfilesManager().removeDockingProfile(profileName);
			String navigationTreeTableExpandState = DockingController.getNavigationTreeTableExpandState();
			DockingController.getProfilesManager().saveNavigationTreeTableState(profileName, navigationTreeTableExpandState);
			DockingController.getProfilesManager().saveCyclicFlag(profileName, currentCyclic);
			DockingController.getProfilesManager().saveCyclicInterval(profileName, currentInterval);
			DockingController.getProfilesManager().saveCurrentDrive(profileName, currentDrive);
			DockingController.getProfilesManager().saveDockingProfile(profileName, data);
			// A new name gets a row at the end, which is selected and announced to the observer;
			// an existing name keeps its row.
			if (!profileAlreadyExists(profileName)) {
				final Vector<String> rowValues = new Vector<>();
				rowValues.add(null);
				rowValues.add(profileName);
				getLayoutTableModel().addRow(rowValues);
				// Neuen Eintrag gleich selektieren
				int lastPos = getLayoutTable().getRowCount() - 1;
				getLayoutTable().setRowSelectionInterval(lastPos, lastPos);
				this.observer.notifyObserversForAddProfile(profileName);
			}
		}
		// Marks the saved name as current and redraws the icons.
		setCurrentProfile(profileName);
		refreshIcons();
	}

	private String getSelectedProfile() {
		// Returns the name as shown, so the built-in row gives DEFAULT_LAYOUT_NAME rather than
		// "default_profile"; returns null when nothing is selected.
		int row = getLayoutTable().getSelectedRow();
		if (row < 0) {
			return null;
		}
		String val = (String) getLayoutTableModel().getValueAt(row, PROFILE_COLUMN);
		return val;
	}

	private boolean profileAlreadyExists(String profileName) {
		// Exact, case-sensitive comparison against the names shown in the table.
		for (int i = 0; i < getLayoutTableModel().getRowCount(); i++) {
			String val = (String) getLayoutTableModel().getValueAt(i, PROFILE_COLUMN);
			if (val.equals(profileName)) {
				return true;
			}
		}
		return false;
	}

	private void delete_actionPerformed(ActionEvent event) {
		int row = getLayoutTable().getSelectedRow();
		// Nothing is selected, so there is nothing to delete.
		if (row == -1) {
			return;
		}
		// The built-in row maps to "default_profile" before it is compared with stored keys.
		String profileName = getSelectedProfile();
		if (DEFAULT_LAYOUT_NAME.equals(profileName)) {
			profileName = "default_profile";
		}
		// Default-Eintrag aus Manager loeschen
		String defaultProfile = DockingController.getDefaultProfile();
		if (profileName.equals(defaultProfile)) {
			DockingController.getProfilesManager().removeDefaultDockingProfile();
			setDefaultProfile(null);
		}
		// The built-in layout keeps its row and loses only its stored system copy; other profiles
		// lose both their stored entry and their row.
		if ("default_profile".equals(profileName)) {
			DockingController.getProfilesManager().removeSystemDockingProfile(profileName);
		} else {
			DockingController.getProfilesManager().removeDockingProfile(profileName);
			getLayoutTableModel().removeRow(row);
		}
		// Deleting the active profile switches to the built-in layout by selecting row 0 and
		// activating it.
		if (profileName.equals(getCurrentProfile())) {
			getLayoutTable().setRowSelectionInterval(0, 0);
			activate_actionPerformed(event);
		}
		this.observer.notifyObserversForRemoveProfile(profileName);
		refreshIcons();
	}

	/**
	 * Schliesse den Dialog und gebe ihn frei.
	 */
	private void doDisposeAction() {
		// Bounds are saved before dispose so customInit can restore them the next time the dialog
		// opens.
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * Table model that adds JIDE cell styles, per-cell classes and row tooltips; every cell is
	 * read-only.
	 */
	private class ProfileTableModel extends DefaultTableModel implements StyleTableModel, ContextSensitiveTableModel, ToolTipSupport {

		private static final long serialVersionUID = 797824355127394218L;

		@Override
		public CellStyle getCellStyleAt(int row, int column) {
			// Styles only the name column. Row 0 gets " <GLOBAL> " appended to its displayed text,
			// so it shows the default label followed by that marker.
			CellStyle cellStyle = new CellStyle();
			cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
			if (column != PROFILE_COLUMN) {
				return null;
			}
			String profileName = (String) getValueAt(row, PROFILE_COLUMN);
			if (profileName == null) {
				return cellStyle;
			}
			if (profileName.equals("default_profile")) {
				profileName = DEFAULT_LAYOUT_NAME;
			}
			String pName = profileName;
			if (row == 0) {
				pName += " <GLOBAL> ";
				cellStyle.setText(pName);
			}
			return cellStyle;
		}

		@Override
		public boolean isCellStyleOn() {
			return true;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// Column 0 reports Icon so the table renders the icons that refreshIcons puts there.
			switch (columnIndex) {
				case 0:
					return Icon.class;
				case 1:
					return String.class;
				default:
					return super.getColumnClass(columnIndex);
			}
		}

		@Override
		public Class<?> getCellClassAt(int row, int column) {
			return getColumnClass(column);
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
			// The default profile is checked before the current one, so a row that is both shows
			// the default tooltip.
			String profile = (String) getLayoutTable().getValueAt(row, PROFILE_COLUMN);
			if (DEFAULT_LAYOUT_NAME.equals(profile)) {
				profile = "default_profile";
			}
			if (profile.equals(getDefaultProfile())) {
				return I18n.get("LayoutProfileDialog.DefaultLayout");
			} else if (profile.equals(getCurrentProfile())) {
				return I18n.get("LayoutProfileDialog.Label.CurrentProfile");
			}
			return null;
		}
	}

	private final ProfilesObserver observer = new ProfilesObserver();
}
