/*
 * Builds a fixed-size, modal, non-resizable preview dialog whose tabbed pane holds three pages,
 * each pairing a disabled icon button on the left with nine sample labels on the right, all placed
 * by absolute bounds. The constructor lays everything out, picks a start position and wires the
 * listeners. After that only the window position and disposal change. The Ok button and the
 * window's close box both end in doDisposeAction, which hands the bounds to Placer.saveBounds
 * before disposing, and opening the window moves focus to Ok.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class FontDialog extends JDialog {

	private static final long serialVersionUID = -5746837339971162210L;

	public FontDialog(JFrame parent) {

		// The component fields used below are declared after the constructor, but Java runs
		// instance initializers right after super(parent), so every one of them, including the
		// icons assigned at the end, already exists when this body runs.
		super(parent);
		setResizable(false);
		setModal(true);
		setTitle(LocalStrings.getString("FontDialog.Title_Font_Settings"));
		setName(LocalStrings.getString("FontDialog.Title_Font_Settings"));
		// With a null layout nothing is sized automatically, so every component added below needs
		// explicit setBounds or it stays at zero size and never shows.
		getContentPane().setLayout(null);
		// addNotify later enlarges this size by the window insets, so roughly 441 by 321 remains
		// for the content itself.
		setSize(441, 321);
		setVisible(false);
		getContentPane().add(tabbedPane);
		tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		// The tabbed pane spans x 5 to 432 and y 5 to 272, which leaves the strip from y 276 down
		// for the button panel.
		tabbedPane.setBounds(5, 5, 427, 267);
		DialogPanel.setLayout(null);
		tabbedPane.add(DialogPanel);
		DialogPanel.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		DialogPanel.setBounds(2, 27, 422, 237);
		DialogPanel.setVisible(false);
		// Rows on every page are placed only by their y bound, 24 pixels apart starting at 16: 16,
		// 40, 64, 88, 112, 136, 160, 184, 208. The last row therefore ends at 232, inside the
		// 237-pixel panel, and the order of the add calls does not decide the visual order.
		JLabel1.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_12_bold"));
		DialogPanel.add(JLabel1);
		JLabel1.setBounds(228,16,180,24);
		JLabel2.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_12_normal"));
		DialogPanel.add(JLabel2);
		JLabel2.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		JLabel2.setBounds(228,40,180,24);
		JLabel3.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_12_italic"));
		DialogPanel.add(JLabel3);
		// Style 2 is Font.ITALIC and style 0 is Font.PLAIN. The italic rows pass their size as a
		// literal rather than through SepFont.
		JLabel3.setFont(new Font(SepFont.DEFAULT_NAME, 2, 12));
		JLabel3.setBounds(228,64,180,24);
		JLabel4.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_10_bold"));
		DialogPanel.add(JLabel4);
		JLabel4.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		JLabel4.setBounds(228,160,180,24);
		JLabel5.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_10_normal"));
		DialogPanel.add(JLabel5);
		JLabel5.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		JLabel5.setBounds(228,184,180,24);
		JLabel6.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_10_italic"));
		DialogPanel.add(JLabel6);
		JLabel6.setFont(new Font(SepFont.DEFAULT_NAME, 2, 10));
		JLabel6.setBounds(228,208,180,24);
		JLabel7.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_11_italic"));
		DialogPanel.add(JLabel7);
		JLabel7.setFont(new Font(SepFont.DEFAULT_NAME, 2, SepFont.DEFAULT_SIZE));
		JLabel7.setBounds(228,136,180,24);
		JLabel8.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_11_normal"));
		DialogPanel.add(JLabel8);
		JLabel8.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_10));
		JLabel8.setBounds(228,112,180,24);
		JLabel9.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_11_bold"));
		DialogPanel.add(JLabel9);
		JLabel9.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_10));
		JLabel9.setBounds(228,88,180,24);
		// These buttons only frame an icon: they are disabled and no listener is ever attached to
		// them.
		DialogButton.setEnabled(false);
		DialogPanel.add(DialogButton);
		DialogButton.setBounds(5,4,190,230);
		TahomaPanel.setLayout(null);
		tabbedPane.add(TahomaPanel);
		TahomaPanel.setBounds(2,27,422,237);
		TahomaPanel.setVisible(false);
		JLabel10.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_12_bold"));
		TahomaPanel.add(JLabel10);
		JLabel10.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		JLabel10.setBounds(228,16,180,24);
		JLabel11.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_12_normal"));
		TahomaPanel.add(JLabel11);
		JLabel11.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		JLabel11.setBounds(228,40,180,24);
		JLabel12.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_12_italic"));
		TahomaPanel.add(JLabel12);
		JLabel12.setFont(new Font(SepFont.DEFAULT_NAME, 2, 12));
		JLabel12.setBounds(228,64,180,24);
		JLabel13.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_10_bold"));
		TahomaPanel.add(JLabel13);
		JLabel13.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		JLabel13.setBounds(228,160,180,24);
		JLabel14.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_10_normal"));
		TahomaPanel.add(JLabel14);
		JLabel14.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		JLabel14.setBounds(228,184,180,24);
		JLabel18.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_11_bold"));
		TahomaPanel.add(JLabel18);
		JLabel18.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_10));
		JLabel18.setBounds(228,88,180,24);
		JLabel15.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_10_italic"));
		TahomaPanel.add(JLabel15);
		JLabel15.setFont(new Font(SepFont.DEFAULT_NAME, 2, 10));
		JLabel15.setBounds(228,208,180,24);
		JLabel16.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_11_italic"));
		TahomaPanel.add(JLabel16);
		JLabel16.setFont(new Font(SepFont.DEFAULT_NAME, 2, SepFont.DEFAULT_SIZE));
		JLabel16.setBounds(228,136,180,24);
		JLabel17.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_11_normal"));
		TahomaPanel.add(JLabel17);
		JLabel17.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_10));
		JLabel17.setBounds(228,112,180,24);
		TahomaIconButton.setEnabled(false);
		TahomaPanel.add(TahomaIconButton);
		TahomaIconButton.setBounds(5,4,190,230);
		MonospacedPanel.setLayout(null);
		tabbedPane.add(MonospacedPanel);
		MonospacedPanel.setBounds(2,27,422,237);
		MonospacedPanel.setVisible(false);
		JLabel19.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_12_bold"));
		MonospacedPanel.add(JLabel19);
		// This page uses the logical font name Monospaced instead of SepFont.DEFAULT_NAME, so its
		// samples use the fixed-width face the JVM maps that name to.
		JLabel19.setFont(new Font("Monospaced", 0, SepFont.SIZE_12));
		JLabel19.setBounds(228,16,180,24);
		JLabel20.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_12_normal"));
		MonospacedPanel.add(JLabel20);
		JLabel20.setFont(new Font("Monospaced", 0, SepFont.SIZE_12));
		JLabel20.setBounds(228,40,180,24);
		JLabel21.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_12_italic"));
		MonospacedPanel.add(JLabel21);
		JLabel21.setFont(new Font("Monospaced", 2, 12));
		JLabel21.setBounds(228,64,180,24);
		JLabel22.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_10_bold"));
		MonospacedPanel.add(JLabel22);
		JLabel22.setFont(new Font("Monospaced", 0, SepFont.SIZE_10));
		JLabel22.setBounds(228,160,180,24);
		JLabel23.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_10_normal"));
		MonospacedPanel.add(JLabel23);
		JLabel23.setFont(new Font("Monospaced", 0, SepFont.SIZE_10));
		JLabel23.setBounds(228,184,180,24);
		JLabel24.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_10_italic"));
		MonospacedPanel.add(JLabel24);
		JLabel24.setFont(new Font("Monospaced", 2, 10));
		JLabel24.setBounds(228,208,180,24);
		JLabel25.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_11_italic"));
		MonospacedPanel.add(JLabel25);
		JLabel25.setFont(new Font("Monospaced", 2, SepFont.DEFAULT_SIZE));
		JLabel25.setBounds(228,136,180,24);
		JLabel26.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_11_normal"));
		MonospacedPanel.add(JLabel26);
		JLabel26.setFont(new Font("Monospaced", 0, SepFont.DEFAULT_SIZE));
		JLabel26.setBounds(228,112,180,24);
		JLabel27.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_11_bold"));
		MonospacedPanel.add(JLabel27);
		JLabel27.setFont(new Font("Monospaced", 0, SepFont.DEFAULT_SIZE));
		JLabel27.setBounds(228,88,180,24);
		MonoSpacedIconButton.setEnabled(false);
		MonospacedPanel.add(MonoSpacedIconButton);
		MonoSpacedIconButton.setBounds(5,4,190,230);
		tabbedPane.setSelectedComponent(DialogPanel);
		tabbedPane.setSelectedIndex(0);
		// setTitleAt needs the index to exist already. The tabs were added in the order Dialog,
		// Tahoma, Monospaced, so indices 0 to 2 match those pages, and reordering the add calls
		// above would mislabel them.
		tabbedPane.setTitleAt(0, LocalStrings.getString("FontDialog.TabbedPane_Dialog_"));
		tabbedPane.setTitleAt(1, LocalStrings.getString("FontDialog.TabbedPane_Tahoma"));
		tabbedPane.setTitleAt(2, LocalStrings.getString("FontDialog.TabbedPane_MonoSpaced"));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(buttonPanel);
		// The button panel starts at y 276, just below the tabbed pane's bottom edge at 272.
		buttonPanel.setBounds(5,276,427,35);
		Ok.setText(LocalStrings.getString("FontDialog.Button_Ok"));
		Ok.setActionCommand("OK");
		buttonPanel.add(Ok);
		Ok.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		// buttonPanel uses a right-aligned FlowLayout, which resets Ok's location and size to its
		// preferred size on layout, so these bounds are replaced.
		Ok.setBounds(371,5,51,25);
		DialogButton.setIcon(this.DialogIcon);
		MonoSpacedIconButton.setIcon(this.MonoSpacedIcon);
		TahomaIconButton.setIcon(this.TahomaIcon);

		// center on screen (restore last pos if available)
		if (!Placer.retrieveBounds(this)) {
			// centerScreen reads getBounds, which is already 441 by 321 here because setSize ran
			// earlier in the constructor.
			centerScreen();
		}

       	// Listeners are attached only after all components exist. SymAction filters on the event
       	// source, so only Ok reaches Ok_actionPerformed.
       	SymAction lSymAction = new SymAction();
       	Ok.addActionListener(lSymAction);

       	SymWindow aSymWindow = new SymWindow();
       	this.addWindowListener(aSymWindow);
   }

	/**
	 * Each time the dialog is shown, it is moved to (50, 50) before it becomes visible. Hiding it
	 * leaves the location unchanged.
	 */
	public void setVisible(boolean b) {
		if (b) {
			setLocation(50, 50);
		}
		super.setVisible(b);
	}

	/**
	 * Centers with integer division on both axes. For example, a 1920 by 1080 screen and a 441 by
	 * 321 window give (1479/2, 759/2) = (739, 379). A window larger than the screen gets negative
	 * coordinates.
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();

		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height)/2);
		requestFocus();
	}

	/**
	 * Insets only become known once super.addNotify has created the native peer, which is why the
	 * size is read before that call and corrected after it.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// The flag limits the correction to once per instance, so a later addNotify, for example
		// when the dialog is shown again, does not keep growing the window.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		// Example: insets of left 4, right 4, top 23 and bottom 4 turn the 441 by 321 size into
		// 449 by 348.
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;

	JTabbedPane tabbedPane = new JTabbedPane();

	JPanel DialogPanel = new JPanel();
	JLabel JLabel1 = new JLabel();
	JLabel JLabel2 = new JLabel();
	JLabel JLabel3 = new JLabel();
	JLabel JLabel4 = new JLabel();
	JLabel JLabel5 = new JLabel();
	JLabel JLabel6 = new JLabel();
	JLabel JLabel7 = new JLabel();
	JLabel JLabel8 = new JLabel();
	JLabel JLabel9 = new JLabel();
	JButton DialogButton = new JButton();
	JPanel TahomaPanel = new JPanel();
	JLabel JLabel10 = new JLabel();
	JLabel JLabel11 = new JLabel();
	JLabel JLabel12 = new JLabel();
	JLabel JLabel13 = new JLabel();
	JLabel JLabel14 = new JLabel();
	JLabel JLabel18 = new JLabel();
	JLabel JLabel15 = new JLabel();
	JLabel JLabel16 = new JLabel();
	JLabel JLabel17 = new JLabel();
	JButton TahomaIconButton = new JButton();
	JPanel MonospacedPanel = new JPanel();
	JLabel JLabel19 = new JLabel();
	JLabel JLabel20 = new JLabel();
	JLabel JLabel21 = new JLabel();
	JLabel JLabel22 = new JLabel();
	JLabel JLabel23 = new JLabel();
	JLabel JLabel24 = new JLabel();
	JLabel JLabel25 = new JLabel();
	JLabel JLabel26 = new JLabel();
	JLabel JLabel27 = new JLabel();
	JButton MonoSpacedIconButton = new JButton();
	JPanel buttonPanel = new JPanel();
	JButton Ok = new JButton();

	/**
	 * The three icon fields below read this field in their initializers, and field initializers
	 * run in textual order, so this declaration must stay above them.
	 */
	ImageIcons imageIcons=ImageIcons.getInstance();

	/**
	 * Each icon is loaded once per dialog from its key. The Tahoma page shows the image stored
	 * under sansserif.
	 */
	ImageIcon MonoSpacedIcon = new ImageIcon(imageIcons.getImage("monospace"));
	ImageIcon TahomaIcon = new ImageIcon(imageIcons.getImage("sansserif"));
	ImageIcon DialogIcon = new ImageIcon(imageIcons.getImage("dialog"));

    class SymAction
        implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == FontDialog.this.Ok)
                Ok_actionPerformed(event);
        }

    }

    /**
     * Ok acts exactly like the close box: both go through doDisposeAction.
     */
    void Ok_actionPerformed(ActionEvent event)
    {
       doDisposeAction();
    }

    class SymWindow extends WindowAdapter
    {
    	/**
    	 * Each handler forwards only when the event source is this dialog itself.
    	 */
    	public void windowOpened(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == FontDialog.this)
                FontDialog_windowOpened(event);
        }

    	public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == FontDialog.this)
                FontDialog_windowClosing(event);
        }
    }

	void FontDialog_windowOpened(WindowEvent event)
	{
		try
        {
			// Putting focus on Ok lets the keyboard activate it at once. Any exception from
			// requestFocus is ignored, so opening never fails because of focus.
			Ok.requestFocus();
        }
        catch(Exception e) {}
	}

	void FontDialog_windowClosing(WindowEvent event)
	{
       doDisposeAction();
	}

   /**
    * Bounds are saved from the live window before dispose. Both calls share one try, so an
    * exception from saveBounds skips dispose and is discarded.
    */
   private void doDisposeAction() {
      try
      {
        	Placer.saveBounds(this);
            dispose();
      }
      catch(Exception ex) {}
   }

	// Return the CVS revision id of this file
	String getCVSId()
	{
		return("$Id: FontDialog.java,v 1.18 2011/05/26 11:52:47 builder Exp $");
	}

}
