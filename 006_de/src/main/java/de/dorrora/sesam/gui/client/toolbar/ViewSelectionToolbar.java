/*
 * Provides a toolbar for choosing, saving and removing named layout profiles of a docking panel.
 * It is built from a combo box and two buttons, which addTo places on a command bar. setParent
 * must run before fillProfilesModel and the button actions: it supplies the preference node names
 * and the preferred layout, and it registers the instance with a static observable shared by every
 * toolbar. Picking a name from the popup loads that layout through the parent. Saving and removing
 * call the parent and the profiles manager, then broadcast a ViewDataObserverContainer with action
 * 1 or 2. Other toolbars of the same tree-table type use it to update their lists. The list shows
 * the localized DEFAULT_VIEW_NAME, while the literal "default" is what reaches the parent and the
 * profiles manager.
 */
package de.dorrora.sesam.gui.client.toolbar;

import com.jidesoft.action.CommandBar;
import com.jidesoft.document.DocumentComponent;
import com.jidesoft.swing.AutoCompletionComboBox;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.status.ViewDataObserverContainer;
import de.dorrora.sesam.gui.client.status.media.DatastoreMediaActions;
import de.dorrora.sesam.gui.client.status.task.DataStoreSavesets;
import de.dorrora.sesam.gui.client.toolbar.interfaces.IViewSelectionToolbarParent;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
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
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Acts both as an Observable for its own direct observers and as an Observer of the shared static
 * observable. Through that shared observable, saves and removals in one toolbar reach the others.
 */
public final class ViewSelectionToolbar extends Observable implements Observer {
    /********************************* local fields **********************************/

    private AutoCompletionComboBox cbViewNames;
    private IViewSelectionToolbarParent parent;
    private JButton buttonCreateProfile;
    private JButton buttonRemove;
    private JLabel labelLayouts;
    private LocalDBConns connection;
    private String prefNode;
    /**
     * A second preference node read by fillProfilesModel only when prefNode yields no names.
     * removeProfile_actionPerformed also clears profiles from it when it is not blank.
     */
    private String legacyPrefNode; // unterst%tze alte Preferences-Eintr%ge -> kann sp%ter mal raus
    /**
     * Seeded from the parent in setParent. fillProfilesModel turns a blank value or "default" into
     * DEFAULT_VIEW_NAME, and switchToProfile refreshes it after each load.
     */
    private String preferredViewName;

    private StringComboBoxModel viewNamesCBModel;

    /***************************** local constants ***********************************/

    private final ImageIcon removeIcon = ImageRegistry.getInstance().getImageIcon("delete");
    private final ImageIcon saveIcon = ImageRegistry.getInstance().getImageIcon("save");
    private final SymItem symItem = new SymItem();
    private final SymKey symKey = new SymKey();

    /**
     * Overrides setChanged as public so the toolbar can mark the shared instance changed.
     * Observable.notifyObservers only reaches observers after setChanged, and the protected
     * original cannot be called on this reference from the toolbar.
     */
    private static class ViewSelectionToolBarCommonObservable extends Observable {
        @Override
        public synchronized void setChanged() {
            super.setChanged();
        }
    }

    /**
     * Static, so one instance links every toolbar. Toolbars join in setParent and leave in
     * dispose, and update drops messages for other tree-table types.
     */
    private static final ViewSelectionToolBarCommonObservable observable = new ViewSelectionToolBarCommonObservable();

    /**
     * Name of the default docking frame layout <i>which needs to be localized!</i> If it would be
     * the same name for all languages, it would be stored in the DB as above, which is not
     * "favorable" for L10N :-)
     */
    public static final String DEFAULT_VIEW_NAME = I18n.get("ViewSelectionToolbar.DefaultView");

    /**
     * Maximal length for a storage/window profile
     */
    public static final int MAX_PROFILE_COLUMN_LENGTH = 50;

    /************************************* constructor ******************************/

    public ViewSelectionToolbar() {
        customInit();
    }

    /******************************* custom initialization **************************/

    private void customInit() {
        // Listeners are attached once, here. Because the getters create lazily and then reuse, the
        // buttons that addTo places are the same instances that carry these listeners.
        getButtonSave().addActionListener(e -> saveProfile_actionPerformed());
        getButtonRemove().addActionListener(e -> removeProfile_actionPerformed());
    }

    /***************************** local getters ************************************/

    public AutoCompletionComboBox getCBViewNames() {
        // Lazily created. Every later call returns the same combo, which is bound to the shared
        // model.
        if (cbViewNames == null) {
            cbViewNames = UIFactory.createAutoCompletionComboBox();
            // Non-strict mode lets the editor hold names that are not in the list yet; saving a
            // new profile depends on typing such a name.
            cbViewNames.setStrict(false);
            cbViewNames.setModel(getViewNamesCBModel());
            // The key listener drives loading on Enter and enables or disables the buttons as the
            // user types.
            cbViewNames.getEditor().getEditorComponent().addKeyListener(symKey);
            // Laengenbegrenzung: 64 Zeichen
            ((JTextField)cbViewNames.getEditor().getEditorComponent()).setDocument(new LimitedStringControlDocument(64, 0, "[^a-zA-Z0-9_ -]")); // NOSONAR (String constant is repeated - false alert)
            cbViewNames.setRenderer(new ACCBProfileRenderer());
            // The item listener is attached only while the popup is open. Programmatic
            // setSelectedItem calls in fillProfilesModel, saving and removing therefore do not
            // load a layout; only a pick from the popup reaches switchToProfile.
            cbViewNames.addPopupMenuListener(new PopupMenuListener() {
                @Override
                public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
                    cbViewNames.addItemListener(symItem);
                }

                @Override
                public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
                    cbViewNames.removeItemListener(symItem);
                }

                @Override
                public void popupMenuCanceled(final PopupMenuEvent e) {
                    cbViewNames.removeItemListener(symItem);
                }
            });
            // Fixes the width at 150 pixels while keeping the height the look and feel computes.
            cbViewNames.setPreferredSize(new Dimension(150, cbViewNames.getPreferredSize().height));
        }

        return cbViewNames;
    }

    public StringComboBoxModel getViewNamesCBModel() {
        if (viewNamesCBModel == null) {
            viewNamesCBModel = new StringComboBoxModel();
        }
        return viewNamesCBModel;
    }

    public JButton getButtonSave() {
        if (buttonCreateProfile == null) {
            buttonCreateProfile = UIFactory.createToolbarButton(null, saveIcon);
            buttonCreateProfile.setEnabled(true);
        }
        return buttonCreateProfile;
    }

    public JButton getButtonRemove() {
        if (buttonRemove == null) {
            buttonRemove = UIFactory.createToolbarButton(null, removeIcon);
            buttonRemove.setEnabled(true);
        }
        return buttonRemove;
    }

    public JLabel getLabelLayouts() {
        if (labelLayouts == null) {
            labelLayouts = UIFactory.createJLabel(I18n.get("Label.View"));
        }
        return labelLayouts;
    }

    /**************************** user functionality use this methods to use the toolbar ************/

    public void fillProfilesModel() {
        // Profiles are refilled first so the names read below reflect the current store.
        DockingController.refillProfiles();

        // Falls back to legacyPrefNode only when prefNode has no names and legacyPrefNode is not
        // blank.
        List<String> viewNames = DockingController.getProfilesManager().getNamesFromProfiles(prefNode);
        // unterst%tze alte Preferences-Eintr%ge -> kann sp%ter mal raus
        if (CollectionUtils.isEmpty(viewNames) && StringUtils.isNotBlank(legacyPrefNode)) {
            viewNames = DockingController.getProfilesManager().getNamesFromProfiles(legacyPrefNode);
        }

        getViewNamesCBModel().clear();
        // The localized default entry is always first, because the model is cleared just before.
        getViewNamesCBModel().addElement(DEFAULT_VIEW_NAME);
        if (CollectionUtils.isNotEmpty(viewNames)) {
            // A stored "default" is skipped, since the localized entry added above already stands
            // for it. For example, stored names ["default", "Wide"] give the list
            // [DEFAULT_VIEW_NAME, "Wide"].
            viewNames.stream().filter(n -> !Strings.CS.equals(n, "default"))
                .forEach(n -> getViewNamesCBModel().addElement(n));
        }
        if (StringUtils.isBlank(preferredViewName) || Strings.CS.equals(preferredViewName, "default")) {
            preferredViewName = DEFAULT_VIEW_NAME;
        }
        // A preferred name that no longer exists in the list falls back to the default entry.
        if (getViewNamesCBModel().contains(preferredViewName)) {
            getCBViewNames().setSelectedItem(preferredViewName);
        } else {
            getCBViewNames().setSelectedItem(ViewSelectionToolbar.DEFAULT_VIEW_NAME);
        }
        // No layout is loaded here, because the item listener is only active while the popup is
        // open. Only the button states are updated.
        setProfile((String) getCBViewNames().getSelectedItem());
    }

    public void setParent(final IViewSelectionToolbarParent parent) {
        // Must be called before the toolbar is used, as the prefNode, connection and preferred
        // layout come only from here. Observable.addObserver ignores a repeated add, so calling it
        // twice still registers once.
        assert parent != null;
        this.parent = parent;
        prefNode = parent.getPrefNodeName();
        // unterst%tze alte Preferences-Eintr%ge -> kann sp%ter mal raus
        legacyPrefNode = parent.getLegacyPrefNodeName();
        preferredViewName = parent.getCurrentLayout();
        connection = parent.getServerConnection();
        observable.addObserver(this);
    }

    public void dispose() {
        // Removes this toolbar from the static observable, which otherwise keeps a reference to it
        // and keeps sending it updates.
        observable.deleteObserver(this);
    }

    /************************* getters *******************************/

    public IViewSelectionToolbarParent getParent() {
        return parent;
    }

    public LocalDBConns getConnection() {
        return connection;
    }

    /****************************************  Event Listeners ********************************************/

    /**
	 * Listener for the key strokes in the combo.
	 */
	private class SymKey extends KeyAdapter {
		@Override
        public void keyReleased(final KeyEvent e) {
            // Enter loads only names that profileAlreadyExists accepts. It returns false for
            // unknown names and for the default name, so Enter on those does nothing.
            if (e.getKeyChar() == '\n') {
                String prefValue = (String) getCBViewNames().getSelectedItem();
                if (!profileAlreadyExists(prefValue)) {
                    return;
                }
                if (isDefaultProfileName(prefValue))
                {
                    prefValue = "default";
                }

                // Order matters: the parent must know the layout name before loadLayout reads it,
                // and refreshStatus runs on the loaded state.
                if (parent != null) {
                    parent.setCurrentLayout(prefValue);
                    parent.loadLayout();
                    parent.refreshStatus();
                }
            } else {
                // Any other key reads the raw editor text rather than the selected item, so the
                // buttons follow what is being typed.
                final String value = ((JTextField) getCBViewNames().getEditor().getEditorComponent()).getText();
                setProfile(value);
            }
		}
	}

    /************************ private methods ***************************/

    private void setProfile(final String profile) {
        // Null or empty text disables both buttons. Any non-empty text, even whitespace, enables
        // them.
        if (profile == null || profile.length() == 0) {
            getButtonSave().setEnabled(false);
            getButtonRemove().setEnabled(false);
        } else {
            getButtonSave().setEnabled(true);
            getButtonRemove().setEnabled(true);
        }
    }

    /*************************** Event functions *******************************************/

    private void saveProfile_actionPerformed() {
        // The wait cursor is reset on every return path below, including both error dialogs.
        getButtonSave().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The parent owns the dialogs only when it is a DockableCenterPanel; otherwise they have
        // no owner.
        final Component parentWindow = parent instanceof DockableCenterPanel ? (DockableCenterPanel) parent : null;
        final JTextField editorField = (JTextField) cbViewNames.getEditor().getEditorComponent();
        String viewName = editorField.getText();
        // The default name is stored as "default". Other names get underscores for spaces, so "My
        // View" is saved as "My_View".
        if (isDefaultProfileName(viewName))
        {
            viewName = "default";
        }
		else
		{
			viewName = viewName.replace(' ', '_');
		}

        // The length is checked after the replacement, against MAX_PROFILE_COLUMN_LENGTH (50).
        if (viewName.length() > MAX_PROFILE_COLUMN_LENGTH) {
            JXOptionPane.showMessageDialog(parentWindow, I18n.get("LayoutProfileDialog.Message_Profile_too_long"),
                    I18n.get("LayoutProfileDialog.Title_profile_too_long"), JOptionPane.ERROR_MESSAGE);
            getButtonSave().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }

        if (StringUtils.isBlank(viewName)) {
            JXOptionPane.showMessageDialog(parentWindow, I18n.get("LayoutProfileDialog.Message_Profile_missing"),
                    I18n.get("LayoutProfileDialog.Title_profile_missing"), JOptionPane.ERROR_MESSAGE);
            getButtonSave().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }

        // setCurrentLayout must precede saveLayout so the parent stores the layout under the new
        // name.
        if (parent != null) {
            parent.setCurrentLayout(viewName);
            parent.saveLayout();
            parent.refreshStatus();
        }

        // "default" is never added to the list, because the localized default entry already
        // represents it.
        if (!viewName.equals("default"))
        {
            // Neus Item nur Hinzufügen, wenn es nicht bereits in der Liste vorhanden
            if (!profileAlreadyExists(viewName))
            {
                // Only truly new names are added. profileAlreadyExists also compares underscore
                // forms, so saving "My_View" adds nothing when "My View" is listed.
                getViewNamesCBModel().addElement(viewName);
                // Fix für die automatische Vervollständigung im $cbViewNames
                getCBViewNames().invalidate();
            }
        }
        // Default-Name ersetzen
        if (viewName == null || viewName.length() == 0 || viewName.equals("default"))
        {
            // A save under "default" selects the localized entry, since "default" itself is not in
            // the list.
            getViewNamesCBModel().setSelectedItem(ViewSelectionToolbar.DEFAULT_VIEW_NAME);
        } else {
            getViewNamesCBModel().setSelectedItem(viewName);
        }
        setProfile((String) getViewNamesCBModel().getSelectedItem());

        // Parents of type DataStoreSavesets or DatastoreMediaActions save without broadcasting.
        if (parent != null && !(parent instanceof DataStoreSavesets) && !(parent instanceof DatastoreMediaActions)) {
            // Action 1 means an item was added. Direct observers are notified first, then the
            // shared observable. The shared notification also reaches this toolbar, whose update
            // finds the name already present.
            setChanged();
            // action 1: item added
            final ViewDataObserverContainer data = new ViewDataObserverContainer(parent.getTreeTableType(), viewName,
                    1);
            notifyObservers(data);
            observable.setChanged();
            observable.notifyObservers(data);
        }
        getButtonSave().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Listener for combo box item
     */
	private class SymItem implements ItemListener {
		@Override
        public void itemStateChanged(final ItemEvent e) {
            // DESELECTED events are ignored, so one pick loads a layout only once.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                switchToProfile((String) e.getItem());
            }
		}
	}

    /**
	 * Does the actual switch to a new docking frame state
	 */
	private void switchToProfile(String profileName) {
        // A blank name returns without touching the buttons or the parent.
        if (StringUtils.isBlank(profileName)) {
            return;
        }
        setProfile(profileName);
        if(isDefaultProfileName(profileName))
        {
            profileName = "default";
        }

        if (parent != null) {
			parent.setCurrentLayout(profileName);
			// The parent's open document is closed before the new layout is loaded.
			CenterArea.getInstance().closeDocumentByDockingName(parent.getDockingName());
			parent.loadLayout();
			// Takes whatever name the parent reports after loading, so a later fillProfilesModel
			// reselects it.
			preferredViewName = parent.getCurrentLayout();
			parent.refreshStatus();
		}

        if(parent instanceof DockableCenterPanel) {
            ((DockableCenterPanel)parent).refillTree(null);
		}

	}

	/**
	 * Tests, if the given profile name is the "default" one, which has a locale-specific name.
	 *
	 * @param profileName
	 *        The profile name to test
	 * @return true, if its the default one, else false
	 */
	public static boolean isDefaultProfileName(final String profileName) {
		// Matches the localized name as shown or with spaces turned to underscores, the form
		// saving produces. If the localized name were "A B", both "A B" and "A_B" would match. The
		// literal "default" does not match.
		return ViewSelectionToolbar.DEFAULT_VIEW_NAME.equals(profileName)
		        || ViewSelectionToolbar.DEFAULT_VIEW_NAME.replace(' ', '_').equals(profileName);
	}

	/**
	 * Returns true only for a non-default name that equals a list item or that item with
	 * underscores for spaces, compared case-sensitively. For example, the item "My View" matches
	 * both "My View" and "My_View".
	 */
	private boolean profileAlreadyExists(String profileName) {
        boolean result = false;
        // Wenn "default" eingegeben wurde, diesen Namen in den Default-Namen umsetzen,
        // sonst wuerde der Eintrag doppelt auftauchen (da "default" immer Teil der
        // CB-Daten ist)
        if(Strings.CS.equals(profileName, "default"))
        {
            // "default" is mapped first so that it too counts as the default name and yields
            // false.
            profileName = DEFAULT_VIEW_NAME;
        }
        if(!isDefaultProfileName(profileName))
        {
            for(int i = 0; i < getCBViewNames().getItemCount(); i++)
            {
                final String val = (String) getCBViewNames().getItemAt(i);
                if(Strings.CS.equalsAny(profileName, val,StringUtils.replaceChars(val, ' ', '_')))
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private void removeProfile_actionPerformed() {
        // Uses the selected item, not the editor text, so only a listed name is removed.
        String viewName = (String) getCBViewNames().getSelectedItem();
        final Component parentWindow = parent instanceof DockableCenterPanel ? (DockableCenterPanel) parent : null;

        if (StringUtils.isBlank(viewName)) {
            return;
        }

        final int reply = JXOptionPane.showConfirmDialog(parentWindow,
                I18n.get("ViewSelectionToolbar.Dialog.Remove.Message", viewName),
                I18n.get("ViewSelectionToolbar.Dialog.Remove.Title"), JOptionPane.YES_NO_OPTION);
        // Any reply other than YES_OPTION (0), including closing the dialog, cancels the removal.
        if (0 != reply) {
            return;
        }

        if(isDefaultProfileName(viewName))
        {
            viewName = "default";
        }
        // The profile is removed from both preference nodes so that fillProfilesModel's fallback
        // cannot bring it back.
        DockingController.getProfilesManager().removeProfile(viewName, prefNode);
        if (StringUtils.isNotBlank(legacyPrefNode)) {
            DockingController.getProfilesManager().removeProfile(viewName, legacyPrefNode);
        }

       /*
         * remove selected value in select box
         */
        while (getViewNamesCBModel().contains(viewName)) {
            // Loops until every copy is gone. For "default" nothing matches, so the localized
            // entry stays in the list.
            getViewNamesCBModel().removeElement(viewName);
        }
        // Fix für die automatische Vervollständigung im $cbViewNames
        getCBViewNames().invalidate();
        // Default-Name ersetzen
        getCBViewNames().setSelectedItem(DEFAULT_VIEW_NAME);

        // Called directly because setSelectedItem does not fire the item listener while the popup
        // is closed. This loads the default layout.
        switchToProfile(DEFAULT_VIEW_NAME);

        if (!(parent instanceof DataStoreSavesets) && !(parent instanceof DatastoreMediaActions)) {
            final String activeDocumentName = CenterArea.getInstance().getActiveDocumentName();
            CenterArea.getInstance().closeDocument(activeDocumentName);

           /*
            * in einem Client, koennen bei verschiedenen SchedulerTreeModi jeweils
            * Profilnamen mit Programm, Rechner, etc. gespeichert werden, auch wenn
            * sich die Namen der Profile im Dialog nicht aendern, sind es doch verschiedene
            * Profile
            */
            String removeName = "#" + viewName;
            // Documents are matched either by a "#name" suffix on the document name or by a "
            // <name>" suffix on the title.
            final String removeTitle = " <" + viewName + ">";

            // unterst%tze alte Preferences-Eintr%ge -> Pr%fung kann sp%ter mal raus
            final List<String> documentNamesToRemove = new ArrayList<>();
            for (int i = 0; i < CenterArea.getInstance().getDocumentCount(); i++) {
                final DocumentComponent document = CenterArea.getInstance().getDocumentAt(i);
                final String name = document.getName();
                // Names may end in ".treeMode" or ".tableMode", which are stripped before the
                // suffix test. With prefNode "P" and view "V", "P#V.treeMode" matches. When
                // legacyPrefNode is blank, "--" replaces it so that the prefix test does not
                // degrade to one that every name passes.
                if (Strings.CS.startsWithAny(name, prefNode, StringUtils.isNotBlank(legacyPrefNode) ? legacyPrefNode : "--")
                        && Strings.CS.endsWith(Strings.CS.removeEnd(Strings.CS.removeEnd(name, ".treeMode"), ".tableMode"), removeName)) {
                    documentNamesToRemove.add(name);
                } else {
                    final String title = document.getTitle();
                    // The title match also requires the document name to start with the node
                    // followed by "@". So "P@x" titled "Tab <V>" is closed, while a same-titled
                    // document of another node is not.
                    if (Strings.CS.endsWith(title, removeTitle) && Strings.CS.startsWithAny(name, prefNode + "@", StringUtils.isNotBlank(legacyPrefNode) ? legacyPrefNode + "@" : "--")) {
                        documentNamesToRemove.add(name);
                    }
                }
            }
            // Names are collected first and closed afterwards, so closing does not shift the
            // indices of the loop above.
            for (final String documentName : documentNamesToRemove) {
                CenterArea.getInstance().closeDocument(documentName);
            }
            if (parent != null && CollectionUtils.isNotEmpty(parent.getOwnerClassNames())) {
                // Each owner class keeps docking profiles under the key "ownerClass#viewName". All
                // layouts under that key are removed.
                for (final String ownerClassName : parent.getOwnerClassNames()) {
                    removeName = ownerClassName + "#" + viewName;
                    final List<String> layouts = DockingController.getProfilesManager().getNamesFromProfiles("docking",
                            removeName);
                    if (CollectionUtils.isNotEmpty(layouts)) {
                        for (final String layout : layouts) {
                            DockingController.getProfilesManager().removeProfile(layout, "docking", removeName);
                        }
                    }
                }

                // Action 2 means an item was removed. It is broadcast only when the parent has
                // owner class names.
                setChanged();
                // action 2: item removed
                final ViewDataObserverContainer data = new ViewDataObserverContainer(parent.getTreeTableType(),
                        viewName, 2);
                notifyObservers(data);
                observable.setChanged();
                observable.notifyObservers(data);
            }
        }
    }

    /**
     * Implementation of the observer interface
     ***/
    @Override
    public void update(final Observable o, final Object arg) {
        // Reacts only to the shared observable carrying a ViewDataObserverContainer. A toolbar's
        // own instance notifications are ignored here.
        if (o instanceof ViewSelectionToolBarCommonObservable && arg instanceof ViewDataObserverContainer) {
            final ViewDataObserverContainer data = (ViewDataObserverContainer) arg;
            final String viewName = data.getViewName();
            if (StringUtils.isBlank(viewName)) {
                return;
            }

            // Only toolbars whose parent has the same non-null tree-table type follow the change.
            if (parent == null || parent.getTreeTableType() == null || !parent.getTreeTableType().equals(data.getTableType())) {
                return;
            }

            if (data.getAction() == 1) {
                // Mirrors the save: "default" and names already listed are not added.
                if (!viewName.equals("default") && !getViewNamesCBModel().contains(viewName)) {
                    getViewNamesCBModel().addElement(viewName);
                    // Fix für die automatische Vervollständigung im $cbViewNames
                    getCBViewNames().invalidate();
                }
            } else if (data.getAction() == 2) {
                // Mirrors the removal by deleting every copy of the name.
                while (getViewNamesCBModel().contains(viewName)) {
                    getViewNamesCBModel().removeElement(viewName);
                }
                // Fix für die automatische Vervollständigung im $cbViewNames
                getCBViewNames().invalidate();
            }
        }
    }

    /**
     * Adds the toolbar components to the given command bar.
     */
    public void addTo(final CommandBar commandBar) {
        assert commandBar != null;

        // A 6-pixel rigid area and a 5-pixel strut space the label from the edge and from the
        // combo.
        commandBar.add(Box.createRigidArea(new Dimension(6, 6)));
        commandBar.add(getLabelLayouts());
        commandBar.add(Box.createHorizontalStrut(5));
        commandBar.add(getCBViewNames());
        commandBar.add(getButtonSave());
        commandBar.add(getButtonRemove());
    }

    /**
     * AutoCompletionComboBox Renderer
     */
	private static class ACCBProfileRenderer extends JLabel implements ListCellRenderer {
        private static final long serialVersionUID = -6347905004862395889L;

        @Override
        public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                final boolean isSelected, final boolean cellHasFocus) {
            // Values that are not strings are shown as empty text.
            setText(value instanceof String ? (String) value : "");
            setFont(FontUtils.getDefaultApplicationFont());
            if (isSelected) {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
            } else {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }
            // Opaque is required for the selection background set above to be painted.
            setOpaque(true);
            return this;
        }
    }

}
