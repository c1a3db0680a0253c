/*
 * Holds one lazily created docking panel, whose layout is stored under a fixed profile key, and
 * offers static helpers that add tool bars and dockable frames to it. The helpers share the static
 * panel and a counter used to make keys unique: when the manager rejects a key, the helper retries
 * with the counter appended. Each added frame gets a listener that removes it from the docking
 * manager once it is hidden. Layout data is reloaded after every addition.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.swing.JideScrollPane;

import de.dorrora.swing.JXOptionPane;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class ByStatusWorkspace extends DockableBarDockableHolderPanel {

	/**
	 * Set only by getInstance. The frame listeners and createDockableFrame read this field
	 * directly, so getInstance must have run before they act.
	 */
	private static ByStatusWorkspace frame = null;
	/**
	 * Shared by both retry paths and only ever incremented, so key suffixes keep rising across
	 * calls.
	 */
	private static int counter = 0;
	/**
	 * Profile key under which the docking layout of this workspace is stored
	 */
	private static final String PROFILE_NAME = "bystatusworkspace";

	private ByStatusWorkspace() {
	}

	/**
	 * The profile key is set before loadLayoutData so that the layout saved for this workspace is
	 * the one read.
	 */
	public static ByStatusWorkspace getInstance() {
		if (frame == null) {
			frame = new ByStatusWorkspace();
			frame.getDockingManager().setProfileKey(PROFILE_NAME);
			frame.getDockingManager().loadLayoutData();
		}
		return frame;
	}

	protected static void createDockableFrame(Component component, Icon icon) {
		DockableFrame dockableFrame = null;
		// The key is the component's simple class name, so a second component of the same class
		// yields the same key. If adding it fails, an error dialog is shown instead of the frame.
		String key = component.getClass().getSimpleName();
		dockableFrame = new DockableFrame(key, icon);
		dockableFrame.addDockableFrameListener(new DockableFrameAdapter() {
			@Override
			public void dockableFrameHidden(final DockableFrameEvent dockableFrameEvent) {
				// Hiding (closing) the frame removes it from the docking manager.
				frame.getDockingManager().removeFrame(dockableFrameEvent.getDockableFrame().getKey());
				super.dockableFrameHidden(dockableFrameEvent);
			}

			@Override
			public void dockableFrameRemoved(final DockableFrameEvent dockableFrameEvent) {
				super.dockableFrameRemoved(dockableFrameEvent);

			}

		});
		dockableFrame.setPreferredSize(new Dimension(200, 200));
		dockableFrame.add(new JideScrollPane(component));

		// Returns without adding the frame when getInstance has not run yet.
		if (frame == null)
			return;
		try {
			frame.getDockingManager().addFrame(dockableFrame);
		} catch (Exception e) {
			JXOptionPane.showMessageDialog(null, "Nur ein Fenster pro Komponententyp", "", JOptionPane.ERROR_MESSAGE);
		}
		frame.getDockingManager().loadLayoutData();
	}

	/**
	 * Only IllegalArgumentException triggers a retry. For example, with counter at 0, a taken key
	 * "status" retries as "status0" and counter becomes 1. If "status0" is also taken, the next
	 * try is "status01". Any other exception propagates.
	 */
	public static void addDockableToolBar(String key, ByStatusToolBar toolBar) {
		toolBar.setKey(key);
		try {
			getInstance().getDockableBarManager().addDockableBar(toolBar);
		} catch (IllegalArgumentException e) {
			// key already in use: retry with a numbered key
			addDockableToolBar(key + counter++, toolBar);
		}
		getInstance().getDockableBarManager().loadLayoutData();

	}

	protected static void addDockableFrame(String key, DockableFrame dockableFrame) {
		dockableFrame.addDockableFrameListener(new DockableFrameAdapter() {
			@Override
			public void dockableFrameHidden(final DockableFrameEvent dockableFrameEvent) {
				frame.getDockingManager().removeFrame(dockableFrameEvent.getDockableFrame().getKey());
				super.dockableFrameHidden(dockableFrameEvent);
			}

			@Override
			public void dockableFrameRemoved(final DockableFrameEvent dockableFrameEvent) {
				super.dockableFrameRemoved(dockableFrameEvent);
			}
		});
		dockableFrame.setKey(key);
		try {
			try {
				// Same retry as for tool bars. Any other exception, here or from loading layout,
				// ends in an error dialog.
				getInstance().getDockingManager().addFrame(dockableFrame);
			} catch (IllegalArgumentException e) {
				// key already in use: retry with a numbered key
				addDockableFrame(key + counter++, dockableFrame);
			}
			getInstance().getDockingManager().loadLayoutData();
		} catch (Exception e) {
			JXOptionPane.showMessageDialog(null, "Nur ein Fenster pro Komponententyp", "",
					JOptionPane.ERROR_MESSAGE);
		}
		frame.getDockingManager().loadLayoutData();
	}

	public static void setWorkspace(Component component) {
	}
}
