/*
 * Shows a titled panel with three radio buttons stacked vertically, for searching by task name, by
 * file or path name, or by index. The buttons share one ButtonGroup, so at most one is selected at
 * a time, and the task name button starts selected. Callers read the choice or attach listeners
 * through the getters.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

public class SelectionRBPanelNB extends JPanel {

    private ButtonGroup buttonGroup;
    private JRadioButton byFilenameRB;
    private JRadioButton byIndexRB;
    private JRadioButton byTasknameRB;

    public SelectionRBPanelNB() {
        initComponents();
        customInit();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup = new ButtonGroup();
        byTasknameRB = new JRadioButton();
        byFilenameRB = new JRadioButton();
        byIndexRB = new JRadioButton();
// Get an instance of the ResourceBundle:
ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings");
        // Labels come from the RestoreWizStrings bundle for the default locale; a missing key
        // makes getString throw MissingResourceException.
        setBorder(BorderFactory.createTitledBorder(bundle.getString("RestoreWizard.Suchen__u00FCber_134"))); // NOI18N

        // This button is selected before it joins the group. When customInit adds it and the group
        // has no selection yet, it becomes the group's selection.
        byTasknameRB.setSelected(true);
        byTasknameRB.setText(bundle.getString("RestoreWizard.Auftragsname_42")); // NOI18N

        byFilenameRB.setText(bundle.getString("RestoreWizard.Datei-_oder_Pfadnamen_44")); // NOI18N

        byIndexRB.setText(bundle.getString("RestoreWizard.Search_file_by_index")); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The non-resizable inner group gives all three buttons the width of the widest one, and
        // the trailing container gap takes any extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(byFilenameRB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(byIndexRB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(byTasknameRB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Buttons are stacked as task, file, then index, with related gaps between them; the
        // trailing gap absorbs spare height so they stay at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(byTasknameRB)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(byFilenameRB)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(byIndexRB)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    /**
     * Must run after initComponents, which creates the group and the buttons; the filename button
     * joins first, but the task name selection survives because that button is the first selected
     * one added.
     */
    private void customInit() {
        buttonGroup.add(byFilenameRB);
        buttonGroup.add(byTasknameRB);
        buttonGroup.add(byIndexRB);
        
    }

	public JRadioButton getByFilenameRB() {
		return byFilenameRB;
	}

	public JRadioButton getByIndexRB() {
		return byIndexRB;
	}

	public JRadioButton getByTasknameRB() {
		return byTasknameRB;
	}
	

}
