/*
 * A dockable main-window base that keeps client-wide settings in static fields: master server,
 * look and feel, trace level, database access, port, placement, role, messages and flags. Since
 * the fields are static, every frame and every caller of the static accessors shares a single
 * copy. Instances add only a pair of localized option labels and wait-cursor helpers that switch
 * the frame's cursor.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.DefaultDockableBarDockableHolder;

import de.dorrora.sesam.gui.common.ClientRole;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

public class SepFrame extends DefaultDockableBarDockableHolder {

	private static final long serialVersionUID = -566602456906227478L;

	public static final String BETA = " (SEP sesam BETA Version)";

	String optionString1 = LocalStrings.getString("Frame.Button_Ok");

	String optionString2 = LocalStrings.getString("Frame.Button_Cancel");

	/**
	 * Built per instance from the two localized labels, in OK-then-Cancel order.
	 */
	Object[] options = { optionString1, optionString2 };

	/**
	 * Read from the JVM's user.name property when the class loads.
	 */
	static String guiUser = System.getProperty("user.name");

	static String guiClientName = null;

	/**
	 * Starts at -1 and is changed through setGuiClientRole or by direct access within the package.
	 */
	static int guiClientRole = -1;

	public static boolean guiFlag = false;

	/**
	 * Private, so only getArgMasterServer and setArgMasterServer reach it.
	 */
	private static String argMasterServer = "";
	static String argLUF = "Metal";
	static String argTrace = "2";
	static String argResources = null;
	static String argdbAccess = "RMI";
	/**
	 * Public and writable directly, besides being readable through getArgPort.
	 */
	public static int argPort = 11401;

	static int centeredPlacement = PlacementConstants.CENTERED;
	static int localPlacement = PlacementConstants.LOCAL;
	static int remotePlacement = PlacementConstants.REMOTE;

	/**
	 * Copied from PlacementConstants when the class is initialized, so it starts as centered
	 * placement.
	 */
	static int argPlacement = centeredPlacement;

	static boolean isAdmin = true;

	static String isAdminMessage = "";
	static String isOperatorMessage = "";
	static String isRestoreUserMessage = "";

	static ClientRole clientRole = null;
	
	static String dockingProfile=null;
	
	private static boolean specialFeature = false;

	SymAction lSymAction;

	public SepFrame() {
		super();
	}

	public SepFrame(String sTitle) {
		super(sTitle);
	}

	// BEGIN: Event classes
	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
		}
	}

	/**
	 * Sets the wait cursor on the whole frame; an endWaitingCursor call restores the default.
	 */
	public void beginWaitingCursor() {
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
	}

	/**
	 * Restores the default cursor on the frame itself, just as the no-argument overload does.
	 */
	public void endWaitingCursor(JComponent comp) {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	public void endWaitingCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public static String getArgMasterServer() {
		return argMasterServer;
	}

	public static void setArgMasterServer(String argMasterServer) {
		SepFrame.argMasterServer = argMasterServer;
	}

	/**
	 * @return the guiClientName
	 */
	public static String getGuiClientName() {
		return guiClientName;
	}

	/**
	 * @param guiClientName
	 *            the guiClientName to set
	 */
	public static void setGuiClientName(String guiClientName) {
		SepFrame.guiClientName = guiClientName;
	}

	/**
	 * @return the guiClientRole
	 */
	public static int getGuiClientRole() {
		return guiClientRole;
	}

	/**
	 * @param guiClientRole
	 *            the guiClientRole to set
	 */
	public static void setGuiClientRole(int guiClientRole) {
		SepFrame.guiClientRole = guiClientRole;
	}

	/**
	 * @return the argPort
	 */
	public static int getArgPort() {
		return argPort;
	}

	/**
	 * determines if some special features ought to be shown
	 * @return the specialFeature
	 */
	public static boolean isSpecialFeature() {
		// Starts false until setSpecialFeature changes it.
		return specialFeature;
	}

	/**
	 * determines if some special features ought to be shown
	 * @param specialFeature the specialFeature to set
	 */
	public static void setSpecialFeature(boolean specialFeature) {
		SepFrame.specialFeature = specialFeature;
	}

	
}
