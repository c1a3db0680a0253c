/*
 * Builds a read-only two-row form that shows encryption and compression values, each beside a
 * localized right-aligned label. The constructor builds and lays out the components in
 * initComponents, then calls customInit, which is empty. Callers set the displayed text through
 * getCrypt and getCompress.
 */
package de.dorrora.sesam.gui.client.results;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.dorrora.sesam.common.text.I18n;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ResultsDialogPanel3NB extends JPanel {
    private static final long serialVersionUID = -7500933075274045171L;
   private JTextField compress;
   private JTextField crypt;
   private JLabel compressLabel;
   private JLabel cryptLabel;

   public ResultsDialogPanel3NB() {
      initComponents();
      customInit();
   }

   /**
    * Does nothing. The constructor calls it after initComponents, so code placed here can rely on
    * every field already existing.
    */
   private void customInit() {
   }

   private void initComponents() {
      cryptLabel = new JLabel();
      crypt = new JTextField();
      compressLabel = new JLabel();
      compress = new JTextField();
      cryptLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      cryptLabel.setText(I18n.get("Label.Encryption"));
      crypt.setEditable(false);
      compressLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      compressLabel.setText(I18n.get("Label.Compression"));
      compress.setEditable(false);
      // The grid has six columns and four rows, with gaps counted as tracks. Column 4 (200px:grow)
      // is the only growing column, so extra width goes to the two value fields.
      setLayout(new FormLayout(new ColumnSpec[] {
                                                 FormSpecs.UNRELATED_GAP_COLSPEC,
                                                 ColumnSpec.decode("94px"),
                                                 FormSpecs.UNRELATED_GAP_COLSPEC,
                                                 ColumnSpec.decode("200px:grow"),
                                                 FormSpecs.RELATED_GAP_COLSPEC,
                                                 FormSpecs.DEFAULT_COLSPEC }, new RowSpec[] {
                                                                                             FormSpecs.UNRELATED_GAP_ROWSPEC,
                                                                                             RowSpec.decode("20px"),
                                                                                             FormSpecs.RELATED_GAP_ROWSPEC,
                                                                                             RowSpec.decode("20px") }));
      // Each add names its cell explicitly, so the order of these calls does not affect placement:
      // encryption is on row 2, compression is on row 4, labels are in column 2 and fields are in
      // column 4.
      add(cryptLabel, "2, 2, fill, center");
      add(compressLabel, "2, 4, fill, center");
      add(compress, "4, 4, fill, top");
      add(crypt, "4, 2, fill, top");
   }

   public JTextField getCompress() {
      return compress;
   }

   public JTextField getCrypt() {
      return crypt;
   }
}
