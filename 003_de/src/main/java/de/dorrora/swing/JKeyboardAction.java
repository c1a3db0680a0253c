/*
 * Binds F2 on this component to an action that prints the command name and the parent's class name
 * to standard output.
 */
package de.dorrora.swing;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class JKeyboardAction extends JComponent {
    private static final long serialVersionUID = 1L;
	/**
	 * Set only by the one-argument constructor; "null" is printed otherwise.
	 */
	JComponent 		parent;
    public JKeyboardAction(){
        super();
        init();
    }
    public JKeyboardAction(JComponent parent){
        this();
        this.parent = parent;
    }
    private void init(){
        // F2 with no modifiers, registered in the default input map, so it fires only while this
        // component has focus.
        KeyStroke  aKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        String aCommand = "PressedF2";
        Action anAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;
			public void actionPerformed (ActionEvent e){
               String cmd = e.getActionCommand();
               // Ignores any command other than "PressedF2".
               if (cmd.equals("PressedF2")) {
                  System.out.println(cmd+" "+(parent != null ? parent.getClass().getName() : "null"));
               }
           }
       };

        this.getInputMap().put(aKeyStroke, aCommand);
        this.getActionMap().put(aCommand, anAction);
    }


}
