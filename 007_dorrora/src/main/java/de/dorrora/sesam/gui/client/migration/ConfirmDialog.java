/*
 * Modal dialog asking how a migration task should be handled, offering four mutually exclusive
 * radio choices and an OK button. The constructor first builds the window and its absolutely
 * positioned content. It then groups the radio buttons, preselects the event-only choice and
 * places the window, either at bounds restored by Placer or centred on the screen. Closing the
 * window saves its bounds through Placer before disposing it. The public getters expose the radio
 * buttons and the OK button so the owner can read the choice and attach a listener.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.buttons.ButtonOk;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class ConfirmDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JRadioButton radioButtonChange = null;
	private JRadioButton radioButtonNewTemplate = null;
	private JRadioButton radioButtonEventOnly = null;
	private JRadioButton radioButtonCancel = null;
	private JLabel labelQuestion = null;
	private ButtonOk buttonOk = null;
	private ButtonGroup buttonGroup = null;

	/**
	 * @param migrationTaskDialog
	 */
	public ConfirmDialog(JDialog migrationTaskDialog)
	{
		super(migrationTaskDialog);
		initialize();
		// Must run after initialize. Grouping needs the buttons that the content pane created, and
		// centring reads the size set there.
		custonInit();
	}
	private void custonInit() {
		// The ButtonGroup makes the four choices exclusive, so selecting one clears the others.
		// This is why selecting event-only afterwards leaves exactly one choice set.
		getButtonGroup().add(getRadioButtonChange());
		getButtonGroup().add(getRadioButtonNewTemplate());
		getButtonGroup().add(getRadioButtonEventOnly());
		getButtonGroup().add(getRadioButtonCancel());
		getRadioButtonEventOnly().setSelected(true);
		// A false result from retrieveBounds leads to centring; otherwise the restored placement
		// is kept.
		if (!Placer.retrieveBounds(this))
		{
			centerScreen();
		}
	}
	public void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: on a 1920 by 1080 screen the 572 by 291 dialog lands at (674, 394), with
		// integer division dropping the half pixel.
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	private void doDisposeAction() {
		try {
			// Bounds are saved before dispose. An exception from saveBounds skips dispose, and any
			// exception from either call is caught without further action.
			Placer.saveBounds(this);
			dispose();
		} catch(Exception ex) {	}
	}
	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		this.setSize(572, 291);
		// Modal, so showing the dialog blocks the caller until it is hidden or disposed. This lets
		// the owner read the selected radio button right after it returns.
		this.setModal(true);
		this.setTitle(LocalStrings.getString("ConfirmDialog.Title_Migration_task_selection"));
		this.setContentPane(getJContentPane());
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowOpened(java.awt.event.WindowEvent e) {
				// Focus goes to the OK button when the window opens, so the keyboard starts on the
				// confirm button instead of on the radio buttons.
				getButtonOk().requestFocus();
			}
			@Override
			public void windowClosing(java.awt.event.WindowEvent e) {
				doDisposeAction();
			}
		 } );
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane()
	{
		if (jContentPane == null) {
			// The question label's border has an empty title, and setBorder(null) removes its
			// drawn line.
			TitledBorder titledBorder = BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_JUSTIFICATION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), SepColor.blue);
			titledBorder.setBorder(null);
			labelQuestion = new JLabel();
			labelQuestion.setBounds(new Rectangle(52, 20, 456, 22));
			labelQuestion.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			labelQuestion.setHorizontalAlignment(SwingConstants.CENTER);
			labelQuestion.setForeground(SepColor.blue);
			labelQuestion.setBorder(titledBorder);
			labelQuestion.setText(LocalStrings.getString("ConfirmDialog.Label_question"));
			jContentPane = new JPanel();
			// Null layout means every child is placed only by the setBounds call in its getter. A
			// new component needs explicit bounds to appear at all.
			jContentPane.setLayout(null);
			jContentPane.add(getRadioButtonChange(), null);
			jContentPane.add(getRadioButtonNewTemplate(), null);
			jContentPane.add(getRadioButtonEventOnly(), null);
			jContentPane.add(getRadioButtonCancel(), null);
			jContentPane.add(labelQuestion, null);
			jContentPane.add(getButtonOk(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes radioButtonChange
	 * 
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRadioButtonChange()
	{
		if (radioButtonChange == null) {
			radioButtonChange = new JRadioButton();
			// The choices share x 52 and width 456 and step down 35 pixels each: y 52, 87, 122 and
			// 157.
			radioButtonChange.setBounds(new Rectangle(52, 52, 456, 36));
			radioButtonChange.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			radioButtonChange.setText(LocalStrings.getString("ConfirmDialog.Label_change"));
		}
		return radioButtonChange;
	}

	/**
	 * This method initializes radioButtonNewTemplate
	 * 
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRadioButtonNewTemplate()
	{
		if (radioButtonNewTemplate == null) {
			radioButtonNewTemplate = new JRadioButton();
			radioButtonNewTemplate.setBounds(new Rectangle(52, 87, 456, 36));
			radioButtonNewTemplate.setText(LocalStrings.getString("ConfirmDialog.Label_new_template"));
			radioButtonNewTemplate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return radioButtonNewTemplate;
	}

	/**
	 * This method initializes radioButtonEventOnly
	 * 
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRadioButtonEventOnly()
	{
		if (radioButtonEventOnly == null) {
			radioButtonEventOnly = new JRadioButton();
			radioButtonEventOnly.setBounds(new Rectangle(52, 122, 456, 36));
			radioButtonEventOnly.setText(LocalStrings.getString("ConfirmDialog.Label_event_only"));
			// This false is overridden by custonInit, which selects this button once all four are
			// grouped.
			radioButtonEventOnly.setSelected(false);
			radioButtonEventOnly.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return radioButtonEventOnly;
	}

	/**
	 * This method initializes radioButtonCancel
	 * 
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRadioButtonCancel()
	{
		if (radioButtonCancel == null) {
			radioButtonCancel = new JRadioButton();
			radioButtonCancel.setBounds(new Rectangle(52, 157, 456, 36));
			radioButtonCancel.setText(LocalStrings.getString("ConfirmDialog.Label_cancel"));
			radioButtonCancel.setSelected(false);
			radioButtonCancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return radioButtonCancel;
	}
	/**
	 * This method initializes buttonOk	
	 * 	
	 * @return de.dorrora.swing.buttons.ButtonOk	
	 */
	public ButtonOk getButtonOk()
	{
		if (buttonOk == null) {
			buttonOk = new ButtonOk();
			// Placed at x 238, below the last choice at y 206, with width 84 and height 22.
			buttonOk.setBounds(new Rectangle(238, 206, 84, 22));
		}
		return buttonOk;
	}
	private ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}
}
