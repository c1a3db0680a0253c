/*
 * Handles the buttons and toggles of the window-placement customize panel and keeps the Placer
 * state and the stored defaults in step with them. Radio buttons choose centered, local or remote
 * placement. Check boxes switch position recording and profile use, and each change is saved
 * through Defaults on the master server connection. The buttons reset, store or restore a per-user
 * profile. In REMOTE mode this copies preference rows between the user name and the user name plus
 * PROFILE1 through a PreferenceDataAccess that is built lazily.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.PlacementConstants;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.access.PreferenceDataAccess;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CustomizeController implements ActionListener, ItemListener
{

    CustomizePanel dialog;
    String rmiHost;
    LocalDBConns dbConnection;

    private PreferenceDataAccess dataAccess = null;
    private String serverName = null;

    /**
     * The connection comes from the master server name in Globals. Later preference access and
     * Defaults calls go through it.
     */
    public CustomizeController() {
        rmiHost = Globals.getClipped("masterServer");
        dbConnection = Globals.getConnection(rmiHost);
    }

    /**
     * The dialog must be set before the two init calls, because both push stored modes into it
     * through getDialog().
     */
    public CustomizeController(CustomizePanel dialog)
    {
        this();
        this.setDialog(dialog);
        setRecordingMode();
        setProfileMode();
    }

    private void setRecordingMode()
    {
        boolean isRecording = Defaults.getPlacementsRecordingMode(dbConnection);
        getDialog().initRecordingMode(isRecording);
    }

    private void setProfileMode()
    {
        int profileMode = Defaults.getPlacementsProfileMode(dbConnection);
        getDialog().initProfileMode(profileMode);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The wait cursor is reset once the handler returns. Sources are compared by reference
        // against the panel's own buttons.
        getDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Object o = e.getSource();
        if ( o == getDialog().getButtonResetCurrentSettings() ){
            doDeleteCurrentSettings();
        }else if ( o == getDialog().getButtonRestoreProfile() ){
            doRestoreProfile();
        }else if ( o == getDialog().getButtonStoreProfile() ){
            doStoreProfile();
        }
        getDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


    private boolean doDeleteCurrentSettings()
    {
        boolean success = false;
        String name = Globals.getClipped("user");

        // Only LOCAL and REMOTE are acted on; in CENTERED or any other mode, success stays false.
        if ( Placer.getPlacementMode() == PlacementConstants.LOCAL ){
            success = deleteLocalSettings(name);
        }
        if ( Placer.getPlacementMode() == PlacementConstants.REMOTE ){
            success = deleteRemoteSettings(name);
        }

        return success;
    }

    private boolean deleteLocalSettings(String name)
    {
        boolean success = false;
        return success;
    }

    /**
     * Deletes the stored preferences for this user name through the lazily created data access.
     */
    private boolean deleteRemoteSettings(String name) {
        return getDataAccess().deletePreferences(name);
    }

    private boolean doRestoreProfile()
    {
        boolean success = false;
        String name = Globals.getClipped("user");

        if ( Placer.getPlacementMode() == PlacementConstants.LOCAL ){
            success =restoreLocalProfile(name);
        }
        if ( Placer.getPlacementMode() == PlacementConstants.REMOTE ){
            success = restoreRemoteProfile(name);
        }

        // Bounds are read back into the main frame after every restore attempt, whether or not the
        // copy worked.
        Frame mainFrame = (Frame) getParentFrame();
        Placer.retrieveBounds(mainFrame);

        return success;
    }

    private boolean doStoreProfile()
    {
        // ProfileMode und RecordingMode merken
        int actProfileMode = Placer.getProfileMode();
        // Profile 1 and recording are forced on for the moment, so saveBounds writes the current
        // sizes into the profile. The previous modes are put back before the preference copy runs.
        Placer.setProfileMode(PlacementConstants.USE_PROFILE_1);
        boolean actRecordingMode = Placer.isRecordingMode();
        Placer.setRecordingMode(true);

        // aktuelle Dialoggroessen in Profil ablegen
        getDialog().getParentFrame();
        Placer.saveBounds(getParentFrame());

        // alten ProfileMode und RecordingMode wieder setzen
        Placer.setProfileMode(actProfileMode);
        Placer.setRecordingMode(actRecordingMode);

        boolean success = false;
        String name = Globals.getClipped("user");
        if (Placer.getPlacementMode() == PlacementConstants.LOCAL) {
            success = storeLocalProfile(name);
        }
        if ( Placer.getPlacementMode() == PlacementConstants.REMOTE ){
            success = storeRemoteProfile(name);
        }

        return success;
    }

    /**
     * Walks up the parent chain from the dialog until it reaches a Frame. If none is found,
     * getParent() eventually returns null, null instanceof Frame is false, and the next
     * getParent() throws NullPointerException, which is caught so the method returns null.
     */
    private Container getParentFrame()
    {
        Container comp = null;
        try {
            for (comp = dialog; !(comp instanceof Frame) ; )
                comp = comp.getParent();
        } catch (Exception exc) {
            comp = null;
        }
        return comp;
    }


    private boolean storeLocalProfile(String name)
    {
        boolean success = false;

        return success;
    }

    private boolean restoreLocalProfile(String name)
    {
        boolean success = false;

        return success;
    }

    /**
     * Snapshot direction: for user "bob" it copies bob's rows to "bob" + PROFILE1.
     * restoreRemoteProfile copies in the opposite direction.
     */
    public boolean storeRemoteProfile(String name)
    {
        String fromUser = name;
        String toUser =  name + PlacementConstants.PROFILE1;
        boolean result = getDataAccess().copyPreferences(fromUser, toUser);
        return result;
    }


    public boolean restoreRemoteProfile(String name)
    {
        String fromUser = name + PlacementConstants.PROFILE1;
        String toUser = name;
        boolean result = getDataAccess().copyPreferences(fromUser, toUser);
        return result;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        Object o = e.getSource();
        // Radio buttons react only to SELECTED, so the DESELECTED event of the button losing the
        // selection does not trigger a second mode switch.
        if ( e.getStateChange() == ItemEvent.SELECTED )
        {
            if ( o == getDialog().getRadioButtonPlacementCentered() )
                switchToPlacementCentered();
            if ( o == getDialog().getRadioButtonPlacementLocal() )
                switchToPlacementLocal();
            if ( o == getDialog().getRadioButtonPlacementRemote() )
                switchToPlacementRemote();
        }
        // Check boxes react to both state changes and read isSelected() themselves.
        if ( o == getDialog().getCheckBoxRecordPositions() )
            switchRecordingMode();
        if ( o == getDialog().getCheckBoxUseProfilePositions() )
            switchProfileMode();
    }

    private void switchToPlacementCentered()
    {
        // Placer is re-initialized at once and the choice is also saved, so later sessions start
        // in the same mode.
        Placer.init(PlacementConstants.CENTERED);
        Defaults.savePlacementsStoreMode(dbConnection, PlacementConstants.CENTERED);
    }

    private void switchToPlacementLocal()
    {
        Placer.init(PlacementConstants.LOCAL);
        Defaults.savePlacementsStoreMode(dbConnection, PlacementConstants.LOCAL);
    }

    private void switchToPlacementRemote()
    {
        Placer.init(PlacementConstants.REMOTE);
        Defaults.savePlacementsStoreMode(dbConnection, PlacementConstants.REMOTE);
    }

    private void switchRecordingMode()
    {
        boolean recordingMode = getDialog().getCheckBoxRecordPositions().isSelected();
        Defaults.savePlacementsRecordingMode(dbConnection, recordingMode);
        Placer.setRecordingMode(recordingMode);
    }

    private void switchProfileMode()
    {
        // An unchecked box maps to NO_PROFILE and a checked box to USE_PROFILE_1.
        int profileMode = PlacementConstants.NO_PROFILE;
        boolean useProfile = getDialog().getCheckBoxUseProfilePositions().isSelected();
        if ( useProfile )
            profileMode = PlacementConstants.USE_PROFILE_1;
        Defaults.savePlacementsProfileMode(dbConnection, profileMode);
        Placer.setProfileMode(profileMode);
    }

    /**
     * @return Returns the dialog.
     */
    public CustomizePanel getDialog()
    {
        return this.dialog;
    }

    /**
     * @param dialog The dialog to set.
     */
    public void setDialog(CustomizePanel dialog)
    {
        this.dialog = dialog;
    }

    /**
     * @return Returns the serverConnection.
     */
    public LocalDBConns getServerConnection()
    {
        return this.dbConnection;
    }

    /**
     * @param serverConnection The serverConnection to set.
     */
    public void setServerConnection(LocalDBConns serverConnection)
    {
        this.dbConnection = serverConnection;
        // Clearing the cached data access makes the next getDataAccess() build one on the new
        // connection.
        setDataAccess(null);
    }

    public PreferenceDataAccess getDataAccess()
    {
        // Lazy creation uses whatever connection is current at the first call.
        if ( this.dataAccess == null ){
            this.dataAccess = new PreferenceDataAccess(this.getServerConnection());
        }
        return dataAccess;
    }

    public void setDataAccess(PreferenceDataAccess dataAccess)
    {
        this.dataAccess = dataAccess;
    }

    public String getServerName()
    {
        return this.serverName;
    }

    public void setServerName(String serverName)
    {
        this.serverName = serverName;
        // Also drops the cached data access, which is rebuilt on the next call.
        setDataAccess(null);
    }
}
