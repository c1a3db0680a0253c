/*
 * Shows an About dialog with product, kernel, client and server version details. The constructor
 * builds the layout from lazily created components, applies titles and icons, restores the last
 * saved bounds or centers the dialog, and attaches one action listener and one window listener.
 * When the window opens, version data is gathered from the remote info service, local properties
 * and server ini values into string fields, and getSummary then renders those fields as HTML into
 * a read-only editor pane. The OK button and the window close both save the bounds and dispose the
 * dialog, while the help button toggles a scrolling marquee.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.NewLineTransferHandler;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JMarquee;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

/**
 * diese Klasse wird den Benutzer über Produkt und Hersteller informieren.
 *
 */
public class AboutDialog extends JDialog {

	private static final long serialVersionUID = 5564521116443024016L;
	private JPanel                         panelNorth;
	private JPanel                         panelCenter;
	private JLabel                         labelHeadline;
	private JButton                        buttonSepImage;
	private JPanel                         buttonPanel;
	private JButton                        okButton;
	/**
	 * The lazily built components below start out null and are created on first access through
	 * their getters, so code should reach them through the getters rather than the fields.
	 */
	private JPanel                         marqueePanel                    = null;
	private JMarquee                       sepMarquee                      = null;
	private JideButton                     buttonAsterix                = null;
	private JScrollPane              scrollPane;
	private JEditorPane             editorPane;
	private JPanel                         panelCenterCenter;
	private JPanel                         panelCenterEast;
	/**
	 * Current marquee slogan; the help button sets it, and clears it to an empty string when it
	 * stops the marquee.
	 */
	private String                         info;
	/**
	 * These display strings are filled in AboutDialog_windowOpened and read by getSummary. Any
	 * still null at that point is appended by StringBuffer as the literal text null, for example
	 * the server version when no remote brand ID was obtained.
	 */
	private String                         stringClientVersion;
	private String                         stringClientRuntime;
	private String                         stringClientVm;
	private String                         stringClientVendor;
	private String                         stringClientOs;
	private String                         stringServerVersion;
	private String                         stringServerJavaVersion;
	private String                         stringServerRuntime;
	private String                         stringServerVm;
	private String                         stringServerVendor;
	private String                         stringServerOs;
	private String                         stringKernel;
	private String                         stringInstallationDate;
	private String                         stringBrand;
	private String                         stringEncoding;
	private String                         stringBuildHost;
	private String                         stringBuildHostTTT;
	private String                         stringPackage;
	private String                         stringDbType;

	/*
	 * eigene Attribute hinzufügen unterhalb dieses Kommentars hinzufügen
	 */
	private AboutPanelWest aboutPanelWest;

	/**
	 * Creates the dialog without an owner frame by delegating with a null Frame.
	 */
	public AboutDialog() {
		this((Frame)null);
	}

	public AboutDialog(
			final Frame parent) {
		super(parent);
		// Order matters: initialize creates buttonAsterix through getButtonPanel, and customInit
		// then writes to that field directly, so calling customInit first would throw a
		// NullPointerException.
		initialize();
		// Custom
		customInit();
		// Dialog nicht bildschirmfüllend, sondern bekommt feste Größe zugewiesen
		// und je nachdem, wo der User es hingezogen hat, bleibt es dann beim nächsten
		// Öffnen, wo die letzte Schließung war
		if (!Placer.retrieveBounds(this)) {
			// If Placer.retrieveBounds reports false, the 860x540 bounds from initialize stay and
			// the dialog is only moved to the screen center.
			centerScreen();
		}
		// Listener
		SymAction lSymAction = new SymAction();
		// A single SymAction serves all four buttons and decides by event source which handler
		// runs.
		getOkButton().addActionListener(lSymAction);
		getButtonAsterix().addActionListener(lSymAction);
		getButtonSepImage().addActionListener(lSymAction);
		getAboutPanelWest().getBorderlessButton().addActionListener(lSymAction);
		// WindowAdapter
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);
	}

	private void initialize() {
		// Default size 860x540; a later Placer.retrieveBounds call may replace it with saved
		// bounds.
		setBounds(100, 100, 860, 540);
		getContentPane().add(getPanelNorth(), BorderLayout.NORTH);
		getContentPane().add(getPanelCenter(), BorderLayout.CENTER);
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
	}
	/*
	 * eigene Methoden hinzufügen unterhalb dieses Kommentars
	 * AAA - neue Methoden hier einfügen
	 */
	private void customInit() {
		setTitle(LocalStrings.getString("AboutDialog.Title_About_Sesam")); //$NON-NLS-1$
		setName(LocalStrings.getString("AboutDialog.Title_About_Sesam")); //$NON-NLS-1$
		getLabelHeadline().setText("   "+LocalStrings.getString("AboutDialog.Text_Title")); //$NON-NLS-1$ //$NON-NLS-2$
		getButtonSepImage().setIcon(SesamIconsFactory.getImageIcon("/images/SEP-AG.gif"));
		ImageIcon asterixIcon = SesamIconsFactory.getImageIcon("/images/help.gif");  //$NON-NLS-1$
		// The help button is sized exactly to its icon, replacing the 60x18 preferred size from
		// getButtonAsterix; for example, a 16x16 icon yields a 16x16 button.
		int height = asterixIcon.getIconHeight();
		int width = asterixIcon.getIconWidth();
		buttonAsterix.setPreferredSize(new Dimension(width, height));
		buttonAsterix.setIcon(asterixIcon);

	}

	public void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Integer centering: on a 1920x1080 screen, an 860x540 dialog lands at ((1920-860)/2,
		// (1080-540)/2) = (530, 270). A dialog larger than the screen gets a negative coordinate.
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	private JPanel getPanelNorth() {
		if (panelNorth == null) {
			panelNorth = new JPanel();

			panelNorth.add(getButtonSepImage());
			panelNorth.add(getLabelHeadline());
		}
		return panelNorth;
	}

	private JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = new JPanel();
			panelCenter.setBorder(new EtchedBorder(EtchedBorder.RAISED, null, null));
			panelCenter.setLayout(new BorderLayout(4, 4));
			panelCenter.add(getPanelCenterCenter(), BorderLayout.CENTER);
			panelCenter.add(getPanelCenterEast(), BorderLayout.EAST);
			panelCenter.add(getAboutPanelWest(), BorderLayout.WEST);
		}
		return panelCenter;
	}

	private JLabel getLabelHeadline() {
		if (labelHeadline == null) {
			labelHeadline = new JLabel("labelHeadline");
			labelHeadline.setText("SEP sesam"); //$NON-NLS-1$
			labelHeadline.setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, SepFont.SIZE_14));
			// RGB 0,102,140 equals #00668c, the same blue the HTML stylesheet in getSummary uses
			// for headings and paragraphs.
			labelHeadline.setForeground(new Color(0,102,140));
		}
		return labelHeadline;
	}

	private JButton getButtonSepImage() {
		if (buttonSepImage == null) {
			buttonSepImage = new JButton();
			buttonSepImage.setBackground(Color.white);
			// Transparent and borderless so only the icon set in customInit shows; clicking it
			// opens the vendor web page via SymAction.
			buttonSepImage.setOpaque(false);
			buttonSepImage.setBorder(null);
		}
		return buttonSepImage;
	}

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			// Right alignment keeps the marquee, help and OK buttons together at the right edge of
			// the dialog.
			flowLayout.setAlignment(FlowLayout.RIGHT);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(flowLayout);
			buttonPanel.add(getMarqueePanel(), null);
			buttonPanel.add(getButtonAsterix());
			buttonPanel.add(getOkButton(), null);
		}
		return buttonPanel;
	}
	private JPanel getMarqueePanel() {
		if (marqueePanel == null) {
			marqueePanel = new JPanel();
			marqueePanel.setLayout(new BorderLayout());
			// The fixed 360x24 size keeps room for the marquee in the button row even while the
			// marquee itself is hidden, so toggling it does not shift the buttons.
			marqueePanel.setPreferredSize(new Dimension(360,24));
			marqueePanel.add(getSepMarquee(), BorderLayout.CENTER);
		}
		return marqueePanel;
	}
	JideButton getButtonAsterix() {
		if (buttonAsterix == null) {
			buttonAsterix = new JideButton();
			buttonAsterix.setText(null);
			buttonAsterix.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			buttonAsterix.setPreferredSize(new Dimension(60,18));
			// Starts hidden; when visible, each click toggles the marquee via
			// buttonAsterix_actionPerformed.
			buttonAsterix.setVisible(false);
		}
		return buttonAsterix;
	}

	private JButton getOkButton() {
		if (okButton == null) {
			// SymAction routes the click on this button to okButton_actionPerformed, which saves
			// the bounds and disposes the dialog.
			okButton = new JCancelButton();
			okButton.setText("OK"); //$NON-NLS-1$
			okButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return okButton;
	}
	JMarquee getSepMarquee() {
		if (sepMarquee == null) {
			sepMarquee = new JMarquee();
			sepMarquee.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			sepMarquee.setColor(SepColor.blue);
			// Stays hidden until buttonAsterix_actionPerformed sets its text and starts it.
			sepMarquee.setVisible(false);
		}
		return sepMarquee;
	}
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getEditorPane());
		}
		return scrollPane;
	}
	private JEditorPane getEditorPane() {
		if (editorPane == null) {
			editorPane = new JEditorPane();
			editorPane.setContentType("text/html");
			editorPane.setEditable(false);
			// Read-only HTML view whose clipboard transfers go through NewLineTransferHandler.
			editorPane.setTransferHandler(new NewLineTransferHandler());
			// remove document listeners from DefaultCaret
			AbstractDocument doc = (AbstractDocument) editorPane.getDocument();
			DocumentListener[] listeners = doc.getDocumentListeners();
			for (DocumentListener documentListener : listeners) {
				// Matching by class name removes the internal document listener of DefaultCaret.
				// The caret then no longer follows insertions into this document, so loading the
				// summary with setText does not move it, or the scroll position with it.
				if (documentListener.getClass().getName().equals("javax.swing.text.DefaultCaret$Handler")) { //$NON-NLS-1$
					doc.removeDocumentListener(documentListener);
				}
			}
		}
		return editorPane;
	}
	private JPanel getPanelCenterCenter() {
		if (panelCenterCenter == null) {
			panelCenterCenter = new JPanel();
			panelCenterCenter.setLayout(new BorderLayout(0,0));
			panelCenterCenter.add(getScrollPane(), BorderLayout.CENTER);
		}
		return panelCenterCenter;
	}
	private JPanel getPanelCenterEast() {
		if (panelCenterEast == null) {
			panelCenterEast = new JPanel();
		}
		return panelCenterEast;
	}

	// AAA - bis hier

	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			// Sources are compared by identity against the lazily created components. This works
			// because each getter returns the same instance on every call after the first.
			if (object == getOkButton()) {
				okButton_actionPerformed(event);
			} else if (object == getAboutPanelWest().getBorderlessButton()) {
				String url = getAboutPanelWest().getBorderlessButton().getText();
				// Strips HTML markup from the link label to get the bare address; for example,
				// <html><u><b>abc</b></u></html> becomes abc. The patterns contain no regex
				// metacharacters, so replaceAll removes them literally.
				url = url.replaceAll("<html>", "");
				url = url.replaceAll("</html>", "");
				url = url.replaceAll("<u>", "");
				url = url.replaceAll("</u>", "");
				url = url.replaceAll("<b>", "");
				url = url.replaceAll("</b>", "");
				borderlessButton_actionPerformed(event, url);
			} else if (object == getButtonAsterix()) {
				buttonAsterix_actionPerformed();
			} else if (object == getButtonSepImage()) {
				// Sets the slogan field and opens a fixed vendor page; the marquee text is not
				// changed here.
				info = "+++ SEP sesam congratulations to you +++"; //$NON-NLS-1$
				borderlessButton_actionPerformed(event, "http://www.vendor.example");
			}
		}
	}
	void okButton_actionPerformed(java.awt.event.ActionEvent event) {
		// to do: button event kann zu dispose führen
		doDisposeAction();
	}
	void borderlessButton_actionPerformed(java.awt.event.ActionEvent event, final String url) {
		ProgramExecuter.startWebPage(url);
	}

	private void doDisposeAction() {
		try {
			// Bounds are saved before dispose so the next dialog can restore them in the
			// constructor. If saveBounds throws, the exception is swallowed and dispose is skipped
			// too.
			Placer.saveBounds(this);
			dispose();
		}
		catch (Exception exc) {}
	}

	public void buttonAsterix_actionPerformed() {
		info = "+++ SEP sesam  Simply Save +++";  //$NON-NLS-1$
		// Toggle: a stopped marquee gets the slogan, is shown and is started. A running one is
		// cleared, stopped and hidden, and the slogan field is reset to empty.
		if (!getSepMarquee().isRunning()) {
			getSepMarquee().setText(info);
			getSepMarquee().setVisible(true);
			getSepMarquee().start();
		}
		else {
			getSepMarquee().setText("");  //$NON-NLS-1$
			getSepMarquee().stop();
			getSepMarquee().setVisible(false);
			info = "";
		}
	}

	class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			// Reacts only to events whose source is this dialog instance.
			if (object == AboutDialog.this) {
				AboutDialog_windowOpened(event);
			}
		}

		@Override
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == AboutDialog.this) {
				AboutDialog_WindowClosing(event);
			}
		}
	}

	/**
	 * Runs when the window is first opened, so remote and ini data are gathered after the dialog
	 * is shown; the OK button gets focus first.
	 */
	void AboutDialog_windowOpened(WindowEvent event) {
		try {
			getOkButton().requestFocus();
		} catch (Exception e) {
		}

		String remoteBrandID     = null;
		String remoteBrandGitID  = null;
		String remoteBrandString = null;

		// AbstractMethodError is an Error, not an Exception, so it needs its own catch. On either
		// failure, the brand values not yet read stay null.
		try {
			InfoService info = new CajoInfoAccess();
			remoteBrandID     = info.getBrandId();
			remoteBrandGitID  = info.getBrandGitId();
			remoteBrandString = info.getBrandString();
		}
		catch (AbstractMethodError exc) {
			// old kernel
		}
		catch (Exception exc) {
		}

		// All client and server strings share one try, so an exception in any step leaves that
		// field and every later one null.
		try {
			stringClientVersion = LocalStrings.getString("AboutDialog.Text_Sesam_GUI_Client_")  //$NON-NLS-1$
					+ Brand.getString() + "   gitId: " + Brand.getGitId(); //$NON-NLS-1$
			stringClientRuntime = PropertyStrings.getRuntime();
			stringClientVm = PropertyStrings.getVm();
			stringClientVendor = PropertyStrings.getVendor();
			stringClientOs = PropertyStrings.getOs();
			// Without a remote brand ID, the server version line is left null.
			if (remoteBrandID != null) {
				stringServerVersion = LocalStrings.getString("AboutDialog.Text_Sesam_GUI_Server_")  //$NON-NLS-1$
						+ remoteBrandString + " gitId: " + remoteBrandGitID; //$NON-NLS-1$
			}
			stringServerJavaVersion = LocalStrings.getString("AboutDialog.Text_Java_Version_") //$NON-NLS-1$
					+ SmIniHandler.readInit("SERVER", "java_version"); //$NON-NLS-1$
			stringServerRuntime = SmIniHandler.readInit("SERVER", "java_runtime"); //$NON-NLS-1$
			stringServerVm = SmIniHandler.readInit("SERVER", "java_vm"); //$NON-NLS-1$
			stringServerVendor = SmIniHandler.readInit("SERVER", "java_vendor"); //$NON-NLS-1$
			stringServerOs = SmIniHandler.readInit("SERVER", "os"); //$NON-NLS-1$
		}
		catch (Exception exc) {
		}

		// Edition mapping: null or empty gives Standard. A single letter c, d, g, s or b, in
		// either case, picks the Community, Demo, Gold, Silber or Bronze text, and any other
		// single letter gives Standard. Longer values are appended verbatim; for example, xyz
		// yields SEP sesam (R) - xyz.
		final String edition = DefaultsAccess.getDefaultEdition(null);
		StringBuffer sb = new StringBuffer("SEP sesam (R) - "); //$NON-NLS-1$
		if (edition == null) {
			sb.append(LocalStrings.getString("AboutDialog.Text_Standard_Edition")); //$NON-NLS-1$
		}
		else {
			if (edition.length() == 0) {
				sb.append(LocalStrings.getString("AboutDialog.Text_Standard_Edition")); //$NON-NLS-1$
			}
			else if (edition.length() == 1) {
				if (edition.equalsIgnoreCase("c")) { //$NON-NLS-1$
					sb.append(LocalStrings.getString("AboutDialog.Text_Community_Edition")); //$NON-NLS-1$
				}
				else if (edition.equalsIgnoreCase("d")) { //$NON-NLS-1$
					sb.append(LocalStrings.getString("AboutDialog.Text_Demo_Edition")); //$NON-NLS-1$
				}
				else if (edition.equalsIgnoreCase("g")) { //$NON-NLS-1$
					sb.append(LocalStrings.getString("AboutDialog.Text_Gold_Edition")); //$NON-NLS-1$
				}
				else if (edition.equalsIgnoreCase("s")) { //$NON-NLS-1$
					sb.append(LocalStrings.getString("AboutDialog.Text_Silber_Edition")); //$NON-NLS-1$
				}
				else if (edition.equalsIgnoreCase("b")) { //$NON-NLS-1$
					sb.append(LocalStrings.getString("AboutDialog.Text_Bronze_Edition")); //$NON-NLS-1$
				}
				else {
					sb.append(LocalStrings.getString("AboutDialog.Text_Standard_Edition")); //$NON-NLS-1$
				}
			}
			else {
				sb.append(edition);
			}
			// The beta check sits inside the non-null branch, so it runs only when an edition
			// value exists. A clip value of exactly 1 appends the beta suffix and swaps the
			// product icon.
			String beta = ClipHandler.getClipped("beta"); //$NON-NLS-1$
			if (beta != null && beta.equals("1")) { //$NON-NLS-1$
				beta = " (SEP sesam BETA Version)"; //$NON-NLS-1$
				sb.append(beta);
				getAboutPanelWest().getLabelSEPproduct().setIcon(SesamIconsFactory.getImageIcon("/images/aboutdialogbeta.gif"));  //$NON-NLS-1$
			}
		}
		// Must run before getSummary, which reads the headline label back as the page heading.
		getLabelHeadline().setText(sb.toString());

		String serverVersion = SmIniHandler.readInit("SETUP", "version"); //$NON-NLS-1$
		// Without a SETUP version, none of the kernel, setup or DB type fields is set.
		if (serverVersion != null) {
			stringKernel = LocalStrings.getString("AboutDialog.Text_Kernel_") + serverVersion; //$NON-NLS-1$
			stringInstallationDate = "Installation Date: " + SmIniHandler.readInit("SETUP", "installation_date"); //$NON-NLS-1$
			stringBrand = "Brand Date: " + SmIniHandler.readInit("SETUP", "brand"); //$NON-NLS-1$
			stringEncoding = "Encoding: " + SmIniHandler.readInit("SETUP", "encoding"); //$NON-NLS-1$
			// Label and value are kept apart and joined inside the h3 by getSummary.
			stringBuildHost = "Build Host: ";   //$NON-NLS-1$
			stringBuildHostTTT = SmIniHandler.readInit("SETUP", "build_host"); //$NON-NLS-1$
			stringPackage = "Package Name: " + SmIniHandler.readInit("SETUP", "package_name"); //$NON-NLS-1$
			stringDbType = "DB Type: " + SmIniHandler.readInit("Params", "gv_db_type"); //$NON-NLS-1$
		}

		String text = getSummary();
		getEditorPane().setText(text);
	}
	private String getSummary()
	{
		// Each field is followed by an HTML line break, and the client and server blocks are
		// separated by two.
		String newline = "<br>";   //$NON-NLS-1$
		final StringBuffer sb = new StringBuffer();
		sb.append("<!DOCTYPE html>");    //$NON-NLS-1$
		sb.append("<html>");    //$NON-NLS-1$
		sb.append("<head>");    //$NON-NLS-1$
		sb.append("<style type=\"text/css\">");    //$NON-NLS-1$
		sb.append("h1 {color:#00668c;}");
		sb.append("h2 {color:#00668c;}");
		sb.append("h3 {color:green;}");
		sb.append("p {color:#00668c;}");
		sb.append("body { font-family:arial, helvetica;font-size:11pt; }");    //$NON-NLS-1$
		sb.append("</style>");    //$NON-NLS-1$
		sb.append("</head>");    //$NON-NLS-1$
		sb.append("<body>");     //$NON-NLS-1$
		sb.append("<font face=\"" + SepFont.DEFAULT_NAME + "\">"); //$NON-NLS-1$
		sb.append("<h2>");
		sb.append(getLabelHeadline().getText());
		sb.append(newline);
		sb.append("</h2>");
		sb.append("<p>");
		sb.append("<b>");
		sb.append(stringKernel);
		sb.append(newline);
		sb.append("</b>");
		sb.append(stringPackage);
		sb.append(newline);
		sb.append(stringInstallationDate);
		sb.append(newline);
		sb.append(stringBrand);
		sb.append(newline);
		sb.append(stringEncoding);
		sb.append(newline);
		sb.append(stringDbType);
		sb.append("</p>");
		sb.append("<h3>");
		sb.append(stringBuildHost);
		sb.append(stringBuildHostTTT);
		sb.append("</h3>");
		sb.append("<p>");
		sb.append(newline);
		sb.append("<b>");
		sb.append(stringClientVersion);
		sb.append(newline);
		sb.append("</b>");
		sb.append(stringClientRuntime);
		sb.append(newline);
		sb.append(stringClientVm);
		sb.append(newline);
		sb.append(stringClientVendor);
		sb.append(newline);
		sb.append(stringClientOs);
		sb.append(newline);
		sb.append(newline);
		sb.append("<b>");
		sb.append(stringServerVersion);
		sb.append(newline);
		sb.append("</b>");
		sb.append(stringServerJavaVersion);
		sb.append(newline);
		sb.append(stringServerRuntime);
		sb.append(newline);
		sb.append(stringServerVm);
		sb.append(newline);
		sb.append(stringServerVendor);
		sb.append(newline);
		sb.append(stringServerOs);
		sb.append(newline);
		sb.append("</p>");    //$NON-NLS-1$
		sb.append("</font>");    //$NON-NLS-1$
		sb.append("</body>");    //$NON-NLS-1$
		sb.append("</html>");    //$NON-NLS-1$
        return sb.toString();
	}
	/**
	 * Closing through the window frame takes the same save-and-dispose path as the OK button.
	 */
	public void AboutDialog_WindowClosing(WindowEvent event) {
		doDisposeAction();
	}
	/**
	 * Created lazily; the constructor already reaches it through getPanelCenter during initialize,
	 * before a button listener is attached to it.
	 */
	private AboutPanelWest getAboutPanelWest() {
		if (aboutPanelWest == null) {
			aboutPanelWest = new AboutPanelWest();
		}
		return aboutPanelWest;
	}
}
