/*
 * Shows a block of read-only text in a dialog with a single right-aligned button below it, and
 * callers supply the text through setText. Each component is built lazily by its getter and cached
 * in a field, so initialize assembles the whole tree through getJContentPane. The constructor
 * first asks Placer.retrieveBounds to place the dialog and centers it only when that call returns
 * false. The button and the window-close event both end in doDisposeAction, which passes the
 * dialog to Placer.saveBounds before disposing it.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AboutSummaryDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private JPanel buttonPanel = null;

	private JCancelButton cancelButton = null;

	private JScrollPane textAreaScrollPane = null;

	private JTextArea textArea = null;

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

	private JCancelButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JCancelButton();
			cancelButton.setText(LocalStrings.getString("Dialog.Button_OK"));
			cancelButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cancelButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					doDisposeAction();
				}
			});
		}
		return cancelButton;
	}

	private JScrollPane getTextAreaScrollPane() {
		if (textAreaScrollPane == null) {
			textAreaScrollPane = new JScrollPane();
			textAreaScrollPane.setViewportView(getTextArea());
		}
		return textAreaScrollPane;
	}

	private JTextArea getTextArea() {
		if (textArea == null) {
			textArea = new JTextArea();
			textArea.setWrapStyleWord(true);
			// The user cannot edit the text, so it changes only through setText.
			textArea.setEditable(false);
		}
		return textArea;
	}

	public void setText(String text) {
		getTextArea().setText(text);
	}

	public AboutSummaryDialog(java.awt.Frame owner) {
		super(owner);
		initialize();
		// centerScreen works from the current bounds, which initialize sets to 560x480.
		if (!Placer.retrieveBounds(this)) centerScreen();
	}

	private void initialize() {
		this.setTitle(LocalStrings.getString("AboutDialog.Title_About_Sesam"));
		this.setBounds(new Rectangle(0, 0, 560, 480));
		this.setContentPane(getJContentPane());
		// Closing from the window frame takes the same path as the button, so Placer.saveBounds
		// runs either way.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doDisposeAction();
			}
		});
	}

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// For example, on a 1920x1080 screen a 560x480 dialog goes to (680, 300); integer division
		// drops any odd leftover pixel.
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus ();
	}

	private void doDisposeAction() {
		// Any exception from either call is caught and ignored, and an exception thrown by
		// saveBounds means dispose is never reached.
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
			// don't care
		}
	}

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
