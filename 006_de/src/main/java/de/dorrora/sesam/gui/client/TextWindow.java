/*
 * Shows a modal dialog that displays a text message, read-only and in a monospaced font, inside a
 * scroll pane, with an OK button that disposes it. Before building the layout it writes the
 * message line by line to the debug log. The window takes its parent's size and is then centered
 * on the screen.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.swing.buttons.ButtonOk;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextWindow extends JDialog {

	private ContextLogger log = new ContextLogger(getClass(),
			SesamComponent.SWINGUI);
	private String message;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			TextWindow dialog = new TextWindow(null, "b", "a");
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public TextWindow(Window parent, String title, String message) {
		super(parent);
		this.message = message;
		// The message is logged before any component is built, so it is recorded even if the
		// layout fails.
		logMessage(message);
		setModal(true);
		// The parent's bounds supply the size. centerScreen then keeps that size and moves the
		// window to the middle of the screen.
		setBounds(parent.getBounds());
		setTitle(title);
		centerScreen();
		getContentPane().setLayout(new BorderLayout());
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				ButtonOk okButton = new ButtonOk();
				buttonPane.add(okButton);
				// Making OK the default button lets Enter close the dialog.
				getRootPane().setDefaultButton(okButton);
				okButton.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(
							java.awt.event.ActionEvent evt) {
						String method = "actionPerformed";
						log.debug(method, "Close messagebox");
						dispose();
					}

				});
			}
		}
		{
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setOpaque(true);
			getContentPane().add(scrollPane);
			{
				JTextArea textArea = new JTextArea();
				textArea.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE, SepFont.SIZE_12));
				scrollPane.setViewportView(textArea);
				textArea.setEditable(false);
				textArea.setText(message);
			}
		}
	}



	private void logMessage(String message) {
		String method = "logMessage";
		log.debug(method,"Message of messagebox:");
		// StringTokenizer returns no empty tokens, so blank lines are dropped. For example,
		// "a\n\nb" logs "a" and then "b".
		StringTokenizer st = new StringTokenizer(message, "\n");
		while (st.hasMoreTokens()) {
			log.debug(method,st.nextToken());
		}
		log.debug(method,"Message end:");
	}

	/**
	 * Move the window to the middle of the desktop.
	 */
	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// For example, a 1920x1080 screen and an 800x600 window give the location (560, 240).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

}
