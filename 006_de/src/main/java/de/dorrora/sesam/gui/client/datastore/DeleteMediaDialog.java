/*
 * Shows a modal yes/no confirmation that media of a saveset will be removed, with a warning icon
 * and three fixed-position message lines, the first formatted with the count passed in. The
 * constructor stores the count, builds the content, registers a window listener that moves focus
 * to No when the window opens, and centres the dialog on the screen. Yes records 0 and No records
 * 1 before disposing; closing the window any other way leaves -1. Because the dialog is modal, a
 * caller that shows it is blocked until it closes and can then read getAnswer.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.swing.buttons.ButtonNo;
import de.dorrora.swing.buttons.ButtonYes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DeleteMediaDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private JLabel jLabel = null;

	private JLabel jLabel1 = null;

	private JLabel jLabel2 = null;

	private JPanel pnlSouth = null;

	private JPanel pnlCenter = null;

	/**
	 * Count inserted into the first message line; the constructor sets it before initialize builds
	 * that line.
	 */
	private int _size = 0;

	private JLabel lblIcon = null;

	private ButtonYes buttonYes = null;

	private ButtonNo buttonNo = null;

	/**
	 * Stays -1 until a button is pressed; Yes sets 0, No sets 1.
	 */
	private int _answer = -1;

	private SymActionListener symActionListener = new SymActionListener();

	private SymWindow symWindowListener = new SymWindow();

	/**
	 * @param owner
	 */
	public DeleteMediaDialog(Window owner, int size) {
		super(owner);
		// Must come before initialize, since the message built there formats _size.
		this._size = size;
		initialize();
		customInit();
		// Runs after initialize has set the 512 by 200 size, so the centring uses the real bounds.
		centerScreen();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(512, 200);
		this.setModal(true);
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			// The three labels are created here, before getPnlCenter runs, because that method
			// adds them; calling it first would pass null labels to add and fail.
			jLabel2 = new JLabel();
			// The localized template is formatted with _size as its only argument.
			String msg = String.format(LocalStrings
					.getString("DataStore.Message_Media_saveset_not_eol_free2_P1") //$NON-NLS-1$
					, this._size);
			jLabel2.setText(msg);
			jLabel2.setBounds(new Rectangle(40, 20, 445, 16));
			jLabel2.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
			jLabel1 = new JLabel();
			jLabel1.setText(LocalStrings
					.getString("DataStore.Message_all_media_of_saveset_will_be_removed")); //$NON-NLS-1$
			jLabel1.setBounds(new Rectangle(40, 50, 445, 16));
			jLabel1.setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, SepFont.SIZE_12));
			jLabel1.setForeground(Color.red);
			jLabel = new JLabel();
			jLabel
					.setText(LocalStrings
							.getString("DataStore.Message_Media_saveset_not_eol_free3")); //$NON-NLS-1$
			jLabel.setBounds(new Rectangle(40, 80, 445, 16));
			jLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPnlCenter(), BorderLayout.CENTER);
			jContentPane.add(getPnlSouth(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes pnlSouth
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlSouth() {
		if (pnlSouth == null) {
			pnlSouth = new JPanel();
			pnlSouth.setLayout(new FlowLayout());
			pnlSouth.add(getButtonYes(), null);
			pnlSouth.add(getButtonNo(), null);
		}
		return pnlSouth;
	}

	/**
	 * This method initializes pnlCenter
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlCenter() {
		if (pnlCenter == null) {
			lblIcon = new JLabel();
			lblIcon.setText(""); //$NON-NLS-1$
			lblIcon.setBounds(new Rectangle(10, 10, 21, 22));
			lblIcon
					.setIcon(SesamIconsFactory
							.getImageIcon("/images/warning.gif")); //$NON-NLS-1$
			pnlCenter = new JPanel();
			// With a null layout, the bounds set on the labels and icon are absolute pixels:
			// labels at x 40 and y 20, 50 and 80, the icon at 10,10.
			pnlCenter.setLayout(null);
			pnlCenter.add(jLabel2, null);
			pnlCenter.add(jLabel1, null);
			pnlCenter.add(jLabel, null);
			pnlCenter.add(lblIcon, null);
		}
		return pnlCenter;
	}

	/**
	 * This method initializes buttonYes
	 * 
	 * @return de.dorrora.swing.buttons.ButtonYes
	 */
	private ButtonYes getButtonYes() {
		if (buttonYes == null) {
			buttonYes = new ButtonYes();
			buttonYes.addActionListener(this.symActionListener);
		}
		return buttonYes;
	}

	/**
	 * This method initializes buttonNo
	 * 
	 * @return de.dorrora.swing.buttons.ButtonNo
	 */
	private ButtonNo getButtonNo() {
		if (buttonNo == null) {
			buttonNo = new ButtonNo();
			buttonNo.addActionListener(this.symActionListener);
		}
		return buttonNo;
	}

	class SymActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object src = e.getSource();

			// The getters return the buttons already created, so an identity comparison is enough
			// to tell which one fired.
			if (src == DeleteMediaDialog.this.getButtonYes()) {
				DeleteMediaDialog.this.buttonYes_actionPerformed();
			} else if (src == DeleteMediaDialog.this.getButtonNo()) {
				DeleteMediaDialog.this.buttonNo_actionPerformed();
			}
		}
	}

	public void buttonYes_actionPerformed() {
		this._answer = 0;
		this.dispose();
	}

	public void buttonNo_actionPerformed() {
		this._answer = 1;
		this.dispose();
	}

	/**
	 * @return Returns the answer.
	 */
	public int getAnswer() {
		return _answer;
	}

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();

		// For example, on a 1920 by 1080 screen a 512 by 200 dialog is placed at 704, 440.
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent event) {
			// Focus starts on No rather than Yes when the dialog opens.
			DeleteMediaDialog.this.getButtonNo().requestFocus();
		}
	}

	private void customInit() {
		this.addWindowListener(this.symWindowListener);
	}
}
