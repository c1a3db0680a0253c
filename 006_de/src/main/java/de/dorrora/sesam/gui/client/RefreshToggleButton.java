/*
 * Toggle button that, while selected, runs a Swing timer whose ticks fire a "timer" property
 * change holding the previous and current tick times as hex strings, for listeners to react to.
 * Selecting reads the interval in seconds from the connection's user settings (20 without a
 * connection), sets the delay, tooltip and up icon, then starts the timer; deselecting restores
 * the off icon and stops it. The timer is built lazily and shared by start, stop and
 * toggleRefreshIcon.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideToggleButton;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.Timer;

public final class RefreshToggleButton extends JideToggleButton {

	private static final long serialVersionUID = -7736809417163942132L;

	private Timer timer;

	/**
	 * The Timer constructor uses this as both first and repeat delay; setDelay later changes only
	 * the repeat delay, so after selecting, the first tick still comes after 5 s.
	 */
	private int initialDelay = 5000; // Delay: 5sec
	/**
	 * Time of the previous tick in milliseconds; it stays 0 until the first tick, so that event's
	 * old value is "0".
	 */
	private long oldWhen = 0L;
	private final ImageIcon refreshIconOff = ImageRegistry.getInstance().getImageIcon("refresh_off");
	private final ImageIcon refreshIconUp = ImageRegistry.getInstance().getImageIcon("refresh_up");
	private final ImageIcon refreshIconDwn = ImageRegistry.getInstance().getImageIcon("refresh_dwn");

	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.CLIENT);

	private LocalDBConns connection = null;

	public RefreshToggleButton() {
		super();
		initialize();
	}

	private void initialize() {

		UIFactory.applyDefaultDimensions(this);
		this.setText(I18n.get("TaskByStatus.Label.Refresher"));
		this.setIcon(refreshIconOff);
		this.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				String method = "initialize.itemStateChanged";
				log.start(method);
				if (e.getStateChange() == ItemEvent.SELECTED) {
					int speedValue = (connection != null ? connection.getUserSettings()
							.getAutoRefreshInterval().intValue() : 20);
					// Zero or negative keeps the earlier delay, though the tooltip still shows the
					// value; for example 30 gives a 30000 ms delay.
					if (speedValue > 0) {
						log.debug(method, "RefreshButton itemStateChanged set delay=" + speedValue + " sec");
						getTimer().setDelay(1000 * speedValue);
					}
					setToolTipText(I18n.get("Button.Refresh.Tooltip", String.valueOf(speedValue)));
					setIcon(refreshIconUp);
					repaint();
					start();
				} else {
					resetRefreshIcon();
					stop();
				}
				log.success(method);
			}
		});
	}

	/**
	 * @param connection the connection to set
	 */
	public void setServerConnection(LocalDBConns connection) {
		this.connection = connection;
	}

	/**
	 * @return the timer
	 */
	private Timer getTimer() {
		String method = "getTimer";
		if (timer == null) {
			log.debug(method, "RefreshButton.getTimer() setup timer with initial delay=" + initialDelay + " msec");
			timer = new Timer(initialDelay, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					timer_actionPerformed(e);
				}
			});
		}
		return timer;
	}

	private void timer_actionPerformed(ActionEvent e) {
		Date d = new Date();
		long longWhen = d.getTime();
		String old = Long.toHexString(oldWhen);
		String when = Long.toHexString(longWhen);

		// Property change events fire only when old and new differ, which the millisecond
		// timestamps ensure between ticks.
		this.firePropertyChange("timer", old, when);
		oldWhen = longWhen;
	}

	public void start() {
		this.getTimer().start();
	}

	public void stop() {
		this.getTimer().stop();
	}

	private void resetRefreshIcon() {
		this.setIcon(refreshIconOff);
		this.repaint();
	}

	/**
	 * Switches between the up and down refresh icon while the timer is running.
	 */
	public void toggleRefreshIcon() {
		// getTimer may create the timer here; a fresh timer is not running, so the icon is left
		// unchanged.
		if (this.getTimer().isRunning()) {
			if (this.getIcon().equals(refreshIconUp)) {
				this.setIcon(refreshIconDwn);
			} else {
				this.setIcon(refreshIconUp);
			}
			this.repaint();
		}
	}
}
