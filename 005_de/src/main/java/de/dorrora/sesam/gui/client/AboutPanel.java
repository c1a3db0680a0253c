package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JBorderlessButton;

import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JMarquee;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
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
 * This class defines a container for some information about the SEP product and it's client program.
 */
public class AboutPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private JPanel upperPanel = null;

    private JButton buttonSepImage = null;

    private JLabel labelHeadline = null;

    private JPanel centerPanel = null;

    private JPanel buttonPanel = null;

    private JPanel marqueePanel = null;

    private JLabel labelClientVersion = null;

    private JLabel labelClientJavaVersion = null;

    private JLabel labelClientRuntime = null;

    private JBorderlessButton buttonAsterix = null;

    private JLabel labelServerVersion = null;

    private JLabel labelServerJavaVersion = null;

    private JLabel labelServerRuntime = null;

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

    private JLabel labelTrademark2 = null;

    private JLabel labelDbType = null;

    private JLabel labelClientVm = null;

    private JLabel labelServerVm = null;

    private JLabel labelClientVendor = null;

    private JLabel labelServerVendor = null;

    private JLabel labelClientOs = null;

    private JLabel labelServerOs = null;

    private JLabel labelBrand = null;

    private JLabel labelInstallationDate = null;

    private JButton btnSpecial = null;

    private JLabel labelHotline700 = null;

    private JLabel lblBeta = null;

    /**
     * This is the default constructor
     */
    public AboutPanel() {
        // initialize() must run before customInit(), because customInit() sets an icon on
        // labelSEPproduct, which only exists once getCenterPanel() has run; the reverse order
        // throws a NullPointerException.
        super();
        initialize();
        customInit();
    }

    /**
     * custom initalization of additional components
     */
    private void customInit() {
        ImageIcons imageIcons = ImageIcons.getInstance();
        ImageIcon sepAGIcon = new ImageIcon(imageIcons.getImage("SEP-AG"));
        ImageIcon aboutDialogIcon = new ImageIcon(imageIcons.getImage("aboutdialog"));
        @SuppressWarnings("unused")
        ImageIcon javaLogoIcon = new ImageIcon(imageIcons.getImage("javalogo52x88"));

        // getButtonSepImage() returns the same instance getUpperPanel() already added, so the icon
        // shows in the header without re-adding the button.
        getButtonSepImage().setIcon(sepAGIcon);
        // This replaces the icon that getCenterPanel() loaded from "/images/aboutdialog.gif", so
        // the image from ImageIcons is the one shown.
        labelSEPproduct.setIcon(aboutDialogIcon);
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        // The preferred size is set as well as the size, so a container that packs this panel gets
        // the full 584x502 that the absolute positions in the center panel assume.
        this.setSize(584, 502);
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(584, 502));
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
            // labelHeadline is created only here, so getLabelHeadline() returns a usable label
            // once the constructor has run getUpperPanel().
            labelHeadline = new JLabel();
            labelHeadline.setText("SEP sesam");
            // Bold 11 is used for the headline-style rows (client version, server version,
            // kernel), plain 10 or 11 for detail rows, and plain 9 for the trademark lines.
            labelHeadline.setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, 14));
            // The colour (0, 102, 140) is repeated as a literal on every information label.
            // Changing the text colour means changing each occurrence.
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
            // Because the button is not opaque, the white background is never painted, and the
            // null border means only the icon is drawn.
            buttonSepImage.setBackground(Color.white);
            buttonSepImage.setOpaque(false);
            // A fixed 72x37 preferred size keeps the FlowLayout header from resizing the button to
            // whatever icon is set later.
            buttonSepImage.setPreferredSize(new Dimension(72, 37));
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
        if (centerPanel == null) {
            // lblBeta is created first because the beta check further down sets its visibility.
            lblBeta = new JLabel();
            lblBeta.setBounds(new Rectangle(22, 22, 157, 192));
            lblBeta.setIcon(SesamIconsFactory.getImageIcon("/images/aboutdialogbeta.gif"));
            labelHotline700 = new JLabel();
            labelHotline700.setBounds(new Rectangle(12, 300, 189, 18));
            labelHotline700.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            labelHotline700.setForeground(SepColor.SEPBLUE);
            labelHotline700.setOpaque(true);
            labelHotline700.setHorizontalAlignment(SwingConstants.CENTER);
            labelHotline700.setText(LocalStrings.getString("AboutDialog.Text_Hotline_700"));
            labelHotline700.setBackground(SepColor.SEPYELLOW);
            labelInstallationDate = new JLabel();
            labelInstallationDate.setForeground(new Color(0, 102, 140));
            // Every label on the right side starts with empty text. Callers fill it through the
            // public getters after construction.
            labelInstallationDate.setText("");
            labelInstallationDate.setSize(new Dimension(349, 14));
            labelInstallationDate.setLocation(new Point(221, 274));
            labelInstallationDate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 10));
            labelBrand = new JLabel();
            labelBrand.setForeground(new Color(0, 102, 140));
            labelBrand.setText("");
            labelBrand.setLocation(new Point(221, 288));
            labelBrand.setSize(new Dimension(349, 14));
            labelBrand.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 10));
            labelServerOs = new JLabel();
            labelServerOs.setForeground(new Color(0, 102, 140));
            labelServerOs.setText("");
            labelServerOs.setSize(new Dimension(349, 18));
            labelServerOs.setLocation(new Point(221, 216));
            labelServerOs.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            labelClientOs = new JLabel();
            labelClientOs.setForeground(new Color(0, 102, 140));
            labelClientOs.setText("");
            labelClientOs.setSize(new Dimension(349, 18));
            labelClientOs.setLocation(new Point(221, 88));
            labelClientOs.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            labelServerVendor = new JLabel();
            labelServerVendor.setForeground(new Color(0, 102, 140));
            labelServerVendor.setText("");
            labelServerVendor.setLocation(new Point(221, 202));
            labelServerVendor.setSize(new Dimension(349, 14));
            labelServerVendor.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 10));
            labelClientVendor = new JLabel();
            labelClientVendor.setForeground(new Color(0, 102, 140));
            labelClientVendor.setText("");
            labelClientVendor.setLocation(new Point(221, 74));
            labelClientVendor.setSize(new Dimension(349, 14));
            labelClientVendor.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 10));
            labelServerVm = new JLabel();
            labelServerVm.setForeground(new Color(0, 102, 140));
            labelServerVm.setText("");
            labelServerVm.setLocation(new Point(221, 188));
            labelServerVm.setSize(new Dimension(349, 14));
            labelServerVm.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 10));
            labelClientVm = new JLabel();
            labelClientVm.setForeground(new Color(0, 102, 140));
            labelClientVm.setText("");
            labelClientVm.setLocation(new Point(221, 60));
            labelClientVm.setSize(new Dimension(349, 14));
            labelClientVm.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 10));
            labelDbType = new JLabel();
            labelDbType.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 10));
            labelDbType.setForeground(new Color(0, 102, 140));
            labelDbType.setSize(new Dimension(349, 14));
            labelDbType.setLocation(new Point(221, 316));
            labelDbType.setText("");
            labelTrademark2 = new JLabel();
            labelTrademark2.setHorizontalAlignment(SwingConstants.CENTER);
            labelTrademark2.setHorizontalTextPosition(SwingConstants.CENTER);
            labelTrademark2.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));
            labelTrademark2.setForeground(new Color(0, 102, 140));
            labelTrademark2.setPreferredSize(new Dimension(417, 16));
            labelTrademark2.setSize(new Dimension(559, 14));
            // The trademark and owner lines span x=10 to 569 at y=350, 365 and 380. With the null
            // layout, the 559x14 size set here is the one used, and the preferred size is not.
            labelTrademark2.setLocation(new Point(10, 365));
            labelTrademark2.setText(LocalStrings.getString("AboutDialog.Label_Trademark_2"));
            labelOwner = new JLabel();
            labelOwner.setHorizontalAlignment(SwingConstants.CENTER);
            labelOwner.setHorizontalTextPosition(SwingConstants.CENTER);
            labelOwner.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));
            labelOwner.setForeground(new Color(0, 102, 140));
            labelOwner.setPreferredSize(new Dimension(417, 16));
            labelOwner.setSize(new Dimension(559, 14));
            labelOwner.setLocation(new Point(10, 380));
            labelOwner.setText(LocalStrings.getString("AboutDialog.Label_Owner"));
            labelTrademark = new JLabel();
            labelTrademark.setHorizontalAlignment(SwingConstants.CENTER);
            labelTrademark.setHorizontalTextPosition(SwingConstants.CENTER);
            labelTrademark.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));
            labelTrademark.setForeground(new Color(0, 102, 140));
            labelTrademark.setPreferredSize(new Dimension(417, 16));
            labelTrademark.setSize(new Dimension(559, 14));
            labelTrademark.setLocation(new Point(10, 350));
            labelTrademark.setText(LocalStrings.getString("AboutDialog.Label_Trademark"));
            labelSEPproduct = new JLabel();
            labelSEPproduct.setText("");
            labelSEPproduct.setSize(new Dimension(157, 190));
            labelSEPproduct.setPreferredSize(new Dimension(157, 190));
            labelSEPproduct.setLocation(new Point(22, 22));
            labelSEPproduct.setIcon(SesamIconsFactory.getImageIcon("/images/aboutdialog.gif"));
            // The normal image and the beta image occupy the same spot at (22, 22), and exactly
            // one of them is visible. Only the exact string "1" selects the beta image; null or
            // any other value shows the normal one.
            String symclipBeta = ClipHandler.getClipped("beta");
            if (symclipBeta!= null && symclipBeta.equals("1")) {
              labelSEPproduct.setVisible(false);
              lblBeta.setVisible(true);
            } else {
              labelSEPproduct.setVisible(true);
              lblBeta.setVisible(false);
            }
            labelContact = new JLabel();
            labelContact.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            labelContact.setForeground(SepColor.SEPBLUE);
            labelContact.setBackground(SepColor.SEPYELLOW);
            labelContact.setOpaque(true);
            labelContact.setHorizontalAlignment(SwingConstants.CENTER);
            labelContact.setSize(new Dimension(189, 18));
            labelContact.setLocation(new Point(12, 282));
            labelContact.setText(LocalStrings.getString("AboutDialog.Text_Contact_SEP"));
            labelLocation = new JLabel();
            labelLocation.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            labelLocation.setForeground(SepColor.SEPBLUE);
            labelLocation.setBackground(SepColor.SEPYELLOW);
            labelLocation.setOpaque(true);
            labelLocation.setHorizontalAlignment(SwingConstants.CENTER);
            labelLocation.setSize(new Dimension(189, 18));
            labelLocation.setLocation(new Point(12, 264));
            labelLocation.setText(LocalStrings.getString("AboutDialog.Label_Location"));
            labelStreet = new JLabel();
            labelStreet.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            labelStreet.setForeground(SepColor.SEPBLUE);
            labelStreet.setBackground(SepColor.SEPYELLOW);
            labelStreet.setOpaque(true);
            labelStreet.setHorizontalAlignment(SwingConstants.CENTER);
            labelStreet.setSize(new Dimension(189, 18));
            labelStreet.setLocation(new Point(12, 246));
            labelStreet.setText(LocalStrings.getString("AboutDialog.Label_Street"));
            labelSEP_AG = new JLabel();
            labelSEP_AG.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            labelSEP_AG.setForeground(SepColor.SEPBLUE);
            labelSEP_AG.setBackground(SepColor.SEPYELLOW);
            labelSEP_AG.setOpaque(true);
            labelSEP_AG.setHorizontalAlignment(SwingConstants.CENTER);
            labelSEP_AG.setSize(new Dimension(189, 18));
            // The left column is x=12, width 189. Rows are 18 high and step by 18 (228, 246, 264,
            // 282, 300), and the homepage button follows at 318, so the boxes touch without gaps
            // or overlap.
            labelSEP_AG.setLocation(new Point(12, 228));
            labelSEP_AG.setText(LocalStrings.getString("AboutDialog.Label_SEP_AG"));
            labelBuildHost = new JLabel();
            labelBuildHost.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 10));
            labelBuildHost.setForeground(new Color(0, 102, 140));
            labelBuildHost.setSize(new Dimension(349, 14));
            labelBuildHost.setLocation(new Point(221, 330));
            labelBuildHost.setText("");
            labelEncoding = new JLabel();
            labelEncoding.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 10));
            labelEncoding.setForeground(new Color(0, 102, 140));
            labelEncoding.setSize(new Dimension(349, 14));
            labelEncoding.setLocation(new Point(221, 302));
            labelEncoding.setText("");
            labelKernel = new JLabel();
            labelKernel.setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, 11));
            labelKernel.setForeground(new Color(0, 102, 140));
            labelKernel.setSize(new Dimension(349, 18));
            // Below the server block, rows follow at 256, 274, 288, 302, 316 and 330. The last row
            // is 14 high and ends at 344, just above the first trademark line at 350.
            labelKernel.setLocation(new Point(221, 256));
            labelKernel.setText("");
            labelServerRuntime = new JLabel();
            labelServerRuntime.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 10));
            labelServerRuntime.setForeground(new Color(0, 102, 140));
            labelServerRuntime.setSize(new Dimension(349, 14));
            labelServerRuntime.setLocation(new Point(221, 174));
            labelServerRuntime.setText("");
            labelServerJavaVersion = new JLabel();
            labelServerJavaVersion.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            labelServerJavaVersion.setForeground(new Color(0, 102, 140));
            labelServerJavaVersion.setSize(new Dimension(349, 18));
            labelServerJavaVersion.setLocation(new Point(221, 156));
            labelServerJavaVersion.setText("");
            labelServerVersion = new JLabel();
            labelServerVersion.setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, 11));
            labelServerVersion.setForeground(new Color(0, 102, 140));
            labelServerVersion.setSize(new Dimension(349, 18));
            // The server rows mirror the client rows 128 pixels lower, for example 10 -> 138, 28
            // -> 156 and 88 -> 216.
            labelServerVersion.setLocation(new Point(221, 138));
            labelServerVersion.setText("");
            labelClientRuntime = new JLabel();
            labelClientRuntime.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 10));
            labelClientRuntime.setForeground(new Color(0, 102, 140));
            labelClientRuntime.setSize(new Dimension(349, 14));
            labelClientRuntime.setLocation(new Point(221, 46));
            labelClientRuntime.setText("");
            labelClientJavaVersion = new JLabel();
            labelClientJavaVersion.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            labelClientJavaVersion.setForeground(new Color(0, 102, 140));
            labelClientJavaVersion.setSize(new Dimension(349, 18));
            labelClientJavaVersion.setLocation(new Point(221, 28));
            labelClientJavaVersion.setText("");
            labelClientVersion = new JLabel();
            // The right column starts at x=221 with width 349, so it ends at 570, inside the
            // 584-wide panel. Client rows run from y=10 (version, 18 high) through 28, 46, 60 and
            // 74 to 88 (OS, ending at 106).
            labelClientVersion.setBounds(new Rectangle(221, 10, 349, 18));
            labelClientVersion.setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, 11));
            labelClientVersion.setForeground(new Color(0, 102, 140));
            labelClientVersion.setText("");
            centerPanel = new JPanel();
            // With a null layout, no layout manager sizes or places the children, so each one
            // needs an explicit size and location (or bounds) set above. A preferred size alone
            // leaves a child at 0x0 and invisible.
            centerPanel.setLayout(null);
            centerPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
            centerPanel.add(labelClientVersion, null);
            centerPanel.add(labelClientJavaVersion, null);
            centerPanel.add(labelClientRuntime, null);
            centerPanel.add(labelServerVersion, null);
            centerPanel.add(labelServerJavaVersion, null);
            centerPanel.add(labelServerRuntime, null);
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
            centerPanel.add(labelTrademark2, null);
            centerPanel.add(labelDbType, null);
            centerPanel.add(labelClientVm, null);
            centerPanel.add(labelServerVm, null);
            centerPanel.add(labelClientVendor, null);
            centerPanel.add(labelServerVendor, null);
            centerPanel.add(labelClientOs, null);
            centerPanel.add(labelServerOs, null);
            centerPanel.add(getButtonAsterix(), null);
            centerPanel.add(labelBrand, null);
            centerPanel.add(labelInstallationDate, null);
            centerPanel.add(labelHotline700, null);
            centerPanel.add(lblBeta, null);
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
            // Right alignment keeps the OK button at the right edge. The marquee panel sits to its
            // left.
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
            // The marquee panel is visible and reserves 360x24 even while the marquee inside it is
            // hidden, so showing the marquee later does not move the OK button.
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
            // Lazily created, so the instance returned to callers is the one that getCenterPanel()
            // placed on the panel.
            buttonAsterix = new JBorderlessButton();
            buttonAsterix.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));
            buttonAsterix.setPreferredSize(new Dimension(60, 18));
            buttonAsterix.setSize(new Dimension(60, 18));
            // The "***" button sits at (234, 112), in the gap between the client block (ending at
            // y=106) and the server block (starting at y=138).
            buttonAsterix.setLocation(new Point(234, 112));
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
            // Lazily created, so getCenterPanel() and any caller share the one instance placed at
            // (12, 318).
            borderlessButton = new JBorderlessButton();
            borderlessButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            borderlessButton.setForeground(SepColor.SEPBLUE);
            borderlessButton.setText(LocalStrings.getString("AboutDialog.Label_Homepage"));
            borderlessButton.setBounds(new Rectangle(12, 318, 189, 18));
            borderlessButton.setBackground(SepColor.SEPYELLOW);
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
            // Lazily created, so every caller receives the instance already placed in the button
            // panel. Listeners added through this getter act on the visible button.
            okButton = new JCancelButton();
            okButton.setText("OK");
            // The "OK" text is a literal, unlike the other captions, which come from LocalStrings.
            okButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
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
            sepMarquee.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            sepMarquee.setColor(SepColor.blue);
            // The marquee starts hidden. It appears only if a caller makes it visible through
            // getSepMarquee().
            sepMarquee.setVisible(false);
        }
        return sepMarquee;
    }

    public JLabel getLabelHeadline() {
        // This getter and the label getters below return the fields created during construction,
        // so they are non-null once the constructor has returned.
        return labelHeadline;
    }

    public JLabel getLabelEncoding() {
        return labelEncoding;
    }

    public JLabel getLabelBuildHost() {
        return labelBuildHost;
    }

    public JLabel getLabelDbType() {
        return labelDbType;
    }

    public JLabel getLabelKernel() {
        return labelKernel;
    }

    public JLabel getLabelServerJavaVersion() {
        return labelServerJavaVersion;
    }

    public JLabel getLabelServerRuntime() {
        return labelServerRuntime;
    }

    public JLabel getLabelServerVersion() {
        return labelServerVersion;
    }

    public JLabel getLabelClientVersion() {
        return labelClientVersion;
    }

    public JLabel getLabelClientJavaVersion() {
        return labelClientJavaVersion;
    }

    public JLabel getLabelClientRuntime() {
        return labelClientRuntime;
    }

    public JLabel getLabelServerVendor() {
        return labelServerVendor;
    }

    public JLabel getLabelClientVendor() {
        return labelClientVendor;
    }

    public JLabel getLabelClientOs() {
        return labelClientOs;
    }

    public JLabel getLabelServerOs() {
        return labelServerOs;
    }

    public JLabel getLabelClientVm() {
        return labelClientVm;
    }

    public JLabel getLabelServerVm() {
        return labelServerVm;
    }

    /**
     * @return the labelBrand
     */
    public JLabel getLabelBrand() {
        return labelBrand;
    }

    /**
     * @return the labelInstallationDate
     */
    public JLabel getLabelInstallationDate() {
        return labelInstallationDate;
    }
}
