/*
 * Toggle button that, while selected, drives a repeating timer and reports each tick as a "timer"
 * property change so listeners can refresh. Selecting it starts the timer and switches to the up
 * icon; deselecting stops the timer and shows the off icon. The timer is built lazily on first use
 * from speed and repeat, which take their defaults or the "interval" setting read during
 * construction.
 */
package de.dorrora.sesam.gui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import symantec.itools.util.Timer;

public class RefreshButton
        extends JToggleButton
{
    private static final long serialVersionUID = -7736809417163942132L;

    private Timer             timer1           = null;

    Frame                     parent;

    /**
     * Timer period in milliseconds; it only affects a timer that has not been created yet.
     */
    int                       speed            = 60000;

    boolean                   repeat           = true;

    /**
     * Time of the previous tick in milliseconds; 0 before the first tick.
     */
    protected long            oldWhen          = 0;

    private ImageIcon         refreshIconOff   = null;

    private ImageIcon         refreshIconUp    = null;

    private ImageIcon         refreshIconDwn   = null;

    public RefreshButton() {
        super();
        initialize();
    }

    public RefreshButton(Frame parent) {
        this();
        this.parent = parent;
    }

    private void initialize() {
        ImageIcons imageIcons = ImageIcons.getInstance();
        refreshIconOff = new ImageIcon(imageIcons.getImage("refresh")); //$NON-NLS-1$
        refreshIconUp = new ImageIcon(imageIcons.getImage("refresh_up")); //$NON-NLS-1$
        refreshIconDwn = new ImageIcon(imageIcons.getImage("refresh_dwn")); //$NON-NLS-1$
        setSize(24, 24);
        setIcon(refreshIconOff);
        // The setting is in seconds: "30" gives 30000 ms, and a value that is not a number keeps
        // 60000.
        String speedValue = Globals.getClipped("interval"); //$NON-NLS-1$
        if (speedValue != null) {
            try {
                setSpeed(1000 * Integer.parseInt(speedValue));
            }
            catch (NumberFormatException nfe) {
            }
        }
        addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int state = e.getStateChange();

                if (state == ItemEvent.SELECTED) {
                    getTimer1().start();
                    toggleRefreshIcon();
                }
                else {
                    getTimer1().stop();
                    resetRefreshIcon();
                }
            }
        });
    }

    private Timer getTimer1() {
        if (timer1 == null) {
            // Later calls to setSpeed or setRepeat do not change this timer; setDelay does.
            timer1 = new Timer(getSpeed(), repeat);
            timer1.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    timer_actionPerformed(e);
                }
            });
        }
        return timer1;
    }

    void timer_actionPerformed(java.awt.event.ActionEvent event) {
        final Date d = new Date();
        final long longWhen = d.getTime();
        // Old and new values are hex strings of epoch milliseconds: the first tick reports old
        // "0", and a time of 1000000 becomes "f4240".
        final String old = Long.toHexString(oldWhen);
        final String when = Long.toHexString(longWhen);
        firePropertyChange("timer", old, when); //$NON-NLS-1$
        oldWhen = longWhen;
    }

    public int getDelay() {
        // Calling this creates the timer if none exists yet.
        return getTimer1().getDelay();
    }

    public void setDelay(int speed) {
        // If the change is vetoed, the previous delay is kept.
        try {
            getTimer1().setDelay(speed);
        }
        catch (PropertyVetoException evt) {
        }
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void stop() {
        getTimer1().stop();
    }

    private void resetRefreshIcon() {
        setIcon(refreshIconOff);
        repaint();
    }

    public void toggleRefreshIcon() {
        // Alternates between the up and down icons; from the off icon the first call shows the up
        // icon.
        if (getIcon().equals(refreshIconUp)) {
            setIcon(refreshIconDwn);
        }
        else {
            setIcon(refreshIconUp);
        }
        repaint();
    }

    String getCVSId() {
        return "$Id: RefreshButton.java,v 1.8 2008/11/21 15:26:07 dev Exp $"; //$NON-NLS-1$
    }

    int getSpeed() {
        return speed;
    }

    void setSpeed(int speed) {
        this.speed = speed;
    }
}
