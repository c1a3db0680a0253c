package de.dorrora.sesam.gui.tools;

import de.dorrora.sesam.gui.common.Brand;

import java.awt.BorderLayout;
import java.awt.Dimension;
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

/**
 * Swing window that lists jar classes having a main method, or the system properties. When started
 * with arguments it writes to stdout instead and never shows the window.
 */
public class MainLister extends JFrame { 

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
	 * Set only by decodeArgs before the console run reads them. They are static because main and
	 * decodeArgs are static.
	 */
	static boolean showClasses = false;
	static boolean showProperties = false;

	/**
	 * This method initializes jPanelSouth	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	
	private JPanel getJPanelSouth() {
		// Button order comes from gridx, not from the add order below: Main Methods (0),
		// Properties (1), Clear (2), Cancel (3), all in one row.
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
			jButtonCancel.setText("Cancel");
			jButtonCancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			jButtonCancel.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					// Ends the whole JVM with status 0, not just this window.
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
			jTextAreaCenter.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
			jButtonAbout.setFont(new Font("Tahoma", Font.PLAIN, 11));
			jButtonAbout.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					StringBuffer sb = new StringBuffer();
					sb.append(getJTextAreaCenter().getText());
					sb.append("\n");
					sb.append("SEPsesam MainLister "+Brand.getString());
					sb.append("\n");
					sb.append("   (C) 2007 Example Software Ltd., Exampleville, Germany");
					sb.append("\n");
					// The VM version is read at click time, so it reports the VM actually running
					// this tool.
					sb.append("Java-VM Version: "+System.getProperty("java.vm.version"));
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
			jButtonMainMethods.setFont(new Font("Tahoma", Font.PLAIN, 11));
			jButtonMainMethods.setText("Main Methods");
			jButtonMainMethods.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A fresh retriever per click reads sesam.gui.jar again, so the output follows
					// the property's current value.
					MainRetriever ret = new MainRetriever();
					StringBuffer sb = ret.retrieveMainMethods();
					appendToTextArea(sb);
				}
			});
		}
		return jButtonMainMethods;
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
			jButtonProperties.setFont(new Font("Tahoma", Font.PLAIN, 11));
			jButtonProperties.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					PropertyRetriever ret = new PropertyRetriever();
					StringBuffer sb = ret.retrieveProperties();
					appendToTextArea(sb);
				}
			});
		}
		return jButtonProperties;
	}

	
	/**
	 * Rebuilds the whole text as the current content followed by buf. No separator is inserted, so
	 * callers supply their own line breaks.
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
			jButtonClear.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
	
	/**
	 * Main-Method for gui (if args.length == 0)
	 * @param args
	 */
	public static void main(String[] args) {

		// With no arguments the GUI opens. Any argument at all selects console mode, which only
		// prints.
		if (args.length == 0) {
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					MainLister thisClass = new MainLister();
					// Closing the window exits the JVM, the same as Cancel.
					thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					thisClass.setVisible(true);
				}
			});
		}
		else
		{
			System.out.println("SEPsesam Main Lister "+Brand.getString());
			// decodeArgs may already have exited with status 1 through printUsage before the
			// output below is produced.
			decodeArgs(args);
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					// When both flags are set, properties are printed before the main-method
					// classes.
					if(showProperties)
					{
						PropertyRetriever propertyRetriever = new PropertyRetriever();
						propertyRetriever.init();
					}
					if(showClasses)
					{
						MainRetriever mainRetriever = new MainRetriever();
						mainRetriever.init();
					}
				}
			});
		}
	}

	/**
	 * This method decodes the given arguments
	 * @param args
	 */
	private static void decodeArgs(String[] args) {

		// Arguments not starting with "-", and a lone "-", are ignored. Each option may take a value,
		// either attached ("-mx") or as the next argument ("-m x"). The value is not consumed, so
		// the next argument is also parsed on its own. The value's content is never used. An option
		// given last without an attached value, e.g. "-m", is taken with an empty value.
		for (int i = 0; i < args.length; i++) {
			String currentString = null;
			if(args[i].startsWith("-"))
			{
				if(args[i].length() > 1)
				{
					// evaluate the '-' command
					if(args[i].length() > 2)
					{
						// argument follows directly after the option letter
						currentString = args[i].substring(2);
					}
					else
					{
						// take possible argument in next field
						if(i+1 < args.length)
						{
							currentString = args[i+1];
						}
						else
						{
							// no argument follows, the option stands alone
							currentString = "";
						}
					}
					
					// here we know that we have read the argument
					if(currentString != null)
					{
						// Only the character after "-" is checked, so "-help" matches 'h' and
						// "-mfoo" matches 'm'. Unknown letters are ignored silently.
						if(args[i].charAt(1) == 'H' || args[i].charAt(1) == 'h' || args[i].charAt(1) == '?')
						{
							printUsage();
						}
						else
						if(args[i].charAt(1) == 'M' || args[i].charAt(1) == 'm')
						{
							// show classes with main method
							showClasses = true;
						}
						else
						if(args[i].charAt(1) == 'S' || args[i].charAt(1) == 's')
						{
							// show system properties
							showProperties = true;
						}
					}
				}
			}
		}
	}

	
	/**
	 * This method prints the usage to stdout and exits with return value 1.
	 */
	private static void printUsage() {

		// Always ends the JVM with status 1, even when help was asked for explicitly.
		System.out.println("--- A SEPsesam GUI Diagnostic Tool ---");
		System.out.println("");
		System.out.println("Usage: java -classpath <classpath> de.dorrora.sesam.gui.tools.MainLister <args> ");
		System.out.println("            -Dsesam.gui.jar=<path_to_jar_file>");
		System.out.println("");
		printClasspath();
		printArgs();
		printVMArgs();
		System.exit(1);
	}

	/**
	 * This method prints the needed classpath:
	 */
	static void printClasspath() {

		System.out.println(" where <classpath> is");
		System.out.println("  <installation path name>/sm_rmigui.jar;");
		System.out.println("");
	}
	
	/**
	 * This method prints the arguments and their description
	 */
	static void printArgs() {

		System.out.println(" where [args] include:");
		System.out.println("   -m                        prints the classes with a main method of the given jar file");
		System.out.println("   -s                        prints all system properties actually set");
		System.out.println("   -? -help                  print this help message");
		System.out.println("  if no argument is given the class starts as a interactive gui version");
		System.out.println("");
	}

	/**
	 * This method prints the arguments for VM and their description
	 */
	static void printVMArgs() {
		System.out.println(" where <path_to_jar_file> is e.g.");
		System.out.println("  -Dsesam.gui.jar=C:\\Programme\\SEPsesam\\bin\\gui\\sm_rmigui.jar");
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
	 */
	private void initialize() {
		// The size must be set before centerScreen, which reads the current bounds.
		this.setSize(600, 400);
		this.setContentPane(getJContentPane());
		this.setTitle("SEP Sesam MainLister");
		centerScreen();
	}

	/**
	 * Bildschirm zentrieren
	 */
	private void centerScreen() {

		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: a 1920x1080 screen and a 600x400 frame give the location (660, 340). A frame
		// larger than the screen gets negative coordinates.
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
			jContentPane.setSize(new Dimension(365, 157));
			jContentPane.add(getJToolBar(), BorderLayout.NORTH);
			jContentPane.add(getJScrollPaneCenter(), BorderLayout.CENTER);
			jContentPane.add(getJPanelSouth(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}
	
	String getCVSId()
	{
		return "$Id: MainLister.java,v 1.5 2008/11/27 13:46:43 dev Exp $";
	}

    /**
     * get a description for this class. This method is needed to identify the class easier.
     * @return description
     */
    public static String getDecription()
    {
        return "Process for listing all classes of a given jar file which have a main method";
    }
}
