/*
 * Handles the buttons, radio buttons and check boxes of a CustomizePanel that govern how window
 * positions are placed, recorded and saved as a profile. Radio selections and check box changes
 * switch the shared Placer state and also persist the choice through DefaultsAccess on the master
 * server's connection. The buttons delete, store or restore the user's saved preferences; only the
 * remote placement mode reaches the server, by copying preferences between the user's name and
 * that name with the profile's name appended. The connection comes from field initializers, so it
 * exists before the constructor reads the saved modes into the dialog.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ProfileConstants;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.PlacementConstants;
import de.dorrora.sesam.gui.client.placement.Placer;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CustomizeController implements ActionListener, ItemListener {
    
	CustomizePanel    dialog ;
    
	/**
	 * Evaluated once when the controller is created; a later change of the configured master
	 * server reaches this instance only through setServerConnection.
	 */
	String argMasterServer = LocalGuiSettings.get().getMasterServer();
	
	LocalDBConns         dbConnection = ServerConnectionManager.getConnection(argMasterServer);
	
	private RMIDataAccess dataAccess = null;    
	private String serverName = null;

    
    public CustomizeController() {
        super();
    }

    /**
     * Field initializers have already run at this point, so the two init calls read the saved
     * recording and profile modes through the master server connection and push them into the
     * dialog's check boxes.
     */
    public CustomizeController(CustomizePanel dialog) {
        super();
        setDialog(dialog);
        setRecordingMode();
        setProfileMode();
    }
    
    private void setRecordingMode(){
        boolean isRecording = DefaultsAccess.getPlacementsRecordingMode(dbConnection);
        getDialog().initRecordingMode(isRecording);
    }

    private void setProfileMode(){
        ProfileConstants profileMode = DefaultsAccess.getPlacementsProfileMode(dbConnection);
        getDialog().initProfileMode(profileMode);
    }

    /**
     * Compares the event source by identity with the dialog's buttons; any other source only
     * toggles the cursor. The boolean results of the actions are not used here.
     */
    public void actionPerformed(ActionEvent e) {
        getDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Object object = e.getSource();
        if( object == getDialog().getButtonResetCurrentSettings() ) 
            doDeleteCurrentSettings();
        else if( object == getDialog().getButtonRestoreProfile() ) 
            doRestoreProfile();
        else if( object == getDialog().getButtonStoreProfile() ) 
            doStoreProfile();
        getDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));  
    }
    
    /**
     * Löscht alle aktuellen Einstellungen des Users applicationweit.
     * Ab dem nächsten Programmstart sind keine gespeicherten Daten für Fenster etc. vorhanden und das 
     * Programm hat die erste Ansicht, die der erste User erhalten hat.
     */
    private boolean doDeleteCurrentSettings(){
        boolean success = false;
        String name = LocalGuiSettings.get().getUser();
        // Two separate checks rather than else-if; in CENTERED mode neither runs and false is
        // returned.
        if( Placer.getPlacementMode() == PlacementConstants.LOCAL ) success = deleteLocalSettings(name);
        if( Placer.getPlacementMode() == PlacementConstants.REMOTE) success = deleteRemoteSettings(name);
        return success;
    }
    
    private boolean deleteLocalSettings(String name){
        boolean success = false;
        
        return success;
    }

    private boolean deleteRemoteSettings(String name){
        boolean success = false;
        success = getDataAccess().deletePreferences(name);
        return success;
    }

    /**
     * Lädt ein abgespeichertes Profil herunter und initialisiert die Fenstergrößen und -positionen applicationweit
     */
    private boolean doRestoreProfile(){
        boolean success = false;
        String name = LocalGuiSettings.get().getUser();
        if( Placer.getPlacementMode() == PlacementConstants.LOCAL ) success = restoreLocalProfile(name);
        if( Placer.getPlacementMode() == PlacementConstants.REMOTE) success = restoreRemoteProfile(name);
        // After the preferences are copied, Placer re-applies bounds starting from the enclosing
        // Frame found by walking the dialog's parents.
        Frame mainFrame = (Frame)getParentFrame(); 
        Placer.retrieveBounds(mainFrame); //Applicationweit
        return success;
    }
    
	/**
     * Speichert die aktuellen Fenstereinstellungen als Profil ab
     */
    private boolean doStoreProfile(){
        // Saves the modes in effect, forces profile 1 with recording on so that saveBounds writes
        // the current window layout into the profile slot, then puts both modes back so the user's
        // own settings stay as they were.
        ProfileConstants actProfileMode = Placer.getProfileMode();
        Placer.setProfileMode(ProfileConstants.USE_PROFILE_1);
        boolean actRecordingMode = Placer.isRecordingMode();
        Placer.setRecordingMode(true);
        getDialog().getParentFrame();
        Placer.saveBounds(getParentFrame());
        Placer.setProfileMode(actProfileMode);
        Placer.setRecordingMode(actRecordingMode);
        
        boolean success = false;
        String name = LocalGuiSettings.get().getUser();
        if( Placer.getPlacementMode() == PlacementConstants.LOCAL ) success = storeLocalProfile(name);
        if( Placer.getPlacementMode() == PlacementConstants.REMOTE) success = storeRemoteProfile(name);
        
        return success;
    }
    
    /**
     * Walks up the Swing parent chain from the dialog until it meets this package's Frame type. If
     * none is found, getParent eventually yields null, the NullPointerException from the next step
     * is swallowed and null is returned.
     */
    private Container getParentFrame(){
        Container root = null;
        try{
            root = dialog;
            while (!(root instanceof Frame))
                root = root.getParent();
        }catch(Exception e){}finally{}
        return root;
    }
    
    private boolean storeLocalProfile(String name){
    	boolean success = false;
        
        return success;
    }
    
    private boolean restoreLocalProfile(String name){
        boolean success = false;
        
        return success;
    }
    
    /**
     * Copies the user's preferences to a second preference owner whose name is the user name
     * followed by the profile name; for user u that is u plus USE_PROFILE_1.getName(). The initial
     * true is always overwritten by the result of the copy.
     */
    public boolean storeRemoteProfile(String name) {
        boolean result = true;
        String fromUser = name;
        String toUser = name + ProfileConstants.USE_PROFILE_1.getName();
        result = getDataAccess().copyPreferences(fromUser, toUser);
        return result;
    }

    /**
     * Mirror of storeRemoteProfile: copies from the profile owner back onto the user's own
     * preferences, replacing what the user currently has stored.
     */
    public boolean restoreRemoteProfile(String name) {
        boolean result = true;
        String fromUser = name + ProfileConstants.USE_PROFILE_1.getName();
        String toUser = name;
        result = getDataAccess().copyPreferences(fromUser, toUser);
        return result;
    }

	/**
	 * Radio buttons act only on SELECTED, so the deselection of the previous choice in the group
	 * is ignored. The check boxes act on both SELECTED and DESELECTED because their handlers read
	 * isSelected themselves.
	 */
	public void itemStateChanged(ItemEvent e) {
        Object object = e.getSource();
        if (    e.getStateChange() == ItemEvent.SELECTED ){
            if( object == getDialog().getRadioButtonPlacementCentered() )
                switchToPlacementCentered();
            if( object == getDialog().getRadioButtonPlacementLocal() )
                switchToPlacementLocal();
            if( object == getDialog().getRadioButtonPlacementRemote() )
                switchToPlacementRemote();
        }
        if( object == getDialog().getCheckBoxRecordPositions() )
            switchRecordingMode();  //Erfolgt schon bei check-event und bei select-event
        if( object == getDialog().getCheckBoxUseProfilePositions() )
            switchProfileMode();  //Erfolgt schon bei check-event	
	}

    /**
     * Each placement switch first re-initializes Placer with the new mode and then stores that
     * mode as the default for later sessions.
     */
    private void switchToPlacementCentered(){
        Placer.init(PlacementConstants.CENTERED);
        DefaultsAccess.savePlacementsStoreMode(dbConnection, PlacementConstants.CENTERED);
    }

    private void switchToPlacementLocal(){
        Placer.init(PlacementConstants.LOCAL);
        DefaultsAccess.savePlacementsStoreMode(dbConnection, PlacementConstants.LOCAL);
    }

    private void switchToPlacementRemote(){
        Placer.init(PlacementConstants.REMOTE);
        DefaultsAccess.savePlacementsStoreMode(dbConnection, PlacementConstants.REMOTE);
    }
    
    private void switchRecordingMode(){
        // The check box state is stored first and then applied to Placer, so the saved default and
        // the running state both match the box.
        boolean recordingMode = getDialog().getCheckBoxRecordPositions().isSelected();
        DefaultsAccess.savePlacementsRecordingMode(dbConnection, recordingMode);
        Placer.setRecordingMode(recordingMode);
    }

    private void switchProfileMode(){
        // An unchecked box maps to NO_PROFILE and a checked box to USE_PROFILE_1; no other profile
        // value is produced here.
        ProfileConstants profileMode = ProfileConstants.NO_PROFILE;
        boolean useProfile = getDialog().getCheckBoxUseProfilePositions().isSelected();
        if( useProfile) profileMode = ProfileConstants.USE_PROFILE_1;
        DefaultsAccess.savePlacementsProfileMode(dbConnection, profileMode);
        Placer.setProfileMode(profileMode);
    }

    public CustomizePanel getDialog() {
        return dialog;
    }

    public void setDialog(CustomizePanel dialog) {
        this.dialog = dialog;
    }
    
    public LocalDBConns getServerConnection(){
        return dbConnection;
    }
    
    /**
     * Clearing dataAccess makes getDataAccess build a new RMIDataAccess for this connection on its
     * next use.
     */
    public void setServerConnection(LocalDBConns dbConnection){
        this.dbConnection = dbConnection;
        setDataAccess(null);
    }


    public RMIDataAccess getDataAccess() {
        if (dataAccess == null) {
            dataAccess = new RMIDataAccess(getServerConnection());
        }
        return dataAccess;
    }
    
    public void setDataAccess(RMIDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        // Also drops the cached access object, so it is recreated on its next use.
        this.serverName = serverName;
        setDataAccess(null);
    }


}
