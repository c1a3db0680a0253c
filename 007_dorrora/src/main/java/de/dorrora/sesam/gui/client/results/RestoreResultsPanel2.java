/*
 * Builds a fixed-size, absolutely positioned panel that shows restore result details as caption
 * and read-only text field pairs beside an image button. The constructor sets every component
 * field to null. Then initialize creates the captions and pulls each text field and the button
 * through a lazy getter while adding them, and customInit afterwards puts the results image on the
 * button. Component state lives only in the private fields, so the public getters return the same
 * instances that are already on the panel, and outside code fills them by setting their text.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Rows use two columns: right-aligned captions at x 140, width 120, and text fields at x 275,
 * width 240. Each field therefore ends at 515 and leaves 20 pixels of the 535 pixel width free. A
 * caption and its field share the same y value and a height of 21.
 */
public class RestoreResultsPanel2 extends JPanel {

    /**
     * Fixed version number for Java serialization, which JPanel supports through Component;
     * changing it makes earlier serialized forms of this panel unreadable.
     */
    private static final long   serialVersionUID = 733978894251947862L;

    /**
     * Button used only to hold the image; it is created in getMediaBitmap2 and gets its icon in
     * customInit.
     */
    private JButton             mediaBitmap2;
    /**
     * Shows the localized target caption and sits at y 277 beside targetTField, in the image
     * column rather than the caption column.
     */
    private JLabel              sourceLabel;
    private JLabel              stateLabel;
    private JLabel              taskLabel;
    private JLabel              interfaceLabel;
    private JLabel              locationLabel;
    private JLabel              clientLabel;
    private JLabel              drive_numLabel;
    private JLabel              cntLabel;
    private JLabel              start_timLabel;
    private JLabel              stop_timLabel;

    /**
     * The only text field that spans both columns: it starts at x 140 and is 375 wide, so it also
     * ends at 515.
     */
    private JTextField          targetTField;
    private JTextField          stateTField;
    private JTextField          taskTField;
    private JTextField          interfaceTField;
    private JTextField          locationTField;
    private JTextField          clientTField;
    private JTextField          drive_numTField;
    private JTextField          cntTField;
    private JTextField          start_timTField;
    private JTextField          stop_timTField;

    /**
     * Each lazy getter creates its component only while the field is null, and initialize calls
     * every getter. So after construction all twenty-one component fields are set.
     */
    public RestoreResultsPanel2() {
        super();
        this.mediaBitmap2 = null;
        this.sourceLabel = null;
        this.stateLabel = null;
        this.taskLabel = null;
        this.interfaceLabel = null;
        this.locationLabel = null;
        this.clientLabel = null;
        this.drive_numLabel = null;
        this.cntLabel = null;
        this.start_timLabel = null;
        this.stop_timLabel = null;
        this.targetTField = null;
        this.stateTField = null;
        this.taskTField = null;
        this.interfaceTField = null;
        this.locationTField = null;
        this.clientTField = null;
        this.drive_numTField = null;
        this.cntTField = null;
        this.start_timTField = null;
        this.stop_timTField = null;

        // initialize runs before customInit reads the button. If customInit ran first,
        // getMediaBitmap2 would create the button on demand and initialize would then add that
        // same instance.
        initialize();
        customInit();
    }

    /**
     * The shared ImageIcons instance supplies the image under the key resultsdialog, which is
     * wrapped in an ImageIcon and set on the button returned by getMediaBitmap2.
     */
    private void customInit() {
        ImageIcons ii = ImageIcons.getInstance();
        ImageIcon bitmap = new ImageIcon(ii.getImage("resultsdialog"));
        getMediaBitmap2().setIcon(bitmap);
    }

    /**
     * Gives every caption the 11 point plain SepFont.DEFAULT_NAME font and right alignment, so its
     * text ends next to its field, then sizes the panel and adds all components. Caption texts
     * come from LocalStrings keys, so they follow the active localization.
     */
    private void initialize() {
        sourceLabel = new JLabel();
        // Sits in the image column (x 14, width 111, same as the button) but below the button,
        // which ends at y 234 (14 + 220). This lets the target row at y 277 use the full field
        // width.
        sourceLabel.setBounds(new Rectangle(14, 277, 111, 21));
        sourceLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        sourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sourceLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Target")); //$NON-NLS-1$
        stateLabel = new JLabel();
        // First block of three rows at y 12, 36 and 60, 24 pixels apart, which leaves 3 pixels
        // between 21 pixel rows.
        stateLabel.setBounds(new Rectangle(140, 12, 120, 21));
        stateLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        stateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        stateLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_State")); //$NON-NLS-1$
        taskLabel = new JLabel();
        taskLabel.setBounds(new Rectangle(140, 36, 120, 21));
        taskLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        taskLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        taskLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Backup_task")); //$NON-NLS-1$
        interfaceLabel = new JLabel();
        interfaceLabel.setBounds(new Rectangle(140, 60, 120, 21));
        interfaceLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        interfaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        interfaceLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Interfaces")); //$NON-NLS-1$
        locationLabel = new JLabel();
        // Second block starts at y 99, an 18 pixel gap after the row at 60 ends at 81 (60 + 21).
        locationLabel.setBounds(new Rectangle(140, 99, 120, 21));
        locationLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        locationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        locationLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Location")); //$NON-NLS-1$
        clientLabel = new JLabel();
        clientLabel.setBounds(new Rectangle(140, 123, 120, 21));
        clientLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        clientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        clientLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Client")); //$NON-NLS-1$
        drive_numLabel = new JLabel();
        drive_numLabel.setBounds(new Rectangle(140, 147, 120, 21));
        drive_numLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        drive_numLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        drive_numLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Drive")); //$NON-NLS-1$
        cntLabel = new JLabel();
        // Third block starts at y 188, 20 pixels below the end of the drive row (147 + 21 = 168).
        // Its last row ends at 257, above the target row at 277.
        cntLabel.setBounds(new Rectangle(140, 188, 120, 21));
        cntLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        cntLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cntLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Backup_count")); //$NON-NLS-1$
        start_timLabel = new JLabel();
        start_timLabel.setBounds(new Rectangle(140, 212, 120, 21));
        start_timLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        start_timLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        start_timLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Start_time")); //$NON-NLS-1$
        stop_timLabel = new JLabel();
        stop_timLabel.setBounds(new Rectangle(140, 236, 120, 21));
        stop_timLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        stop_timLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        stop_timLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Stop_time")); //$NON-NLS-1$
        // With no layout manager this size is kept only if the parent does not resize the panel;
        // this class sets no preferred size.
        this.setSize(535, 330);
        // A null layout means every component must carry its own bounds, which is why each one
        // gets setBounds before it is added. A component without bounds has zero size and does not
        // show.
        this.setLayout(null);
        // Passing null as the constraint is a plain add; the null layout ignores constraints
        // anyway.
        this.add(getMediaBitmap2(), null);
        this.add(sourceLabel, null);
        this.add(stateLabel, null);
        this.add(taskLabel, null);
        this.add(interfaceLabel, null);
        this.add(locationLabel, null);
        this.add(clientLabel, null);
        this.add(drive_numLabel, null);
        this.add(cntLabel, null);
        this.add(start_timLabel, null);
        this.add(stop_timLabel, null);
        // The text field getters run for the first time here, so each field is created and
        // positioned at this point.
        this.add(getTargetTField(), null);
        this.add(getStateTField(), null);
        this.add(getTaskTField(), null);
        this.add(getInterfaceTField(), null);
        this.add(getLocationTField(), null);
        this.add(getClientTField(), null);
        this.add(getDrive_numTField(), null);
        this.add(getCntTField(), null);
        this.add(getStart_timTField(), null);
        this.add(getStop_timTField(), null);
    }

    /**
     * Creates the button on the first call with bounds 14, 14, 111 by 220 and no painted border,
     * so no button frame is drawn around the icon; later calls return the same instance.
     */
    private JButton getMediaBitmap2() {
        if (mediaBitmap2 == null) {
            mediaBitmap2 = new JButton();
            mediaBitmap2.setBounds(new Rectangle(14, 14, 111, 220));
            mediaBitmap2.setBorderPainted(false);
        }
        return mediaBitmap2;
    }

    /*
     * getter methods
     */
    public JTextField getTargetTField() {
        // The first call builds a read-only field and later calls return the same one, so text set
        // through any call shows on the panel. A non-editable field still lets the user select and
        // copy its text.
        if (targetTField == null) {
            targetTField = new JTextField();
            targetTField.setBounds(new Rectangle(140, 277, 375, 21));
            targetTField.setEditable(false);
        }
        return targetTField;
    }

    public JTextField getStateTField() {
        if (stateTField == null) {
            stateTField = new JTextField();
            // Matches stateLabel's y of 12; the field column starts 15 pixels after the caption
            // column ends (140 + 120 = 260).
            stateTField.setBounds(new Rectangle(275, 12, 240, 21));
            stateTField.setEditable(false);
        }
        return stateTField;
    }

    public JTextField getTaskTField() {
        // Same lazy pattern as getStateTField, one row lower at y 36 next to taskLabel.
        if (taskTField == null) {
            taskTField = new JTextField();
            taskTField.setBounds(new Rectangle(275, 36, 240, 21));
            taskTField.setEditable(false);
        }
        return taskTField;
    }

    public JTextField getInterfaceTField() {
        if (interfaceTField == null) {
            interfaceTField = new JTextField();
            interfaceTField.setBounds(new Rectangle(275, 60, 240, 21));
            interfaceTField.setEditable(false);
        }
        return interfaceTField;
    }

    public JTextField getLocationTField() {
        if (locationTField == null) {
            locationTField = new JTextField();
            locationTField.setBounds(new Rectangle(275, 99, 240, 21));
            locationTField.setEditable(false);
        }
        return locationTField;
    }

    public JTextField getClientTField() {
        if (clientTField == null) {
            clientTField = new JTextField();
            clientTField.setBounds(new Rectangle(275, 123, 240, 21));
            clientTField.setEditable(false);
        }
        return clientTField;
    }

    public JTextField getDrive_numTField() {
        // Placed at y 147 beside drive_numLabel, the last row of the second block.
        if (drive_numTField == null) {
            drive_numTField = new JTextField();
            drive_numTField.setBounds(new Rectangle(275, 147, 240, 21));
            drive_numTField.setEditable(false);
        }
        return drive_numTField;
    }

    public JTextField getCntTField() {
        if (cntTField == null) {
            cntTField = new JTextField();
            cntTField.setBounds(new Rectangle(275, 188, 240, 21));
            cntTField.setEditable(false);
        }
        return cntTField;
    }

    public JTextField getStart_timTField() {
        if (start_timTField == null) {
            start_timTField = new JTextField();
            start_timTField.setBounds(new Rectangle(275, 212, 240, 21));
            start_timTField.setEditable(false);
        }
        return start_timTField;
    }

    public JTextField getStop_timTField() {
        // Last row of the third block at y 236, next to stop_timLabel.
        if (stop_timTField == null) {
            stop_timTField = new JTextField();
            stop_timTField.setBounds(new Rectangle(275, 236, 240, 21));
            stop_timTField.setEditable(false);
        }
        return stop_timTField;
    }

}
