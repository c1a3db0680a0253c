/*
 * Draws one white list entry, a tri-state check box followed by a name label. Both are placed with
 * absolute bounds because the panel has no layout manager, and each is created once on the first
 * call to its protected getter.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.JTriStateBox;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TristatePanel extends JPanel {

   private static final long serialVersionUID = 1L;
   private JTriStateBox jCheckBox = null;
   private JLabel lblName = null;

   /**
    * This is the default constructor
    */
   public TristatePanel() {
      super();
      initialize();
   }

   /**
    * This method initializes this
    *
    * @return void
    */
   private void initialize() {
      // With a null layout each child keeps the bounds set in its getter. The box sits at x 0 with
      // width 17 and the label starts at x 20, leaving a 3-pixel gap. The label's width of 1431
      // ends it at x 1451, inside this 1453-pixel panel.
      this.setSize(1453, 17);
      this.setLayout(null);
      this.add(getJCheckBox(), null);
      this.add(getLabelName(), null);
      this.setBackground(java.awt.Color.white);
   }

   /**
    * This method initializes jLabel
    *
    * @return javax.swing.JLabel
    */
   protected JLabel getLabelName() {
      if (lblName == null) {
         lblName = new JLabel();
         lblName.setBounds(new java.awt.Rectangle(20, 1, 1431, 17));
         lblName.setText("JLabel");
         lblName.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
         lblName.setBackground(java.awt.Color.white);
      }
      return lblName;
   }

   /**
    * This method initializes jCheckBox
    *
    * @return de.dorrora.swing.JTriStateBox
    */
   protected JTriStateBox getJCheckBox() {
      if (jCheckBox == null) {
         jCheckBox = new JTriStateBox();
         jCheckBox.setBounds(new java.awt.Rectangle(0, 0, 17, 17));
         jCheckBox.setBackground(java.awt.Color.white);
      }
      return jCheckBox;
   }

}
