/*
 * Toolbar controller for named layout profiles ("views") of one parent view: the user can pick,
 * save, remove or mark as default a profile, and each action is handed to an
 * IViewSelectionToolBarParent, which loads and saves the layouts. The stored name "default" is
 * always shown as the localized DEFAULT_VIEW_NAME label, and every action maps between the two.
 * Expected order: setParent (which sets prefNode), then fillProfilesModel, then addTo to place the
 * widgets, and dispose when done. Saves and removes go out as action codes 1 and 2, both to this
 * object's own observers and to a static observable shared by all instances, so toolbars of the
 * same table type keep their lists in sync.
 */
package de.dorrora.sesam.gui.client.toolbars;

import com.jidesoft.action.CommandBar;
import com.jidesoft.document.DocumentComponent;
import com.jidesoft.swing.AutoCompletionComboBox;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideLabel;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.status.ViewDataObserverContainer;
import de.dorrora.sesam.gui.client.toolbars.interfaces.IViewSelectionToolBarParent;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.tree.UpdateTreeWorker;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.commons.lang.StringUtils;

public final class ViewSelectionToolBar extends Observable implements Observer {

	private AutoCompletionComboBox cbViewNames = null;
	private JideLabel labelLayouts = null;
	private JideButton buttonCreateProfile = null;
	private JideButton buttonDefault = null;
	private JideButton buttonRemove = null;

	/**
	 * Backing model of the combobox; after fillProfilesModel its first entry is DEFAULT_VIEW_NAME,
	 * never the literal "default".
	 */
	private StringComboBoxModel viewNamesCBModel;

	private IViewSelectionToolBarParent parent = null;

	/**
	 * Layout name taken from the parent, used by fillProfilesModel to preselect an entry;
	 * switchToProfile refreshes it after each load.
	 */
	private String preferredViewName;
	/**
	 * Parent's preference node name; it keys profiles in the profiles manager and prefixes the
	 * names of related documents.
	 */
	private String prefNode;
	private LocalDBConns dbConnection = null;

	/**
	 * Maximum length of a profile title/name.
	 */
	public static final int MAX_PROFILE_COLUMN_LENGTH = 50;

	/**
	 * Icons
	 */
	private final ImageIcon saveIcon = SesamIconsFactory.getImageIcon("/images/new/save.png");
	private final ImageIcon removeIcon = SesamIconsFactory.getImageIcon("/images/new/delete.png");
	private final ImageIcon defaultIcon = SesamIconsFactory.getImageIcon("/images/new/default.png");

	/**
	 * Localized label for the built-in profile, which is stored under the literal name "default".
	 */
	public static final String DEFAULT_VIEW_NAME = I18n.get("ViewSelectionToolBar.DefaultView");
	private final SymKey symKey = new SymKey();
	private final SymItem symItem = new SymItem();
	/**
	 * Name of the profile marked as default, read from the profiles manager in setParent and set
	 * to null when that profile is removed.
	 */
	private String defaultViewName = null;

	/**
	 * Observable.setChanged is protected, so this subclass makes it public so that instances can
	 * mark the shared static observable as changed before notifying it.
	 */
	private static class ViewSelectionToolBarCommonObservable
			extends
				Observable {

		@Override
		public synchronized void setChanged() {
			// let it be public
			super.setChanged();
		}

	}

	/**
	 * Static, so shared by all toolbars; each instance joins it in setParent and leaves in
	 * dispose, otherwise the observable keeps a reference to it.
	 */
	private static final ViewSelectionToolBarCommonObservable observable = new ViewSelectionToolBarCommonObservable();

	public ViewSelectionToolBar() {
		super();
		customInit();
	}

	/**
	 * One SymAction serves all three buttons and dispatches by event source. The symAction field's
	 * null initializer runs before the constructor body, so this assignment is kept.
	 */
	private void customInit() {
		symAction = new SymAction();
		getButtonRemove().addActionListener(symAction);
		getButtonSave().addActionListener(symAction);
		getButtonDefault().addActionListener(symAction);
	}

	public AutoCompletionComboBox getCBViewNames() {
		if (cbViewNames == null) {
			// Non-strict auto-completion lets the user type a name that is not in the list yet,
			// which is how new profiles get named before saving.
			cbViewNames = new AutoCompletionComboBox();
			cbViewNames.setStrict(false);
			cbViewNames.setModel(getViewNamesCBModel());
			cbViewNames.getEditor().getEditorComponent().addKeyListener(symKey);
			((JTextField) cbViewNames.getEditor().getEditorComponent())
					.setDocument(new LimitedStringControlDocument(
							64,
							0,
							"[^a-zA-Z0-9_ -]"));
			// The editor document is given a limit of 64 and a pattern matching every character
			// other than letters, digits, underscore, space and hyphen.
			cbViewNames.setRenderer(new ACCBProfileRenderer());
			// The item listener is attached only while the popup is open, so the setSelectedItem
			// calls in fillProfilesModel and removeProfile do not load a layout; only a choice
			// made in the popup reaches switchToProfile.
			cbViewNames.addPopupMenuListener(new PopupMenuListener() {

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					cbViewNames.addItemListener(symItem);
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					cbViewNames.removeItemListener(symItem);
				}

				@Override
				public void popupMenuCanceled(PopupMenuEvent e) {
					cbViewNames.removeItemListener(symItem);
				}
			});
			// Fixes the width at 150 pixels and keeps the height the look and feel computes.
			cbViewNames.setPreferredSize(new Dimension(150,
					cbViewNames.getPreferredSize().height));
		}
		return cbViewNames;
	}

	public StringComboBoxModel getViewNamesCBModel() {
		if (viewNamesCBModel == null) {
			viewNamesCBModel = new StringComboBoxModel();
		}
		return viewNamesCBModel;
	}

	public JideButton getButtonSave() {
		if (buttonCreateProfile == null) {
			buttonCreateProfile = new JideButton();
			buttonCreateProfile.setIcon(saveIcon);
			buttonCreateProfile.setToolTipText(I18n.get("Button.SaveView"));
			buttonCreateProfile.setEnabled(true);
		}
		return buttonCreateProfile;
	}

	public JideButton getButtonDefault() {
		if (buttonDefault == null) {
			buttonDefault = new JideButton();
			buttonDefault.setIcon(defaultIcon);
			buttonDefault.setToolTipText(I18n
					.get("ViewSelectionToolBar.Tooltip.SetProfileToDefault"));
			buttonDefault.setEnabled(true);
		}
		return buttonDefault;
	}

	public JideButton getButtonRemove() {
		if (buttonRemove == null) {
			buttonRemove = new JideButton();
			buttonRemove.setIcon(removeIcon);
			buttonRemove.setToolTipText(I18n
					.get("ViewSelectionToolBar.Tooltip.Remove"));
			buttonRemove.setEnabled(true);
		}
		return buttonRemove;
	}

	public JideLabel getLabelLayouts() {
		if (labelLayouts == null) {
			labelLayouts = new JideLabel();
			labelLayouts.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, 11));
			labelLayouts.setText(I18n.get("ViewSelectionToolBar.Label.View"));
		}
		return labelLayouts;
	}

	/*
	 * Rebuilds the list of profiles from the profiles manager and applies any changes to the profiles combobox. Needs
	 * to be called only when profile information has been modified in another window, but won't do any harm anyways.
	 */
	public void fillProfilesModel() {
		DockingController.refillProfiles();
		List<String> viewNames = DockingController.getProfilesManager()
				.getNamesFromProfiles(prefNode);
		// The model is rebuilt from scratch, with the label first and the stored "default" entry
		// skipped, so the built-in profile appears once under its localized name.
		getViewNamesCBModel().clear();
		getViewNamesCBModel().addElement(DEFAULT_VIEW_NAME);

		for (String viewName : viewNames) {
			if (!viewName.equals("default")) {
				getViewNamesCBModel().addElement(viewName);
			}
		}

		// A missing or "default" preferred name becomes the label, so it can be matched against
		// model entries.
		if (preferredViewName == null || preferredViewName.length() == 0
				|| preferredViewName.equals("default")) {
			preferredViewName = DEFAULT_VIEW_NAME;
		}

		if (getViewNamesCBModel().contains(preferredViewName)) {
			getCBViewNames().setSelectedItem(preferredViewName);
		} else {
			getCBViewNames().setSelectedItem(DEFAULT_VIEW_NAME);
		}

		// The selection was set in code with no item listener attached, so this only updates the
		// buttons and loads nothing.
		setProfile((String) getCBViewNames().getSelectedItem());
	}

	/**
	 * Reads the parent's node, current layout, connection and default profile once; later changes
	 * in the parent are not re-read here. Adding the same observer twice has no effect, because
	 * Observable ignores duplicates.
	 */
	public void setParent(IViewSelectionToolBarParent parent) {
		assert parent != null;
		this.parent = parent;
		prefNode = parent.getPrefNodeName();
		preferredViewName = parent.getCurrentLayout();
		dbConnection = parent.getServerConnection();
		defaultViewName = DockingController.getProfilesManager()
				.getDefaultProfile(prefNode);

		observable.addObserver(this);
	}

	public void dispose() {
		observable.deleteObserver(this);
	}

	public IViewSelectionToolBarParent getParent() {
		return parent;
	}

	public LocalDBConns getDbConnection() {
		return dbConnection;
	}

	private SymAction symAction = null;

	/**
	 * Compares the source by identity with the lazy getters, which return the same button instance
	 * once created.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonSave()) {
				saveProfile_actionPerformed();
			} else if (object == getButtonDefault()) {
				profileToDefault_actionPerformed();
			} else if (object == getButtonRemove()) {
				removeProfile_actionPerformed();
			}
		}
	}

	/**
	 * Enter loads the typed or selected profile only if profileAlreadyExists finds it; that method
	 * returns false for the default label, so Enter on it loads nothing. Any other key only
	 * re-evaluates the buttons from the editor text.
	 */
	class SymKey extends KeyAdapter {

		@Override
		public void keyReleased(KeyEvent e) {
			if (e.getKeyChar() == KeyEvent.VK_ENTER) {
				String prefValue = (String) getCBViewNames().getSelectedItem();
				if (!profileAlreadyExists(prefValue)) {
					return;
				}
				if (isDefaultProfileName(prefValue)) {
					prefValue = "default";
				}
				if (parent != null) {
					parent.setCurrentLayout(prefValue);
					parent.loadLayout();
				}
				if (parent instanceof UpdateTreeWorker) {
					((UpdateTreeWorker) parent).refreshStatus();
				}

			} else {
				// reacts to each key event
				String value = ((JTextField) getCBViewNames().getEditor()
						.getEditorComponent()).getText();
				setProfile(value);
			}
		}
	}

	/**
	 * Depending on profile argument buttons will be enabled or not.
	 * 
	 * @param profile
	 */
	private void setProfile(String profile) {

		// All three buttons switch together: they are disabled for null or empty text and enabled
		// for anything else, including whitespace.
		if (profile == null || profile.length() == 0) {
			getButtonSave().setEnabled(false);
			getButtonRemove().setEnabled(false);
			getButtonDefault().setEnabled(false);
		} else {
			getButtonSave().setEnabled(true);
			getButtonRemove().setEnabled(true);
			getButtonDefault().setEnabled(true);
		}
	}

	/**
	 * Saves the parent's current layout under the name in the editor text, adds the name to the
	 * list if it is new, selects it and broadcasts action 1.
	 */
	public void saveProfile_actionPerformed() {
		getButtonSave().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		JTextField textField = ((JTextField) (cbViewNames.getEditor().getEditorComponent()));
		String viewName = textField.getText();
		// The default label is stored as "default"; any other name has spaces replaced by
		// underscores, e.g. "My View" becomes "My_View".
		if (isDefaultProfileName(viewName)) {
			viewName = "default";
		} else {
			viewName = viewName.replace(' ', '_');
		}

		// Checked after the replacement; the editor allows 64 characters, so names of 51 to 64
		// characters are rejected here.
		if (viewName.length() > MAX_PROFILE_COLUMN_LENGTH) {
			JXOptionPane.showMessageDialog(
					null,
					I18n.get("LayoutProfileDialog.Message_Profile_too_long"),
					I18n.get("LayoutProfileDialog.Title_profile_too_long"),
					JXOptionPane.ERROR_MESSAGE);
			return;
		}

		if (StringUtils.isBlank(viewName)) {
			JXOptionPane.showMessageDialog(
					null,
					I18n.get("LayoutProfileDialog.Message_Profile_missing"),
					I18n.get("LayoutProfileDialog.Title_profile_missing"),
					JXOptionPane.ERROR_MESSAGE);
			return;
		}

		if (parent != null) {
			parent.setCurrentLayout(viewName);
			parent.saveLayout();
		}

		// profileAlreadyExists also matches entries whose underscored form equals the name, so
		// saving "My_View" adds nothing when "My View" is listed.
		if (!viewName.equals("default")
				&& !profileAlreadyExists(viewName)) {
			// only if profile did not yet exist, will it be added to model
			getViewNamesCBModel().addElement(viewName);
			getCBViewNames().invalidate();
		}
		if (parent instanceof UpdateTreeWorker) {
			((UpdateTreeWorker) parent).refreshStatus();
		}

		// select that from now on after saving we use that...
		if (viewName == null || viewName.length() == 0
				|| viewName.equals("default")) {
			getViewNamesCBModel().setSelectedItem(DEFAULT_VIEW_NAME);
		} else {
			getViewNamesCBModel().setSelectedItem(viewName);
		}

		setProfile(getViewNamesCBModel().getSelectedItem());
		if (parent != null) {
			// Notifies this object's own observers, then the shared observable. This instance also
			// observes the shared one, so update runs on it too; its contains check prevents a
			// duplicate entry.
			setChanged();
			// action 1: profile created
			ViewDataObserverContainer data = new ViewDataObserverContainer(
					parent.getTableType(), viewName,
					1);
			notifyObservers(data);
			observable.setChanged();
			observable.notifyObservers(data);
		}
		getButtonSave().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Only SELECTED events switch profiles; the DESELECTED event for the previous item is ignored.
	 */
	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				switchToProfile((String) e.getItem());
			}
		}
	}

	/**
	 * Set the current preference to profileName and load it.
	 * 
	 * Depending on profile argument buttons will be enabled or not.
	 * 
	 * @param profileName
	 */
	private void switchToProfile(String profileName) {
		// Blank names are ignored, so a cleared editor never loads a layout.
		if (StringUtils.isBlank(profileName)) {
			return;
		}
		setProfile(profileName);

		if (isDefaultProfileName(profileName)) {
			profileName = "default";
		}

		if (parent != null) {
			parent.setCurrentLayout(profileName);
			parent.loadLayout();
			// Re-reads the name from the parent so that a later fillProfilesModel preselects the
			// profile that was actually loaded.
			preferredViewName = parent.getCurrentLayout();
		}

		if (parent instanceof UpdateTreeWorker) {
			((UpdateTreeWorker) parent).refreshStatus();
		}
	}

	/**
	 * Accepts the label as shown and in its underscored form, since saving replaces spaces with
	 * underscores.
	 */
	public static boolean isDefaultProfileName(String profileName) {
		return DEFAULT_VIEW_NAME.equals(profileName)
				|| DEFAULT_VIEW_NAME.replace(' ', '_').equals(profileName);
	}

	/**
	 * "default" is mapped to the label and the label always yields false, so true means only a
	 * non-default name that matches an entry exactly or in underscored form. For example, entry
	 * "My View" with the query "My_View" gives true.
	 */
	private boolean profileAlreadyExists(String profileName) {
		if ("default".equals(profileName)) {
			profileName = DEFAULT_VIEW_NAME;
		}
		if (!isDefaultProfileName(profileName)) {
			for (int i = 0; i < getCBViewNames().getItemCount(); i++) {
				String val = (String) getCBViewNames().getItemAt(i);
				if (val.equals(profileName) || val.replace(' ', '_')
						.equals(profileName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Removes the selected profile after a yes/no confirmation, then switches to the default
	 * profile, closes related documents and broadcasts action 2.
	 */
	public void removeProfile_actionPerformed() {
		String viewName = (String) getCBViewNames().getSelectedItem();
		if (StringUtils.isBlank(viewName)) {
			return;
		}
		final int reply = JXOptionPane.showConfirmDialog(
				DockingController.getFrame(),
				I18n.get("ViewSelectionToolBar.Dialog.Remove.Message",
						viewName),
				I18n.get("ViewSelectionToolBar.Dialog.Remove.Title"),
				JXOptionPane.YES_NO_OPTION);
		if (JXOptionPane.YES_OPTION != reply) {
			return;
		}

		if (isDefaultProfileName(viewName)) {
			viewName = "default";
		}

		DockingController.getProfilesManager().removeProfile(viewName,
				prefNode);
		// Loops until no copy is left, because removeElement removes one occurrence per call.
		while (getViewNamesCBModel().contains(viewName)) {
			getViewNamesCBModel().removeElement(viewName);
		}

		getCBViewNames().invalidate();
		/*
		 * If the item was the default profile, clear it as default.
		 */
		if (viewName.equals(defaultViewName)) {
			defaultViewName = null;
			parent.setDefaultLayout(defaultViewName);
		}

		// The item listener is not attached here, so the switch to the default profile must be
		// made by calling switchToProfile directly.
		getCBViewNames().setSelectedItem(DEFAULT_VIEW_NAME);
		switchToProfile(DEFAULT_VIEW_NAME);

		CenterArea.getInstance().closeDocument(
				CenterArea.getInstance().getActiveDocumentName());

		// also remove all related open document tabs
		String removeName = prefNode + "#" + viewName;
		String removeTitle = "<" + viewName + ">";
		List<String> documentNamesToRemove = new ArrayList<String>();
		// we need to make a list of the documents to delete as deleting
		// also deletes from the list
		for (int i = 0; i < CenterArea.getInstance().getDocumentCount(); i++) {
			DocumentComponent document = CenterArea.getInstance()
					.getDocumentAt(i);
			String name = document.getName();
			if (removeName.equals(name)) {
				documentNamesToRemove.add(name);
			} else {
				String title = document.getTitle();
				if (title != null && title.endsWith(removeTitle)) {
					if (name != null && name.startsWith(
							prefNode)) {
						documentNamesToRemove.add(name);
					}
				}
			}
		}
		for (String documentName : documentNamesToRemove) {
			CenterArea.getInstance().closeDocument(documentName);
		}

		if (parent != null) {
			setChanged();
			// action 2: profile deleted
			ViewDataObserverContainer data = new ViewDataObserverContainer(
					parent.getTableType(), viewName,
					2);
			notifyObservers(data);
			observable.setChanged();
			observable.notifyObservers(data);
		}
	}

	/**
	 * Marks the parent's current layout as default, not the combobox text, and invalidates the
	 * combobox so the renderer can bold the new default.
	 */
	public void profileToDefault_actionPerformed() {
		if (parent instanceof UpdateTreeWorker) {
			((UpdateTreeWorker) parent).refreshStatus();
		}

		if (parent != null) {
			defaultViewName = parent.getCurrentLayout();
			parent.setDefaultLayout(defaultViewName);
			getCBViewNames().invalidate();
			setProfile(defaultViewName);
		}
	}

	// model data changed
	@Override
	public void update(Observable o, Object arg) {
		if (o instanceof ViewSelectionToolBarCommonObservable
				&& arg instanceof ViewDataObserverContainer) {
			ViewDataObserverContainer data = (ViewDataObserverContainer) arg;
			String viewName = data.getViewName();
			if (StringUtils.isBlank(viewName)) {
				return;
			}
			if (parent != null && parent.getTableType() != null && parent
					.getTableType().equals(data.getTableType())) {
				if (data.getAction() == 1) {
					if (!viewName.equals("default")
							&& !getViewNamesCBModel().contains(viewName)) {
						// only if profile did not yet exist, will it be added
						// to model
						getViewNamesCBModel().addElement(viewName);
						getCBViewNames().invalidate();
					}
				} else if (data
						.getAction() == 2) {
					while (getViewNamesCBModel().contains(viewName)) {
						getViewNamesCBModel().removeElement(viewName);
					}
					getCBViewNames().invalidate();
				}
			}
		}
	}

	/**
	 * Adds a space, then a label, a space, the view names combobox and the buttons to the given command bar.
	 * 
	 * @param commandBar
	 * 
	 */
	public void addTo(CommandBar commandBar) {
		assert commandBar != null;

		// addSpace
		commandBar.add(Box.createRigidArea(new Dimension(6, 6)));

		// addLabel
		commandBar.add(getLabelLayouts());

		// addSpace
		commandBar.add(Box.createHorizontalStrut(5));

		// addButton
		commandBar.add(getCBViewNames());
		commandBar.add(getButtonSave());
		commandBar.add(getButtonDefault());
		commandBar.add(getButtonRemove());
		return;
	}

	/**
	 * This class implements the cellRenderer used for the view names combobox.
	 */
	private class ACCBProfileRenderer extends JideLabel
			implements
				ListCellRenderer {

		private static final long serialVersionUID = -6347905004862395889L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			String profileName = (String) value;

			setText(profileName);

			if (isDefaultProfileName(profileName)) {
				profileName = "default";
			}
			if (parent != null && parent.getDefaultLayout() != null && parent
					.getDefaultLayout().equals(
					profileName)) {
				setFont(new Font(SepFont.DEFAULT_NAME, SepFont.FONT_BOLD, 11));
			} else {
				setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
						11));
			}
			if (isSelected) {
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
			} else {
				setForeground(list.getForeground());
				setBackground(list.getBackground());
			}
			// Made opaque so the selection and list background colours set above are actually
			// painted.
			setOpaque(true);
			return this;
		}

	}
}
