/*
 * Builds a fixed about panel with three parts: a top row holding an image button and a headline, a
 * center area of labels placed by absolute coordinates, and a bottom row with a hidden marquee and
 * an OK button. The constructor first runs initialize, which creates each part through a lazy
 * getter that builds its components on first call. It then runs customInit, which puts icons on
 * components that must already exist by then. The fixed texts come from LocalStrings keys, while
 * most center labels start empty. Public getters hand out those empty labels so other code can set
 * their text.
 */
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
 * Each component field stays null until its getter, or getCenterPanel for the center labels,
 * creates it. Because the constructor builds the whole tree, the public label getters return
 * non-null labels once construction is done.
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


	/**
	 * Order matters: customInit calls setIcon on labelSEPproduct. That label is created only
	 * inside getCenterPanel, so running customInit before initialize would throw a
	 * NullPointerException.
	 */
	public AboutPanel() {
        initialize();
		customInit();
	}
	
	/**
	 * Loads images from the ImageIcons singleton by key and wraps them as icons. The image button
	 * gets one icon and the product label gets the other.
	 */
	private void customInit() {
        ImageIcons imageIcons = ImageIcons.getInstance();
        ImageIcon sepAGIcon = new ImageIcon(imageIcons.getImage("SEP-AG"));
        ImageIcon aboutDialogIcon = new ImageIcon(imageIcons.getImage("aboutdialog"));
        @SuppressWarnings("unused")
		ImageIcon javalogo = new ImageIcon(imageIcons.getImage("javalogo52x88"));
        getButtonSepImage().setIcon(sepAGIcon); 
        labelSEPproduct.setIcon(aboutDialogIcon);
	}

	private void initialize() {
		// The center panel positions its children absolutely, so they do not size it. Its labels
		// reach x=570 (221+349) and y=376 (362+14), and the space BorderLayout gives the center
		// decides how much of that is visible.
		this.setSize(584, 484);
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(482, 438));  
        // BorderLayout places each child by its constraint, so the order of these three add calls
        // does not change the result.
        this.add(getUpperPanel(), BorderLayout.NORTH);
        this.add(getButtonPanel(), BorderLayout.SOUTH);
        this.add(getCenterPanel(), BorderLayout.CENTER);
	}

	/**
	 * Also creates labelHeadline, which is why getLabelHeadline returns null until this method has
	 * run. FlowLayout lays out the image button and the headline side by side, centered.
	 */
	private JPanel getUpperPanel() {
		if (upperPanel == null) {
			labelHeadline = new JLabel();
			labelHeadline.setText("SEP sesam");
			labelHeadline.setFont(new Font("Dialog", Font.BOLD, 14));
			labelHeadline.setForeground(new Color(0, 102, 140));
			upperPanel = new JPanel();
			upperPanel.setLayout(new FlowLayout());
			upperPanel.add(getButtonSepImage(), null);
			upperPanel.add(labelHeadline, null);
		}
		return upperPanel;
	}

	/**
	 * Lazily creates the button that carries the image. Its icon is set later in customInit.
	 */
	JButton getButtonSepImage() {
        if(buttonSepImage == null) {
        	buttonSepImage = new JButton();
        	buttonSepImage.setBackground(Color.white);
        	// With opaque turned off, the white background set above is not painted, so the panel
        	// behind shows around the icon. With a null border, the button takes up only its 72x37
        	// preferred size.
        	buttonSepImage.setOpaque(false);
        	buttonSepImage.setPreferredSize(new Dimension(72, 37));
        	buttonSepImage.setBorder(null);
        }
        return buttonSepImage;
	}

	/**
	 * Builds every center label in one pass and adds them to a panel with no layout manager. Right
	 * column, x=221 and width 349: client rows at y=10, 28, 46, 64, 82 and 100, each 18 high. The
	 * *** button sits at y=118. Server rows follow at 139 through 229, then kernel at 256,
	 * encoding at 274, database type at 292 and build host at 310. Left column, x=12 and width
	 * 189: product image at (22,22), address rows at 229 to 283, homepage button at 301. The three
	 * trademark lines span x=10..569 at y=332, 347 and 362.
	 */
	private JPanel getCenterPanel() {
		if (centerPanel == null) {
			labelServerOs = new JLabel();
			// With a null layout, a label that gets no explicit size stays 0x0 and is not shown.
			// So every label here gets its size either from setBounds or from setSize plus
			// setLocation.
			labelServerOs.setBounds(new Rectangle(221, 229, 349, 18));
			labelServerOs.setForeground(new Color(0, 102, 140));
			labelServerOs.setText("");
			labelServerOs.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelClientOs = new JLabel();
			labelClientOs.setBounds(new Rectangle(221, 100, 349, 18));
			labelClientOs.setForeground(new Color(0, 102, 140));
			labelClientOs.setText("");
			labelClientOs.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelServerVendor = new JLabel();
			labelServerVendor.setBounds(new Rectangle(221, 211, 349, 18));
			labelServerVendor.setForeground(new Color(0, 102, 140));
			labelServerVendor.setText("");
			labelServerVendor.setFont(new Font("Tahoma", Font.PLAIN, 10));
			labelClientVendor = new JLabel();
			labelClientVendor.setBounds(new Rectangle(221, 82, 349, 18));
			labelClientVendor.setForeground(new Color(0, 102, 140));
			labelClientVendor.setText("");			
			labelClientVendor.setFont(new Font("Tahoma", Font.PLAIN, 10));
			labelServerVm = new JLabel();
			labelServerVm.setBounds(new Rectangle(221, 193, 349, 18));
			labelServerVm.setForeground(new Color(0, 102, 140));
			labelServerVm.setText("");
			labelServerVm.setFont(new Font("Tahoma", Font.PLAIN, 10));
			labelClientVm = new JLabel();
			labelClientVm.setBounds(new Rectangle(221, 64, 349, 18));
			labelClientVm.setForeground(new Color(0, 102, 140));
			labelClientVm.setText("");
			labelClientVm.setFont(new Font("Tahoma", Font.PLAIN, 10));
			labelDbType = new JLabel();
			labelDbType.setFont(new Font("Tahoma", Font.PLAIN, 10));
			labelDbType.setForeground(new Color(0, 102, 140));
			labelDbType.setSize(new Dimension(349, 18));
			labelDbType.setLocation(new Point(221, 292));
			labelDbType.setText("");
			labelTrademark2 = new JLabel();
			labelTrademark2.setHorizontalAlignment(SwingConstants.CENTER);
			labelTrademark2.setHorizontalTextPosition(SwingConstants.CENTER);	
			labelTrademark2.setFont(new Font("Tahoma", Font.PLAIN, 9));
			labelTrademark2.setForeground(new Color(0, 102, 140));
			// Under the null layout the preferred size is not used. The 559x14 size set on the
			// next line decides the area that is drawn and centered in.
			labelTrademark2.setPreferredSize(new Dimension(417, 16));
			labelTrademark2.setSize(new Dimension(559, 14));
			labelTrademark2.setLocation(new Point(10, 347));
			labelTrademark2.setText(LocalStrings.getString("AboutDialog.Label_Trademark_2"));
			labelOwner = new JLabel();
			labelOwner.setHorizontalAlignment(SwingConstants.CENTER);
			labelOwner.setHorizontalTextPosition(SwingConstants.CENTER);	
			labelOwner.setFont(new Font("Tahoma", Font.PLAIN, 9));
			labelOwner.setForeground(new Color(0, 102, 140));
			labelOwner.setPreferredSize(new Dimension(417, 16));
			labelOwner.setSize(new Dimension(559, 14));
			labelOwner.setLocation(new Point(10, 362));
			labelOwner.setText(LocalStrings.getString("AboutDialog.Label_Owner"));
			labelTrademark = new JLabel();
			labelTrademark.setHorizontalAlignment(SwingConstants.CENTER);
			labelTrademark.setHorizontalTextPosition(SwingConstants.CENTER);
			labelTrademark.setFont(new Font("Tahoma", Font.PLAIN, 9));
			labelTrademark.setForeground(new Color(0, 102, 140));
			labelTrademark.setPreferredSize(new Dimension(417, 16));
			labelTrademark.setSize(new Dimension(559, 14));
			labelTrademark.setLocation(new Point(10, 332));
			labelTrademark.setText(LocalStrings.getString("AboutDialog.Label_Trademark"));
			// No text is set here; customInit later gives this label its icon. It is 157x190 at
			// (22,22), so it fills the left column above the address rows that start at y=229.
			labelSEPproduct = new JLabel();
			labelSEPproduct.setText("");
			labelSEPproduct.setSize(new Dimension(157, 190));
			labelSEPproduct.setPreferredSize(new Dimension(157, 190));
			labelSEPproduct.setLocation(new Point(22, 22));
			labelContact = new JLabel();
			labelContact.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelContact.setForeground(new Color(0, 102, 140));
			labelContact.setBackground(new Color(255, 189, 0));
			// JLabel does not paint its background unless it is opaque. Without this line the
			// orange background set above would not appear behind the address text. The same pair
			// of calls repeats for the other three address labels.
			labelContact.setOpaque(true);
			labelContact.setHorizontalAlignment(SwingConstants.CENTER);
			labelContact.setSize(new Dimension(189, 18));
			labelContact.setLocation(new Point(12, 283));
			labelContact.setText(LocalStrings.getString("AboutDialog.Text_Contact_SEP"));
			labelLocation = new JLabel();
			labelLocation.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelLocation.setForeground(new Color(0, 102, 140));
			labelLocation.setBackground(new Color(255, 189, 0));
			labelLocation.setOpaque(true);
			labelLocation.setHorizontalAlignment(SwingConstants.CENTER);
			labelLocation.setSize(new Dimension(189, 18));
			labelLocation.setLocation(new Point(12, 265));
			labelLocation.setText(LocalStrings.getString("AboutDialog.Label_Location"));
			labelStreet = new JLabel();
			labelStreet.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelStreet.setForeground(new Color(0, 102, 140));
			labelStreet.setBackground(new Color(255, 189, 0));
			labelStreet.setOpaque(true);
			labelStreet.setHorizontalAlignment(SwingConstants.CENTER);
			labelStreet.setSize(new Dimension(189, 18));
			labelStreet.setLocation(new Point(12, 247));
			labelStreet.setText(LocalStrings.getString("AboutDialog.Label_Street"));
			labelSEP_AG = new JLabel();
			labelSEP_AG.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelSEP_AG.setForeground(new Color(0, 102, 140));
			labelSEP_AG.setBackground(new Color(255, 189, 0));
			labelSEP_AG.setOpaque(true);
			labelSEP_AG.setHorizontalAlignment(SwingConstants.CENTER);
			labelSEP_AG.setSize(new Dimension(189, 18));
			labelSEP_AG.setLocation(new Point(12, 229));
			labelSEP_AG.setText(LocalStrings.getString("AboutDialog.Label_SEP_AG"));
			labelBuildHost = new JLabel();
			labelBuildHost.setFont(new Font("Tahoma", Font.PLAIN, 10));
			labelBuildHost.setForeground(new Color(0, 102, 140));
			labelBuildHost.setSize(new Dimension(349, 18));
			labelBuildHost.setLocation(new Point(221, 310));
			labelBuildHost.setText("");
			labelEncoding = new JLabel();
			labelEncoding.setFont(new Font("Tahoma", Font.PLAIN, 10));
			labelEncoding.setForeground(new Color(0, 102, 140));
			labelEncoding.setSize(new Dimension(349, 18));
			labelEncoding.setLocation(new Point(221, 274));
			labelEncoding.setText("");
			labelKernel = new JLabel();
			labelKernel.setFont(new Font("Tahoma", Font.BOLD, 11));
			labelKernel.setForeground(new Color(0, 102, 140));
			labelKernel.setSize(new Dimension(349, 18));
			labelKernel.setLocation(new Point(221, 256));
			labelKernel.setText("");
			labelServerRuntime = new JLabel();
			labelServerRuntime.setFont(new Font("Tahoma", Font.PLAIN, 10));
			labelServerRuntime.setForeground(new Color(0, 102, 140));
			labelServerRuntime.setSize(new Dimension(349, 18));
			labelServerRuntime.setLocation(new Point(221, 175));
			labelServerRuntime.setText("");
			labelServerJavaVersion = new JLabel();
			labelServerJavaVersion.setBounds(new Rectangle(221, 157, 349, 18));
			labelServerJavaVersion.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelServerJavaVersion.setForeground(new Color(0, 102, 140));
			labelServerJavaVersion.setText("");
			labelServerVersion = new JLabel();
			labelServerVersion.setBounds(new Rectangle(221, 139, 349, 18));
			labelServerVersion.setFont(new Font("Tahoma", Font.BOLD, 11));
			labelServerVersion.setForeground(new Color(0, 102, 140));
			labelServerVersion.setText("");
			labelClientRuntime = new JLabel();
			labelClientRuntime.setFont(new Font("Tahoma", Font.PLAIN, 10));
			labelClientRuntime.setForeground(new Color(0, 102, 140));
			labelClientRuntime.setSize(new Dimension(349, 18));
			labelClientRuntime.setLocation(new Point(221, 46));
			labelClientRuntime.setText("");
			labelClientJavaVersion = new JLabel();
			labelClientJavaVersion.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelClientJavaVersion.setForeground(new Color(0, 102, 140));
			labelClientJavaVersion.setSize(new Dimension(349, 18));
			labelClientJavaVersion.setLocation(new Point(221, 28));
			labelClientJavaVersion.setText("");
			labelClientVersion = new JLabel();
			labelClientVersion.setBounds(new Rectangle(221, 10, 349, 18));
			labelClientVersion.setFont(new Font("Tahoma", Font.BOLD, 11));
			labelClientVersion.setForeground(new Color(0, 102, 140));
			labelClientVersion.setText("");
			centerPanel = new JPanel();
			// A null layout makes each child keep exactly the bounds set above. Resizing the panel
			// therefore neither moves nor stretches any label.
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
			// The homepage button comes from its own getter, so the same instance is shared with
			// any other caller of getBorderlessButton.
			centerPanel.add(getBorderlessButton(), null);
			centerPanel.add(labelTrademark2, null);
			centerPanel.add(labelDbType, null);
			centerPanel.add(labelClientVm, null);
			centerPanel.add(labelServerVm, null);
			centerPanel.add(labelClientVendor, null);
			centerPanel.add(labelServerVendor, null);
			centerPanel.add(labelClientOs, null);
			centerPanel.add(labelServerOs, null);
			// The *** button takes its bounds from getButtonAsterix: (235,118), 60x18. That fits
			// in the gap between the last client row (y=100..118) and the server version row at
			// y=139.
			centerPanel.add(getButtonAsterix(), null);
		}
		return centerPanel;
	}

	/**
	 * A right-aligned FlowLayout puts the marquee panel first and the OK button last, so the
	 * button ends up at the right edge of the bottom row.
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(flowLayout);
			buttonPanel.add(getMarqueePanel(), null);
			buttonPanel.add(getOkButton(), null);
		}
		return buttonPanel;
	}

	private JPanel getMarqueePanel() {
		if (marqueePanel == null) {
			marqueePanel = new JPanel();
			marqueePanel.setLayout(new BorderLayout());
			// The fixed 360x24 preferred size reserves that slot in the button row whether or not
			// the marquee inside is visible.
			marqueePanel.setPreferredSize(new Dimension(360, 24));
			marqueePanel.add(getSepMarquee(), BorderLayout.CENTER);
		}
		return marqueePanel;
	}

    JBorderlessButton getButtonAsterix() {
        if(buttonAsterix == null) {
        	buttonAsterix = new JBorderlessButton();
        	buttonAsterix.setFont(new Font("Tahoma", Font.PLAIN, 9));
        	buttonAsterix.setPreferredSize(new Dimension(60, 18));
        	// The panel this button joins has no layout manager, so only these bounds place it.
        	// The preferred size does not.
        	buttonAsterix.setBounds(new Rectangle(235, 118, 60, 18));
        	buttonAsterix.setText("***"); 
        }
        return buttonAsterix;
    }   
    
	/**
	 * Orange background and 189x18 size, matching the address labels above it. It is placed at
	 * (12,301), directly below the contact row at y=283.
	 */
	JBorderlessButton getBorderlessButton() {
        if(borderlessButton == null) {
        	borderlessButton = new JBorderlessButton();
        	borderlessButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
        	borderlessButton.setForeground(new Color(0, 102, 140));
        	borderlessButton.setLocation(new Point(12, 301));
        	borderlessButton.setText(LocalStrings.getString("AboutDialog.Label_Homepage"));
        	borderlessButton.setBackground(new Color(255, 189, 0));
        	borderlessButton.setSize(new Dimension(189, 18));
        }
        return borderlessButton;
	}
	
	/**
	 * Lazily creates the OK button. This method attaches no listener to it.
	 */
	JCancelButton getOkButton() {
		if (okButton == null) {
			okButton = new JCancelButton();
			okButton.setText("OK");
			okButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return okButton;
	}

	/**
	 * The marquee starts hidden. Anything that should scroll must first call setVisible(true)
	 * through this getter.
	 */
	JMarquee getSepMarquee() {
		if (sepMarquee == null) {
			sepMarquee = new JMarquee();
			sepMarquee.setFont(new Font("Tahoma", Font.PLAIN, 11));
			sepMarquee.setColor(Color.blue);
			sepMarquee.setVisible(false);
		}
		return sepMarquee;
	}

	/**
	 * These getters return the labels created in getUpperPanel and getCenterPanel without building
	 * anything. Callers change what the panel shows by setting text on the returned labels.
	 */
	public JLabel getLabelHeadline() {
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
	
	/**
	 * Like the getters above, these return the client and server vendor, OS and VM labels. All of
	 * them start with empty text in the right column.
	 */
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
}
