/*
 * Base Swing frame that sets the application icons in frameInit and, on every show, applies
 * Placer.retrieveBounds, centres itself if that returns false, then calls toFront unless
 * isForceMoveToFront is overridden to return false.
 */
package de.dorrora.sesam.gui.client.frames;

import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.swing.factory.UIFactory;

import java.awt.HeadlessException;

import javax.swing.JFrame;

public abstract class AbstractFrame extends JFrame {

	private static final long serialVersionUID = 6405450287109612270L;

	public AbstractFrame() throws HeadlessException {
		super();
	}

	/**
	 * @param title
	 * @throws HeadlessException
	 */
	public AbstractFrame(String title) throws HeadlessException {
		super(title);
	}

	protected boolean isForceMoveToFront() {
		return true;
	}

	/**
	 * @see javax.swing.JFrame#frameInit()
	 */
	@Override
	protected void frameInit() {
		super.frameInit();
		setIconImages(UIFactory.getAppIcons());
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		// Hiding skips placement, so bounds are reapplied on each later show.
		if (b) {
			if (!Placer.retrieveBounds(this)) {
				Placer.centerScreen(this);
			}
			if (isForceMoveToFront()) {
				toFront();
			}
		}
	}

}
