/*
 * Builds a fixed-size Swing panel with five mutually exclusive radio buttons. Two of the buttons
 * are paired with date pickers and two with day-count spinners. The constructor first runs
 * initialize, which creates the two day labels and then brings every control into existence
 * through lazy getters while it lays out panelCenter. It then runs customInit, which joins the
 * buttons into one group and gives both spinners a 0 to 99 range. Changing a picker's date or a
 * spinner's value selects the button it belongs to, and the group deselects the previous choice.
 * The radio button listeners only forward to empty protected methods, which a subclass can
 * override.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jdesktop.swingx.JXDatePicker;

/**
 * <p>Title: PanelEolVE</p>
 * 
 */
public class PanelEolVE extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Single group that makes the five radio buttons exclusive; getButtonGroup creates it on first
     * use.
     */
    private ButtonGroup buttonGroup = null;
    private JRadioButton rbEOLFilterOff = null;
    private JRadioButton rbProbablyFreeAt = null;
    private JRadioButton rbLockedUntil = null;
    private JRadioButton rbProbablyFreeIn = null;
    private JRadioButton rbFreeSince = null;
    /**
     * Date inputs, each drawn indented beneath its radio button; a date change selects that
     * button.
     */
    private JXDatePicker pickerProbablyFreeAt = null;
    private JXDatePicker pickerLockedUntil = null;
    /**
     * Day-count spinners; customInit installs their 0 to 99 models, not their getters.
     */
    private JSpinner spinnerProbablyFreeIn = null;
    private JSpinner spinnerFreeSince = null;
    private JLabel labelFreeInDaysFreeIn = null;
    private JLabel labelDaysFreeSince = null;
    /**
     * Null-layout container; each child's place comes only from the bounds set in its getter.
     */
    private JPanel panelCenter = null;
    private JPanel panelFreeIn = null;
    private JPanel panelFreeSince = null;
    /**
     * This is the default constructor
     */
    public PanelEolVE() {
	super();
	initialize();
	// customInit runs after initialize, so its getter calls return the controls already built
	// there rather than creating new ones.
	customInit();
    }

    /**
     * Initialize the components
     */
    private void customInit() {
	// Grouping makes selection exclusive: when any button is selected, by a click or by
	// setSelected from a picker or spinner handler, the other four are deselected. rbEOLFilterOff
	// starts selected, so it is the initial choice.
	getButtonGroup().add(getRbEOLFilterOff());
	getButtonGroup().add(getRbProbablyFreeAt());
	getButtonGroup().add(getRbLockedUntil());
	getButtonGroup().add(getRbProbablyFreeIn());
	getButtonGroup().add(getRbFreeSince());
	// Range 0 to 99 in steps of 1, starting at 0; stepping up from 99 leaves the value at 99,
	// because the model has no next value above its maximum.
	SpinnerNumberModel modelFreeIn = new SpinnerNumberModel(0, 0, 99, 1);
	getSpinnerProbablyFreeIn().setModel(modelFreeIn);
	SpinnerNumberModel modelFreeSince = new SpinnerNumberModel(0, 0, 99, 1);
	getSpinnerFreeSince().setModel(modelFreeSince);
    }

    /**
     * This method initializes this
     */
    private void initialize() {
	// Both day labels must exist before getPanelCenter runs below, because getPanelFreeIn and
	// getPanelFreeSince add them to their panels without creating them.
	labelDaysFreeSince = new JLabel();
	labelDaysFreeSince.setFont(new Font("Tahoma", Font.PLAIN, 11));
	labelDaysFreeSince.setText(LocalStrings.getString("FilterRelPanel.Days")); //$NON-NLS-1$
	labelFreeInDaysFreeIn = new JLabel();
	labelFreeInDaysFreeIn.setFont(new Font("Tahoma", Font.PLAIN, 11));
	labelFreeInDaysFreeIn.setText(LocalStrings.getString("FilterRelPanel.Days")); //$NON-NLS-1$
    	// Initial and preferred size are both 150 by 230, which covers the lowest control,
    	// panelFreeIn, ending at y 224 (200 + 24).
    	this.setSize(150, 230);
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new java.awt.Dimension(150,230));
        // Adding panelCenter sets off the chain of lazy getters, creating every control with its
        // listener.
        this.add(getPanelCenter(), java.awt.BorderLayout.CENTER);
    }
    /**
     * This method initializes buttonGroup	
     * 	
     * @return javax.swing.ButtonGroup	
     */
    private ButtonGroup getButtonGroup() {
        if (buttonGroup == null) {
            buttonGroup = new ButtonGroup();
            	buttonGroup.add(getRbEOLFilterOff());
        }
        return buttonGroup;
    }
    /**
     * This method initializes rbEOLFilterOff	
     * 	
     * @return javax.swing.JRadioButton	
     */
    JRadioButton getRbEOLFilterOff() {
        // Built only on the first call; later calls return the same instance, so the listener is
        // registered once.
        if (rbEOLFilterOff == null) {
            rbEOLFilterOff = new JRadioButton();
            rbEOLFilterOff.setText(LocalStrings.getString("FilterEOLPanel.EOL_Filter_off")); //$NON-NLS-1$
            rbEOLFilterOff.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            // Absolute position under panelCenter's null layout: buttons sit at x 4, and each
            // paired input is indented to x 31 beneath its button.
            rbEOLFilterOff.setBounds(new java.awt.Rectangle(4,6,91,22));
            // Selected before joining the group, making filter off the starting choice.
            rbEOLFilterOff.setSelected(true);
            // An action listener fires on user activation or doClick, not on setSelected, so this
            // hook does not run when a picker or spinner hands the selection to another button;
            // the other four buttons use item listeners instead.
            rbEOLFilterOff.addActionListener(new java.awt.event.ActionListener() {
            	public void actionPerformed(java.awt.event.ActionEvent e) {    
            		rbEOLFilterOffActionPerformed(e);
            	}
            });
        }
        return rbEOLFilterOff;
    }
    /**
     * Called when rbEOLFilterOff is clicked; does nothing by default.
     * 
     * @param e
     */
    protected void rbEOLFilterOffActionPerformed(java.awt.event.ActionEvent e) {
    }
    /**
     * This method initializes rbProbablyFreeAt	
     * 	
     * @return javax.swing.JRadioButton	
     */
    JRadioButton getRbProbablyFreeAt() {
        if (rbProbablyFreeAt == null) {
            rbProbablyFreeAt = new JRadioButton();
            rbProbablyFreeAt.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            // A preferred size is consulted only by a layout manager; inside panelCenter the
            // bounds below decide the drawn size, 129 by 22.
            rbProbablyFreeAt.setPreferredSize(new java.awt.Dimension(165,22));
            rbProbablyFreeAt.setBounds(new java.awt.Rectangle(4,80,129,22));
            rbProbablyFreeAt.setText(LocalStrings.getString("FilterEOLPanel.Free_from")); //$NON-NLS-1$
            // Item events fire on both selection and deselection, including setSelected from
            // pickerProbablyFreeAtPropertyChange and the group deselecting this button, so an
            // override must test e.getStateChange() if it cares about only one direction.
            rbProbablyFreeAt.addItemListener(new java.awt.event.ItemListener() {
            	public void itemStateChanged(java.awt.event.ItemEvent e) {    
            		rbProbablyFreeAtItemStateChanged(e);
            	}
            });
        }
        return rbProbablyFreeAt;
    }
    /**
     * Called when the state of rbProbablyFreeAt changes; does nothing by default.
     * 
     * @param e
     */
    protected void rbProbablyFreeAtItemStateChanged(java.awt.event.ItemEvent e) {
    }
    /**
     * This method initializes rbLockedUntil	
     * 	
     * @return javax.swing.JRadioButton	
     */
    JRadioButton getRbLockedUntil() {
        if (rbLockedUntil == null) {
            rbLockedUntil = new JRadioButton();
            rbLockedUntil.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            rbLockedUntil.setMinimumSize(new java.awt.Dimension(165,22));
            rbLockedUntil.setPreferredSize(new java.awt.Dimension(165,22));
            rbLockedUntil.setBounds(new java.awt.Rectangle(4,128,129,22));
            rbLockedUntil.setText(LocalStrings.getString("FilterEOLPanel.Locked_until")); //$NON-NLS-1$
            // Like the other item-driven buttons, this hook also runs when pickerLockedUntil
            // selects the button and when the group deselects it.
            rbLockedUntil.addItemListener(new java.awt.event.ItemListener() {
            	public void itemStateChanged(java.awt.event.ItemEvent e) {    
            		rbLockedUntilItemStateChanged(e);
            	}
            });
        }
        return rbLockedUntil;
    }
    /**
     * Called when the state of rbLockedUntil changes; does nothing by default.
     * 
     * @param e
     */
    protected void rbLockedUntilItemStateChanged(java.awt.event.ItemEvent e) {
    }
    /**
     * This method initializes rbProbablyFreeIn	
     * 	
     * @return javax.swing.JRadioButton	
     */
    JRadioButton getRbProbablyFreeIn() {
        if (rbProbablyFreeIn == null) {
            rbProbablyFreeIn = new JRadioButton();
            rbProbablyFreeIn.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            rbProbablyFreeIn.setMinimumSize(new java.awt.Dimension(165,22));
            rbProbablyFreeIn.setPreferredSize(new java.awt.Dimension(165,22));
            rbProbablyFreeIn.setSize(new java.awt.Dimension(129,22));
            // Same effect as setBounds(4,176,129,22); this button sits above panelFreeIn at y 200.
            rbProbablyFreeIn.setLocation(new java.awt.Point(4,176));
            rbProbablyFreeIn.setText(LocalStrings.getString("FilterRelPanel.Will_be_free_in")); //$NON-NLS-1$
            rbProbablyFreeIn.addItemListener(new java.awt.event.ItemListener() {
            	public void itemStateChanged(java.awt.event.ItemEvent e) {    
            		rbProbablyFreeInItemStateChanged(e);
            	}
            });
        }
        return rbProbablyFreeIn;
    }
    /**
     * Called when the state of rbProbablyFreeIn changes; does nothing by default.
     * 
     * @param e
     */
    protected void rbProbablyFreeInItemStateChanged(java.awt.event.ItemEvent e) {
    }
    /**
     * This method initializes rbFreeSince	
     * 	
     * @return javax.swing.JRadioButton	
     */
    JRadioButton getRbFreeSince() {
        if (rbFreeSince == null) {
            rbFreeSince = new JRadioButton();
            rbFreeSince.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            rbFreeSince.setMinimumSize(new java.awt.Dimension(165,22));
            rbFreeSince.setPreferredSize(new java.awt.Dimension(165,22));
            rbFreeSince.setSize(new java.awt.Dimension(129,22));
            // Second from the top at y 30, directly under rbEOLFilterOff, with its spinner panel
            // at y 54 beneath it.
            rbFreeSince.setLocation(new java.awt.Point(4,30));
            rbFreeSince.setText(LocalStrings.getString("FilterRelPanel.Free_until")); //$NON-NLS-1$
            rbFreeSince.addItemListener(new java.awt.event.ItemListener() {
            	public void itemStateChanged(java.awt.event.ItemEvent e) {    
            		rbFreeSinceItemStateChanged(e);
            	}
            });
        }
        return rbFreeSince;
    }
    /**
     * Called when the state of rbFreeSince changes; does nothing by default.
     * 
     * @param e
     */
    protected void rbFreeSinceItemStateChanged(java.awt.event.ItemEvent e) {
    }
    /**
     * This method initializes pickerProbablyFreeAt	
     * 	
     * @return org.jdesktop.swingx.JXDatePicker	
     */
    JXDatePicker getPickerProbablyFreeAt() {
        if (pickerProbablyFreeAt == null) {
            pickerProbablyFreeAt = new JXDatePicker();
            pickerProbablyFreeAt.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            pickerProbablyFreeAt.setBounds(new java.awt.Rectangle(31,104,102,22));
            // Registering for the date property alone skips the picker's other property events;
            // any change of date, whether picked or set in code, selects rbProbablyFreeAt.
            pickerProbablyFreeAt.addPropertyChangeListener("date", new java.beans.PropertyChangeListener() {
            	public void propertyChange(java.beans.PropertyChangeEvent e) {    
            		pickerProbablyFreeAtPropertyChange(e);
            	}
            });
        }
        return pickerProbablyFreeAt;
    }
    /**
     * Selects rbProbablyFreeAt when the date of its picker changes.
     * 
     * @param e
     */
    protected void pickerProbablyFreeAtPropertyChange(java.beans.PropertyChangeEvent e) {
	// Selecting through the group deselects the previous choice and fires this button's item
	// listener, so rbProbablyFreeAtItemStateChanged also runs after a date change.
	getRbProbablyFreeAt().setSelected(true);
    }
    /**
     * This method initializes pickerLockedUntil	
     * 	
     * @return org.jdesktop.swingx.JXDatePicker	
     */
    JXDatePicker getPickerLockedUntil() {
        if (pickerLockedUntil == null) {
            pickerLockedUntil = new JXDatePicker();
            pickerLockedUntil.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            pickerLockedUntil.setBounds(new java.awt.Rectangle(31,152,102,22));
            // Registered for every property, so the name test is what limits the handler to date
            // changes, giving the same effect as the named registration on pickerProbablyFreeAt.
            pickerLockedUntil.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            	public void propertyChange(java.beans.PropertyChangeEvent e) {  
            		if (e.getPropertyName().equals("date")) {
            			pickerLockedUntilPropertyChange(e);
            		}
            	}
            });
        }
        return pickerLockedUntil;
    }
    /**
     * Selects rbLockedUntil when the date of its picker changes.
     * 
     * @param e
     */
    protected void pickerLockedUntilPropertyChange(java.beans.PropertyChangeEvent e) {
	getRbLockedUntil().setSelected(true);
    }
    /**
     * This method initializes spinnerProbablyFreeIn	
     * 	
     * @return javax.swing.JSpinner	
     */
    JSpinner getSpinnerProbablyFreeIn() {
        if (spinnerProbablyFreeIn == null) {
            spinnerProbablyFreeIn = new JSpinner();
            spinnerProbablyFreeIn.setPreferredSize(new java.awt.Dimension(60,22));
            spinnerProbablyFreeIn.setMinimumSize(new java.awt.Dimension(60,24));
            spinnerProbablyFreeIn.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            // Fires on each value change, such as an arrow click or setValue. For example, raising
            // the value from 0 to 3 selects rbProbablyFreeIn, and the group deselects
            // rbEOLFilterOff if that was chosen.
            spinnerProbablyFreeIn.addChangeListener(new javax.swing.event.ChangeListener() {
            	public void stateChanged(javax.swing.event.ChangeEvent e) {    
            		spinnerProbablyFreeInStateChanged(e);
            	}
            });
        }
        return spinnerProbablyFreeIn;
    }
    /**
     * Selects rbProbablyFreeIn when the spinner value changes.
     * 
     * @param e
     */
    protected void spinnerProbablyFreeInStateChanged(javax.swing.event.ChangeEvent e) {
	getRbProbablyFreeIn().setSelected(true);
    }
    /**
     * This method initializes spinnerFreeSince	
     * 	
     * @return javax.swing.JSpinner	
     */
    JSpinner getSpinnerFreeSince() {
        if (spinnerFreeSince == null) {
            spinnerFreeSince = new JSpinner();
            spinnerFreeSince.setPreferredSize(new java.awt.Dimension(60,24));
            spinnerFreeSince.setMinimumSize(new java.awt.Dimension(60,24));
            spinnerFreeSince.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            // Any value change selects rbFreeSince through spinnerFreeSinceStateChanged; if the
            // value stays the same, there is no event.
            spinnerFreeSince.addChangeListener(new javax.swing.event.ChangeListener() {
            	public void stateChanged(javax.swing.event.ChangeEvent e) {    
            		spinnerFreeSinceStateChanged(e);
            	}
            });
        }
        return spinnerFreeSince;
    }
    /**
     * Selects rbFreeSince when the spinner value changes.
     * 
     * @param e
     */
    protected void spinnerFreeSinceStateChanged(javax.swing.event.ChangeEvent e) {
	getRbFreeSince().setSelected(true);
    }
    /**
     * This method initializes panelCenter	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getPanelCenter() {
        if (panelCenter == null) {
            panelCenter = new JPanel();
            // With a null layout, nothing is rearranged when the panel is resized, and children
            // appear only at the bounds their getters set.
            panelCenter.setLayout(null);
            // These calls are what first create the children; placement comes from their bounds,
            // not from the order in which they are added.
            panelCenter.add(getRbEOLFilterOff(), null);
            panelCenter.add(getRbProbablyFreeIn(), null);
            panelCenter.add(getRbLockedUntil(), null);
            panelCenter.add(getRbProbablyFreeAt(), null);
            panelCenter.add(getRbFreeSince(), null);
            panelCenter.add(getPickerProbablyFreeAt(), null);
            panelCenter.add(getPickerLockedUntil(), null);
            panelCenter.add(getPanelFreeIn(), null);
            panelCenter.add(getPanelFreeSince(), null);
        }
        return panelCenter;
    }
    /**
     * This method initializes panelFreeIn	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getPanelFreeIn() {
        if (panelFreeIn == null) {
            panelFreeIn = new JPanel();
            // The nested getPanelFreeIn() call returns the panel just assigned, because the field
            // is no longer null, so BoxLayout is bound to this same panel and lays the spinner and
            // label side by side.
            panelFreeIn.setLayout(new BoxLayout(getPanelFreeIn(), BoxLayout.X_AXIS));
            // Location 31,200 and size 102 by 24 put the spinner and its label beneath
            // rbProbablyFreeIn at y 176.
            panelFreeIn.setLocation(new java.awt.Point(31,200));
            panelFreeIn.setSize(new java.awt.Dimension(102,24));
            panelFreeIn.add(getSpinnerProbablyFreeIn(), null);
            panelFreeIn.add(labelFreeInDaysFreeIn, null);
        }
        return panelFreeIn;
    }
    /**
     * This method initializes panelFreeSince	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getPanelFreeSince() {
        if (panelFreeSince == null) {
            panelFreeSince = new JPanel();
            // As in getPanelFreeIn, the nested call returns the panel just assigned, so the
            // BoxLayout belongs to it.
            panelFreeSince.setLayout(new BoxLayout(getPanelFreeSince(), BoxLayout.X_AXIS));
            // At y 54, beneath rbFreeSince at y 30, indented to line up with the other paired
            // inputs.
            panelFreeSince.setBounds(new java.awt.Rectangle(31,54,102,24));
            panelFreeSince.add(getSpinnerFreeSince(), null);
            panelFreeSince.add(labelDaysFreeSince, null);
        }
        return panelFreeSince;
    }

}
