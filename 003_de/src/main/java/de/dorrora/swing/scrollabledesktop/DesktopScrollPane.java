package de.dorrora.swing.scrollabledesktop;

import de.dorrora.sesam.gui.client.placement.Placer;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Scroll pane holding the BaseDesktopPane. The desktop grows with its frames, so a frame moved
 * beyond the visible area is reached by scrolling. Each frame gets a toolbar button from the
 * mediator, which is removed again when the frame is closed.
 */
public class DesktopScrollPane extends JScrollPane implements DesktopConstants {

	private static final long serialVersionUID = -3581746319573526342L;

	private DesktopMediator desktopMediator;

	private BaseDesktopPane desktopPane;

	/**
	 * Auto arrangement after a frame was added or closed: TILE_VERTICAL, TILE_HORIZONTAL or
	 * CASCADE; any other value (-1) arranges nothing.
	 */
	private int autoTile = -1;

	/**
	 * Toolbar button of each frame on the desktop.
	 */
	private Map<JInternalFrame, BaseToggleButton> associatedButtons = new HashMap<JInternalFrame, BaseToggleButton>();

	public DesktopScrollPane(DesktopMediator desktopMediator) {
		super();
		this.desktopMediator = desktopMediator;
		desktopPane = new BaseDesktopPane(this);
		setViewportView(desktopPane);
		getVerticalScrollBar().setUnitIncrement(Y_OFFSET);
		getHorizontalScrollBar().setUnitIncrement(X_OFFSET);
	}

	public BaseDesktopPane getDesktopPane() {
		return desktopPane;
	}

	public int getAutoTile() {
		return autoTile;
	}

	public void setAutoTile(int autoTile) {
		this.autoTile = autoTile;
		autoArrange();
	}

	public JInternalFrame[] getAllFrames() {
		return desktopPane.getAllFrames();
	}

	/**
	 * Places the frame below and right of the last one (at the top left when no other frame is
	 * open), shrinks it to the visible area when auto scale down is on, and shows it selected.
	 */
	public void add(JInternalFrame frame) {
		int count = desktopPane.getAllFrames().length;
		Rectangle viewRect = desktopPane.getScrollPaneRectangle();
		int x = viewRect.x + (count * X_OFFSET) % Math.max(X_OFFSET, viewRect.width / 2);
		int y = viewRect.y + (count * Y_OFFSET) % Math.max(Y_OFFSET, viewRect.height / 2);
		Dimension size = frame.getSize();
		if (size.width == 0 || size.height == 0) {
			size = frame.getPreferredSize();
		}
		if (desktopMediator.isAutoScaleDown() && viewRect.width > 0 && viewRect.height > 0) {
			size = new Dimension(Math.min(size.width, viewRect.width), Math.min(size.height, viewRect.height));
		}
		frame.setBounds(x, y, size.width, size.height);
		desktopPane.add(frame);

		BaseToggleButton button = desktopMediator.addToolBarButton(frame);
		associatedButtons.put(frame, button);
		frame.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameActivated(InternalFrameEvent e) {
				BaseToggleButton b = associatedButtons.get(e.getInternalFrame());
				if (b != null) {
					b.setSelected(true);
				}
			}

			public void internalFrameClosed(InternalFrameEvent e) {
				removeFrame(e.getInternalFrame());
			}
		});

		frame.setVisible(true);
		selectFrame(frame);
		autoArrange();
		resizeDesktop();
	}

	/**
	 * Brings the frame to the front, restoring it when it was iconified.
	 */
	public void selectFrame(JInternalFrame frame) {
		try {
			if (frame.isIcon()) {
				frame.setIcon(false);
			}
			frame.setSelected(true);
		} catch (java.beans.PropertyVetoException e) {
		}
		frame.moveToFront();
		desktopPane.scrollRectToVisible(frame.getBounds());
	}

	public void removeAssociatedComponents(BaseInternalFrame f) {
		removeFrame(f);
	}

	private void removeFrame(JInternalFrame f) {
		BaseToggleButton button = associatedButtons.remove(f);
		if (button != null) {
			desktopMediator.removeToolBarButton(button);
			autoArrange();
			resizeDesktop();
		}
	}

	/**
	 * Makes the desktop as large as the visible area or, when frames reach beyond it, as large as
	 * needed to hold them all.
	 */
	public void resizeDesktop() {
		Rectangle viewRect = getViewport().getViewRect();
		int width = viewRect.width;
		int height = viewRect.height;
		JInternalFrame[] frames = desktopPane.getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].isVisible() && !frames[i].isIcon()) {
				Rectangle r = frames[i].getBounds();
				width = Math.max(width, r.x + r.width);
				height = Math.max(height, r.y + r.height);
			}
		}
		desktopPane.setPreferredSize(new Dimension(width, height));
		desktopPane.revalidate();
	}

	public void saveBounds(BaseInternalFrame f) {
		Placer.saveBounds(f);
	}

	private void autoArrange() {
		if (autoTile == TILE_VERTICAL) {
			tileVertical();
		} else if (autoTile == TILE_HORIZONTAL) {
			tileHorizontal();
		} else if (autoTile == CASCADE) {
			cascade();
		}
	}

	private JInternalFrame[] getOpenFrames() {
		JInternalFrame[] all = desktopPane.getAllFrames();
		java.util.List<JInternalFrame> open = new java.util.ArrayList<JInternalFrame>();
		for (int i = all.length - 1; i >= 0; i--) {
			if (all[i].isVisible() && !all[i].isIcon()) {
				open.add(all[i]);
			}
		}
		return open.toArray(new JInternalFrame[open.size()]);
	}

	/**
	 * Frames side by side, each as high as the visible area.
	 */
	public void tileVertical() {
		JInternalFrame[] frames = getOpenFrames();
		if (frames.length == 0) {
			return;
		}
		Rectangle viewRect = getViewport().getViewRect();
		int width = viewRect.width / frames.length;
		for (int i = 0; i < frames.length; i++) {
			restore(frames[i]);
			frames[i].setBounds(viewRect.x + i * width, viewRect.y, width, viewRect.height);
		}
		resizeDesktop();
	}

	/**
	 * Frames one below the other, each as wide as the visible area.
	 */
	public void tileHorizontal() {
		JInternalFrame[] frames = getOpenFrames();
		if (frames.length == 0) {
			return;
		}
		Rectangle viewRect = getViewport().getViewRect();
		int height = viewRect.height / frames.length;
		for (int i = 0; i < frames.length; i++) {
			restore(frames[i]);
			frames[i].setBounds(viewRect.x, viewRect.y + i * height, viewRect.width, height);
		}
		resizeDesktop();
	}

	/**
	 * Frames overlapping, each shifted by the offsets from the one before.
	 */
	public void cascade() {
		JInternalFrame[] frames = getOpenFrames();
		if (frames.length == 0) {
			return;
		}
		Rectangle viewRect = getViewport().getViewRect();
		int width = Math.max(viewRect.width - (frames.length - 1) * X_OFFSET, viewRect.width / 2);
		int height = Math.max(viewRect.height - (frames.length - 1) * Y_OFFSET, viewRect.height / 2);
		for (int i = 0; i < frames.length; i++) {
			restore(frames[i]);
			frames[i].setBounds(viewRect.x + i * X_OFFSET, viewRect.y + i * Y_OFFSET, width, height);
			frames[i].moveToFront();
		}
		resizeDesktop();
	}

	private void restore(JInternalFrame frame) {
		try {
			if (frame.isMaximum()) {
				frame.setMaximum(false);
			}
		} catch (java.beans.PropertyVetoException e) {
		}
	}
}
