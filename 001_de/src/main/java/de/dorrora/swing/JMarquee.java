package de.dorrora.swing;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * <p>
 * Realisation eines "Laufbandes". Als Basis dient hier eine Komponente, die
 * das Interface {@link Runnable} implementiert. In der Thread-Routine "run()"
 * wird die Position (x,y) veraendert und neu gezeichnet. Im Paint wird
 * lediglich ein String mittels einer definierten Schriftart, Schriftgroesse
 * und Farbe ausgegeben.
 * </p>
 */
public class JMarquee extends JComponent implements Runnable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -4015796434958035836L;

	private boolean running = false;

	private Color color = Color.red;

	private Font font = new Font(SepFont.DEFAULT_NAME, Font.BOLD, SepFont.DEFAULT_SIZE);

	private String message = "+++ Test JMarquee Test +++ ";

	private Thread runner = null;

	private Timer disposeTimer = null;

	/**
	 * Milliseconds to pause once the message has fully left the left edge; 0 or less disables the
	 * pause.
	 */
	private int idleTime = 30000; // 30 sec idle

	/**
	 * Milliseconds after start until stop() is called.
	 */
	private int disposeTime = 0; // 0 = never

	/**
	 * Milliseconds between 1-pixel steps. Example: 40 ms gives 25 pixels per second.
	 */
	private int tickerSpeed = 40;

	private int x = 0;

	private int y = 0;

	/**
	 * <p>
	 * Einfacher Konstruktor. Setzen der Groesse und Startparameter;
	 * </p>
	 * 
	 * 
	 */
	public JMarquee() {
		super();
		this.setSize(440, 24);
		this.setPreferredSize(new Dimension(440, 24));
	}

	/**
	 * <p>
	 * Starten des Laufbandes.
	 * </p>
	 * 
	 * 
	 */
	public void start() {

		// Only one runner at a time; calling start while a runner exists does nothing.
		if (this.getRunner() == null) {
			runner = new Thread(this);
			runner.setName("JMarquee.runner");

			runner.start();

			setupTimer();
		}
	}

	/**
	 * <p>
	 * Stoppen des Laufbandes.
	 * </p>
	 * 
	 * 
	 */
	public void stop() {
		this.setMessage("");

		if (this.getRunner() != null) {
			// The loop ends only after its current sleep, because the thread is not interrupted.
			running = false;
			this.setRunner(null);
		}

		if (this.getDisposeTimer() != null) {
			this.getDisposeTimer().stop();
			this.setDisposeTimer(null);
		}
	}

	private void setupTimer() {

		if (this.getDisposeTime() > 0) {

			// Swing timers fire on the event thread, so stop() runs there.
			disposeTimer = new Timer(this.getDisposeTime(), new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					stop();
				}

			});
			disposeTimer.start();
		}
	}

	public void setText(String s) {
		this.setMessage(s);
	}

	public void setIdleTime(int i) {
		this.idleTime = i;
	}

	public int getIdleTime() {
		return this.idleTime;
	}

	/**
	 * <p>
	 * Runner-Methode. Hier wird die Information bewegt.
	 * </p>
	 */
	@Override
	public void run() {

		// Set inside the new thread, so isRunning can still report false right after start.
		running = true;

		// Width is measured once, so a message set later keeps the old wrap point.
		FontMetrics fm = getFontMetrics(this.getFont());
		int messageWidth = fm.stringWidth(this.getMessage());

		x = this.getWidth();
		y = this.getHeight() / 2;

		while (running && (this.getRunner() == null || this.getRunner() == Thread.currentThread())) {

			x = (x - 1);

			repaint();

			// x drops by exactly 1 each step, so the equality is hit once per pass.
			if (x == -(messageWidth)) {
				try {
					if (this.getIdleTime() > 0) {
						Thread.sleep(this.getIdleTime());
					}
					x = this.getWidth();
				} catch (InterruptedException ie) {
				}
			}

			try {
				Thread.sleep(getTickerSpeed());
			} catch (InterruptedException e) {
			}

		} // While

	} // Run

	/**
	 * Festlegen des auszugebenen Strings und beigehen der Farbe.
	 * 
	 * 
	 * @param g
	 */
	@Override
	public void paintComponent(Graphics g) {
		// Draws only the text; no background is painted.
		g.setFont(this.getFont());
		g.setColor(this.getColor());
		g.drawString(this.getMessage(), x, y);
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Returns this class's own bold font field instead of JComponent's font property.
	 */
	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public void setFont(Font font) {
		this.font = font;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return Color
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * @param color
	 *            Color
	 */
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
