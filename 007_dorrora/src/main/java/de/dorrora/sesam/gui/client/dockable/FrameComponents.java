/*
 * Gives static access to the panels inside the main frame's dockable frames. init must be called
 * first, and every method reaches them through that frame's docking manager. Each panel getter
 * looks up a dockable frame by its FrameFactory key and casts its first child to the expected
 * panel type. This relies on FrameFactory having added exactly that panel to the frame. The
 * message and performance visibility checks return false when the frame, manager or dockable frame
 * is missing. The navigator and trace checks need all of them to be present.
 */
package de.dorrora.sesam.gui.client.dockable;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.message.MessagePanel;
import de.dorrora.sesam.gui.client.message.PerformancePanel;
import de.dorrora.sesam.gui.client.message.TracePanel;
import de.dorrora.sesam.gui.client.navigation.NavigationPanel;

public class FrameComponents {

	/**
	 * Set by init and shared by every method. It stays null until init is called.
	 */
	private static Frame container;

	/**
	 * Private so the class is only used through its static methods.
	 */
	private FrameComponents() {
		// Empty
	}

	public static void init(Frame frame) {
		container = frame;
	}

	/**
	 * @return the navigatorPanel
	 */
	public static NavigationPanel getNavigatorPanel() {
		// Component 0 is the panel that createNavigatorFrame adds. A different first child would
		// make this cast throw ClassCastException.
		NavigationPanel panel = (NavigationPanel) container.getDockingManager()
				.getFrame(FrameFactory.NAVIGATOR_KEY).getComponent(0);
		return panel;
	}

	public static boolean isNavigatorPanelVisible() {
		return container.getDockingManager().getFrame(FrameFactory.NAVIGATOR_KEY).isVisible();
	}

	/**
	 * @return the messagePanel
	 */
	public static MessagePanel getMessagePanel() {
		MessagePanel panel = (MessagePanel) container.getDockingManager()
			.getFrame(FrameFactory.MESSAGE_KEY).getComponent(0);
		return panel;
	}

	public static boolean isMessagePanelVisible() {
		if (container != null && container.getDockingManager() != null
				&& container.getDockingManager().getFrame(FrameFactory.MESSAGE_KEY) != null) {
			return container.getDockingManager().getFrame(FrameFactory.MESSAGE_KEY).isVisible();
		} else {
			return false;
		}
	}

	/**
	 * @return the performancePanel
	 */
	public static PerformancePanel getPerformancePanel() {
		PerformancePanel panel = (PerformancePanel) container.getDockingManager()
				.getFrame(FrameFactory.PERFORMANCE_KEY).getComponent(0);
		return panel;
	}

	public static boolean isPerformancePanelVisible() {
		if (container != null && container.getDockingManager() != null
				&& container.getDockingManager().getFrame(FrameFactory.PERFORMANCE_KEY) != null) {
			return container.getDockingManager().getFrame(FrameFactory.PERFORMANCE_KEY).isVisible();
		} else {
			return false;
		}
	}

	/**
	 * @return the tracePanel
	 */
	public static TracePanel getTracePanel() {
		TracePanel panel = (TracePanel) container.getDockingManager()
				.getFrame(FrameFactory.TRACE_KEY).getComponent(0);
		return panel;
	}

	public static boolean isTracePanelVisible() {
		return container.getDockingManager().getFrame(FrameFactory.TRACE_KEY).isVisible();
	}

}
