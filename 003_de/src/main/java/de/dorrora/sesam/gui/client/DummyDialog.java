/*
 * Modal dialog that shows a text area inside a single tab with a blank title, plus an OK button;
 * setTextArea replaces the text shown. OK and the window's close box both save the bounds via
 * Placer and dispose, and opening the window focuses OK.
 */
package de.dorrora.sesam.gui.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;


/**Dies ist ein sehr dummes Dialogfenster, welches als Ausgangspunkt für
 * Erstellung neuer Dialoge dient.
 *
 */
public class DummyDialog extends JDialog{
	private static final long serialVersionUID = -9037352003864788466L;

    public DummyDialog(Frame parent) {
		super(parent);
		setModal(true);
		// BorderLayout puts the tabbed pane in the centre and the button panel at the bottom, and
		// these layout managers, not the setBounds calls, fix the final sizes.
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(379,268);
		setVisible(false);
		getContentPane().add("Center",tabbedPane);
		tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
		tabbedPane.setBounds(0,0,379,233);
		JPanel1.setLayout(new BorderLayout(0, 0));
		tabbedPane.add(JPanel1);
		JPanel1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JPanel1.setBounds(2,27,374,203);
		JPanel1.setVisible(false);
		JScrollPane1.setOpaque(true);
		JPanel1.add("Center",JScrollPane1);
		JScrollPane1.setBounds(0,0,374,203);
		JScrollPane1.getViewport().add(textArea);
		textArea.setBounds(0,0,371,200);
		tabbedPane.setSelectedIndex(0);
		tabbedPane.setSelectedComponent(JPanel1);
		tabbedPane.setTitleAt(0,"                  ");
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		getContentPane().add("South",buttonPanel);
		buttonPanel.setBounds(0,233,379,35);
		Ok.setText("OK");
		Ok.setActionCommand("OK");
		buttonPanel.add(Ok);
		Ok.setFont(new Font("Tahoma", Font.BOLD, 11));
		Ok.setBounds(323,5,51,25);
		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);
        // Restores saved bounds through Placer or centres the dialog; showing it later still moves
        // it to 50,50.
        if(!Placer.retrieveBounds(this)) centerScreen();
	}
    public DummyDialog() {
        this((Frame)null);
    }
    public DummyDialog(String sTitle) {
        this();
        setTitle(sTitle);
        // setVisible(true) also replaces this location with 50,50.
        setLocation(300, 200);
    }

    public void setVisible(boolean b) {
        if(b) {
            // Every show moves the dialog to 50,50.
            setLocation(50, 50);
        }
        super.setVisible(b);
    }
    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // A 379x268 dialog on a 1280x1024 screen lands at (450, 378), since integer division drops
        // the half pixel.
        setLocation((dim.width - abounds.width) / 2,(dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * Shows an empty, untitled instance; because the dialog is modal, setVisible blocks until it
     * is closed.
     */
    public static void main(String[] args) {
        DummyDialog testDialog = new DummyDialog();
        testDialog.setVisible(true);
    }

    public void addNotify() {
        // Grows the size by the insets once the peer exists, so 379x268 becomes the content size;
        // the flag keeps this from happening twice.
        Dimension size = getSize();
        super.addNotify();
        if (frameSizeAdjusted) return;
        frameSizeAdjusted = true;
        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }
    boolean frameSizeAdjusted = false;
    public void setTextArea(String text){
        textArea.setText(text);
    }
    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel JPanel1 = new JPanel();
    JScrollPane JScrollPane1 = new JScrollPane();
    JTextArea textArea = new JTextArea();
    JPanel buttonPanel = new JPanel();
    JButton Ok = new JButton();

    /**
     * Only the OK button is registered with this listener.
     */
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == Ok)
                Ok_actionPerformed(event);
        }
    }
    void Ok_actionPerformed(java.awt.event.ActionEvent event) {
        doDisposeAction();
    }

    /**
     * Forwards open and close events only when they come from its own dialog.
     */
    static class SymWindow extends java.awt.event.WindowAdapter {
        private final DummyDialog dialog;
        SymWindow(DummyDialog dialog) {
            this.dialog = dialog;
        }
        public void windowOpened(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog)
                dialog.DummyDialog_windowOpened(event);
        }
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog)
                dialog.DummyDialog_windowClosing(event);
        }
    }
    void DummyDialog_windowOpened(java.awt.event.WindowEvent event) {
        DummyDialog_windowOpened_Interaction1(event);
    }
    void DummyDialog_windowOpened_Interaction1(java.awt.event.WindowEvent event) {
        try {
            // Any exception from the focus request is ignored.
            Ok.requestFocus();
        }
        catch (Exception e) {
        }
    }
    void DummyDialog_windowClosing(java.awt.event.WindowEvent event) {
        doDisposeAction();
    }
    private void doDisposeAction() {
        // Saves the bounds, then disposes, and an exception from either step is ignored.
        try {
            Placer.saveBounds(this);
            dispose();
        }catch (Exception ex) { }
    }
    
    String getCVSId(){
        String cvsId = "$Id: DummyDialog.java,v 1.6 2008/10/31 12:24:49 dev Exp $";
        
        return cvsId;      
     }
}
