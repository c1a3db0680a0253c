package de.dorrora.swing;

import de.dorrora.sesam.gui.client.dockable.CenterArea;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Controller of cursor object for action events.
 *
 */
public final class CursorController {
	
	private final static Cursor busyCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	private final static Cursor defaultCursor = Cursor.getDefaultCursor();
	private final static int delay = 2;

	private CursorController() {
		// prevent external instantiation.
	}
	
	/**
	 * Creates a ActionListener which shows the busy cursor on the given component
	 * while the main listener executes and restores the default cursor afterwards.
	 *
	 * @param  mainActionListener  the main listener
	 * @param  component  the component whose cursor is changed
	 * @return             the created ActionListener
	 */
	@SuppressWarnings("unused")
	public static ActionListener createListener0(final Component component, final ActionListener mainActionListener) {

		ActionListener actionListener = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent ae) {

				try {

					component.setCursor(busyCursor);
					mainActionListener.actionPerformed(ae);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					component.setCursor(defaultCursor);
				}

			} // actionPerformed
		};

		return actionListener;
	}

	/**
	 * Creates a ActionListener which shows the busy cursor on the active tab
	 * if the main listener runs longer than the delay in milliseconds, and restores
	 * the default cursor afterwards.
	 *
	 * @param  mainActionListener  the main listener
	 * @return the created ActionListener
	 */
	public static ActionListener createListener(final ActionListener mainActionListener) {

		ActionListener actionListener = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent ae) {
				TimerTask timerTask = new TimerTask() {
					public void run() {
						CenterArea.getInstance().setMouseCursorforActiveTab(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					}
				};
				Timer timer = new Timer();
				try {
					timer.schedule(timerTask, CursorController.delay);
					mainActionListener.actionPerformed(ae);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					timer.cancel();
					CenterArea.getInstance().setMouseCursorforActiveTab(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			} // actionPerformed
		};

		return actionListener;
	}
	
}
