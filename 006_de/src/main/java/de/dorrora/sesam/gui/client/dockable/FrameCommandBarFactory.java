/*
 * Builds the main window's command bars: each static method creates one bar under its own key
 * constant and presets its initial docking position as side 1, mode 2, and an index. The menu bar
 * gets index 0 and the three toolbars get index 1. The quick-info and server bars also set
 * subindex 10000 to order them within that index. The methods keep no state, so each call returns
 * a new bar.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.action.CommandBarFactory;

import de.dorrora.sesam.gui.client.FrameMenuBar;
import de.dorrora.sesam.gui.client.ToolBar;
import de.dorrora.sesam.gui.client.toolbar.QuickInfoToolBar;
import de.dorrora.sesam.gui.client.toolbar.ServerSelectionToolBar;

import java.awt.Window;

public class FrameCommandBarFactory extends CommandBarFactory {

    public static final String MENUBAR_KEY = "MenuBar";
    public static final String TOOLBAR_KEY = "ToolBar";
    public static final String SERVERBAR_KEY = "ServerBar";
    public static final String QUICKINFOBAR_KEY = "QuickInfoBar";
    public static final String LICENSE_TICKER_KEY = "LicenseTickerBar";

    /**
     * Only the menu bar is bound to an owner window. It can float but can't be hidden, and it
     * paints no background of its own.
     */
    public static FrameMenuBar createMainFrameMenuBar(Window owner) {
        FrameMenuBar commandBar =  new FrameMenuBar(owner, MENUBAR_KEY);
        commandBar.setInitSide(1);
        commandBar.setInitMode(2);
        commandBar.setInitIndex(0);
        commandBar.setPaintBackground(false);
        commandBar.setFloatable(true);
        commandBar.setHidable(false);
        return commandBar;
    }

    /**
     * Shares index 1 with the quick-info and server bars but sets no subindex of its own.
     */
    public static ToolBar createMainToolBar() {
        ToolBar commandBar = new ToolBar(TOOLBAR_KEY);
        commandBar.setInitSide(1);
        commandBar.setInitMode(2);
        commandBar.setInitIndex(1);
        commandBar.setFloatable(true);
        return commandBar;
    }

    public static QuickInfoToolBar createQuickInfoToolBar(){
        QuickInfoToolBar quickInfoToolBar = new QuickInfoToolBar(QUICKINFOBAR_KEY);
        quickInfoToolBar.setInitSide(1);
        quickInfoToolBar.setInitMode(2);
        quickInfoToolBar.setInitIndex(1);
        // The server bar uses the same subindex 10000, so this method does not fix the order
        // between those two bars.
        quickInfoToolBar.setInitSubindex(10000);
        return quickInfoToolBar;
    }

    public static ServerSelectionToolBar createMainServerBar(){
        ServerSelectionToolBar commandBar = new ServerSelectionToolBar(SERVERBAR_KEY);
        commandBar.setInitSide(1);
        commandBar.setInitMode(2);
        commandBar.setInitIndex(1);
        commandBar.setInitSubindex(10000);
        return commandBar;
    }

}
