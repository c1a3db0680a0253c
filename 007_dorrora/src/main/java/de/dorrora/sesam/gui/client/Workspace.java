/*
 * Holds one lazily built docking panel, shared through getInstance, whose layout is stored under
 * the profile key workspace. Both static helpers key a dockable frame by the simple class name of
 * its component or frame, add it to the docking manager, and reload the stored layout. Hiding a
 * frame removes it from the manager, so the same type can be added again later. Any exception from
 * addFrame is reported in an error dialog saying only one window per component type is allowed.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.swing.JideScrollPane;

import de.dorrora.sesam.gui.client.dockable.BaseInternalDockableFrame;
import de.dorrora.swing.JXOptionPane;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;

public class Workspace extends DockableBarDockableHolderPanel {
	private static final String PROFILE_NAME = "workspace";
	/**
	 * Single shared instance; createDockableFrame adds nothing while it is null.
	 */
	private static Workspace frame = null;

	private Workspace() {

	}

	/**
	 * The profile key, autohide setting and saved layout are applied only when the instance is
	 * first created.
	 */
	public static Workspace getInstance() {
		if (frame == null) {
			frame = new Workspace();
			frame.getDockingManager().setProfileKey(PROFILE_NAME);
			frame.getDockingManager().setAutohideShowingContentHidden(true);
			frame.getDockingManager().loadLayoutData();
		}
		return frame;
	}

	/**
	 * Unlike addDockableFrame, this does not create the instance, so its frames are dropped until
	 * getInstance has run.
	 */
	protected static void createDockableFrame(Component component, Icon icon) {
		DockableFrame dockableFrame = null;
		String key = component.getClass().getSimpleName();
		dockableFrame = new DockableFrame(key, icon);
		dockableFrame.addDockableFrameListener(new DockableFrameAdapter() {
			@Override
			public void dockableFrameHidden(DockableFrameEvent e) {
				// Hiding (closing) a frame removes it from the docking manager.
				frame.getDockingManager().removeFrame(e.getDockableFrame().getKey());
				super.dockableFrameHidden(e);
			}

			@Override
			public void dockableFrameRemoved(DockableFrameEvent e) {
				super.dockableFrameRemoved(e);
			}
		});
		dockableFrame.setPreferredSize(new Dimension(200, 200));
		dockableFrame.add(new JideScrollPane(component));

		if (frame == null) {
			return;
		}
		try {
			frame.getDockingManager().addFrame(dockableFrame);
		} catch (Exception e) {
			JXOptionPane.showMessageDialog(null, "Only one window per component type allowed", "", JXOptionPane.ERROR_MESSAGE);
		}

		// Reloading the layout after adding lets the new frame take its stored position.
		frame.getDockingManager().loadLayoutData();
	}

	protected static void addDockableFrame(BaseInternalDockableFrame dockableFrame) {

		dockableFrame.addDockableFrameListener(new DockableFrameAdapter() {
			@Override
			public void dockableFrameHidden(DockableFrameEvent e) {
				System.out.println("dockableFrameHidden");
				frame.getDockingManager().removeFrame(e.getDockableFrame().getKey());

				super.dockableFrameHidden(e);
			}

			@Override
			public void dockableFrameRemoved(DockableFrameEvent e) {
				System.out.println("dockableFrameRemoved");
				super.dockableFrameRemoved(e);
			}
		});
		String key = dockableFrame.getClass().getSimpleName();
		// Keying by class name makes each frame class one slot in the docking manager.
		dockableFrame.setKey(key);

		try {
			Workspace.getInstance().getDockingManager().addFrame(dockableFrame);
		} catch (Exception e) {
			JXOptionPane.showMessageDialog(null, "Nur ein Fenster pro Komponententyp", "", JXOptionPane.ERROR_MESSAGE);
		}

		frame.getDockingManager().loadLayoutData();
	}
}
