/*
 * Shows a modal, fixed-size preview dialog with three tabs. Each tab pairs a disabled icon button
 * on the left with a column of nine sample labels on the right, all placed by absolute bounds. The
 * constructor builds every component and restores stored window bounds through Placer, or centres
 * the dialog if none are applied. It then wires an action listener to the Ok button and a window
 * listener to the dialog. Both Ok and closing the window lead to doDisposeAction, which saves the
 * bounds before disposing, so the next instance can reopen at the same place.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.common.text.I18n;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Dialog for font selecting.
 */
public class FontDialog extends JDialog {
	private static final long serialVersionUID = -5746837339971162210L;

	/**
	* Konstruktor
	*/
	public FontDialog(JFrame parent) {
		// The parent frame owns the dialog. Field initializers run right after this call, so every
		// component and icon used below already exists when the body continues.
		super(parent);
		setResizable(false);
		// Being modal, a later setVisible(true) blocks its caller until the dialog is disposed
		// through Ok or the window close.
		setModal(true);
		setTitle(I18n.get("FontDialog.Title.FontSettings"));
		// The component name reuses the same localized title text as the window title.
		setName(I18n.get("FontDialog.Title.FontSettings"));
		// With no layout manager, each child of the content pane needs explicit bounds, as set for
		// the tabbed pane and the button panel further down.
		getContentPane().setLayout(null);
		// This size is taken before insets are known; addNotify later adds the insets, so 441 by
		// 321 acts as the inner area.
		setSize(441,321);
		setVisible(false);
		DialogPanel.setLayout(null);
		DialogPanel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		DialogPanel.setBounds(2,27,422,237);
		// Panels start hidden; the tabbed pane shows whichever panel belongs to the selected tab.
		DialogPanel.setVisible(false);
		JLabel1.setText(I18n.get("FontDialog.JLabelFontDialog12Bold"));
		DialogPanel.add(JLabel1);
		// Labels share one column at x 228, 180 wide, with rows 24 pixels apart: 16, 40, 64 up to
		// 208 gives nine rows. The row a label lands in comes from its bounds, not from its number
		// or add order.
		JLabel1.setBounds(228,16,180,24);
		JLabel2.setText(I18n.get("FontDialog.JLabelFontDialog12Normal"));
		DialogPanel.add(JLabel2);
		JLabel2.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		JLabel2.setBounds(228,40,180,24);
		JLabel3.setText(I18n.get("FontDialog.JLabelFontDialog12Italic"));
		DialogPanel.add(JLabel3);
		JLabel3.setFont(new Font(SepFont.DEFAULT_NAME, Font.ITALIC, 12));
		JLabel3.setBounds(228,64,180,24);
		JLabel4.setText(I18n.get("FontDialog.JLabelFontDialog10Bold"));
		DialogPanel.add(JLabel4);
		JLabel4.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		JLabel4.setBounds(228,160,180,24);
		JLabel5.setText(I18n.get("FontDialog.JLabelFontDialog10Normal"));
		DialogPanel.add(JLabel5);
		JLabel5.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		JLabel5.setBounds(228,184,180,24);
		JLabel6.setText(I18n.get("FontDialog.JLabelFontDialog10Italic"));
		DialogPanel.add(JLabel6);
		JLabel6.setFont(new Font(SepFont.DEFAULT_NAME, Font.ITALIC, 10));
		JLabel6.setBounds(228,208,180,24);
		JLabel7.setText(I18n.get("FontDialog.JLabelFontDialog11Italic"));
		DialogPanel.add(JLabel7);
		JLabel7.setFont(new Font(SepFont.DEFAULT_NAME, Font.ITALIC, SepFont.DEFAULT_SIZE));
		JLabel7.setBounds(228,136,180,24);
		JLabel8.setText(I18n.get("FontDialog.JLabelFontDialog11Normal"));
		DialogPanel.add(JLabel8);
		JLabel8.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
		JLabel8.setBounds(228,112,180,24);
		JLabel9.setText(I18n.get("FontDialog.JLabelFontDialog11Bold"));
		DialogPanel.add(JLabel9);
		JLabel9.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
		JLabel9.setBounds(228,88,180,24);
		// The icon button only carries the preview image; disabled, it does nothing when clicked.
		DialogButton.setEnabled(false);
		DialogPanel.add(DialogButton);
		// At x 5 and 190 wide it ends at x 195, leaving a gap before the label column at 228.
		DialogButton.setBounds(5,4,190,230);
		// The second tab repeats the same grid of nine rows and an icon button as the first.
		TahomaPanel.setLayout(null);
		TahomaPanel.setBounds(2,27,422,237);
		TahomaPanel.setVisible(false);
		JLabel10.setText(I18n.get("FontDialog.JLabelFontTahoma12Bold"));
		TahomaPanel.add(JLabel10);
		JLabel10.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		JLabel10.setBounds(228,16,180,24);
		JLabel11.setText(I18n.get("FontDialog.JLabelFontTahoma12Normal"));
		TahomaPanel.add(JLabel11);
		JLabel11.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		JLabel11.setBounds(228,40,180,24);
		JLabel12.setText(I18n.get("FontDialog.JLabelFontTahoma12Italic"));
		TahomaPanel.add(JLabel12);
		JLabel12.setFont(new Font(SepFont.DEFAULT_NAME, Font.ITALIC, 12));
		JLabel12.setBounds(228,64,180,24);
		JLabel13.setText(I18n.get("FontDialog.JLabelFontTahoma10Bold"));
		TahomaPanel.add(JLabel13);
		JLabel13.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		JLabel13.setBounds(228,160,180,24);
		JLabel14.setText(I18n.get("FontDialog.JLabelFontTahoma10Normal"));
		TahomaPanel.add(JLabel14);
		JLabel14.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		JLabel14.setBounds(228,184,180,24);
		// JLabel18 is added between JLabel14 and JLabel15, but its bounds put it on row 88, so on
		// screen it sits above JLabel17.
		JLabel18.setText(I18n.get("FontDialog.JLabelFontTahoma11Bold"));
		TahomaPanel.add(JLabel18);
		JLabel18.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
		JLabel18.setBounds(228,88,180,24);
		JLabel15.setText(I18n.get("FontDialog.JLabelFontTahoma10Italic"));
		TahomaPanel.add(JLabel15);
		JLabel15.setFont(new Font(SepFont.DEFAULT_NAME, Font.ITALIC, 10));
		JLabel15.setBounds(228,208,180,24);
		JLabel16.setText(I18n.get("FontDialog.JLabelFontTahoma11Italic"));
		TahomaPanel.add(JLabel16);
		JLabel16.setFont(new Font(SepFont.DEFAULT_NAME, Font.ITALIC, SepFont.DEFAULT_SIZE));
		JLabel16.setBounds(228,136,180,24);
		JLabel17.setText(I18n.get("FontDialog.JLabelFontTahoma11Normal"));
		TahomaPanel.add(JLabel17);
		JLabel17.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
		JLabel17.setBounds(228,112,180,24);
		TahomaIconButton.setEnabled(false);
		TahomaPanel.add(TahomaIconButton);
		TahomaIconButton.setBounds(5,4,190,230);
		MonospacedPanel.setLayout(null);
		MonospacedPanel.setBounds(2,27,422,237);
		MonospacedPanel.setVisible(false);
		JLabel19.setText(I18n.get("FontDialog.JLabelFontMonoSpaced12Bold"));
		MonospacedPanel.add(JLabel19);
		// This tab names the logical Java font family Monospaced instead of SepFont.DEFAULT_NAME,
		// so its labels render in a fixed-width face.
		JLabel19.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE, SepFont.SIZE_12));
		JLabel19.setBounds(228,16,180,24);
		JLabel20.setText(I18n.get("FontDialog.JLabelFontMonoSpaced12Normal"));
		MonospacedPanel.add(JLabel20);
		JLabel20.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE, SepFont.SIZE_12));
		JLabel20.setBounds(228,40,180,24);
		JLabel21.setText(I18n.get("FontDialog.JLabelFontMonoSpaced12Italic"));
		MonospacedPanel.add(JLabel21);
		JLabel21.setFont(new Font("Monospaced", Font.ITALIC, 12));
		JLabel21.setBounds(228,64,180,24);
		JLabel22.setText(I18n.get("FontDialog.JLabelFontMonoSpaced10Bold"));
		MonospacedPanel.add(JLabel22);
		JLabel22.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
		JLabel22.setBounds(228,160,180,24);
		JLabel23.setText(I18n.get("FontDialog.JLabelFontMonoSpaced10Normal"));
		MonospacedPanel.add(JLabel23);
		JLabel23.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
		JLabel23.setBounds(228,184,180,24);
		JLabel24.setText(I18n.get("FontDialog.JLabelFontMonoSpaced10Italic"));
		MonospacedPanel.add(JLabel24);
		JLabel24.setFont(new Font("Monospaced", Font.ITALIC, 10));
		JLabel24.setBounds(228,208,180,24);
		JLabel25.setText(I18n.get("FontDialog.JLabelFontMonoSpaced11Italic"));
		MonospacedPanel.add(JLabel25);
		JLabel25.setFont(new Font("Monospaced", Font.ITALIC, SepFont.DEFAULT_SIZE));
		JLabel25.setBounds(228,136,180,24);
		JLabel26.setText(I18n.get("FontDialog.JLabelFontMonoSpaced11Normal"));
		MonospacedPanel.add(JLabel26);
		JLabel26.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		JLabel26.setBounds(228,112,180,24);
		JLabel27.setText(I18n.get("FontDialog.JLabelFontMonoSpaced11Bold"));
		MonospacedPanel.add(JLabel27);
		JLabel27.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		JLabel27.setBounds(228,88,180,24);
		MonoSpacedIconButton.setEnabled(false);
		MonospacedPanel.add(MonoSpacedIconButton);
		MonoSpacedIconButton.setBounds(5,4,190,230);
		tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		// From y 5 with height 267 the tabbed pane ends at 272, leaving the strip from 276 to 311
		// for the button panel below it.
		tabbedPane.setBounds(5,5,427,267);
		tabbedPane.addTab( I18n.get("FontDialog.TabbedPane_Dialog_"),DialogPanel);
		tabbedPane.addTab( I18n.get("FontDialog.TabbedPaneTahoma"),TahomaPanel);
		tabbedPane.addTab( I18n.get("FontDialog.TabbedPaneMonoSpaced"),MonospacedPanel);
		// Selecting the first tab explicitly makes the Dialog panel the one shown when the window
		// opens.
		tabbedPane.setSelectedComponent(DialogPanel);
		getContentPane().add(tabbedPane);
		// Right alignment with 5 pixel gaps keeps Ok at the right edge of the bottom strip.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(5,276,427,35);
		Ok.setText(I18n.get("Button.Ok"));
		Ok.setActionCommand("OK");
		buttonPanel.add(Ok);
		Ok.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		// Inside a FlowLayout panel, the layout manager computes the final position and size of
		// the button when it lays out the panel.
		Ok.setBounds(371,5,51,25);
		// Icons are assigned here; they were already loaded by the field initializers.
		DialogButton.setIcon(DialogIcon);
		MonoSpacedIconButton.setIcon(MonoSpacedIcon);
		TahomaIconButton.setIcon(TahomaIcon);
		// When Placer.retrieveBounds reports false, the dialog is centred instead, so any stored
		// placement takes priority.
		if (!Placer.retrieveBounds(this))
		{
			Placer.centerScreen(this);
		}

		// Listeners are attached last, once every component they refer to exists.
		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

    }


	/**
	 * Only delegates to JDialog; for this modal dialog, showing it blocks here until it is
	 * disposed.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
	}

	@Override
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		// Insets are only known once the native peer exists, which super.addNotify creates, so the
		// size is read before this call and the insets after it.
		super.addNotify();

		// addNotify can run again when a disposed dialog is shown anew; the flag keeps the insets
		// from being added a second time.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		java.awt.Insets insets = getInsets();
		// With insets of 30 at the top and 4 on each other side, 441 by 321 becomes 449 by 355.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;

	/**
	 * Components are package-private fields created with each instance and positioned in the
	 * constructor.
	 */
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
	 * Icons are loaded from classpath images through SesamIconsFactory when the instance is
	 * created, before the constructor body hands them to the three icon buttons.
	 */
	javax.swing.ImageIcon MonoSpacedIcon = SesamIconsFactory.getImageIcon("/images/monospace.gif");

	javax.swing.ImageIcon TahomaIcon = SesamIconsFactory.getImageIcon("/images/sansserif.gif");

	javax.swing.ImageIcon DialogIcon = SesamIconsFactory.getImageIcon("/images/dialog.gif");

	/**
	 * Dispatches by comparing the event source; only the Ok button is registered with this
	 * listener.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == Ok)
				Ok_actionPerformed(event);
		}
	}

	/**
	 * Ok closes the dialog the same way as the window close box; nothing else is applied here.
	 */
	void Ok_actionPerformed(java.awt.event.ActionEvent event)
	{
		doDisposeAction();
	}

	/**
	 * Only two window events matter here: opening moves focus and closing disposes.
	 */
	class SymWindow extends java.awt.event.WindowAdapter
	{
		@Override
		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			// FontDialog.this is the enclosing dialog, the one window this listener is added to.
			if (object == FontDialog.this)
				FontDialog_windowOpened(event);
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == FontDialog.this)
				FontDialog_windowClosing(event);
		}
	}

	void FontDialog_windowOpened(java.awt.event.WindowEvent event)
	{
		try
		{
			// Gives Ok the keyboard focus when the window first opens; any exception is ignored
			// and focus stays where it was.
			Ok.requestFocus();
		}
		catch (Exception pe)
		{}

	}

	void FontDialog_windowClosing(java.awt.event.WindowEvent event)
	{
		// Closing through the window decoration takes the same path as Ok, so the bounds are saved
		// either way.
		doDisposeAction();
	}

	private void doDisposeAction()
	{
		try
		{
			// Bounds are saved before dispose so a later FontDialog constructor can restore them
			// through Placer.retrieveBounds.
			Placer.saveBounds(this);
			// Disposing releases the window; an exception from saving or disposing is caught and
			// dropped.
			this.dispose();
		}
		catch (Exception pe)
		{
		}
	}


}
