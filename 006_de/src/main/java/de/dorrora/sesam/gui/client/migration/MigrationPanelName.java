/*
 * Lays out a single flowing row for naming a migration task: a name label, a combo box of existing
 * tasks, a free text field, a hidden replication type label and combo box, a priority label with a
 * 0–99 spinner, and a blocking-date checkbox. Each component is created lazily by its getter. The
 * constructor's add order is the on-screen order. Picking an entry in the task combo box copies
 * that task's name into the text field, so the two stay linked through the item listener. The task
 * combo box is made searchable with wildcards through JIDE's ListComboBoxSearchable.
 */
package de.dorrora.sesam.gui.client.migration;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.ListComboBoxSearchable;
import com.jidesoft.grid.ListComboBoxShrinkSearchableSupport;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.swing.SepComboBox;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * The Class MigrationPanelName.
 */
public class MigrationPanelName extends JPanel {

	private static final long serialVersionUID = 653880184371763506L;
	private JLabel labelMigrationTask;
    private JTextField textFieldMigrationTask;
    /**
     * Holds existing tasks; choosing one fills textFieldMigrationTask through the listener added
     * in the getter.
     */
    private SepComboBox<MigrationTasks> comboBoxMigrationTaskNames;
	private JLabel prioLabel;
	private JSpinner levelAdjuster;
	private JCheckBox suppressCB;
	private JLabel labelReplicationType;
	private SepComboBox<ReplicationTypes> comboboxReplicationType;

    public MigrationPanelName() {
        // A TitledBorder with a null border and null font and color falls back to look-and-feel
        // defaults, and the empty title leaves just the outline.
        setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));

        // FlowLayout keeps preferred sizes, aligns left with 5 px gaps and wraps components onto
        // new lines when the panel is too narrow.
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        add(getLabelMigrationTask());
        add(getComboBoxMigrationTaskNames());
        add(getTextFieldMigrationTask());
        // The replication label and combo box start invisible, and FlowLayout leaves no space for
        // invisible components until they are made visible.
        add(getLabelReplicationType());
        add(getComboboxReplicationType());
        add(getPrioLabel());
        add(getLevelAdjuster());
        add(getSuppressCB());
    }

    /**
     * Gets the label migration task.
     *
     * @return the label migration task
     */
    JLabel getLabelMigrationTask() {
        if (labelMigrationTask == null) {
            labelMigrationTask = new JLabel();
            // The caption "Name" is a literal, unlike the LocalStrings captions of the priority
            // and blocking-date controls.
            labelMigrationTask.setText("Name");
            labelMigrationTask.setPreferredSize(new Dimension(80, 24));
            labelMigrationTask.setName("labelMigrationTask"); //$NON-NLS-1$
            labelMigrationTask.setHorizontalAlignment(SwingConstants.RIGHT);
            labelMigrationTask.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return labelMigrationTask;
    }

    /**
     * Gets the text field migration task.
     *
     * @return the text field migration task
     */
    public JTextField getTextFieldMigrationTask() {
        if (textFieldMigrationTask == null) {
            // Holds the task name the user types or the combo box copies in; the combo box never
            // reads it back.
            textFieldMigrationTask = new JTextField();
            textFieldMigrationTask.setMinimumSize(new Dimension(280, 24));
            textFieldMigrationTask.setPreferredSize(new Dimension(296, 24));
            textFieldMigrationTask.setName("textFieldMigrationTask"); //$NON-NLS-1$
        }
        return textFieldMigrationTask;
    }

    /**
     * Gets the combo box migration task names.
     *
     * @return the combo box migration task names
     */
    @SuppressWarnings("unchecked")
    public SepComboBox<MigrationTasks> getComboBoxMigrationTaskNames() {
        if (comboBoxMigrationTaskNames == null) {
            comboBoxMigrationTaskNames = new SepComboBox<MigrationTasks>("comboBoxMigrationTaskNames");
            comboBoxMigrationTaskNames.setMinimumSize(new Dimension(280, 24));
            comboBoxMigrationTaskNames.setPreferredSize(new Dimension(296, 24));
            comboBoxMigrationTaskNames.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            // This call replaces the 296 x 24 size set two lines above, so the combo box prefers
            // 296 x 25.
            comboBoxMigrationTaskNames.setPreferredSize(new Dimension(296, 25));
            comboBoxMigrationTaskNames.addItemListener(new ItemListener() {

                @Override
				public void itemStateChanged(ItemEvent e) {
                    // ItemListener fires for both deselection and selection; reacting only to
                    // SELECTED copies the name once per change.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        MigrationTasks item = (MigrationTasks) comboBoxMigrationTaskNames.getItem(e);
                        // A null item leaves the text field unchanged.
                        if(item != null){
                            getTextFieldMigrationTask().setText(item.getName());
                        }
                    }
                }
            });
            // Runs after the listener is attached, and turns off editing so typed keys go to the
            // search support instead.
            addChangeCBSizeWithSearch(comboBoxMigrationTaskNames);
        }
        return comboBoxMigrationTaskNames;
    }

    /**
     * Gets the priority label.
     *
     * @return the priority label
     */
    JLabel getPrioLabel() {
        if (prioLabel == null) {
            prioLabel = new JLabel();
            prioLabel.setPreferredSize(new Dimension(60, 24));
            prioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority"));
            prioLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            prioLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return prioLabel;
    }

    /**
     * Gets the priority spinner.
     *
     * @return the priority spinner
     */
    JSpinner getLevelAdjuster() {
        if (levelAdjuster == null) {
            levelAdjuster = new JSpinner();
            levelAdjuster.setPreferredSize(new Dimension(40, 24));
            levelAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            // Priority starts at 0 and steps by 1 between 0 and 99 inclusive.
            levelAdjuster.setModel(new SpinnerNumberModel(0, 0, 99, 1));
        }
        return levelAdjuster;
    }

    /**
     * Gets the blocking date check box.
     *
     * @return the blocking date check box
     */
    JCheckBox getSuppressCB() {
        if (suppressCB == null) {
            suppressCB = new JCheckBox();
            suppressCB.setMinimumSize(new Dimension(140, 24));
            suppressCB.setPreferredSize(new Dimension(120, 24));
            suppressCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            suppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date"));
        }
        return suppressCB;
    }

    /**
     * Adds the change cb size with search.
     *
     * @param cb the cb
     */
    private  void addChangeCBSizeWithSearch(ListComboBox cb) {
        cb.setEditable(false);
        // Wildcards let the user's typed pattern match entries in the list, and the shrink support
        // narrows the shown list to the matches. Neither helper is stored; they act through what
        // their constructors attach to the combo box.
        ListComboBoxSearchable lcbs = new ListComboBoxSearchable(cb);
        lcbs.setWildcardEnabled(true);
        new ListComboBoxShrinkSearchableSupport(lcbs);
    }

	JLabel getLabelReplicationType() {
		if (labelReplicationType == null) {
			// Hidden at creation; it becomes visible only when other code calls setVisible(true).
			labelReplicationType = new JLabel(LocalStrings.getString("MigrationTaskPanel.ReplicationType"));
			labelReplicationType.setVisible(false);
		}
		return labelReplicationType;
	}

	SepComboBox<ReplicationTypes> getComboboxReplicationType() {
        if (comboboxReplicationType == null) {
            // Hidden like its label; the minimum and preferred width of 160 px applies once it is
            // shown.
            comboboxReplicationType = new SepComboBox<ReplicationTypes>("comboboxReplicationType");
            comboboxReplicationType.setVisible(false);
            comboboxReplicationType.setMinimumSize(new Dimension(160, 24));
            comboboxReplicationType.setPreferredSize(new Dimension(160, 24));
        }
        return comboboxReplicationType;
	}
}
