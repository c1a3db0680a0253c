package de.dorrora.swing.scrollabledesktop;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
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

/**
 * Controller des CustomizeDialog: Platzierungsmodus, Recording-Modus
 * und Profile der Fenstergeometrie.
 */
public class CustomizeController implements ActionListener, ItemListener {

	CustomizeDialog dialog;

	/**
	 * Field initializers run before either constructor body, so the connection is fixed from the
	 * "masterServer" global at construction. Only setServerConnection replaces it.
	 */
	String rmiHost = Globals.getClipped("masterServer");

	LocalDBConns dbConnection = ServerConnectionManager.getConnection(rmiHost);

	private PreferenceDataAccess dataAccess = null;
	private String serverName = null;


	/**
	 * Konstruktoraufruf des CustomizeController ohne Parameter.
	 */
	public CustomizeController() {}

	/**
	 * Konstruktoraufruf des CustomizeController
	 * @param d	Das Eigenschaftsfenster
	 */
	public CustomizeController( CustomizeDialog d) {
		// The dialog must be set first, because both init calls below reach it through
		// getDialog().
		setDialog(d);
		setRecordingMode();
		setProfileMode();
	}

	/**
	 * Setzen des Recording-Modus aus gespeicherten Einstellungen
	 */
	private void setRecordingMode() {
		boolean isRecording = Defaults.getPlacementsRecordingMode(dbConnection);
		getDialog().initRecordingMode(isRecording);
	}

	/**
	 * Setzen des Profil-Modus aus gespeicherten Einstellungen
	 */
	private void setProfileMode() {
		int	profileMode = Defaults.getPlacementsProfileMode(dbConnection);
		getDialog().initProfileMode(profileMode);
	}

	/**
	 * Initiate a given command.
	 *
	 * @param e a button click in the dialog
	 */
	public void actionPerformed(ActionEvent e) {

		getDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		Object object = e.getSource();

		// Sources are compared by identity with the dialog's buttons. Any other source only flips
		// the cursor.
		if(object == getDialog().getButtonResetCurrentSettings()) {
			doDeleteCurrentSettings();
		} else if(object == getDialog().getButtonRestoreProfile()) {
			doRestoreProfile();
		} else if(object == getDialog().getButtonStoreProfile()) {
			doStoreProfile();
		}

		getDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}


	// Implementation
	/**
	 * Das Löschen der aktuellen Einstellungen des Users.
	 * Der Rückgabewert wird nicht verwendet.
	 */
	private boolean doDeleteCurrentSettings() {

		System.out.println("CustomizeController().doDeleteCurrentSettings()");
		boolean result = false;

		String key = Globals.getClipped("user");
		// In centered mode neither branch runs, and the result stays false.
		if (Placer.getPlacementMode() == PlacementConstants.LOCAL) {
			result = deleteLocalSettings(key);
		}
		if (Placer.getPlacementMode() == PlacementConstants.REMOTE) {
			result = deleteRemoteSettings(key);
		}
		return result;
	}

	/*
	 * Das Löschen der aktuellen Einstellungen 'Local'
	 * Ist zur Zeit nicht implementiert
	 * @param key für die zu löschende Einstellung
	 * @return boolean Erledigung des Ereignisse
	 */
	private boolean deleteLocalSettings(String key) {

		return false;
	}

	/*
	 * Das Löschen der aktuellen Einstellungen 'Remote'
	 * Die Einstellungen auf dem Database-Server werden gelöscht
	 * @param key für die zu löschende Einstellung
	 * @return boolean Erledigung des Ereignisse
	 */
	private boolean deleteRemoteSettings(String key) {

		return getDataAccess().deletePreferences(key);
	}

	/**
	 * Das 'Restore' des einen zuvor gespeichertes Profile.
	 * Aus dem Profile_1 der Geometriedaten werde wieder restoriert.
	 * @return true wenn die Restorierte Werde gesetzt ist
	 */
	private boolean doRestoreProfile() {

		System.out.println("CustomizeController().doRestoreProfile()");
		boolean result = false;

		String key = Globals.getClipped("user");
		if (Placer.getPlacementMode() == PlacementConstants.LOCAL) {
			result = restoreLocalProfile(key);
		}
		if (Placer.getPlacementMode() == PlacementConstants.REMOTE) {
			result = restoreRemoteProfile(key);
		}

		// Nach dem Restore neue Werte an alle InternalFrames mitteilen
		Frame frame = (Frame)getParentFrame();

		Placer.retrieveBounds(frame);
		frame.recoverInternalFrameList();

		return result;
	}

	/**
	 * Das Speichern als Profil der aktuellen Geometriedaten.
	 * @return true wenn das Profil gespeichert wurde
	 */
	private boolean doStoreProfile() {

		// Profile 1 and recording are forced on only around the save, then the user's previous
		// modes are put back.
		int actProfileMode = Placer.getProfileMode();
		Placer.setProfileMode(PlacementConstants.USE_PROFILE_1);

		boolean actRecordingMode = Placer.isRecordingMode();
		Placer.setRecordingMode(true);

		de.dorrora.sesam.gui.client.Frame parentFrame = 
                (de.dorrora.sesam.gui.client.Frame)dialog.getParentFrame();

		parentFrame.storeInternalFrameList();
		Placer.saveBounds(getParentFrame());

		Placer.setProfileMode(actProfileMode);
		Placer.setRecordingMode(actRecordingMode);

		boolean result = false;

		System.out.println("CustomizeController().doStoreProfile()");

		// The placement mode is read again here. In remote mode, the general preferences just
		// saved are then copied to the profile key.
		String key = Globals.getClipped("user");
		if (Placer.getPlacementMode() == PlacementConstants.LOCAL) {
			result = storeLocalProfile(key);
		}
		if (Placer.getPlacementMode() == PlacementConstants.REMOTE) {
			result = storeRemoteProfile(key);
		}

		return result;
	}

	/**
	 * Sucht vom Dialog aus den umgebenden Frame; null wenn keiner gefunden wird.
	 */
	private Container getParentFrame()
	{
		// At the top of the hierarchy getParent gives null. The next call on null throws, and the
		// catch ends the loop returning null.
		Container result = dialog;
		while (true) {
            try {
                if (result instanceof de.dorrora.sesam.gui.client.Frame) {
                    break;
                }
                result = result.getParent();
            } catch (Exception e) {
                break;
            }
        }
		return result;
	}
	/**
	 * Das Speichern des einen Profiles auf Lokale.
	 * Ist zur Zeit nicht implementiert.
	 * @param key value of current rauser
	 * @return boolean true = speichern als Profil existiert
	 */
	private boolean storeLocalProfile(String key) {

		return false;

	}

	/**
	 * Das Restore des einen Profiles auf die Lokale Einstellung.
	 * ist locale erst noch zu Implementieren
	 * @return true wenn die Restorierte Werde gesetzt ist
	 */
	private boolean restoreLocalProfile(String key) {

		return false;
	}

	/**
	 * Das Speichern der Geometriedaten des aktuellen Users auf ein Profile-user.
	 * @param key value of current rauser
	 * @return boolean true = copy operation succeded
	 */
	public boolean storeRemoteProfile(String key) {

		String _key = key;
		String _keyProfile = key + PlacementConstants.PROFILE1;

		// copy preference from general to profile
		// profile key is the user name followed by PlacementConstants.PROFILE1
		boolean result = getDataAccess().copyPreferences(_key, _keyProfile);

		return result;
	}

	/**
	 * Das Restore des einen Profiles auf die aktuelle Einstellung.
	 * @param	key value of current rauser
 	 * @return boolean true = copy operation succeded
	 */
	public boolean restoreRemoteProfile(String key) {

		// This mirrors storeRemoteProfile with source and target swapped.
		String _key = key + PlacementConstants.PROFILE1;
		String _keyProfile = key;

		// copy preference from profile to general
		// profile key is the user name followed by PlacementConstants.PROFILE1
		boolean result = getDataAccess().copyPreferences(_key, _keyProfile);

		return result;
	}

    public void itemStateChanged(ItemEvent e) {

		// ausfuehrende item (selectionen)
		Object object = e.getSource();
		// item zustand (ja oder nein)
		final int stateChange = e.getStateChange();

		/**
		 * soll die Auswahl zwischen selection auf eine der 
		 * drei positionsmodi zu gehen
		 */
		if (stateChange == ItemEvent.SELECTED) {

			if(object == getDialog().getRadioButtonPlacementCentered()) {
				switchToPlacementCentered();
			}
			if(object == getDialog().getRadioButtonPlacementLocal()) {
				switchToPlacementLocal();
			}
			if(object == getDialog().getRadioButtonPlacementRemote()) {
				switchToPlacementRemote();
			}

		}

		/**
		 * selection zur Recording Modus
		 */
		if(object == getDialog().getCheckBoxRecordPositions()) {
			switchRecordingMode();
		}

		/**
		 * Schaltet zwischen des verschiedenen Profilen Modi
		 * um, soll den speicherungspositionen auch benutzt werden.
		 */
		if(object == getDialog().getCheckBoxUseProfilePositions()) {
			switchProfileMode();
		}
	}

    /**
     * Switch Placer mode to centered
     */
    private void switchToPlacementCentered()
    {
        System.out.println("CustomizeController().switchToPlacementCentered()");
        // Placer switches at once, and the mode is also stored through Defaults on this
        // controller's connection.
        Placer.init(PlacementConstants.CENTERED);
        Defaults.savePlacementsStoreMode(dbConnection, PlacementConstants.CENTERED);
    }

    /**
     * Switch Placer mode to local
     */
    private void switchToPlacementLocal()
    {
        System.out.println("CustomizeController().switchToPlacementLocal()");
        Placer.init(PlacementConstants.LOCAL);
        Defaults.savePlacementsStoreMode(dbConnection, PlacementConstants.LOCAL);
    }

    /**
     * Switch Placer mode to remote
     */
    private void switchToPlacementRemote()
    {
        System.out.println("CustomizeController().switchToPlacementRemote()");
        Placer.init(PlacementConstants.REMOTE);
        Defaults.savePlacementsStoreMode(dbConnection, PlacementConstants.REMOTE);
    }

	/**
	 * Schalte zwischen on- und off für die Recording-Modus um.
	 */
	private void switchRecordingMode()
	{
		System.out.println("CustomizeController().switchRecordingMode()");
		boolean	useRecording =
                getDialog().getCheckBoxRecordPositions().isSelected();
		// The choice is saved before it is applied to Placer.
		Defaults.savePlacementsRecordingMode(dbConnection, useRecording);
		Placer.setRecordingMode(useRecording);
	}

	/**
	 * Schalte zwischen ohne Profil und Profil 1 um und speichere die Auswahl.
	 */
	private void switchProfileMode()
	{
		System.out.println("CustomizeController().switchProfileMode()");
		// Only "no profile" and profile 1 exist. An unchecked box always means noProfile.
		int profileMode = PlacementConstants.NO_PROFILE;
		boolean useProfile = 
                getDialog().getCheckBoxUseProfilePositions().isSelected();
		if (useProfile) {
			profileMode = PlacementConstants.USE_PROFILE_1;
		}
		Defaults.savePlacementsProfileMode(dbConnection, profileMode);
		Placer.setProfileMode(profileMode);
	}

	/**
	 *  Liefert die des Eigenschaft-Dialogs
	 *
	 *	@return dialog CustomizeDialog
	 */
	public CustomizeDialog getDialog() {
		return dialog;
	}
	/**
	 * Setzen der des Eigenschaft-Dialogs
	 * @param dialog CustomizeDialog
	 */
	public void setDialog(CustomizeDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 *  Liefert die Datenbankverbindung
	 *
	 *	@return LocalDBConns
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	/**
	 * Setzen der Datenbankverbindung
	 * @param conn LocalDBConns
	 */
	public void setServerConnection(LocalDBConns conn) {
		dbConnection = conn;
		// This drops the cached access, so the next getDataAccess builds one on the new
		// connection.
		setDataAccess(null);
	}

	public PreferenceDataAccess getDataAccess() {
		// The access is created lazily from whatever connection is current at first use.
		if (dataAccess == null){
			dataAccess = new PreferenceDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public void setDataAccess(PreferenceDataAccess preferenceDataAccess) {
		dataAccess = preferenceDataAccess;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String string) {
		serverName = string;
		// This also drops the cached access, so it is rebuilt on next use.
		setDataAccess(null);
	}

}
