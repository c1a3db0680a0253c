/*
 * Lets the user choose whether the restore wizard searches by task name or by file or path name.
 * The panel shows a section header with two radio buttons beneath it, and "task name" is selected
 * at the start. The constructor first builds the layout, which also creates the button group, and
 * then places both buttons in that group. Because they share one group, selecting either button
 * clears the other.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SelectionRBPanelNB extends JPanel {

    private static final long serialVersionUID = 5931588627638887096L;
    /**
     * Created as part of field initialization, which runs before the constructor body, so the
     * label already exists when initComponents adds it.
     */
    private SectionHeaderLabel lblSearchOver = UIFactory
            .createSectionHeaderLabel(I18n
                    .get("RestoreWizard.Suchen_ueber"));
    private ButtonGroup buttonGroup;
    private JRadioButton rbByFilename = null;
    private JRadioButton rbByTaskname = null;

    /**
     * initComponents must run before customInit, because customInit uses the button group that
     * initComponents creates.
     */
    public SelectionRBPanelNB() {
        initComponents();
        customInit();
    }

    private void initComponents() {
        this.buttonGroup = new ButtonGroup();

        GridBagLayout gridBagLayout = new GridBagLayout();
        // A minimum width of 10 in column 0 indents the radio buttons in column 1 below the
        // header. Column 2 has weight 1.0 and takes up any extra width, which keeps the buttons at
        // the left.
        gridBagLayout.columnWidths = new int[] {10, 0, 0, 0};
        gridBagLayout.rowHeights = new int[] {0, 0, 0, 0};
        gridBagLayout.columnWeights = new double[] {0.0, 0.0, 1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);
        
        GridBagConstraints gbc_lblSearchOver = new GridBagConstraints();
        // The header spans the three real columns and has a 5-pixel gap beneath it.
        gbc_lblSearchOver.gridwidth = 3;
        gbc_lblSearchOver.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblSearchOver.insets = new Insets(0, 0, 5, 0);
        gbc_lblSearchOver.gridx = 0;
        gbc_lblSearchOver.gridy = 0;
        add(this.lblSearchOver, gbc_lblSearchOver);
        
        // The button is selected before it joins the group. Filename is added to the group first
        // and is unselected, so the group then takes task name as its current selection.
        getRbByTaskname().setSelected(true);
        GridBagConstraints gbc_byTasknameRB = new GridBagConstraints();
        gbc_byTasknameRB.fill = GridBagConstraints.BOTH;
        gbc_byTasknameRB.insets = new Insets(0, 0, 5, 5);
        gbc_byTasknameRB.gridx = 1;
        gbc_byTasknameRB.gridy = 1;
        add(getRbByTaskname(), gbc_byTasknameRB);
        
                
        GridBagConstraints gbc_byFilenameRB = new GridBagConstraints();
        gbc_byFilenameRB.fill = GridBagConstraints.VERTICAL;
        gbc_byFilenameRB.insets = new Insets(0, 0, 0, 5);
        gbc_byFilenameRB.anchor = GridBagConstraints.WEST;
        gbc_byFilenameRB.gridx = 1;
        gbc_byFilenameRB.gridy = 2;
        add(getRbByFilename(), gbc_byFilenameRB);
        
    }

    private void customInit() {
        // A ButtonGroup makes the two buttons exclusive: checking one clears the other.
        this.buttonGroup.add(getRbByFilename());
        this.buttonGroup.add(getRbByTaskname());

    }

    /**
     * Creates the button on the first call and then returns that same instance each time, so
     * outside callers can read its selection state.
     */
    public JRadioButton getRbByFilename() {
        if (this.rbByFilename == null) {
            this.rbByFilename = UIFactory
                    .createJRadioButton(I18n
                            .get("RestoreWizard.Datei-oderPfadnamen"));
        }
        return this.rbByFilename;
    }

    public JRadioButton getRbByTaskname() {
        if (this.rbByTaskname == null) {
            this.rbByTaskname = UIFactory
                    .createJRadioButton(I18n
                            .get("RestoreWizard.Auftragsname"));
        }
        return this.rbByTaskname;
    }

}
