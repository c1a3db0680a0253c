/*
 * Builds a two-row bar of command buttons for a dialog. The top row is centered and holds New,
 * Change, Copy, Delete and Save. The bottom row is right-aligned, has a bevel border and holds the
 * transfer and cancel buttons. Each button and sub-panel is created lazily by its getter. The
 * constructor calls initialize, which pulls in both rows and so every button, so all fields are
 * set once construction returns. The panel attaches no listeners; the owner fetches buttons
 * through the getters and wires actions, and repeated getter calls return the same instance.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.JCancelButton;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class CommandButtonPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  /**
   * Button fields start null and are filled by their getters, so read them through the getters
   * rather than directly.
   */
  private JButton buttonNew = null;
  private JButton buttonTransfer = null;
  private JButton buttonSave = null;
  private JCancelButton buttonCancel = null;
  private JButton buttonDelete = null;
  private JButton buttonCopy = null;

  private JPanel rightButtonPanel = null;
  private JPanel leftButtonPanel = null;
  private JButton buttonChange = null;

  /**
   * This is the default constructor
   */
  public CommandButtonPanel() {
    super();
    initialize();
  }

  /**
   * This method initializes this
   *
   */
  private void initialize() {
    // Y_AXIS stacking puts the first-added left panel above the right panel; swapping the two add
    // calls swaps the rows.
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    // This 600 by 70 size holds only until a parent layout manager resizes the panel.
    this.setSize(600, 70);
    this.add(getLeftButtonPanel(), null);
    this.add(getRightButtonPanel(), null);
  }

  /**
   * This method initializes buttonNew
   *
   * @return javax.swing.JButton
   */
  public JButton getButtonNew() {
    if (buttonNew == null) {
      buttonNew = new JButton();
      // setName gives a fixed identifier that does not depend on locale, while the visible text
      // comes from LocalStrings.
      buttonNew.setName("New");
      buttonNew.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
          SepFont.SIZE_10));
      buttonNew.setText(LocalStrings.getString("Dialog.Button_New"));
    }
    return buttonNew;
  }

  /**
   * This method initializes buttonTransfer
   *
   * @return javax.swing.JButton
   */
  public JButton getButtonTransfer() {
    if (buttonTransfer == null) {
      buttonTransfer = new JButton();
      buttonTransfer.setName("Insert");
      buttonTransfer.setFont(new Font(SepFont.DEFAULT_NAME,
          SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
      buttonTransfer.setHorizontalTextPosition(SwingConstants.CENTER);

      buttonTransfer.setText(LocalStrings.getString("Dialog.Button_Use"));
    }
    return buttonTransfer;
  }

  /**
   * This method initializes buttonSave
   *
   * @return javax.swing.JButton
   */
  public JButton getButtonSave() {
    if (buttonSave == null) {
      buttonSave = new JButton();
      buttonSave.setName("Save");
      buttonSave.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
          SepFont.SIZE_10));
      buttonSave.setText(LocalStrings.getString("Dialog.Button_Save"));
    }
    return buttonSave;
  }

  /**
   * This method initializes buttonCancel
   *
   * @return de.dorrora.swing.JCancelButton
   */
  public JCancelButton getButtonCancel() {
    if (buttonCancel == null) {
      buttonCancel = new JCancelButton();
      buttonCancel.setName("Cancel");
      buttonCancel.setFont(new Font(SepFont.DEFAULT_NAME,
          SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
      buttonCancel.setHorizontalTextPosition(SwingConstants.CENTER);

      buttonCancel.setText(LocalStrings.getString("Dialog.Button_Cancel"));
    }
    return buttonCancel;
  }

  /**
   * This method initializes buttonDelete
   *
   * @return javax.swing.JButton
   */
  public JButton getButtonDelete() {
    if (buttonDelete == null) {
      buttonDelete = new JButton();
      buttonDelete.setName("Delete");
      buttonDelete.setFont(new Font(SepFont.DEFAULT_NAME,
          SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
      buttonDelete.setText(LocalStrings.getString("Dialog.Button_Delete"));
    }
    return buttonDelete;
  }

  /**
   * This method initializes buttonCopy
   *
   * @return javax.swing.JButton
   */
  JButton getButtonCopy() {
    // Unlike the other button getters this one is package-private, and like getButtonChange it
    // leaves the component name unset.
    if (buttonCopy == null) {
      buttonCopy = new JButton();
      buttonCopy.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
          SepFont.SIZE_10));
      buttonCopy.setText(LocalStrings.getString("Dialog.Button_Copy"));
    }
    return buttonCopy;
  }

  /**
   * This method initializes rightButtonPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getRightButtonPanel() {
    if (rightButtonPanel == null) {
      FlowLayout flowLayout = new FlowLayout();
      flowLayout.setAlignment(FlowLayout.RIGHT);
      rightButtonPanel = new JPanel();
      rightButtonPanel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
      // The 196 by 35 preferred size, together with RIGHT alignment, keeps the two buttons at the
      // right edge, and the lowered soft bevel sets this row apart.
      rightButtonPanel.setPreferredSize(new Dimension(196, 35));
      rightButtonPanel.setLayout(flowLayout);
      // Transfer is added before Cancel, so it appears to the left of Cancel.
      rightButtonPanel.add(getButtonTransfer(), null);
      rightButtonPanel.add(getButtonCancel(), null);
    }
    return rightButtonPanel;
  }

  /**
   * This method initializes leftButtonPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getLeftButtonPanel() {
    if (leftButtonPanel == null) {
      FlowLayout flowLayout1 = new FlowLayout();
      flowLayout1.setAlignment(FlowLayout.CENTER);
      leftButtonPanel = new JPanel();
      leftButtonPanel.setLayout(flowLayout1);
      // The add order gives the left-to-right order of the top row: New, Change, Copy, Delete,
      // Save.
      leftButtonPanel.add(getButtonNew(), null);
      leftButtonPanel.add(getButtonChange(), null);
      leftButtonPanel.add(getButtonCopy(), null);
      leftButtonPanel.add(getButtonDelete(), null);
      leftButtonPanel.add(getButtonSave(), null);
    }
    return leftButtonPanel;
  }

  /**
   * This method initializes buttonChange
   *
   * @return javax.swing.JButton
   */
  public JButton getButtonChange() {
    if (buttonChange == null) {
      buttonChange = new JButton();
      buttonChange.setText(LocalStrings.getString("Dialog.Button_Change"));
      buttonChange.setFont(new Font(SepFont.DEFAULT_NAME,
          SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
    }
    return buttonChange;
  }

}
