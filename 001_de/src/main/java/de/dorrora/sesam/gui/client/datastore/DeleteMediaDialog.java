/*
 * Shows a modal yes/no warning before media are deleted, built from three localized messages and a
 * warning icon. The first message is a format pattern filled with the count passed to the
 * constructor. Both buttons share one listener that records the answer and disposes the dialog.
 * Because the dialog is modal, a caller's setVisible(true) blocks until then, and getAnswer
 * reports the choice afterwards.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.swing.buttons.ButtonNo;
import de.dorrora.swing.buttons.ButtonYes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
	 * The count put into the first message; it is assigned before initialize so the label text can
	 * use it.
	 */
	private int _size = 0;
	private JLabel lblIcon = null;
	private ButtonYes buttonYes = null;
	private ButtonNo buttonNo = null;

	/**
	 * Stays -1 when the window is closed by its frame, because only the two button handlers change
	 * it.
	 */
	private int _answer = -1; // 0 == Yes, 1 = No

	private SymActionListener symActionListener = new SymActionListener();
	private SymWindow symWindowListener = new SymWindow();

	public DeleteMediaDialog(java.awt.Window owner, int size) {
		super(owner);
		_size = size;
		// initialize sets the size before centerScreen reads the bounds. Calling centerScreen
		// earlier would center a zero-sized window.
		initialize();
		customInit();
		centerScreen();
	}

	private void initialize() {
		this.setSize(512, 200);
		this.setModal(true);
		this.setContentPane(getJContentPane());
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			// The three labels are created here before getPnlCenter adds them. If they were still
			// null, adding them to the panel would throw.
			jLabel2 = new JLabel();
			// The localized pattern receives _size as its only argument, e.g. a size of 3 fills
			// the pattern's placeholder with 3.
			String msg = String.format(LocalStrings.getString("DataStore.Message_Media_saveset_not_eol_free2_P1"), //$NON-NLS-1$
					_size);
			jLabel2.setText(msg);
			// Absolute bounds are required because pnlCenter has a null layout; the rows sit at y
			// 20, 50 and 80 to the right of the icon at x 10.
			jLabel2.setBounds(new java.awt.Rectangle(40, 20, 445, 16));
			jLabel2.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jLabel1 = new JLabel();
			jLabel1.setText(LocalStrings.getString("DataStore.Message_all_media_of_saveset_will_be_removed")); //$NON-NLS-1$
			jLabel1.setBounds(new java.awt.Rectangle(40, 50, 445, 16));
			jLabel1.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					java.awt.Font.BOLD, SepFont.SIZE_12));
			jLabel1.setForeground(java.awt.Color.red);
			jLabel = new JLabel();
			jLabel.setText(LocalStrings.getString("DataStore.Message_Media_saveset_not_eol_free3")); //$NON-NLS-1$
			jLabel.setBounds(new java.awt.Rectangle(40, 80, 445, 16));
			jLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPnlCenter(), java.awt.BorderLayout.CENTER);
			jContentPane.add(getPnlSouth(), java.awt.BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private JPanel getPnlSouth() {
		if (pnlSouth == null) {
			pnlSouth = new JPanel();
			pnlSouth.setLayout(new FlowLayout());
			pnlSouth.add(getButtonYes(), null);
			pnlSouth.add(getButtonNo(), null);
		}
		return pnlSouth;
	}

	private JPanel getPnlCenter() {
		if (pnlCenter == null) {
			lblIcon = new JLabel();
			lblIcon.setText(""); //$NON-NLS-1$
			lblIcon.setBounds(new java.awt.Rectangle(10, 10, 21, 22));
			lblIcon.setIcon(SesamIconsFactory.getImageIcon("/images/warning.gif")); //$NON-NLS-1$
			pnlCenter = new JPanel();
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
			buttonYes.addActionListener(symActionListener);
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
			buttonNo.addActionListener(symActionListener);
		}
		return buttonNo;
	}

	class SymActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object object = e.getSource();
			// The getters return the buttons already built, so comparing the source by identity
			// picks the right handler.
			if (object == getButtonYes())
				buttonYes_actionPerformed();
			else if (object == getButtonNo())
				buttonNo_actionPerformed();

		}
	}

	public void buttonYes_actionPerformed() {
		// dispose closes the dialog and ends the modal wait, so the caller can read the answer
		// straight away.
		_answer = 0;
		this.dispose();
	}

	public void buttonNo_actionPerformed() {
		_answer = 1;
		this.dispose();
	}

	public int getAnswer() {
		return _answer;
	}

	/**
	 * Center the screen
	 */
	public void centerScreen() {
		// With the 512 by 200 size on a 1920 by 1080 screen, the dialog goes to x (1920 - 512) / 2
		// = 704 and y (1080 - 200) / 2 = 440.
		java.awt.Dimension dim = getToolkit().getScreenSize();
		java.awt.Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowOpened(java.awt.event.WindowEvent event) {
			// Keyboard focus starts on No when the window opens, so the deleting choice has to be
			// picked deliberately.
			getButtonNo().requestFocus();
		}
	}

	private void customInit() {
		addWindowListener(symWindowListener);
	}

}
