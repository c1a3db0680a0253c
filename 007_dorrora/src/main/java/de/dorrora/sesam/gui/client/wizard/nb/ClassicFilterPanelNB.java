/*
 * Builds a filter form for searching saved backups: a task selector with a select-all button, a
 * search-pattern field, a saved-path field, a titled date-range subpanel with from and to combo
 * boxes, and a checkbox at the bottom. The constructor first calls initComponents, which creates
 * every widget, reads label texts from the RestoreWizStrings bundle and lays out both the subpanel
 * and the outer panel with GroupLayout, then calls customInit. The panel attaches no listeners and
 * loads no data apart from the initial date models; callers fill and read the widgets through the
 * getters.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.combobox.ListChooserPanel;
import com.jidesoft.combobox.ListComboBox;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class ClassicFilterPanelNB extends JPanel {

    private JButton buttonAll;

    private JCheckBox cbShowAllResults;
    private JComboBox fromCB;

    private JLabel fromDateLabel;
    /**
     * Nested panel under a titled border that groups the from and to date selectors under its own
     * GroupLayout.
     */
    private JPanel jPanel1;
    private JLabel labelBackupPath;
    private JLabel labelSearchPattern;
    private JLabel labelTask;
    private ListChooserPanel listChooserPanel1;
    private JTextField searchPatternTextField;
    private JTextField sourceTextField;
    private ListComboBox taskCB;
    private JComboBox toCB;
    private JLabel toDateLabel;

    /**
     * initComponents must run first, since every getter and layout step relies on the fields it
     * assigns.
     */
    public ClassicFilterPanelNB() {
        initComponents();
        customInit();
    }

    private void initComponents() {

        listChooserPanel1 = new ListChooserPanel();
        labelTask = new JLabel();
        taskCB = new ListComboBox();
        labelSearchPattern = new JLabel();
        searchPatternTextField = new JTextField();
        labelBackupPath = new JLabel();
        sourceTextField = new JTextField();
        jPanel1 = new JPanel();
        fromDateLabel = new JLabel();
        fromCB = new JComboBox<>();
        toDateLabel = new JLabel();
        toCB = new JComboBox<>();
        cbShowAllResults = new JCheckBox();
        buttonAll = new JButton();

        // An empty-titled border draws a frame around the whole filter form without a caption.
        setBorder(BorderFactory.createTitledBorder(""));

        // Both getBundle and getString throw MissingResourceException when the bundle or a key is
        // missing, so a bad key stops construction.
        ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings"); // NOI18N
        labelTask.setText(bundle.getString("RestoreWizard._Auftrag_48")); // NOI18N

        taskCB.setEditable(false);

        // setLabelFor ties each label to its input, so a displayed mnemonic on the label moves
        // focus to that field and accessibility tools read the label as the field's name.
        labelSearchPattern.setLabelFor(searchPatternTextField);
        labelSearchPattern.setText(bundle.getString("RestoreWizard._Suchmuster_f_u00FCr_Dateiname_oder_Pfad_46")); // NOI18N

        // Both text fields start read-only; the user cannot type a pattern or path until code
        // holding the field through its getter calls setEditable(true).
        searchPatternTextField.setEditable(false);

        labelBackupPath.setLabelFor(sourceTextField);
        labelBackupPath.setText(bundle.getString("RestoreWizard._gesicherter_Pfad_50")); // NOI18N

        sourceTextField.setEditable(false);

        jPanel1.setBorder(BorderFactory.createTitledBorder(bundle.getString("RestoreWizard.gesichert_im_Zeitraum_136"))); // NOI18N

        fromDateLabel.setLabelFor(fromCB);
        fromDateLabel.setText(bundle.getString("RestoreWizard._von__53")); // NOI18N

        // Each date combo starts with a fixed four-entry string model; callers can swap the model
        // through getFromCB or getToCB.
        fromCB.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        toDateLabel.setLabelFor(toCB);
        toDateLabel.setText(bundle.getString("RestoreWizard._bis__56")); // NOI18N

        toCB.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        // The subpanel lays out one row: from label, from combo fixed at 120 pixels, to label, to
        // combo fixed at 120 pixels. The trailing container gap has a 48-pixel preferred size and
        // may grow to Short.MAX_VALUE, so extra width collects at the right instead of stretching
        // the combos.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addComponent(fromDateLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(fromCB, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(toDateLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(toCB, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(48, Short.MAX_VALUE))
        );
        // All four date widgets share one baseline row; the growable bottom gap keeps that row at
        // the top when the subpanel is taller.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(fromDateLabel)
                        .addComponent(fromCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(toDateLabel)
                        .addComponent(toCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        cbShowAllResults.setText(bundle.getString("RestoreWizard.Show_extern_results"));

        buttonAll.setText(bundle.getString("RestoreWizard.BUTTON_SELECT_ALL_TASKS"));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally everything forms one column between container gaps. The task row places the
        // label, a 10-pixel gap, the task combo (272 pixels preferred, growable), an 18-pixel gap
        // and the select-all button side by side, so only the combo absorbs width changes in that
        // row. The text fields, checkbox and date subpanel stretch to the full column width, the
        // fields starting at 368 pixels.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(cbShowAllResults, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                        .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                            .addComponent(labelTask)
                            .addGap(10, 10, 10)
                            .addComponent(taskCB, GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)
                            .addGap(18, 18, 18)
                            .addComponent(buttonAll))
                        .addComponent(labelSearchPattern, GroupLayout.Alignment.LEADING)
                        .addComponent(labelBackupPath, GroupLayout.Alignment.LEADING)
                        .addComponent(sourceTextField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                        .addComponent(searchPatternTextField, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // Vertically the rows stack top to bottom: baseline-aligned task row, fixed 18-pixel gap,
        // pattern label and field, path label and field, fixed 17-pixel gap, date subpanel, then
        // the checkbox; the final gap grows so surplus height stays below the checkbox.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(taskCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(labelTask)
                        .addComponent(buttonAll))
                    .addGap(18, 18, 18)
                    .addComponent(labelSearchPattern)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(searchPatternTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(labelBackupPath)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(sourceTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(17, 17, 17)
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(cbShowAllResults)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

    }

    /**
     * Getters hand out the live widgets themselves, so callers read user input and set models or
     * listeners directly on this panel's components.
     */
    public JCheckBox getCbShowAllResults() {
        return cbShowAllResults;
    }

    public JComboBox getFromCB() {
        return fromCB;
    }

    public JTextField getSearchPatternTextField() {
        return searchPatternTextField;
    }

    public JTextField getSourceTextField() {
        return sourceTextField;
    }

    public ListComboBox getTaskCB() {
        return taskCB;
    }

    public JComboBox getToCB() {
        return toCB;
    }

    private void customInit() {
    }
    public JButton getButtonAll() {
        return buttonAll;
    }
}
