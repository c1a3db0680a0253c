/*
 * Builds the main window's command bars, each under a fixed key and with an initial side, mode and
 * index for docking. The menu bar gets index 0. The tool bar, server bar and license ticker bar
 * all get index 1.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarFactory;

import de.dorrora.sesam.gui.client.FrameMenuBar;
import de.dorrora.sesam.gui.client.ToolBar;
import de.dorrora.sesam.gui.client.toolbars.ServerCBToolBar;

import java.awt.Container;

public class FrameCommandBarFactory extends CommandBarFactory {

	/**
	 * These keys name the bars inside the command bar layout.
	 */
	public static final String MENUBAR_KEY = "MenuBar";
	public static final String TOOLBAR_KEY = "ToolBar";
	public static final String SERVERBAR_KEY = "ServerBar";

	public static final String LICENSE_TICKER_KEY = "LicenseTickerBar";

	public static FrameMenuBar createMainFrameMenuBar(Container container) {
		FrameMenuBar commandBar = new FrameMenuBar(MENUBAR_KEY, container);
		commandBar.setInitSide(1);
		commandBar.setInitMode(2);
		commandBar.setInitIndex(0);
		commandBar.setPaintBackground(false);
		commandBar.setFloatable(true);
		// The menu bar can float but cannot be hidden.
		commandBar.setHidable(false);
		return commandBar;
	}

	public static ToolBar createMainToolBar() {
		ToolBar commandBar = new ToolBar(TOOLBAR_KEY);
		commandBar.setInitSide(1);
		commandBar.setInitMode(2);
		commandBar.setInitIndex(1);
		commandBar.setFloatable(true);
		return commandBar;
	}

	public static ServerCBToolBar createMainServerBar() {
		ServerCBToolBar commandBar = new ServerCBToolBar(SERVERBAR_KEY);
		commandBar.setInitSide(1);
		commandBar.setInitMode(2);
		commandBar.setInitIndex(1);
		// Only the server bar also sets a sub-index inside index 1.
		commandBar.setInitSubindex(10000);
		return commandBar;
	}

	public static CommandBar createLicenseTickerBar() {
		CommandBar commandBar = new CommandBar(LICENSE_TICKER_KEY);
		commandBar.setInitSide(1);
		commandBar.setInitMode(2);
		commandBar.setInitIndex(1);
		// The license ticker bar is created hidden, so something else must show it.
		commandBar.setVisible(false);
		return commandBar;
	}

}
