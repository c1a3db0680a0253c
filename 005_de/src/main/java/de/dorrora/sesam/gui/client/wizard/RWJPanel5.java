/*
 * Lays out a wizard page as an upper panel above a CenterPanel and exposes their controls through
 * one-line forwarding methods, so callers work with this page only. Both children are created
 * lazily and cached. Every forwarding method goes through getCenterPanel() or getUpperPanel5(), so
 * each call reaches the same instance that initialize() placed in the layout. Besides the
 * controls, the page forwards the switch between the mail target panel and the target path panel,
 * plus a query for which of them is visible.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXTable;

public class RWJPanel5 extends JPanel
{
  private static final long serialVersionUID = 1L;

  /**
   * Created once by getUpperPanel5() and holding the second selected-task table.
   */
  private RWUpperPanel5 upperPanel5 = null;

  /**
   * Owns all restore option controls; every getter below except getSelectedTaskTable2() forwards
   * to it.
   */
  private CenterPanel centerPanel = null;

  public RWJPanel5()
  {
    super();
    initialize();
  }

  /**
   * This method initializes this
   */
  private void initialize()
  {
    this.setLayout(new BorderLayout());
    // With fixed bounds of 595 by 430 at the origin, the BorderLayout gives the upper panel its
    // preferred height of 48 and the CenterPanel the remaining 382 pixels.
    this.setBounds(new Rectangle(0, 0, 595, 430));
    this.add(getUpperPanel5(), BorderLayout.NORTH);
    this.add(getCenterPanel(), BorderLayout.CENTER);
  }

  public JXTable getSelectedTaskTable2()
  {
    return getUpperPanel5().getSelectedTaskTable2();
  }

  /**
   * Package-private forwarders such as this one are reachable only from classes in the wizard
   * package; the public ones can be used from anywhere.
   */
  JRadioButton getCompleteRB()
  {
    return getCenterPanel().getCompleteRB();
  }

  JRadioButton getNotCompleteRB()
  {
    return getCenterPanel().getNotCompleteRB();
  }

  JRadioButton getDiskinfoRB()
  {
    return getCenterPanel().getDiskinfoRB();
  }

  public JTextField getRTaskTextField()
  {
    return getCenterPanel().getRTaskTextField();
  }

  JComboBox getRestoreDriveCB()
  {
    return getCenterPanel().getRestoreDriveCB();
  }

  JComboBox getInterfaceCB()
  {
    return getCenterPanel().getInterfaceCB();
  }

  JComboBox getTargetNodeCB()
  {
    return getCenterPanel().getTargetNodeCB();
  }

  JComboBox getTargetIDCB()
  {
    return getCenterPanel().getTargetIDCB();
  }

  JButton getMemButton()
  {
    return getCenterPanel().getMemButton();
  }

  JRadioButton getToOriginalTargetRB()
  {
    return getCenterPanel().getToOriginalTargetRB();
  }

  JRadioButton getToNewTargetRB()
  {
    return getCenterPanel().getToNewTargetRB();
  }

  JCheckBox getFolderCB()
  {
    return getCenterPanel().getFolderCB();
  }

  JTextField getRestorePath()
  {
    return getCenterPanel().getRestorePath();
  }

  public JRadioButton getNewMailUserRB()
  {
    return getCenterPanel().getNewMailUserRB();
  }

  public JTextField getNewMailUser()
  {
    return getCenterPanel().getNewMailUser();
  }

  public JRadioButton getOriginalMailFolderRB()
  {
    return getCenterPanel().getOriginalMailFolderRB();
  }

  public JRadioButton getNewMailFolderRB()
  {
    return getCenterPanel().getNewMailFolderRB();
  }

  public JTextField getNewMailFolder()
  {
    return getCenterPanel().getNewMailFolder();
  }

  public JCheckBox getGenerationCB()
  {
    return getCenterPanel().getGenerationCB();
  }

  public JComboBox getOverCB()
  {
    return getCenterPanel().getOverCB();
  }

  public JComboBox getTransactionCB()
  {
    return getCenterPanel().getTransactionCB();
  }

  public JComboBox getUsedMediaCB()
  {
    return getCenterPanel().getUsedMediaCB();
  }

  public JButton getExpertButton()
  {
    return getCenterPanel().getExpertButton();
  }

  public JTextField getR2TextField()
  {
    return getCenterPanel().getR2TextField();
  }

  public JButton getCliBroButton()
  {
    return getCenterPanel().getCliBroButton();
  }

  public JPanel getTargetPathPanel()
  {
    return getCenterPanel().getTargetPathPanel();
  }

  public TargetButtonGroup getTargetButtonGroup()
  {
    return getCenterPanel().getTargetButtonGroup();
  }

  public JPanel getMailUserButtonGroup()
  {
    return getCenterPanel().getMailUserButtonGroup();
  }

  public JPanel getMailFolderButtonGroup()
  {
    return getCenterPanel().getMailFolderButtonGroup();
  }

  public JRadioButton getOriginalMailUserRB()
  {
    return getCenterPanel().getOriginalMailUserRB();
  }

  private RWUpperPanel5 getUpperPanel5()
  {
    if (upperPanel5 == null)
    {
      upperPanel5 = new RWUpperPanel5();
      upperPanel5.setPreferredSize(new Dimension(453, 48));
      // Because the upper panel is non-opaque, this page's background shows through it instead of
      // the panel painting its own.
      upperPanel5.setOpaque(false);
    }
    return upperPanel5;
  }

  private CenterPanel getCenterPanel()
  {
    if (centerPanel == null)
    {
      centerPanel = new CenterPanel();
    }
    return centerPanel;
  }

  /**
   * Both view switches and the visibility query are handled entirely by CenterPanel; this page
   * keeps no state of its own about which view is shown.
   */
  public void showTargetMailPanel()
  {
    getCenterPanel().showTargetMailPanel();
  }

  public void showTargetPathPanel()
  {
    getCenterPanel().showTargetPathPanel();
  }

  public TreeStructurePanel getTreeStructurePanel()
  {
    return getCenterPanel().getTreeStructurePanel();
  }

  public RestorePathPanel getRestorePathPanel()
  {
    return getCenterPanel().getRestorePathPanel();
  }

  public boolean isTargetMailPanelVisible()
  {
    return getCenterPanel().isTargetMailPanelVisible();
  }

}  //  @jve:decl-index=0:visual-constraint="10,12"
