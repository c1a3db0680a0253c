/*
 * Builds a JIDE status bar for a message view. The bar holds a drives text field, an interval
 * spinner, a last-view date field, a cyclic check box, a resize grip and a memory indicator, with
 * localized labels in front of the first three. The constructor runs initialize, which creates the
 * labels directly and gets every other item through its lazy getter before adding it. Because of
 * that, the getters later return the same instances that sit in the bar. The package-private
 * getters let other classes in this package read and wire these controls.
 */
package de.dorrora.sesam.gui.client.message;

import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.status.MemoryStatusBarItem;
import com.jidesoft.status.ResizeStatusBarItem;
import com.jidesoft.status.StatusBar;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MessageStatusBar extends StatusBar {
	
	private static final long serialVersionUID = 9146211800992739092L;
	/**
	 * Label items are created inside initialize and have no getters, so their text, font and
	 * alignment are fixed there.
	 */
	private LabelStatusBarItem labelDrives = null;
	private JTextField drives = null;
	private LabelStatusBarItem labelInterval = null;
	private JSpinner intervall = null;
	private LabelStatusBarItem labelLastView = null;
	private JTextField textFieldDate = null;
	private JCheckBox cyclicCB = null;
	private MemoryStatusBarItem memoryStatusBarItem = null;
	private ResizeStatusBarItem resizeStatusBarItem = null;
	/**
	 * This method initializes memoryStatusBarItem	
	 * 	
	 * @return com.jidesoft.status.MemoryStatusBarItem	
	 */
	public MemoryStatusBarItem getMemoryStatusBarItem() {
		// Created on the first call only. initialize calls this while filling the bar, so any
		// later caller gets the item already shown in it.
		if (memoryStatusBarItem == null) {
			memoryStatusBarItem = new MemoryStatusBarItem();
		}
		return memoryStatusBarItem;
	}

	/**
	 * This method initializes resizeStatusBarItem	
	 * 	
	 * @return com.jidesoft.status.ResizeStatusBarItem	
	 */
	public ResizeStatusBarItem getResizeStatusBarItem() {
		if (resizeStatusBarItem == null) {
			resizeStatusBarItem = new ResizeStatusBarItem();
			resizeStatusBarItem.setIcon(null);
		}
		return resizeStatusBarItem;
	}

	/**
	 * Creates the status bar and its items.
	 */
	public MessageStatusBar() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// All labels and controls below use the same 11-point plain font under
		// SepFont.DEFAULT_NAME, so the bar reads as one size.
		setPreferredSize(new Dimension(780, 32));
		setSize(new Dimension(801, 32));
		labelLastView = new LabelStatusBarItem();
		labelLastView.setText(LocalStrings.getString("MessageView.Label_Last_view")); //$NON-NLS-1$
		labelLastView.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		
		labelInterval = new LabelStatusBarItem();
		labelInterval.setText(LocalStrings.getString("MessageView.Label_Interval_s")); //$NON-NLS-1$
		labelInterval.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		labelDrives = new LabelStatusBarItem();
		labelDrives.setText(LocalStrings.getString("MessageView.Label_Drives")); //$NON-NLS-1$
		labelDrives.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		labelDrives.setAlignment(SwingConstants.CENTER);
		// Items appear in the order they are added: drives, interval, last view, cyclic box,
		// resize grip, memory. The string is the JIDE StatusBar constraint: "flexible" for most
		// items and "vary" for the resize grip.
		add(labelDrives, "flexible");
		add(getDrives(), "flexible");
		add(labelInterval, "flexible");
		add(getIntervall(), "flexible");
		add(labelLastView, "flexible");
		add(getTextFieldDate(), "flexible");
		add(getCyclicCB(), "flexible");
		add(getResizeStatusBarItem(), "vary");
		add(getMemoryStatusBarItem(), "flexible");
		
	}

	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	JTextField getDrives() {
		if (drives == null) {
			drives = new JTextField();
			// The field starts out holding the single character "*" rather than being empty, and
			// shows it until a caller or user replaces it.
			drives.setText("*"); //$NON-NLS-1$
			drives.setBorder(null);
			// Size, preferred size and minimum size are all pinned to 44 by 22. Layouts that
			// honour minimum sizes therefore cannot squeeze the field narrower.
			drives.setSize(new Dimension(44, 22));
			drives.setPreferredSize(new Dimension(44, 22));
			drives.setMinimumSize(new Dimension(44, 22));
			drives.setHorizontalAlignment(4);
			drives.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return drives;
	}

	/**
	 * This method initializes jSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	JSpinner getIntervall() {
		if (intervall == null) {
			// Built with the no-argument constructor, so the spinner uses JSpinner's default
			// integer number model, starting at 0 with step 1 and no bounds.
			intervall = new JSpinner();
			intervall.setBorder(null);
			intervall.setSize(new Dimension(64, 22));
			intervall.setPreferredSize(new Dimension(64, 22));
			intervall.setMinimumSize(new Dimension(64, 22));
			intervall.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return intervall;
	}

	/**
	 * This method initializes jTextField		
	 * 		
	 * @return javax.swing.JTextField	
	 */
	JTextField getTextFieldDate() {
		if (textFieldDate == null) {
			textFieldDate = new JTextField();
			textFieldDate.setBorder(null);
			// Fixed at 136 by 22 like the other fields, with the date text centred.
			textFieldDate.setSize(new Dimension(136, 22));
			textFieldDate.setPreferredSize(new Dimension(136, 22));
			textFieldDate.setMinimumSize(new Dimension(136, 22));
			textFieldDate.setHorizontalAlignment(JTextField.CENTER);
			textFieldDate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return textFieldDate;
	}

	/**
	 * This method initializes jCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	JCheckBox getCyclicCB() {
		if (cyclicCB == null) {
			cyclicCB = new JCheckBox();
			cyclicCB.setText(LocalStrings.getString("MessageView.Checkbox_Cyclic")); //$NON-NLS-1$
			// Alt+Z toggles the box through its mnemonic. The key is fixed here and does not
			// follow the localized label text.
			cyclicCB.setMnemonic(KeyEvent.VK_Z);
			cyclicCB.setPreferredSize(new Dimension(70, 20));
			cyclicCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return cyclicCB;
	}

}
