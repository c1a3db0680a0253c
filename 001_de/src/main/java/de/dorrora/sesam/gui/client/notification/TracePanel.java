/*
 * Lays out 15 labelled text fields in a MigLayout grid with two label-and-field pairs per row, and
 * exposes each field through a getter so other code can fill or read it. The panel keeps no data
 * beyond the fields themselves. Grid rows 3 and 7 hold no components, and the message field on the
 * last row spans three columns.
 */
package de.dorrora.sesam.gui.client.notification;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Each field is created once in the constructor and never replaced, so every getter always returns
 * the same component.
 */
public class TracePanel extends JPanel {
    private static final long serialVersionUID = -6643186909874885174L;
    private JTextField tfId;
    private JTextField tfModule;
    private JTextField tfSesamDate;
    private JTextField tfTimestamp;
    private JTextField tfSeverity;
    private JTextField tfObjectType;
    private JTextField tfObject;
    private JTextField tfAction;
    private JTextField tfState;
    private JTextField tfAcknowledged;
    private JTextField tfAckBy;
    private JTextField tfAckDate;
    private JTextField tfPid;
    private JTextField tfMessageId;
    private JTextField tfMessage;

    /**
     * Create the panel.
     */
    public TracePanel() {
        // Constraints use the form "cell column row". Labels sit in columns 0 and 2, aligned to
        // their trailing edge, and fields sit in columns 1 and 3 and grow horizontally.
        setLayout(new MigLayout());
        JLabel lblNewLabel = new JLabel("id");
        add(lblNewLabel, "cell 0 0,alignx trailing");

        tfId = new JTextField();
        add(tfId, "cell 1 0,growx");
        // setColumns(10) sets only the preferred width; growx still lets the field widen beyond
        // it.
        tfId.setColumns(10);

        JLabel lblNewLabel_1 = new JLabel("module");
        add(lblNewLabel_1, "cell 2 0,alignx trailing");

        tfModule = new JTextField();
        add(tfModule, "cell 3 0,growx");
        tfModule.setColumns(10);

        JLabel lblNewLabel_2 = new JLabel("sesam_date");
        add(lblNewLabel_2, "cell 0 1,alignx trailing");

        tfSesamDate = new JTextField();
        add(tfSesamDate, "cell 1 1,growx");
        tfSesamDate.setColumns(10);

        JLabel lblNewLabel_3 = new JLabel("timestamp");
        add(lblNewLabel_3, "cell 2 1,alignx trailing");

        tfTimestamp = new JTextField();
        add(tfTimestamp, "cell 3 1,growx");
        tfTimestamp.setColumns(10);

        JLabel lblNewLabel_4 = new JLabel("severity");
        add(lblNewLabel_4, "cell 0 2,alignx trailing");

        tfSeverity = new JTextField();
        add(tfSeverity, "cell 1 2,growx");
        tfSeverity.setColumns(10);

        JLabel lblNewLabel_5 = new JLabel("object_type");
        add(lblNewLabel_5, "cell 2 2,alignx trailing");

        tfObjectType = new JTextField();
        add(tfObjectType, "cell 3 2,growx");
        tfObjectType.setColumns(10);

        // Row 3 is skipped, so the object and action pair starts at row 4.
        JLabel lblNewLabel_6 = new JLabel("object");
        add(lblNewLabel_6, "cell 0 4,alignx trailing");

        tfObject = new JTextField();
        add(tfObject, "cell 1 4,growx");
        tfObject.setColumns(10);

        JLabel lblNewLabel_7 = new JLabel("action");
        add(lblNewLabel_7, "cell 2 4,alignx trailing");

        tfAction = new JTextField();
        add(tfAction, "cell 3 4,growx");
        tfAction.setColumns(10);

        JLabel lblNewLabel_8 = new JLabel("state");
        add(lblNewLabel_8, "cell 0 5,alignx trailing");

        tfState = new JTextField();
        add(tfState, "cell 1 5,growx");
        tfState.setColumns(10);

        JLabel lblNewLabel_9 = new JLabel("acknowledged");
        add(lblNewLabel_9, "cell 2 5,alignx trailing");

        tfAcknowledged = new JTextField();
        add(tfAcknowledged, "cell 3 5,growx");
        tfAcknowledged.setColumns(10);

        JLabel lblNewLabel_10 = new JLabel("ack_by");
        add(lblNewLabel_10, "cell 0 6,alignx trailing");

        tfAckBy = new JTextField();
        add(tfAckBy, "cell 1 6,growx");
        tfAckBy.setColumns(10);

        JLabel lblNewLabel_11 = new JLabel("ack_date");
        add(lblNewLabel_11, "cell 2 6,alignx trailing");

        tfAckDate = new JTextField();
        add(tfAckDate, "cell 3 6,growx");
        tfAckDate.setColumns(10);

        // Row 7 is skipped, so pid and message_id use row 8.
        JLabel lblNewLabel_12 = new JLabel("pid");
        add(lblNewLabel_12, "cell 0 8,alignx trailing");

        tfPid = new JTextField();
        add(tfPid, "cell 1 8,growx");
        tfPid.setColumns(10);

        JLabel lblNewLabel_13 = new JLabel("message_id");
        add(lblNewLabel_13, "cell 2 8,alignx trailing");

        tfMessageId = new JTextField();
        add(tfMessageId, "cell 3 8,growx");
        tfMessageId.setColumns(10);

        JLabel lblNewLabel_14 = new JLabel("message");
        add(lblNewLabel_14, "cell 0 9,alignx trailing");

        tfMessage = new JTextField();
        // "cell 1 9 3 1" places the field at column 1, row 9, spanning three columns and one row,
        // so it reaches across columns 1 to 3.
        add(tfMessage, "cell 1 9 3 1,growx");
        tfMessage.setColumns(10);

    }

    /**
     * The getters return the live fields, so text set through them appears in this panel.
     */
    public JTextField getTfId() {
        return tfId;
    }

    public JTextField getTfModule() {
        return tfModule;
    }

    public JTextField getTfSesamDate() {
        return tfSesamDate;
    }

    public JTextField getTfTimestamp() {
        return tfTimestamp;
    }

    public JTextField getTfSeverity() {
        return tfSeverity;
    }

    public JTextField getTfObjectType() {
        return tfObjectType;
    }

    public JTextField getTfObject() {
        return tfObject;
    }

    public JTextField getTfAction() {
        return tfAction;
    }

    public JTextField getTfState() {
        return tfState;
    }

    public JTextField getTfAcknowledged() {
        return tfAcknowledged;
    }

    public JTextField getTfAckBy() {
        return tfAckBy;
    }

    public JTextField getTfAckDate() {
        return tfAckDate;
    }

    public JTextField getTfPid() {
        return tfPid;
    }

    public JTextField getTfMessageId() {
        return tfMessageId;
    }

    public JTextField getTfMessage() {
        return tfMessage;
    }

}
