/*
 * Shows a Swing window that encrypts whatever is typed into a password field with BlowfishEasy,
 * or, when given command-line arguments, encrypts one password and prints the result. In the
 * window, the caret listener on the password field drives everything. On each caret move it
 * mirrors the raw text, encrypts the trimmed text, decrypts the result again to show the round
 * trip, and appends the encrypted text as a new line in the result area. The key listener caps the
 * field length and records the text as typed. Components are built lazily by getters, so the
 * listeners and the layout code can ask for any component in any order.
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

/**
 * Window built by initialize, customInit and centerScreen in that order; main decides whether it
 * is shown at all.
 */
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
	 * Trace level as text from the -v option; main parses it and falls back to level 2 if it is
	 * not a number.
	 */
	static String argTrace = "2";
	/**
	 * Password from the -p option; stays empty when -p is not given, so main then encrypts an
	 * empty string.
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
		// Column 0 holds the labels and column 1 holds the fields, in rows 0 password, 1 key
		// typed, 2 caret updated, 3 result area and 4 back encoded. Field widths come from ipadx
		// rather than horizontal fill, so the fields keep a fixed width while column 1 takes the
		// extra horizontal space.
		if (panelCenter == null) {
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints16.gridx = 1;
			gridBagConstraints16.gridy = 4;
			gridBagConstraints16.ipadx = 582;
			gridBagConstraints16.weightx = 1.0;
			gridBagConstraints16.insets = new Insets(3, 2, 14, 17);
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.insets = new Insets(3, 17, 14, 1);
			gridBagConstraints15.gridy = 4;
			gridBagConstraints15.ipadx = 12;
			gridBagConstraints15.ipady = 4;
			gridBagConstraints15.gridx = 0;
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.insets = new Insets(2, 17, 3, 1);
			gridBagConstraints14.gridy = 2;
			gridBagConstraints14.ipadx = 14;
			gridBagConstraints14.ipady = 4;
			gridBagConstraints14.gridx = 0;
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.insets = new Insets(2, 17, 1, 1);
			gridBagConstraints13.gridy = 1;
			gridBagConstraints13.ipadx = 39;
			gridBagConstraints13.ipady = 4;
			gridBagConstraints13.gridx = 0;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			// Only the result scroll pane fills both ways with weighty 1.0, so it alone grows when
			// the window is made taller.
			gridBagConstraints12.fill = GridBagConstraints.BOTH;
			gridBagConstraints12.gridx = 1;
			gridBagConstraints12.gridy = 3;
			gridBagConstraints12.ipadx = 583;
			gridBagConstraints12.ipady = 239;
			gridBagConstraints12.weightx = 1.0;
			gridBagConstraints12.weighty = 1.0;
			gridBagConstraints12.insets = new Insets(3, 2, 2, 17);
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints11.gridx = 1;
			gridBagConstraints11.gridy = 2;
			gridBagConstraints11.ipadx = 582;
			gridBagConstraints11.weightx = 1.0;
			gridBagConstraints11.insets = new Insets(2, 2, 3, 17);
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints10.gridx = 1;
			gridBagConstraints10.gridy = 1;
			gridBagConstraints10.ipadx = 582;
			gridBagConstraints10.weightx = 1.0;
			gridBagConstraints10.insets = new Insets(2, 2, 1, 17);
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			// The large bottom inset pushes this label toward the top of row 3, which is as tall
			// as the result pane's ipady.
			gridBagConstraints9.insets = new Insets(3, 17, 240, 1);
			gridBagConstraints9.gridy = 3;
			gridBagConstraints9.ipadx = 29;
			gridBagConstraints9.ipady = 4;
			gridBagConstraints9.gridx = 0;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints8.gridx = 1;
			gridBagConstraints8.gridy = 0;
			gridBagConstraints8.ipadx = 386;
			gridBagConstraints8.weightx = 1.0;
			gridBagConstraints8.insets = new Insets(39, 2, 1, 17);
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.insets = new Insets(39, 17, 1, 1);
			gridBagConstraints7.gridy = 0;
			gridBagConstraints7.ipadx = 33;
			gridBagConstraints7.ipady = 4;
			gridBagConstraints7.gridx = 0;
			labelBackEncoded = new JLabel();
			labelBackEncoded.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelBackEncoded.setText("back encoded");
			labelCaredUpdated = new JLabel();
			labelCaredUpdated.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelCaredUpdated.setText("caret updated");
			labelKeyTyped = new JLabel();
			labelKeyTyped.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelKeyTyped.setText("key typed");
			LabelResult = new JLabel();
			LabelResult.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			LabelResult.setText("crypted key");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			panelCenter = new JPanel();
			panelCenter.setLayout(new GridBagLayout());
			panelCenter.add(getLabelPassword(), gridBagConstraints7);
			panelCenter.add(getCryptKey(), gridBagConstraints8);
			panelCenter.add(LabelResult, gridBagConstraints9);
			panelCenter.add(getTextFieldKeyTyped(), gridBagConstraints10);
			panelCenter.add(getTextFieldCaretUpdated(), gridBagConstraints11);
			panelCenter.add(getScrollPaneResult(), gridBagConstraints12);
			panelCenter.add(labelKeyTyped, gridBagConstraints13);
			panelCenter.add(labelCaredUpdated, gridBagConstraints14);
			panelCenter.add(labelBackEncoded, gridBagConstraints15);
			panelCenter.add(getTextFieldBackDecrypted(), gridBagConstraints16);
		}
		return panelCenter;
	}

	/**
	 * This method initializes panelButtons	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelButtons() {
		// Clear is added before Cancel, so with right alignment Cancel sits at the far right.
		if (panelButtons == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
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
			buttonCancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doDisposeAction();
				}
			});
		}
		return buttonCancel;
	}

	/**
	 * Called by the Cancel button; it only disposes this window and can be overridden to do more.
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
			cryptKey.setPreferredSize(new Dimension(200,20));
			cryptKey.setMinimumSize(new Dimension(200,20));
			// The caret moves on every insertion or deletion, so this runs after each edit and
			// also on plain cursor moves. Each run appends one more line to the result area, even
			// when the text did not change.
			cryptKey.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					// Shows the untrimmed text, while the encryption below works on the trimmed
					// text.
					getTextFieldCaretUpdated().setText(getCryptKey().getText());
					String source = getCryptKey().getText().trim();
					String key = "";
					// A new cipher object is built for each event and destroyed after use, so no
					// cipher state is kept between events.
					BlowfishEasy blowfish = new BlowfishEasy(key);
					String data = blowfish.encryptString(source);
                    // The round-trip field is updated only when encryption gave a non-empty
                    // result; otherwise it keeps its previous text.
                    if ((data != null)&& (data.length() > 0)) {
				       String decrypt = blowfish.decryptString(data);
				       getTextFieldBackDecrypted().setText(decrypt);
                    }    
				    blowfish.destroy(); 
					StringBuffer sb = new StringBuffer();
					// Old area content plus the new line; if data is null, StringBuffer appends
					// the text "null".
					sb.append(getTextAreaResult().getText());
					sb.append(data);
					sb.append(System.getProperty("line.separator"));
					getTextAreaResult().setText(sb.toString());
				}
			});
			cryptKey.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					// keyTyped fires before the character is inserted, so this is the length
					// before the keystroke. With 127 characters already present, any further
					// character except backspace or delete is consumed and the toolkit beeps,
					// which caps typed input at 127 characters.
					int keyCodeValue = cryptKey.getText().length();
					char keyCode = e.getKeyChar();	
					if ((keyCodeValue >= 127) && (keyCode != KeyEvent.VK_BACK_SPACE && keyCode != KeyEvent.VK_DELETE)) {
						getToolkit().beep();
						e.consume();
					}
					// Reads the text before the current keystroke is applied, so this field lags
					// one character behind the caret-updated field while typing.
					getTextFieldKeyTyped().setText(getCryptKey().getText());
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
			labelPassword.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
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
			buttonClear.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonClear.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Resets every output, including the accumulated result lines, but leaves the
					// password field itself unchanged, then returns focus to it.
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
	 * Prints the help text and ends the JVM with status 1. This runs for -h or -? and also when an
	 * option is the last argument and has no value.
	 */
	static void printOptions() {
		System.out.println(getDecription());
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

	public static void main(String[] args) {
		// With no arguments the window is built on the event dispatch thread, and closing it exits
		// the application.
		if (args.length == 0) {
			SwingUtilities.invokeLater(new Runnable() {
			    public void run() {
			    	Crypter thisClass = new Crypter();
			        thisClass.setDefaultCloseOperation(Crypter.EXIT_ON_CLOSE);
			        thisClass.setVisible(true);
			    }
			});
		} else {
			String currentString = null;
			int traceLevel = 2;
			// Each option takes its value either attached ("-pabc" gives "abc") or as the next
			// argument. Only the second character is checked, so "-help" is read as h. A separate
			// value is not skipped; it is looked at again on the next pass and ignored because it
			// does not start with "-". For example, with "-v 1 -p secret", argTrace becomes "1",
			// argPassword becomes "secret", and "1" and "secret" are passed over.
			for (int i=0; i < args.length; i++) {
				currentString = null;
		    	if (args[i].startsWith("-") && args[i].length() > 1) {
		    		if (args[i].length() > 2) {
		    			currentString = args[i].substring(2);
		    		} else if ( (i+1) < args.length) {
		    			currentString = args[i+1];
		    		} else {
		    			printOptions();
		    		}
		    		if (currentString != null) {
		    			
		    			// An -h or -? option only gets here when a value exists (attached, as in
		    			// "-help", or following), and it still ends in printOptions.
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
			if (argPassword == null) return;
			if (argTrace != null) {
				try {
					traceLevel = Integer.parseInt(argTrace);
				} catch (NumberFormatException nfe) {
				}
			}
			String source = argPassword;
			String key = "";
			BlowfishEasy blowfish = new BlowfishEasy(key);
			String data = blowfish.encryptString(source);
			String decrypt = null;
			if ((data != null)&& (data.length() > 0)) {
			   decrypt = blowfish.decryptString(data);
			}    
		    blowfish.destroy(); 
		    StringBuffer sb = new StringBuffer();
			// At trace level 2 or higher, the given, encrypted and decrypted passwords are
			// printed, each under a caption. Below 2, only the encrypted text is printed, so
			// scripts can capture it directly.
			if (traceLevel >= 2) {
				sb.append("given password:");
				sb.append(System.getProperty("line.separator"));
				sb.append(source);
				sb.append(System.getProperty("line.separator"));
				sb.append("crypted password:");
				sb.append(System.getProperty("line.separator"));
			}
			sb.append(data);
			if (traceLevel >= 2) {
				sb.append(System.getProperty("line.separator"));
				sb.append("decryped password:");
				sb.append(System.getProperty("line.separator"));
				sb.append(decrypt);
			}
			System.out.println(sb.toString());
		}
	}
	
	/**
	 * initialize must run before centerScreen, because centering reads the frame size it sets.
	 */
	public Crypter() {
		initialize();
		customInit();
		centerScreen();
	}

	private void customInit() {
		// Encrypts an empty string so the result area starts with that value as its first line;
		// setText replaces any content rather than appending to it.
		String source = "";
		String key = "";
		BlowfishEasy blowfish = new BlowfishEasy(key);
		String data = blowfish.encryptString(source);
        if ((data != null)&& (data.length() > 0)) {
	       String decrypt = blowfish.decryptString(data);
	       getTextFieldBackDecrypted().setText(decrypt);
        }    
	    blowfish.destroy(); 
		getTextAreaResult().setText(data);
		getCryptKey().requestFocus();
	}

	/**
	 * Centers by halving the spare screen space. For example, a 1920x1080 screen and the 720x480
	 * frame give the location (600, 300). If the frame is larger than the screen, the offsets
	 * become negative.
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
		this.setTitle(getDecription());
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
			jContentPane.add(getPanelCenter(), BorderLayout.CENTER);
			jContentPane.add(getPanelButtons(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * Used both as the window title and as the first line of the command-line help.
	 */
	public static String getDecription() {
		return "SEP Sesam Crypter";
	}
}
