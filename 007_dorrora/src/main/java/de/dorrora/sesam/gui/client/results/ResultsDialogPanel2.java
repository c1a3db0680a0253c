/*
 * Builds a fixed-layout results panel, mostly read-only. A decorative image button sits on the
 * left, with a column of right-aligned localized labels beside text fields on the right, and
 * full-width source, exclude-list and comment rows below the image. The constructor runs
 * initialize, which creates every label and adds labels and fields in one pass, getting each field
 * through its lazy getter. It then runs customInit, which loads the icon onto the button already
 * added. The package-visible getters return the same instances placed on the panel, so code in
 * this package fills the panel by setting their text. Positions are absolute pixels, so nothing
 * reflows on resize and each label keeps its fixed width.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ResultsDialogPanel2 extends JPanel {

    /**
     * Fixed stream version, needed because JPanel implements Serializable.
     */
    private static final long serialVersionUID = 8762604504121107624L;

    private JLabel taskLabel = null;

    private JTextField taskTField = null;

    private JLabel stateLabel = null;

    private JTextField stateTField = null;

    private JLabel start_timLabel = null;

    private JTextField start_timTField = null;

    private JLabel stop_timLabel = null;

    private JTextField stop_timTField = null;

    private JLabel cntLabel = null;

    private JTextField cntTField = null;

    private JLabel drive_numLabel = null;

    private JTextField drive_numTField = null;

    /**
     * Label and field for the backup day; both are created hidden, leaving the y=232 row blank
     * while they stay on the panel.
     */
    private JLabel datumLabel = null;

    private JTextField datumTField = null;

    private JLabel clientLabel = null;

    private JTextField clientTField = null;

    private JLabel locationLabel = null;

    private JTextField locationTField = null;

    /**
     * Left-hand image holder; no action listener is added to it in this class, so it only displays
     * the dialog image.
     */
    private JButton mediaBitmap2 = null;

    private JLabel sourceLabel = null;

    private JTextField sourceTField = null;

    private JLabel excludeLabel = null;

    private JTextField excludeTField = null;

    private JLabel userCommentLabel = null;

    private JScrollPane scrollPaneUserComment = null;

    /**
     * The one text component here left editable; it is shown inside scrollPaneUserComment rather
     * than added directly.
     */
    private JTextArea taUserComment = null;

    /**
     * customInit must see the same button that initialize added; because getMediaBitmap2 is lazy,
     * either order yields that one instance, and the icon lands on the visible button.
     */
    public ResultsDialogPanel2() {
        initialize();
        customInit();
    }

    private void customInit() {
        // The same image path is loaded by ResultsDialogPanel3, so both panels show the same
        // picture.
        ImageIcon imageIcon = SesamIconsFactory.getImageIcon("/images/resultsdialog.gif");
        getMediaBitmap2().setIcon(imageIcon);
    }

    private void initialize() {

        // Labels use two geometries: upper rows sit at x=127 with width 120, ending at x=247 next
        // to fields starting at x=265; rows under the image sit at x=9 with width 100, ending at
        // x=109 beside full-width fields at x=127.
        userCommentLabel = new JLabel();
        userCommentLabel.setBounds(new java.awt.Rectangle(9, 304, 100, 25));
        userCommentLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
        userCommentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userCommentLabel.setText(LocalStrings.getString("ResultsDialog.Label_User_comment")); //$NON-NLS-1$
        excludeLabel = new JLabel();
        excludeLabel.setBounds(new java.awt.Rectangle(9, 281, 100, 22));
        excludeLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
        excludeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        excludeLabel.setText(LocalStrings.getString("ResultsDialog.Label_Exclude_List")); //$NON-NLS-1$
        sourceLabel = new JLabel();
        sourceLabel.setBounds(new java.awt.Rectangle(9, 258, 100, 22));
        sourceLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
        sourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sourceLabel.setText(LocalStrings.getString("ResultsDialog.Label_Source")); //$NON-NLS-1$
        locationLabel = new JLabel();
        // Location starts at y=76, so the y=58 slot between task (34) and location is left empty;
        // location, client and drive then step by 24 pixels (76, 100, 124).
        locationLabel.setBounds(new java.awt.Rectangle(127, 76, 120, 22));
        locationLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
        locationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        locationLabel.setText(LocalStrings.getString("ResultsDialog.Label_Location")); //$NON-NLS-1$
        clientLabel = new JLabel();
        clientLabel.setBounds(new java.awt.Rectangle(127, 100, 120, 22));
        clientLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
        clientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        clientLabel.setText(LocalStrings.getString("ResultsDialog.Label_Client")); //$NON-NLS-1$
        datumLabel = new JLabel();
        datumLabel.setBounds(new java.awt.Rectangle(127, 232, 120, 22));
        datumLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
        datumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        datumLabel.setText(LocalStrings.getString("ResultsDialog.Label_Backup_day")); //$NON-NLS-1$
        // Hidden but still added, matching datumTField, so the row keeps its slot at y=232 without
        // showing anything.
        datumLabel.setVisible(false);
        drive_numLabel = new JLabel();
        drive_numLabel.setBounds(new java.awt.Rectangle(127, 124, 120, 22));
        drive_numLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
        drive_numLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        drive_numLabel.setText(LocalStrings.getString("ResultsDialog.Label_Drive")); //$NON-NLS-1$
        cntLabel = new JLabel();
        // The cycle-number row starts at y=160, 36 pixels below the drive row instead of the usual
        // 24, leaving a wider gap before the counter and time rows.
        cntLabel.setBounds(new java.awt.Rectangle(127, 160, 120, 22));
        cntLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
        cntLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cntLabel.setText(LocalStrings.getString("ResultsDialog.Label_Cycle_number")); //$NON-NLS-1$
        stop_timLabel = new JLabel();
        stop_timLabel.setBounds(new java.awt.Rectangle(127, 208, 120, 22));
        stop_timLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
        stop_timLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        stop_timLabel.setText(LocalStrings.getString("ResultsDialog.Label_Stop_time")); //$NON-NLS-1$
        start_timLabel = new JLabel();
        start_timLabel.setBounds(new java.awt.Rectangle(127, 184, 120, 22));
        start_timLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
        start_timLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        start_timLabel.setText(LocalStrings.getString("ResultsDialog.Label_Start_time")); //$NON-NLS-1$
        stateLabel = new JLabel();
        stateLabel.setBounds(new java.awt.Rectangle(127, 10, 120, 22));
        stateLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
        stateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        stateLabel.setText(LocalStrings.getString("ResultsDialog.Label_State")); //$NON-NLS-1$
        taskLabel = new JLabel();
        taskLabel.setBounds(new java.awt.Rectangle(127, 34, 120, 22));
        taskLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
        taskLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        taskLabel.setText(LocalStrings.getString("ResultsDialog.Label_Task")); //$NON-NLS-1$
        // setSize applies when the panel is placed directly, while a parent layout manager asks
        // for the preferred 516x332; with a null layout neither moves the children.
        this.setSize(516, 380);
        // With no layout manager every child needs its own setBounds, which each label block and
        // getter supplies; a component added without bounds would have zero size and not appear.
        this.setLayout(null);
        this.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
        this.setPreferredSize(new java.awt.Dimension(516, 332));
        // Each getter called here creates its component on first use, so this is where all fields
        // come into existence; later getter calls return these same instances.
        this.add(taskLabel, null);
        this.add(getTaskTField(), null);
        this.add(stateLabel, null);
        this.add(getStateTField(), null);
        this.add(start_timLabel, null);
        this.add(getStart_timTField(), null);
        this.add(stop_timLabel, null);
        this.add(getStop_timTField(), null);
        this.add(cntLabel, null);
        this.add(getCntTField(), null);
        this.add(drive_numLabel, null);
        this.add(getDrive_numTField(), null);
        this.add(datumLabel, null);
        this.add(getDatumTField(), null);
        this.add(clientLabel, null);
        this.add(getClientTField(), null);
        this.add(locationLabel, null);
        this.add(getLocationTField(), null);
        this.add(getMediaBitmap2(), null);
        this.add(sourceLabel, null);
        this.add(getSourceTField(), null);
        this.add(excludeLabel, null);
        this.add(getExcludeTField(), null);
        this.add(userCommentLabel, null);
        this.add(getScrollPaneUserComment(), null);
    }

    /**
     * This method initializes taskTField
     *
     * @return javax.swing.JTextField
     */
    /* package */JTextField getTaskTField() {
        // First call builds and positions the field, later calls return it unchanged, so
        // initialize and callers in this package share one instance.
        if (taskTField == null) {
            taskTField = new JTextField();
            taskTField.setBounds(new java.awt.Rectangle(265, 34, 240, 21));
            // Disabled rather than only non-editable like the other fields, so Swing paints it
            // greyed and it cannot take focus or have its text selected.
            taskTField.setEnabled(false);
        }
        return taskTField;
    }

    /**
     * This method initializes stateTField
     *
     * @return javax.swing.JTextField
     */
    /* package */JTextField getStateTField() {
        if (stateTField == null) {
            stateTField = new JTextField();
            stateTField.setBounds(new java.awt.Rectangle(265, 10, 240, 21));
            // Read-only but still enabled, so its text can be selected and copied.
            stateTField.setEditable(false);
        }
        return stateTField;
    }

    /**
     * This method initializes start_timTField
     *
     * @return javax.swing.JTextField
     */
    /* package */JTextField getStart_timTField() {
        if (start_timTField == null) {
            start_timTField = new JTextField();
            start_timTField.setBounds(new java.awt.Rectangle(265, 184, 240, 21));
            start_timTField.setEditable(false);
        }
        return start_timTField;
    }

    /**
     * This method initializes stop_timTField
     *
     * @return javax.swing.JTextField
     */
    /* package */JTextField getStop_timTField() {
        if (stop_timTField == null) {
            stop_timTField = new JTextField();
            stop_timTField.setBounds(new java.awt.Rectangle(265, 208, 240, 21));
            stop_timTField.setEditable(false);
        }
        return stop_timTField;
    }

    /**
     * This method initializes cntTField
     *
     * @return javax.swing.JTextField
     */
    /* package */JTextField getCntTField() {
        if (cntTField == null) {
            cntTField = new JTextField();
            cntTField.setBounds(new java.awt.Rectangle(265, 160, 240, 21));
            cntTField.setEditable(false);
        }
        return cntTField;
    }

    /**
     * This method initializes drive_numTField
     *
     * @return javax.swing.JTextField
     */
    /* package */JTextField getDrive_numTField() {
        if (drive_numTField == null) {
            drive_numTField = new JTextField();
            drive_numTField.setBounds(new java.awt.Rectangle(265, 124, 240, 21));
            drive_numTField.setEditable(false);
        }
        return drive_numTField;
    }

    /**
     * This method initializes datumTField
     *
     * @return javax.swing.JTextField
     */
    /* package */JTextField getDatumTField() {
        if (datumTField == null) {
            datumTField = new JTextField();
            datumTField.setBounds(new java.awt.Rectangle(265, 232, 240, 21));
            datumTField.setEditable(false);
            // Starts hidden like datumLabel; both must be made visible for the row to appear
            // complete.
            datumTField.setVisible(false);
        }
        return datumTField;
    }

    /**
     * This method initializes clientTField
     *
     * @return javax.swing.JTextField
     */
    /* package */JTextField getClientTField() {
        if (clientTField == null) {
            clientTField = new JTextField();
            clientTField.setBounds(new java.awt.Rectangle(265, 100, 240, 21));
            clientTField.setEditable(false);
        }
        return clientTField;
    }

    /**
     * This method initializes locationTField
     *
     * @return javax.swing.JTextField
     */
    /* package */JTextField getLocationTField() {
        if (locationTField == null) {
            locationTField = new JTextField();
            locationTField.setBounds(new java.awt.Rectangle(265, 76, 240, 21));
            locationTField.setEditable(false);
        }
        return locationTField;
    }

    /**
     * This method initializes mediaBitmap2
     *
     * @return javax.swing.JButton
     */
    private JButton getMediaBitmap2() {
        if (mediaBitmap2 == null) {
            mediaBitmap2 = new JButton();
            // At (9,12) with size 111x220 it fills the left column down to y=232, which is why the
            // rows below it can begin further left.
            mediaBitmap2.setBounds(new java.awt.Rectangle(9, 12, 111, 220));
            // Literal text stays set after customInit adds the icon, so the button shows both text
            // and image unless one is changed.
            mediaBitmap2.setText("mediaBitmap"); //$NON-NLS-1$
            mediaBitmap2.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
            // Border painting is off so it reads as a plain image, though it remains a focusable,
            // clickable button.
            mediaBitmap2.setBorderPainted(false);
        }
        return mediaBitmap2;
    }

    /**
     * This method initializes sourceTField
     *
     * @return javax.swing.JTextField
     */
    /* package */JTextField getSourceTField() {
        if (sourceTField == null) {
            sourceTField = new JTextField();
            // Width 378 from x=127 ends at x=505, the same right edge as the 240-wide fields at
            // x=265.
            sourceTField.setBounds(new java.awt.Rectangle(127, 256, 378, 21));
            sourceTField.setEditable(false);
        }
        return sourceTField;
    }

    /**
     * This method initializes excludeTField
     *
     * @return javax.swing.JTextField
     */
    /* package */JTextField getExcludeTField() {
        if (excludeTField == null) {
            excludeTField = new JTextField();
            excludeTField.setBounds(new java.awt.Rectangle(127, 280, 378, 21));
            excludeTField.setEditable(false);
        }
        return excludeTField;
    }

    /**
     * This method initializes scrollPaneUserComment
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getScrollPaneUserComment() {
        if (scrollPaneUserComment == null) {
            scrollPaneUserComment = new JScrollPane();
            // Spans y=304 to 364, within the 380-pixel setSize height; text taller than 60 pixels
            // scrolls.
            scrollPaneUserComment.setBounds(new java.awt.Rectangle(127, 304, 378, 60));
            // Calling the getter here creates the text area, so it exists as soon as initialize
            // has added this pane.
            scrollPaneUserComment.setViewportView(getTaUserComment());
        }
        return scrollPaneUserComment;
    }

    /**
     * This method initializes taUserComment
     *
     * @return javax.swing.JTextArea
     */
    /* package */JTextArea getTaUserComment() {
        if (taUserComment == null) {
            // Neither setEditable(false) nor line wrapping is set, so the area accepts typing and
            // long lines scroll sideways.
            taUserComment = new JTextArea();
        }
        return taUserComment;
    }
}
