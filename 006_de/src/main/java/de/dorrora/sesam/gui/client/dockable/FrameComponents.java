/*
 * Looks up the docked navigation, message and performance panels of one application frame, which
 * init stores in a static field that every other method reads. Each getter asks that frame's
 * docking manager for the dockable frame under a fixed key and casts its first child component to
 * the panel type. init must run before the getters and the navigator visibility check. The message
 * and performance visibility checks instead return false while the frame, its docking manager or
 * the keyed dockable is missing.
 */
package de.dorrora.sesam.gui.client.dockable;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.message.MessagePanel;
import de.dorrora.sesam.gui.client.message.PerformancePanel;
import de.dorrora.sesam.gui.client.navigation.NavigationPanel;

public class FrameComponents {

	/**
	 * Shared by all static methods and null until init is called; a later init call replaces it.
	 */
	private static Frame container;

	private FrameComponents() { }

	public static void init(Frame container) {
		FrameComponents.container = container;
	}

	public static NavigationPanel getNavigatorPanel() {
		// The cast relies on the panel being child 0 of the dockable registered under
		// "navigationKey".
		NavigationPanel navigatorPanel = (NavigationPanel) container.getDockingManager().getFrame("navigationKey").getComponent(0);
		return navigatorPanel;
	}

	public static boolean isNavigatorPanelVisible() {
		return container.getDockingManager().getFrame("navigationKey").isVisible();
	}

	public static MessagePanel getMessagePanel() {
		MessagePanel messagePanel = (MessagePanel) container.getDockingManager().getFrame("messageKey").getComponent(0);
		return messagePanel;
	}

	public static boolean isMessagePanelVisible() {
		if (container == null
				|| container.getDockingManager() == null
				|| container.getDockingManager().getFrame("messageKey") == null)
			return false;
		else
			return container.getDockingManager().getFrame("messageKey").isVisible();
	}

	public static PerformancePanel getPerformancePanel() {
		PerformancePanel performancePanel = (PerformancePanel) container.getDockingManager().getFrame("performanceKey").getComponent(0);
		return performancePanel;
	}

	public static boolean isPerformancePanelVisible() {
		if (container == null
				|| container.getDockingManager() == null
				|| container.getDockingManager().getFrame("performanceKey") == null)
			return false;
		else
			return container.getDockingManager().getFrame("performanceKey").isVisible();
	}

}
