/*
 * Sends key-typed events from restore wizard fields to per-field handlers, matching the event
 * source against controls the parent RestoreWizard returns. The handlers cap rTaskTextField at 49
 * characters and toggle tree node checks with the space bar. They also select the matching radio
 * button when a target field gets input, and flag the task list as changed on search pattern
 * edits.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.StringControl;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class RWKeyAdapter extends KeyAdapter
{

  RestoreWizard parent = null;

  /**
   * Prints a stack trace of a self-thrown exception only; construction succeeds and parent stays
   * null.
   */
  public RWKeyAdapter()
  {
    try {
      throw new InstantiationException("RestoreWizard cannot have null value.");
    } catch (InstantiationException e) {
      e.printStackTrace();
    }
  }

  public RWKeyAdapter(RestoreWizard parent)
  {
    this.parent = parent;
  }

  public void keyTyped(KeyEvent event)
  {
    Object object = event.getSource();
    if (object == parent.getSearchPatternTextField()) {
      searchPatternTextField_keyTyped(event);
    } else if (object == parent.getRestorePath()) {
      restorePath_keyTyped(event);
    } else if (object == parent.getTaskTree()) {
      taskTree_keyTyped(event);
    } else if (object == parent.getNewMailFolder()) {
      newMailFolder_keyTyped(event);
    } else if (object == parent.getNewMailUser()) {
      newMailUser_keyTyped(event);
    } else if (object == parent.getRTaskTextField()) {
      rTaskTextField_keyTyped(event);
    }
  }

  private void rTaskTextField_keyTyped(KeyEvent event) {
    parent.setEOL(0);
    int i = parent.getRTaskTextField().getText().length();
    char c = event.getKeyChar();
    boolean invalidChar = StringControl.umlautStringControl(c);
    int iRTaskLenLimit = 49;
    // Consumes invalid characters and, from 49 characters up, everything except backspace. For
    // example, after a paste leaves 52 characters, typing 'a' is consumed and the text is cut to
    // 49.
    if ((invalidChar) || (i >= iRTaskLenLimit && c != KeyEvent.VK_BACK_SPACE)) {
      event.consume();
      if (i >= iRTaskLenLimit) {
        parent.getRTaskTextField().setText(parent.getRTaskTextField().getText().substring(0, iRTaskLenLimit));
      }
    }
  }

  private void newMailUser_keyTyped(KeyEvent event) {
    try {
      parent.getNewMailUserRB().setSelected(true);
    } catch (Exception e) {
    }
  }

  private void newMailFolder_keyTyped(KeyEvent event) {
    try {
      parent.getNewMailFolderRB().setSelected(true);
    } catch (Exception e) {
    }
  }

  private void taskTree_keyTyped(KeyEvent event) {
    // Space flips the check state of the last node on the parent's current tree path, then
    // repaints the tree to show the change.
    if (Character.getType(event.getKeyChar()) == Character.SPACE_SEPARATOR && parent.getCurrentTreePath() != null) {
      RWCheckNode node = (RWCheckNode) parent.getCurrentTreePath().getLastPathComponent();
      node.setSelected(!node.isSelected());
      parent.getTaskTree().repaint();
    }
  }

  private void restorePath_keyTyped(KeyEvent event) {
    try {
      parent.getToNewTargetRB().setSelected(true);
    } catch (Exception e) {
    }
  }

  private void searchPatternTextField_keyTyped(KeyEvent event) {
    parent.setTasksTableChanged(true);
  }

}
