/*
 * Lays out the left side of an about dialog as a vertical stack: an image label, a yellow inner
 * panel of four centred blue text labels, then a borderless button with localized homepage text.
 * Every child is created lazily by its getter. The constructor and getPanel call each getter once
 * for the horizontal group and again for the vertical group, and the null check makes both calls
 * return the same instance, so GroupLayout sees one component rather than two. Only the image
 * label and button getters are public; the rest are private to the layout.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class AboutPanelWest extends JPanel {
    /**
     * Each component field stays null until its getter first runs, and is reused after that.
     */
    private JLabel labelSEPproduct;
    private JLabel labelSEP_AG;
    private JLabel labelStreet;
    private JLabel labelLocation;
    private JLabel labelContact;
    private JLabel labelHotline700;
    private JideButton borderlessButton;
    private JPanel panel;

    /**
     * Create the panel.
     */
    public AboutPanelWest() {
        // Horizontally, the three children sit in one column between container gaps. The column
        // group is not resizable, and each child's maximum is Short.MAX_VALUE, so all three
        // stretch to the widest preferred width among them.
        GroupLayout groupLayout = new GroupLayout(this);
        groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup(Alignment.TRAILING)
                .addGroup(groupLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(groupLayout.createParallelGroup(Alignment.TRAILING, false)
                                .addComponent(getBorderlessButton(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(getLabelSEPproduct(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(getPanel(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
                );
        // Vertically, the image label is fixed at 200 px (minimum and maximum both equal
        // preferred). The inner panel and button keep their preferred heights. The final container
        // gap prefers 167 px and can grow, so extra height collects below the button and the stack
        // stays at the top.
        groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(getLabelSEPproduct(), GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(getPanel(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(getBorderlessButton(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(167, Short.MAX_VALUE))
                );
        setLayout(groupLayout);

    }

    /**
     * Centring keeps the icon in the middle when the horizontal group widens the label to the
     * column width.
     */
    public JLabel getLabelSEPproduct() {
        if (labelSEPproduct == null) {
            labelSEPproduct = new JLabel();
            labelSEPproduct.setHorizontalAlignment(SwingConstants.CENTER);
            labelSEPproduct.setIcon(SesamIconsFactory.getImageIcon("/images/aboutdialog.gif"));
        }
        return labelSEPproduct;
    }
    /**
     * The placeholder text passed to the constructor is replaced at once by the localized string.
     * The 60x17 preferred size is overridden inside getPanel, which fixes this label at 183 px
     * wide and 14 px tall.
     */
    private JLabel getLabelSEP_AG() {
        if (labelSEP_AG == null) {
            labelSEP_AG = new JLabel("labelSEP_AG");
            labelSEP_AG.setPreferredSize(new Dimension(60, 17));
            labelSEP_AG.setHorizontalAlignment(SwingConstants.CENTER);
            labelSEP_AG.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            labelSEP_AG.setForeground(SepColor.SEPBLUE);
            labelSEP_AG.setText(LocalStrings.getString("AboutDialog.Label_SEP_AG"));
        }
        return labelSEP_AG;
    }
    /**
     * Uses the same font and colour as the other inner labels, so the four lines look alike.
     */
    private JLabel getLabelStreet() {
        if (labelStreet == null) {
            labelStreet = new JLabel("labelStreet");
            labelStreet.setHorizontalAlignment(SwingConstants.CENTER);
            labelStreet.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            labelStreet.setForeground(SepColor.SEPBLUE);
            labelStreet.setText(LocalStrings.getString("AboutDialog.Label_Street"));
        }
        return labelStreet;
    }
    private JLabel getLabelLocation() {
        if (labelLocation == null) {
            labelLocation = new JLabel("labelLocation");
            labelLocation.setHorizontalAlignment(SwingConstants.CENTER);
            labelLocation.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            labelLocation.setForeground(SepColor.SEPBLUE);
            labelLocation.setText(LocalStrings.getString("AboutDialog.Label_Location"));
        }
        return labelLocation;
    }
    /**
     * In the inner layout this label gets a fixed width of 139 px, slightly wider than the 129 px
     * of its siblings.
     */
    private JLabel getLabelContact() {
        if (labelContact == null) {
            labelContact = new JLabel("labelContact");
            labelContact.setHorizontalAlignment(SwingConstants.CENTER);
            labelContact.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            labelContact.setForeground(SepColor.SEPBLUE);
            labelContact.setText(LocalStrings.getString("AboutDialog.Text_Contact_SEP"));
        }
        return labelContact;
    }
    private JLabel getLabelHotline700() {
        if (labelHotline700 == null) {
            labelHotline700 = new JLabel("labelHotline700");
            labelHotline700.setHorizontalAlignment(SwingConstants.CENTER);
            labelHotline700.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            labelHotline700.setForeground(SepColor.SEPBLUE);
            labelHotline700.setText(LocalStrings.getString("AboutDialog.Text_Hotline_700"));
        }
        return labelHotline700;
    }
    /**
     * Public, so code outside this panel can reach the button. The text comes from the localized
     * strings, like the labels.
     */
    public JideButton getBorderlessButton() {
        if (borderlessButton == null) {
            borderlessButton = new JideButton();
            borderlessButton.setBounds(10, 100, 126, 20);
            borderlessButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            borderlessButton.setForeground(SepColor.SEPBLUE);
            borderlessButton.setText(LocalStrings.getString("AboutDialog.Label_Homepage"));
        }
        return borderlessButton;
    }
    /**
     * Horizontally, labelSEP_AG starts at the container gap with a fixed 183 px width. The other
     * four labels are indented a further 21 px. Vertically, a 5 px top gap and a 6 px bottom gap
     * frame the labels. A stretchable gap before the contact label would push contact and hotline
     * to the bottom if the panel grew taller. Because the outer layout pins this panel to its
     * preferred height, that gap stays at its preferred size.
     */
    private JPanel getPanel() {
        if (panel == null) {
            panel = new JPanel();
            panel.setBackground(SepColor.SEPYELLOW);
            GroupLayout gl_panel = new GroupLayout(panel);
            gl_panel.setHorizontalGroup(
                    gl_panel.createParallelGroup(Alignment.LEADING)
                    .addGroup(gl_panel.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
                                    .addComponent(getLabelSEP_AG(), GroupLayout.PREFERRED_SIZE, 183, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(gl_panel.createSequentialGroup()
                                            .addGap(21)
                                            .addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
                                                    .addComponent(getLabelLocation(), GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(getLabelStreet(), GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(getLabelContact(), GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(getLabelHotline700(), GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE))))
                            .addContainerGap(-1, Short.MAX_VALUE))
                    );
            gl_panel.setVerticalGroup(
                    gl_panel.createParallelGroup(Alignment.LEADING)
                    .addGroup(gl_panel.createSequentialGroup()
                            .addGap(5)
                            .addComponent(getLabelSEP_AG(), GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(getLabelStreet())
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(getLabelLocation())
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(getLabelContact())
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(getLabelHotline700())
                            .addGap(6))
                    );
            // The layout is installed only once, when the panel is created, so later getPanel
            // calls return the already laid-out panel unchanged.
            panel.setLayout(gl_panel);
        }
        return panel;
    }
}
