/*
 * A panel with a section heading and a labeled combo box for choosing a data mover client.
 * initialize lays out the heading, the label and the combo box once at construction, and the combo
 * box is also reachable through a lazy getter for callers that fill or read it. updateEnablement
 * switches the label and combo box together, while the heading stays enabled.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Clients;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class TaskDatamoverPanel extends JPanel {

    private static final long serialVersionUID = 7983593050839423321L;

    private SectionHeaderLabel headerLabel;
    private SepLabel dataMoverLabel;

    private SepComboBox<Clients> dataMoverCB;

    /**
     * Create the panel.
     */
    public TaskDatamoverPanel() {
        initialize();
    }

    private void initialize() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Columns 0 and 4 are 5-pixel margins and column 1 a 15-pixel indent, so the label and
        // combo box sit inside the heading, which spans columns 1 to 3.
        gridBagLayout.columnWidths = new int[]{5, 15, 0, 0, 5, 0};
        gridBagLayout.rowHeights = new int[]{5, 0, 0, 0};
        gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        headerLabel = UIFactory.createSectionHeaderLabel(I18n.get("ClientDialog.Label.VCenterAccess"));
        GridBagConstraints gbc_headerLabel = new GridBagConstraints();
        gbc_headerLabel.gridwidth = 3;
        gbc_headerLabel.fill = GridBagConstraints.BOTH;
        gbc_headerLabel.insets = new Insets(0, 0, 5, 5);
        gbc_headerLabel.gridx = 1;
        gbc_headerLabel.gridy = 1;
        this.add(headerLabel, gbc_headerLabel);

        dataMoverLabel = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.DataMover"));
        GridBagConstraints gbc_dataMoverLabel = new GridBagConstraints();
        gbc_dataMoverLabel.fill = GridBagConstraints.BOTH;
        gbc_dataMoverLabel.insets = new Insets(0, 0, 0, 5);
        gbc_dataMoverLabel.gridx = 2;
        gbc_dataMoverLabel.gridy = 2;
        this.add(dataMoverLabel, gbc_dataMoverLabel);
        GridBagConstraints gbc_dataMoverCB = new GridBagConstraints();
        gbc_dataMoverCB.insets = new Insets(0, 0, 0, 5);
        gbc_dataMoverCB.fill = GridBagConstraints.BOTH;
        gbc_dataMoverCB.gridx = 3;
        gbc_dataMoverCB.gridy = 2;
        // Added through the getter, so the combo box shown is the same instance callers get later.
        this.add(getDataMoverCB(), gbc_dataMoverCB);
    }

    public SepComboBox<Clients> getDataMoverCB() {
        if (dataMoverCB == null) {
            dataMoverCB = UIFactory.createSepComboBox("TaskDatamoverPanel_Clients");
        }
        return dataMoverCB;
    }

    /**
     * Returns a fixed name whatever setName was given, so lookups by name always find this panel
     * as "TaskDatamoverPanel".
     */
    @Override
    public String getName() {
        return "TaskDatamoverPanel";
    }

    /**
     * Depends on initialize having created dataMoverLabel, which the constructor guarantees.
     */
    public void updateEnablement(final boolean enabled) {
        dataMoverLabel.setEnabled(enabled);
        getDataMoverCB().setEnabled(enabled);
    }

}
