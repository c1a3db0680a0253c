/*
 * Swing window and command-line tool that run a password through BlowfishEasy encryption and show
 * the encrypted text next to its decryption. main picks the mode: with no arguments it builds the
 * window on the event thread, otherwise it parses -p and -v options and prints the result. Each
 * widget is created lazily by a getter that checks its field for null, so the layout code, the
 * listeners and customInit all share one instance of each. Listeners on the password field drive
 * the window: each caret change re-encrypts the whole field and appends one line to the result
 * area.
 */
package de.dorrora.sesam.gui.client;

import BlowfishJ.BlowfishEasy;

import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class Crypter extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel panelCenter = null;
	private JPanel panelButtons = null;
	private JCancelButton buttonCancel = null;
	private JPasswordField cryptKey = null;
	private JLabel labelPassword = null;
	private JLabel LabelResult = null;
	private JTextField textFieldKeyTyped = null;
	private JTextField textFieldCaretUpdated = null;
	private JTextArea textAreaResult = null;
	private JScrollPane scrollPaneResult = null;
	private JButton buttonClear = null;
	private JLabel labelKeyTyped = null;
	private JLabel labelCaredUpdated = null;
	/**
	 * Trace level text set by the -v option; main parses it to an int, and level 2 or more adds
	 * the labelled lines to the console output.
	 */
	static String argTrace = "2";

	/**
	 * Password set by the -p option and encrypted by main in command-line mode; if -p is not given
	 * it stays empty and the empty string is encrypted.
	 */
	static String argPassword = "";
	private JLabel labelBackEncoded = null;
	private JTextField textFieldBackDecrypted = null;

	/**
	 * This method initializes panelCenter
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelCenter() {
		// Builds the panel only on the first call and returns the same panel afterwards. Column 0
		// holds the labels and column 1 the fields, in rows 0 to 4: password, key typed, caret
		// updated, result area, back encoded.
		if (panelCenter == null) {
			GridBagConstraints textFieldBackDecryptedConstraints = new GridBagConstraints();
			// GridBagConstraints fill value 3 is VERTICAL, so the text field stretches in height
			// but keeps its padded width in its cell.
			textFieldBackDecryptedConstraints.fill = 3;
			textFieldBackDecryptedConstraints.gridx = 1;
			textFieldBackDecryptedConstraints.gridy = 4;
			textFieldBackDecryptedConstraints.ipadx = 582;
			textFieldBackDecryptedConstraints.weightx = 1.0;
			textFieldBackDecryptedConstraints.insets = new Insets(3, 2, 14, 17);
			GridBagConstraints labelBackEncodedConstraints = new GridBagConstraints();
			labelBackEncodedConstraints.insets = new Insets(3, 17, 14, 1);
			labelBackEncodedConstraints.gridy = 4;
			labelBackEncodedConstraints.ipadx = 12;
			labelBackEncodedConstraints.ipady = 4;
			labelBackEncodedConstraints.gridx = 0;
			GridBagConstraints labelCaretUpdatedConstraints = new GridBagConstraints();
			labelCaretUpdatedConstraints.insets = new Insets(2, 17, 3, 1);
			labelCaretUpdatedConstraints.gridy = 2;
			labelCaretUpdatedConstraints.ipadx = 14;
			labelCaretUpdatedConstraints.ipady = 4;
			labelCaretUpdatedConstraints.gridx = 0;
			GridBagConstraints labelKeyTypedConstraints = new GridBagConstraints();
			labelKeyTypedConstraints.insets = new Insets(2, 17, 1, 1);
			labelKeyTypedConstraints.gridy = 1;
			labelKeyTypedConstraints.ipadx = 39;
			labelKeyTypedConstraints.ipady = 4;
			labelKeyTypedConstraints.gridx = 0;
			GridBagConstraints scrollPaneResultConstraints = new GridBagConstraints();
			// Fill value 1 is BOTH, and with weightx and weighty at 1.0 the result area takes any
			// extra space when the window is resized.
			scrollPaneResultConstraints.fill = 1;
			scrollPaneResultConstraints.gridx = 1;
			scrollPaneResultConstraints.gridy = 3;
			scrollPaneResultConstraints.ipadx = 583;
			scrollPaneResultConstraints.ipady = 239;
			scrollPaneResultConstraints.weightx = 1.0;
			scrollPaneResultConstraints.weighty = 1.0;
			scrollPaneResultConstraints.insets = new Insets(3, 2, 2, 17);
			GridBagConstraints textFieldCaretUpdatedConstraints = new GridBagConstraints();
			textFieldCaretUpdatedConstraints.fill = 3;
			textFieldCaretUpdatedConstraints.gridx = 1;
			textFieldCaretUpdatedConstraints.gridy = 2;
			textFieldCaretUpdatedConstraints.ipadx = 582;
			textFieldCaretUpdatedConstraints.weightx = 1.0;
			textFieldCaretUpdatedConstraints.insets = new Insets(2, 2, 3, 17);
			GridBagConstraints textFieldKeyTypedConstraints = new GridBagConstraints();
			textFieldKeyTypedConstraints.fill = 3;
			textFieldKeyTypedConstraints.gridx = 1;
			textFieldKeyTypedConstraints.gridy = 1;
			textFieldKeyTypedConstraints.ipadx = 582;
			textFieldKeyTypedConstraints.weightx = 1.0;
			textFieldKeyTypedConstraints.insets = new Insets(2, 2, 1, 17);
			GridBagConstraints labelResultConstraints = new GridBagConstraints();
			// The large bottom inset pushes the label toward the top of the tall result row, whose
			// scroll pane has ipady 239.
			labelResultConstraints.insets = new Insets(3, 17, 240, 1);
			labelResultConstraints.gridy = 3;
			labelResultConstraints.ipadx = 29;
			labelResultConstraints.ipady = 4;
			labelResultConstraints.gridx = 0;
			GridBagConstraints cryptKeyConstraints = new GridBagConstraints();
			cryptKeyConstraints.fill = 3;
			cryptKeyConstraints.gridx = 1;
			cryptKeyConstraints.gridy = 0;
			cryptKeyConstraints.ipadx = 386;
			cryptKeyConstraints.weightx = 1.0;
			cryptKeyConstraints.insets = new Insets(39, 2, 1, 17);
			GridBagConstraints labelPasswordConstraints = new GridBagConstraints();
			labelPasswordConstraints.insets = new Insets(39, 17, 1, 1);
			labelPasswordConstraints.gridy = 0;
			labelPasswordConstraints.ipadx = 33;
			labelPasswordConstraints.ipady = 4;
			labelPasswordConstraints.gridx = 0;
			// The labels are kept only in fields and not behind getters, so they exist only after
			// this panel has been built.
			labelBackEncoded = new JLabel();
			labelBackEncoded.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			labelBackEncoded.setText("back encoded");
			labelCaredUpdated = new JLabel();
			labelCaredUpdated.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			labelCaredUpdated.setText("caret updated");
			labelKeyTyped = new JLabel();
			labelKeyTyped.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			labelKeyTyped.setText("key typed");
			LabelResult = new JLabel();
			LabelResult.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			LabelResult.setText("crypted key");
			GridBagConstraints defaultConstraints = new GridBagConstraints();
			defaultConstraints.gridx = 0;
			defaultConstraints.gridy = 0;
			panelCenter = new JPanel();
			panelCenter.setLayout(new GridBagLayout());
			panelCenter.add(getLabelPassword(), labelPasswordConstraints);
			panelCenter.add(getCryptKey(), cryptKeyConstraints);
			panelCenter.add(LabelResult, labelResultConstraints);
			panelCenter.add(getTextFieldKeyTyped(), textFieldKeyTypedConstraints);
			panelCenter.add(getTextFieldCaretUpdated(), textFieldCaretUpdatedConstraints);
			panelCenter.add(getScrollPaneResult(), scrollPaneResultConstraints);
			panelCenter.add(labelKeyTyped, labelKeyTypedConstraints);
			panelCenter.add(labelCaredUpdated, labelCaretUpdatedConstraints);
			panelCenter.add(labelBackEncoded, labelBackEncodedConstraints);
			panelCenter.add(getTextFieldBackDecrypted(), textFieldBackDecryptedConstraints);
		}
		return panelCenter;
	}

	/**
	 * This method initializes panelButtons
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelButtons() {
		if (panelButtons == null) {
			FlowLayout flowLayout = new FlowLayout();
			// FlowLayout alignment 2 is RIGHT, which puts the Clear and Cancel buttons at the
			// right edge of the bar.
			flowLayout.setAlignment(2);
			panelButtons = new JPanel();
			panelButtons.setLayout(flowLayout);
			panelButtons.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
			panelButtons.add(getButtonClear(), null);
			panelButtons.add(getButtonCancel(), null);
		}
		return panelButtons;
	}

	/**
	 * This method initializes buttonCancel
	 * 
	 * @return de.dorrora.swing.JCancelButton
	 */
	private JCancelButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new JCancelButton();
			buttonCancel.setText("Cancel");
			buttonCancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// Cancel only disposes the frame; in the window started by main, EXIT_ON_CLOSE is set,
			// but dispose itself does not call that close operation.
			buttonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doDisposeAction();
				}
			});
		}
		return buttonCancel;
	}

	/**
	 * Beende das Fenster
	 */
	protected void doDisposeAction() {
		dispose();
	}

	/**
	 * This method initializes cryptKey
	 * 
	 * @return javax.swing.JPasswordField
	 */
	private JPasswordField getCryptKey() {
		if (cryptKey == null) {
			cryptKey = new JPasswordField();
			cryptKey.setPreferredSize(new Dimension(200, 20));
			cryptKey.setMinimumSize(new Dimension(200, 20));
			cryptKey.addCaretListener(new CaretListener() {

				@Override
				public void caretUpdate(CaretEvent e) {
					// Fires on every caret move, including moves with no text change, so the same
					// password can be encrypted and appended several times.
					getTextFieldCaretUpdated().setText(String.valueOf(getCryptKey().getPassword()));
					// Only the encryption input is trimmed; the caret-updated field above shows
					// the untrimmed text, so leading or trailing blanks appear there but not in
					// the encrypted result.
					String source = String.valueOf(getCryptKey().getPassword()).trim();
					String ky = "";
					BlowfishEasy bfe = new BlowfishEasy(ky);
					String data = bfe.encryptString(source);
					// The back-decrypted field is updated only for a non-empty result, so after an
					// empty result it keeps the text of the previous event.
					if (data != null && data.length() > 0) {
						String decrypt = bfe.decryptString(data);
						getTextFieldBackDecrypted().setText(decrypt);
					}
					bfe.destroy();
					// Rebuilds the area text from its old content plus the new result, so the area
					// grows by one line per caret event until Clear empties it.
					StringBuilder sb = new StringBuilder();
					sb.append(getTextAreaResult().getText());
					sb.append(data);
					sb.append(System.getProperty("line.separator"));
					getTextAreaResult().setText(sb.toString());
				}

			});
			cryptKey.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent event) {
					// Key listeners run before the text component inserts the typed character, so
					// this length and the key-typed field below show the password as it was before
					// this keystroke.
					int i = cryptKey.getPassword().length;
					char c = event.getKeyChar();
					// limit the password to 127 characters, backspace and delete still allowed
					if (i >= 127 && c != '\b' && c != '\177') {
						getToolkit().beep();
						event.consume();
					}
					// Runs even when the key was refused, so the field always mirrors the current
					// password text.
					getTextFieldKeyTyped().setText(String.valueOf(getCryptKey().getPassword()));
				}

			});
		}
		return cryptKey;
	}

	/**
	 * This method initializes labelPassword
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLabelPassword() {
		if (labelPassword == null) {
			labelPassword = new JLabel();
			labelPassword.setText("Password");
			labelPassword.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelPassword;
	}

	/**
	 * This method initializes textFieldKeyTyped
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTextFieldKeyTyped() {
		if (textFieldKeyTyped == null) {
			textFieldKeyTyped = new JTextField();
			textFieldKeyTyped.setEditable(false);
		}
		return textFieldKeyTyped;
	}

	/**
	 * This method initializes textFieldCaretUpdated
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTextFieldCaretUpdated() {
		if (textFieldCaretUpdated == null) {
			textFieldCaretUpdated = new JTextField();
			textFieldCaretUpdated.setEditable(false);
		}
		return textFieldCaretUpdated;
	}

	/**
	 * This method initializes textAreaResult
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getTextAreaResult() {
		if (textAreaResult == null) {
			textAreaResult = new JTextArea();
			textAreaResult.setEditable(false);
		}
		return textAreaResult;
	}

	/**
	 * This method initializes scrollPaneResult
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPaneResult() {
		if (scrollPaneResult == null) {
			scrollPaneResult = new JScrollPane();
			scrollPaneResult.setViewportView(getTextAreaResult());
		}
		return scrollPaneResult;
	}

	/**
	 * This method initializes buttonClear
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtonClear() {
		if (buttonClear == null) {
			buttonClear = new JButton();
			buttonClear.setText("Clear");
			buttonClear.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonClear.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Empties every output field but not the password itself, then returns focus
					// to the password so typing can continue.
					getTextAreaResult().setText("");
					getTextFieldKeyTyped().setText("");
					getTextFieldCaretUpdated().setText("");
					getTextFieldBackDecrypted().setText("");
					getCryptKey().requestFocus();
				}
			});
		}
		return buttonClear;
	}

	/**
	 * Prints the description and the usage text, then ends the JVM with status 1; main calls it
	 * for -h, -? and for an option with no value at the end of the arguments.
	 */
	static void printOptions() {
		System.out.println(Crypter.getDecription());
		System.out.println("");
		System.out.println("Usage: java [-native] -classpath <classpath>: Crypter [-options]");
		System.out.println("");
		System.out.println("   -? -help             print this help message");
		System.out.println("   -v <verboselevel>    set the level of internal tracing");
		System.out.println("   -p <password>        set the password to scramble");
		System.out.println("");
		System.exit(1);
	}

	/**
	 * This method initializes textFieldBackDecrypted
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTextFieldBackDecrypted() {
		if (textFieldBackDecrypted == null) {
			textFieldBackDecrypted = new JTextField();
			textFieldBackDecrypted.setEditable(false);
		}
		return textFieldBackDecrypted;
	}

	/**
	 * Example: "-p secret -v 1" sets argPassword to "secret" and argTrace to "1", and only the
	 * encrypted text is printed. The value can also be attached, as in "-psecret".
	 */
	public static void main(String[] args) {
		if (args.length == 0) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					Crypter thisClass = new Crypter();
					thisClass.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
					thisClass.setVisible(true);
				}
			});
		} else {
			String currentString = null;
			int traceLevel = 2;
			for (int i = 0; i < args.length; i++) {
				currentString = null;
				// A lone "-" and any argument not starting with "-" are skipped, which also skips
				// values already taken by the previous option.
				if (args[i].startsWith("-") && args[i].length() > 1) {
					// A longer argument carries its own value after the two option characters;
					// otherwise the next argument is taken as the value.
					if (args[i].length() > 2)
						currentString = args[i].substring(2);
					else if (i + 1 < args.length)
						currentString = args[i + 1];
					else
						printOptions();
					// Options other than h, ?, v and p are read and then ignored without an error.
					if (currentString != null) {
						if (args[i].charAt(1) == 'h' || args[i].charAt(1) == '?')
							printOptions();
						else if (args[i].charAt(1) == 'v')
							argTrace = currentString;
						else if (args[i].charAt(1) == 'p')
							argPassword = currentString;
					}
				}
			}
			if (argPassword == null)
				return;
			// A trace value that is not a number leaves traceLevel at its default of 2.
			if (argTrace != null) {
				try {
					traceLevel = Integer.parseInt(argTrace);
				} catch (NumberFormatException e1) {

				}
			}
			String ky = "";
			BlowfishEasy bfe = new BlowfishEasy(ky);
			String data = bfe.encryptString(argPassword);
			String source = null;
			// The decrypted text is kept only for a non-empty result; otherwise source stays null.
			if (data != null && data.length() > 0) {
				source = bfe.decryptString(data);
			}
			bfe.destroy();
			StringBuilder sb = new StringBuilder();
			// At trace level 2 or more the output has three labelled parts: the given password,
			// the encrypted form and the decrypted form. Below 2 only the encrypted text is
			// printed.
			if (traceLevel >= 2) {
				sb.append("given password:");
				sb.append(System.getProperty("line.separator"));
				sb.append(argPassword);
				sb.append(System.getProperty("line.separator"));
				sb.append("crypted password:");
				sb.append(System.getProperty("line.separator"));
			}
			sb.append(data);
			if (traceLevel >= 2) {
				sb.append(System.getProperty("line.separator"));
				sb.append("decryped password:");
				sb.append(System.getProperty("line.separator"));
				sb.append(source);
			}
			System.out.println(sb.toString());
		}

	}

	/**
	 * This is the default constructor
	 */
	public Crypter() {
		// The order matters: initialize sets the size and content pane, customInit fills the
		// fields, and centerScreen needs the size set by initialize to compute the centred
		// position.
		super();
		initialize();
		customInit();
		centerScreen();
	}

	/**
	 * Encrypts an empty password once so that, before any typing, the result area already holds
	 * its output and the back-decrypted field is filled when that output is non-empty.
	 */
	private void customInit() {

		String source = "";
		String ky = "";
		BlowfishEasy bfe = new BlowfishEasy(ky);
		String data = bfe.encryptString(source);
		if (data != null && data.length() > 0) {
			String decrypt = bfe.decryptString(data);
			getTextFieldBackDecrypted().setText(decrypt);
		}

		bfe.destroy();

		// Sets the text instead of appending, so the first line of the result area is the output
		// for the empty password.
		getTextAreaResult().setText(data);
		getCryptKey().requestFocus();
	}

	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Centres the frame on the screen; for the 720 by 480 window on a 1920 by 1080 screen the
		// location is ((1920-720)/2, (1080-480)/2) = (600, 300).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// The fixed 720 by 480 size is what centerScreen uses, because no pack call changes it
		// afterwards.
		this.setSize(720, 480);
		this.setContentPane(getJContentPane());
		this.setTitle("SEP sesam Crypter");
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Builds the content pane once, with the field panel in the centre and the button bar at
		// the bottom.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPanelCenter(), java.awt.BorderLayout.CENTER);
			jContentPane.add(getPanelButtons(), java.awt.BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	public static String getDecription() {
		return "SEP sesam Crypter";
	}
}
