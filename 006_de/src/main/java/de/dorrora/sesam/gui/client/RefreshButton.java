/*
 * Toggle button that drives periodic refreshing. Selecting it applies the auto-update interval
 * from LocalGuiSettings to a lazily created Swing timer, shows the "up" icon and starts the timer.
 * Deselecting it stops the timer and restores the idle icon. Each timer tick fires a "timer"
 * property change, so components listening for that property do the actual refresh. The public
 * icon methods let those listeners flip between the up and down icons or show a warning.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideToggleButton;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.Timer;

public class RefreshButton extends JideToggleButton
{
    private static final long serialVersionUID = -7736809417163942132L;
    private Timer timer = null;
    /**
     * Delay in milliseconds used for the timer until a positive interval from the settings
     * replaces it.
     */
    private int initialDelay = 5000;
    /**
     * Time of the previous tick in epoch milliseconds; 0 before the first tick.
     */
    private long oldWhen = 0;
    private ImageIcon refreshIconOff = null;
    private ImageIcon refreshIconUp = null;
    private ImageIcon refreshIconDwn = null;
    private ImageIcon refreshIconWarning = null;
    private ContextLogger log = new ContextLogger(getClass(),SesamComponent.SWINGUI);

	public RefreshButton() {
		initialize();
	}

	public RefreshButton(Frame parent) {
		this();
	}

	private void initialize() {
        final String method = "initialize";

        refreshIconOff = SesamIconsFactory.getImageIcon("/images/refresh.gif");
        refreshIconUp = SesamIconsFactory.getImageIcon("/images/refresh_up.gif");
        refreshIconDwn = SesamIconsFactory.getImageIcon("/images/refresh_dwn.gif");
        refreshIconWarning = SesamIconsFactory.getImageIcon("/images/warning.gif");

        this.setSize(24, 24);
        setIcon(refreshIconOff);
        setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

        addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                final String method = "initialize.itemStateChanged";
                log.start(method);
                if (e.getStateChange() == ItemEvent.SELECTED) {

                    // The interval is in seconds; for example 30 gives a 30000 ms delay. A value
                    // of 0 or less keeps the current delay, which is 5000 ms at first, yet the
                    // tooltip still shows the raw value.
                    int speedValue = LocalGuiSettings.get().getAutoUpdateInterval();
                    if (speedValue > 0){
                        log.debug(method,"RefreshButton itemStateChanged set delay=" + speedValue + " sec");
                        getTimer().setDelay(1000 * speedValue );
                    }
                    refreshUp();
                    setToolTipText("Refresh Interval: " + String.valueOf(speedValue) + "s");

                    getTimer().start();
                } else {
                    resetRefreshIcon();
                    getTimer().stop();
                }
                log.success(method);
            } // end of public void itemStateChanged(ItemEvent e)
        });

    }      // end of private void initialize()
	/**
	 * Created on first use with initialDelay; the later setDelay calls change both the period and
	 * the initial delay of this same timer.
	 */
	private Timer getTimer() {
        final String method = "getTimer";
		if(timer == null) {
		    log.debug(method,"RefreshButton.getTimer() setup timer with initial delay=" + initialDelay + " msec");
			timer = new Timer(initialDelay, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
                    timer_actionPerformed(e);
                }});
		}
		return timer;
	}
	/**
	 * Old and new values are sent as hex strings of two different timestamps; because
	 * firePropertyChange skips equal non-null values, every tick reaches the listeners.
	 */
	private void timer_actionPerformed(ActionEvent e) {
        final String method = "timer_actionPerformed";

        Date d = new Date();
        long longWhen = d.getTime();
        String old = Long.toHexString(oldWhen);
        String when = Long.toHexString(longWhen);
        firePropertyChange("timer", old, when);
        oldWhen = longWhen;
	}
	/**
	 * Stops ticking only; the selection state and the icon stay as they are.
	 */
	public void stop() {
		getTimer().stop();
	}
	private void resetRefreshIcon() {
		setIcon(refreshIconOff);
		repaint();
	}
	/**
	 * Shows the down icon when the up icon is current; from any other icon (off, down or warning)
	 * it switches to up.
	 */
	public void toggleRefreshIcon() {
		if (getIcon().equals(refreshIconUp))
			setIcon(refreshIconDwn);
		else
			setIcon(refreshIconUp);
		repaint();
	}
	public void setRefresherWarningIcon() {
		setIcon(refreshIconWarning);
		repaint();
	}
	/**
	 * With false the label is set to an empty string, leaving an icon-only button.
	 */
	public void showText(boolean flag) {
		if (flag){
			this.setText(LocalStrings.getString("TaskByStatus.Label_refresher"));
		} else {
			this.setText("");
		}
	}
	public void refreshUp() {
		setIcon(refreshIconUp);
		repaint();
	}
	public void refreshDown() {
		setIcon(refreshIconDwn);
		repaint();
	}
}
