package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog showing a read-only summary text in a scrollable text area.
 */

public class AboutSummaryDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private JPanel buttonPanel = null;

	private JCancelButton cancelButton = null;

	private JScrollPane textAreaScrollPane = null;

	private JTextArea textArea = null;

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(flowLayout);
			buttonPanel.add(getCancelButton(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes cancelButton
	 * 
	 * @return de.dorrora.swing.JCancelButton
	 */
	private JCancelButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JCancelButton();
			cancelButton.setText(LocalStrings.getString("Dialog.Button_OK"));
			cancelButton.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
			cancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doDisposeAction();
				}
			});
		}
		return cancelButton;
	}

	/**
	 * This method initializes textAreaScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getTextAreaScrollPane() {
		if (textAreaScrollPane == null) {
			textAreaScrollPane = new JScrollPane();
			textAreaScrollPane.setViewportView(getTextArea());
		}
		return textAreaScrollPane;
	}

	/**
	 * This method initializes textArea
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getTextArea() {
		if (textArea == null) {
			textArea = new JTextArea();
			textArea.setWrapStyleWord(true);
			// The text is read-only and changed only through setText.
			textArea.setEditable(false);
		}
		return textArea;
	}

	/**
	 * Sets the Text of the text area
	 * 
	 * @param text
	 */
	public void setText(String text) {
		getTextArea().setText(text);
	}

	/**
	 * This the default constructor
	 * 
	 * @param owner
	 */
	public AboutSummaryDialog(java.awt.Frame owner) {
		super(owner);
		initialize();
		// The bounds from initialize() are only a default. When Placer.retrieveBounds returns
		// false, the dialog is centred instead. It must be called after initialize() so that
		// restored bounds are not overwritten.
		if (!Placer.retrieveBounds(this))
			centerScreen();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setTitle(LocalStrings.getString("AboutDialog.Title_About_Sesam"));
		// The default size is 400x340 at the origin. The constructor then either restores saved
		// bounds or centres the dialog.
		this.setBounds(new Rectangle(0, 0, 400, 340));
		this.setContentPane(getJContentPane());
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				doDisposeAction();
			}
		});
	}

	/**
	 * Centers this dialog to the middle of the screen without saving current place.
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// For example, on a 1920x1080 screen the 400x340 dialog is placed at ((1920-400)/2,
		// (1080-340)/2) = (760, 370).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Saves the bounds and disposes this dialog
	 */
	final void doDisposeAction() {
		try {
			// The bounds are saved before dispose() runs. Both the OK button and the window-close
			// event come through here.
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getTextAreaScrollPane(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

}
