/*
 * Shows a block of text in a read-only, scrollable text area inside a dialog with one OK button.
 * The constructor builds the content, then asks Placer to restore saved bounds, and centers the
 * dialog on screen only when that fails. The OK button and the window-close event both go through
 * doDisposeAction, which saves the bounds through Placer before disposing. setText creates the
 * text area if needed, so it works at any time after construction.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AboutSummaryDialog extends JDialog {


	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;
 	private JPanel buttonPanel = null;
	private JCancelButton cancelButton = null;
	private JScrollPane textAreaScrollPane = null;
	private JTextArea textArea = null;
	

	/**
	 * This method initializes buttonPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(flowLayout);
			buttonPanel.add(getCancelButton(), null);
		}
		return buttonPanel;
	}
  
	/**
	 * This method initializes cancelButton	
	 * 	
	 * @return de.dorrora.swing.JCancelButton	
	 */
	private JCancelButton getCancelButton() {
		// The button's action calls doDisposeAction, the same path as closing the window, so both
		// ways of leaving save the bounds.
		if (cancelButton == null) {
			cancelButton = new JCancelButton();
			cancelButton.setText(LocalStrings.getString("Dialog.Button_OK"));
			cancelButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
			cancelButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					doDisposeAction();
				}
			});
		}
		return cancelButton;
	}
	
	private JScrollPane getTextAreaScrollPane() {
		if (textAreaScrollPane == null) {
			textAreaScrollPane = new JScrollPane();
			textAreaScrollPane.setViewportView(getTextArea());
		}
		return textAreaScrollPane;
	}
	
	private JTextArea getTextArea() {
		if (textArea == null) {
			textArea = new JTextArea();
			textArea.setWrapStyleWord(true);
			textArea.setEditable(false);
		}
		return textArea;
	}
	
	/**
	 * Replaces the whole text of the read-only area with the given string.
	 */
	public void setText(String text) {
		getTextArea().setText(text);
	}
	
	
 
	public AboutSummaryDialog(Frame owner) {
		super(owner);
		initialize();
		// retrieveBounds returns false when no bounds were restored. Only then does the dialog
		// fall back to centering its default 560x470 size.
		if (!Placer.retrieveBounds(this)) {
			this.centerScreen();
		}
	}
	
	private void initialize() {
		this.setTitle(LocalStrings.getString("AboutDialog.Title_About_Sesam"));
		// These are the default bounds. The constructor afterwards either replaces them with
		// stored bounds or moves them to the screen center.
		this.setBounds(new Rectangle(0, 0, 560, 470));
		this.setContentPane(getJContentPane());
		this.addWindowListener(new java.awt.event.WindowAdapter() { 
			public void windowClosing(java.awt.event.WindowEvent e) {    
				doDisposeAction();
			}
		});
	}
	
	/**
	 * Uses integer division of the free space. For example, on a 1920x1080 screen a 560x470 dialog
	 * lands at (680, 305). If the dialog is larger than the screen, the result goes negative.
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();

		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Saves the bounds first, so Placer records the final window position while the dialog still
	 * exists. Any exception from either call is caught and dropped.
	 */
	final void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		    }
		    catch (Exception ex) {
		    }
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// The button row goes at the bottom, and the scroll pane takes all the remaining space
			// in the center.
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getTextAreaScrollPane(), BorderLayout.CENTER);
		}
		return jContentPane;
	}


}
