package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.action.CommandBarFactory;

import de.dorrora.sesam.gui.client.FrameMenuBar;
import de.dorrora.sesam.gui.client.ToolBar;
import de.dorrora.sesam.gui.client.toolbars.ServerCBToolBar;

import java.awt.Container;

/**
 * Factory for the {@link CommandBar}s used in our docking framework.
 * 
 */
public class FrameCommandBarFactory extends CommandBarFactory {

    /** The key under which the {@link FrameMenuBar} is registered in the layout. */
    public static final String MENUBAR_KEY = "MenuBar";

    /**
     * Creates the {@link FrameMenuBar} with {@link FrameCommandBarFactory#MENUBAR_KEY}
     * 
     * @param parent the parent to place the {@link FrameMenuBar}
     * @return the {@link FrameMenuBar}
     */
    public static FrameMenuBar createMainFrameMenuBar(Container parent) {
        // MENUBAR_KEY must stay "MenuBar", the key DockingController looks up and casts to
        // FrameMenuBar. This bar takes init index 0.
        FrameMenuBar commandBar = new FrameMenuBar(MENUBAR_KEY, parent);
        commandBar.setInitSide(1);
        commandBar.setInitMode(2);
        commandBar.setInitIndex(0);
        commandBar.setPaintBackground(false);

        commandBar.setFloatable(true);
        // The menu bar is created non-hidable.
        commandBar.setHidable(false);

        return commandBar;
    }

    /** The key under which the {@link ToolBar} is registered in the layout. */
    public static final String TOOLBAR_KEY = "ToolBar";

    /**
     * Creates the {@link ToolBar} with {@link FrameCommandBarFactory#TOOLBAR_KEY}
     * 
     * @return the {@link ToolBar}
     */
    public static ToolBar createMainToolBar() {
        ToolBar commandBar = new ToolBar(TOOLBAR_KEY);
        commandBar.setInitSide(1);
        commandBar.setInitMode(2);
        // The tool bar and the server bar both use init index 1.
        commandBar.setInitIndex(1);
        commandBar.setFloatable(true);
        return commandBar;
    }

    /** The key under which the {@link ServerCBToolBar} is registered in the layout. */
    public static final String SERVERBAR_KEY = "ServerBar";

    /**
     * Creates the {@link ServerCBToolBar} with {@link FrameCommandBarFactory#SERVERBAR_KEY}
     * 
     * @return the {@link ServerCBToolBar}
     */
    public static ServerCBToolBar createMainServerBar() {

        ServerCBToolBar commandBar = new ServerCBToolBar(SERVERBAR_KEY);
        commandBar.setInitSide(1);
        commandBar.setInitMode(2);
        commandBar.setInitIndex(1);
        // Of the three bars, only the server bar sets a subindex.
        commandBar.setInitSubindex(10000);

        return commandBar;
    }

    /** The key under which the license ticker bar is registered in the layout. */
    public static final String LICENSE_TICKER_KEY = "LicenseTickerBar";

}
