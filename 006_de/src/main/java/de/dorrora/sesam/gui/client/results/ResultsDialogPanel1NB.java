/*
 * Builds a read-only Swing form with an image on the left and rows for saveset, type, hot/cold,
 * media pool, size, throughput, end-of-life date, used labels and a message. The panel fills in no
 * values itself: callers reach each field through its getter and set the contents. The constructor
 * runs initComponents, which creates, configures and places every component, and then customInit,
 * which adds the icon and hides the client number and locked box. The EOL spinner and locked
 * checkbox are built lazily by their getters, but initComponents calls both, so they exist once
 * construction ends.
 */
package de.dorrora.sesam.gui.client.results;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;
import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.Dimension;
import java.awt.Font;
import java.text.SimpleDateFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.table.DefaultTableModel;

public class ResultsDialogPanel1NB extends JPanel {
    private static final long serialVersionUID = -7500933075274045171L;
    private JButton mediaBitmap1;
    private JLabel savesetLabel;
    private JTextField savesetTField;
    private JLabel fdi_typLabel;
    private JTextField fdi_typTField;
    private JLabel lblHotCold;
    private JTextField tfHotCold;
    private JLabel mediaPoolLabel;
    private JTextField mediaPoolTField;
    private JLabel blocksLabel;
    private JTextField blocksTField;
    private JLabel throughputLabel;
    private JTextField throughputTField;
    private JLabel client_idLabel;
    private JTextField client_idTField;
    private JLabel lblUsedlLabels;
    private JScrollPane usedLabeljScrollPane;
    private SortableTable usedLabelTable;
    private JLabel msgLabel;
    private JScrollPane msgScrollPane;
    private JTextPane msgTPane;
    private MinMaxDateSpinnerComboBox eolDateSpinner;
    private JLabel labelEOL;
    private JCheckBox cbLocked;

    /**
     * customInit must run second because it dereferences mediaBitmap1, msgTPane and the client id
     * components, which stay null until initComponents creates them.
     */
    public ResultsDialogPanel1NB() {
        initComponents();
        customInit();
    }

    private void customInit() {
        // Copies the border of a new JTextField so the message pane looks like the single-line
        // fields above it.
        getMsgTPane().setBorder(new JTextField().getBorder());
        ImageIcon imageIcon1 = SesamIconsFactory.getImageIcon("/images/resultsdialog.gif");
        mediaBitmap1.setIcon(imageIcon1);

        // client number and locked flag are hidden
        client_idLabel.setVisible(false);
        client_idTField.setVisible(false);

        getCbLocked().setVisible(false);
    }

    private void initComponents() {
        mediaBitmap1 = new JButton();
        savesetLabel = new JLabel();
        savesetTField = new JTextField();
        fdi_typLabel = new JLabel();
        fdi_typTField = new JTextField();
        lblHotCold= new JLabel();
        tfHotCold= new JTextField();
        mediaPoolLabel = new JLabel();
        mediaPoolTField = new JTextField();
        blocksLabel = new JLabel();
        blocksTField = new JTextField();
        throughputLabel = new JLabel();
        throughputTField = new JTextField();
        lblUsedlLabels = new JLabel();
        usedLabeljScrollPane = new JScrollPane();
        usedLabelTable = new SortableTable();
        msgLabel = new JLabel();
        msgScrollPane = new JScrollPane();
        msgTPane = new JTextPane();
        client_idLabel = new JLabel();
        client_idTField = new JTextField();
        // The fixed 111x220 size matches the 111px width of layout column 2, which holds this
        // button.
        mediaBitmap1.setText("mediaBitmap");
        mediaBitmap1.setBorder(null);
        mediaBitmap1.setMaximumSize(new Dimension(111, 220));
        mediaBitmap1.setMinimumSize(new Dimension(111, 220));
        savesetLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        savesetLabel.setText(I18n.get("Label.Saveset"));
        savesetTField.setEditable(false);
        fdi_typLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        fdi_typLabel.setText(I18n.get("Label.Type"));
        fdi_typTField.setEditable(false);
        // Unlike the other labels, this text is a fixed string and does not come from I18n, so it
        // reads the same in every locale.
        lblHotCold.setText("Hot/Cold");
        tfHotCold.setEditable(false);
        mediaPoolLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        mediaPoolLabel.setText(I18n.get("ResultsDialog.Label.MediaPool"));
        mediaPoolTField.setEditable(false);
        blocksLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        blocksLabel.setText(I18n.get("Label.Size"));
        blocksTField.setEditable(false);
        throughputLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        throughputLabel.setText(I18n.get("Label.Throughput"));
        throughputTField.setEditable(false);
        lblUsedlLabels.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblUsedlLabels.setText(I18n.get("ResultsDialog.Label.UsedLabels"));
        // Until a caller sets another model through getUsedLabelTable, the table shows four blank
        // rows under four generic headers.
        usedLabelTable.setModel(new DefaultTableModel(
                new Object[][] { { null, null, null, null }, { null, null, null, null },
                        { null, null, null, null }, { null, null, null, null } }, new String[] { "Title 1", "Title 2",
                        "Title 3", "Title 4" }));
        // When the table width changes, only the last column is resized and the other columns keep
        // their widths.
        usedLabelTable
                .setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);
        usedLabelTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
        usedLabeljScrollPane.setViewportView(usedLabelTable);
        msgLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        msgLabel.setText(I18n.get("Label.Message"));
        msgTPane.setEditable(false);
        msgScrollPane.setViewportView(msgTPane);
        client_idLabel.setText(I18n.get("ResultsDialog.Label.ClientNum"));
        client_idTField.setEditable(false);
        // labelEOL must be created before getEolDateSpinner is first called further down, because
        // that getter names the spinner after this label's text.
        labelEOL = new JLabel();
        labelEOL.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labelEOL.setText(I18n.get("ByStatusColumns.ElementEol"));
        // The grid has 13 columns and 20 rows, and every gap counts as a column or row, so content
        // sits in the even rows 2 to 18. Column 5 (83px:grow) and row 14 (68px:grow) are the only
        // growing tracks, so extra width widens the value fields and extra height goes to the
        // used-labels table.
        setLayout(new FormLayout(
                new ColumnSpec[] {
                        FormSpecs.UNRELATED_GAP_COLSPEC,
                        ColumnSpec.decode("111px"),
                        ColumnSpec.decode("84px"),
                        ColumnSpec.decode("21px"),
                        ColumnSpec.decode("83px:grow"),
                        ColumnSpec.decode("18px"),
                        ColumnSpec.decode("17px"),
                        FormSpecs.RELATED_GAP_COLSPEC,
                        ColumnSpec.decode("19px"),
                        FormSpecs.UNRELATED_GAP_COLSPEC,
                        ColumnSpec.decode("99px"),
                        FormSpecs.RELATED_GAP_COLSPEC,
                        FormSpecs.DEFAULT_COLSPEC },
                new RowSpec[] {
                        FormSpecs.UNRELATED_GAP_ROWSPEC,
                        RowSpec.decode("20px"),
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        RowSpec.decode("20px"),
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        RowSpec.decode("20px"),
                        FormSpecs.PARAGRAPH_GAP_ROWSPEC,
                        RowSpec.decode("20px"),
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        RowSpec.decode("20px"),
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        RowSpec.decode("24px"),
                        FormSpecs.LINE_GAP_ROWSPEC,
                        RowSpec.decode("68px:grow"),
                        FormSpecs.UNRELATED_GAP_ROWSPEC,
                        RowSpec.decode("14px"),
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        RowSpec.decode("52px"),
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC }));
        // Spans one column and 13 rows (rows 2 to 14), so the image runs beside every row from
        // saveset down to used labels.
        add(mediaBitmap1, "2, 2, 1, 13, left, top");
        add(savesetLabel, "3, 2, fill, center");
        add(fdi_typLabel, "3, 4, fill, center");
        add(mediaPoolLabel, "3, 6, fill, center");
        add(blocksLabel, "3, 8, fill, center");
        add(throughputLabel, "3, 10, fill, center");
        add(labelEOL, "3, 12, fill, center");
        add(lblUsedlLabels, "3, 14, fill, top");
        // A span of 7 covers columns 5 to 11, the same width that the type row splits into the
        // type field (5), the Hot/Cold label (7 to 9) and its field (11).
        add(savesetTField, "5, 2, 7, 1, fill, top");
        add(fdi_typTField, "5, 4, fill, top");
        add(lblHotCold, "7, 4, 3, 1, left, center");
        add(tfHotCold, "11, 4, fill, top");
        add(mediaPoolTField, "5, 6, 7, 1, fill, top");
        add(blocksTField, "5, 8, 7, 1, fill, top");
        add(throughputTField, "5, 10, 7, 1, fill, top");
        add(usedLabeljScrollPane, "5, 14, 7, 1, fill, fill");
        // On row 12 the EOL spinner spans columns 5 to 7 and the locked checkbox spans columns 9
        // to 11. This first call to each getter creates the instance that later callers receive.
        add(getEolDateSpinner(), "5, 12, 3, 1, left, top");
        add(getCbLocked(), "9, 12, 3, 1, left, bottom");
        // The client number pair sits under the image in column 2 on rows 16 and 18. customInit
        // hides it, so the image column is empty there.
        add(client_idLabel, "2, 16, left, top");
        add(client_idTField, "2, 18, fill, top");
        add(msgLabel, "3, 16, fill, top");
        // A row span of 3 covers rows 16 to 18, so the message pane takes the 14px row, the gap
        // and the 52px row.
        add(msgScrollPane, "5, 16, 7, 3, fill, fill");
    }

    public JTextField getBlocksTField() {
        return blocksTField;
    }

    public JTextField getClient_idTField() {
        return client_idTField;
    }

    public JTextField getFdi_typTField() {
        return fdi_typTField;
    }

    public JLabel getLblHotCold() {
        return lblHotCold;
    }

    public JTextField getMediaPoolTField() {
        return mediaPoolTField;
    }

    public JTextPane getMsgTPane() {
        return msgTPane;
    }

    public JTextField getSavesetTField() {
        return savesetTField;
    }

    public JTextField getTfHotCold() {
        return tfHotCold;
    }

    public JTextField getThroughputTField() {
        return throughputTField;
    }

    public SortableTable getUsedLabelTable() {
        return usedLabelTable;
    }

    /**
     * The grid cells stay assigned, and the type field does not widen into them because it spans
     * only column 5.
     */
    public void hideOnOffField() {
        lblHotCold.setVisible(false);
        getTfHotCold().setVisible(false);
    }

    /**
     * Always returns null, because this panel builds no tabbed pane.
     */
    public JTabbedPane getLabelList() {
        return null;
    }

    public JLabel getLblUsedlLabels() {
        return lblUsedlLabels;
    }

    /**
     * The first call creates and configures the spinner, and every later call returns that same
     * instance. Edited text is committed on focus loss when it parses and reverted when it does
     * not. Dates use two-digit day and month and a four-digit year, separated by dots.
     */
    public MinMaxDateSpinnerComboBox getEolDateSpinner() {
        if (eolDateSpinner == null) {
            eolDateSpinner = new MinMaxDateSpinnerComboBox();
            eolDateSpinner.setName(labelEOL.getText());
            eolDateSpinner.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            eolDateSpinner.setFocusLostBehavior(javax.swing.JFormattedTextField.COMMIT_OR_REVERT);
            eolDateSpinner.setFormat(new SimpleDateFormat("dd.MM.yyyy"));
            eolDateSpinner.setShowOKButton(true);
            eolDateSpinner.setShowWeekNumbers(true);
            eolDateSpinner.setShowTodayButton(true);
            eolDateSpinner.setShowNoneButton(false);
        }
        return eolDateSpinner;
    }

    /**
     * Lazily created on the first call, which happens in initComponents, so every later caller
     * gets the instance already placed in the layout and hidden by customInit.
     */
    public JCheckBox getCbLocked() {
        if (cbLocked == null) {
            cbLocked = new JCheckBox();
            cbLocked.setText(I18n.get("ByStatusColumns.ElementLocked"));
        }
        return cbLocked;
    }
}
