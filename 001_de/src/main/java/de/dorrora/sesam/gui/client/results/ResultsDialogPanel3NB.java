/*
 * Lays out the same encryption and compression display as ResultsDialogPanel3, but with a
 * GroupLayout instead of absolute coordinates, so captions and fields stretch with the panel
 * width. initComponents eagerly creates and arranges every component, customInit then sets the
 * shared results icon, and the two public getters hand the read-only fields to callers. Caption
 * text is read straight from the LocalStrings resource bundle.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class ResultsDialogPanel3NB extends JPanel {

    private static final long serialVersionUID = -7500933075274045171L;

    public ResultsDialogPanel3NB() {
        initComponents();
        // customInit must follow initComponents: mediaBitmap3 stays null until initComponents
        // creates it, so setIcon would otherwise throw a NullPointerException.
        customInit();
    }

    private void customInit() {
        ImageIcon imageIcon1 = SesamIconsFactory.getImageIcon("/images/resultsdialog.gif");
        mediaBitmap3.setIcon(imageIcon1);
    }

    private void initComponents() {
        mediaBitmap3 = new JButton();
        cryptLabel = new JLabel();
        crypt = new JTextField();
        compressLabel = new JLabel();
        compress = new JTextField();

        mediaBitmap3.setText("mediaBitmap");
        mediaBitmap3.setBorderPainted(false);
        mediaBitmap3.setMaximumSize(new Dimension(111, 220));
        mediaBitmap3.setMinimumSize(new Dimension(111, 220));

        // 4 equals SwingConstants.RIGHT, so the captions are right-aligned as in
        // ResultsDialogPanel3.
        cryptLabel.setHorizontalAlignment(4);
        // The bundle is looked up on the classpath for the default locale; a missing bundle or key
        // throws MissingResourceException during construction.
        ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
        cryptLabel.setText(bundle.getString("ResultsDialog.Label_Encryption"));

        crypt.setEditable(false);

        compressLabel.setHorizontalAlignment(4);
        compressLabel.setText(bundle.getString("ResultsDialog.Label_Compression"));

        compress.setEditable(false);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Left to right: a container gap, then the image fixed at 111 (-2 is PREFERRED_SIZE for
        // min and max, so it never stretches), a related gap, the caption column preferring 94 and
        // growing to Short.MAX_VALUE, a fixed 21 px gap, the field column preferring 216 and also
        // growing, and a closing gap.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(mediaBitmap3, -2, 111, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cryptLabel, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
                    .addComponent(compressLabel, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE))
                .addGap(21, 21, 21)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(compress, GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE)
                    .addComponent(crypt, GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE))
                .addContainerGap()));
        // linkSize gives both captions the width of the wider one, so their right-aligned text
        // ends at the same x.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {compressLabel, cryptLabel});
        // Top to bottom: a 52 px gap lowers the two rows beside the image. Each row centres
        // caption and field, and -2/-1/-2 holds each field at its preferred height. The image sits
        // in a parallel branch fixed at 247 px, so the taller branch sets the panel's height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(52, 52, 52)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(cryptLabel)
                            .addComponent(crypt, -2, -1, -2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(compressLabel)
                            .addComponent(compress, -2, -1, -2)))
                    .addComponent(mediaBitmap3, -2, 247, -2))
                .addContainerGap()));
    }

    /**
     * Returns the field created in initComponents, which the constructor has always run by then.
     */
    public JTextField getCompress() {
        return compress;
    }
    public JTextField getCrypt() {
        return crypt;
    }

    /**
     * These fields are assigned only in initComponents and stay null until the constructor calls
     * it.
     */
    private JLabel cryptLabel;
    private JButton mediaBitmap3;
    private JTextField crypt;
    private JLabel compressLabel;
    private JTextField compress;
}
