/*
 * Shows an undecorated startup window whose content is one SplashPanel holding a close button, a
 * status label, a progress bar, a text pane and an image. Callers report progress through setText
 * and setProgressBar. Each time the window is shown, its bounds are restored through Placer, or it
 * is centered if none are restored. Dragging with the mouse moves the window, clamped so neither
 * coordinate goes below zero. Hiding it through closeSplashScreen saves the bounds and disposes
 * the window, while the close button does the same and then ends the JVM.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.SesamLogger;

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
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import symantec.itools.awt.ImagePanel;

public class SplashScreen extends javax.swing.JWindow
{
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	private static final long serialVersionUID = -7234464285808430413L;

	public LocalDBConns SESAM_DB;

    /**
     * Set to the most recently constructed instance, so static code can reach the window.
     */
    public static Object ssThis;
    static String SplashGif = "images/splash.gif";

    public SplashScreen()
	{
        // With a null layout the panel keeps its own bounds; the 300x294 size set here is later
        // grown by the insets in addNotify.
        getContentPane().setLayout(null);
        getContentPane().setBackground(java.awt.Color.white);
        setSize(300, 294);
        setVisible(false);
        getContentPane().add(panel);

        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        SymAction lSymAction = new SymAction();
        // The close button leads through SymAction to closeSplashScreen_break, which exits the
        // application.
        getClose().addActionListener(lSymAction);

        addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // Stores the press position relative to the window, which the drag handler
                // subtracts to keep that grab point under the cursor.
                mousePressedX = e.getX();
                mousePressedY = e.getY();
            }
        });

        addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseDragged(MouseEvent e)
            {
                // keep the splash screen from being moved to negative coordinates
                int newX = getLocation().x + e.getX() - mousePressedX;
                if (newX < 0)
                	newX = 0;
                int newY = getLocation().y + e.getY() - mousePressedY;
                if (newY < 0)
                	newY = 0;
                setLocation(newX, newY);
            }
        });
        ssThis = this;

    }

    public void setVisible(boolean b)
	{
        if (b)
        {
            // Bounds are restored or centered only when showing, never when hiding.
            if (! Placer.retrieveBounds(this))
            	centerScreen();
        }
        super.setVisible(b);
    }

    /**
     * @param args
     *            the command line arguments
     */
    public static void main(String args[], LookAndFeel lookAndFeel, String argGUIServer)
	{
        // args must have at least one element; a non-null first entry replaces the splash image
        // path.
        if (args[0] != null)
        	SplashGif = args[0];
        SplashScreen window = new SplashScreen();
        try
		{
            // If you have a nice look and feel package, you can put it's call
            // here
        	try { UIManager.setLookAndFeel(lookAndFeel); } catch(Exception lfe) {}
        }
		catch (Throwable t)
		{
            t.printStackTrace();
            System.exit(1);
		}
		window.setVisible(true);
    }

	@Override
	public void addNotify()
	{
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();

        // The flag makes the insets be added only once, even if addNotify runs again. Example:
        // 300x294 with insets of 2 on every side becomes 304x298.
        if (frameSizeAdjusted)
        {
            return;
        }
        frameSizeAdjusted = true;
        // Adjust size of frame according to the insets and menu bar
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    // Used by addNotify
    boolean frameSizeAdjusted = false;

    private int mousePressedX;
    private int mousePressedY;
    SplashPanel panel = new SplashPanel();

    public void centerScreen()
	{

        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();

        // Example: a 1920x1080 screen and a 300x294 window give location (810,393).
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);

        requestFocus();

    }

    public void setText(String text)
	{
        this.getLabel().setText(text);
    }

    public void setProgressBar(int value)
	{
        this.getProgressBar().setValue(value);
    }

    class SymWindow extends java.awt.event.WindowAdapter
	{
        public void windowOpened(java.awt.event.WindowEvent event)
		{
            Object object = event.getSource();
            // Acts only on events whose source is this window.
            if (object == SplashScreen.this)
            	SplashScreen_windowOpened(event);
        }

        public void windowClosing(java.awt.event.WindowEvent event)
		{
            Object object = event.getSource();
            if (object == SplashScreen.this)
            	SplashScreen_WindowClosing(event);
        }
    }

    void SplashScreen_WindowClosing(java.awt.event.WindowEvent event)
	{
        // A window closing event only hides, saves and disposes; unlike the close button it does
        // not exit.
        closeSplashScreen();
    }

    class SymAction implements java.awt.event.ActionListener
	{
        public void actionPerformed(java.awt.event.ActionEvent event)
		{
            Object object = event.getSource();
            if (object == SplashScreen.this.getClose())
            	close_actionPerformed(event);
        }
    }

    void close_actionPerformed(java.awt.event.ActionEvent event)
	{
        closeSplashScreen_break();
    }

    public void closeSplashScreen_break()
	{
        setVisible(false);
        try
		{
            // Bounds are saved after hiding and before dispose; if saving throws, dispose is
            // skipped.
            Placer.saveBounds(this);
            this.dispose();
        }
		catch (Exception e)
		{
            // problem saving bounds
        }

        try
		{
            // Ends the JVM, which is the only difference from closeSplashScreen.
            System.exit(0);
        }
		catch (java.lang.Exception ex)
		{
            sesamLogger.warn("SQLException: " + ex.getMessage());
        }
    }

    public void closeSplashScreen()
	{
        setVisible(false);
        try
		{
            Placer.saveBounds(this);
            this.dispose();
        }
		catch (Exception e)
		{
            // problem saving bounds
        }
    }

    void SplashScreen_windowOpened(java.awt.event.WindowEvent event)
	{
        try
		{
            // Gives the close button keyboard focus once the window opens; failures are ignored.
            this.getClose().requestFocus();
        }
		catch (Exception e)
		{

        }
    }

    String getCVSId()
	{
        return "$Id: SplashScreen.java,v 1.24 2009/06/05 09:01:36 jdoe Exp $";
    }

	public JButton getClose()
	{
		// Each getter delegates to the one SplashPanel created with the field.
		return panel.getClose();
	}

	public JLabel getLabel()
	{
		return panel.getLabel();
	}

	public JProgressBar getProgressBar()
	{
		return panel.getProgressBar();
	}

	public JTextPane getTextPane()
	{
		return panel.getTextPane();
	}

	public ImagePanel getImage()
	{
		return panel.getImage();
	}

}
