/*
 * Builds a Swing panel for editing a schedule: a yes/no choice, a name, a validity period with
 * begin and end dates, and a start time with a duration, all placed at absolute pixel positions.
 * The constructor first runs initialize, which places the labels and calls the lazy getters that
 * create each child component. It then runs customInit, which adds the button icons, the date
 * input verifiers, and the date models and display formats of the two spinners. Each component
 * getter creates its component on the first call and returns that same instance afterwards, so
 * initialize, customInit and outside callers all work on one set of widgets. The name combo box
 * takes its model from a separately held StringComboBoxModel, which callers can replace.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.DateStringInputVerifier;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class SchedulePanel extends JPanel {

    
    /**
     * Fixes the version identifier of the serialized form, since JPanel is Serializable.
     */
    private static final long serialVersionUID = -4052657787744312157L;
    /**
     * Components are created lazily by their getters, so a null field means that component has not
     * been built yet.
     */
    private JLabel zyklusLabel = null;
    private JPanel beginEndPanel = null;
    private JLabel beginLabel = null;
    private JLabel endLabel = null;
    private JCheckBox useEndCheckBox = null;
    private JButton beginButton = null;
    private JButton endButton = null;
    private JTextField beginTextField = null;
    private JTextField endTextField = null;
    private JPanel startDurationPanel = null;
    private JLabel startLabel = null;
    private JLabel durationLabel = null;
    private JButtonGroupPanel executePanel = null;
    private JRadioButton yesRB = null;
    private JRadioButton noRB = null;
    private JLabel scheduleLabel = null;
    private JComboBox scheduleCB = null;
    private JTextField scheduleTextField = null;
    private JSpinner startAdjuster = null;
    private JSpinner durationAdjuster = null;
    
    /**
     * Shared by getScheduleCB and setScheduleCBModel; the combo box shows whatever model this
     * field holds at the time it is bound.
     */
    private StringComboBoxModel scheduleCBModel = null;
    /**
     * This is the default constructor
     */
    public SchedulePanel() {
        super();
        // initialize builds and places the components, and customInit then configures those same
        // instances, because each getter returns what initialize created.
        initialize();
        customInit();
    }
    private void customInit() {
        // The same ImageIcon instance is set on both the begin and the end button.
        ImageIcons imageIcons = ImageIcons.getInstance();
        ImageIcon buttonIcon = new ImageIcon(imageIcons.getImage("arrowdown"));
        getBeginButton().setIcon(buttonIcon);
        getEndButton().setIcon(buttonIcon);
        // Each text field gets its own DateStringInputVerifier, which Swing consults when focus
        // tries to leave that field.
        getBeginTextField().setInputVerifier(new DateStringInputVerifier());
        getEndTextField().setInputVerifier(new DateStringInputVerifier());
        
        // start Adjuster
        Calendar calendar = new GregorianCalendar();
        // Only the hour is set, so minutes, seconds and milliseconds stay at the moment the
        // calendar was created. For example, a calendar created at 14:37 makes the start spinner
        // open at 00:37.
        calendar.set(Calendar.HOUR_OF_DAY,0);
        // Both bounds are null, so the value has no minimum or maximum. The arrows step the hour
        // field, so one click moves 00:37 to 01:37.
        SpinnerDateModel startDateModel = new SpinnerDateModel(calendar.getTime(),null,null,Calendar.HOUR_OF_DAY);
        getStartAdjuster().setModel(startDateModel);
        // The cast holds because setModel with a SpinnerDateModel has just given the spinner a
        // date editor. The model must be set before this line; otherwise the default formatter
        // fetched below need not be a DateFormatter.
        JFormattedTextField startTf = ((JSpinner.DefaultEditor)getStartAdjuster().getEditor()).getTextField();
        DefaultFormatterFactory startFactory = (DefaultFormatterFactory) startTf.getFormatterFactory();
        DateFormatter startFormatter = (DateFormatter) startFactory.getDefaultFormatter();
        // The new format shows only hours and minutes; the seconds and the date part are hidden
        // but still kept in the model value.
        startFormatter.setFormat(new SimpleDateFormat("HH:mm"));
        
        // duration Spinner:
        calendar.set(Calendar.HOUR_OF_DAY,1);
        calendar.set(Calendar.SECOND,0);
        // Like the start spinner, this model is unbounded and steps by hours.
        SpinnerDateModel durationDateModel = new SpinnerDateModel(calendar.getTime(),null,null,Calendar.HOUR_OF_DAY);
        getDurationAdjuster().setModel(durationDateModel);
        JFormattedTextField durTf = ((JSpinner.DefaultEditor)getDurationAdjuster().getEditor()).getTextField();
        DefaultFormatterFactory durFactory = (DefaultFormatterFactory) durTf.getFormatterFactory();
        DateFormatter durFormatter = (DateFormatter) durFactory.getDefaultFormatter();
        // The leading number is the seconds field of the date, printed before the localized days
        // label. With the calendar above, created at 14:37:12 the field reads "00 <days label>
        // 01:37". The label is wrapped in single quotes, so a translation containing a single
        // quote ends the literal early and can make SimpleDateFormat reject the pattern.
        String pattern = new StringBuffer().append("ss '").append(LocalStrings.getString("ScheduleDialog.Label_Days")).append("' HH:mm").toString();
        // Typed text is parsed back through this same pattern, so input has to include the days
        // label as shown to be accepted.
        durFormatter.setFormat(new SimpleDateFormat(pattern));
        
    }
    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
        // The name label sits to the left of the combo box and the text field, which share the
        // rectangle starting at x 270.
        scheduleLabel = new JLabel();
        scheduleLabel.setBounds(new Rectangle(200, 14, 58, 25)); 
        scheduleLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        scheduleLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Name"));
        zyklusLabel = new JLabel();
        zyklusLabel.setBounds(new Rectangle(456, 46, 90, 16));
        zyklusLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        zyklusLabel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
        zyklusLabel.setBackground(new Color(102, 102, 153));
        zyklusLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Cycle"));
        // With a null layout every child needs explicit bounds; a component added without them has
        // zero size and does not appear.
        this.setLayout(null);
        // These bounds place the panel at 2,27 inside its parent, and they take effect only where
        // that parent also uses a null layout.
        this.setBounds(new Rectangle(2, 27, 557, 282));
        this.add(zyklusLabel, null);
        this.add(getBeginEndPanel(), null);
        this.add(getStartDurationPanel(), null);
        this.add(getExecutePanel(), null);
        this.add(scheduleLabel, null);
        // The combo box and the text field are added at the same bounds. Both start hidden, and
        // nothing in this class makes either of them visible.
        this.add(getScheduleCB(), null);
        this.add(getScheduleTextField(), null);
    }
    /**
     * This method initializes beginEndPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getBeginEndPanel() {
        // The two labels are created inside this check, so they are built once together with the
        // panel and have no getters of their own.
        if (beginEndPanel == null) {
            endLabel = new JLabel();
            endLabel.setBounds(new Rectangle(38, 40, 34, 22));
            endLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            endLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            endLabel.setText(LocalStrings.getString("ScheduleDialog.Label_End"));
            beginLabel = new JLabel();
            beginLabel.setBounds(new Rectangle(12, 16, 60, 22));
            beginLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            beginLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            beginLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Begin"));
            beginEndPanel = new JPanel();
            beginEndPanel.setLayout(null);
            beginEndPanel.setBounds(new Rectangle(7, 205, 260, 72));
            // The titled border uses a 10-point font, one point smaller than the 11-point font of
            // the panel's contents.
            beginEndPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Period_of_validity"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10), java.awt.Color.black));
            beginEndPanel.add(beginLabel, null);
            beginEndPanel.add(endLabel, null);
            // The check box sits at x 12 on the end row, to the left of the end label, which
            // starts at x 38.
            beginEndPanel.add(getUseEndCheckBox(), null);
            beginEndPanel.add(getBeginButton(), null);
            beginEndPanel.add(getEndButton(), null);
            beginEndPanel.add(getBeginTextField(), null);
            beginEndPanel.add(getEndTextField(), null);
        }
        return beginEndPanel;
    }
    /**
     * This method initializes useEndCheckBox	
     * 	
     * @return javax.swing.JCheckBox	
     */
    JCheckBox getUseEndCheckBox() {
        if (useEndCheckBox == null) {
            useEndCheckBox = new JCheckBox();
            useEndCheckBox.setBounds(new Rectangle(12, 40, 18, 22));
            useEndCheckBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return useEndCheckBox;
    }
    /**
     * This method initializes beginButton	
     * 	
     * @return javax.swing.JButton	
     */
    JButton getBeginButton() {
        if (beginButton == null) {
            beginButton = new JButton();
            beginButton.setBounds(new Rectangle(224, 16, 22, 22));
            beginButton.setBackground(Color.gray);
            beginButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
            // Only the begin button enables rollover; the end button keeps the look-and-feel
            // default.
            beginButton.setRolloverEnabled(true);
        }
        return beginButton;
    }
    /**
     * This method initializes endButton	
     * 	
     * @return javax.swing.JButton	
     */
    JButton getEndButton() {
        if (endButton == null) {
            endButton = new JButton();
            endButton.setBounds(new Rectangle(224, 40, 22, 22));
            endButton.setBackground(Color.gray);
            endButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return endButton;
    }
    /**
     * This method initializes beginTextField	
     * 	
     * @return javax.swing.JTextField	
     */
    JTextField getBeginTextField() {
        if (beginTextField == null) {
            beginTextField = new JTextField();
            beginTextField.setBounds(new Rectangle(78, 16, 145, 22));
            beginTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
            // The field is not editable, so its date text can only be changed by code, not typed
            // by the user.
            beginTextField.setEditable(false);
        }
        return beginTextField;
    }
    /**
     * This method initializes endTextField	
     * 	
     * @return javax.swing.JTextField	
     */
    JTextField getEndTextField() {
        if (endTextField == null) {
            endTextField = new JTextField();
            endTextField.setBounds(new Rectangle(78, 40, 145, 22));
            endTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
            endTextField.setEditable(false);
        }
        return endTextField;
    }
    /**
     * This method initializes startDurationPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    JPanel getStartDurationPanel() {
        if (startDurationPanel == null) {
            durationLabel = new JLabel();
            durationLabel.setHorizontalAlignment(SwingConstants.CENTER);
            durationLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
            // Calling setSize and setLocation gives the same result as the setBounds calls used
            // elsewhere; both are needed under the null layout.
            durationLabel.setSize(new java.awt.Dimension(52,28));
            durationLabel.setLocation(new java.awt.Point(106,26));
            durationLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Duration"));
            startLabel = new JLabel();
            startLabel.setBounds(new Rectangle(4, 26, 40, 28));
            startLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            startLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            startLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Start"));
            startDurationPanel = new JPanel();
            startDurationPanel.setLayout(null);
            // This panel sits to the right of the validity panel, which spans x 7 to 267. It
            // starts at x 271, and both panels share y 205 and height 72.
            startDurationPanel.setBounds(new Rectangle(271, 205, 278, 72));
            startDurationPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Start_time_frame"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10), java.awt.Color.black));
            startDurationPanel.add(startLabel, null);
            startDurationPanel.add(durationLabel, null);
            startDurationPanel.add(getStartAdjuster(), null);
            startDurationPanel.add(getDurationAdjuster(), null);
        }
        return startDurationPanel;
    }
    /**
     * This method initializes executePanel	
     * 	
     * @return com.symantec.itools.javax.swing.JButtonGroupPanel	
     */
    JButtonGroupPanel getExecutePanel() {
        if (executePanel == null) {
            // The yes and no buttons are placed inside this panel with their own bounds, because
            // its layout is null as well.
            executePanel = new JButtonGroupPanel();
            executePanel.setLayout(null);
            executePanel.setBounds(new Rectangle(7, 6, 148, 48));
            executePanel.setBorder(BorderFactory.createTitledBorder(null,LocalStrings.getString("ScheduleDialog.Border_Execution"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10), java.awt.Color.black));
            executePanel.add(getYesRB(), null);
            executePanel.add(getNoRB(), null);
        }
        return executePanel;
    }
    /**
     * This method initializes yesRB	
     * 	
     * @return javax.swing.JRadioButton	
     */
    JRadioButton getYesRB() {
        if (yesRB == null) {
            yesRB = new JRadioButton();
            yesRB.setBounds(new Rectangle(27, 18, 51, 18));
            yesRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            yesRB.setText(LocalStrings.getString("ScheduleDialog._Yes"));
        }
        return yesRB;
    }
    /**
     * This method initializes noRB	
     * 	
     * @return javax.swing.JRadioButton	
     */
    JRadioButton getNoRB() {
        if (noRB == null) {
            noRB = new JRadioButton();
            noRB.setBounds(new Rectangle(75, 18, 51, 18));
            noRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            noRB.setText(LocalStrings.getString("ScheduleDialog._No"));
        }
        return noRB;
    }
    /**
     * This method initializes scheduleCB	
     * 	
     * @return javax.swing.JComboBox	
     */
    JComboBox getScheduleCB() {
        if (scheduleCB == null) {
            scheduleCB = new JComboBox();
            scheduleCB.setBounds(new Rectangle(270, 14, 276, 25));
            scheduleCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            // The popup lists at most five entries at a time and scrolls for more.
            scheduleCB.setMaximumRowCount(5);
            // The model comes from getScheduleCBModel, so the box binds to the shared model field
            // rather than to a model of its own.
            scheduleCB.setModel(getScheduleCBModel());
            scheduleCB.setVisible(false);
        }
        return scheduleCB;
    }
    /**
     * This method initializes scheduleTextField	
     * 	
     * @return javax.swing.JTextField	
     */
    JTextField getScheduleTextField() {
        if (scheduleTextField == null) {
            scheduleTextField = new JTextField();
            scheduleTextField.setBounds(new Rectangle(270, 14, 276, 25));
            scheduleTextField.setEditable(false);
            scheduleTextField.setVisible(false);
        }
        return scheduleTextField;
    }
    /**
     * This method initializes startAdjuster	
     * 	
     * @return javax.swing.JSpinner	
     */
    JSpinner getStartAdjuster() {
        if (startAdjuster == null) {
            startAdjuster = new JSpinner();
            startAdjuster.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
            startAdjuster.setLocation(new java.awt.Point(48,26));
            startAdjuster.setSize(new java.awt.Dimension(56,28));
        }
        return startAdjuster;
    }
    /**
     * This method initializes durationAdjuster	
     * 	
     * @return javax.swing.JSpinner	
     */
    JSpinner getDurationAdjuster() {
        if (durationAdjuster == null) {
            durationAdjuster = new JSpinner();
            durationAdjuster.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
            // This spinner is wider than the start spinner (110 against 56 pixels) to fit the
            // seconds count, the days label and the time.
            durationAdjuster.setSize(new java.awt.Dimension(110,28));
            durationAdjuster.setLocation(new java.awt.Point(160,26));
        }
        return durationAdjuster;
    }
    /**
     * This method initializes scheduleCBModel	
     * 	
     * @return de.dorrora.swing.models.StringComboBoxModel	
     */
    StringComboBoxModel getScheduleCBModel() {
        if (scheduleCBModel == null) {
            // A model is created only when none has been set, so a model passed to
            // setScheduleCBModel is kept.
            scheduleCBModel = new StringComboBoxModel();
        }
        return scheduleCBModel;
    }
    /**
     * @param scheduleCBModel The scheduleCBModel to set.
     */
    public void setScheduleCBModel(StringComboBoxModel scheduleCBModel) {
        // The field is replaced and the combo box is bound to the model that getScheduleCBModel
        // returns afterwards.
        this.scheduleCBModel = scheduleCBModel;
        // When null is passed, getScheduleCBModel creates a new empty StringComboBoxModel here, so
        // the combo box is never bound to null.
        getScheduleCB().setModel(getScheduleCBModel());
    }
    

}
