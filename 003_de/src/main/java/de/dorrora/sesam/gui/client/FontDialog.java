/*
 * Builds a modal, fixed-size font preview dialog with three tabs, one each for the Dialog, Tahoma
 * and MonoSpaced settings, each holding a disabled icon button on the left and nine localized
 * sample labels on the right. The constructor places every component at absolute coordinates and
 * restores the saved bounds through Placer, or centers the dialog when none exist. It then wires
 * the OK button and the window events. Pressing OK and closing the window both end in
 * doDisposeAction, which stores the bounds and disposes the dialog. addNotify grows the window by
 * its insets once, and each call to show the dialog moves it to (50,50).
 */
package de.dorrora.sesam.gui.client;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class FontDialog extends javax.swing.JDialog {

	private static final long serialVersionUID = -5746837339971162210L;

	public FontDialog(JFrame parent)
	{
		// The field initializers, including tabbedPane and the icons, run after super(parent)
		// returns, so every component used below already exists here.
		super(parent);
		setResizable(false);
		// Because the dialog is modal, setVisible(true) blocks the caller until doDisposeAction
		// disposes the dialog.
		setModal(true);
		setTitle(LocalStrings.getString("FontDialog.Title_Font_Settings")); //$NON-NLS-1$
		// A null layout means every setBounds call below fixes absolute pixel positions in the
		// content pane, so resizing is disabled to keep them valid.
		getContentPane().setLayout(null);
		// This 441x321 is the designed content size; addNotify later adds the frame insets on top
		// of it.
		setSize(441,321);
		// This goes through the overridden setVisible with false, so it does not move the window
		// to (50,50).
		setVisible(false);
		getContentPane().add(tabbedPane);
		tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		tabbedPane.setBounds(5,5,427,267);
		// Each tab panel also uses a null layout, so its labels sit at fixed positions: x=228 with
		// rows 24 pixels apart from y=16 to y=208, beside a 190x230 button at (5,4).
		DialogPanel.setLayout(null);
		tabbedPane.add(DialogPanel);
		DialogPanel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		DialogPanel.setBounds(2,27,422,237);
		// Hiding the panel is harmless because the tabbed pane's own layout shows only the
		// selected tab and sizes it.
		DialogPanel.setVisible(false);
		JLabel1.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_12_bold")); //$NON-NLS-1$
		DialogPanel.add(JLabel1);
		JLabel1.setBounds(228,16,180,24);
		JLabel2.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_12_normal")); //$NON-NLS-1$
		DialogPanel.add(JLabel2);
		JLabel2.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		JLabel2.setBounds(228,40,180,24);
		JLabel3.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_12_italic")); //$NON-NLS-1$
		DialogPanel.add(JLabel3);
		JLabel3.setFont(new Font("Tahoma", Font.ITALIC, 12)); //$NON-NLS-1$
		JLabel3.setBounds(228,64,180,24);
		JLabel4.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_10_bold")); //$NON-NLS-1$
		DialogPanel.add(JLabel4);
		JLabel4.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		JLabel4.setBounds(228,160,180,24);
		JLabel5.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_10_normal")); //$NON-NLS-1$
		DialogPanel.add(JLabel5);
		JLabel5.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		JLabel5.setBounds(228,184,180,24);
		JLabel6.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_10_italic")); //$NON-NLS-1$
		DialogPanel.add(JLabel6);
		JLabel6.setFont(new Font("Tahoma", Font.ITALIC, 10)); //$NON-NLS-1$
		JLabel6.setBounds(228,208,180,24);
		JLabel7.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_11_italic")); //$NON-NLS-1$
		DialogPanel.add(JLabel7);
		JLabel7.setFont(new Font("Tahoma", Font.ITALIC, 11)); //$NON-NLS-1$
		JLabel7.setBounds(228,136,180,24);
		JLabel8.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_11_normal")); //$NON-NLS-1$
		DialogPanel.add(JLabel8);
		JLabel8.setFont(new Font("Tahoma", Font.PLAIN, 10)); //$NON-NLS-1$
		JLabel8.setBounds(228,112,180,24);
		JLabel9.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_11_bold")); //$NON-NLS-1$
		DialogPanel.add(JLabel9);
		JLabel9.setFont(new Font("Tahoma", Font.PLAIN, 10)); //$NON-NLS-1$
		JLabel9.setBounds(228,88,180,24);
		// The button is disabled, so it displays the icon assigned below in its disabled rendering
		// and never fires actions.
		DialogButton.setEnabled(false);
		DialogPanel.add(DialogButton);
		DialogButton.setBounds(5,4,190,230);
		TahomaPanel.setLayout(null);
		tabbedPane.add(TahomaPanel);
		TahomaPanel.setBounds(2,27,422,237);
		TahomaPanel.setVisible(false);
		JLabel10.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_12_bold")); //$NON-NLS-1$
		TahomaPanel.add(JLabel10);
		JLabel10.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		JLabel10.setBounds(228,16,180,24);
		JLabel11.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_12_normal")); //$NON-NLS-1$
		TahomaPanel.add(JLabel11);
		JLabel11.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		JLabel11.setBounds(228,40,180,24);
		JLabel12.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_12_italic")); //$NON-NLS-1$
		TahomaPanel.add(JLabel12);
		JLabel12.setFont(new Font("Tahoma", Font.ITALIC, 12)); //$NON-NLS-1$
		JLabel12.setBounds(228,64,180,24);
		JLabel13.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_10_bold")); //$NON-NLS-1$
		TahomaPanel.add(JLabel13);
		JLabel13.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		JLabel13.setBounds(228,160,180,24);
		JLabel14.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_10_normal")); //$NON-NLS-1$
		TahomaPanel.add(JLabel14);
		JLabel14.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		JLabel14.setBounds(228,184,180,24);
		JLabel18.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_11_bold")); //$NON-NLS-1$
		TahomaPanel.add(JLabel18);
		JLabel18.setFont(new Font("Tahoma", Font.PLAIN, 10)); //$NON-NLS-1$
		JLabel18.setBounds(228,88,180,24);
		JLabel15.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_10_italic")); //$NON-NLS-1$
		TahomaPanel.add(JLabel15);
		JLabel15.setFont(new Font("Tahoma", Font.ITALIC, 10)); //$NON-NLS-1$
		JLabel15.setBounds(228,208,180,24);
		JLabel16.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_11_italic")); //$NON-NLS-1$
		TahomaPanel.add(JLabel16);
		JLabel16.setFont(new Font("Tahoma", Font.ITALIC, 11)); //$NON-NLS-1$
		JLabel16.setBounds(228,136,180,24);
		JLabel17.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_11_normal")); //$NON-NLS-1$
		TahomaPanel.add(JLabel17);
		JLabel17.setFont(new Font("Tahoma", Font.PLAIN, 10)); //$NON-NLS-1$
		JLabel17.setBounds(228,112,180,24);
		TahomaIconButton.setEnabled(false);
		TahomaPanel.add(TahomaIconButton);
		TahomaIconButton.setBounds(5,4,190,230);
		MonospacedPanel.setLayout(null);
		tabbedPane.add(MonospacedPanel);
		MonospacedPanel.setBounds(2,27,422,237);
		MonospacedPanel.setVisible(false);
		JLabel19.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_12_bold")); //$NON-NLS-1$
		MonospacedPanel.add(JLabel19);
		JLabel19.setFont(new Font("MonoSpaced", Font.PLAIN, 12)); //$NON-NLS-1$
		JLabel19.setBounds(228,16,180,24);
		JLabel20.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_12_normal")); //$NON-NLS-1$
		MonospacedPanel.add(JLabel20);
		JLabel20.setFont(new Font("MonoSpaced", Font.PLAIN, 12)); //$NON-NLS-1$
		JLabel20.setBounds(228,40,180,24);
		JLabel21.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_12_italic")); //$NON-NLS-1$
		MonospacedPanel.add(JLabel21);
		JLabel21.setFont(new Font("MonoSpaced", Font.ITALIC, 12)); //$NON-NLS-1$
		JLabel21.setBounds(228,64,180,24);
		JLabel22.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_10_bold")); //$NON-NLS-1$
		MonospacedPanel.add(JLabel22);
		JLabel22.setFont(new Font("MonoSpaced", Font.PLAIN, 10)); //$NON-NLS-1$
		JLabel22.setBounds(228,160,180,24);
		JLabel23.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_10_normal")); //$NON-NLS-1$
		MonospacedPanel.add(JLabel23);
		JLabel23.setFont(new Font("MonoSpaced", Font.PLAIN, 10)); //$NON-NLS-1$
		JLabel23.setBounds(228,184,180,24);
		JLabel24.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_10_italic")); //$NON-NLS-1$
		MonospacedPanel.add(JLabel24);
		JLabel24.setFont(new Font("MonoSpaced", Font.ITALIC, 10)); //$NON-NLS-1$
		JLabel24.setBounds(228,208,180,24);
		JLabel25.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_11_italic")); //$NON-NLS-1$
		MonospacedPanel.add(JLabel25);
		JLabel25.setFont(new Font("MonoSpaced", Font.ITALIC, 11)); //$NON-NLS-1$
		JLabel25.setBounds(228,136,180,24);
		JLabel26.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_11_normal")); //$NON-NLS-1$
		MonospacedPanel.add(JLabel26);
		JLabel26.setFont(new Font("MonoSpaced", Font.PLAIN, 11)); //$NON-NLS-1$
		JLabel26.setBounds(228,112,180,24);
		JLabel27.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_11_bold")); //$NON-NLS-1$
		MonospacedPanel.add(JLabel27);
		JLabel27.setFont(new Font("MonoSpaced", Font.PLAIN, 11)); //$NON-NLS-1$
		JLabel27.setBounds(228,88,180,24);
		MonoSpacedIconButton.setEnabled(false);
		MonospacedPanel.add(MonoSpacedIconButton);
		MonoSpacedIconButton.setBounds(5,4,190,230);
		// Selecting index 0 shows DialogPanel, the first tab added, so both calls pick the same
		// tab.
		tabbedPane.setSelectedComponent(DialogPanel);
		tabbedPane.setSelectedIndex(0);
		// The title indices follow the order of the add calls: DialogPanel, TahomaPanel and then
		// MonospacedPanel. Reordering those adds without updating these indices mislabels the
		// tabs.
		tabbedPane.setTitleAt(0, LocalStrings.getString("FontDialog.TabbedPane_Dialog")); //$NON-NLS-1$
		tabbedPane.setTitleAt(1, LocalStrings.getString("FontDialog.TabbedPane_Tahoma")); //$NON-NLS-1$
		tabbedPane.setTitleAt(2, LocalStrings.getString("FontDialog.TabbedPane_MonoSpaced")); //$NON-NLS-1$
		// The right-aligned FlowLayout positions the OK button at the right edge with 5-pixel
		// gaps, so the setBounds call on Ok is replaced at the first layout.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(5,276,427,35);
		Ok.setText(LocalStrings.getString("FontDialog.Button_Ok")); //$NON-NLS-1$
		Ok.setActionCommand("OK"); //$NON-NLS-1$
		buttonPanel.add(Ok);
		Ok.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Ok.setBounds(371,5,51,25);
		DialogButton.setIcon(DialogIcon);
		MonoSpacedIconButton.setIcon(MonoSpacedIcon);
		TahomaIconButton.setIcon(TahomaIcon);

		// When Placer has no stored bounds for this dialog, it returns false and the dialog is
		// centered. Either placement is replaced by (50,50) whenever the dialog is shown.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}

		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		// The window listener takes this dialog explicitly because SymWindow is a static nested
		// class with no enclosing instance.
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);
	}

	public void setVisible(boolean b)
	{
		// Only showing moves the window. Hiding keeps the current location so that saved bounds
		// are not disturbed.
		if(b)
		{
			setLocation(50, 50);
		}
		super.setVisible(b);
	}
	
	public void centerScreen() 
	{
		// The centering uses the current bounds, which are 441x321 before addNotify adds the
		// insets. On a 1920x1080 screen the location becomes ((1920-441)/2, (1080-321)/2) = (739,
		// 379), using integer division.
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		// Focus is requested after moving, so the dialog takes keyboard focus in its new position.
		requestFocus();					 
	}

	// Enlarges the dialog once by its insets so the content keeps the designed size.
	public void addNotify()
	{
		// The size is read before super.addNotify because the insets are only known once the
		// native peer exists. Reading the size first keeps the designed size as the base.
		Dimension size = getSize();
		super.addNotify();
		// addNotify can run again if the dialog is shown after being disposed, and this flag stops
		// the insets from being added a second time.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}


	/**
	 * This is set to true by the first addNotify and never reset, so the insets enlargement
	 * happens at most once for each instance.
	 */
	boolean frameSizeAdjusted = false;

	javax.swing.JTabbedPane tabbedPane = new javax.swing.JTabbedPane();
	javax.swing.JPanel DialogPanel = new javax.swing.JPanel();
	javax.swing.JLabel JLabel1 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel2 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel3 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel4 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel5 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel6 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel7 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel8 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel9 = new javax.swing.JLabel();
	javax.swing.JButton DialogButton = new javax.swing.JButton();
	javax.swing.JPanel TahomaPanel = new javax.swing.JPanel();
	javax.swing.JLabel JLabel10 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel11 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel12 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel13 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel14 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel18 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel15 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel16 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel17 = new javax.swing.JLabel();
	javax.swing.JButton TahomaIconButton = new javax.swing.JButton();
	javax.swing.JPanel MonospacedPanel = new javax.swing.JPanel();
	javax.swing.JLabel JLabel19 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel20 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel21 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel22 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel23 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel24 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel25 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel26 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel27 = new javax.swing.JLabel();
	javax.swing.JButton MonoSpacedIconButton = new javax.swing.JButton();
	javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
	javax.swing.JButton Ok = new javax.swing.JButton();
	/**
	 * Field initializers run in the order they appear, so imageIcons must stay above the three
	 * ImageIcon fields that call it. Otherwise it would still be null when they are built.
	 */
	ImageIcons imageIcons = ImageIcons.getInstance();
	ImageIcon MonoSpacedIcon = new ImageIcon(imageIcons.getImage("monospace"));
	ImageIcon TahomaIcon = new ImageIcon(imageIcons.getImage("sansserif"));
	ImageIcon DialogIcon = new ImageIcon(imageIcons.getImage("dialog"));

	/**
	 * Dispatches on the event source, and only the OK button is registered with it, so any other
	 * source is ignored.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == Ok)
				Ok_actionPerformed(event);
		}
	}

	/**
	 * OK does nothing beyond closing. The dialog only previews fonts and applies no setting.
	 */
	void Ok_actionPerformed(java.awt.event.ActionEvent event)
	{
		doDisposeAction();
	}


	/**
	 * Forwards only the opened and closing events, and only when they come from the dialog it was
	 * given.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter {
		private final FontDialog fontDialog;
		SymWindow(FontDialog fontDialog) {
			this.fontDialog = fontDialog;
		}
		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == fontDialog)
				fontDialog.FontDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == fontDialog)
				fontDialog.FontDialog_windowClosing(event);
		}
	}

	/**
	 * Puts keyboard focus on OK when the window first opens, so Enter or Space activates it. Any
	 * exception from the focus request is ignored.
	 */
	void FontDialog_windowOpened(java.awt.event.WindowEvent event)
	{
		try {
			Ok.requestFocus();
		} catch (Exception e) {
		}
	}

	/**
	 * Closing the window takes the same path as OK, so the bounds are saved however the dialog
	 * ends.
	 */
	void FontDialog_windowClosing(java.awt.event.WindowEvent event)
	{
		doDisposeAction();
	}

	/**
	 * The bounds are saved before dispose so that Placer reads the dialog's final position and
	 * size. An exception from either call is swallowed, and an exception from saveBounds also
	 * skips dispose.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns a fixed identifier string and reads no state.
	 */
	String getCVSId() {
		return "$Id: FontDialog.java,v 1.14 2008/11/21 15:26:07 anon Exp $"; //$NON-NLS-1$
	}
}
