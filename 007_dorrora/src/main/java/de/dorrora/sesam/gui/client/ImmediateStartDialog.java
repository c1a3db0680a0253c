/*
 * Shows a small modal dialog that asks how an immediate start should be prioritised: keep the
 * default priority, set a custom priority with a spinner (0 to 99), or cancel. When initialize
 * installs the content pane, the getters build the components lazily. One shared SymAction
 * listener records the choice in the action field as the user clicks the radio buttons, and
 * disposes the dialog on OK or Cancel. showDialog blocks on the modal setVisible call and then
 * returns the recorded action together with the spinner value.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.buttons.ButtonCancel;
import de.dorrora.swing.buttons.ButtonOk;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class ImmediateStartDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
    private JRadioButton rbUseDefaultPrio = null;
    private JRadioButton rbOverwritePrio = null;
    private ButtonOk btnCloseDialog = null;
    private JSpinner spinnerPriority = null;
    private JLabel lblPriority = null;
    private SpinnerNumberModel spinnerModel;
    /**
     * Codes returned as the first element of showDialog's result; the action field always holds
     * one of them.
     */
    public static final int OVERWRITE_PRIO = 0;
    public static final int DEFAULT_PRIO_OPTION = 1;
    public static final int CANCEL_OPTION = 2;
    /**
     * Starts at OVERWRITE_PRIO, which matches the radio button that getRbUseOverwritePrio
     * preselects. setSelected fires no ActionEvent, so only user clicks, the Cancel button or
     * closing the window change this value.
     */
    private int action = 0;
    /**
     * One listener instance is shared by both radio buttons and both buttons, and it tells them
     * apart by the event source.
     */
    private SymAction symAction = new SymAction();
    private ButtonCancel buttonCancel = null;

    /**
     * Both constructors build the components before customInit, because customInit groups radio
     * buttons that the getters must already have created.
     */
    public ImmediateStartDialog(
            java.awt.Frame owner) {
        super(owner);
        initialize();
        customInit();
    }
    public ImmediateStartDialog(){
        initialize();
        customInit();
    }
    private void customInit(){
        // Grouping makes the two radio buttons mutually exclusive, so selecting one clears the
        // other.
        ButtonGroup bg = new ButtonGroup();
        bg.add(this.getRbUseOverwritePrio());
        bg.add(this.getRbDefaultPrio());
        this.setVisible(false);
        // The window listener centers the dialog when it first opens and turns a close through the
        // window frame into CANCEL_OPTION.
        this.addWindowListener(new SymWindow());
        ImageIcons imageIcons = ImageIcons.getInstance();
        ImageIcon immediateIcon = new ImageIcon(imageIcons.getImage("start"));
        this.setIconImage(immediateIcon.getImage());
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        this.setSize(220, 177);
        this.setResizable(false);
        // The dialog is modal, so the setVisible(true) call in showDialog blocks until the dialog
        // is disposed or hidden.
        this.setModal(true);
        this.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        this.setContentPane(getJContentPane());
        this.setTitle(LocalStrings.getString("ImmediateStartEventDialog.Title"));
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            lblPriority = new JLabel();
            lblPriority.setText(LocalStrings.getString("ImmediateStartEventDialog.Label_Spinner"));
            lblPriority.setSize(new Dimension(50, 25));
            lblPriority.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            lblPriority.setLocation(new Point(10, 65));
            jContentPane = new JPanel();
            // With no layout manager, each child is placed by the bounds its getter sets; the
            // label gets its size and location separately for the same reason.
            jContentPane.setLayout(null);
            jContentPane.add(getRbUseOverwritePrio(), null);
            jContentPane.add(getRbDefaultPrio(), null);
            jContentPane.add(getButtonOk(), null);
            jContentPane.add(getSpinnerPriority(), null);
            jContentPane.add(lblPriority, null);
            jContentPane.add(getButtonCancel(), null);
        }
        return jContentPane;
    }

    /**
     * This method initializes rbUseDefaultPrio
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getRbUseOverwritePrio() {
        // The field rbUseDefaultPrio holds the button built here. Clicking it enables the spinner
        // and selects OVERWRITE_PRIO, and it starts out selected.
        if (rbUseDefaultPrio == null) {
            rbUseDefaultPrio = new JRadioButton();
            rbUseDefaultPrio.setBounds(new Rectangle(10, 35, 181, 23));
            rbUseDefaultPrio.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            rbUseDefaultPrio.setText(LocalStrings.getString("ImmediateStartEventDialog.Custom_prio"));
            rbUseDefaultPrio.addActionListener(symAction);
            rbUseDefaultPrio.setSelected(true);
        }
        return rbUseDefaultPrio;
    }

    /**
     * This method initializes rbOverwritePrio
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getRbDefaultPrio() {
        // The field rbOverwritePrio holds the button built here. Clicking it disables the spinner
        // and selects DEFAULT_PRIO_OPTION.
        if (rbOverwritePrio == null) {
            rbOverwritePrio = new JRadioButton();
            rbOverwritePrio.setBounds(new Rectangle(10, 10, 177, 24));
            rbOverwritePrio.setText(LocalStrings.getString("ImmediateStartEventDialog.Default_prio"));
            rbOverwritePrio.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            rbOverwritePrio.addActionListener(symAction);
        }
        return rbOverwritePrio;
    }

    /**
     * This method initializes btnCloseDialog
     *
     * @return de.dorrora.swing.buttons.ButtonOk
     */
    private ButtonOk getButtonOk() {
        if (btnCloseDialog == null) {
            btnCloseDialog = new ButtonOk();
            btnCloseDialog.setBounds(new Rectangle(10, 105, 92, 25));
            // OK only disposes the dialog. The action stays as the last radio click left it, or
            // OVERWRITE_PRIO if there was no click.
            btnCloseDialog.addActionListener(symAction);
        }
        return btnCloseDialog;
    }

    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // Places the dialog in the middle of the screen using integer division, e.g. on a
        // 1920x1080 screen a 220x177 dialog goes to (850, 451).
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        this.requestFocus();
    }

    class SymWindow extends WindowAdapter {

        @Override
        public void windowOpened(WindowEvent paramWindowEvent) {
            super.windowOpened(paramWindowEvent);
            centerScreen();
        }

        @Override
        public void windowClosing(WindowEvent paramWindowEvent) {
            // Closing through the window frame counts as cancel. The dialog's default close
            // handling then hides it, which releases the blocked showDialog call.
            action = CANCEL_OPTION;
        }

    }
    /**
     * This method initializes spinnerPriority
     *
     * @return javax.swing.JSpinner
     */
    private JSpinner getSpinnerPriority() {
        if (spinnerPriority == null) {
            spinnerPriority = new JSpinner();
            spinnerPriority.setBounds(new Rectangle(65, 65, 131, 25));
            spinnerPriority.setName("Priority");
            spinnerPriority.setModel(getSpinnerModel());
            spinnerPriority.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        }
        return spinnerPriority;
    }
    private SpinnerNumberModel getSpinnerModel() {
        if (spinnerModel == null) {
            // Range 0 to 99 with step 1 and start value 0. All values are Integer, which the cast
            // in showDialog relies on.
            spinnerModel = new SpinnerNumberModel();
            spinnerModel.setMaximum(99);
            spinnerModel.setMinimum(0);
            spinnerModel.setStepSize(1);
            spinnerModel.setValue(0);
        }
        return spinnerModel;
    }
    /**
     * Shows the modal dialog.
     *
     * @return the selected action and the chosen priority
     */
    public int[] showDialog() {
        // Blocks while the modal dialog is shown. The spinner value is returned for every action,
        // so callers use it only with OVERWRITE_PRIO. Closing the window without a button sets
        // action to CANCEL_OPTION.
        this.setVisible(true);
        int val = (Integer)getSpinnerPriority().getValue();
        return new int[] {this.action, val};
    }
    class SymAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Radio clicks only record the choice and toggle the spinner; they do not close the
            // dialog.
            if (e.getSource() == getRbUseOverwritePrio()) {
                getSpinnerPriority().setEnabled(true);
                action = OVERWRITE_PRIO;
            } else if (e.getSource() == getRbDefaultPrio()) {
                getSpinnerPriority().setEnabled(false);
                action = DEFAULT_PRIO_OPTION;
            } else if (e.getSource() == getButtonCancel()) {
                action = CANCEL_OPTION;
                // Disposing ends the modal wait, so showDialog resumes and reads the action.
                dispose();
            }
            else if(e.getSource() == getButtonOk()) {
                dispose();
            }
        }

    }
    /**
     * This method initializes buttonCancel
     *
     * @return de.dorrora.swing.buttons.ButtonCancel
     */
    private ButtonCancel getButtonCancel() {
        if (buttonCancel == null) {
            buttonCancel = new ButtonCancel();
            buttonCancel.setBounds(new Rectangle(104, 105, 92, 25));
            buttonCancel.addActionListener(symAction);
        }
        return buttonCancel;
    }

}
