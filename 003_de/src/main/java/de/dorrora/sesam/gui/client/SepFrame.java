/*
 * Holds client-wide settings in static fields with defaults (user, server and port, look and feel,
 * trace level, resources, access mode, placement and role flags) on a JFrame base class. The class
 * also offers wait-cursor helpers. setArgMasterServer stores the canonical host name of the master
 * server when a lookup succeeds.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class SepFrame extends JFrame {
	private static final long serialVersionUID = -566602456906227478L;
	public static LocalDBConnection localDBConnection;
	String optionString1= LocalStrings.getString("Frame.Button_Ok");
	String optionString2= LocalStrings.getString("Frame.Button_Cancel");
	Object[] options = { optionString1, optionString2 };
	/**
	 * Read from the user.name system property once, when the class loads.
	 */
	static String guiUser = System.getProperty("user.name");
	static String guiClient="";
	public static String argServer ="localhost";
	private static String argMasterServer = "";
	static String argLUF = "Metal";
	static String argTrace = "2";
	static String argResources = null;
	static String argdbAccess = "RMI";
	public static int argPort = 11401;
	static int centeredPlacement = PlacementConstants.centered;
	static int localPlacement = PlacementConstants.local;
	static int remotePlacement = PlacementConstants.remote;
	/**
	 * Placement starts as the centred mode.
	 */
	static int argPlacement = centeredPlacement;
	/**
	 * Every role flag starts as true with an empty message.
	 */
	static boolean isAdmin = true;
	static String isAdminMessage = "";
	static boolean isOperator = true;
	static String isOperatorMessage = "";
	static boolean isRestoreUser = true;
	static String isRestoreUserMessage = "";
	SymAction lSymAction;
	private static boolean initialized = false;

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
		}
	}

	/**
	 * Zeigt den Warte-Cursor an.
	 */
	public void beginWaitingCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * Stellt den Standard-Cursor wieder her.
	 * @param jc
	 */
	public void endWaitingCursor(JComponent jc) {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Stellt den Standard-Cursor wieder her.
	 */
	public void endWaitingCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * @return the initialized
	 */
	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * @param initialized the initialized to set
	 */
	public void setInitialized(boolean initialized) {
		// The static field is written through an instance method, so the value seen by
		// isInitialized changes for all frames.
		SepFrame.initialized = initialized;
	}

	/**
	 * @return den argMasterServer
	 */
	public static String getArgMasterServer() {
		return argMasterServer;
	}

	/**
	 * @param argMasterServer den argMasterServer zu setzen
	 */
	public static void setArgMasterServer(String argMasterServer) {
		SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
		try {
			// The parameter shadows the field: the lookup replaces the local with the canonical
			// name, and the last line stores it. If the lookup fails, the error is logged and the
			// given string is stored unchanged.
			InetAddress address = InetAddress.getByName(argMasterServer);
			argMasterServer = address.getCanonicalHostName();
			sesamLogger.info("setting argMasterServer to '" + argMasterServer + "'");
		} catch (UnknownHostException e) {
			sesamLogger.error("SepFrame.setArgMasterServer(): " + e);
		}
		SepFrame.argMasterServer = argMasterServer;
	}
}
