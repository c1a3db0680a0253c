/*
 * Shows text in a modal dialog: a read-only monospaced text area in a scroll pane, an optional
 * message area above it and a button that disposes the dialog. Construction runs initialize first,
 * which sets the size, installs panelCenter as the content pane and makes the dialog modal.
 * customInit then positions and resizes the dialog and adds the button row to the south. Callers
 * fill the text through append or setDocument and reveal the message area through setMessage. The
 * two-argument constructor can also make the caret follow new text.
 */
package de.dorrora.swing;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.swing.buttons.ButtonOk;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;

/**
 *
 * TextAreaDialog.java
 *
 */
public class TextAreaDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JScrollPane jScrollPane = null;
	private JTextArea jTextArea = null;
	private JPanel panelCenter;
	private JPanel panelSouth;
	private ButtonOk buttonOk = null;
	private JPanel panelNorth;
	private JTextArea textAreaMessage;
	private JPanel panelTextArea;

	/**
	 * Auto scroll is turned on only after the one-argument constructor has built the text area,
	 * because enableAutoScroll reads its caret.
	 */
	public TextAreaDialog(final Window owner, final boolean enableAutoScroll) {
		this(owner);
		if (enableAutoScroll) {
			enableAutoScroll();
		}
	}

	public TextAreaDialog(final Window owner) {
		super(owner);
		initialize();
		customInit(owner);
	}

	private void customInit(final Window parent) {
		// Centering uses the 457 by 246 size set in initialize; on a 1920 by 1080 screen the
		// location becomes 731, 417. With an owner, setBounds then replaces both location and
		// size, so the dialog covers the owner's bounds; without one only the size changes, to 300
		// by 200.
		centerScreen();
		if (parent != null) {
			setBounds(parent.getBounds());
		} else {
			setSize(300, 200);
		}
		// The button row is added after setContentPane, so it lands in SOUTH of panelCenter's
		// BorderLayout, below the text area.
		getContentPane().add(getPanelSouth(), BorderLayout.SOUTH);
	}

	private JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = new JPanel();
			panelCenter.setLayout(new BorderLayout());
			// panelCenter is already assigned at this point, so the nested getter call returns the
			// same panel instead of recursing.
			getPanelCenter().add(getPanelTextArea(), BorderLayout.CENTER);
			panelCenter.add(getPanelNorth(), BorderLayout.NORTH);
		}
		return panelCenter;
	}

	private JPanel getPanelSouth() {
		if (panelSouth == null) {
			panelSouth = new JPanel();
			panelSouth.setLayout(new FlowLayout(FlowLayout.RIGHT));
			panelSouth.add(getButtonOk());
		}
		return panelSouth;
	}
	/**
	 * This method initializes buttonOk
	 *
	 * @return de.dorrora.swing.buttons.ButtonOk
	 */
	public ButtonOk getButtonOk() {
		if (buttonOk == null) {
			buttonOk = new ButtonOk();
			// The caption comes from the RWStrings resource key. Pressing the button disposes the
			// dialog, which ends the modal wait in setVisible.
			buttonOk.setText(RWStrings.getString("RestoreWizard.Weiter>_121")); //$NON-NLS-1$
			buttonOk.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent e) {
					dispose();
				}
			});
		}
		return buttonOk;
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		setSize(457, 246);
		setContentPane(getPanelCenter());
		setModal(true);
	}

	/**
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTextArea());
		}
		return jScrollPane;
	}

	/**
	 * @return javax.swing.JTextArea
	 */
	public JTextArea getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextArea();
			jTextArea.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE, SepFont.SIZE_12));
			jTextArea.setEditable(false);
		}
		return jTextArea;
	}

	/**
	 * Delegate for {@link JTextArea#append(String)}
	 *
	 * @param text
	 */
	public void append(final String text) {
		getJTextArea().append(text);
	}

	private void centerScreen() {
		final Dimension dim = getToolkit().getScreenSize();
		final Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Test method
	 *
	 * @param args
	 */
	public static void main(final String[] args) {
		// A null owner takes the 300 by 200 path in customInit; because the dialog is modal,
		// setVisible blocks until it is closed.
		final TextAreaDialog dialog = new TextAreaDialog(null);
		dialog.append("test\ntext");
		dialog.setTitle("test title");
		dialog.setVisible(true);
	}

	/**
	 *
	 * @return {@link JTextArea#getDocument()}
	 */
	public Document getDocument() {
		return getJTextArea().getDocument();
	}

	/**
	 *
	 * @param document
	 *            {@link JTextArea#setDocument(Document)}
	 */
	public void setDocument(final Document document) {
		// Replacing the document also changes where append writes and what getDocument returns,
		// since both go through the same text area.
		getJTextArea().setDocument(document);
	}

	private void enableAutoScroll() {
		final DefaultCaret caret = (DefaultCaret) getJTextArea().getCaret();
		// ALWAYS_UPDATE moves the caret to inserted text even when the document changes off the
		// event thread, so appended lines scroll into view. The cast requires the text area to
		// still use a DefaultCaret.
		caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
	}

	/**
	 * @param message
	 */
	public void setMessage(final String message) {
		// The north panel starts hidden, so the message area takes space only once a message has
		// been set.
		getPanelNorth().setVisible(true);
		getTextAreaMessage().setText(message);
	}

	private JPanel getPanelNorth() {
		if (panelNorth == null) {
			panelNorth = new JPanel();
			panelNorth.setBorder(new EmptyBorder(3, 3, 3, 3));
			panelNorth.setLayout(new BorderLayout(0, 0));
			panelNorth.add(getTextAreaMessage(), BorderLayout.NORTH);
			panelNorth.setVisible(false);
		}
		return panelNorth;
	}

	private JTextArea getTextAreaMessage() {
		if (textAreaMessage == null) {
			textAreaMessage = new JTextArea();
			textAreaMessage.setEditable(false);
		}
		return textAreaMessage;
	}
	private JPanel getPanelTextArea() {
		if (panelTextArea == null) {
			panelTextArea = new JPanel();
			panelTextArea.setBorder(new EtchedBorder(EtchedBorder.RAISED, null, null));
			panelTextArea.setLayout(new BorderLayout(0, 0));
			panelTextArea.add(getJScrollPane(), BorderLayout.CENTER);
		}
		return panelTextArea;
	}
}
