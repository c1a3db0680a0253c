/*
 * Builds and runs a toolbar group that lets a status frame pick, save, delete and mark as default
 * its named view profiles. An auto-completing combo box lists the profile names, with a localized
 * display name standing in for the stored profile "default". Each handler translates between the
 * two names. The three buttons share one SymAction listener. Typing in the editor refreshes which
 * buttons are enabled through setProfile. Pressing Enter, or picking from the open list, loads a
 * profile through the parent frame. setParent must run before fillProfilesModel or any handler,
 * since they all read parent and prefNode. Saving and removing notify observers with a
 * ViewDataObserverContainer.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.action.CommandBar;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.swing.AutoCompletionComboBox;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideLabel;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;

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
import java.util.Observable;

import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Extends Observable so that the save and remove handlers can broadcast view changes with
 * setChanged and notifyObservers.
 */
public class ToolBarViewItem extends Observable {

	private static final long serialVersionUID = 1L;

	private AutoCompletionComboBox ACCBProfiles = null;

	private JideLabel labelLayouts = null;

	private JideButton buttonCreateProfile = null;

    private JideButton buttonDefault = null;
    
    private JideButton buttonRemove = null;


    /**
     * Holds display names only. After fillProfilesModel the localized default name comes first,
     * and the stored name "default" is never added.
     */
    private ComboBoxModel profilesCBModel;

	/**
	 * Set by setParent. Almost every handler dereferences it, so it must be set before the
	 * controls are shown.
	 */
	private ByStatusInternalFrame parent = null;

    /**
     * Current layout taken from the parent. fillProfilesModel maps null, empty or "default" to the
     * display name before selecting it.
     */
    private String prefProfile;
	/**
	 * Table name of the parent frame, used as the key when listing and storing profiles in the
	 * profiles manager.
	 */
	private String prefNode;
	
	private LocalDBConns dbConnection = null;
	
	private final String USER = System.getProperty("user.name");

	private SymAction symAction = null;

	/**
	 * saveProfile rejects names longer than this with an error dialog, although the editor
	 * document is built with a limit of 64.
	 */
	private static final int MAX_PROFILE_COLUMN_LENGTH = 50;

	ImageIcons imageIcons = ImageIcons.getInstance();

    private final ImageIcon removeIcon = SesamIconsFactory.getImageIcon("/images/trash.gif");

    private final ImageIcon defaultIcon = SesamIconsFactory.getImageIcon("/images/default.gif");

    /**
     * Display name that the combo shows for the stored profile "default".
     */
    private final String DEFAULT_LAYOUT_NAME = LocalStrings.getString("ToolBarViewItem.Default_view");

	private final SymKey symKey = new SymKey();

	private final SymItem symItem = new SymItem();

	/**
	 * Name of the profile stored as default for this table. It is read in setParent, replaced in
	 * profileToDefault_actionPerformed, and compared with the typed name to enable the default
	 * button.
	 */
	private String defaultLayout = null;

	

	/**
	 * initialize is empty. customInit wires the button listeners, and the combo and label are
	 * created lazily by their getters.
	 */
	public ToolBarViewItem() {
        super();
        initialize();
        customInit();
    }

    /**
     * A single SymAction instance serves all three buttons and tells them apart by event source.
     */
    private void customInit() {
        getButtonRemove().setIcon(removeIcon);
        symAction = new SymAction();
        getButtonRemove().addActionListener(symAction);
        getButtonSaveProfile().addActionListener(symAction);
        getButtonDefault().addActionListener(symAction);
    }

    private void initialize() { }

	/**
	 * This method initializes ACCBProfiles
	 * 
	 * @return com.jidesoft.swing.AutoCompletionComboBox
	 */
	@SuppressWarnings("unchecked")
    private AutoCompletionComboBox getACCBProfiles() {
		// Strict mode is off so the user can type a name that is not in the list, which is how a
		// new profile gets named.
		if (ACCBProfiles == null) {
			ACCBProfiles = new AutoCompletionComboBox();
			ACCBProfiles.setFont(new Font("Tahoma", Font.PLAIN, 11));
			ACCBProfiles.setStrict(false);
			ACCBProfiles.setModel(getProfilesCBModel());
			// The key listener goes on the editor's text component, not on the combo itself, so it
			// sees every keystroke typed into the name field.
			ACCBProfiles.getEditor().getEditorComponent().addKeyListener(this.symKey);
			((JTextField)ACCBProfiles.getEditor().getEditorComponent()).setDocument(new LimitedStringControlDocument(64, 0, "[^a-zA-Z0-9_ -]"));
			ACCBProfiles.setRenderer(new ACCBProfileRenderer());
			// SymItem is attached only while the popup is open. Selections made in code while it
			// is closed, by fillProfilesModel, saveProfile and removeProfile, therefore do not
			// trigger a profile load.
			ACCBProfiles.addPopupMenuListener(new PopupMenuListener() {
				
				@Override
				public void popupMenuCanceled(PopupMenuEvent e) {
					ACCBProfiles.removeItemListener(symItem);
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					ACCBProfiles.removeItemListener(symItem);
				}

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					ACCBProfiles.addItemListener(symItem);
				}
				
			});
		}
		return ACCBProfiles;
	}

	/**
	 * The cast holds because the field is only ever assigned a DefaultComboBoxModel here.
	 */
	private DefaultComboBoxModel getProfilesCBModel() {
		if (profilesCBModel == null) {
			profilesCBModel = new DefaultComboBoxModel();
		}
		return (DefaultComboBoxModel) profilesCBModel;
	}

	private JideButton getButtonSaveProfile() {
		if (buttonCreateProfile == null) {
			buttonCreateProfile = new JideButton();
			buttonCreateProfile.setIcon(JideIconsFactory.getImageIcon("jide/save.png"));
			buttonCreateProfile.setToolTipText(LocalStrings.getString("ToolBarLayoutItem.Button_Save_profile"));
			buttonCreateProfile.setEnabled(true);
		}
		return buttonCreateProfile;
	}

    /**
     * Starts disabled. setProfile and saveProfile decide later whether the current name can be
     * made the default.
     */
    public JideButton getButtonDefault() {
        if ( buttonDefault == null ){
            buttonDefault = new JideButton();
            buttonDefault.setIcon(defaultIcon);
            buttonDefault.setToolTipText(LocalStrings.getString("ToolBarLayoutItem.Button_Set_profile_to_default"));
            buttonDefault.setEnabled(false);
        }
        return buttonDefault;
    }

    private JideButton getButtonRemove() {
		if (buttonRemove == null) {
			buttonRemove = new JideButton();
			buttonRemove.setToolTipText("Remove current profile");
			buttonRemove.setEnabled(true);
		}
		return buttonRemove;
	}

	/**
	 * Appends the display default name and then every listed name except "default" to whatever the
	 * model already holds, then selects the preferred profile. For example, an empty prefProfile
	 * selects the display default name.
	 */
	public void fillProfilesModel() {
		DockingController.refillProfiles();
		String[] profiles = DockingController.getProfilesManager().getNamesFromProfiles(prefNode);
		getProfilesCBModel().addElement(DEFAULT_LAYOUT_NAME);
		for (String elem : profiles) {
			if ( !elem.equals("default") ) {
				// nur nicht-default-layouts berücksichtigen
				getProfilesCBModel().addElement(elem);
			}
		}
		if ( prefProfile == null || prefProfile.length() == 0 || prefProfile.equals("default") ) {
			prefProfile = DEFAULT_LAYOUT_NAME;
		}
		getACCBProfiles().setSelectedItem(prefProfile);
    }

	/**
	 * Caches the table name, current layout, server connection and stored default profile from the
	 * frame. The other methods use these later.
	 */
	public void setParent(ByStatusInternalFrame parent) {
		this.parent = parent;
		this.prefNode = parent.getTableName();
		this.prefProfile = parent.getCurrentLayout();
		this.dbConnection = parent.getServerConnection();
		this.defaultLayout = DockingController.getProfilesManager().getDefaultProfile(parent.getTableName(), getDbConnection());
	}

    public ByStatusInternalFrame getParent() {
        return this.parent;
    }

    public LocalDBConns getDbConnection() {
		return dbConnection;
	}

    /**
     * Identity comparison works because each getter returns the same lazily created button every
     * time.
     */
    class SymAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonSaveProfile()) saveProfile_actionPerformed();
            else
            if (object == getButtonDefault()) profileToDefault_actionPerformed();
            else
            if (object == getButtonRemove()) removeProfile_actionPerformed();
        }
	}

	/**
	 * Enter loads the typed profile only if it matches a list entry; typing the display default
	 * name loads "default". Any other key updates button state from the editor text.
	 */
	class SymKey extends KeyAdapter {

		@Override
		public void keyReleased(KeyEvent e) {
			if (e.getKeyChar() == '\n') {
				String prefValue = (String) ToolBarViewItem.this.getACCBProfiles().getSelectedItem();
				if ( !profileAlreadyExists(prefValue)) {
					return;
				} else {
					if ( prefValue.equals(DEFAULT_LAYOUT_NAME) ) {
						prefValue = "default";
					}
					parent.setCurrentLayout(prefValue);
					parent.loadViewFromProfile();
					parent.refreshStatusBar();
				}
			} else {
				String value = ((JTextField)ToolBarViewItem.this.getACCBProfiles().getEditor().getEditorComponent()).getText();
				setProfile(value);
			}
		}
	}
	
	/**
	 * Rules: an empty name disables save and remove, and enables default only if a stored default
	 * exists. A listed name enables save and remove, and enables default unless it already is the
	 * default. An unlisted name enables only save. Example: with defaultLayout "sales", typing the
	 * listed "sales" disables the default button.
	 */
	private void setProfile(String profile) {
		if ( profile == null || profile.length() == 0 ) {
			getButtonSaveProfile().setEnabled(false);
			getButtonRemove().setEnabled(false);
			if ( defaultLayout != null && defaultLayout.length() != 0 ) {
				getButtonDefault().setEnabled(true);
			} else if ( profile == null || profile.length() == 0 ) {
				getButtonDefault().setEnabled(false);
			}
		} else {
			if ( profileAlreadyExists(profile) ) {
				getButtonSaveProfile().setEnabled(true);
				getButtonRemove().setEnabled(true);
				if ( profile.equals(defaultLayout) ) {
					getButtonDefault().setEnabled(false);
				} else {
					getButtonDefault().setEnabled(true);
				}
			} else {
				getButtonSaveProfile().setEnabled(true);
				getButtonRemove().setEnabled(false);
				getButtonDefault().setEnabled(false);
			}
		}
	}

	/**
	 * Shows a wait cursor, reads the editor text and maps the display default name to "default".
	 * It then rejects names over 50 characters or empty names, restoring the cursor before each
	 * dialog. Otherwise the parent saves the view and the list and buttons are updated.
	 */
	public void saveProfile_actionPerformed() {
	    getButtonSaveProfile().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		JTextField editor = (JTextField)ACCBProfiles.getEditor().getEditorComponent();
		String profileName = editor.getText();
		profileName.replace(' ', '_');
		if ( profileName.equals(DEFAULT_LAYOUT_NAME) ) {
			profileName = "default";
		}
		if ( profileName.length() > MAX_PROFILE_COLUMN_LENGTH ) {
			getButtonSaveProfile().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			JXOptionPane.showMessageDialog(null,
					LocalStrings.getString("LayoutProfileDialog.Message_Profile_too_long"),
					LocalStrings.getString("LayoutProfileDialog.Title_profile_too_long"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		if ( profileName == null || profileName.length() == 0 ) {
			getButtonSaveProfile().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			JXOptionPane.showMessageDialog(null,
					LocalStrings.getString("LayoutProfileDialog.Message_Profile_missing"),
					LocalStrings.getString("LayoutProfileDialog.Title_profile_missing"),
					JOptionPane.ERROR_MESSAGE);
			return;
		} else {
			parent.setCurrentLayout(profileName);
			parent.saveViewToProfile(profileName, true);
			// A new name is appended to the list. "default" is skipped because the display name
			// already represents it.
			if ( !profileAlreadyExists(profileName) ) {
				if ( !profileName.equals("default") ) {
					getProfilesCBModel().addElement(profileName);
				}
			}
			parent.refreshStatusBar();
		}
		// Maps the stored name back to the display name, so the selection and the observer
		// notification both carry the display form.
		if ( profileName == null || profileName.length() == 0 || profileName.equals("default")) {
			profileName = DEFAULT_LAYOUT_NAME;
		}
		getProfilesCBModel().setSelectedItem(profileName);

		if ( defaultLayout != null && defaultLayout.equals(profileName)) {
			getButtonDefault().setEnabled(false);
		} else {
			getButtonDefault().setEnabled(true);
		}
		getButtonSaveProfile().setEnabled(true);
		getButtonRemove().setEnabled(true);

        setChanged();
        notifyObservers(new ViewDataObserverContainer(this.parent.getTableType(), profileName, ViewDataObserverContainer.ACTION_NEW_VIEW));

        getButtonSaveProfile().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Active only while the popup is visible. On SELECTED it translates the display default name,
	 * updates the buttons, and has the parent load and refresh.
	 */
	class SymItem implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			if ( e.getStateChange() == ItemEvent.SELECTED ) {
				String item = (String) e.getItem();
				if ( item.equals(DEFAULT_LAYOUT_NAME) ) {
					item = "default";
				}
				setProfile(item);
				parent.setCurrentLayout(item);
				parent.loadViewFromProfile();
				parent.refreshStatusBar();
			}
		}
	}

	/**
	 * Linear scan of the combo entries with equals. Since the list holds the display name,
	 * "default" itself is never found, so setProfile("default") enables only the save button.
	 */
	private boolean profileAlreadyExists(String profileName) {
		for ( int i=0; i<getACCBProfiles().getItemCount(); i++ ) {
			String val = (String)getACCBProfiles().getItemAt(i);
			if ( val.equals(profileName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Deletes the selected profile in the manager, translating the display default name first. It
	 * removes the entry from the combo and reselects the display default name with no listener
	 * attached, then loads "default" through the parent. Observers receive the name in its display
	 * form.
	 */
	public void removeProfile_actionPerformed() {
		String val = (String)getACCBProfiles().getSelectedItem();
		DockingController.getProfilesManager().removeProfile(DEFAULT_LAYOUT_NAME.equals(val) ? "default" : val, prefNode);
		getACCBProfiles().removeItem(val);
		getACCBProfiles().setSelectedItem(DEFAULT_LAYOUT_NAME);
		parent.setCurrentLayout("default");
		parent.loadViewFromProfile();
        setChanged();
        notifyObservers(new ViewDataObserverContainer(this.parent.getTableType(), val, ViewDataObserverContainer.ACTION_REMOVE_VIEW));
	}

    /**
     * Replaces any stored default for this table with the parent's current layout. The new name is
     * stored locally and on the parent so the renderer bolds it, and invalidate marks the combo
     * for relayout.
     */
    public void profileToDefault_actionPerformed() {
        if (DockingController.getProfilesManager().getDefaultProfile(parent.getTableName(), getDbConnection()) != null) {
            DockingController.getProfilesManager().removeDefaultProfile(prefNode, dbConnection);
        }
        DockingController.getProfilesManager()
                .insertDefaultProfile(prefNode,parent.getCurrentLayout(),getDbConnection());
        getButtonDefault().setEnabled(false);
        defaultLayout = parent.getCurrentLayout();
        parent.setDefaultProfile(defaultLayout);
        getACCBProfiles().invalidate();
    }


    /**
     * The order of the add calls fixes the left-to-right order in the toolbar: spacer, label,
     * combo, save, default, remove.
     */
    public void addTo(CommandBar byStatusToolBar) {
		byStatusToolBar.add(Box.createRigidArea(new Dimension(6, 6)));
		byStatusToolBar.add(getLabelLayouts());
		byStatusToolBar.add(getACCBProfiles());
		byStatusToolBar.add(getButtonSaveProfile());
		byStatusToolBar.add(getButtonDefault());
		byStatusToolBar.add(getButtonRemove());
	}

	private JideLabel getLabelLayouts() {
		if (labelLayouts == null) {
			labelLayouts = new JideLabel();
			labelLayouts.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelLayouts.setText(LocalStrings.getString("ToolBarLayoutItem.Label_View_"));
		}
		return labelLayouts;
	}

	/**
	 * Shows the display text but checks the stored form against the parent's default profile to
	 * choose bold. It is opaque so the selection background actually paints.
	 */
	private class ACCBProfileRenderer extends JideLabel implements ListCellRenderer {

		private static final long serialVersionUID = -6347905004862395889L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
			String str = (String)value;
		    setText(str);
		    if ( str.equals(DEFAULT_LAYOUT_NAME) ) {
		    	str = "default";
		    }
		    if ( str.equals(parent.getDefaultProfile()) ) {
		        setFont(new Font("Tahoma", Font.BOLD, 11));
		    } else {
		        setFont(new Font("Tahoma", Font.PLAIN, 11));
		    }
	
		    if (isSelected) {
		        setForeground(list.getSelectionForeground());
		        setBackground(list.getSelectionBackground());
		   } else {
		        setForeground(list.getForeground());
		        setBackground(list.getBackground());
		   }
		    
	        // Set the opaque property
	        setOpaque(true);
	        return this;
		}
	}
}
