/*
 * Builds a wizard page as a BorderLayout panel with an upper panel on top, a scrollable task tree
 * in the middle and a search row at the bottom. Every child is created lazily by its getter on
 * first call and cached in a field, so each getter returns the same instance afterwards.
 * initialize() only wires those instances into the layout. Callers reach the selected-task table
 * and the path field through delegating getters that forward to the upper panel.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.jdesktop.swingx.JXTable;

public class RWJPanel4 extends JPanel
{
  private static final long serialVersionUID = 1L;

  private JScrollPane JScrollPane1 = null;
  private JTree taskTree = null;
  private JPanel searchPanel = null;
  private JButtonGroupPanel mailViewButtonGroup = null;
  private JRadioButton mailboxRB = null;
  private JRadioButton filesRB = null;
  private JButton searchButton = null;
  private RWUpperPanel4 RWUpperPanel4 = null;

  public RWJPanel4()
  {
    super();
    initialize();
  }

  /**
   * This method initializes this
   */
  private void initialize()
  {
    // BorderLayout gives NORTH and SOUTH their preferred heights and CENTER the rest, so the
    // tree's scroll pane gets 350 minus the 79-pixel upper panel minus the search row's height.
    setSize(595, 350);
    this.setLayout(new BorderLayout());
    this.add(getRWUpperPanel4(), BorderLayout.NORTH);
    this.add(getJScrollPane1(), BorderLayout.CENTER);
    this.add(getSearchPanel(), BorderLayout.SOUTH);
  }

  private JScrollPane getJScrollPane1()
  {
    if (JScrollPane1 == null)
    {
      JScrollPane1 = new JScrollPane();
      // The tree sits in the viewport, so a long tree scrolls instead of stretching the page.
      JScrollPane1.setViewportView(getTaskTree());
    }
    return JScrollPane1;
  }

  JTree getTaskTree()
  {
    if (taskTree == null)
    {
      taskTree = new JTree();
      taskTree.setFont(new Font("Tahoma", Font.PLAIN, 11));
    }
    return taskTree;
  }

  private JPanel getSearchPanel()
  {
    if (searchPanel == null)
    {
      searchPanel = new JPanel();
      searchPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));
      searchPanel.add(getMailViewButtonGroup(), null);
      searchPanel.add(getSearchButton(), null);
    }
    return searchPanel;
  }

  JButtonGroupPanel getMailViewButtonGroup()
  {
    if (mailViewButtonGroup == null)
    {
      mailViewButtonGroup = new JButtonGroupPanel();
      // The group is created disabled and hidden, so the radio buttons added to it are not shown
      // until some caller makes it visible.
      mailViewButtonGroup.setEnabled(false);
      mailViewButtonGroup.setVisible(false);
      mailViewButtonGroup.add(getMailboxRB(), null);
      mailViewButtonGroup.add(getFilesRB(), null);
    }
    return mailViewButtonGroup;
  }

  JRadioButton getMailboxRB()
  {
    if (mailboxRB == null)
    {
      mailboxRB = new JRadioButton();
      mailboxRB.setText(RWStrings.getString("RestoreWizard.Mailboxsicht_67"));
      mailboxRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
    }
    return mailboxRB;
  }

  JRadioButton getFilesRB()
  {
    if (filesRB == null)
    {
      filesRB = new JRadioButton();
      filesRB.setText(RWStrings.getString("RestoreWizard.Dateisicht_69"));
      filesRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
    }
    return filesRB;
  }

  JButton getSearchButton()
  {
    if (searchButton == null)
    {
      searchButton = new JButton();
      searchButton.setText(RWStrings.getString("RestoreWizard.suchen_..._71"));
      searchButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
    }
    return searchButton;
  }

  private RWUpperPanel4 getRWUpperPanel4()
  {
    if (RWUpperPanel4 == null)
    {
      RWUpperPanel4 = new RWUpperPanel4();
      // Under BorderLayout.NORTH only the height of 79 is honoured; the width is stretched to the
      // container.
      RWUpperPanel4.setPreferredSize(new Dimension(595, 79));
      RWUpperPanel4.setFont(new Font("Tahoma", Font.PLAIN, 11));
    }
    return RWUpperPanel4;
  }

  public JXTable getSelectedTaskTable()
  {
    // Forwards to the upper panel, so callers need not know about the nested panel that owns the
    // table.
    return getRWUpperPanel4().getSelectedTaskTable();
  }

  public JTextField getPathTextField()
  {
    return getRWUpperPanel4().getPathTextField();
  }

}  //  @jve:decl-index=0:visual-constraint="11,10"
