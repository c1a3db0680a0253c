/*
 * Extends an action from the com.symantec.itools actions library with typed get and set methods
 * for its short description, long description and default value. It forwards each action event to
 * the listeners registered with it. Listeners are chained through AWTEventMulticaster, and each
 * forwarded event names this action as its source.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.actions.Action;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

public class BasicAction extends Action implements Serializable{

  private static final long serialVersionUID = -8829337672777351538L;
  /**
   * Holds the multicaster chain; null means no listener is registered.
   */
  ActionListener listener = null;

  public BasicAction() {
    super();
    setEnabled(true);
  }
  
  public void setShortDescription(String desc) {
    putValue(Action.SHORT_DESCRIPTION, desc);    
  }
  /**
   * A stored value that is not a String makes the cast fail; the stack trace is printed and null
   * is returned. The other two getters behave the same way.
   */
  public String getShortDescription() {
      try {
	  return (String)getValue(Action.SHORT_DESCRIPTION);
      } catch (Throwable t) {
	  t.printStackTrace();
      }
      return null;
  }

  public void setLongDescription(String desc) {
    putValue(Action.LONG_DESCRIPTION, desc);    
  }
  public String getLongDescription() {
      try {
	  return (String)getValue(Action.LONG_DESCRIPTION);
      } catch (Throwable t) {
	  t.printStackTrace();
      }
      return null;
  }
  
  public void setDefaultValue(String val) {
    putValue(Action.DEFAULT, val);    
  }
  public String getDefaultValue() {
      try {
	  return (String)getValue(Action.DEFAULT);
      } catch (Throwable t) {
	  t.printStackTrace();
      }
      return null;
  }
  
  
  public void actionPerformed(ActionEvent e) {
    if (listener == null)
      return;
    
    // A new event is built so listeners see this action as the source, and only the command string
    // of the incoming event is kept.
    listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
  }
  
  
  /**
   * Both changes to the chain are synchronized on this object, so a concurrent add and remove
   * cannot overwrite each other.
   */
  public synchronized void addActionListener(ActionListener l) {
    listener = AWTEventMulticaster.add(listener,l);
  }

  public synchronized void removeActionListener(ActionListener l) {
    listener = AWTEventMulticaster.remove(listener,l);
  }
  
  String getCVSId() {
    return "$Id: BasicAction.java,v 1.4 2008/10/02 14:04:31 dev Exp $";
  }
}
