/*
 * Modal dialog that asks how an event should be started at once: with the default priority or with
 * a custom priority between 0 and 99. Both constructors build the content pane through lazy
 * getters that create each control once and attach one shared action listener. customInit then
 * groups the radio buttons and hooks the window events. showDialog blocks in setVisible until a
 * listener records the chosen action and disposes the dialog, then returns that action together
 * with the spinner value.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.buttons.ButtonCancel;
import de.dorrora.swing.buttons.ButtonOk;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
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

/**
 * <p>Titel: ImmediateStartDialog</p>
 * <p>Beschreibung: Display the possible Options for
 * 				 starting an Event immediately.
 * 				 Options are to initiate with default priority
 *               or use the priority, set in the selected event  
 */
public class ImmediateStartDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Built lazily by getJContentPane and installed by initialize.
     */
    private JPanel jContentPane = null;


    
    /**
     * Use custom Priority
     */
    private JRadioButton rbUseDefaultPrio = null;

    /**
     * use the default Priority for the operations
     */
    private JRadioButton rbOverwritePrio = null;

    /**
     * The OK-Button used to confirm the dialog
     */
    private ButtonOk btnCloseDialog = null;

    /**
     * OK reads this spinner's enabled state, not the radio selection, to choose the returned
     * action; getSpinnerModel sets its range.
     */
    private JSpinner spinnerPriority = null;

    private JLabel lblPriority = null;

    private SpinnerNumberModel spinnerModel;
    /**
     * return Value, when User selects the overwrite priority Options
     */
    public static final int OVERWRITE_PRIO = 0;
    /**
     * return Value, when User selects default Priority Options
     */
    public static final int DEFAULT_PRIO_OPTION = 1;
    /**
     * return Value, when User press Cancel
     */
    public static final int CANCEL_OPTION = 2;
    /**
     * the action selected by the user
     */
    private int action = CANCEL_OPTION;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * getters called from initialize register it on each button.
     */
    private final SymAction symAction = new SymAction();

    private ButtonCancel buttonCancel = null;

    /**
     * Creates the dialog with the given owner
     */
    public ImmediateStartDialog(java.awt.Frame owner) {
        // initialize must run before customInit, because customInit groups the radio buttons that
        // the content pane created through the same lazy getters.
        super(owner);
        initialize();
        customInit();
    }


    /**
     * This is the default constructor
     */
    public ImmediateStartDialog() {
        super();
        initialize();
        customInit();
    }

    private void customInit() {
        // The group makes the two radio buttons mutually exclusive; the custom-priority one starts
        // selected from its getter.
        ButtonGroup bg = new ButtonGroup();
        bg.add(getRbUseOverwritePrio());
        bg.add(getRbDefaultPrio());
        this.setVisible(false);
        this.addWindowListener(new SymWindow());
        ImageIcon  immediateIcon = SesamIconsFactory.getImageIcon("/images/start.gif");
        this.setIconImage(immediateIcon.getImage());
    }

    /**
     * Fixed size 220x177 and not resizable; being modal is what lets showDialog read the result
     * right after setVisible returns.
     */
    private void initialize() {
        this.setSize(220, 177);
        this.setResizable(false);
        this.setModal(true);
        this.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
        	lblPriority.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        	lblPriority.setLocation(new Point(10, 65));
            jContentPane = new JPanel();
            // With a null layout each child carries its own bounds from its getter, so the label
            // at (10,65) sits left of the spinner at (65,65).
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
        // This field holds the button carrying the custom-priority text. It starts selected, and
        // clicking it enables the spinner.
        if (rbUseDefaultPrio == null) {
            rbUseDefaultPrio = new JRadioButton();
            rbUseDefaultPrio.setBounds(new Rectangle(10, 35, 181, 23));
            rbUseDefaultPrio.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
        // This field holds the button carrying the default-priority text; clicking it disables the
        // spinner.
        if (rbOverwritePrio == null) {
            rbOverwritePrio = new JRadioButton();
            rbOverwritePrio.setBounds(new Rectangle(10, 10, 177, 24));
            rbOverwritePrio.setText(LocalStrings.getString("ImmediateStartEventDialog.Default_prio")); 
            rbOverwritePrio.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            rbOverwritePrio.addActionListener(symAction);
            
        }
        return rbOverwritePrio;
    }

    /**
     * This method initializes the OK button
     * 	
     * @return de.dorrora.swing.buttons.ButtonOk
     */
    private ButtonOk getButtonOk() {
        if (btnCloseDialog == null) {
            btnCloseDialog = new ButtonOk();
            btnCloseDialog.setBounds(new Rectangle(10, 105, 92, 25));
            btnCloseDialog.addActionListener(symAction);
        }
        return btnCloseDialog;
    }

    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // Integer division centers the dialog. Example: a 1920x1080 screen and a 220x177 dialog
        // give (850, 451).
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        this.requestFocus();
    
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
            spinnerPriority.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return spinnerPriority;
    }

    private SpinnerNumberModel getSpinnerModel() {
        // Integer range 0 to 99 in steps of 1, starting at 0, so the spinner's value is always an
        // Integer, which the cast in showDialog relies on.
        if (spinnerModel== null) {
            spinnerModel = new SpinnerNumberModel();
            spinnerModel.setMaximum(Integer.valueOf(99));
            spinnerModel.setMinimum(Integer.valueOf(0));
            spinnerModel.setStepSize(Integer.valueOf(1));
            spinnerModel.setValue(Integer.valueOf(0));
        }
        return spinnerModel;
    }
    /**
     * Display the dialog
     * @return an int array : array[0] - user-selected action, array[1] -  priority
     */
    public int[] showDialog() {
        // Blocks until a listener disposes the modal dialog. Element 1 carries the spinner value
        // whatever the action, including cancel and default.
        this.setVisible(true);
        int val = ((Integer)getSpinnerPriority().getValue()).intValue();
        return new int[]{action,val};
    }
    /**
     * SymWindow - deals with window-events
     */
    class SymWindow extends WindowAdapter {
        /* (non-Javadoc)
         * @see java.awt.event.WindowAdapter#windowOpened(java.awt.event.WindowEvent)
         */
        @Override
        public void windowOpened(WindowEvent e) {
            super.windowOpened(e);
            // Runs on each opening, so the dialog is always centered when shown.
            centerScreen();
        }
        @Override
        public void windowClosing(WindowEvent e) {
            super.windowClosing(e);
            // Closing through the window frame counts the same as pressing Cancel.
            action = ImmediateStartDialog.CANCEL_OPTION;
            ImmediateStartDialog.this.dispose();
            
        }
    }

    class SymAction implements java.awt.event.ActionListener {

        public void actionPerformed(ActionEvent e) {
            // The two radio buttons only toggle the spinner; only Cancel and OK set the action and
            // close the dialog.
            if (e.getSource() == getRbUseOverwritePrio()) {
                getSpinnerPriority().setEnabled(true);
            } else if (e.getSource() == getRbDefaultPrio()) {
                getSpinnerPriority().setEnabled(false);
            } else if (e.getSource() == getButtonCancel()) {
                action = ImmediateStartDialog.CANCEL_OPTION;
                ImmediateStartDialog.this.dispose();
            } else
            if (e.getSource() == getButtonOk()) {
                // The spinner's enabled state tracks the last radio button clicked. Because the
                // custom button starts selected and the spinner starts enabled, pressing OK at
                // once returns OVERWRITE_PRIO.
                if (getSpinnerPriority().isEnabled())
                    action = ImmediateStartDialog.OVERWRITE_PRIO;
                else 
                    action = ImmediateStartDialog.DEFAULT_PRIO_OPTION;
                ImmediateStartDialog.this.dispose();
            }
        }
    }
    /**
     * This method initializes buttonCancel	
     * 	
     * @return de.dorrora.swing.buttons.ButtonCancel	
     */
    private ButtonCancel getButtonCancel() {
        // Placed at (104,105), beside the OK button at (10,105); it returns CANCEL_OPTION just as
        // closing the window does.
        if (buttonCancel == null) {
        	buttonCancel = new ButtonCancel();
        	buttonCancel.setBounds(new Rectangle(104, 105, 92, 25));
        	buttonCancel.addActionListener(symAction);
        }
        return buttonCancel;
    }

}
