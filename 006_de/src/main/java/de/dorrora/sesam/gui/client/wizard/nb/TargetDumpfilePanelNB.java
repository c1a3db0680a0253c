/*
 * Builds a Swing form row for choosing a dump file name: a label, a path text field and a browse
 * button, all placed by a GroupLayout. The constructor builds the widgets and layout first, then
 * adds the button icon and a titled border. The panel wires no actions itself; callers use the two
 * getters to attach the browse behaviour and read or fill the path.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepLabel;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.LayoutStyle;

public class TargetDumpfilePanelNB extends javax.swing.JPanel {

    /**
     * Creates new form TargetDumpfilePanelNB
     */
    public TargetDumpfilePanelNB() {
        // Must run before customInit, which sets an icon on cliBroButton and would fail on a null
        // field if the order were swapped.
        initComponents();
        customInit();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        restorePath = new javax.swing.JTextField();
        cliBroButton = new javax.swing.JButton();
        labelDumpFileName = new SepLabel();

        // customInit later adds an arrow icon, so the button shows both this text and the icon.
        cliBroButton.setText("Browser");

        labelDumpFileName.setText(I18n.get("TargetDumpFilePanelNB.Name_of_Dump_File")); //$NON-NLS-1$

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Left to right: label, unrelated gap, path field, related gap, button, fixed 26-pixel
        // margin. The field prefers 248 pixels and its maximum of Short.MAX_VALUE lets it take all
        // extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelDumpFileName)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(restorePath, GroupLayout.DEFAULT_SIZE, 248, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cliBroButton)
                .addGap(26))
        );
        // The three widgets share one baseline-aligned row. The bottom gap prefers 253 pixels and
        // stretches, which keeps that row at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(labelDumpFileName)
                    .addComponent(restorePath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cliBroButton))
                .addContainerGap(253, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JButton cliBroButton;
    private javax.swing.JLabel labelDumpFileName;
    private javax.swing.JTextField restorePath;
    // End of variables declaration//GEN-END:variables

    private void customInit() {

        Icon icon = SesamIconsFactory.getImageIcon("/images/arrowdown.gif"); //$NON-NLS-1$
        cliBroButton.setIcon(icon);

        // The etched titled border frames the whole panel as the target path section.
        setBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), I18n
                .get("RestoreWizard.Target_path_settings"))); //$NON-NLS-1$
    }

    /**
     * Callers attach the browse action here.
     */
    public javax.swing.JButton getCliBroButton() {
        return cliBroButton;
    }

    /**
     * Returns the live field, so text set or read through it shows in this panel.
     */
    public javax.swing.JTextField getRestorePath() {
        return restorePath;
    }
}
