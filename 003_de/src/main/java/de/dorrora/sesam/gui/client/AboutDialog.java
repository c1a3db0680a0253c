/*
 * A modal About dialog whose components all live in an AboutPanel; the getters here only delegate
 * to that panel. The constructor chosen sets product, which selects the title, the headline and
 * the marquee text. Client Java details, server values read through Globals.readInit, a brand id
 * from CajoInfoAccess and the edition are filled in when the window opens, not at construction.
 * The asterisk button toggles a marquee and opens a summary of every label. Closing saves the
 * bounds through Placer and then disposes the dialog.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JBorderlessButton;

import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JMarquee;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class AboutDialog extends JDialog {
	private static final long serialVersionUID = -7403344572391289841L;
	/**
	 * Marquee text; when empty, the asterisk button fills in a product-specific default, and
	 * stopping the marquee empties it again.
	 */
	String info = "";
	/**
	 * Only the exact value "sesam" picks the sesam texts; any other value picks the live recovery
	 * texts.
	 */
	String product = "sesam";

	/**
	 * Passed to AboutSummaryDialog as its owner.
	 */
	SepFrame parent;

	/**
	 * @param parent
	 */
	public AboutDialog(Frame parent) {
		super(parent);
		this.parent = parent;
		product = "sesam";
		// Field initialisers, including aboutPanel, have already run at this point, so
		// CreateAboutDialog can add the panel.
		CreateAboutDialog(parent);
	}

	/**
	 * @param parent
	 */
	public AboutDialog(final FrameLiveRecovery parent) {
		super(parent);
		this.parent = parent;
		product = "live recovery";
		CreateAboutDialog(parent);
	}

	public AboutDialog() {
		// The cast selects the sesam constructor with no owner.
		this((Frame)null);
	}
	
	/**
	 * @param sTitle
	 */
	public AboutDialog(String sTitle) {
		// Overrides the title that CreateAboutDialog set.
		this();
		setTitle(sTitle);
	}

	/**
	 * Must run after product is assigned, since the title branch reads it.
	 */
	public void CreateAboutDialog(final SepFrame parent) {
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		// This is the content size; addNotify later grows the window by its insets.
		setSize(560,470);
		setVisible(false);
		getContentPane().add("Center",aboutPanel);
		
		if (product.equals("sesam")){
			setTitle(LocalStrings.getString("AboutDialog.Title_About_Sesam"));
			getLabelHeadline().setText("   "+LocalStrings.getString("AboutDialog.Text_Title"));
		}
		else{
			setTitle(LocalStrings.getString("AboutDialog.Title_About_SLR"));
			getLabelHeadline().setText("   "+LocalStrings.getString("AboutDialog.Text_Title_SLR"));
		}
		
		// Centers the dialog only when no saved bounds are restored, though setVisible(true) later
		// moves it to (50,50) anyway.
		if(!Placer.retrieveBounds(this)) {
			centerScreen();
		}

		SymAction lSymAction = new SymAction();
		getOkButton().addActionListener(lSymAction);
		getBorderlessButton().addActionListener(lSymAction);
		getButtonAsterix().addActionListener(lSymAction);
		getButtonSepImage().addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);

	}

	public void setVisible(boolean b) {
		// Every time the dialog is shown, it is moved to (50,50) first.
		if (b)
			setLocation(50, 50);
		super.setVisible(b);
	}

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// For example, a 1920x1080 screen and a 560x470 dialog give (680, 305).
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		this.requestFocus();
	}

	static public void main(String args[]) {
		(new AboutDialog()).setVisible(true);
	}

	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// The flag makes the insets adjustment run only on the first addNotify; for example,
		// insets of 30 at the top and 8 on the other sides turn 560x470 into 576x508.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;

	// Construct Panel	
	AboutPanel aboutPanel = new AboutPanel();

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			// Matching is by identity; it works because each getter returns the same panel
			// component that got the listener.
			if (object == getOkButton())
				AboutDialog.this.okButton_actionPerformed(event);
			else if (object == getBorderlessButton())
				AboutDialog.this.borderlessButton_actionPerformed(event, "www.vendor.example");
			else if (object == getButtonAsterix())
				buttonAsterix_actionPerformed();
			else if (object == getButtonSepImage()) {
				// A later asterisk click shows this text, because info is now non-empty.
				info = "+++ SEP "+product+" congratulations to you +++";
				AboutDialog.this.borderlessButton_actionPerformed(event, "www.vendor.example/phpBB2/index.php");
			}
		}
	}

	void okButton_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	public void buttonAsterix_actionPerformed() {
		// The default text is chosen only when nothing is pending.
		if (info.length()==0) {
			if (product.equals("sesam"))
				info = "+++ SEP sesam  Simply Save +++";
			else
				info = "+++ SEP "+product+" --- Global Storage Management +++";
		}
		if (!getSepMarquee().isRunning()) {
			getSepMarquee().setText(info);
			getSepMarquee().setVisible(true);
			getSepMarquee().start();
		} 
		else {
			getSepMarquee().setText("");
			getSepMarquee().stop();
			getSepMarquee().setVisible(false);
			info = "";
		}
		// The summary opens on both start and stop clicks, and show blocks until it is closed
		// because it is modal.
		AboutSummaryDialog aboutSummaryDialog = new AboutSummaryDialog(parent);
		aboutSummaryDialog.setModal(true);
		String text = getSummary();
		aboutSummaryDialog.setText(text);
		aboutSummaryDialog.show();
	}

	/**
	 * Create a string with the information from all labels of the about
	 * dialog.
	 * @return system info
	 */
	private String getSummary() {
		// Concatenates the label texts in a fixed order, with a blank line after the headline,
		// client, server and kernel groups; labels never filled keep their panel text.
		String newline = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer();
		sb.append(getLabelHeadline().getText());
		sb.append(newline);
		sb.append(newline);
		sb.append(getLabelClientVersion().getText());
		sb.append(newline);
		sb.append(getLabelClientJavaVersion().getText());
		sb.append(newline);
		sb.append(getLabelClientRuntime().getText());
		sb.append(newline);
		sb.append(getLabelClientVm().getText());
		sb.append(newline);
		sb.append(getLabelClientVendor().getText());
		sb.append(newline);
		sb.append(getLabelClientOs().getText());
		sb.append(newline);
		sb.append(newline);
		sb.append(getLabelServerVersion().getText());
		sb.append(newline);
		sb.append(getLabelServerJavaVersion().getText());
		sb.append(newline);
		sb.append(getLabelServerRuntime().getText());
		sb.append(newline);
		sb.append(getLabelServerVm().getText());
		sb.append(newline);
		sb.append(getLabelServerVendor().getText());
		sb.append(newline);
		sb.append(getLabelServerOs().getText());
		sb.append(newline);
		sb.append(newline);
		sb.append(getLabelKernel().getText());
		sb.append(newline);
		sb.append(getLabelEncoding().getText());
		sb.append(newline);
		sb.append(getLabelDbType().getText());
		sb.append(newline);
		sb.append(getLabelBuildHost().getText());
		sb.append(newline);
		sb.append(newline);
		return sb.toString();
	}

	/**
	 * Holds an explicit reference because it is static, and handles events only when this dialog
	 * is their source.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter {
		private final AboutDialog aboutDialog;

		SymWindow(AboutDialog aboutDialog) {
			this.aboutDialog = aboutDialog;
		}

		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == aboutDialog)
				aboutDialog.AboutDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == aboutDialog)
				aboutDialog.AboutDialog_WindowClosing(event);
		}
	}

	void AboutDialog_windowOpened(java.awt.event.WindowEvent event) {
		try {
			getOkButton().requestFocus();
		} catch (Exception ex) {
		}

		InfoService info;
		String remoteBrandID = null;

		// If the remote lookup fails, remoteBrandID stays null and the server version label is
		// left unchanged.
		try {
			info = new CajoInfoAccess();
			remoteBrandID = info.getBrandId();
		}
		catch (AbstractMethodError me) {
		}
		catch (Exception ex) {
		}

		// A single try wraps every line, so one exception skips the remaining labels in this
		// block.
		try {
			getLabelClientVersion().setText(LocalStrings.getString("AboutDialog.Text_Sesam_GUI_Client")+Brand.getId());
			getLabelClientJavaVersion().setText(LocalStrings.getString("AboutDialog.Text_Java_Version")+" "+System.getProperty("java.version"));
			getLabelClientRuntime().setText(PropertyStrings.getRuntime());
			getLabelClientVm().setText(PropertyStrings.getVm());
			getLabelClientVendor().setText(PropertyStrings.getVendor());
			getLabelClientOs().setText(PropertyStrings.getOs());
			if (remoteBrandID!=null)
				getLabelServerVersion().setText(LocalStrings.getString("AboutDialog.Text_Sesam_GUI_Server")+remoteBrandID);
			getLabelServerJavaVersion().setText(LocalStrings.getString("AboutDialog.Text_Java_Version")+Globals.readInit("SERVER", "java_version"));
			getLabelServerRuntime().setText(Globals.readInit("SERVER", "java_runtime"));
			getLabelServerVm().setText(Globals.readInit("SERVER", "java_vm"));
			getLabelServerVendor().setText(Globals.readInit("SERVER", "java_vendor"));
			getLabelServerOs().setText(Globals.readInit("SERVER", "os"));
		}
		catch (Exception e) {
		}
		
		// Null, empty or unknown single letters give Standard; c, d, g, s and b match
		// case-insensitively; longer values are appended as they are, so "G" shows the Gold text
		// but "Gold" shows "Gold".
		String edition = Globals.readInit("SESAM options", "edition");
		StringBuffer sb = new StringBuffer("SEP "+product+"(R) - ");
		if (edition == null)
			sb.append(LocalStrings.getString("AboutDialog.Text_Standard_Edition"));
		else if (edition.length()==0)
			sb.append(LocalStrings.getString("AboutDialog.Text_Standard_Edition"));
		else if (edition.length()==1) {
			if (edition.equalsIgnoreCase("c"))
				sb.append(LocalStrings.getString("AboutDialog.Text_Community_Edition"));
			else if (edition.equalsIgnoreCase("d"))
				sb.append(LocalStrings.getString("AboutDialog.Text_Demo_Edition"));
			else if (edition.equalsIgnoreCase("g"))
				sb.append(LocalStrings.getString("AboutDialog.Text_Gold_Edition"));
			else if (edition.equalsIgnoreCase("s"))
				sb.append(LocalStrings.getString("AboutDialog.Text_Silber_Edition"));
			else if (edition.equalsIgnoreCase("b"))
				sb.append(LocalStrings.getString("AboutDialog.Text_Bronze_Edition"));
			else
				sb.append(LocalStrings.getString("AboutDialog.Text_Standard_Edition"));
		}
		else
			sb.append(edition);
		// Replaces the headline set in CreateAboutDialog.
		getLabelHeadline().setText(sb.toString());

		String serverVersion = Globals.readInit("SETUP", "version");
		// The kernel, encoding, build host and DB type labels are set only when the SETUP version
		// exists.
		if (serverVersion!=null) {
			getLabelKernel().setText(LocalStrings.getString("AboutDialog.Text_Kernel")+serverVersion);
			getLabelEncoding().setText("Encoding: " + Globals.readInit("SETUP", "encoding"));
			getLabelBuildHost()
					.setText("Build Host: " + Globals.readInit("SETUP", "build_host"));
			getLabelDbType().setText("DB Type: " + Globals.readInit("Params", "gv_db_type"));
		}
	}

	public void AboutDialog_WindowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	private void doDisposeAction() {
		try {
			// If saving the bounds throws, dispose is skipped as well.
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	void borderlessButton_actionPerformed(java.awt.event.ActionEvent event, String url) {
		ProgramExecuter.startWebBrowser(url);
	}

	public AboutPanel getAboutPanel() {
		return aboutPanel;
	}

	public JLabel getLabelHeadline() {
		return getAboutPanel().getLabelHeadline();
	}

	public JLabel getLabelEncoding() {
		return getAboutPanel().getLabelEncoding();
	}

	public JLabel getLabelBuildHost() {
		return getAboutPanel().getLabelBuildHost();
	}

	public JLabel getLabelDbType() {
		return getAboutPanel().getLabelDbType();
	}

	public JLabel getLabelKernel() {
		return getAboutPanel().getLabelKernel();
	}

	private JLabel getLabelClientVersion() {
		return getAboutPanel().getLabelClientVersion();
	}
	
	private JLabel getLabelClientVendor() {
		return getAboutPanel().getLabelClientVendor();
	}

	public JLabel getLabelServerVendor() {
		return getAboutPanel().getLabelServerVendor();
	}
	
	public JLabel getLabelClientJavaVersion() {
		return getAboutPanel().getLabelClientJavaVersion();
	}

	public JLabel getLabelClientRuntime() {
		return getAboutPanel().getLabelClientRuntime();
	}
	
	public JLabel getLabelClientVm() {
		return getAboutPanel().getLabelClientVm();
	}
	
	public JLabel getLabelServerVersion() {
		return getAboutPanel().getLabelServerVersion();
	}

	public JLabel getLabelServerJavaVersion() {
		return getAboutPanel().getLabelServerJavaVersion();
	}

	public JLabel getLabelClientOs() {
		return getAboutPanel().getLabelClientOs();
	}

	public JLabel getLabelServerOs() {
		return getAboutPanel().getLabelServerOs();
	}
	
	private JLabel getLabelServerRuntime() {
		return getAboutPanel().getLabelServerRuntime();
	}

	private JLabel getLabelServerVm() {
		return getAboutPanel().getLabelServerVm();
	}
	
	public JBorderlessButton getButtonAsterix() {
		return getAboutPanel().getButtonAsterix();
	}
	
	public JButton getButtonSepImage() {
		return getAboutPanel().getButtonSepImage();
	}
	
	public JCancelButton getOkButton() {
		return getAboutPanel().getOkButton();
	}
	
	public JMarquee getSepMarquee() {
		return getAboutPanel().getSepMarquee();
	}
	
	private AbstractButton getBorderlessButton() {
		return getAboutPanel().getBorderlessButton();
	}
}
