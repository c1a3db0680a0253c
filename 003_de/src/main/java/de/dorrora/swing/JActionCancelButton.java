package de.dorrora.swing;

import com.symantec.itools.javax.swing.actions.JActionButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Ein Button zum Abbrechen von Aktionen<BR>
 * <BR>
 * Wird ESCAPE gedrueckt, so fuehrt er die Funktion<BR>
 * doClick() auf sich aus.<BR>
 *
 */
public class JActionCancelButton extends JActionButton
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
		        // The command must match the one registered below. doClick then fires this
		        // button's own action listeners.
		        if (cmd.equals("PressedESCAPE"))
		        {
		            doClick();
		        }
		    }
		};

		int cond = JComponent.WHEN_IN_FOCUSED_WINDOW;
	    KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
	    // WHEN_IN_FOCUSED_WINDOW makes ESCAPE trigger the button whenever its window has focus,
	    // even when the button itself does not.
	    registerKeyboardAction(al, "PressedESCAPE", key, cond);

    }
    
    /**
	 * Creates a button with no set action.
     */
    public JActionCancelButton() {

        super();
        // Each constructor must call init, or ESCAPE is not bound.
        init();
    }
    
    /**
	 * Creates a button for the given action.
     */
	public JActionCancelButton(Action newAction) {
	    super(newAction);
	    init();
	}
}
