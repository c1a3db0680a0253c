/*
 * Builds the content of an about screen as one fixed-size Swing panel. It has a header row with an
 * image button and a headline, a center area of absolutely positioned labels and borderless
 * buttons, and a bottom row holding a hidden marquee and an OK button. The constructor runs
 * initialize first, whose lazy getters create and cache every component, and only then customInit,
 * which sets icons on labels that exist only once the center panel has been built. The version,
 * vendor, kernel, encoding, build host and database labels start empty, and other code fills them
 * through the public getters. The panel registers no listeners itself; its buttons and marquee are
 * reachable through package-visible getters.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JBorderlessButton;

import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JMarquee;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * This Panel displays informations about the software.<br>
 * The center panel uses a <b>"NULL" Layout</b> with absolutely positioned components.
 */
public class AboutPanel extends JPanel {

	/**
	 * Generated serial ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each component field starts null and is created once, either by its own getter or, for plain
	 * labels, inside the getter of the panel that holds them; after construction all of them are
	 * set.
	 */
	private JPanel upperPanel = null;

	private JButton buttonSepImage = null;

	private JLabel labelHeadline = null;

	private JPanel centerPanel = null;

	private JPanel buttonPanel = null;

	private JPanel marqueePanel = null;

	private JLabel labelClientVersion = null;

	private JLabel labelClientJavaVersion = null;

	private JLabel labelClientVendor = null;

	private JBorderlessButton buttonAsterix = null;

	private JLabel labelServerVersion = null;

	private JLabel labelServerJavaVersion = null;

	private JLabel labelServerVendor = null;

	private JLabel labelKernel = null;

	private JLabel labelEncoding = null;

	private JLabel labelBuildHost = null;

	private JLabel labelSEP_AG = null;

	private JLabel labelStreet = null;

	private JLabel labelLocation = null;

	private JLabel labelContact = null;

	private JBorderlessButton borderlessButton = null;

	private JCancelButton okButton = null;

	private JMarquee sepMarquee = null;

	private JLabel labelSEPproduct = null;

	private JLabel labelTrademark = null;

	private JLabel labelOwner = null;

	private JLabel labelJavaLogo = null;

	private JLabel labelTrademark2 = null;

	private JLabel labelDbType = null;

	/**
	 * 
	 * This is the default constructor
	 */
	public AboutPanel() {
		super();
		initialize();
		// customInit must follow initialize because it calls setIcon on labelSEPproduct and
		// labelJavaLogo, which stay null until getCenterPanel has run; swapping the two calls
		// would throw a NullPointerException.
		customInit();
	}

	/**
	 * add Images to the SEP-Logo, the "SEPsesam"-Text and the Java logo.
	 * 
	 */
	private void customInit() {
		// The three images are looked up by key through ImageIcons and wrapped as icons; both
		// labels that receive one have empty text, so the picture is their only content.
		ImageIcon sepAGIcon = new ImageIcon(ImageIcons.getImage("SEP-AG"));
		ImageIcon aboutDialogIcon = new ImageIcon(ImageIcons.getImage("aboutdialog"));
		ImageIcon javaLogoIcon = new ImageIcon(ImageIcons.getImage("javalogo52x88"));
		// getButtonSepImage returns the cached button already placed in the header, so the icon
		// lands on the visible component rather than on a new one.
		getButtonSepImage().setIcon(sepAGIcon);
		labelSEPproduct.setIcon(aboutDialogIcon);
		labelJavaLogo.setIcon(javaLogoIcon);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// setSize gives the size when no layout manager sizes the panel; a parent layout or pack
		// uses the preferred size instead, so both are set to the same 482 by 438.
		this.setSize(482, 438);
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(482, 438));
		// Under BorderLayout the center panel takes whatever height remains between the header and
		// the button row.
		this.add(getUpperPanel(), BorderLayout.NORTH);
		this.add(getButtonPanel(), BorderLayout.SOUTH);
		this.add(getCenterPanel(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes upperPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getUpperPanel() {
		if (upperPanel == null) {
			// labelHeadline is created here rather than in its own getter, so getLabelHeadline
			// only returns a label because the constructor has already called getUpperPanel.
			labelHeadline = new JLabel();
			labelHeadline.setText("SEP sesam");
			labelHeadline.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
			// The RGB color (0, 102, 140) is the text color reused by most labels and by the
			// homepage button on this panel.
			labelHeadline.setForeground(new Color(0, 102, 140));
			upperPanel = new JPanel();
			upperPanel.setLayout(new FlowLayout());
			upperPanel.add(getButtonSepImage(), null);
			upperPanel.add(labelHeadline, null);
		}
		return upperPanel;
	}

	/**
	 * This method initializes buttonSepImage
	 * 
	 * @return javax.swing.JButton
	 */
	JButton getButtonSepImage() {
		if (buttonSepImage == null) {
			buttonSepImage = new JButton();
			buttonSepImage.setBackground(Color.white);
			buttonSepImage.setOpaque(false);
			buttonSepImage.setPreferredSize(new Dimension(72, 37));
			// A null border removes the button frame; the preferred size of 72 by 37 pixels is
			// what the FlowLayout header gives it.
			buttonSepImage.setBorder(null);
		}
		return buttonSepImage;
	}

	/**
	 * This method initializes centerPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getCenterPanel() {
		// Every child of the center panel is positioned by hand because the panel uses a null
		// layout, so each one needs both a size and a location, or setBounds; without a size it
		// stays 0 by 0 and is not drawn.
		if (centerPanel == null) {
			labelDbType = new JLabel();
			labelDbType.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
			labelDbType.setForeground(new Color(0, 102, 140));
			// 297 - 5 gives a width of 292, so from x 181 the label ends at x 473, the same right
			// edge as the version labels (181 + 292) and the server rows (195 + 278).
			labelDbType.setSize(new Dimension(297 - 5, 18));
			// Rows in the right column sit 18 pixels apart, matching their height: kernel at 136,
			// encoding at 154, database type at 172 and build host at 190, so the database line
			// falls between encoding and build host.
			labelDbType.setLocation(new Point(181, 172));
			labelDbType.setText("");
			labelTrademark2 = new JLabel();
			labelTrademark2.setHorizontalAlignment(SwingConstants.CENTER);
			labelTrademark2.setHorizontalTextPosition(SwingConstants.CENTER);
			labelTrademark2.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 10));
			labelTrademark2.setForeground(new Color(0, 102, 140));
			labelTrademark2.setPreferredSize(new Dimension(417, 16));
			// 417 + 44 gives 461, so each centered fine-print line spans x 13 to 474; the three
			// lines sit at y 307, 322 and 337, 15 pixels apart with a height of 14.
			labelTrademark2.setSize(new Dimension(417 + 44, 14));
			labelTrademark2.setLocation(new Point(13, 322));
			labelTrademark2.setText(LocalStrings.getString("AboutDialog.Label_Trademark_2"));
			labelJavaLogo = new JLabel();
			labelJavaLogo.setText("");
			// The 52 by 88 logo box at (180, 210) ends at y 298, just above the first fine-print
			// line at 307.
			labelJavaLogo.setLocation(new Point(180, 210));
			labelJavaLogo.setSize(new Dimension(52, 88));
			labelOwner = new JLabel();
			labelOwner.setHorizontalAlignment(SwingConstants.CENTER);
			labelOwner.setHorizontalTextPosition(SwingConstants.CENTER);
			labelOwner.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 10));
			labelOwner.setForeground(new Color(0, 102, 140));
			labelOwner.setPreferredSize(new Dimension(417, 16));
			labelOwner.setSize(new Dimension(417 + 44, 14));
			labelOwner.setLocation(new Point(13, 337));
			labelOwner.setText(LocalStrings.getString("AboutDialog.Label_Owner"));
			labelTrademark = new JLabel();
			labelTrademark.setHorizontalAlignment(SwingConstants.CENTER);
			labelTrademark.setHorizontalTextPosition(SwingConstants.CENTER);
			labelTrademark.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 10));
			labelTrademark.setForeground(new Color(0, 102, 140));
			labelTrademark.setPreferredSize(new Dimension(417, 16));
			labelTrademark.setSize(new Dimension(417 + 44, 14));
			labelTrademark.setLocation(new Point(13, 307));
			labelTrademark.setText(LocalStrings.getString("AboutDialog.Label_Trademark"));
			labelSEPproduct = new JLabel();
			labelSEPproduct.setText("");
			// The product image occupies x 14 to 171 and y 29 to 219, left of the text column that
			// starts at x 180 and 181.
			labelSEPproduct.setSize(new Dimension(157, 190));
			labelSEPproduct.setPreferredSize(new Dimension(157, 190));
			labelSEPproduct.setLocation(new Point(14, 29));
			// The four address rows share one style: an opaque strip 189 pixels wide at x 236,
			// stacked every 18 pixels from y 210 to 264, with the homepage button continuing the
			// column at 282.
			labelContact = new JLabel();
			labelContact.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
			labelContact.setForeground(new Color(0, 102, 140));
			labelContact.setBackground(new Color(255, 189, 0));
			// setOpaque(true) is needed for the background color to be painted, since a JLabel is
			// transparent by default.
			labelContact.setOpaque(true);
			labelContact.setHorizontalAlignment(SwingConstants.CENTER);
			labelContact.setSize(new Dimension(189, 18));
			labelContact.setLocation(new Point(236, 264));
			labelContact.setText(LocalStrings.getString("AboutDialog.Text_Contact_SEP"));
			labelLocation = new JLabel();
			labelLocation.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
			labelLocation.setForeground(new Color(0, 102, 140));
			labelLocation.setBackground(new Color(255, 189, 0));
			labelLocation.setOpaque(true);
			labelLocation.setHorizontalAlignment(SwingConstants.CENTER);
			labelLocation.setSize(new Dimension(189, 18));
			labelLocation.setLocation(new Point(236, 246));
			labelLocation.setText(LocalStrings.getString("AboutDialog.Label_Location"));
			labelStreet = new JLabel();
			labelStreet.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
			labelStreet.setForeground(new Color(0, 102, 140));
			labelStreet.setBackground(new Color(255, 189, 0));
			labelStreet.setOpaque(true);
			labelStreet.setHorizontalAlignment(SwingConstants.CENTER);
			labelStreet.setSize(new Dimension(189, 18));
			labelStreet.setLocation(new Point(236, 228));
			labelStreet.setText(LocalStrings.getString("AboutDialog.Label_Street"));
			labelSEP_AG = new JLabel();
			labelSEP_AG.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
			labelSEP_AG.setForeground(new Color(0, 102, 140));
			labelSEP_AG.setBackground(new Color(255, 189, 0));
			labelSEP_AG.setOpaque(true);
			labelSEP_AG.setHorizontalAlignment(SwingConstants.CENTER);
			labelSEP_AG.setSize(new Dimension(189, 18));
			labelSEP_AG.setLocation(new Point(236, 210));
			labelSEP_AG.setText(LocalStrings.getString("AboutDialog.Label_SEP_AG"));
			labelBuildHost = new JLabel();
			labelBuildHost.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
			labelBuildHost.setForeground(new Color(0, 102, 140));
			labelBuildHost.setSize(new Dimension(297 - 5, 18));
			labelBuildHost.setLocation(new Point(181, 190));
			labelBuildHost.setText("");
			labelEncoding = new JLabel();
			labelEncoding.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
			labelEncoding.setForeground(new Color(0, 102, 140));
			labelEncoding.setSize(new Dimension(297 - 5, 18));
			labelEncoding.setLocation(new Point(181, 154));
			labelEncoding.setText("");
			labelKernel = new JLabel();
			labelKernel.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
			labelKernel.setForeground(new Color(0, 102, 140));
			labelKernel.setSize(new Dimension(297 - 5, 18));
			labelKernel.setLocation(new Point(181, 136));
			labelKernel.setText("");
			// Vendor and Java version rows start at x 195 for the server and 193 for the client
			// rather than 181, which indents them under their version line.
			labelServerVendor = new JLabel();
			labelServerVendor.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
			labelServerVendor.setForeground(new Color(0, 102, 140));
			labelServerVendor.setSize(new Dimension(278, 18));
			labelServerVendor.setLocation(new Point(195, 118));
			labelServerVendor.setText("");
			labelServerJavaVersion = new JLabel();
			labelServerJavaVersion.setBounds(new Rectangle(195, 100, 278, 18));
			labelServerJavaVersion.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
			labelServerJavaVersion.setForeground(new Color(0, 102, 140));
			labelServerJavaVersion.setText("");
			labelServerVersion = new JLabel();
			// The client block fills y 10 to 64 in three 18-pixel rows and the server block starts
			// at 82; the star button at y 64 fills the 18-pixel gap between them.
			labelServerVersion.setBounds(new Rectangle(181, 82, 292, 18));
			labelServerVersion.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
			labelServerVersion.setForeground(new Color(0, 102, 140));
			labelServerVersion.setText("");
			labelClientVendor = new JLabel();
			labelClientVendor.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
			labelClientVendor.setForeground(new Color(0, 102, 140));
			labelClientVendor.setSize(new Dimension(278, 18));
			labelClientVendor.setLocation(new Point(193, 46));
			labelClientVendor.setText("");
			labelClientJavaVersion = new JLabel();
			labelClientJavaVersion.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
			labelClientJavaVersion.setForeground(new Color(0, 102, 140));
			labelClientJavaVersion.setSize(new Dimension(278, 18));
			labelClientJavaVersion.setLocation(new Point(193, 28));
			labelClientJavaVersion.setText("");
			labelClientVersion = new JLabel();
			labelClientVersion.setBounds(new Rectangle(181, 10, 292, 18));
			labelClientVersion.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
			labelClientVersion.setForeground(new Color(0, 102, 140));
			labelClientVersion.setText("");
			centerPanel = new JPanel();
			// With a null layout the bounds given to each child are final, so resizing the panel
			// neither moves nor stretches them.
			centerPanel.setLayout(null);
			centerPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
			centerPanel.add(labelClientVersion, null);
			centerPanel.add(labelClientJavaVersion, null);
			centerPanel.add(labelClientVendor, null);
			// Calling getButtonAsterix and getBorderlessButton here creates the cached buttons
			// with their own bounds and adds them to the absolute layout.
			centerPanel.add(getButtonAsterix(), null);
			centerPanel.add(labelServerVersion, null);
			centerPanel.add(labelServerJavaVersion, null);
			centerPanel.add(labelServerVendor, null);
			centerPanel.add(labelKernel, null);
			centerPanel.add(labelEncoding, null);
			centerPanel.add(labelBuildHost, null);
			centerPanel.add(labelSEP_AG, null);
			centerPanel.add(labelStreet, null);
			centerPanel.add(labelLocation, null);
			centerPanel.add(labelContact, null);
			centerPanel.add(labelSEPproduct, null);
			centerPanel.add(labelTrademark, null);
			centerPanel.add(labelOwner, null);
			centerPanel.add(getBorderlessButton(), null);
			centerPanel.add(labelJavaLogo, null);
			centerPanel.add(labelTrademark2, null);
			centerPanel.add(labelDbType, null);
		}
		return centerPanel;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			// Right alignment pushes the marquee and the OK button to the right edge of the bottom
			// row.
			flowLayout.setAlignment(FlowLayout.RIGHT);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(flowLayout);
			buttonPanel.add(getMarqueePanel(), null);
			buttonPanel.add(getOkButton(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes marqueePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMarqueePanel() {
		if (marqueePanel == null) {
			marqueePanel = new JPanel();
			marqueePanel.setLayout(new BorderLayout());
			// The wrapping panel reserves 360 by 24 pixels in the button row even while the
			// marquee inside is hidden, so showing it later does not shift the OK button.
			marqueePanel.setPreferredSize(new Dimension(360, 24));
			marqueePanel.add(getSepMarquee(), BorderLayout.CENTER);
		}
		return marqueePanel;
	}

	/**
	 * This method initializes buttonAsterix
	 * 
	 * @return com.symantec.itools.javax.swing.JBorderlessButton
	 */
	JBorderlessButton getButtonAsterix() {
		if (buttonAsterix == null) {
			buttonAsterix = new JBorderlessButton();
			buttonAsterix.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 10));
			// Size and location place the button in the null layout of the center panel; the
			// preferred size has no effect on placement there.
			buttonAsterix.setSize(new Dimension(60, 18));
			buttonAsterix.setLocation(new Point(232, 64));
			buttonAsterix.setPreferredSize(new Dimension(60, 18));
			buttonAsterix.setText("***");
		}
		return buttonAsterix;
	}

	/**
	 * This method initializes borderlessButton
	 * 
	 * @return com.symantec.itools.javax.swing.JBorderlessButton
	 */
	JBorderlessButton getBorderlessButton() {
		if (borderlessButton == null) {
			borderlessButton = new JBorderlessButton();
			borderlessButton.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
			borderlessButton.setForeground(new Color(0, 102, 140));
			// Placed at y 282 directly below the contact row, the button matches the address
			// strips in width, font and color but has no filled background.
			borderlessButton.setLocation(new Point(236, 282));
			borderlessButton.setText(LocalStrings.getString("AboutDialog.Label_Homepage"));
			borderlessButton.setSize(new Dimension(189, 18));
		}
		return borderlessButton;
	}

	/**
	 * This method initializes okButton
	 * 
	 * @return de.dorrora.swing.JCancelButton
	 */
	JCancelButton getOkButton() {
		if (okButton == null) {
			okButton = new JCancelButton();
			okButton.setText("OK");
			okButton.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
		}
		return okButton;
	}

	/**
	 * This method initializes sepMarquee
	 * 
	 * @return de.dorrora.swing.JMarquee
	 */
	JMarquee getSepMarquee() {
		if (sepMarquee == null) {
			sepMarquee = new JMarquee();
			sepMarquee.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			sepMarquee.setColor(Color.blue);
			// The marquee starts hidden; nothing in this class makes it visible, so only code
			// using the package-visible getter can show it.
			sepMarquee.setVisible(false);
		}
		return sepMarquee;
	}

	/**
	 * @return Returns the labelHeadline.
	 */
	public JLabel getLabelHeadline() {
		// Returns null only if called before getUpperPanel has run; since the constructor calls
		// it, the label is set after construction.
		return labelHeadline;
	}

	/**
	 * @return Returns the labelEncoding.
	 */
	public JLabel getLabelEncoding() {
		// Like the other info label getters below, this returns the label created in
		// getCenterPanel, whose text stays empty until a caller sets it.
		return labelEncoding;
	}

	/**
	 * @return Returns the labelBuildHost.
	 */
	public JLabel getLabelBuildHost() {
		return labelBuildHost;
	}

	/**
	 * @return Returns the labelDbType.
	 */
	public JLabel getLabelDbType() {
		return labelDbType;
	}

	/**
	 * @return Returns the labelKernel.
	 */
	public JLabel getLabelKernel() {
		return labelKernel;
	}

	/**
	 * @return Returns the labelServerJavaVersion.
	 */
	public JLabel getLabelServerJavaVersion() {
		return labelServerJavaVersion;
	}

	/**
	 * @return Returns the labelServerVendor.
	 */
	public JLabel getLabelServerVendor() {
		return labelServerVendor;
	}

	/**
	 * @return Returns the labelServerVersion.
	 */
	public JLabel getLabelServerVersion() {
		return labelServerVersion;
	}

	/**
	 * @return Returns the labelClientVersion.
	 */
	public JLabel getLabelClientVersion() {
		return labelClientVersion;
	}

	/**
	 * @return Returns the labelClientJavaVersion.
	 */
	public JLabel getLabelClientJavaVersion() {
		return labelClientJavaVersion;
	}

	/**
	 * @return Returns the labelClientVendor.
	 */
	public JLabel getLabelClientVendor() {
		return labelClientVendor;
	}

}
