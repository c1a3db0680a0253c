package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;
import javax.swing.JWindow;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import symantec.itools.awt.ImagePanel;

/**
 * A class to implement a splashscreen for the application
 * 
 */
public class SplashScreen extends JWindow {
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	private static final long serialVersionUID = -7234464285808430413L;
	public LocalDBConnection SESAM_DB;

	public static Object ssThis;
	static String SplashGif = "images/splash.gif";
	
	int mousePressedX;
	int mousePressedY;

	/**
	 * The constructor builds the splashscreen and lets it be dragged with the
	 * mouse
	 */
	public SplashScreen() {
		// With a null layout, every child, including the panel added below, must carry its own
		// bounds or it stays invisible.
		getContentPane().setLayout(null);
		getContentPane().setBackground(Color.white);
		setSize(300, 294);
		// This goes through the overridden setVisible; with false it skips restoring or centering
		// and only hides the window.
		setVisible(false);
		getContentPane().add(panel);
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		getClose().addActionListener(lSymAction);
		// Drag the window with the mouse, keeping it inside the top left screen edges
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				mousePressedX = e.getX();
				mousePressedY = e.getY();
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				// The new position is the window location plus the drag distance from the press
				// point. For example, a window at x=100 pressed at x=10 and dragged to x=25 moves
				// to 115. Only the top and left edges are clamped at 0; the right and bottom edges
				// are not.
				int newX = getLocation().x + e.getX() - mousePressedX;
				if (newX < 0)
					newX = 0;
				int newY = getLocation().y + e.getY() - mousePressedY;
				if (newY < 0)
					newY = 0;
				setLocation(newX, newY);
			}
		});
		// This static field always holds the most recently constructed splash screen.
		ssThis = this;

	}

	/**
	 * Shows the splashscreen, restoring its saved bounds or else centering it
	 * on the screen
	 */
	public void setVisible(boolean b) {
		if (b) {
			// Saved bounds win. The window is centred only when Placer.retrieveBounds returns
			// false.
			if (!Placer.retrieveBounds(this)) centerScreen();
		}
		super.setVisible(b);
	}

	/**
	 * @param args
	 *            the filename of the to loading GIF file
	 * @param luf
	 *            the look and feel instance
	 * @param argGUIServer
	 *            the name of the host wit the sesam guiserver
	 * 
	 * The main method load the gif file
	 * and set the look and feel
	 */
	public static void main(String[] args, LookAndFeel luf, String argGUIServer) {
		// Splash screen parameter
		if (args[0] != null) {
			SplashGif = args[0];
		}
		{
		    SplashScreen window = new SplashScreen();
		    try {
                try {
                    UIManager.setLookAndFeel(luf);
                } catch (Exception e) {
                }
            } catch (Throwable t) {
                t.printStackTrace();
                System.exit(1);
            }
		    window.setVisible(true);
		}
	}

	/**
	 * The size is read before super.addNotify, because the insets are known only once the native
	 * peer exists. The flag makes the growth by the insets happen once, even if addNotify runs
	 * again after dispose.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;
	SplashPanel panel = new SplashPanel();

	/**
	 * The window centered and display it
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// For a 1920x1080 screen and a 300x294 window this gives (810, 393). A window larger than
		// the screen gets negative coordinates.
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/***
	 * @param text
	 *            The text to show in the label
	 * 
	 */
	public void setText(String text) {
		getLabel().setText(text);
	}

	/***
	 * @param i
	 *            The new value of the progressbar
	 * 
	 */
	public void setProgressBar(int i) {
		getProgressBar().setValue(i);
	}

	/**
	 * Handles the opening and closing of the splashscreen window
	 * 
	 */
	static class SymWindow extends java.awt.event.WindowAdapter {
		private final SplashScreen splashScreen;

		SymWindow(SplashScreen splashScreen) {
			this.splashScreen = splashScreen;
		}

		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			// Only events from this window are forwarded.
			if (object == splashScreen)
				splashScreen.SplashScreen_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == splashScreen) splashScreen.SplashScreen_WindowClosing(event);
		}
	}

	/**
	 * Close the splash screen
	 */
	void SplashScreen_WindowClosing(java.awt.event.WindowEvent event) {
		closeSplashScreen();
	}

	/**
	 * Caller event for button
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			// Only the close button is handled. The button leads to exiting the whole program, not
			// just hiding the splash.
			if (object == getClose()) {
				close_actionPerformed(event);
			}
		}
	}

	/**
	 * close button
	 */
	void close_actionPerformed(java.awt.event.ActionEvent event) {
		closeSplashScreen_break();
	}

	/**
	 * Close the splash screen with break of program
	 */
	public void closeSplashScreen_break() {
		// Hides the window, saves its bounds and disposes it, then ends the JVM with status 0. A
		// failure while saving or disposing is ignored, so the exit is still reached.
		setVisible(false);
		try {
    		Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
		}

		try {
			System.exit(0);
		} catch (Exception ex) {
			sesamLogger.warn("SQLException: " + ex.getMessage());
		}
	}

	/**
	 * Close the splash screen without break of program
	 */
	public void closeSplashScreen() {
		// Same steps as closeSplashScreen_break, but the program keeps running. Exceptions from
		// saving the bounds or disposing are swallowed.
		setVisible(false);
		try {
    		Placer.saveBounds(this);
			dispose();
		} catch (java.lang.Exception e) {
		}
	}

	/**
	 * The close button requests focus after the splash screen is open
	 */
	void SplashScreen_windowOpened(java.awt.event.WindowEvent event) {
		try {
			getClose().requestFocus();
		} catch (Exception e) {
		}
	}

	String getCVSId() {
		return "$Id: SplashScreen.java,v 1.23 2008/11/21 15:26:07 jdoe Exp $";
	}

	public JButton getClose() {
		return panel.getClose();
	}

	public JLabel getLabel() {
		return panel.getLabel();
	}

	public JProgressBar getProgressBar() {
		return panel.getProgressBar();
	}

	public JTextPane getTextPane() {
		return panel.getTextPane();
	}

	public ImagePanel getImage() {
		return panel.getImage();
	}

}
