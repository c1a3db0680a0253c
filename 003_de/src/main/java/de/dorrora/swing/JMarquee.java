/*
 * Scrolls a text message leftward across the component, one pixel per tick, on a background
 * thread. start() creates that thread to run run() and, when disposeTime is positive, a Swing
 * Timer that calls stop(); stop() clears the message, drops the thread and cancels the timer. The
 * loop moves x and calls repaint(), and paintComponent draws the message at x,y, so x, y, message
 * and runner are shared by the worker thread and the event thread.
 */
package de.dorrora.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

public class JMarquee extends JComponent implements Runnable {

	private static final long serialVersionUID = -4015796434958035836L;
	private boolean	running	= false;
    private Color color = Color.red;
    private Font font = new Font("Tahoma", Font.BOLD, 11);
    private String message = "+++ Test JMarquee Test +++ ";
    private Thread	runner = null;
    private Timer	disposeTimer = null;
    /**
     * Pause in ms once the text has fully left; when not positive there is no pause and x is never
     * reset to the right edge.
     */
    private int idleTime = 30000;
    /**
     * Milliseconds from start() to an automatic stop(); 0 means no timer is created.
     */
    private int disposeTime = 0;
    /**
     * Sleep in ms between one-pixel steps; 40 ms gives 25 pixels per second.
     */
    private int tickerSpeed = 40;
    private int x = 0, y = 0;

    public JMarquee() {
        super();
        setSize(440,24);
        setPreferredSize(new Dimension(440,24));
    }

    public void start() {
        // A second start() while a runner exists does nothing, so only one thread scrolls at a
        // time.
        if (getRunner() == null) {
            runner = new Thread(this);
            runner.start();
            setupTimer();
        }
    }

    public void stop() {
        setMessage("");
        if (getRunner() != null) {
            // Clearing runner makes the loop condition in run() false, and the interrupt wakes the
            // thread from whichever sleep it is in.
            running = false;
            getRunner().interrupt();
            setRunner(null);
        }
        if (getDisposeTimer() != null) {
            getDisposeTimer().stop();
            setDisposeTimer(null);
        }
    }

    private void setupTimer() {

        if (getDisposeTime() > 0) {
            // stop() stops this same timer, so it fires once.
            disposeTimer = new Timer(getDisposeTime(), new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    stop();
                }
            });
            disposeTimer.start();
        }

    }

    public void setText(String s) {
        setMessage(s);
    }

    public void setIdleTime(int i) {
        idleTime = i;
    }

    public int getIdleTime() {
        return idleTime;
    }

    public void run() {

        running = true;
        // The width is measured once per thread, so text set later does not change the point where
        // the message counts as gone.
        FontMetrics fm = getFontMetrics(getFont());
        int messageWidth = fm.stringWidth(getMessage());

        this.x = getWidth();
        // y is the text baseline, at half the height.
        this.y = getHeight() / 2;

        while (getRunner() == Thread.currentThread())
        {
                x -= 1;
                repaint();

                // Example: width 440 and a 150-pixel message give 590 steps until x is -150, about
                // 23.6 s at 40 ms, then the idle pause and a restart at the right edge.
                if (x == -messageWidth && getIdleTime() > 0) {
                    try {
                        Thread.sleep(getIdleTime());
                        x = getWidth();
                    } catch (InterruptedException ex) {}
                }

                try {
                    Thread.sleep(getTickerSpeed());
                } catch (InterruptedException ex) {
                }
        }
    }

    public void paintComponent(Graphics g) {
        g.setFont(getFont());
        g.setColor(getColor());
        g.drawString(getMessage(), x, y);
    }

    public boolean isRunning() {
        return running;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public int getTickerSpeed() {
        return tickerSpeed;
    }

    public void setTickerSpeed(int tickerSpeed) {
        this.tickerSpeed = tickerSpeed;
    }

    public int getDisposeTime() {
        return disposeTime;
    }

    public void setDisposeTime(int disposeTime) {
        this.disposeTime = disposeTime;
    }

    public Timer getDisposeTimer() {
        return disposeTimer;
    }

    public void setDisposeTimer(Timer disposeTimer) {
        this.disposeTimer = disposeTimer;
    }

    public Thread getRunner() {
        return runner;
    }

    public void setRunner(Thread runner) {
        this.runner = runner;
    }
}
