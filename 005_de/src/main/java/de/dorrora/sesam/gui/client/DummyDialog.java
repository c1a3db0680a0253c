package de.dorrora.sesam.gui.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * A simple modal dialog showing a text area in a single tab and an OK button which closes the dialog.
 */
public class DummyDialog extends JDialog {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -9037352003864788466L;

	/**
	 * Modal dialog. The component fields below are initialised before this body runs, so they can
	 * be used here.
	 */
	public DummyDialog(Frame parent) {
		super(parent);
		setModal(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(379, 268);
		setVisible(false);
		getContentPane().add("Center", tabbedPane);
		tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		tabbedPane.setBounds(0, 0, 379, 233);
		JPanel1.setLayout(new BorderLayout(0, 0));
		tabbedPane.add(JPanel1);
		JPanel1.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		JPanel1.setBounds(2, 27, 374, 203);
		JPanel1.setVisible(false);
		JScrollPane1.setOpaque(true);
		JPanel1.add("Center", JScrollPane1);
		JScrollPane1.setBounds(0, 0, 374, 203);
		JScrollPane1.getViewport().add(textArea);
		textArea.setBounds(0, 0, 371, 200);
		tabbedPane.setSelectedIndex(0);
		tabbedPane.setSelectedComponent(JPanel1);
		// A title of blank spaces gives the tab a visible width without any text.
		tabbedPane.setTitleAt(0, "                  "); //$NON-NLS-1$
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 233, 379, 35);
		Ok.setText("OK"); //$NON-NLS-1$
		Ok.setActionCommand("OK"); //$NON-NLS-1$
		buttonPanel.add(Ok);
		Ok.setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, SepFont.DEFAULT_SIZE));
		Ok.setBounds(323, 5, 51, 25);
		// Register the listeners

		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		// Centring is used only when no stored bounds were restored. It works from the unadjusted
		// size: on a 1920x1080 screen, (1920-379)/2 = 770 and (1080-268)/2 = 406.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
	}

	public DummyDialog() {
		this((Frame) null);
	}

	/**
	 * Instantiates a new dummy dialog.
	 * 
	 * @param sTitle
	 *            the s title
	 */
	public DummyDialog(String sTitle) {
		// Moves the dialog to (300, 200), replacing any restored or centred position.
		this();
		setTitle(sTitle);
		setLocation(300, 200);
	}

	/*
	 * @see java.awt.Component#setVisible(boolean)
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	public static void main(String[] args) {
		(new DummyDialog()).setVisible(true);
	}

	/**
	 * The insets are only known once the native window exists. The size recorded beforehand is
	 * then grown by them exactly once. With insets of 4/4/30/4, for example, 379x268 becomes
	 * 387x302.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		if (frameSizeAdjusted) {
			return;
		}
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;

	/**
	 * With this method you can directly set the contents of the text area.
	 * 
	 * @param text
	 *            the new text area
	 */
	public void setTextArea(String text) {
		textArea.setText(text);
	}

	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel JPanel1 = new JPanel();
	JScrollPane JScrollPane1 = new JScrollPane();
	JTextArea textArea = new JTextArea();
	JPanel buttonPanel = new JPanel();
	JButton Ok = new JButton();

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			// Only events coming from the OK button are handled.
			if (object == Ok) {
				Ok_actionPerformed(event);
			}
		}
	}

	void Ok_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	class SymWindow extends WindowAdapter {
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == DummyDialog.this) {
				DummyDialog_windowOpened(event);
			}
		}

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == DummyDialog.this) {
				DummyDialog_windowClosing(event);
			}
		}
	}

	void DummyDialog_windowOpened(WindowEvent event) {

		// Put the focus on the Ok - button when the dialog is opened.

		DummyDialog_windowOpened_Interaction1(event);
	}

	void DummyDialog_windowOpened_Interaction1(WindowEvent event) {
		try {
			// Any failure to move focus is ignored; the dialog opens anyway.
			Ok.requestFocus();
		} catch (Exception ex) {
		}
		;
	}

	void DummyDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
	}

	private void doDisposeAction() {
		try {
			// Bounds are saved before dispose. Any exception is discarded, and if saveBounds
			// throws, dispose is skipped.
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	String getCVSId() {
		return "$Id: DummyDialog.java,v 1.8 2010/11/15 12:17:31 jdoe Exp $"; //$NON-NLS-1$
	}
}
