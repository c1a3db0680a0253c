/*
 * Creates the dockable frames for the navigation panel and the message, performance and trace
 * panels. It also wraps components in scroll panes. Each frame gets a key constant, which
 * FrameComponents later uses to find the frame and its panel again. Each frame also gets a
 * localized tab title and an initial docking mode, side and index. The navigator frame uses side 8
 * and index 0, and it also gets a minimum size. The three message-related frames share mode 4,
 * side 2 and index 1, so they start out in the same spot.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.swing.JideScrollPane;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.client.navigation.NavigationPanel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

public class FrameFactory {

	/**
	 * Changing a key also changes how FrameComponents finds the frame.
	 */
	public static final String NAVIGATOR_KEY = "navigationKey";
	public static final String MESSAGE_KEY = "messageKey";
	public static final String PERFORMANCE_KEY = "performanceKey";
	public static final String TRACE_KEY = "traceKey";
	/**
	 * These titles are looked up once, when the class loads, and do not follow a later change of
	 * locale.
	 */
	public static final String NAVIGATOR_NAME = LocalStrings.getString("MessageView.Pane_Main_Selection");
	public static final String MESSAGE_NAME = LocalStrings.getString("MessageView.Pane_Current_Messages");
	public static final String PERFORMANCE_NAME = LocalStrings.getString("MessageView.Pane_Performance");
	public static final String TRACE_NAME = LocalStrings.getString("MessageView.Pane_Logging");

	public static DockableFrame createNavigatorFrame(NavigationPanel navigationPanel) {
		DockableFrame frame = new DockableFrame();
		frame.setTabTitle(NAVIGATOR_NAME);
		frame.setKey(NAVIGATOR_KEY);
		frame.getContext().setInitMode(4);
		frame.getContext().setInitSide(8);
		frame.getContext().setInitIndex(0);
		frame.add(navigationPanel);
		frame.setPreferredSize(new Dimension(200, 300));
		// The minimum size equals the preferred size, so the navigator is not laid out smaller
		// than 200 by 300.
		frame.setMinimumSize(new Dimension(200, 300));
		frame.setTitle(LocalStrings.getString("DockablePanelFactory.Subtitle_Main_Selection_view"));
		return frame;
	}

	public static DockableFrame createMessagePanel(MessageView view) {
		DockableFrame frame = new DockableFrame();
		frame.setKey(MESSAGE_KEY);
		frame.setTabTitle(MESSAGE_NAME);
		frame.getContext().setInitMode(4);
		frame.getContext().setInitSide(2);
		frame.getContext().setInitIndex(1);
		// This panel becomes the frame's first child, which FrameComponents.getMessagePanel reads
		// back as component 0.
		frame.add(view.getMessagePanel());
		frame.setPreferredSize(new Dimension(200, 200));
		// This uses the same string key as MESSAGE_NAME, so the frame title matches the tab title.
		frame.setTitle(LocalStrings.getString("MessageView.Pane_Current_Messages"));
		return frame;
	}

	public static DockableFrame createPerformancePanel(MessageView view) {
		DockableFrame frame = new DockableFrame();
		frame.setKey(PERFORMANCE_KEY);
		frame.setTabTitle(PERFORMANCE_NAME);
		frame.getContext().setInitMode(4);
		frame.getContext().setInitSide(2);
		frame.getContext().setInitIndex(1);
		frame.add(view.getPerformancePanel());
		frame.setPreferredSize(new Dimension(200, 200));
		frame.setTitle(LocalStrings.getString("MessageView.Pane_Performance"));
		return frame;
	}

	public static DockableFrame createTracePanel(MessageView view) {
		DockableFrame frame = new DockableFrame();
		frame.setKey(TRACE_KEY);
		frame.setTabTitle(TRACE_NAME);
		frame.getContext().setInitMode(4);
		frame.getContext().setInitSide(2);
		frame.getContext().setInitIndex(1);
		// The trace panel comes from a static MessageView method and not from the view instance.
		frame.add(MessageView.getTracePanel());
		frame.setPreferredSize(new Dimension(200, 200));
		frame.setTitle(LocalStrings.getString("MessageView.Pane_Logging"));
		return frame;
	}

	public static JScrollPane createScrollPane(Component component) {
		final JScrollPane pane = new JideScrollPane(component);
		// Keeps the scroll pane itself out of focus traversal.
		pane.setFocusable(false);
		return pane;
	}

}
