/*
 * Builds a read-only detail form as a Swing panel: pairs of right-aligned captions and
 * non-editable text fields are placed in two label/value column pairs of a GridBagLayout, with a
 * scrollable message pane in a stretchable row at the bottom. Every component is created by field
 * initializers, so the constructor only has to position them through initialize(). Nothing is
 * filled in here. Other code reaches the value components through the protected getters and writes
 * into them, and the panel shows that text directly because the getters return the very instances
 * added to the layout. The client caption and field are laid out but start hidden.
 */
package de.dorrora.sesam.gui.client.results.media;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

/**
 * Panel holding the value components; it keeps no data of its own beyond the Swing components, so
 * what it shows is whatever was last written into them.
 */
public class MediaResultsMainPanel extends JPanel {

    private static final long serialVersionUID = -1320348290718659174L;

    /**
     * Shows the state value, but unlike the other value fields it is a plain JLabel, not a
     * JTextField, so it has no editable flag and is read through getStateTField as a JLabel.
     */
    private JLabel stateTField = UIFactory.createJLabel("");
    /**
     * Wraps messageTPane; the pane is only attached as its viewport view at the end of
     * initialize().
     */
    private JScrollPane scrollPane = UIFactory.createJScrollPane();
    /**
     * Value fields, one per caption below; initialize() makes each non-editable, so their text can
     * only be changed through code using the getters.
     */
    private JTextField actionTField = UIFactory.createJTextField();
    private JTextField blocksTField = UIFactory.createJTextField();
    private JTextField clientTField = UIFactory.createJTextField();
    private JTextField datastoreTField = UIFactory.createJTextField();
    private JTextField datumTField = UIFactory.createJTextField();
    private JTextField deviceTField = UIFactory.createJTextField();
    private JTextField driveTField = UIFactory.createJTextField();
    private JTextField idTField = UIFactory.createJTextField();
    private JTextField labelTField = UIFactory.createJTextField();
    private JTextField poolTField = UIFactory.createJTextField();
    private JTextField priorityTField = UIFactory.createJTextField();
    private JTextField runTField = UIFactory.createJTextField();
    private JTextField session_idTField = UIFactory.createJTextField();
    private JTextField startTimeTField = UIFactory.createJTextField();
    private JTextField stopTimeTField = UIFactory.createJTextField();
    private JTextField throughputTField = UIFactory.createJTextField();

    /**
     * Multi-line message display, made non-editable in initialize() and shown inside scrollPane
     * rather than added to the panel directly.
     */
    private JTextPane messageTPane = UIFactory.createJTextPane(true);

    /**
     * Captions are resolved through I18n when the object is created, as field initializers, so the
     * text reflects the lookup at construction time and is not refreshed later by this class.
     */
    private SepLabel actionLabel = UIFactory.createSepLabel(I18n.get("Label.Action"));
    private SepLabel blocksLabel = UIFactory.createSepLabel(I18n.get("Label.Size"));
    private SepLabel clientLabel = UIFactory.createSepLabel(I18n.get("MediaResultsDialog.Label.Client"));
    private SepLabel datastoreLabel = UIFactory.createSepLabel(I18n.get("Label.DataStore"));
    private SepLabel datumLabel = UIFactory.createSepLabel(I18n.get("MediaResultsDialog.Label.Datum"));
    private SepLabel deviceLabel = UIFactory.createSepLabel(I18n.get("Label.Device"));
    private SepLabel driveNumLabel = UIFactory.createSepLabel(I18n.get("Label.Drive"));
    private SepLabel idLabel = UIFactory.createSepLabel(I18n.get("MediaResultsDialog.Label.Id"));
    private SepLabel labelLabel = UIFactory.createSepLabel(I18n.get("MediaResultsDialog.Label.Label"));
    private SepLabel messageLabel = UIFactory.createSepLabel(I18n.get("Label.Message"));
    private SepLabel poolLabel = UIFactory.createSepLabel(I18n.get("Label.Pool"));
    private SepLabel priorityLabel = UIFactory.createSepLabel(I18n.get("Label.Priority"));
    private SepLabel runLabel = UIFactory.createSepLabel(I18n.get("MediaResultsDialog.Label.Run"));
    private SepLabel session_idLabel = UIFactory.createSepLabel(I18n.get("MediaResultsDialog.Label.SessionId"));
    private SepLabel startTimeLabel = UIFactory.createSepLabel(I18n.get("Label.StartTime"));
    private SepLabel stateLabel = UIFactory.createSepLabel(I18n.get("Column.State"));
    private SepLabel stopTimeLabel = UIFactory.createSepLabel(I18n.get("Label.StopTime"));
    private SepLabel throughputLabel = UIFactory.createSepLabel(I18n.get("Label.Throughput"));

    /**
     * Field initializers run before this body, so every component already exists when initialize()
     * positions it.
     */
    public MediaResultsMainPanel() {
        initialize();
    }

    /**
     * Places each component by explicit gridx/gridy, so the order of the add calls does not decide
     * the cell; the captions go in columns 1 and 4, the values in columns 2 and 5, and column 3 is
     * a spacer between the two pairs.
     */
    private void initialize() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Minimum column widths: columns 0 and 3 reserve 10 pixels of margin and gap, column 6
        // reserves 5 pixels on the right, and the content columns take their width from their
        // components.
        gridBagLayout.columnWidths = new int[] { 10, 0, 0, 10, 0, 0, 5, 0 };
        // Minimum row heights: row 0 and row 17 give 10 pixels of top and bottom margin, rows 4, 8
        // and 15 are 5-pixel spacers between groups, and row 2 is held at least 25 pixels high for
        // the state line.
        gridBagLayout.rowHeights = new int[] { 10, 0, 25, 0, 5, 0, 0, 0, 5, 0, 0, 0, 5, 0, 0, 5, 0, 10, 0 };
        // Extra width goes only to the two value columns in a 1.0 to 1.5 ratio; for example 250
        // spare pixels give 100 to column 2 and 150 to column 5, while captions keep their
        // preferred width.
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, 1.5, 0.0, Double.MIN_VALUE };
        // Only row 16, the message row, carries weight, so any extra height goes to the message
        // area and the form rows above keep their natural height.
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);
        setLayout(gridBagLayout);

        // The caption cell is filled in both directions, so the right alignment pushes its text
        // against the value field next to it.
        actionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_actionLabel = new GridBagConstraints();
        gbc_actionLabel.fill = GridBagConstraints.BOTH;
        // Leaves 5 pixels below and to the right of each cell; all cells in this form use the same
        // insets, so spacing stays even.
        gbc_actionLabel.insets = new Insets(0, 0, 5, 5);
        gbc_actionLabel.gridx = 1;
        gbc_actionLabel.gridy = 1;
        add(actionLabel, gbc_actionLabel);

        // Non-editable so the user can read and select the value but not change it.
        actionTField.setEditable(false);
        GridBagConstraints gbc_actionTField = new GridBagConstraints();
        gbc_actionTField.insets = new Insets(0, 0, 5, 5);
        gbc_actionTField.fill = GridBagConstraints.BOTH;
        gbc_actionTField.gridx = 2;
        gbc_actionTField.gridy = 1;
        add(actionTField, gbc_actionTField);

        idLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_idLabel = new GridBagConstraints();
        gbc_idLabel.fill = GridBagConstraints.BOTH;
        gbc_idLabel.insets = new Insets(0, 0, 5, 5);
        gbc_idLabel.gridx = 4;
        gbc_idLabel.gridy = 1;
        add(idLabel, gbc_idLabel);

        idTField.setEditable(false);
        GridBagConstraints gbc_idTField = new GridBagConstraints();
        gbc_idTField.insets = new Insets(0, 0, 5, 5);
        gbc_idTField.fill = GridBagConstraints.BOTH;
        gbc_idTField.gridx = 5;
        gbc_idTField.gridy = 1;
        add(idTField, gbc_idTField);

        // Row 2 pairs the state caption with the JLabel value and, on the right, the datum pair.
        stateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_stateLabel = new GridBagConstraints();
        gbc_stateLabel.fill = GridBagConstraints.BOTH;
        gbc_stateLabel.insets = new Insets(0, 0, 5, 5);
        gbc_stateLabel.gridx = 1;
        gbc_stateLabel.gridy = 2;
        add(stateLabel, gbc_stateLabel);

        // HORIZONTAL rather than BOTH keeps the JLabel at its own height, vertically centered in
        // the 25-pixel row, instead of stretching it.
        GridBagConstraints gbc_stateTField = new GridBagConstraints();
        gbc_stateTField.fill = GridBagConstraints.HORIZONTAL;
        gbc_stateTField.insets = new Insets(0, 0, 5, 5);
        gbc_stateTField.gridx = 2;
        gbc_stateTField.gridy = 2;
        add(stateTField, gbc_stateTField);

        datumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_datumLabel = new GridBagConstraints();
        gbc_datumLabel.fill = GridBagConstraints.BOTH;
        gbc_datumLabel.insets = new Insets(0, 0, 5, 5);
        gbc_datumLabel.gridx = 4;
        gbc_datumLabel.gridy = 2;
        add(datumLabel, gbc_datumLabel);

        datumTField.setEditable(false);
        GridBagConstraints gbc_datumTField = new GridBagConstraints();
        gbc_datumTField.insets = new Insets(0, 0, 5, 5);
        gbc_datumTField.fill = GridBagConstraints.BOTH;
        gbc_datumTField.gridx = 5;
        gbc_datumTField.gridy = 2;
        add(datumTField, gbc_datumTField);

        // Row 3 holds the label and run pairs; row 4 after it is left empty as a 5-pixel spacer.
        labelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_labelLabel = new GridBagConstraints();
        gbc_labelLabel.fill = GridBagConstraints.BOTH;
        gbc_labelLabel.insets = new Insets(0, 0, 5, 5);
        gbc_labelLabel.gridx = 1;
        gbc_labelLabel.gridy = 3;
        add(labelLabel, gbc_labelLabel);

        labelTField.setEditable(false);
        GridBagConstraints gbc_labelTField = new GridBagConstraints();
        gbc_labelTField.insets = new Insets(0, 0, 5, 5);
        gbc_labelTField.fill = GridBagConstraints.BOTH;
        gbc_labelTField.gridx = 2;
        gbc_labelTField.gridy = 3;
        add(labelTField, gbc_labelTField);

        runLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_runLabel = new GridBagConstraints();
        gbc_runLabel.fill = GridBagConstraints.BOTH;
        gbc_runLabel.insets = new Insets(0, 0, 5, 5);
        gbc_runLabel.gridx = 4;
        gbc_runLabel.gridy = 3;
        add(runLabel, gbc_runLabel);

        runTField.setEditable(false);
        GridBagConstraints gbc_runTField = new GridBagConstraints();
        gbc_runTField.insets = new Insets(0, 0, 5, 5);
        gbc_runTField.fill = GridBagConstraints.BOTH;
        gbc_runTField.gridx = 5;
        gbc_runTField.gridy = 3;
        add(runTField, gbc_runTField);

        // Client caption and field are placed at row 5 but hidden, so they take no space until
        // other code makes them visible; the field can still be filled through getClientTField in
        // the meantime.
        clientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        clientLabel.setVisible(false);
        GridBagConstraints gbc_clientLabel = new GridBagConstraints();
        gbc_clientLabel.fill = GridBagConstraints.BOTH;
        gbc_clientLabel.insets = new Insets(0, 0, 5, 5);
        gbc_clientLabel.gridx = 1;
        gbc_clientLabel.gridy = 5;
        add(clientLabel, gbc_clientLabel);

        clientTField.setEditable(false);
        clientTField.setVisible(false);
        GridBagConstraints gbc_clientTField = new GridBagConstraints();
        gbc_clientTField.insets = new Insets(0, 0, 5, 5);
        gbc_clientTField.fill = GridBagConstraints.BOTH;
        gbc_clientTField.gridx = 2;
        gbc_clientTField.gridy = 5;
        add(clientTField, gbc_clientTField);

        // The datastore pair sits in row 6 even though it is added before the priority pair of row
        // 5; the grid position, not the call order, decides where it appears.
        datastoreLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_datastoreLabel = new GridBagConstraints();
        gbc_datastoreLabel.fill = GridBagConstraints.BOTH;
        gbc_datastoreLabel.insets = new Insets(0, 0, 5, 5);
        gbc_datastoreLabel.gridx = 1;
        gbc_datastoreLabel.gridy = 6;
        add(datastoreLabel, gbc_datastoreLabel);

        // Priority is in row 5 of the right-hand pair, next to the hidden client pair, so this row
        // keeps its height while the client pair is hidden.
        priorityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_priorityLabel = new GridBagConstraints();
        gbc_priorityLabel.fill = GridBagConstraints.BOTH;
        gbc_priorityLabel.insets = new Insets(0, 0, 5, 5);
        gbc_priorityLabel.gridx = 4;
        gbc_priorityLabel.gridy = 5;
        add(priorityLabel, gbc_priorityLabel);

        priorityTField.setEditable(false);
        GridBagConstraints gbc_priorityTField = new GridBagConstraints();
        gbc_priorityTField.insets = new Insets(0, 0, 5, 5);
        gbc_priorityTField.fill = GridBagConstraints.BOTH;
        gbc_priorityTField.gridx = 5;
        gbc_priorityTField.gridy = 5;
        add(priorityTField, gbc_priorityTField);

        datastoreTField.setEditable(false);
        GridBagConstraints gbc_datastoreTField = new GridBagConstraints();
        gbc_datastoreTField.insets = new Insets(0, 0, 5, 5);
        gbc_datastoreTField.fill = GridBagConstraints.BOTH;
        gbc_datastoreTField.gridx = 2;
        gbc_datastoreTField.gridy = 6;
        add(datastoreTField, gbc_datastoreTField);

        poolLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_poolLabel = new GridBagConstraints();
        gbc_poolLabel.fill = GridBagConstraints.BOTH;
        gbc_poolLabel.insets = new Insets(0, 0, 5, 5);
        gbc_poolLabel.gridx = 4;
        gbc_poolLabel.gridy = 6;
        add(poolLabel, gbc_poolLabel);

        poolTField.setEditable(false);
        GridBagConstraints gbc_poolTField = new GridBagConstraints();
        gbc_poolTField.insets = new Insets(0, 0, 5, 5);
        gbc_poolTField.fill = GridBagConstraints.BOTH;
        gbc_poolTField.gridx = 5;
        gbc_poolTField.gridy = 6;
        add(poolTField, gbc_poolTField);

        // Drive has only a right-hand pair in row 7, leaving the left cells of that row empty.
        driveNumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_driveNumLabel = new GridBagConstraints();
        gbc_driveNumLabel.fill = GridBagConstraints.BOTH;
        gbc_driveNumLabel.insets = new Insets(0, 0, 5, 5);
        gbc_driveNumLabel.gridx = 4;
        gbc_driveNumLabel.gridy = 7;
        add(driveNumLabel, gbc_driveNumLabel);

        driveTField.setEditable(false);
        // Constraints named for drive number position driveTField; the name differs from the field
        // but the placement is the same row 7, column 5.
        GridBagConstraints gbc_driveNumTField = new GridBagConstraints();
        gbc_driveNumTField.insets = new Insets(0, 0, 5, 5);
        gbc_driveNumTField.fill = GridBagConstraints.BOTH;
        gbc_driveNumTField.gridx = 5;
        gbc_driveNumTField.gridy = 7;
        add(driveTField, gbc_driveNumTField);

        // Start and stop time occupy rows 9 and 10 on the left, next to device and throughput on
        // the right; row 8 above is a spacer.
        startTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_startTimeLabel = new GridBagConstraints();
        gbc_startTimeLabel.fill = GridBagConstraints.BOTH;
        gbc_startTimeLabel.insets = new Insets(0, 0, 5, 5);
        gbc_startTimeLabel.gridx = 1;
        gbc_startTimeLabel.gridy = 9;
        add(startTimeLabel, gbc_startTimeLabel);

        startTimeTField.setEditable(false);
        GridBagConstraints gbc_startTimeTField = new GridBagConstraints();
        gbc_startTimeTField.insets = new Insets(0, 0, 5, 5);
        gbc_startTimeTField.fill = GridBagConstraints.BOTH;
        gbc_startTimeTField.gridx = 2;
        gbc_startTimeTField.gridy = 9;
        add(startTimeTField, gbc_startTimeTField);

        deviceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_deviceLabel = new GridBagConstraints();
        gbc_deviceLabel.fill = GridBagConstraints.BOTH;
        gbc_deviceLabel.insets = new Insets(0, 0, 5, 5);
        gbc_deviceLabel.gridx = 4;
        gbc_deviceLabel.gridy = 9;
        add(deviceLabel, gbc_deviceLabel);

        deviceTField.setEditable(false);
        GridBagConstraints gbc_deviceTField = new GridBagConstraints();
        gbc_deviceTField.insets = new Insets(0, 0, 5, 5);
        gbc_deviceTField.fill = GridBagConstraints.BOTH;
        gbc_deviceTField.gridx = 5;
        gbc_deviceTField.gridy = 9;
        add(deviceTField, gbc_deviceTField);

        stopTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_stopTimeLabel = new GridBagConstraints();
        gbc_stopTimeLabel.fill = GridBagConstraints.BOTH;
        gbc_stopTimeLabel.insets = new Insets(0, 0, 5, 5);
        gbc_stopTimeLabel.gridx = 1;
        gbc_stopTimeLabel.gridy = 10;
        add(stopTimeLabel, gbc_stopTimeLabel);

        stopTimeTField.setEditable(false);
        GridBagConstraints gbc_stopTimeTField = new GridBagConstraints();
        gbc_stopTimeTField.insets = new Insets(0, 0, 5, 5);
        gbc_stopTimeTField.fill = GridBagConstraints.BOTH;
        gbc_stopTimeTField.gridx = 2;
        gbc_stopTimeTField.gridy = 10;
        add(stopTimeTField, gbc_stopTimeTField);

        throughputLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_throughputLabel = new GridBagConstraints();
        gbc_throughputLabel.fill = GridBagConstraints.BOTH;
        gbc_throughputLabel.insets = new Insets(0, 0, 5, 5);
        gbc_throughputLabel.gridx = 4;
        gbc_throughputLabel.gridy = 10;
        add(throughputLabel, gbc_throughputLabel);

        throughputTField.setEditable(false);
        GridBagConstraints gbc_throughputTField = new GridBagConstraints();
        gbc_throughputTField.insets = new Insets(0, 0, 5, 5);
        gbc_throughputTField.fill = GridBagConstraints.BOTH;
        gbc_throughputTField.gridx = 5;
        gbc_throughputTField.gridy = 10;
        add(throughputTField, gbc_throughputTField);

        // Session id and size sit only in the right-hand columns, in rows 12 and 13, so the left
        // cells of those rows stay empty.
        session_idLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_session_idLabel = new GridBagConstraints();
        gbc_session_idLabel.fill = GridBagConstraints.BOTH;
        gbc_session_idLabel.insets = new Insets(0, 0, 5, 5);
        gbc_session_idLabel.gridx = 4;
        gbc_session_idLabel.gridy = 12;
        add(session_idLabel, gbc_session_idLabel);

        session_idTField.setEditable(false);
        GridBagConstraints gbc_session_idTField = new GridBagConstraints();
        gbc_session_idTField.insets = new Insets(0, 0, 5, 5);
        gbc_session_idTField.fill = GridBagConstraints.BOTH;
        gbc_session_idTField.gridx = 5;
        gbc_session_idTField.gridy = 12;
        add(session_idTField, gbc_session_idTField);

        blocksLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_blocksLabel = new GridBagConstraints();
        gbc_blocksLabel.fill = GridBagConstraints.BOTH;
        gbc_blocksLabel.insets = new Insets(0, 0, 5, 5);
        gbc_blocksLabel.gridx = 4;
        gbc_blocksLabel.gridy = 13;
        add(blocksLabel, gbc_blocksLabel);

        blocksTField.setEditable(false);
        GridBagConstraints gbc_blocksTField = new GridBagConstraints();
        gbc_blocksTField.insets = new Insets(0, 0, 5, 5);
        gbc_blocksTField.fill = GridBagConstraints.BOTH;
        gbc_blocksTField.gridx = 5;
        gbc_blocksTField.gridy = 13;
        add(blocksTField, gbc_blocksTField);

        // Message caption sits in row 16, the only row with vertical weight, so it shares that row
        // with the stretchable scroll pane.
        messageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_messageLabel = new GridBagConstraints();
        // NORTH with HORIZONTAL fill keeps the caption at the top of the tall message row instead
        // of centering it vertically next to a large text area.
        gbc_messageLabel.anchor = GridBagConstraints.NORTH;
        gbc_messageLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_messageLabel.insets = new Insets(0, 0, 5, 5);
        gbc_messageLabel.gridx = 1;
        gbc_messageLabel.gridy = 16;
        add(messageLabel, gbc_messageLabel);

        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        // Spans columns 2 to 5, covering both value columns and the gap and caption column between
        // them, so the message area runs the full width of the form.
        gbc_scrollPane.gridwidth = 4;
        gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.gridx = 2;
        gbc_scrollPane.gridy = 16;
        add(scrollPane, gbc_scrollPane);
        // Made non-editable before being attached, so the message text can only be set by code
        // through getMessageTPane.
        messageTPane.setEditable(false);
        // Attaches the text pane as the viewport view; if this were omitted the scroll pane would
        // show nothing and the message text would never appear.
        scrollPane.setViewportView(messageTPane);
    }

    // Getter
    protected JTextField getActionTField() {
        // Each getter returns the same component instance that initialize() placed in the layout,
        // so calling setText on the result updates the visible form at once.
        return actionTField;
    }

    protected JTextField getBlocksTField() {
        // The size caption sits next to this field, so it shows the size value even though the
        // field is named blocks.
        return blocksTField;
    }

    protected JTextField getClientTField() {
        // Returns the client field even while it is hidden; text set here only becomes visible
        // once the field and its caption are shown.
        return clientTField;
    }

    protected JTextField getDatastoreTField() {
        return datastoreTField;
    }

    protected JTextField getDatumTField() {
        return datumTField;
    }

    protected JTextField getDeviceTField() {
        return deviceTField;
    }

    protected JTextField getDriveTField() {
        // Returns the field placed next to the drive caption in row 7.
        return driveTField;
    }

    protected JTextField getIdTField() {
        return idTField;
    }

    protected JTextField getLabelTField() {
        return labelTField;
    }

    protected JTextField getPoolTField() {
        return poolTField;
    }

    protected JTextField getPriorityTField() {
        return priorityTField;
    }

    protected JTextField getRunTField() {
        return runTField;
    }

    protected JTextField getSession_idTField() {
        // Returns the right-hand field in row 12, next to the session id caption.
        return session_idTField;
    }

    protected JTextField getStartTimeTField() {
        return startTimeTField;
    }

    protected JTextField getStopTimeTField() {
        return stopTimeTField;
    }

    protected JTextField getThroughputTField() {
        return throughputTField;
    }

    protected JTextPane getMessageTPane() {
        // Returns the text pane itself, not the scroll pane around it, so callers set or style the
        // message text directly.
        return messageTPane;
    }

    protected SepLabel getStateLabel() {
        // Unlike the other captions, the state caption is exposed, so code outside this class can
        // change it.
        return stateLabel;
    }

    protected JLabel getStateTField() {
        // Returns a JLabel, so callers set the state text with setText and cannot make it editable
        // the way the text fields could be.
        return stateTField;
    }

}
