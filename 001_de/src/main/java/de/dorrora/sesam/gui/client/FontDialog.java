/*
 * Builds a modal, fixed-size font settings dialog with three tabs, each pairing a left-hand
 * preview image with a column of sample labels drawn in various fonts, sizes and styles. The
 * constructor lays out every control by absolute pixel bounds, picks a start position from Placer
 * or by centering, and registers listeners. Closing goes one way, whether through the Ok button or
 * the window close box: both reach doDisposeAction, which stores the bounds through Placer and
 * then disposes the dialog. addNotify widens the window once by its native insets so the laid-out
 * content keeps its intended size.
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

    /**
     * Creates every control in a fixed order because tab titles are later set by index, and the
     * icons are attached only after the generated layout block has run.
     */
    public FontDialog(JFrame parent) {
        //{{INIT_CONTROLS
        super(parent);
        // A fixed size is required: with the null layout used throughout, nothing repositions
        // children if the window is resized.
        setResizable(false);
        setModal(true);
        setTitle(LocalStrings.getString("FontDialog.Title_Font_Settings")); //$NON-NLS-1$
        setName(LocalStrings.getString("FontDialog.Title_Font_Settings")); //$NON-NLS-1$
        // A null layout means every child below must be given explicit bounds, or it has zero size
        // and stays invisible.
        getContentPane().setLayout(null);
        // This is the size before decorations; addNotify later adds the native insets to it.
        setSize(441, 321);
        // Calls the overridden setVisible with false, so the location override there is skipped
        // during construction.
        setVisible(false);
        getContentPane().add(tabbedPane);
        tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        tabbedPane.setBounds(5, 5, 427, 267);
        // Each tab panel places its children by hand: the preview button on the left at x=5, and
        // the labels in a column at x=228 in rows 24 pixels apart, from y=16 to y=208.
        DialogPanel.setLayout(null);
        // Panels are added in the order Dialog, Tahoma, Monospaced, which fixes tab indices 0, 1
        // and 2 used by setTitleAt further down.
        tabbedPane.add(DialogPanel);
        DialogPanel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        DialogPanel.setBounds(2, 27, 422, 237);
        DialogPanel.setVisible(false);
        JLabel1.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_12_bold")); //$NON-NLS-1$
        DialogPanel.add(JLabel1);
        JLabel1.setBounds(228, 16, 180, 24);
        JLabel2.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_12_normal")); //$NON-NLS-1$
        DialogPanel.add(JLabel2);
        JLabel2.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        JLabel2.setBounds(228, 40, 180, 24);
        JLabel3.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_12_italic")); //$NON-NLS-1$
        DialogPanel.add(JLabel3);
        JLabel3.setFont(new Font(SepFont.DEFAULT_NAME, Font.ITALIC, 12));
        JLabel3.setBounds(228, 64, 180, 24);
        JLabel4.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_10_bold")); //$NON-NLS-1$
        DialogPanel.add(JLabel4);
        JLabel4.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
        JLabel4.setBounds(228, 160, 180, 24);
        JLabel5.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_10_normal")); //$NON-NLS-1$
        DialogPanel.add(JLabel5);
        JLabel5.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
        JLabel5.setBounds(228, 184, 180, 24);
        JLabel6.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_10_italic")); //$NON-NLS-1$
        DialogPanel.add(JLabel6);
        JLabel6.setFont(new Font(SepFont.DEFAULT_NAME, Font.ITALIC, 10));
        JLabel6.setBounds(228, 208, 180, 24);
        JLabel7.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_11_italic")); //$NON-NLS-1$
        DialogPanel.add(JLabel7);
        JLabel7.setFont(new Font(SepFont.DEFAULT_NAME, Font.ITALIC, SepFont.DEFAULT_SIZE));
        JLabel7.setBounds(228, 136, 180, 24);
        JLabel8.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_11_normal")); //$NON-NLS-1$
        DialogPanel.add(JLabel8);
        JLabel8.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
        JLabel8.setBounds(228, 112, 180, 24);
        JLabel9.setText(LocalStrings.getString("FontDialog.JLabel_Font_dialog_11_bold")); //$NON-NLS-1$
        DialogPanel.add(JLabel9);
        JLabel9.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
        JLabel9.setBounds(228, 88, 180, 24);
        // Disabled so the preview button shows its image without responding to clicks.
        DialogButton.setEnabled(false);
        DialogPanel.add(DialogButton);
        DialogButton.setBounds(5, 4, 190, 230);
        TahomaPanel.setLayout(null);
        tabbedPane.add(TahomaPanel);
        TahomaPanel.setBounds(2, 27, 422, 237);
        TahomaPanel.setVisible(false);
        JLabel10.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_12_bold")); //$NON-NLS-1$
        TahomaPanel.add(JLabel10);
        JLabel10.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        JLabel10.setBounds(228, 16, 180, 24);
        JLabel11.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_12_normal")); //$NON-NLS-1$
        TahomaPanel.add(JLabel11);
        JLabel11.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        JLabel11.setBounds(228, 40, 180, 24);
        JLabel12.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_12_italic")); //$NON-NLS-1$
        TahomaPanel.add(JLabel12);
        JLabel12.setFont(new Font(SepFont.DEFAULT_NAME, Font.ITALIC, 12));
        JLabel12.setBounds(228, 64, 180, 24);
        JLabel13.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_10_bold")); //$NON-NLS-1$
        TahomaPanel.add(JLabel13);
        JLabel13.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
        JLabel13.setBounds(228, 160, 180, 24);
        JLabel14.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_10_normal")); //$NON-NLS-1$
        TahomaPanel.add(JLabel14);
        JLabel14.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
        JLabel14.setBounds(228, 184, 180, 24);
        JLabel18.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_11_bold")); //$NON-NLS-1$
        TahomaPanel.add(JLabel18);
        JLabel18.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
        JLabel18.setBounds(228, 88, 180, 24);
        JLabel15.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_10_italic")); //$NON-NLS-1$
        TahomaPanel.add(JLabel15);
        JLabel15.setFont(new Font(SepFont.DEFAULT_NAME, Font.ITALIC, 10));
        JLabel15.setBounds(228, 208, 180, 24);
        JLabel16.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_11_italic")); //$NON-NLS-1$
        TahomaPanel.add(JLabel16);
        JLabel16.setFont(new Font(SepFont.DEFAULT_NAME, Font.ITALIC, SepFont.DEFAULT_SIZE));
        JLabel16.setBounds(228, 136, 180, 24);
        JLabel17.setText(LocalStrings.getString("FontDialog.JLabel_Font_Tahoma_11_normal")); //$NON-NLS-1$
        TahomaPanel.add(JLabel17);
        JLabel17.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
        JLabel17.setBounds(228, 112, 180, 24);
        TahomaIconButton.setEnabled(false);
        TahomaPanel.add(TahomaIconButton);
        TahomaIconButton.setBounds(5, 4, 190, 230);
        MonospacedPanel.setLayout(null);
        tabbedPane.add(MonospacedPanel);
        MonospacedPanel.setBounds(2, 27, 422, 237);
        MonospacedPanel.setVisible(false);
        JLabel19.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_12_bold")); //$NON-NLS-1$
        MonospacedPanel.add(JLabel19);
        // This tab uses the logical "Monospaced" family directly rather than SepFont.DEFAULT_NAME,
        // which the other two tabs use for all of their labels.
        JLabel19.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE, SepFont.SIZE_12)); //$NON-NLS-1$
        JLabel19.setBounds(228, 16, 180, 24);
        JLabel20.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_12_normal")); //$NON-NLS-1$
        MonospacedPanel.add(JLabel20);
        JLabel20.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE, SepFont.SIZE_12)); //$NON-NLS-1$
        JLabel20.setBounds(228, 40, 180, 24);
        JLabel21.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_12_italic")); //$NON-NLS-1$
        MonospacedPanel.add(JLabel21);
        JLabel21.setFont(new Font("Monospaced", Font.ITALIC, 12)); //$NON-NLS-1$
        JLabel21.setBounds(228, 64, 180, 24);
        JLabel22.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_10_bold")); //$NON-NLS-1$
        MonospacedPanel.add(JLabel22);
        JLabel22.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE, SepFont.SIZE_10)); //$NON-NLS-1$
        JLabel22.setBounds(228, 160, 180, 24);
        JLabel23.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_10_normal")); //$NON-NLS-1$
        MonospacedPanel.add(JLabel23);
        JLabel23.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE, SepFont.SIZE_10)); //$NON-NLS-1$
        JLabel23.setBounds(228, 184, 180, 24);
        JLabel24.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_10_italic")); //$NON-NLS-1$
        MonospacedPanel.add(JLabel24);
        JLabel24.setFont(new Font("Monospaced", Font.ITALIC, 10)); //$NON-NLS-1$
        JLabel24.setBounds(228, 208, 180, 24);
        JLabel25.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_11_italic")); //$NON-NLS-1$
        MonospacedPanel.add(JLabel25);
        JLabel25.setFont(new Font("Monospaced", Font.ITALIC, SepFont.DEFAULT_SIZE)); //$NON-NLS-1$
        JLabel25.setBounds(228, 136, 180, 24);
        JLabel26.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_11_normal")); //$NON-NLS-1$
        MonospacedPanel.add(JLabel26);
        JLabel26.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE)); //$NON-NLS-1$
        JLabel26.setBounds(228, 112, 180, 24);
        JLabel27.setText(LocalStrings.getString("FontDialog.JLabel_Font_MonoSpaced_11_bold")); //$NON-NLS-1$
        MonospacedPanel.add(JLabel27);
        JLabel27.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE)); //$NON-NLS-1$
        JLabel27.setBounds(228, 88, 180, 24);
        MonoSpacedIconButton.setEnabled(false);
        MonospacedPanel.add(MonoSpacedIconButton);
        MonoSpacedIconButton.setBounds(5, 4, 190, 230);
        // Both calls select the first tab; setSelectedIndex(0) alone yields the same result.
        tabbedPane.setSelectedComponent(DialogPanel);
        tabbedPane.setSelectedIndex(0);
        // Titles are assigned by position, so these three lines depend on the add order above;
        // with fewer than three tabs added, setTitleAt throws IndexOutOfBoundsException.
        tabbedPane.setTitleAt(0, LocalStrings.getString("FontDialog.TabbedPane_Dialog_")); //$NON-NLS-1$
        tabbedPane.setTitleAt(1, LocalStrings.getString("FontDialog.TabbedPane_Tahoma")); //$NON-NLS-1$
        tabbedPane.setTitleAt(2, LocalStrings.getString("FontDialog.TabbedPane_MonoSpaced")); //$NON-NLS-1$
        // The button bar uses a right-aligned FlowLayout, so the bounds set on Ok later are
        // recomputed whenever this panel is laid out.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(5, 276, 427, 35);
        Ok.setText(LocalStrings.getString("FontDialog.Button_Ok")); //$NON-NLS-1$
        // The action command is set, but SymAction identifies the button by comparing the event
        // source, not by this string.
        Ok.setActionCommand("OK"); //$NON-NLS-1$
        buttonPanel.add(Ok);
        Ok.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        Ok.setBounds(371, 5, 51, 25);
        //}}

        DialogButton.setIcon(DialogIcon);
        MonoSpacedIconButton.setIcon(MonoSpacedIcon);
        TahomaIconButton.setIcon(TahomaIcon);

        // When Placer reports that no bounds were restored, the dialog is centered on screen
        // instead.
        if (!Placer.retrieveBounds(this)) {
            // center display
            centerScreen();
        }

        //{{REGISTER_LISTENERS
        SymAction lSymAction = new SymAction();
        Ok.addActionListener(lSymAction);
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        //}}
    }
    
    /**
     * Each time the dialog is shown, it is moved to 50,50 before display, which replaces any
     * location chosen in the constructor by Placer or centerScreen; hiding does not move it.
     */
    @Override
    public void setVisible(boolean b) {
    	if (b) {
    		setLocation(50,50);
    	}
    	super.setVisible(b);
    }

    /**
     * Center dialog on screen
     */
    public void centerScreen() {
        // Centering uses the full screen size and the current window size; integer division rounds
        // down. For a 1920x1080 screen and a 441x321 dialog, the origin becomes (739, 379).
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * Native insets are only known once the peer exists, so the size is read first and then
     * enlarged after super.addNotify.
     */
    @Override
    public void addNotify() {
        // Record the size of the window prior to calling parent's
        // addNotify.
        Dimension d = getSize();

        // Creates the native peer; getInsets returns real border sizes only after this call.
        super.addNotify();

        // The guard makes the enlargement happen once, so the window does not grow again if
        // addNotify runs a second time, for example after dispose and redisplay.
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;

        // Adjust size of the dialog according to the insets
        Insets insets = getInsets();
        // Adds the borders to the recorded size. For example, with insets of 4 left, 4 right, 23
        // top and 4 bottom, 441x321 becomes 449x348.
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);

    }

    // Used by addNotify    
    boolean frameSizeAdjusted = false;

    //{{DECLARE_CONTROLS
    JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Each tab has the same structure: a panel, nine sample labels and a disabled preview button.
     */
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

    /**
     * Holds the Ok button below the tabbed pane, at y=276, within the 321-pixel window height.
     */
    JPanel buttonPanel = new JPanel();
    JButton Ok = new JButton();
    //}}

    ImageIcon MonoSpacedIcon = SesamIconsFactory.getImageIcon("/images/monospace.gif"); //$NON-NLS-1$

    ImageIcon TahomaIcon = SesamIconsFactory.getImageIcon("/images/sansserif.gif"); //$NON-NLS-1$

    ImageIcon DialogIcon = SesamIconsFactory.getImageIcon("/images/dialog.gif"); //$NON-NLS-1$

    /**
     * Dispatches by source identity; actions from any other component are ignored.
     */
    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == Ok)
                Ok_actionPerformed(event);
        }
    }

    /**
     * Ok only closes the dialog; no font choice is read from or stored by this class.
     */
    void Ok_actionPerformed(ActionEvent event) {
        doDisposeAction();
    }

    /**
     * Forwards open and close events only when the source is this dialog instance.
     */
    class SymWindow extends WindowAdapter {
        @Override
        public void windowOpened(WindowEvent event) {
            Object object = event.getSource();
            if (object == FontDialog.this)
                FontDialog_windowOpened(event);
        }

        @Override
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == FontDialog.this)
                FontDialog_windowClosing(event);
        }
    }

    /**
     * Moves focus to Ok when the window first opens; any exception thrown by the focus request is
     * ignored.
     */
    void FontDialog_windowOpened(WindowEvent event) {
        try {
            Ok.requestFocus();
        } catch (Exception e) {
        }
    }

    /**
     * Closing through the window frame takes the same path as Ok, so the bounds are saved either
     * way.
     */
    void FontDialog_windowClosing(WindowEvent event) {
        doDisposeAction();
    }

    /**
     * Bounds are saved before dispose because Placer must read the window's position and size
     * while it still holds them.
     */
    private void doDisposeAction() {
        try {
            Placer.saveBounds(this);
            dispose();
        } catch (Exception ex) {
        }
    }

    /**
     * Returns a constant identifier string.
     */
    String getCVSId() {
        return "$Id: FontDialog.java,v 1.18 2011/05/26 11:52:47 dev Exp $"; //$NON-NLS-1$
    }

}
