/*
 * Edits a 24-hour time as two two-digit text fields, one for hours and one for minutes, plus a
 * scroll bar that steps whichever field last gained focus. Edits reach setValue() through the bar
 * listener, key typing and focus loss. setValue() pads both fields, stores the "HH:MM" string in
 * theValue and fires a "value" property change to listeners added through
 * addPropertyChangeListener. The focus handlers switch the usehh flag and the bar's maximum
 * together, and suppress keeps those bar moves from writing back into a field. Key handlers admit
 * only digits up to two characters, and Enter clamps an out-of-range or non-numeric entry to 00.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.awt.GridBagConstraintsD;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

public class TimeAdjuster  extends JPanel {
	
	private static final long serialVersionUID = -8808776010776499737L;
	
	/**
	 * Bounds of the two fields; the bar works in the same numbers, running from MIN up to HMAX or
	 * MMAX.
	 */
	private final int MIN=0;
	private final int HMAX=23;
	private final int MMAX=59;
	private final String MINSTR="00";
	private final String HMAXSTR="23";
	private final String MMAXSTR="59";
	/**
	 * Set by the focus handlers while they reposition the bar, so the adjustment listener ignores
	 * those moves.
	 */
	private boolean suppress=false;
	private Toolkit toolkit = Toolkit.getDefaultToolkit();
	/**
	 * True while the hour field owns the bar, false after the minute field gains focus; it picks
	 * both the field the bar writes and the maximum the inversion counts from.
	 */
	private boolean usehh = true;
	/**
	 * Last composed "HH:MM" string, null until init() runs setValue(); it is passed as the old
	 * value with each property change.
	 */
	String theValue=null;

	private java.beans.PropertyChangeSupport changes = new java.beans.PropertyChangeSupport(this);

	public TimeAdjuster(Frame parent) {
		super();
		setOpaque(false);
		setLayout(new GridBagLayout());
		setSize(80,26);
		hh.setHorizontalAlignment(4);
		hh.setText("00");
		add(hh, new GridBagConstraintsD(0, 0, 1, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 0, 0), 4, 5));
		hh.setForeground(Color.black);
		hh.setFont(new Font("Tahoma", Font.PLAIN, 11));
		hh.setBounds(2,2,23,24);
		colon.setHorizontalTextPosition(0);
		colon.setHorizontalAlignment(0);
		colon.setText(":");
		add(colon, new GridBagConstraintsD(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 1, 4));
		colon.setForeground(Color.black);
		colon.setFont(new Font("Tahoma", Font.PLAIN, 11));
		colon.setBounds(25,2,4,19);
		mm.setHorizontalAlignment(4);
		mm.setText("00");
		add(mm, new GridBagConstraintsD(2, 0, 1, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 0, 0), 4, 5));
		mm.setForeground(Color.black);
		mm.setFont(new Font("Tahoma", Font.PLAIN, 11));
		mm.setBounds(31,2,23,24);
		// Maximum 0 followed by extent 0 lets the bar later reach its full maximum; with the
		// default extent of 10, the value would stop at 13 instead of HMAX.
		bar.setMaximum(0);
		bar.setVisibleAmount(0);
		add(bar, new GridBagConstraintsD(3, 0, 1, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 7, -37));
		bar.setBounds(54,2,25,24);
		// init() runs before any listener is attached, so its bar move triggers no field update.
		init();
		SymAdjustment lSymAdjustment = new SymAdjustment();
		bar.addAdjustmentListener(lSymAdjustment);
		SymFocus aSymFocus = new SymFocus(this);
		hh.addFocusListener(aSymFocus);
		mm.addFocusListener(aSymFocus);
		bar.addFocusListener(aSymFocus);
		SymKey aSymKey = new SymKey(this);
		hh.addKeyListener(aSymKey);
		mm.addKeyListener(aSymKey);
		SymAction lSymAction = new SymAction();
		hh.addActionListener(lSymAction);
		mm.addActionListener(lSymAction);
	}
	public TimeAdjuster() {
		this((Frame)null);
	}

	/**
	 * Resets the panel to 00:00 with the bar in hour mode; a bar value of HMAX means hour 23 - 23
	 * = 0.
	 */
	public void init() {
		bar.setMinimum(MIN);
		bar.setMaximum(HMAX);
		hh.setText(MINSTR);
		mm.setText(MINSTR);
		bar.setValue(HMAX);
		setValue();
	}
	/**
	 * Pads to two characters without checking for digits: "7" becomes "07", "12" stays as it is,
	 * and "" or "123" fall back to "00".
	 */
	public String toZeroString(String in) {
		if(in.length()==2)
			return in;

		if(in.length()==1)
			return "0"+in;

		return MINSTR;
	}

	/**
	 * Reads both fields rather than relying on theValue, so text set by any path is picked up;
	 * PropertyChangeSupport sends no event when the old and new strings are equal.
	 */
	public void setValue() {
		String oldValue = theValue;
		String h = toZeroString(hh.getText());
		String m = toZeroString(mm.getText());
		theValue=h+":"+m;
		changes.firePropertyChange("value", oldValue, theValue);
	}

	/**
	 * Accepts only five-character input such as "08:30", taking characters 0-1 and 3-4 without
	 * checking the separator; any other length leaves the fields unchanged and only recomputes
	 * theValue.
	 */
	public void setValue(String s) {
		if(s.length()==5) {
			hh.setText(s.substring(0, 2));
			mm.setText(s.substring(3, 5));
			try {
				// The bar runs inverted and follows the active field: hour 5 puts it at 23 - 5 = 18.
				// Non-numeric text in that field leaves the bar where it was.
				int barValue = usehh ? HMAX-Integer.parseInt(hh.getText()) : MMAX-Integer.parseInt(mm.getText());
				bar.setValue(barValue);
			} catch(Exception e) {}
		}
		setValue();
	}
	public String getValue() {
		return theValue;
	}

	public void setEnabled(boolean b) {
		hh.setEnabled(b);
		mm.setEnabled(b);
		colon.setEnabled(b);
	}
	/**
	 * Editability of the text fields goes together with the bar's enabled state, so a read-only
	 * time can't be stepped with the arrows either.
	 */
	public void setEditable(boolean b) {
		hh.setEditable(b);
		mm.setEditable(b);
		bar.setEnabled(b);
	}
	public void addPropertyChangeListener(PropertyChangeListener l) {
		changes.addPropertyChangeListener(l);
	}
	public void removePropertyChangeListener(PropertyChangeListener l) {
		changes.removePropertyChangeListener(l);
	}
	/**
	 * The size is read before super.addNotify() and enlarged by the insets only once, and the flag
	 * keeps later calls from growing it again; for example, 80x26 with 1-pixel insets on every
	 * side becomes 82x28.
	 */
	public void addNotify() {                    
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();                      
		setSize(insets.left + insets.right + size.width,                            insets.top + insets.bottom + size.height);                    
	}                     
	boolean frameSizeAdjusted = false;
	JTextField hh = new JTextField();
	JLabel colon = new JLabel();
	JTextField mm = new JTextField();
	JScrollBar bar = new JScrollBar();

	class SymAdjustment implements java.awt.event.AdjustmentListener {
		public void adjustmentValueChanged(java.awt.event.AdjustmentEvent event) {
			Object object = event.getSource();
			if (object == bar)
				bar_adjustmentValueChanged(event);
		}
	}

	/**
	 * Skipped while suppress is set, so focus-driven repositioning of the bar does not rewrite a
	 * field.
	 */
	void bar_adjustmentValueChanged(java.awt.event.AdjustmentEvent event) {
		if(!suppress) {
			bar_adjustmentValueChanged_Interaction1(event);
		}
	}

	/**
	 * Inverts the bar position back into the active field: in hour mode, bar 16 gives 23 - 16 = 7,
	 * written as "07"; in minute mode, bar 0 gives 59.
	 */
	void bar_adjustmentValueChanged_Interaction1(java.awt.event.AdjustmentEvent event) {
		try {
			if(usehh)
				hh.setText(toZeroString(String.valueOf(HMAX-bar.getValue())));
			else
				mm.setText(toZeroString(String.valueOf(MMAX-bar.getValue())));

		} catch(Exception e) {}
		setValue();
	}
	/**
	 * Dispatches focus changes of the two text fields; the bar is registered as well but matches
	 * neither branch, so its focus events do nothing here.
	 */
	static class SymFocus extends java.awt.event.FocusAdapter {

		private final TimeAdjuster adjuster;
		
		SymFocus(TimeAdjuster adjuster) {
			this.adjuster=adjuster;
		}
		
		public void focusLost(java.awt.event.FocusEvent event) {
			Object object = event.getSource();
			if (object == adjuster.hh)
				adjuster.hh_focusLost(event);
			else if (object == adjuster.mm)
				adjuster.mm_focusLost(event);
		}

		public void focusGained(java.awt.event.FocusEvent event) {
			Object object = event.getSource();
			if (object == adjuster.hh)
				adjuster.hh_focusGained(event);
			else if (object == adjuster.mm)
				adjuster.mm_focusGained(event);
		}
	}

	/**
	 * setMaximum(HMAX) clamps a minute-mode position such as 29 down to 23; without suppress, the
	 * listener would then write hour 00 into the field before this method parses it.
	 */
	void hh_focusGained(java.awt.event.FocusEvent event) {
		suppress=true;
		usehh = true;
		bar.setMaximum(HMAX);
		try {
			int barValue = HMAX-Integer.parseInt(hh.getText());
			bar.setValue(barValue);
		} catch(Exception e) {}
		suppress=false;
	}

	/**
	 * Same switch for minutes; unparsable minute text leaves the bar where hour mode put it, now
	 * counted against 59.
	 */
	void mm_focusGained(java.awt.event.FocusEvent event) {
		suppress=true;
		usehh = false;
		bar.setMaximum(MMAX);
		try {
			int barValue = MMAX-Integer.parseInt(mm.getText());
			bar.setValue(barValue);
		} catch(Exception e) {}
		suppress=false;
	}
	static class SymKey extends java.awt.event.KeyAdapter {

		private final TimeAdjuster adjuster;
		
		SymKey(TimeAdjuster adjuster) {
			this.adjuster=adjuster;
		}
		
		public void keyTyped(java.awt.event.KeyEvent event) {
			Object object = event.getSource();
			if (object == adjuster.hh)
				adjuster.hh_keyTyped(event);
			else if (object == adjuster.mm)
				adjuster.mm_keyTyped(event);
		}
	}

	/**
	 * The length test uses the text before this keystroke, so a field already holding two
	 * characters beeps and consumes every further typed key, backspace included. setValue() runs
	 * before the typed character lands, and focus loss calls it again with the final text.
	 */
	void hh_keyTyped(java.awt.event.KeyEvent event) {
		final char BACKSPACE = 8;
		int i = hh.getText().length();
		char c = event.getKeyChar();
		boolean invalidChar = (!Character.isDigit(c) && c!=BACKSPACE);
		if (invalidChar || i >= 2) {
			toolkit.beep();
			event.consume();
		}
		setValue();
	}

	/**
	 * Mirrors hh_keyTyped for the minute field; the range check happens only on Enter.
	 */
	void mm_keyTyped(java.awt.event.KeyEvent event) {
		final char BACKSPACE = 8;
		int i = mm.getText().length();
		char c = event.getKeyChar();
		boolean invalidChar = (!Character.isDigit(c) && c!=BACKSPACE);
		if (invalidChar || i >= 2) {
			toolkit.beep();
			event.consume();
		}
		setValue();
	}
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == hh)
				hh_actionPerformed(event);
			else if (object == mm)
				mm_actionPerformed(event);
		}
	}

	/**
	 * Enter clamps the entry: "7" becomes "07", while "30" or "ab" becomes "00". The bar then
	 * moves to 23 - hour, and a move that changes its position reaches setValue() through the
	 * adjustment listener.
	 */
	void hh_actionPerformed(java.awt.event.ActionEvent event) {
		Integer value = new Integer(0);
		Integer temp = null; 
		try {
			temp = Integer.valueOf(hh.getText());
			if(temp.intValue()>= MIN && temp.intValue()<=HMAX)
				value=temp;
		} catch(Exception ex) {
		}
		hh.setText(toZeroString(value.toString()));
		try {
			int barValue = HMAX-Integer.parseInt(hh.getText());
			bar.setValue(barValue);
		} catch(Exception e) {}
	}

	/**
	 * Same clamping for minutes against 59; for example, "75" becomes "00" and the bar goes to 59.
	 */
	void mm_actionPerformed(java.awt.event.ActionEvent event) {
		Integer value = new Integer(0);
		Integer temp = null; 
		try {
			temp = Integer.valueOf(mm.getText());
			if(temp.intValue()>= MIN && temp.intValue()<=MMAX)
				value=temp;
		} catch(Exception ex) {
		}
		mm.setText(toZeroString(value.toString()));
		try {
			int barValue = MMAX-Integer.parseInt(mm.getText());
			bar.setValue(barValue);
		} catch(Exception e) {}
	}

	/**
	 * Focus loss is what records the field's final text in theValue.
	 */
	void hh_focusLost(java.awt.event.FocusEvent event) {
		setValue();
	}

	void mm_focusLost(java.awt.event.FocusEvent event) {
		setValue();
	}

	String getCVSId() {
		return "$Id: TimeAdjuster.java,v 1.10 2008/11/21 12:56:31 cg Exp $";
	}
}
