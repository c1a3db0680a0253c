/*
 * Builds a single horizontal row of restore wizard options: four checkboxes followed by a print
 * button. Each control is created lazily by its getter and cached. initialize() adds them left to
 * right in the order the getters are called, so changing that order changes the on-screen order.
 * The defaults set here are what callers see until the user changes them: the hide-migrated box
 * checked, the broken-backups box unchecked, and the generation restore box hidden and disabled.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.PrintButton;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class RWJPanel6 extends JPanel
{
  private static final long serialVersionUID = -4860546829808794645L;

  private JCheckBox taskCompleteCB = null;
  private JCheckBox hideMigratedCB = null;
  private JCheckBox brokenBackupsCB = null;  //  @jve:decl-index=0:visual-constraint="262,422"
  private JCheckBox genRestoreCB = null;  //  @jve:decl-index=0:visual-constraint="375,422"
  private PrintButton printButton = null;  //  @jve:decl-index=0:visual-constraint="460,422"

  public RWJPanel6()
  {
    super();
    initialize();
  }

  /**
   * This method initializes this
   */
  private void initialize()
  {
    this.setSize(595, 35);
    // BoxLayout on the X axis keeps all five controls on one line with no wrapping.
    this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    this.add(getTaskCompleteCB(), null);
    this.add(getHideMigratedCB(), null);
    this.add(getBrokenBackupsCB(), null);
    this.add(getGenRestoreCB(), null);
    this.add(getPrintButton(), null);
  }

  JCheckBox getTaskCompleteCB()
  {
    if (taskCompleteCB == null)
    {
      taskCompleteCB = new JCheckBox();
      taskCompleteCB.setHorizontalAlignment(SwingConstants.CENTER);
      taskCompleteCB.setText(RWStrings.getString("RestoreWizard.gew_u00E4hlten_Auftrag_komplett_zur_u00FCcksichern_59"));
      taskCompleteCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
    }
    return taskCompleteCB;
  }

  JCheckBox getHideMigratedCB()
  {
    if (hideMigratedCB == null)
    {
      hideMigratedCB = new JCheckBox();
      hideMigratedCB.setHorizontalAlignment(SwingConstants.CENTER);
      hideMigratedCB.setText(RWStrings.getString("RestoreWizard.hide_migrated"));
      hideMigratedCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
      // The box starts checked, so this option is on by default; brokenBackupsCB below starts
      // unchecked.
      hideMigratedCB.setSelected(true);
    }
    return hideMigratedCB;
  }

  JCheckBox getBrokenBackupsCB()
  {
    if (brokenBackupsCB == null)
    {
      brokenBackupsCB = new JCheckBox();
      brokenBackupsCB.setHorizontalAlignment(SwingConstants.CENTER);
      brokenBackupsCB.setText(RWStrings.getString("RestoreWizard.broken_tasks"));
      brokenBackupsCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
      brokenBackupsCB.setSelected(false);
    }
    return brokenBackupsCB;
  }

  JCheckBox getGenRestoreCB()
  {
    if (genRestoreCB == null)
    {
      genRestoreCB = new JCheckBox();
      genRestoreCB.setHorizontalAlignment(SwingConstants.CENTER);
      genRestoreCB.setText(RWStrings.getString("RestoreWizard.Generations-Restore_61"));
      // The box is disabled and invisible from the start, and BoxLayout gives an invisible
      // component no space, so it leaves no gap in the row until a caller shows it.
      genRestoreCB.setEnabled(false);
      genRestoreCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
      genRestoreCB.setVisible(false);
    }
    return genRestoreCB;
  }

  PrintButton getPrintButton()
  {
    if (printButton == null)
    {
      printButton = new PrintButton();
      // An empty 2-pixel border with no painted border or filled content area makes the button
      // render flat, with only its text or icon visible.
      printButton.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
      printButton.setHorizontalAlignment(SwingConstants.LEADING);
      printButton.setBorderPainted(false);
      printButton.setContentAreaFilled(false);
      printButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
    }
    return printButton;
  }

}  //  @jve:decl-index=0:visual-constraint="10,10"
