/*
 * Builds a toolbar group for a ByStatusInternalFrame that lets the user pick, save, remove and
 * mark as default a named layout profile. Profiles are stored under the parent's tree-table name
 * through DockingController's profiles manager. The combo box shows a localized default entry, and
 * the stored name "default" is swapped to and from DEFAULT_VIEW_NAME wherever names cross between
 * the list and the parent or manager. setParent must run before fillProfilesModel and before any
 * button, key or item event, since all of them use parent and prefNode. Saving and removing notify
 * Observers with a ViewDataObserverContainer.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.action.CommandBar;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.swing.AutoCompletionComboBox;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideLabel;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Observable;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Description: the LayoutToolBar for StatusByPanel<br>
 */

public class ToolBarViewItem extends Observable {

	private AutoCompletionComboBox cbViewNames = null;
	private JideLabel labelLayouts = null;

	private JideButton buttonCreateProfile = null;

	private JideButton buttonDefault = null;

	private JideButton buttonRemove = null;
	private StringComboBoxModel viewNamesCBModel;

	private ByStatusInternalFrame parent = null;
	private String preferredViewName;
	/**
	 * Tree-table name taken from the parent. It is the key for profile storage and the prefix of
	 * the document names that removeProfile_actionPerformed looks for.
	 */
	private String prefNode;

	private LocalDBConns dbConnection = null;

	private SymAction symAction = null;

	/**
	 * Checked only when saving: a typed name of 51 characters gets the too-long dialog and is not
	 * saved.
	 */
	private final static int MAX_PROFILE_COLUMN_LENGTH = 50;

	private final ImageIcon removeIcon = SesamIconsFactory.getImageIcon("/images/trash.gif");

	private final ImageIcon defaultIcon = SesamIconsFactory.getImageIcon("/images/default.gif");

	public static final String DEFAULT_VIEW_NAME = LocalStrings
			.getString("ToolBarViewItem.Default_view");

	/**
	 * The listeners are created once, so the popup listener can add and remove the same SymItem
	 * instance by identity.
	 */
	private final SymKey symKey = new SymKey();

	private final SymItem symItem = new SymItem();

	/** the layoutname of the "default profile" */
	private String defaultViewName = null;

	public ToolBarViewItem() {
		customInit();
	}

	/**
	 * One SymAction serves all three buttons and tells them apart by event source.
	 */
	private void customInit() {
		symAction = new SymAction();
		getButtonRemove().addActionListener(symAction);
		getButtonSaveProfile().addActionListener(symAction);
		getButtonDefault().addActionListener(symAction);
	}

	private AutoCompletionComboBox getCbViewNames() {
		if (cbViewNames == null) {

			cbViewNames = new AutoCompletionComboBox();
			cbViewNames.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
			cbViewNames.setStrict(false);
			cbViewNames.setModel(getViewNamesCBModel());
			// The key listener goes on the editor component, so it sees typing and Enter.
			cbViewNames.getEditor().getEditorComponent().addKeyListener(symKey);
			((JTextField) cbViewNames.getEditor().getEditorComponent())
					.setDocument(new LimitedStringControlDocument(
							64, 0, "[^a-zA-Z0-9_ -]"));
			cbViewNames.setRenderer(new ACCBProfileRenderer());

			// The item listener is attached only while the popup is open. Selections made in code
			// (fillProfilesModel, save, remove) therefore do not load a layout; only picks from
			// the list do.
			cbViewNames.addPopupMenuListener(new PopupMenuListener() {
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					cbViewNames.addItemListener(symItem);
				}

				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					cbViewNames.removeItemListener(symItem);
				}

				public void popupMenuCanceled(PopupMenuEvent e) {
					cbViewNames.removeItemListener(symItem);
				}
			});
		}
		return cbViewNames;
	}

	private StringComboBoxModel getViewNamesCBModel() {
		if (viewNamesCBModel == null) {

			viewNamesCBModel = new StringComboBoxModel();
		}
		return viewNamesCBModel;
	}

	private JideButton getButtonSaveProfile() {
		if (buttonCreateProfile == null) {
			buttonCreateProfile = new JideButton();
			buttonCreateProfile.setIcon(JideIconsFactory.getImageIcon("jide/save.png"));
			buttonCreateProfile.setToolTipText(LocalStrings
					.getString("ToolBarLayoutItem.Button_Save_profile"));
			buttonCreateProfile.setEnabled(true);
		}
		return buttonCreateProfile;
	}

	public JideButton getButtonDefault() {
		if (buttonDefault == null) {
			buttonDefault = new JideButton();
			buttonDefault.setIcon(defaultIcon);
			buttonDefault.setToolTipText(LocalStrings
					.getString("ToolBarLayoutItem.Button_Set_profile_to_default"));
			buttonDefault.setEnabled(true);
		}
		return buttonDefault;
	}

	private JideButton getButtonRemove() {
		if (buttonRemove == null) {
			buttonRemove = new JideButton();
			buttonRemove.setIcon(removeIcon);
			buttonRemove.setToolTipText("Remove current profile");
			buttonRemove.setEnabled(true);
		}
		return buttonRemove;
	}

	/**
	 * refill profiles in docking-controller and add profile names in combobox
	 */
	public void fillProfilesModel() {
		DockingController.refillProfiles();
		// The profiles manager is refilled before the names for this prefNode are read, so the
		// list reflects the current store.
		List<String> viewNames = DockingController.getProfilesManager().getNamesFromProfiles(prefNode);

		// The localized default entry goes first. A stored "default" is skipped so that it appears
		// only once, under the localized name.
		getViewNamesCBModel().addElement(DEFAULT_VIEW_NAME);
		for (String viewName : viewNames) {
			if (!viewName.equals("default"))
				getViewNamesCBModel().addElement(viewName);
		}

		// A missing preferred name, or "default", falls back to the localized entry. A name not
		// found in the model also selects the default entry.
		if (preferredViewName == null || preferredViewName.length() == 0
				|| preferredViewName.equals("default")) {
			preferredViewName = DEFAULT_VIEW_NAME;
		}

		if (getViewNamesCBModel().contains(preferredViewName)) {
			getCbViewNames().setSelectedItem(preferredViewName);
		} else {
			getCbViewNames().setSelectedItem(DEFAULT_VIEW_NAME);
		}
	}

	/**
	 * Takes prefNode, the current layout name, the connection and the stored default profile from
	 * the parent. fillProfilesModel and all event handlers depend on these values.
	 */
	public void setParent(ByStatusInternalFrame parent) {
		this.parent = parent;
		prefNode = parent.getTreeTableName();
		preferredViewName = parent.getCurrentLayout();
		dbConnection = parent.getServerConnection();
		defaultViewName = DockingController.getProfilesManager().getDefaultProfile(
				parent.getTreeTableName());
	}

	public ByStatusInternalFrame getParent() {
		return parent;
	}

	public LocalDBConns getDbConnection() {
		return dbConnection;
	}

	class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonSaveProfile())
				saveProfile_actionPerformed();
			else if (object == getButtonDefault())
				profileToDefault_actionPerformed();
			else if (object == getButtonRemove())
				removeProfile_actionPerformed();
		}
	}

	/**
	 * On Enter, loads the typed name, but only if it is already in the list. Any other key updates
	 * which buttons are enabled.
	 */
	class SymKey extends KeyAdapter {
		public void keyReleased(KeyEvent e) {
			if (e.getKeyChar() == '\n') {
				String prefValue = (String) getCbViewNames().getSelectedItem();
				// An unknown name does nothing on Enter; a new profile is created only through the
				// save button.
				if (!profileAlreadyExists(prefValue))
					return;
				if (prefValue.equals(DEFAULT_VIEW_NAME))
					prefValue = "default";
				parent.setCurrentLayout(prefValue);
				parent.loadLayout();
				parent.refreshStatus();
			} else {
				String value = ((JTextField) getCbViewNames().getEditor().getEditorComponent())
						.getText();
				setProfile(value);
			}
		}
	}

	/**
	 * Sets button state from the typed name. An empty name disables all three. A listed name
	 * enables all three. A new name such as "weekly2" enables only save, since it cannot yet be
	 * removed or made default.
	 */
	private void setProfile(String profile) {
		if (profile == null || profile.length() == 0) {
			getButtonSaveProfile().setEnabled(false);
			getButtonRemove().setEnabled(false);
			getButtonDefault().setEnabled(false);
		} else {
			if (profileAlreadyExists(profile)) {
				getButtonSaveProfile().setEnabled(true);
				getButtonRemove().setEnabled(true);
				getButtonDefault().setEnabled(true);
			} else {
				getButtonSaveProfile().setEnabled(true);
				getButtonRemove().setEnabled(false);
				getButtonDefault().setEnabled(false);
			}
		}
	}

	public void saveProfile_actionPerformed() {
		getButtonSaveProfile().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		JTextField editorField = (JTextField) cbViewNames.getEditor().getEditorComponent();
		String viewName = editorField.getText();
		viewName.replace(' ', '_');

		// The length check runs before the empty check, and both run after the localized default
		// name is turned into "default".
		if (viewName.equals(DEFAULT_VIEW_NAME))
			viewName = "default";
		if (viewName.length() > MAX_PROFILE_COLUMN_LENGTH) {
			JXOptionPane
					.showMessageDialog(
							null,
							LocalStrings
									.getString("LayoutProfileDialog.Message_Profile_too_long"),
							LocalStrings
									.getString("LayoutProfileDialog.Title_profile_too_long"),
							0);
			return;
		}
		if (viewName == null || viewName.length() == 0) {
			JXOptionPane.showMessageDialog(null, LocalStrings
					.getString("LayoutProfileDialog.Message_Profile_missing"), LocalStrings
					.getString("LayoutProfileDialog.Title_profile_missing"),
					0);
			return;
		}

		// saveLayout takes no name, so the name must first become the parent's current layout.
		parent.setCurrentLayout(viewName);
		parent.saveLayout();
		// "default" is never added, because the localized entry already stands for it.
		if (!profileAlreadyExists(viewName) && !viewName.equals("default"))
			getViewNamesCBModel().addElement(viewName);

		parent.refreshStatus();
		// The model is updated here rather than the combo box. The popup is closed, so SymItem is
		// not attached and no reload is triggered.
		if (viewName != null && viewName.length() != 0
				&& !viewName.equals("default"))
			getViewNamesCBModel().setSelectedItem(viewName);
		else
			getViewNamesCBModel().setSelectedItem(DEFAULT_VIEW_NAME);

		getButtonDefault().setEnabled(true);
		getButtonSaveProfile().setEnabled(true);
		getButtonRemove().setEnabled(true);

		// Observable only delivers notifyObservers after setChanged, so this order is required.
		setChanged();
		notifyObservers(new ViewDataObserverContainer(parent.getTreeTableType(), viewName,
				ViewDataObserverContainer.ACTION_NEW_VIEW));
		getButtonSaveProfile().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Acts only on SELECTED; the DESELECTED event sent for the previous item is ignored. The
	 * chosen name's buttons are updated and its layout is loaded.
	 */
	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				String viewName = (String) e.getItem();
				if (viewName.equals(DEFAULT_VIEW_NAME))
					viewName = "default";
				setProfile(viewName);
				parent.setCurrentLayout(viewName);
				parent.loadLayout();
				parent.refreshStatus();
			}
		}
	}

	/**
	 * Scans the combo items by equals against display names. The localized default name is found,
	 * but "default" itself is not.
	 */
	private boolean profileAlreadyExists(String profileName) {
		for (int i = 0; i < getCbViewNames().getItemCount(); i++) {
			String val = (String) getCbViewNames().getItemAt(i);
			if (val.equals(profileName))
				return true;
		}
		return false;
	}

	public void removeProfile_actionPerformed() {
		String viewName = (String) getCbViewNames().getSelectedItem();

		if (DEFAULT_VIEW_NAME.equals(viewName))
			viewName = "default";

		// Open documents for a profile are named prefNode<view>; for example, prefNode "tasks" and
		// view "weekly" give "tasks<weekly>". Only the first match is closed.
		String removeName = prefNode + "<" + viewName + ">";
		SesamLogger.getInstanceForClient().debug("   removeName=" + removeName);
		int count = CenterArea.getInstance().getDocumentCount();
		for (int i = 0; i < count; i++) {
			String documentName = CenterArea.getInstance().getDocumentNameAt(i);
			SesamLogger.getInstanceForClient().debug(" documentName=" + documentName);
			if (documentName.equals(removeName)) {
				SesamLogger.getInstanceForClient().debug(removeName + " found, closing...");
				CenterArea.getInstance().closeDocument(removeName);
				break;
			}
		}

		// When the default entry is selected, "default" is removed from the manager. The model
		// does not contain "default", so the localized entry stays in the list.
		DockingController.getProfilesManager().removeProfile(viewName, prefNode);
		if (getViewNamesCBModel().contains(viewName))
			getViewNamesCBModel().removeElement(viewName);

		// The item listener is detached here, so the default layout is set and loaded explicitly.
		getCbViewNames().setSelectedItem(DEFAULT_VIEW_NAME);
		parent.setCurrentLayout("default");
		parent.loadLayout();

		setChanged();
		notifyObservers(new ViewDataObserverContainer(parent.getTreeTableType(), viewName,
				ViewDataObserverContainer.ACTION_REMOVE_VIEW));
	}

	public void profileToDefault_actionPerformed() {
		// Any stored default for this table is removed before the current layout is inserted, so
		// at most one is kept per prefNode.
		if (DockingController.getProfilesManager().getDefaultProfile(parent.getTreeTableName()) != null)
			DockingController.getProfilesManager().removeDefaultProfile(prefNode);
		DockingController.getProfilesManager().insertDefaultProfile(prefNode,
				parent.getCurrentLayout());
		this.defaultViewName = parent.getCurrentLayout();
		// The parent's default is kept in step, because the renderer reads it to mark the default
		// entry in bold.
		parent.setDefaultProfile(defaultViewName);
		getCbViewNames().invalidate();
	}

	public void addTo(CommandBar byStatusToolBar) {
		// A 6x6 rigid area separates this group from the toolbar items before it.
		byStatusToolBar.add(Box.createRigidArea(new Dimension(6, 6)));
		byStatusToolBar.add(getLabelLayouts());
		byStatusToolBar.add(getCbViewNames());
		byStatusToolBar.add(getButtonSaveProfile());
		byStatusToolBar.add(getButtonDefault());
		byStatusToolBar.add(getButtonRemove());
	}

	private JideLabel getLabelLayouts() {
		if (labelLayouts == null) {
			labelLayouts = new JideLabel();
			labelLayouts.setFont(new Font("Tahoma", SepFont.DEFAULT_STYLE, 11));
			labelLayouts.setText(LocalStrings.getString("ToolBarLayoutItem.Label_View_"));
		}
		return labelLayouts;
	}

	/**
	 * Shows each profile name and bolds the one that matches the parent's default profile, after
	 * turning the localized default into "default". It reads parent, so it needs setParent to have
	 * run.
	 */
	private class ACCBProfileRenderer extends JideLabel implements ListCellRenderer {

		private static final long serialVersionUID = -6347905004862395889L;

		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {

			String profileName = (String) value;
			setText(profileName);
			if (profileName.equals(DEFAULT_VIEW_NAME))
				profileName = "default";
			if (profileName.equals(parent.getDefaultProfile()))
				setFont(new Font("Tahoma", Font.BOLD, 11));
			else
				setFont(new Font("Tahoma", SepFont.DEFAULT_STYLE, 11));
			if (isSelected) {
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
			} else {
				setForeground(list.getForeground());
				setBackground(list.getBackground());
			}
			// JLabel is not opaque by default, so without this the selection background would not
			// be painted.
			setOpaque(true);
			return this;
		}
	}
}
