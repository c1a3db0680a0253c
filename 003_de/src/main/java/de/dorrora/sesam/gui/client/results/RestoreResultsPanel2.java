/*
 * Builds a fixed 535 by 330 results panel. It has an image on the left and ten read-only text
 * fields, each with a right-aligned localized caption, all placed at absolute coordinates. The
 * constructor runs initialize, which creates and adds every component, and then customInit, which
 * puts the shared results image on the image button. Each text field and the image button is
 * created by its getter on the first call. Initialize makes that first call, so the public getters
 * later return the same instances that are already on the panel, and callers fill in values
 * through them.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RestoreResultsPanel2 extends JPanel {

	private static final long serialVersionUID = 733978894251947862L;


    /**
     * Borderless button that only shows the results image; getMediaBitmap2 creates it on its first
     * call, so code reads it through that getter rather than through the field.
     */
    private JButton mediaBitmap2 = null;

    /**
     * Despite its name, this caption gets the target text and sits beside targetTField on the
     * bottom row.
     */
    private JLabel sourceLabel = null;

    private JLabel stateLabel = null;

    private JLabel taskLabel = null;

    private JLabel interfaceLabel = null;

    private JLabel locationLabel = null;

    private JLabel clientLabel = null;

    private JLabel drive_numLabel = null;

    private JLabel cntLabel = null;

    private JLabel start_timLabel = null;

    private JLabel stop_timLabel = null;

    private JTextField targetTField = null;

    private JTextField stateTField = null;

    private JTextField taskTField = null;

    private JTextField interfaceTField = null;

    private JTextField locationTField = null;

    private JTextField clientTField = null;

    private JTextField drive_numTField = null;

    private JTextField cntTField = null;

    private JTextField start_timTField = null;

    private JTextField stop_timTField = null;

    /**
     * The order is tolerant: customInit reaches the button through getMediaBitmap2, so if it ran
     * first the getter would create the button, and initialize would then add that same instance.
     */
    public RestoreResultsPanel2() {
        super();
        initialize();
        customInit();
    }

    /**
     * Loads the image stored under the key resultsdialog from the ImageIcons singleton and sets it
     * on the image button that initialize has already added.
     */
    private void customInit() {
                ImageIcons imageIcons = ImageIcons.getInstance();
                ImageIcon icon = new ImageIcon(imageIcons.getImage("resultsdialog"));
                getMediaBitmap2().setIcon(icon);
    }

    private void initialize() {
        sourceLabel = new JLabel();
        // The bottom row spans the full width: the caption starts at x 14, under the image column
        // that ends at y 234, and covers 14 to 125, leaving a gap before its field at x 140.
        sourceLabel.setBounds(new Rectangle(14, 277, 111, 21));
        sourceLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        sourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sourceLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Target")); //$NON-NLS-1$
        stateLabel = new JLabel();
        // The upper rows use two columns: captions run from x 140 to 260, right-aligned so their
        // text ends next to fields that start at x 275; rows step by 24 px, as in 12, 36, 60.
        stateLabel.setBounds(new Rectangle(140, 12, 120, 21));
        stateLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        stateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        stateLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_State")); //$NON-NLS-1$
        taskLabel = new JLabel();
        taskLabel.setBounds(new Rectangle(140, 36, 120, 21));
        taskLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        taskLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        taskLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Backup_task")); //$NON-NLS-1$
        interfaceLabel = new JLabel();
        interfaceLabel.setBounds(new Rectangle(140, 60, 120, 21));
        interfaceLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        interfaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        interfaceLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Interfaces")); //$NON-NLS-1$
        locationLabel = new JLabel();
        // The larger step from 60 to 99 leaves a blank band that splits the fields into groups.
        locationLabel.setBounds(new Rectangle(140, 99, 120, 21));
        locationLabel.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        locationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        locationLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Location")); //$NON-NLS-1$
        clientLabel = new JLabel();
        clientLabel.setBounds(new Rectangle(140, 123, 120, 21));
        clientLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        clientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        clientLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Client")); //$NON-NLS-1$
        drive_numLabel = new JLabel();
        drive_numLabel.setBounds(new Rectangle(140, 147, 120, 21));
        drive_numLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        drive_numLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        drive_numLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Drive")); //$NON-NLS-1$
        cntLabel = new JLabel();
        // Another larger step, from 147 to 188, starts the count and time group, which continues
        // at 212 and 236.
        cntLabel.setBounds(new Rectangle(140, 188, 120, 21));
        cntLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        cntLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cntLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Backup_count")); //$NON-NLS-1$
        start_timLabel = new JLabel();
        start_timLabel.setBounds(new Rectangle(140, 212, 120, 21));
        start_timLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        start_timLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        start_timLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Start_time")); //$NON-NLS-1$
        stop_timLabel = new JLabel();
        stop_timLabel.setBounds(new Rectangle(140, 236, 120, 21));
        stop_timLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        stop_timLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        stop_timLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Stop_time")); //$NON-NLS-1$
        // The size and the null layout go together: with no layout manager, each child shows only
        // at the bounds set on it, so a component added without setBounds would have zero size and
        // stay invisible.
        this.setSize(535, 330);
        this.setLayout(null);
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
        // Each getter called here creates its field on this first call, so the field members are
        // non-null from here on.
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
     * This method initializes mediaBitmap2
     * 
     * @return javax.swing.JButton
     */
    private JButton getMediaBitmap2() {
        // Lazy creation: the first call builds and places the button, and later calls return the
        // same one.
        if (mediaBitmap2 == null) {
            mediaBitmap2 = new JButton();
            mediaBitmap2.setBounds(new Rectangle(14, 14, 111, 220));
            // With no border painted, the button shows only its icon and works as a 111 by 220 px
            // picture area.
            mediaBitmap2.setBorderPainted(false);
        }
        return mediaBitmap2;
    }

    /**
     * This method initializes targetTField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getTargetTField() {
        if (targetTField == null) {
            targetTField = new JTextField();
            // This field starts at x 140 rather than 275 and is 375 wide, so it ends at 515 like
            // the other fields (275 plus 240), leaving a 20 px margin in the 535 px panel.
            targetTField.setBounds(new Rectangle(140, 277, 375, 21));
            // Read-only for the user; the text can still be set through the returned field.
            targetTField.setEditable(false);
        }
        return targetTField;
    }

    /**
     * This method initializes stateTField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getStateTField() {
        if (stateTField == null) {
            stateTField = new JTextField();
            // First row of the right column; every upper field has this x and width, and only y
            // changes from row to row.
            stateTField.setBounds(new Rectangle(275, 12, 240, 21));
            stateTField.setEditable(false);
        }
        return stateTField;
    }

    /**
     * This method initializes taskTField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getTaskTField() {
        if (taskTField == null) {
            taskTField = new JTextField();
            taskTField.setBounds(new Rectangle(275, 36, 240, 21));
            taskTField.setEditable(false);
        }
        return taskTField;
    }

    /**
     * This method initializes interfaceTField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getInterfaceTField() {
        if (interfaceTField == null) {
            interfaceTField = new JTextField();
            interfaceTField.setBounds(new Rectangle(275, 60, 240, 21));
            interfaceTField.setEditable(false);
        }
        return interfaceTField;
    }

    /**
     * This method initializes locationTField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getLocationTField() {
        if (locationTField == null) {
            locationTField = new JTextField();
            locationTField.setBounds(new Rectangle(275, 99, 240, 21));
            locationTField.setEditable(false);
        }
        return locationTField;
    }

    /**
     * This method initializes clientTField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getClientTField() {
        if (clientTField == null) {
            clientTField = new JTextField();
            clientTField.setBounds(new Rectangle(275, 123, 240, 21));
            clientTField.setEditable(false);
        }
        return clientTField;
    }

    /**
     * This method initializes drive_numTField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getDrive_numTField() {
        if (drive_numTField == null) {
            drive_numTField = new JTextField();
            drive_numTField.setBounds(new Rectangle(275, 147, 240, 21));
            drive_numTField.setEditable(false);
        }
        return drive_numTField;
    }

    /**
     * This method initializes cntTField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getCntTField() {
        if (cntTField == null) {
            cntTField = new JTextField();
            // Its y of 188 matches cntLabel, so the field and its caption share one row.
            cntTField.setBounds(new Rectangle(275, 188, 240, 21));
            cntTField.setEditable(false);
        }
        return cntTField;
    }

    /**
     * This method initializes start_timTField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getStart_timTField() {
        if (start_timTField == null) {
            start_timTField = new JTextField();
            start_timTField.setBounds(new Rectangle(275, 212, 240, 21));
            start_timTField.setEditable(false);
        }
        return start_timTField;
    }

    /**
     * This method initializes stop_timTField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getStop_timTField() {
        if (stop_timTField == null) {
            stop_timTField = new JTextField();
            // The last upper row is at 236 and ends at 257, below the image button's bottom at 234
            // and above the target row at 277.
            stop_timTField.setBounds(new Rectangle(275, 236, 240, 21));
            stop_timTField.setEditable(false);
        }
        return stop_timTField;
    }
}
