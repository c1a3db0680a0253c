/*
 * Swing window and command-line tool that runs a password through BlowfishEasy encryption and
 * back, showing the encrypted text and its decryption. With any command-line arguments, main
 * parses the -v and -p options, encrypts the given password once, prints the result and returns
 * without opening a window; with no arguments it builds the frame on the event thread. In the
 * window, each caret change in the password field re-encrypts the trimmed field text, appends the
 * encrypted form to a growing log and shows the round-trip decryption. A key listener separately
 * mirrors the text as it stands before each keystroke. Components are built lazily by getters that
 * create them on the first call and return the same instance afterwards.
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

	JPasswordField cryptKey = null;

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
	 * Option values set by main: the trace level as text, which is parsed to an int later and
	 * stays at 2 if it is not a number, and the password to encrypt, which stays empty when no -p
	 * option is given.
	 */
	static String argTrace = "2";
	static String argPassword = "";
	private JLabel labelBackEncoded = null;

	private JTextField textFieldBackDecrypted = null;

	/**
	 * Lays out a two-column grid with labels in column 0 and fields in column 1. Rows 0 to 4 hold
	 * the password, the key-typed mirror, the caret-updated mirror, the result log and the
	 * back-decrypted field. Only the result scroll pane in row 3 has weighty and fill BOTH, so it
	 * alone takes extra height when the window grows. The other fields fill vertically only and
	 * take their width from ipadx padding.
	 */
	private JPanel getPanelCenter() {
		if (panelCenter == null) {
			GridBagConstraints consGridBagConstraints38 = new GridBagConstraints();
			consGridBagConstraints38.fill = GridBagConstraints.VERTICAL;
			consGridBagConstraints38.gridx = 1;
			consGridBagConstraints38.gridy = 4;
			consGridBagConstraints38.ipadx = 582;
			consGridBagConstraints38.weightx = 1.0;
			consGridBagConstraints38.insets = new Insets(3, 2, 14, 17);
			GridBagConstraints consGridBagConstraints37 = new GridBagConstraints();
			consGridBagConstraints37.insets = new Insets(3, 17, 14, 1);
			consGridBagConstraints37.gridy = 4;
			consGridBagConstraints37.ipadx = 12;
			consGridBagConstraints37.ipady = 4;
			consGridBagConstraints37.gridx = 0;
			GridBagConstraints consGridBagConstraints36 = new GridBagConstraints();
			consGridBagConstraints36.insets = new Insets(2, 17, 3, 1);
			consGridBagConstraints36.gridy = 2;
			consGridBagConstraints36.ipadx = 14;
			consGridBagConstraints36.ipady = 4;
			consGridBagConstraints36.gridx = 0;
			GridBagConstraints consGridBagConstraints35 = new GridBagConstraints();
			consGridBagConstraints35.insets = new Insets(2, 17, 1, 1);
			consGridBagConstraints35.gridy = 1;
			consGridBagConstraints35.ipadx = 39;
			consGridBagConstraints35.ipady = 4;
			consGridBagConstraints35.gridx = 0;
			GridBagConstraints consGridBagConstraints34 = new GridBagConstraints();
			consGridBagConstraints34.fill = GridBagConstraints.BOTH;
			consGridBagConstraints34.gridx = 1;
			consGridBagConstraints34.gridy = 3;
			consGridBagConstraints34.ipadx = 583;
			consGridBagConstraints34.ipady = 239;
			consGridBagConstraints34.weightx = 1.0;
			consGridBagConstraints34.weighty = 1.0;
			consGridBagConstraints34.insets = new Insets(3, 2, 2, 17);
			GridBagConstraints consGridBagConstraints33 = new GridBagConstraints();
			consGridBagConstraints33.fill = GridBagConstraints.VERTICAL;
			consGridBagConstraints33.gridx = 1;
			consGridBagConstraints33.gridy = 2;
			consGridBagConstraints33.ipadx = 582;
			consGridBagConstraints33.weightx = 1.0;
			consGridBagConstraints33.insets = new Insets(2, 2, 3, 17);
			GridBagConstraints consGridBagConstraints32 = new GridBagConstraints();
			consGridBagConstraints32.fill = GridBagConstraints.VERTICAL;
			consGridBagConstraints32.gridx = 1;
			consGridBagConstraints32.gridy = 1;
			consGridBagConstraints32.ipadx = 582;
			consGridBagConstraints32.weightx = 1.0;
			consGridBagConstraints32.insets = new Insets(2, 2, 1, 17);
			GridBagConstraints consGridBagConstraints31 = new GridBagConstraints();
			// The 240-pixel bottom inset lifts the result label toward the top of the tall log
			// row, whose height comes from the scroll pane's ipady of 239.
			consGridBagConstraints31.insets = new Insets(3, 17, 240, 1);
			consGridBagConstraints31.gridy = 3;
			consGridBagConstraints31.ipadx = 29;
			consGridBagConstraints31.ipady = 4;
			consGridBagConstraints31.gridx = 0;
			GridBagConstraints consGridBagConstraints3 = new GridBagConstraints();
			consGridBagConstraints3.fill = GridBagConstraints.VERTICAL;
			consGridBagConstraints3.gridx = 1;
			consGridBagConstraints3.gridy = 0;
			consGridBagConstraints3.ipadx = 386;
			consGridBagConstraints3.weightx = 1.0;
			consGridBagConstraints3.insets = new Insets(39, 2, 1, 17);
			GridBagConstraints consGridBagConstraints2 = new GridBagConstraints();
			consGridBagConstraints2.insets = new Insets(39, 17, 1, 1);
			consGridBagConstraints2.gridy = 0;
			consGridBagConstraints2.ipadx = 33;
			consGridBagConstraints2.ipady = 4;
			consGridBagConstraints2.gridx = 0;
			labelBackEncoded = new JLabel();
			labelBackEncoded.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelBackEncoded.setText("back encoded");
			labelCaredUpdated = new JLabel();
			labelCaredUpdated.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelCaredUpdated.setText("caret updated");
			labelKeyTyped = new JLabel();
			labelKeyTyped.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelKeyTyped.setText("key typed");
			LabelResult = new JLabel();
			LabelResult.setFont(new Font("Tahoma", Font.PLAIN, 11));
			LabelResult.setText("crypted key");
			GridBagConstraints consGridBagConstraints = new GridBagConstraints();
			consGridBagConstraints.gridx = 0;
			consGridBagConstraints.gridy = 0;
			panelCenter = new JPanel();
			panelCenter.setLayout(new GridBagLayout());
			// The order of these adds does not matter, because GridBagLayout places each component
			// only by the gridx and gridy of its constraints.
			panelCenter.add(getLabelPassword(), consGridBagConstraints2);
			panelCenter.add(getCryptKey(), consGridBagConstraints3);
			panelCenter.add(LabelResult, consGridBagConstraints31);
			panelCenter.add(getTextFieldKeyTyped(), consGridBagConstraints32);
			panelCenter.add(getTextFieldCaretUpdated(), consGridBagConstraints33);
			panelCenter.add(getScrollPaneResult(), consGridBagConstraints34);
			panelCenter.add(labelKeyTyped, consGridBagConstraints35);
			panelCenter.add(labelCaredUpdated, consGridBagConstraints36);
			panelCenter.add(labelBackEncoded, consGridBagConstraints37);
			panelCenter.add(getTextFieldBackDecrypted(), consGridBagConstraints38);
		}
		return panelCenter;
	}

	private JPanel getPanelButtons() {
		if (panelButtons == null) {
			FlowLayout cfLayoutManager1 = new FlowLayout();
			cfLayoutManager1.setAlignment(FlowLayout.RIGHT);
			panelButtons = new JPanel();
			panelButtons.setLayout(cfLayoutManager1);
			panelButtons.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
			panelButtons.add(getButtonClear(), null);
			panelButtons.add(getButtonCancel(), null);
		}
		return panelButtons;
	}

	private JCancelButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new JCancelButton();
			buttonCancel.setText("Cancel");
			buttonCancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doDisposeAction();
				}
			});
		}
		return buttonCancel;
	}

	/**
	 * Disposes the frame without going through the window-closing path, so the EXIT_ON_CLOSE set
	 * in main does not run here. The JVM ends only once no other window or non-daemon thread keeps
	 * it alive.
	 */
	protected void doDisposeAction() {
		this.dispose();
	}

	final JPasswordField getCryptKey() {
		if (cryptKey == null) {
			cryptKey = new JPasswordField();
			cryptKey.setPreferredSize(new Dimension(200, 20));
			cryptKey.setMinimumSize(new Dimension(200, 20));
			// Runs on every caret change, including typing, deleting, arrow keys and mouse clicks,
			// so the same text may be encrypted and logged several times. Each call builds its own
			// BlowfishEasy instance and destroys it after one encrypt and decrypt, so no cipher
			// state survives between events.
			cryptKey.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					// Unlike the key-typed mirror, this copy is taken after the document has
					// changed, so it already holds the character just typed.
					getTextFieldCaretUpdated().setText(getCryptKey().getText());
					// Only the logged and decrypted values use the trimmed text; the mirror above
					// keeps leading and trailing spaces.
					String source = getCryptKey().getText().trim();
					String key = "";
					BlowfishEasy bfe = new BlowfishEasy(key);

					String data = bfe.encryptString(source);
					String decrypt = bfe.decryptString(data);

					bfe.destroy();

					// Rebuilds the whole log text on each event: the old content, then the new
					// encrypted string and the platform line separator. The area therefore only
					// grows until Clear empties it.
					StringBuffer sb = new StringBuffer();
					sb.append(getTextAreaResult().getText());
					sb.append(data).append(System.getProperty("line.separator"));
					getTextAreaResult().setText(sb.toString());
					getTextFieldBackDecrypted().setText(decrypt);
				}
			});
			// Key listeners run before Swing's key bindings insert the character. Consuming the
			// event here therefore keeps it out of the field, and the text read here lacks the key
			// just typed.
			cryptKey.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent event) {
					int length = cryptKey.getText().length();
					char keyChar = event.getKeyChar();
					//backspace, delete
					if(length >= 127 && keyChar != '\b' && keyChar != (char)127){
						getToolkit().beep();
						event.consume();
					}
					// Runs whether or not the key was consumed, and shows the text as it was
					// before this key was inserted.
					getTextFieldKeyTyped().setText(getCryptKey().getText());
				}
			});
		}
		return cryptKey;
	}

	private JLabel getLabelPassword() {
		if (labelPassword == null) {
			labelPassword = new JLabel();
			labelPassword.setText("Password");
			labelPassword.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return labelPassword;
	}

	final JTextField getTextFieldKeyTyped() {
		if (textFieldKeyTyped == null) {
			textFieldKeyTyped = new JTextField();
			textFieldKeyTyped.setEditable(false);
		}
		return textFieldKeyTyped;
	}

	private JTextField getTextFieldCaretUpdated() {
		if (textFieldCaretUpdated == null) {
			textFieldCaretUpdated = new JTextField();
			textFieldCaretUpdated.setEditable(false);
		}
		return textFieldCaretUpdated;
	}

	private JTextArea getTextAreaResult() {
		if (textAreaResult == null) {
			textAreaResult = new JTextArea();
			textAreaResult.setEditable(false);
		}
		return textAreaResult;
	}

	private JScrollPane getScrollPaneResult() {
		if (scrollPaneResult == null) {
			scrollPaneResult = new JScrollPane();
			scrollPaneResult.setViewportView(getTextAreaResult());
		}
		return scrollPaneResult;
	}

	private JButton getButtonClear() {
		if (buttonClear == null) {
			buttonClear = new JButton();
			buttonClear.setText("Clear");
			buttonClear.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Empties the log and the three read-only mirrors but leaves the password field as it
			// is, then puts focus back on the password field.
			buttonClear.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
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
	 * Prints the usage text and always ends the JVM with status 1, even when help was asked for,
	 * so main never continues past a call to it.
	 */
	static void printOptions() {
		System.out.println("SEP Sesam Crypter");
		System.out.println("");
		System.out.println("Usage: java [-native] -classpath <classpath>: Crypter [-options]");
		System.out.println("");
		System.out.println("   -? -help             print this help message");
		System.out.println("   -v <verboselevel>    set the level of internal tracing");
		System.out.println("   -p <password>        set the password to scramble");
		System.out.println("");
		System.exit(1);
	}

	private JTextField getTextFieldBackDecrypted() {
		if (textFieldBackDecrypted == null) {
			textFieldBackDecrypted = new JTextField();
			textFieldBackDecrypted.setEditable(false);
		}
		return textFieldBackDecrypted;
	}

	/**
	 * Any argument at all switches to console mode, even one that is not a recognized option. An
	 * option's value is either attached to it (-pabc gives "abc") or taken from the next argument
	 * (-p abc). The loop does not skip that next argument, so it is examined again as an option in
	 * its own right. A lone dash and any argument not starting with '-' are ignored.
	 */
	public static void main(String[] args) {

		if (args.length != 0) {
			String currentString = null;
			//	Default trace level
			int traceLevel = 2;

			for (int i = 0; i < args.length; i++) {
				currentString = null;
				if (args[i].startsWith("-") && args[i].length() > 1) {
					if (args[i].length() > 2) {
						currentString = args[i].substring(2);
					} else if (i + 1 < args.length) {
						currentString = args[i + 1];
					} else {
						// A bare option as the last argument, such as a final -v, has no value and
						// ends the program through the usage text.
						printOptions();
					}

					// Options other than h, ?, v and p are silently ignored, along with their
					// value.
					if (currentString != null) {
						/*	Print help
						 */
						if (args[i].charAt(1) == 'h' || args[i].charAt(1) == '?') {
							printOptions();
						} else if (args[i].charAt(1) == 'v') {
							argTrace = currentString;
						} else if (args[i].charAt(1) == 'p') {
							argPassword = currentString;
						}
					}

				}
			}

			if (argPassword == null) {
				return;
			}

			if (argTrace != null) {
				try {
					// A trace value that is not a whole number, such as -v high, leaves the level
					// at 2.
					traceLevel = Integer.parseInt(argTrace);
				} catch (NumberFormatException e) {

				}
			}

			String key = "";
			BlowfishEasy bfe = new BlowfishEasy(key);

			// Encrypts the password and decrypts the result with the same instance, so the
			// printout shows whether the round trip returns the input.
			String data = bfe.encryptString(argPassword);
			String source = bfe.decryptString(data);

			bfe.destroy();

			StringBuffer sb = new StringBuffer();
			// At level 2 or above, the output has labeled lines for the given, encrypted and
			// decrypted password. Below 2, for example with -v 0, only the encrypted string is
			// printed, with no label.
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

			return;
		}

		// Without arguments, the frame is built and shown on the event dispatch thread, and
		// closing it ends the JVM.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Crypter thisClass = new Crypter();
				thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				thisClass.setVisible(true);

			}
		});
	}

	/**
	 * The order matters: initialize sets the size and content pane before centerScreen reads the
	 * bounds to place the frame.
	 */
	public Crypter() {
		initialize();
		customInit();
		centerScreen();
	}

	/**
	 * Seeds the log with the encryption of an empty input, replacing any text and with no line
	 * separator after it, and fills the back field with its decryption before any key is typed.
	 */
	private void customInit() {
		String source = "";
		String key = "";
		BlowfishEasy bfe = new BlowfishEasy(key);

		String data = bfe.encryptString(source);
		String decrypt = bfe.decryptString(data);

		bfe.destroy();

		getTextAreaResult().setText(data);
		getTextFieldBackDecrypted().setText(decrypt);

		getCryptKey().requestFocus();

	}

	/**
	 * Places the frame so that it is centered on the screen. With a 1920x1080 screen and the
	 * 720x480 size from initialize, the top-left corner lands at (600, 300).
	 */
	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	private void initialize() {
		this.setSize(720, 480);
		this.setContentPane(getJContentPane());
		this.setTitle("SEP Sesam Crypter");

	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPanelCenter(), java.awt.BorderLayout.CENTER);
			jContentPane.add(getPanelButtons(), java.awt.BorderLayout.SOUTH);
		}
		return jContentPane;
	}

}
