/*
 * Builds the docked side frames for navigation, current messages and performance. Each one gets a
 * fixed key, under which DockingController later looks it up, a localized title and an initial
 * docking context. The display names are resolved through I18n once when the class is loaded, so
 * later changes of locale do not reach them.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.docking.DockableFrame;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.client.navigation.NavigationPanel;

import java.awt.Dimension;

public class FrameFactory {

	/**
	 * These keys are the lookup handles passed to the docking manager's getFrame; renaming one
	 * breaks those lookups.
	 */
	public static final String NAVIGATOR_KEY			= "navigationKey";
	public static final String MESSAGE_KEY				= "messageKey";
	public static final String PERFORMANCE_KEY		= "performanceKey";

	public static final String NAVIGATOR_NAME = I18n.get("MessageView.Pane.MainSelection");
	public static final String MESSAGE_NAME = I18n.get("MessageView.Pane.CurrentMessages");
	public static final String PERFORMANCE_NAME = I18n.get("MessageView.Pane.Performance");

	public static DockableFrame createNavigatorFrame(NavigationPanel navigationPanel)
	{
		DockableFrame frame = new DockableFrame();
		frame.setTitle(NAVIGATOR_NAME);
		frame.setTabTitle(NAVIGATOR_NAME);
		frame.setKey(NAVIGATOR_KEY);
		// Initial mode, side and index decide where the docking manager first places the frame
		// before any saved layout overrides them.
		frame.getContext().setInitMode(4);
		frame.getContext().setInitSide(8);
		frame.getContext().setInitIndex(0);
		frame.add(navigationPanel);
		// Preferred and minimum size are both 200 by 300, so the navigator cannot be shrunk below
		// that.
		frame.setPreferredSize(new Dimension(200, 300));
		frame.setMinimumSize(new Dimension(200, 300));
		return frame;
	}
	
	public static DockableFrame createMessagePanel(MessageView view)
	{
		DockableFrame frame = new DockableFrame();
		frame.setKey(MESSAGE_KEY);
		frame.setTabTitle(MESSAGE_NAME);
		// The message and performance frames use the same initial mode, side and index.
		frame.getContext().setInitMode(4);
		frame.getContext().setInitSide(2);
		frame.getContext().setInitIndex(1);
		frame.add(view.getMessagePanel());
		frame.setTitle(I18n.get("MessageView.Pane.CurrentMessages"));
		return frame;
	}

	public static DockableFrame createPerformancePanel(MessageView view)
	{
		DockableFrame frame = new DockableFrame();
		frame.setKey(PERFORMANCE_KEY);
		frame.setTabTitle(PERFORMANCE_NAME);
		frame.getContext().setInitMode(4);
		frame.getContext().setInitSide(2);
		frame.getContext().setInitIndex(1);
		frame.add(view.getPerformancePanel());
		frame.setTitle(I18n.get("MessageView.Pane.Performance"));
		return frame;
	}
	
}
