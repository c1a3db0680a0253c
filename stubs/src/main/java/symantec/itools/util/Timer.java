// Stand-in for symantec.itools.util.Timer (Symantec Visual Cafe runtime, not served by Maven Central): fires action
// events, with this timer as their source, once or repeatedly after a delay in milliseconds. Written from this
// project's callers.
package symantec.itools.util;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

public class Timer {

	private final javax.swing.Timer timer;
	private ActionListener listener = null;

	public Timer(int delay, boolean repeat) {
		timer = new javax.swing.Timer(delay, e -> fire());
		timer.setRepeats(repeat);
	}

	private void fire() {
		ActionListener l = listener;
		if (l != null) {
			l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
		}
	}

	public synchronized void addActionListener(ActionListener l) {
		listener = AWTEventMulticaster.add(listener, l);
	}

	public int getDelay() {
		return timer.getDelay();
	}

	/**
	 * Sets the time between events; a running timer waits the new delay from now on.
	 */
	public void setDelay(int delay) throws PropertyVetoException {
		timer.setDelay(delay);
		timer.setInitialDelay(delay);
		if (timer.isRunning()) {
			timer.restart();
		}
	}

	public void start() {
		timer.start();
	}

	public void stop() {
		timer.stop();
	}
}
