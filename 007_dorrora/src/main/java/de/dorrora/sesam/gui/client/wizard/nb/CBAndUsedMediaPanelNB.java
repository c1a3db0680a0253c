/*
 * Builds a Swing form for choosing restore hardware: three labelled, read-only JIDE list combo
 * boxes for drive, interface and target node stacked in a left column, with a used-media label and
 * combo box plus an expert button to their right. The constructor runs initComponents to create
 * and lay out the widgets, then customInit, which puts an icon on the expert button and so must
 * come second. Label texts come from the RestoreWizStrings resource bundle. The panel fills no
 * combo box itself; callers reach the widgets through the getters to load items and attach
 * listeners.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.combobox.ListComboBox;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Holds only widgets and their layout; item data and event handling are supplied from outside
 * through the getter methods.
 */
public class CBAndUsedMediaPanelNB extends JPanel {
    private JLabel driveForRestoreLabel;
    private JButton expertButton;
    private ListComboBox interfaceCB;
    private JLabel interfaceLabel;
    private JButton memButton;
    private ListComboBox restoreDriveCB;
    private ListComboBox targetIDCB;
    private ListComboBox targetNodeCB;
    private JLabel targetNodeLabel;
    private ListComboBox usedMediaCB;
    private JLabel usedMediaLabel;

    /**
     * Order matters: customInit dereferences expertButton, which stays null until initComponents
     * has assigned it.
     */
    public CBAndUsedMediaPanelNB() {
        initComponents();
        customInit();
    }

    /**
     * Loads the down-arrow image through SesamIconsFactory and sets it on the expert button, which
     * keeps its localized text beside the icon.
     */
    private void customInit() {
        Icon icon = SesamIconsFactory.getImageIcon("/images/arrowdown.gif");
        expertButton.setIcon(icon);
    }

    /**
     * Initializes the GUI components
     */
    private void initComponents() {


        memButton = new JButton();
        targetIDCB = new ListComboBox();
        driveForRestoreLabel = new JLabel();
        interfaceLabel = new JLabel();
        targetNodeLabel = new JLabel();
        restoreDriveCB = new ListComboBox();
        interfaceCB = new ListComboBox();
        targetNodeCB = new ListComboBox();
        usedMediaLabel = new JLabel();
        usedMediaCB = new ListComboBox();
        expertButton = new JButton();

        memButton.setText("unused");

        // getBundle and getString throw MissingResourceException if the bundle or a key is absent,
        // which aborts construction of the panel.
        ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings"); // NOI18N
        driveForRestoreLabel.setText(bundle.getString("RestoreWizard.Laufwerk_78")); // NOI18N

        interfaceLabel.setText(bundle.getString("RestoreWizard.Interface_81")); // NOI18N

        targetNodeLabel.setText(bundle.getString("RestoreWizard.Zielknoten_84")); // NOI18N

        // Non-editable combo boxes let the user pick only among items the caller has loaded, never
        // type free text.
        restoreDriveCB.setEditable(false);

        interfaceCB.setEditable(false);

        targetNodeCB.setEditable(false);

        usedMediaLabel.setText(bundle.getString("RestoreWizard.benutzte_Medien_|_Barcode_109")); // NOI18N

        usedMediaCB.setEditable(false);

        expertButton.setText(bundle.getString("RestoreWizard.Experte..._112")); // NOI18N


        // GroupLayout needs a horizontal and a vertical group; each component placed in one must
        // also appear in the other, or layout fails at runtime.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);

        // Horizontally there are three columns: labels, the three selection combo boxes held at
        // their preferred width, and a trailing column where the used-media pair follows a fixed
        // 38-pixel gap and the expert button follows a related gap. The used-media combo starts at
        // 337 pixels and may grow to Short.MAX_VALUE, so it takes up extra width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(driveForRestoreLabel)
                        .addComponent(interfaceLabel)
                        .addComponent(targetNodeLabel))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(targetNodeCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(restoreDriveCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(interfaceCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(38, 38, 38)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(usedMediaLabel)
                                .addComponent(usedMediaCB, GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE)))
                        .addGroup(layout.createSequentialGroup()
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(expertButton)))
                    .addContainerGap())
        );

        // Linking gives the three labels one shared width, the widest preferred width, so the
        // combo column starts at the same x on every row.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {driveForRestoreLabel, interfaceLabel, targetNodeLabel});

        // Likewise the three selection combos share one width, so they line up regardless of their
        // content.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {interfaceCB, restoreDriveCB, targetNodeCB});

        // Vertically the left column stacks three baseline-aligned rows with related gaps, and the
        // expert button shares the target-node row's baseline; in parallel the right column starts
        // after a container gap with the used-media label above its combo box.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(driveForRestoreLabel)
                                .addComponent(restoreDriveCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(interfaceCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(interfaceLabel))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(targetNodeCB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(targetNodeLabel)
                                .addComponent(expertButton)))
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(usedMediaLabel)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(usedMediaCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap())
        );

        // Gives the three selection combos a common height so the rows stay even.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {interfaceCB, restoreDriveCB, targetNodeCB});

    }

    /**
     * The getters return the live components, so models, selection and listeners set through them
     * change this panel directly.
     */
    public ListComboBox getInterfaceCB() {
        return interfaceCB;
    }

    public ListComboBox getRestoreDriveCB() {
        return restoreDriveCB;
    }

    public ListComboBox getTargetNodeCB() {
        return targetNodeCB;
    }

    public ListComboBox getUsedMediaCB() {
        return usedMediaCB;
    }


    public ListComboBox getTargetIDCB() {
        return targetIDCB;
    }
    public JButton getMemButton() {
        return memButton;
    }
    public JButton getExpertButton() {
        return expertButton;
    }
}
