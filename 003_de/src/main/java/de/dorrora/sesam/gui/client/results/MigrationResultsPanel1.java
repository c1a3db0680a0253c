/*
 * Builds a fixed-size, read-only form for one migration result. Each row pairs a right-aligned
 * label at x 15 with a non-editable text field at x 150, and a titled scroll pane holding a
 * message text pane sits at the bottom. The constructor runs initialize, which creates the labels
 * directly and gets every other component from a lazy getter that builds it once and then returns
 * the same instance. The panel has no layout manager, so each component carries its own bounds.
 * Callers fill the form by fetching the fields through the public getters and setting their text.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class MigrationResultsPanel1 extends JPanel {
    /**
     * JPanel is Serializable, so this fixed identifier keeps serialized instances readable;
     * changing it breaks reading previously written ones.
     */
    private static final long serialVersionUID = -901540943442281499L;
    /**
     * Message pane, built on demand by getMsgTPane and shown only inside the viewport of
     * scrollPaneMessage.
     */
    private JTextPane textPaneMsg = null;
    private JLabel labelMigrationId = null;
    private JLabel labelSesamDate = null;
    private JLabel labelStartTim = null;
    private JLabel labelStopTim = null;
    /**
     * The text fields start null and are created by their getters; initialize calls every getter,
     * so none of them is null once the constructor returns.
     */
    private JTextField textFieldMigrationId = null;
    private JTextField textFieldSesamDate = null;
    private JTextField textFieldStartTim = null;
    private JTextField textFieldStopTim = null;
    private JTextField textFieldState = null;
    private JLabel labelMigrationTask = null;
    private JTextField textFieldMigrationTask = null;
    private JTextField textFieldSize = null;
    private JScrollPane scrollPaneMessage = null;
    private JLabel labelState = null;
    private JLabel labelSize = null;
    private JLabel labelThroughput = null;
    private JTextField textFieldThroughput = null;

    /**
     * This is the default constructor
     */
    public MigrationResultsPanel1() {
        super();
        initialize();
        // customInit runs after initialize, so any code placed there sees every component already
        // built, positioned and added.
        customInit();
    }

    private void customInit() {
    }

    /**
     * Creates the labels, sizes the panel to 406 by 330, switches to absolute positioning and adds
     * everything. Rows are 21 pixels high on a 24-pixel pitch (10, 34, 58, then 94, 118, then 154,
     * 178, 202). The larger 36-pixel steps, 58 to 94 and 118 to 154, set the groups apart.
     */
    private void initialize() {
        labelThroughput = new JLabel();
        // Labels span x 15 to 135 and are right-aligned, so their text ends just before the fields
        // that start at x 150.
        labelThroughput.setBounds(new Rectangle(15, 202, 120, 21));
        labelThroughput.setHorizontalAlignment(SwingConstants.RIGHT);
        labelThroughput.setText(LocalStrings.getString("ResultsDialog.Label_Throughput")); //$NON-NLS-1$
        labelThroughput.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelSize = new JLabel();
        labelSize.setBounds(new Rectangle(15, 178, 120, 21));
        labelSize.setHorizontalAlignment(SwingConstants.RIGHT);
        labelSize.setText(LocalStrings.getString("ResultsDialog.Label_Size")); //$NON-NLS-1$
        labelSize.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelState = new JLabel();
        labelState.setBounds(new Rectangle(15, 154, 120, 21));
        labelState.setHorizontalAlignment(SwingConstants.RIGHT);
        labelState.setText(LocalStrings.getString("ResultsDialog.Label_State")); //$NON-NLS-1$
        labelState.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelMigrationTask = new JLabel();
        labelMigrationTask.setBounds(new Rectangle(15, 10, 120, 21));
        // Under a null layout, placement comes only from the bounds set above; this preferred size
        // matters only to code that asks for it.
        labelMigrationTask.setPreferredSize(new Dimension(72, 25));
        labelMigrationTask.setText(LocalStrings.getString("ResultsDialog.Label_Name")); //$NON-NLS-1$
        labelMigrationTask.setHorizontalAlignment(SwingConstants.RIGHT);
        labelMigrationTask.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelStopTim = new JLabel();
        labelStopTim.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelStopTim.setHorizontalAlignment(SwingConstants.RIGHT);
        labelStopTim.setBounds(new Rectangle(15, 118, 120, 21));
        labelStopTim.setText(LocalStrings.getString("ResultsDialog.Label_Stop_time")); //$NON-NLS-1$
        labelStartTim = new JLabel();
        labelStartTim.setBounds(new Rectangle(15, 94, 120, 21));
        labelStartTim.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelStartTim.setHorizontalAlignment(SwingConstants.RIGHT);
        labelStartTim.setText(LocalStrings.getString("ResultsDialog.Label_Start_time")); //$NON-NLS-1$
        labelSesamDate = new JLabel();
        labelSesamDate.setBounds(new Rectangle(15, 58, 120, 21));
        labelSesamDate.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelSesamDate.setHorizontalAlignment(SwingConstants.RIGHT);
        labelSesamDate.setText(LocalStrings.getString("ResultsDialog.Label_Sesam_date")); //$NON-NLS-1$
        labelMigrationId = new JLabel();
        labelMigrationId.setBounds(new Rectangle(15, 34, 120, 21));
        labelMigrationId.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelMigrationId.setHorizontalAlignment(SwingConstants.RIGHT);
        labelMigrationId.setText(LocalStrings.getString("ResultsDialog.Label_Id")); //$NON-NLS-1$
        this.setSize(406, 330);
        // With no layout manager, a component whose bounds are never set keeps size zero and shows
        // nothing, so any new component needs explicit bounds.
        this.setLayout(null);
        this.add(labelMigrationId, null);
        this.add(labelSesamDate, null);
        this.add(labelStartTim, null);
        this.add(labelStartTim, null);
        // Each getter builds its field on its first call, so these add calls also create the
        // fields; later calls return the same already-added instance.
        this.add(getTextFieldMigrationId(), null);
        this.add(getTextFieldSesamDate(), null);
        this.add(getTextFieldStartTim(), null);
        this.add(getTextFieldStopTim(), null);
        this.add(getTextFieldState(), null);
        this.add(labelMigrationTask, null);
        this.add(getTextFieldMigrationTask(), null);
        this.add(labelStopTim, null);
        this.add(getTextFieldSize(), null);
        // Adding the scroll pane also creates the message text pane, which getScrollPaneMessage
        // installs as its viewport view.
        this.add(getScrollPaneMessage(), null);
        this.add(labelState, null);
        this.add(labelSize, null);
        this.add(labelThroughput, null);
        this.add(getTextFieldThroughput(), null);
    }

    /**
     * Returns the shared message pane, creating it non-editable on the first call; callers set its
     * text to show a message. Adding the returned pane to another container would take it out of
     * the scroll pane, because a Swing component has only one parent.
     */
    public JTextPane getMsgTPane() {
        if (textPaneMsg == null) {
            textPaneMsg = new JTextPane();
            textPaneMsg.setEditable(false);
            textPaneMsg.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return textPaneMsg;
    }

    /**
     * Creates the migration id field on its first call, on the same row (y 34) as
     * labelMigrationId. Its bounds end at x 390, leaving 16 pixels of the 406-pixel panel width.
     */
    public JTextField getTextFieldMigrationId() {
        if (textFieldMigrationId == null) {
            textFieldMigrationId = new JTextField();
            textFieldMigrationId.setBounds(new Rectangle(150, 34, 240, 21));
            // Non-editable, so the user cannot type into it, while setText from code still changes
            // what it shows.
            textFieldMigrationId.setEditable(false);
            textFieldMigrationId.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return textFieldMigrationId;
    }

    public JTextField getTextFieldSesamDate() {
        if (textFieldSesamDate == null) {
            textFieldSesamDate = new JTextField();
            textFieldSesamDate.setBounds(new Rectangle(150, 58, 240, 21));
            textFieldSesamDate.setEditable(false);
            textFieldSesamDate.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return textFieldSesamDate;
    }

    public JTextField getTextFieldStartTim() {
        if (textFieldStartTim == null) {
            textFieldStartTim = new JTextField();
            textFieldStartTim.setBounds(new Rectangle(150, 94, 240, 21));
            textFieldStartTim.setEditable(false);
            textFieldStartTim.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return textFieldStartTim;
    }

    public JTextField getTextFieldStopTim() {
        if (textFieldStopTim == null) {
            textFieldStopTim = new JTextField();
            textFieldStopTim.setBounds(new Rectangle(150, 118, 240, 21));
            textFieldStopTim.setEditable(false);
            textFieldStopTim.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return textFieldStopTim;
    }

    public JTextField getTextFieldState() {
        if (textFieldState == null) {
            textFieldState = new JTextField();
            textFieldState.setBounds(new Rectangle(150, 154, 240, 21));
            textFieldState.setEditable(false);
            textFieldState.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return textFieldState;
    }

    /**
     * These private accessors return existing label fields as they are; unlike the field getters,
     * they never create a component.
     */
    private JLabel getBlocksLabel() {
        return labelSesamDate;
    }

    private JLabel getFdi_typLabel() {
        return labelStartTim;
    }

    private JLabel getLbl_cntLabel() {
        return labelMigrationId;
    }

    private JLabel getSms_flagLabel() {
        return labelStartTim;
    }

    /**
     * This method initializes textFieldMigrationTask
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getTextFieldMigrationTask() {
        // Field for the top row (y 10), paired with labelMigrationTask, which has the same y.
        if (textFieldMigrationTask == null) {
            textFieldMigrationTask = new JTextField();
            textFieldMigrationTask.setBounds(new Rectangle(150, 10, 240, 21));
            textFieldMigrationTask.setEditable(false);
            textFieldMigrationTask.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return textFieldMigrationTask;
    }

    /**
     * This method initializes textFieldSize
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getTextFieldSize() {
        if (textFieldSize == null) {
            textFieldSize = new JTextField();
            textFieldSize.setBounds(new Rectangle(150, 178, 240, 21));
            textFieldSize.setEditable(false);
            textFieldSize.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return textFieldSize;
    }

    /**
     * This method initializes scrollPaneMessage
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getScrollPaneMessage() {
        // Builds the message box once at x 15, y 238 with size 373 by 78. It ends at y 316, inside
        // the 330-pixel panel height, and at x 388, two pixels short of the fields' right edge at
        // 390.
        if (scrollPaneMessage == null) {
            scrollPaneMessage = new JScrollPane();
            scrollPaneMessage.setBounds(new Rectangle(15, 238, 373, 78));
            // The title text comes from LocalStrings and is centered on the border, drawn in blue
            // in the labels' plain 11-point font. The null border argument makes the titled border
            // fall back to the look-and-feel's default border.
            scrollPaneMessage
                    .setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ResultsDialog.Label_Message"), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.blue)); //$NON-NLS-1$
            scrollPaneMessage.setViewportView(getMsgTPane());
        }
        return scrollPaneMessage;
    }

    /**
     * This method initializes textFieldThroughput
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getTextFieldThroughput() {
        // Lowest field row, y 202 to 223, above the message box that starts at y 238.
        if (textFieldThroughput == null) {
            textFieldThroughput = new JTextField();
            textFieldThroughput.setBounds(new Rectangle(150, 202, 240, 21));
            textFieldThroughput.setEditable(false);
            textFieldThroughput.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return textFieldThroughput;
    }
} //  @jve:decl-index=0:visual-constraint="10,10"
