package de.dorrora.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Ein Button zum Abbrechen von Aktionen<BR>
 * <BR>
 * Wird ESCAPE gedrueckt, so fuehrt er die Funktion<BR>
 * doClick() auf sich aus.<BR>
 *
 */
public class JCancelButton extends JButton
{
    /**
     * Initialisiert den Button
     */
    private void init()
    {
		ActionListener al = new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
		        String cmd = e.getActionCommand();
		        // This string must equal the command passed to registerKeyboardAction. doClick
		        // runs the listeners as if the button were pressed.
		        if (cmd.equals("PressedESCAPE"))
		        {
		            doClick();
		        }
		    }
		};

		int cond = JComponent.WHEN_IN_FOCUSED_WINDOW;
	    KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
	    // The binding works while the button's window has focus, not only while the button has it.
	    registerKeyboardAction(al, "PressedESCAPE", key, cond);

    }
    
    /**
	 * Creates a button with no set text or icon.
     */
    public JCancelButton() {

        super();
        init();
    }
    
    /**
	 * Creates a button with text.
     */
    public JCancelButton(String text) {

        super(text);
        // Every constructor calls init, so ESCAPE is bound whichever one is used.
        init();
    }

}
