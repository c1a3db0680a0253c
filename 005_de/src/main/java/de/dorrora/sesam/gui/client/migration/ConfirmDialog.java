package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.buttons.ButtonOk;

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
 * The Class ConfirmDialog.
 */

public class ConfirmDialog extends JDialog {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The j content pane. */
	private JPanel jContentPane = null;

	/** The radio button change. */
	private JRadioButton radioButtonChange = null;

	/** The radio button new template. */
	private JRadioButton radioButtonNewTemplate = null;

	/** The radio button event only. */
	private JRadioButton radioButtonEventOnly = null;

	/** The radio buttonCancel. */
	private JRadioButton radioButtonCancel = null;

	/** The label question. */
	private JLabel labelQuestion = null;

	/** The ButtonOk. */
	private ButtonOk buttonOk = null;

	/** The button group. */
	private ButtonGroup buttonGroup = null;

	/**
	 * Instantiates a new confirm dialog.
	 * 
	 * @param migrationTaskDialog2
	 *            the migration task dialog2
	 */
	public ConfirmDialog(JDialog migrationTaskDialog2) {
		// A modal dialog offering four mutually exclusive choices. The getters are public so the
		// chosen radio button can be read.
		super(migrationTaskDialog2);
		initialize();
		// This must run after initialize. centerScreen uses the 572 by 291 size that initialize
		// sets.
		custonInit();
	}

	/**
	 * Custon init.
	 */
	private void custonInit() {
		getButtonGroup().add(getRadioButtonChange());
		getButtonGroup().add(getRadioButtonNewTemplate());
		getButtonGroup().add(getRadioButtonEventOnly());
		getButtonGroup().add(getRadioButtonCancel());
		// Grouping makes the buttons exclusive, so this selection clears the others. It overrides
		// the setSelected(false) calls in the getters, which leaves event only as the default
		// choice.
		getRadioButtonEventOnly().setSelected(true);

		// Bounds saved by an earlier close are reused. Without saved bounds the dialog is centred.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
	}

	/**
	 * Zentriert den Dialog
	 * 
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Integer division rounds down. For a 1920 by 1080 screen and a 572 by 291 dialog this
		// gives (674, 394).
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Do dispose action.
	 */
	private void doDisposeAction() {
		// If saveBounds throws, dispose is not reached. Exceptions from either call are discarded.
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * This method initializes this.
	 */
	private void initialize() {
		this.setSize(572, 291);
		// Being modal, setVisible(true) blocks the caller until the dialog closes.
		this.setModal(true);
		this.setTitle(LocalStrings
				.getString("ConfirmDialog.Title_Migration_task_selection"));
		this.setContentPane(getJContentPane());

		addWindowListener(new WindowAdapter() {
			@Override
            public void windowOpened(WindowEvent e) {
				// Keyboard focus starts on the OK button.
				getButtonOk().requestFocus();
			}

			@Override
            public void windowClosing(WindowEvent e) {
				// Closing from the window frame also saves the current bounds.
				doDisposeAction();
			}
		});
	}

	/**
	 * This method initializes jContentPane.
	 * 
	 * @return the j content pane
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			TitledBorder titledBorder = BorderFactory.createTitledBorder(null,
					"", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME,
							Font.PLAIN, 11), SepColor.blue);
			titledBorder.setBorder(null);
			labelQuestion = new JLabel();
			labelQuestion.setBounds(new Rectangle(52, 20, 456, 22));
			labelQuestion.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			labelQuestion.setHorizontalAlignment(SwingConstants.CENTER);
			labelQuestion.setForeground(SepColor.blue);
			labelQuestion.setBorder(titledBorder);
			labelQuestion
					.setText(LocalStrings.getString("ConfirmDialog.Label_question")); // NOI18N

			jContentPane = new JPanel();
			// There is no layout manager, so every child is placed only by its own setBounds. The
			// radio rows sit at y 52, 87, 122 and 157, 35 pixels apart.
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
	 * This method initializes radioButtonChange.
	 * 
	 * @return the radio button change
	 */
	public JRadioButton getRadioButtonChange() {
		if (radioButtonChange == null) {
			radioButtonChange = new JRadioButton();
			radioButtonChange.setBounds(new Rectangle(52, 52, 456, 36));
			radioButtonChange.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
			radioButtonChange.setText(LocalStrings
					.getString("ConfirmDialog.Label_change")); // NOI18N
		}
		return radioButtonChange;
	}

	/**
	 * This method initializes radioButtonNewTemplate.
	 * 
	 * @return the radio button new template
	 */
	public JRadioButton getRadioButtonNewTemplate() {
		if (radioButtonNewTemplate == null) {
			radioButtonNewTemplate = new JRadioButton();
			radioButtonNewTemplate.setBounds(new Rectangle(52, 87, 456, 36));
			radioButtonNewTemplate
					.setText(LocalStrings
							.getString("ConfirmDialog.Label_new_template")); // NOI18N
			radioButtonNewTemplate.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return radioButtonNewTemplate;
	}

	/**
	 * This method initializes radioButtonEventOnly.
	 * 
	 * @return the radio button event only
	 */
	public JRadioButton getRadioButtonEventOnly() {
		if (radioButtonEventOnly == null) {
			radioButtonEventOnly = new JRadioButton();
			radioButtonEventOnly.setBounds(new Rectangle(52, 122, 456, 36));
			radioButtonEventOnly.setText(LocalStrings
					.getString("ConfirmDialog.Label_event_only")); // NOI18N
			radioButtonEventOnly.setSelected(false);
			radioButtonEventOnly.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return radioButtonEventOnly;
	}

	/**
	 * This method initializes radioButtonCancel.
	 * 
	 * @return the radio button cancel
	 */
	public JRadioButton getRadioButtonCancel() {
		if (radioButtonCancel == null) {
			radioButtonCancel = new JRadioButton();
			radioButtonCancel.setBounds(new Rectangle(52, 157, 456, 36));
			radioButtonCancel.setText(LocalStrings
					.getString("ConfirmDialog.Label_cancel")); // NOI18N
			radioButtonCancel.setSelected(false);
			radioButtonCancel.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return radioButtonCancel;
	}

	/**
	 * This method initializes ButtonOk.
	 * 
	 * @return the button ok
	 */
	public ButtonOk getButtonOk() {
		if (buttonOk == null) {
			buttonOk = new ButtonOk();
			// With x 238 and width 84, the button's centre is at 280, close to half of the 572
			// dialog width.
			buttonOk.setBounds(new Rectangle(238, 206, 84, 22));
		}
		return buttonOk;
	}

	/**
	 * Gets the button group.
	 * 
	 * @return the button group
	 */
	private ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}
}
