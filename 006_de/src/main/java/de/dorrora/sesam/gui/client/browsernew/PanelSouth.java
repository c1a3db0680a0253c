/*
 * Builds the bottom strip of the client browser dialog: read-only text fields for the selected and
 * the excluded paths, each above a progress bar that counts the characters in that field against a
 * limit, plus a button row with legend, OK and Cancel. The two limits are read once, when the
 * class loads, from the Length constraints on the source and exclude fields of Tasks. Each text
 * field's document listener pushes the current text length into its bar. Any code that sets the
 * text, such as ClientBrowserDialog through the package-private getters, therefore updates the
 * count with no extra call. Components are created lazily by their getters, and the constructor
 * calls each getter while laying out the grid, so all of them exist once construction ends.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.progress.ColoredProgressBar;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;

/**
 * Bean implementation class PanelSouth
 *
 */
public class PanelSouth extends javax.swing.JPanel {

    private static final long serialVersionUID = -668374208212030072L;


    /** Maximum length of a source string (taken from the length constraint of the task model). */
    public static final int MAX_SOURCE_LENGTH;
    /** Maximum length of an exclude string (taken from the length constraint of the task model). */
    public static final int MAX_EXCLUDE_LENGTH;
    static {
        // 1024 is the fallback kept when the field lookup fails; a value read from the annotation
        // replaces it.
        int length = 1024;
        try {
            // Reflection reads the declared field of the Tasks model, so the bar limit follows the
            // model's own constraint instead of a second copy; getDeclaredField also finds private
            // fields. Only a missing field or a security refusal leaves the fallback in place.
            Field f = Tasks.class.getDeclaredField("source");
            Length l = f.getAnnotation(Length.class);
            length = l.max();
        } catch (NoSuchFieldException | SecurityException e) {
        }
        MAX_SOURCE_LENGTH = length;
        // Reset before the second lookup, so a failure here falls back to 1024 rather than reusing
        // the source limit just read.
        length = 1024;
        try {
            Field f = Tasks.class.getDeclaredField("exclude");
            Length l = f.getAnnotation(Length.class);
            length = l.max();
        } catch (NoSuchFieldException | SecurityException e) {
        }
        MAX_EXCLUDE_LENGTH = length;
    }

    private JLabel lblSelectedList;
    private JTextField tfSelectedPaths;
    private ColoredProgressBar pbSelectionCount;
    private JLabel exList;
    private JTextField tfExcludePathes;
    private ColoredProgressBar pbExcludeSelectionCount;
    /**
     * A panel on the right side of this panel holding the buttons.
     */
    private JPanel buttonPanel;
    /** Push-button opening the legend panel. */
    private JButton buttonLegend;
    /** Push-button performing the appropriate actions to exit the panel. */
    private JButton buttonOK;
    /** Push-button performing the appropriate actions to exit the panel. */
    private JButton buttonCancel;

    /**
     * Default constructor.
     */
    public PanelSouth() {
        // Column 0 is a fixed 5-pixel left margin, column 1 holds the labels, column 2 the text
        // fields and count bars, and column 3 the button panel, which spans all four rows.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{5, 0, 0, 0};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0};
        // Only column 2 has weight, so extra width goes to the text fields and bars while the
        // labels and buttons keep their preferred widths.
        gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0};
        setLayout(gridBagLayout);
        // Rows: 0 holds the selected label and field, 1 the selection bar under that field, 2 the
        // exclude label and field, and 3 the exclude bar; column 1 stays empty in rows 1 and 3.
        GridBagConstraints gbc_lblSelectedList = new GridBagConstraints();
        gbc_lblSelectedList.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblSelectedList.insets = new Insets(0, 0, 5, 5);
        gbc_lblSelectedList.gridx = 1;
        gbc_lblSelectedList.gridy = 0;
        add(getLblSelectedList(), gbc_lblSelectedList);
        GridBagConstraints gbc_tfSelectedPaths = new GridBagConstraints();
        gbc_tfSelectedPaths.insets = new Insets(0, 0, 5, 20);
        gbc_tfSelectedPaths.fill = GridBagConstraints.BOTH;
        gbc_tfSelectedPaths.gridx = 2;
        gbc_tfSelectedPaths.gridy = 0;
        add(getTfSelectedPaths(), gbc_tfSelectedPaths);
        GridBagConstraints gbc_pBFileSelectionCount = new GridBagConstraints();
        gbc_pBFileSelectionCount.fill = GridBagConstraints.BOTH;
        gbc_pBFileSelectionCount.insets = new Insets(0, 0, 5, 20);
        gbc_pBFileSelectionCount.gridx = 2;
        gbc_pBFileSelectionCount.gridy = 1;
        add(getPBSelectionCount(), gbc_pBFileSelectionCount);
        GridBagConstraints gbc_exList = new GridBagConstraints();
        gbc_exList.fill = GridBagConstraints.BOTH;
        gbc_exList.insets = new Insets(0, 0, 5, 5);
        gbc_exList.gridx = 1;
        gbc_exList.gridy = 2;
        add(getExList(), gbc_exList);
        GridBagConstraints gbc_tfExcludePathes = new GridBagConstraints();
        gbc_tfExcludePathes.insets = new Insets(0, 0, 5, 20);
        gbc_tfExcludePathes.fill = GridBagConstraints.BOTH;
        gbc_tfExcludePathes.gridx = 2;
        gbc_tfExcludePathes.gridy = 2;
        add(getTfExcludePathes(), gbc_tfExcludePathes);
        GridBagConstraints gbc_pBFolderSelectionCount = new GridBagConstraints();
        gbc_pBFolderSelectionCount.fill = GridBagConstraints.BOTH;
        gbc_pBFolderSelectionCount.insets = new Insets(0, 0, 5, 20);
        gbc_pBFolderSelectionCount.gridx = 2;
        gbc_pBFolderSelectionCount.gridy = 3;
        add(getPBExcludeSelectionCount(), gbc_pBFolderSelectionCount);
        GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
        // Spanning all four rows gives the inner button layout the panel's full height, so its
        // buttons can sit at the bottom edge.
        gbc_buttonPanel.gridheight = 4;
        gbc_buttonPanel.insets = new Insets(0, 0, 5, 5);
        gbc_buttonPanel.fill = GridBagConstraints.BOTH;
        gbc_buttonPanel.gridx = 3;
        gbc_buttonPanel.gridy = 0;
        add(getButtonPanel(), gbc_buttonPanel);
    }

    private JLabel getLblSelectedList() {
        if (lblSelectedList == null) {
            lblSelectedList = UIFactory.createSepLabel(I18n.get("PanelBrowser.Label.SelectedList"));
        }
        return lblSelectedList;
    }

    /**
     * This method initializes tfSelectedPaths
     *
     * @return the text field with the selected paths
     */
    JTextField getTfSelectedPaths() {
        // Created on the first call, which the constructor's layout makes; later calls return the
        // same instance, so the document listener is attached only once.
        if (tfSelectedPaths == null) {
            tfSelectedPaths = UIFactory.createJTextField();
            // The user cannot type here; the content comes only from code, such as the
            // ClientBrowserDialog constructors, which write the initial selection.
            tfSelectedPaths.setEditable(false);
            tfSelectedPaths.getDocument().addDocumentListener(new DocumentListener() {

                @Override
                public void insertUpdate(final DocumentEvent e) {
                    doUpdate(e);
                }

                @Override
                public void removeUpdate(final DocumentEvent e) {
                    doUpdate(e);
                }

                @Override
                public void changedUpdate(final DocumentEvent e) {
                    doUpdate(e);
                }

                // All three events route here, so insertions, removals and attribute changes all
                // recompute the same value: the full document length, set as the bar's value.
                // Example: ClientBrowserDialog sets "C:\data" and appends a comma, giving 8
                // characters and a bar value of 8 out of MAX_SOURCE_LENGTH. Replacing the text
                // through setText removes and then inserts, so the bar briefly passes through 0.
                private void doUpdate(final DocumentEvent e) {
                    if (e != null && e.getDocument() != null) {
                        try {
                            // getText(0, getLength()) spans exactly the current content, and
                            // StringUtils.length gives 0 for null; if a BadLocationException does
                            // occur, the bar keeps its previous value.
                            getPBSelectionCount().setValue(StringUtils
                                    .length(e.getDocument().getText(0, e.getDocument()
                                            .getLength())));
                            getPBSelectionCount().repaint();
                        } catch (BadLocationException e1) {
                        }
                    }
                }
            });
        }
        return tfSelectedPaths;
    }

    /**
     * This method initializes pbSelectionCount
     *
     * @return the progress bar showing the length of the selected paths
     */
    ColoredProgressBar getPBSelectionCount() {
        if (pbSelectionCount == null) {
            pbSelectionCount = new ColoredProgressBar();
            pbSelectionCount.setMode(1);
            pbSelectionCount.setPreString(I18n.get("Label.Count") + ": ");
            pbSelectionCount.setPostString(" " + I18n.get("PanelBrowser.Label.CharactersLeft"));
            FontUtils.applyDerivedFont(pbSelectionCount, -4f);
            // The bar's maximum is the source limit, so its filled share is the text length
            // divided by that limit; with the 1024 fallback, 512 characters fill half the bar.
            pbSelectionCount.setMaximum(MAX_SOURCE_LENGTH);
        }
        return pbSelectionCount;
    }

    private JLabel getExList() {
        if (exList == null) {
            exList = UIFactory.createSepLabel(I18n.get("PanelBrowser.Label.ExcludedList"));
        }
        return exList;
    }

    /**
     * This method initializes tfExcludePathes
     *
     * @return the text field with the excluded paths
     */
    JTextField getTfExcludePathes() {
        // Same lazy pattern as the selected-paths field; its listener feeds the exclude bar
        // instead of the selection bar.
        if (tfExcludePathes == null) {
            tfExcludePathes = UIFactory.createJTextField();
            tfExcludePathes.setEditable(false);
            tfExcludePathes.getDocument().addDocumentListener(new DocumentListener() {

                @Override
                public void insertUpdate(final DocumentEvent e) {
                    doUpdate(e);
                }

                @Override
                public void removeUpdate(final DocumentEvent e) {
                    doUpdate(e);
                }

                @Override
                public void changedUpdate(final DocumentEvent e) {
                    doUpdate(e);
                }

                private void doUpdate(final DocumentEvent e) {
                    if (e != null && e.getDocument() != null) {
                        try {
                            getPBExcludeSelectionCount().setValue(StringUtils
                                    .length(e.getDocument().getText(0, e.getDocument()
                                            .getLength())));
                            getPBExcludeSelectionCount().repaint();
                        } catch (BadLocationException e1) {
                        }
                    }
                }
            });
        }
        return tfExcludePathes;
    }

    /**
     * This method initializes pbExcludeSelectionCount
     *
     * @return the progress bar showing the length of the excluded paths
     */
    ColoredProgressBar getPBExcludeSelectionCount() {
        if (pbExcludeSelectionCount == null) {
            pbExcludeSelectionCount = new ColoredProgressBar();
            pbExcludeSelectionCount.setMode(1);
            pbExcludeSelectionCount.setPreString(I18n.get("Label.Count") + ": ");
            pbExcludeSelectionCount.setPostString(" " + I18n.get("PanelBrowser.Label.CharactersLeft"));
            FontUtils.applyDerivedFont(pbExcludeSelectionCount, -4f);
            // The exclude bar measures against MAX_EXCLUDE_LENGTH, which is read separately from
            // the exclude field's constraint and can differ from the source limit.
            pbExcludeSelectionCount.setMaximum(MAX_EXCLUDE_LENGTH);
        }
        return pbExcludeSelectionCount;
    }

    /**
     * This method initializes buttonPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            GridBagLayout gbl_buttonPanel = new GridBagLayout();
            gbl_buttonPanel.columnWidths = new int[]{0, 0, 0, 0};
            gbl_buttonPanel.rowHeights = new int[]{0, 0, 0};
            gbl_buttonPanel.columnWeights = new double[]{0.0, 0.0, 0.0,
                    Double.MIN_VALUE};
            // Row 0 takes all the spare height and holds nothing, which pushes the single button
            // row down to the bottom of the panel.
            gbl_buttonPanel.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
            buttonPanel.setLayout(gbl_buttonPanel);
            GridBagConstraints gbc_buttonLegend = new GridBagConstraints();
            gbc_buttonLegend.fill = GridBagConstraints.BOTH;
            gbc_buttonLegend.insets = new Insets(0, 0, 0, 5);
            gbc_buttonLegend.gridx = 0;
            // The buttons sit in row 1 from left to right as legend, OK and Cancel, with a 5-pixel
            // gap to the right of the first two.
            gbc_buttonLegend.gridy = 1;
            buttonPanel.add(getButtonLegend(), gbc_buttonLegend);
            GridBagConstraints gbc_buttonOK = new GridBagConstraints();
            gbc_buttonOK.fill = GridBagConstraints.BOTH;
            gbc_buttonOK.insets = new Insets(0, 0, 0, 5);
            gbc_buttonOK.gridx = 1;
            gbc_buttonOK.gridy = 1;
            buttonPanel.add(getButtonOK(), gbc_buttonOK);
            GridBagConstraints gbc_buttonCancel = new GridBagConstraints();
            gbc_buttonCancel.fill = GridBagConstraints.BOTH;
            gbc_buttonCancel.gridx = 2;
            gbc_buttonCancel.gridy = 1;
            buttonPanel.add(getButtonCancel(), gbc_buttonCancel);
        }
        return buttonPanel;
    }

    /**
     * This method initializes buttonLegend
     *
     * @return the legend button
     */
    JButton getButtonLegend() {
        if (buttonLegend == null) {
            buttonLegend = UIFactory.createJButton(I18n.get("Label.Legend"));
        }
        return buttonLegend;
    }

    /**
     * This method initializes buttonOK
     *
     * @return the OK button
     */
    JButton getButtonOK() {
        if (buttonOK == null) {
            buttonOK = UIFactory.createOkButton();
        }
        return buttonOK;
    }

    /**
     * This method initializes buttonCancel
     *
     * @return the cancel button
     */
    JButton getButtonCancel() {
        if (buttonCancel == null) {
            buttonCancel = UIFactory.createCancelButton();
        }
        return buttonCancel;
    }

    /**
     * Shows or hides the selection fields along with their labels.
     *
     * @param b
     *            <code>true</code> to show the fields, <code>false</code> to hide them
     */
    void showSelectionFields(boolean b) {
        // Hides both labels, both text fields and both count bars but leaves the button panel
        // visible; the path-picking ClientBrowserDialog constructor passes false. Hidden fields
        // keep their text, and that dialog still reads the selection from the selected-paths
        // field.
        getLblSelectedList().setVisible(b);
        getPBSelectionCount().setVisible(b);
        getTfSelectedPaths().setVisible(b);
        getExList().setVisible(b);
        getPBExcludeSelectionCount().setVisible(b);
        getTfExcludePathes().setVisible(b);
    }
}
