/*
 * A modal dialog that offers four mutually exclusive radio choices under a question label and
 * remembers its window bounds when closed. The constructor first runs initialize, which sizes the
 * dialog, makes it modal and builds the null-layout content through the lazy getters, then
 * custonInit, which groups the radio buttons, preselects the event-only choice and places the
 * dialog. Callers read the chosen option through the public radio button getters and attach their
 * own handling to the OK button from getButtonOk; closing the window runs doDisposeAction.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.swing.buttons.ButtonOk;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Dialog asking how a migration task change should be applied.
 */
public class ConfirmDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JRadioButton radioButtonChange = null;
	private JRadioButton radioButtonNewTemplate = null;
	private JRadioButton radioButtonEventOnly = null;
	private JRadioButton radioButtonCancel = null;
	private JLabel labelQuestion = null;
	private ButtonOk buttonOk = null;
	private ButtonGroup buttonGroup = null;
		
	public ConfirmDialog(JDialog migrationTaskDialog) {
		super(migrationTaskDialog);
				
		// initialize must run first: custonInit adds the already built radio buttons to the group,
		// and centerScreen uses the size set there.
		initialize();
		custonInit();
	} // ConfirmDialog

	
	/**
	 * Custom init. Groups the radio buttons and restores the saved bounds,
	 * or positions the dialog in the center of the screen.
	 */
	private void custonInit(){
		// BUTTON GROUP
		// Group all radio buttons for mutual exclusion
		getButtonGroup().add(getRadioButtonChange());
		getButtonGroup().add(getRadioButtonNewTemplate());
		getButtonGroup().add(getRadioButtonEventOnly());
		getButtonGroup().add(getRadioButtonCancel());
		// With all four in one ButtonGroup, selecting event-only here makes it the default choice,
		// and selecting another button later clears it.
		getRadioButtonEventOnly().setSelected(true);
		
	    // retrieveBounds returns whether it applied stored bounds; only when it returns false is
	    // the dialog centered, so a saved position wins over centering.
	    if (!Placer.retrieveBounds(this))
  	      centerScreen();
	} // custonInit

	/**
	 * Place the dialog in the center of the screen.
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: on a 1920 by 1080 screen the 572 by 291 dialog goes to x = (1920 - 572) / 2 =
		// 674 and y = (1080 - 291) / 2 = 394. Integer division rounds down, and a dialog larger
		// than the screen gets a negative offset.
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	} // centerScreen
	
	/**
	 * Saves the bounds and disposes the dialog.
	 */
	private void doDisposeAction() {
		try {
			// Bounds are saved before dispose so a later dialog can restore them; any exception is
			// caught and ignored, and if saveBounds throws, dispose is not reached.
			Placer.saveBounds(this);
			dispose();
		} // try
		catch (Exception ex) {  }
	} // doDisposeAction


	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        this.setSize(572, 291);
        // Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
        // hidden or disposed, after which the radio buttons can still be queried.
        this.setModal(true);
        this.setTitle(LocalStrings.getString("ConfirmDialog.Title_Migration_task_selection"));
        this.setContentPane(getJContentPane());
        this.addWindowListener(new WindowAdapter() { 
          @Override
          public void windowOpened(WindowEvent e) {
            // Focusing OK on open means keyboard input starts on the OK button rather than on a
            // radio button.
            getButtonOk().requestFocus();
          }
          @Override
          public void windowClosing(WindowEvent e) {
            doDisposeAction();
          }
        });
	} // initialize

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			TitledBorder titledBorder = BorderFactory.createTitledBorder(null, "", 
                            TitledBorder.DEFAULT_JUSTIFICATION, 
                            TitledBorder.DEFAULT_POSITION, 
                            new Font("Tahoma", Font.PLAIN, 11), 
                            Color.blue);
			titledBorder.setBorder(null);
			labelQuestion = new JLabel();
			labelQuestion.setBounds(new Rectangle(52, 20, 456, 22));
			labelQuestion.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelQuestion.setHorizontalAlignment(SwingConstants.CENTER);
			labelQuestion.setForeground(Color.blue);
			labelQuestion.setBorder(titledBorder);
			labelQuestion.setText(LocalStrings.getString("ConfirmDialog.Label_question"));
			jContentPane = new JPanel();
			// With no layout manager each child is placed by the bounds set in its getter, so
			// moving or resizing a control means editing those rectangles.
			jContentPane.setLayout(null);
			jContentPane.add(getRadioButtonChange(), null);
			jContentPane.add(getRadioButtonNewTemplate(), null);
			jContentPane.add(getRadioButtonEventOnly(), null);
			jContentPane.add(getRadioButtonCancel(), null);
			jContentPane.add(labelQuestion, null);
			jContentPane.add(getButtonOk(), null);
		} // if
		return jContentPane;
	} // getJContentPane

	/**
	 * This method initializes radioButtonChange	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	public JRadioButton getRadioButtonChange() {
		if (radioButtonChange == null) {
			radioButtonChange = new JRadioButton();
			// The four radio buttons share x = 52 and width 456 and are stacked 35 pixels apart,
			// starting at y = 52.
			radioButtonChange.setBounds(new Rectangle(52, 52, 456, 36));
		    radioButtonChange.setFont(new Font("Tahoma", Font.PLAIN, 11));
			radioButtonChange.setText(LocalStrings.getString("ConfirmDialog.Label_change"));
		} // if
		return radioButtonChange;
	} // getRadioButtonChange

	/**
	 * This method initializes radioButtonNewTemplate	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	public JRadioButton getRadioButtonNewTemplate() {
		if (radioButtonNewTemplate == null) {
			radioButtonNewTemplate = new JRadioButton();
			radioButtonNewTemplate.setBounds(new Rectangle(52, 87, 456, 36));
			radioButtonNewTemplate.setText(LocalStrings.getString("ConfirmDialog.Label_new_template"));
			radioButtonNewTemplate.setFont(new Font("Tahoma", Font.PLAIN, 11));
		} // if
		return radioButtonNewTemplate;
	} // getRadioButtonNewTemplate

	/**
	 * This method initializes radioButtonEventOnly	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	public JRadioButton getRadioButtonEventOnly() {
		if (radioButtonEventOnly == null) {
			radioButtonEventOnly = new JRadioButton();
			radioButtonEventOnly.setBounds(new Rectangle(52, 122, 456, 36));
			radioButtonEventOnly.setText(LocalStrings.getString("ConfirmDialog.Label_event_only"));
			radioButtonEventOnly.setSelected(false);
			radioButtonEventOnly.setFont(new Font("Tahoma", Font.PLAIN, 11));
		} // if
		return radioButtonEventOnly;
	} // getRadioButtonEventOnly

	/**
	 * This method initializes radioButtonCancel	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	public JRadioButton getRadioButtonCancel() {
		if (radioButtonCancel == null) {
			radioButtonCancel = new JRadioButton();
			radioButtonCancel.setBounds(new Rectangle(52, 157, 456, 36));
			radioButtonCancel.setText(LocalStrings.getString("ConfirmDialog.Label_cancel"));
			radioButtonCancel.setSelected(false);
			radioButtonCancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		} // if
		return radioButtonCancel;
	} // getRadioButtonCancel

	/**
	 * This method initializes buttonOk	
	 * 	
	 * @return de.dorrora.swing.buttons.ButtonOk	
	 */
	public ButtonOk getButtonOk() {
		if (buttonOk == null) {
			buttonOk = new ButtonOk();
			buttonOk.setBounds(new Rectangle(238, 206, 84, 22));
		} // if
		return buttonOk;
	} // getButtonOk

	/**
	 * This method initializes buttonGroup	
	 * 	
	 * @return javax.swing.ButtonGroup	
	 */
	private ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		} // if
		return buttonGroup;
	} // getButtonGroup

} // ConfirmDialog
