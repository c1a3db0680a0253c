/*
 * Offers two diagnostics, listing classes that have a main method and listing system properties,
 * either in a small Swing window or from the command line, with the work itself done by
 * MainRetriever and PropertyRetriever. With no arguments, main builds the frame on the event
 * thread, and the constructor assembles the content pane through lazy getters; each getter creates
 * its component once and returns the same one afterwards. Every button handler appends its result
 * to one shared text area, so output accumulates until Clear is pressed. With arguments,
 * decodeArgs sets the static flags showClasses and showProperties, and main then calls init on the
 * chosen retrievers without opening a window.
 */
package de.dorrora.sesam.gui.tools;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.gui.common.Brand;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class MainLister extends JFrame {

	/**
	 * Holds the frame created by main in window mode; it stays null in command-line mode.
	 */
	static MainLister thisClass = null;
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanelSouth = null;
	private JButton jButtonCancel = null;
	private JToolBar jToolBar = null;
	private JTextArea jTextAreaCenter = null;
	private JButton jButtonAbout = null;
	private JButton jButtonMainMethods = null;
	private JButton jButtonProperties = null;
	private JScrollPane jScrollPaneCenter = null;
	private JButton jButtonClear = null;
	/**
	 * Set by decodeArgs from -m and -s and read only by main's command-line branch. They are
	 * static because decodeArgs runs before any instance exists.
	 */
	static boolean showClasses = false;
	static boolean showProperties = false;

	/**
	 * This method initializes jPanelSouth	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelSouth() {
		// The four buttons share one row, and gridx alone fixes their left-to-right order
		// regardless of add order: Main Methods (0), Properties (1), Clear (2), Cancel (3).
		if (jPanelSouth == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 2;                                 
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.gridy = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 0;
			jPanelSouth = new JPanel();
			jPanelSouth.setLayout(new GridBagLayout());
			jPanelSouth.add(getJButtonCancel(), gridBagConstraints);
			jPanelSouth.add(getJButtonMainMethods(), gridBagConstraints1);
			jPanelSouth.add(getJButtonProperties(), gridBagConstraints2);
			jPanelSouth.add(getJButtonClear(), gridBagConstraints3);

		}
		return jPanelSouth;
	}

	/**
	 * This method initializes jButtonCancel	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new JButton();
			jButtonCancel.setText("Cancel");;
			jButtonCancel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Ends the whole JVM with status 0 rather than just closing the window.
					System.exit(0);
				}
			});
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes jToolBar	
	 * 	
	 * @return javax.swing.JToolBar	
	 */
	private JToolBar getJToolBar() {
		if (jToolBar == null) {
			jToolBar = new JToolBar();
			jToolBar.add(getJButtonAbout());
		}
		return jToolBar;
	}

	/**
	 * This method initializes jTextAreaCenter	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJTextAreaCenter() {
		if (jTextAreaCenter == null) {
			jTextAreaCenter = new JTextArea();
			jTextAreaCenter.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return jTextAreaCenter;
	}

	/**
	 * This method initializes jButtonAbout	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonAbout() {
		if (jButtonAbout == null) {
			jButtonAbout = new JButton();
			jButtonAbout.setText("About");
			jButtonAbout.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jButtonAbout.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Each click appends another copy of this version block below whatever text is
					// already shown.
					StringBuffer sb = new StringBuffer();
					sb.append("\n");
					sb.append("SEP sesam MainLister " + Brand.getString() + "   gitId: " + SepVersion.getGitId());
					sb.append("\n");
					sb.append("   (C) 2007 Example Software Ltd., Sampletown");
					sb.append("\n");
					sb.append("Java-VM Version: " + System.getProperty("java.vm.version"));
					sb.append("\n");
					appendToTextArea(sb);
				}
			});
		}
		return jButtonAbout;
	}

	/**
	 * This method initializes jButtonMainMethods	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonMainMethods() {
		if (jButtonMainMethods == null) {
			jButtonMainMethods = new JButton();
			jButtonMainMethods.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jButtonMainMethods.setText("Main Methods");
			jButtonMainMethods.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					MainRetriever ret = new MainRetriever();
					String fileName = System.getProperty("sesam.gui.jar");
					// When the property naming the jar is absent or empty, the user is asked for
					// it, and getPathFromUser stores the choice in that same property. The result
					// is ignored, so the retrieval still runs after a cancel, with the property
					// unset.
					if (fileName == null || fileName.length() == 0) {
						getPathFromUser();
					}
					// The wait cursor is set on the button only. The retrieval runs on the event
					// thread, so the window does not repaint until it returns.
					getJButtonMainMethods().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					StringBuffer sb = ret.retrieveMainMethods();
					appendToTextArea(sb);
					getJButtonMainMethods().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
		}
		return jButtonMainMethods;
	}
    
	/**
	 * Opens a load dialog prefilled with sm_gui.jar. When a file is chosen, it stores directory
	 * plus file name in "sesam.gui.jar" and returns true; otherwise it returns false. A cancelled
	 * FileDialog returns null for both directory and file, and string concatenation turns them
	 * into "nullnull", which is the value tested below.
	 */
	private boolean getPathFromUser() {
		String inputFileName = null;
        FileDialog openFileDialog = new FileDialog(this);
        openFileDialog.setMode(FileDialog.LOAD);
        openFileDialog.setFile("sm_gui.jar");
        openFileDialog.setTitle(LocalStrings.getString("UpdateVersion.Dialog_path_to_jarfile"));
        try {
        	openFileDialog.setVisible(true);
        } catch (Exception ex) {}
        inputFileName = openFileDialog.getDirectory() + openFileDialog.getFile();
        if (inputFileName.compareTo("nullnull") != 0) {
        	System.setProperty("sesam.gui.jar", inputFileName);
        	return true;
        } else {
        	return false;
        }
    }
	/**
	 * This method initializes jButtonProperties	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonProperties() {
		if (jButtonProperties == null) {
			jButtonProperties = new JButton();
			jButtonProperties.setText("Properties");
			jButtonProperties.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jButtonProperties.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getJButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					PropertyRetriever ret = new PropertyRetriever();
					StringBuffer sb = ret.retrieveProperties();
					appendToTextArea(sb);
					getJButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
		}
		return jButtonProperties;
	}
	
	/**
	 * Reads the whole current text, concatenates the new buffer and sets the result back, so each
	 * append costs time in proportion to all text already shown. The passed buffer is only read.
	 */
	protected void appendToTextArea(StringBuffer buf) {
		StringBuffer sb = new StringBuffer();
		sb.append(getJTextAreaCenter().getText());
		sb.append(buf);
		getJTextAreaCenter().setText(sb.toString());
	}

	/**
	 * This method initializes jScrollPaneCenter	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPaneCenter() {
		if (jScrollPaneCenter == null) {
			jScrollPaneCenter = new JScrollPane();
			jScrollPaneCenter.setViewportView(getJTextAreaCenter());
		}
		return jScrollPaneCenter;
	}

	/**
	 * This method initializes jButtonClear	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonClear() {
		if (jButtonClear == null) {
			jButtonClear = new JButton();
			jButtonClear.setText("Clear");
			jButtonClear.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jButtonClear.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					clearTextArea();
				}
			});
		}
		return jButtonClear;
	}
	
	protected void clearTextArea() {
		getJTextAreaCenter().setText("");
	}

	public static void main(String[] args) {
		
		// Any argument at all, even an unrecognised one, selects command-line mode; only an empty
		// argument list opens the window.
		if (args.length == 0) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					thisClass = new MainLister();
					thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					thisClass.setVisible(true);
				}
			});
		} else {
			// The banner is printed before parsing, so it appears even when -h makes decodeArgs
			// exit.
			System.out.println("SEP sesam Main Lister " + Brand.getString() + "   gitId: " + SepVersion.getGitId());
			decodeArgs(args);
			// When both flags are set, properties are handled before main-method classes. When
			// neither is set, the Runnable does nothing and no window appears.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					PropertyRetriever propertyRetriever;
					if (showProperties == true) {
						propertyRetriever = new PropertyRetriever();
						propertyRetriever.init();
					}
					MainRetriever mainRetriever;
					if (showClasses == true) {
						mainRetriever = new MainRetriever();
						mainRetriever.init();
					}
				}
			});
		}
	}

	/**
	 * The option letter is the character after "-", in either case. A value may follow: either
	 * attached ("-mx") or the next argument ("-m x"). The next argument is not consumed and is
	 * examined again as an option. A bare option as the last argument is taken with no value.
	 * "-help" matches because its letter is 'h'. A lone "-", a non-dash argument or an unknown
	 * letter is ignored.
	 */
	private static void decodeArgs(String[] args) {

		for (int i = 0; i < args.length; i++) {
			String currentString = null;

			if (args[i].startsWith("-") && args[i].length() > 1) {
				//check length > 2
				if(args[i].length() > 2) {
					currentString = args[i].substring(2);
				} else {
					if (i + 1 < args.length) {
						currentString = args[i + 1];
					} else {
						currentString = "";
					}
				}
				if (currentString != null) {
					// printUsage exits the JVM, so any flags before or after -h never take effect.
					if (args[i].charAt(1) == 'H' || args[i].charAt(1) == 'h' ||  args[i].charAt(1) == '?') {
						printUsage();
					} else if (args[i].charAt(1) == 'M' || args[i].charAt(1) == 'm') {
						showClasses  = true;
					} else if (args[i].charAt(1) == 'S' || args[i].charAt(1) == 's') {
						showProperties  = true;
					}
				}
			}
		}
	}
	
	/**
	 * Prints usage to standard output and then exits with status 1, so a call to it never returns.
	 */
	private static void printUsage() {
		System.out.println("--- A SEP sesam GUI Diagnostic Tool ---");
		System.out.println("");
		System.out.println("Usage: java -classpath <classpath> de.dorrora.sesam.gui.tools.MainLister <args> ");
		System.out.println("            -Dsesam.gui.jar=<path_to_jar_file>");
		System.out.println("");
		printClasspath();
		printArgs();
		printVMArgs();
		System.exit(1);
	}
	
	static void printClasspath() {
		System.out.println(" where <classpath> is");
		System.out.println("  <installation path name>/sm_gui.jar;");
		System.out.println("");
	}
	
	static void printArgs() {
		System.out.println(" where [args] include:"); 
		System.out.println("   -m                        prints the classes with a main method of the given jar file");
		System.out.println("   -s                        prints all system properties actually set");
		System.out.println("   -? -help                  print this help message");
		System.out.println("  if no argument is given the class starts as a interactive gui version");
		System.out.println("");
	}
	
	static void printVMArgs() {
		System.out.println(" where <path_to_jar_file> is e.g.");
		System.out.println("  -Dsesam.gui.jar=C:\\Programme\\SEPsesam\\bin\\gui\\sm_gui.jar");
		System.out.println("  this argument points to the jar file which will be analyzed.");
		System.out.println("");
	}
	/**
	 * This is the default constructor
	 */
	public MainLister() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        // The size must be set before centerScreen, which reads the current bounds to compute the
        // position.
        this.setSize(600, 400);
        this.setContentPane(getJContentPane());
        this.setTitle("SEP Sesam MainLister");
        centerScreen();
	}
	
	/**
	 * Centers the frame
	 */
	private void centerScreen() {
		// For example, on a 1920x1080 screen the 600x400 frame is placed at ((1920-600)/2,
		// (1080-400)/2) = (660, 340).
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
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
			jContentPane.setSize(new java.awt.Dimension(365,157));
			// Toolbar with About at the top, scrollable text area in the center, button row at the
			// bottom; BorderLayout gives the center all extra space when the frame is resized.
			jContentPane.add(getJToolBar(), java.awt.BorderLayout.NORTH);
			jContentPane.add(getJScrollPaneCenter(), java.awt.BorderLayout.CENTER);
			jContentPane.add(getJPanelSouth(), java.awt.BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	String getCVSId() {
	    return "$Id: MainLister.java,v 1.12 2011/07/29 14:15:47 jdoe Exp $";
	}
	public static String getDecription()
	{
	    return "Process for listing all classes of a given jar file which have a main method";
	}
}
