/*
 * Handles mouse presses on the wizard's tasks table: a press with a row selected enables the
 * parent's Weiter button, and a double-click also triggers it.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class RWMouseAdapter extends MouseAdapter
{

  RestoreWizard parent = null;

  public RWMouseAdapter()
  {
    try {
      throw new InstantiationException("RestoreWizard cannot have null value.");
    } catch (InstantiationException e) {
      e.printStackTrace();
    }
  }

  public RWMouseAdapter(RestoreWizard parent)
  {
    this.parent = parent;
  }

  public void mousePressed(MouseEvent event)
  {
    Object object = event.getSource();
    if (object == parent.getTasksTable()){
      tasksTable_mousePressed(event);
    }
  }

  void tasksTable_mousePressed(MouseEvent event) {
    int row = parent.getTasksTable().getSelectedRow();
    int index = row;
    if (index != -1) {
      parent.getWeiterButton().setEnabled(true);
      // On a double-click the second press has a click count of 2, so the button's action runs as
      // if the user had clicked it.
      if (event.getClickCount() > 1){
        parent.getWeiterButton().doClick();
      }
      parent.getWeiterButton().repaint();
    }
  }

}
