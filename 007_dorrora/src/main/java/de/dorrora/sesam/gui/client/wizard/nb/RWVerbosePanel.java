/*
 * Builds an options tab with a verbose-level combo box, a free-text area for restore options, and
 * three restore-scope radio buttons. Below a separator it adds a generation check box. The
 * constructor passes a localized title and icon to FloorTabPanel, then initComponents creates,
 * labels and lays out the components. Getters expose the live components to callers. Each setter
 * only reassigns its field, while the layout keeps the component that initComponents added, so the
 * panel goes on showing the original one.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

public class RWVerbosePanel extends FloorTabPanel{

	private static final long serialVersionUID = 2144270689936746349L;

	/**
	 * The title and icon are resolved once at class load and reused by every instance, which lets
	 * the constructor pass them to super before anything else runs.
	 */
	private static final String _title = LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Options");
	private static final Icon _icon = SesamIconsFactory.getImageIcon("/images/hugo.gif");

	/** Creates new form RWVerbosePanel */
    public RWVerbosePanel() {
    	super(_title, _icon);
        initComponents();
    }

    /**
     * This returns the live text area, so the caller reads and writes the same text the user sees.
     */
    public JTextArea getRestoreOptionsArea() {
		return restoreOptionsArea;
	}
    
    public JComboBox getVerboseCB() {
		return verboseCB;
	}

	/**
	 * Fields are declared further down, which Java allows; they are all assigned here before the
	 * layout uses them.
	 */
	private void initComponents() {
        buttonGroup = new ButtonGroup();
        verboseLabel = new JLabel();
        verboseCB = new JComboBox<String>();
        restoreOptionsLabel = new JLabel();
        restoreOptionsScrollPane = new JScrollPane();
        restoreOptionsArea = new JTextArea();
        completeRB = new JRadioButton();
        notCompleteRB = new JRadioButton();
        diskinfoRB = new JRadioButton();
        jSeparator2 = new JSeparator();
        generationCB = new JCheckBox();
        // Label texts come from the LocalStrings bundle, while the radio and check box texts come
        // from the RestoreWizStrings bundle loaded below.
        ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
        verboseLabel.setText(bundle.getString("RWExpertOptsDialog.Label_Verbose_level")); // NOI18N
        // These placeholder items stay until other code replaces the model through getVerboseCB.
        verboseCB.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        verboseCB.setToolTipText(bundle.getString("RWExpertOptsDialog.Combobox_<html>")); // NOI18N
        restoreOptionsLabel.setText(bundle.getString("TaskDialog.Label_Restore_options")); // NOI18N
        // Twenty columns by five rows sets the area's preferred size. The vertical layout keeps
        // the scroll pane at exactly that preferred height.
        restoreOptionsArea.setColumns(20);
        restoreOptionsArea.setRows(5);
        restoreOptionsScrollPane.setViewportView(restoreOptionsArea);
        // The three radio buttons form one group, so only one can be selected, and the panel
        // starts with complete selected.
        buttonGroup.add(completeRB);
        completeRB.setSelected(true);
        ResourceBundle bundle1 = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings");
        completeRB.setText(bundle1.getString("RestoreWizard.complete_saveset")); // NOI18N
        buttonGroup.add(notCompleteRB);
        notCompleteRB.setText(bundle1.getString("RestoreWizard.selected_list_74")); // NOI18N
        buttonGroup.add(diskinfoRB);
        diskinfoRB.setText(bundle1.getString("RestoreWizard.Restore_of_diskinfo")); // NOI18N
        // The diskinfo option is shown but disabled, so it cannot be chosen from the panel unless
        // code enables it through getDiskinfoRB.
        diskinfoRB.setEnabled(false);
        generationCB.setText(bundle1.getString("RestoreWizard.wiederherstellen_ab_letztem_Full_105")); // NOI18N
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, everything sits in one left-aligned column. The separator and scroll pane
        // prefer 310 px and may widen without limit (-1 is GroupLayout.DEFAULT_SIZE), and the
        // verbose combo stays 18 px right of its label at its preferred width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator2, -1, 310, Short.MAX_VALUE)
                    .addComponent(restoreOptionsScrollPane, -1, 310, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(verboseLabel)
                        .addGap(18, 18, 18)
                        .addComponent(verboseCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(restoreOptionsLabel)
                    .addComponent(generationCB)
                    .addComponent(completeRB)
                    .addComponent(notCompleteRB)
                    .addComponent(diskinfoRB))
                .addContainerGap())
        );
        // The verbose label and combo share a baseline. The separator prefers 8 px but has no
        // maximum, so it can stretch to take up extra height above the check box.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(verboseLabel)
                    .addComponent(verboseCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(restoreOptionsLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(restoreOptionsScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(completeRB)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(notCompleteRB)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(diskinfoRB)
                .addGap(15, 15, 15)
                .addComponent(jSeparator2, -1, 8, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(generationCB)
                .addGap(12, 12, 12))
        );
    }

	private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JRadioButton completeRB;
    private javax.swing.JRadioButton diskinfoRB;
    private javax.swing.JCheckBox generationCB;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JRadioButton notCompleteRB;
    private javax.swing.JTextArea restoreOptionsArea;
    private javax.swing.JLabel restoreOptionsLabel;
    private javax.swing.JScrollPane restoreOptionsScrollPane;
    private javax.swing.JComboBox verboseCB;
    private javax.swing.JLabel verboseLabel;

	/**
	 * This returns the radio button that the group and layout currently hold, unless a setter has
	 * replaced the field.
	 */
	public JRadioButton getCompleteRB() {
		return completeRB;
	}

	/**
	 * This changes only the field; the new button is not added to the ButtonGroup or the layout.
	 */
	public void setCompleteRB(JRadioButton completeRB) {
		this.completeRB = completeRB;
	}

	public JRadioButton getDiskinfoRB() {
		return diskinfoRB;
	}

	public void setDiskinfoRB(JRadioButton diskinfoRB) {
		this.diskinfoRB = diskinfoRB;
	}

	public JRadioButton getNotCompleteRB() {
		return notCompleteRB;
	}

	public void setNotCompleteRB(JRadioButton notCompleteRB) {
		this.notCompleteRB = notCompleteRB;
	}

	public JCheckBox getGenerationCB() {
		return generationCB;
	}

	public void setGenerationCB(JCheckBox generationCB) {
		this.generationCB = generationCB;
	}

}
