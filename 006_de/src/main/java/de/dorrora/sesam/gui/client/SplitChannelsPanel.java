/*
 * A settings panel for reserving channel subsets: a heading row, then two identical rows, each
 * pairing a reserve-subset text field with a priority spinner. The constructor lays out every
 * child through the lazy getters, so the public getters later return the same field and spinner
 * instances the user edits. Both text fields accept only digits through a filtering document, and
 * both spinners hold whole numbers from 0 to 99. The panel exposes only the editors; reading and
 * applying their values is left to the caller.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Holds the widgets of one heading plus two subset/priority rows; each widget is created once on
 * first access.
 */
public class SplitChannelsPanel extends JPanel {

    private static final long serialVersionUID = 6866171795194789750L;

    private SepLabel splitChannelsLabel;
    private SepLabel reserveSubsetLabel1;
    private SepLabel reserveSubsetLabel2;

    private SepLabel forPriorityLabel1;
    private SepLabel forPriorityLabel2;

    private JTextField tfReserveSubset1;
    private JTextField tfReserveSubset2;

    private JSpinner spinnerForPriority1;
    private JSpinner spinnerForPriority2;

    /**
     * Create the panel.
     */
    public SplitChannelsPanel() {
        // Columns are label, subset field, spacer, priority label, spinner; columns 2 and 4 carry
        // weight 1.0, so extra width goes to the empty spacer and the spinner column, not to the
        // labels.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{0, 0, 0, 0, 0, 0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0, 0};
        gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0};
        setLayout(gridBagLayout);
        // Row 0 holds only the heading, anchored left.
        GridBagConstraints gbc_splitChannelsLabel = new GridBagConstraints();
        gbc_splitChannelsLabel.anchor = GridBagConstraints.WEST;
        gbc_splitChannelsLabel.insets = new Insets(0, 0, 5, 5);
        gbc_splitChannelsLabel.gridx = 0;
        gbc_splitChannelsLabel.gridy = 0;
        this.add(getSplitChannelsLabel(), gbc_splitChannelsLabel);
        // Row 1: the label is right-anchored so it sits against its text field in column 1.
        GridBagConstraints gbc_reverseSubsetLabel1 = new GridBagConstraints();
        gbc_reverseSubsetLabel1.anchor = GridBagConstraints.EAST;
        gbc_reverseSubsetLabel1.insets = new Insets(0, 0, 5, 5);
        gbc_reverseSubsetLabel1.gridx = 0;
        gbc_reverseSubsetLabel1.gridy = 1;
        this.add(getReserveSubsetLabel1(), gbc_reverseSubsetLabel1);
        GridBagConstraints gbc_tfReverseSubset1 = new GridBagConstraints();
        gbc_tfReverseSubset1.insets = new Insets(0, 0, 5, 5);
        gbc_tfReverseSubset1.fill = GridBagConstraints.HORIZONTAL;
        gbc_tfReverseSubset1.gridx = 1;
        gbc_tfReverseSubset1.gridy = 1;
        this.add(getTfReserveSubset1(), gbc_tfReverseSubset1);


        // The priority label goes in column 3, leaving column 2 empty as the stretchable gap
        // between the subset and priority halves.
        GridBagConstraints gbc_labelForPriority1 = new GridBagConstraints();
        gbc_labelForPriority1.anchor = GridBagConstraints.WEST;
        gbc_labelForPriority1.insets = new Insets(0, 0, 5, 5);
        gbc_labelForPriority1.gridx = 3;
        gbc_labelForPriority1.gridy = 1;
        this.add(getLabelForPriority1(), gbc_labelForPriority1);
        GridBagConstraints gbc_spinnerForPriority1 = new GridBagConstraints();
        gbc_spinnerForPriority1.insets = new Insets(0, 0, 5, 5);
        gbc_spinnerForPriority1.anchor = GridBagConstraints.WEST;
        gbc_spinnerForPriority1.fill = GridBagConstraints.HORIZONTAL;
        gbc_spinnerForPriority1.gridwidth = 4;
        gbc_spinnerForPriority1.gridx = 4;
        gbc_spinnerForPriority1.gridy = 1;
        this.add(getSpinnerForPriority1(), gbc_spinnerForPriority1);
        // Row 2 mirrors row 1, but the label gets a 20-pixel left inset and the bottom insets drop
        // to 0 because it is the last row.
        GridBagConstraints gbc_reserveSubsetLabel2 = new GridBagConstraints();
        gbc_reserveSubsetLabel2.anchor = GridBagConstraints.EAST;
        gbc_reserveSubsetLabel2.insets = new Insets(0, 20, 0, 5);
        gbc_reserveSubsetLabel2.gridx = 0;
        gbc_reserveSubsetLabel2.gridy = 2;
        this.add(getReserveSubsetLabel2(), gbc_reserveSubsetLabel2);
        GridBagConstraints gbc_tfReverseSubset2 = new GridBagConstraints();
        gbc_tfReverseSubset2.insets = new Insets(0, 0, 0, 5);
        gbc_tfReverseSubset2.fill = GridBagConstraints.HORIZONTAL;
        gbc_tfReverseSubset2.gridx = 1;
        gbc_tfReverseSubset2.gridy = 2;
        this.add(getTfReserveSubset2(), gbc_tfReverseSubset2);

        GridBagConstraints gbc_forPriorityLabel2 = new GridBagConstraints();
        gbc_forPriorityLabel2.insets = new Insets(0, 0, 0, 5);
        gbc_forPriorityLabel2.anchor = GridBagConstraints.WEST;
        gbc_forPriorityLabel2.gridx = 3;
        gbc_forPriorityLabel2.gridy = 2;
        this.add(getLabelForPriority2(), gbc_forPriorityLabel2);

        GridBagConstraints gbc_spinnerForPriority2 = new GridBagConstraints();
        gbc_spinnerForPriority2.insets = new Insets(0, 0, 0, 5);
        gbc_spinnerForPriority2.anchor = GridBagConstraints.WEST;
        gbc_spinnerForPriority2.fill = GridBagConstraints.HORIZONTAL;
        gbc_spinnerForPriority2.gridx = 4;
        gbc_spinnerForPriority2.gridy = 2;
        this.add(getSpinnerForPriority2(), gbc_spinnerForPriority2);
    }

    /**
     * The SplitChannels, ReserveChannels and ForPriority labels are each built on first call and
     * reused afterwards; both rows reuse the same text keys, so their labels read the same.
     */
    private JLabel getSplitChannelsLabel() {
        if (splitChannelsLabel == null) {
            splitChannelsLabel = UIFactory.createSepLabel(I18n.get("DriveDialog.Label.SplitChannnels"));
        }
        return splitChannelsLabel;
    }

    private JLabel getReserveSubsetLabel1() {
        if (reserveSubsetLabel1 == null) {
            reserveSubsetLabel1 = UIFactory.createSepLabel(I18n.get("DriveDialog.Label.ReserveChannels"));
        }
        return reserveSubsetLabel1;
    }

    private JLabel getReserveSubsetLabel2() {
        if (reserveSubsetLabel2 == null) {
            reserveSubsetLabel2 = UIFactory.createSepLabel(I18n.get("DriveDialog.Label.ReserveChannels"));
        }
        return reserveSubsetLabel2;
    }

    /**
     * Each field gets its own fresh filtering document from getDocumentForSubsetTf, so the two
     * fields never share text.
     */
    public JTextField getTfReserveSubset1() {
        if (tfReserveSubset1 == null) {
            tfReserveSubset1 = UIFactory.createJTextField();
            tfReserveSubset1.setDocument(getDocumentForSubsetTf());
        }
        return tfReserveSubset1;
    }

    public JTextField getTfReserveSubset2() {
        if (tfReserveSubset2 == null) {
            tfReserveSubset2 = UIFactory.createJTextField();
            tfReserveSubset2.setDocument(getDocumentForSubsetTf());
        }
        return tfReserveSubset2;
    }

    /**
     * Starts at 1 and steps by 1 within 0 to 99; the second spinner has its own model, so the two
     * priorities change independently.
     */
    public JSpinner getSpinnerForPriority1() {
        if (spinnerForPriority1 == null) {
            spinnerForPriority1 = UIFactory.createJSpinner(new SpinnerNumberModel(1, 0, 99, 1));
        }
        return spinnerForPriority1;
    }

    public JSpinner getSpinnerForPriority2() {
        if (spinnerForPriority2 == null) {
            spinnerForPriority2 = UIFactory.createJSpinner(new SpinnerNumberModel(1, 0, 99, 1));
        }
        return spinnerForPriority2;
    }

    private JLabel getLabelForPriority1() {
        if (forPriorityLabel1 == null) {
            forPriorityLabel1 = UIFactory.createSepLabel(I18n.get("DriveDialog.Label.ForPriority"));
        }
        return forPriorityLabel1;
    }

    private JLabel getLabelForPriority2() {
        if (forPriorityLabel2 == null) {
            forPriorityLabel2 = UIFactory.createSepLabel(I18n.get("DriveDialog.Label.ForPriority"));
        }
        return forPriorityLabel2;
    }

    /**
     * Returns a new PlainDocument on each call that only lets digit runs in.
     */
    private PlainDocument getDocumentForSubsetTf() {
        PlainDocument document = new PlainDocument() {

            private static final long serialVersionUID = 1400343223395840304L;

            @Override
            public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException {
                // The whole inserted string is checked, not each character: typing "7" or pasting
                // "123" is inserted, but pasting "12a" inserts nothing at all. Only insertion is
                // filtered; deleting text is untouched.
                if (!str.matches("^[\\d]*$"))
                    return;
                super.insertString(offs, str, attributes);
            }
        };

        return document;
    }
}
