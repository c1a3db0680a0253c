/*
 * Two-digit number picker: a text field shows the zero-padded value and a small scrollbar beside
 * it steps it, both kept within MIN and MAX (0 to 23 unless setMinMax changes them). The scrollbar
 * runs inverted, with bar position = MAX - value + MIN, so moving it toward its minimum raises the
 * number. setValue() is the common sink for scrollbar moves, focus loss and typing: it parses,
 * clamps, pads, stores theValue and fires a "value" property change. The suppress flag keeps the
 * scrollbar listener from rewriting the text while the field re-syncs the bar on focus gain.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class NumAdjuster extends JPanel {
    private static final long serialVersionUID = -1270193279866324584L;
    /**
     * Inclusive bounds; MINSTR and MAXSTR hold their padded text and must change together with
     * them, as setMinMax does.
     */
    int MIN = 0;
    int MAX = 23;
    String MINSTR = "00";//$NON-NLS-1$
    String MAXSTR = "23";//$NON-NLS-1$
    /**
     * True while hh_focusGained repositions the bar, so the resulting adjustment event does not
     * write back into the text field.
     */
    private boolean suppress = false;
    private Toolkit toolkit = Toolkit.getDefaultToolkit();
    /**
     * Last committed padded value; getValue() parses it and setValue() reports old and new
     * versions in its property change.
     */
    String theValue = null;
    /**
     * Backs the add and remove listener methods; setValue() fires "value" through it.
     */
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /**
     * Null layout with fixed bounds: the 26-pixel field at x 2 and the 24-pixel bar at x 28 fit
     * the 54 by 28 panel. init() runs before the listeners are added, so its initial changes
     * trigger no handlers.
     */
    public NumAdjuster(Frame aFrame) {
        super();
        setOpaque(false);
        setLayout(null);
        setSize(54,28);
        hh.setHorizontalAlignment(SwingConstants.RIGHT);
        hh.setText("00");//insert defaultvalue
        add(hh);
        hh.setForeground(Color.black);
        hh.setFont(new Font("Tahoma", Font.PLAIN, 11));
        hh.setBounds(2,2,26,24);
        // A visible amount of 0 lets the bar's value reach its maximum, so bar position MAX is
        // reachable and maps to value MIN.
        bar.setMaximum(0);
        bar.setVisibleAmount(0);
        add(bar);
        bar.setBounds(28,2,24,24);
        init();

        SymAdjustment lSymAdjustment = new SymAdjustment();
        bar.addAdjustmentListener(lSymAdjustment);
        SymFocus aSymFocus = new SymFocus(this);
        hh.addFocusListener(aSymFocus);
        bar.addFocusListener(aSymFocus);
        SymKey aSymKey = new SymKey(this);
        hh.addKeyListener(aSymKey);
        SymAction lSymAction = new SymAction();
        hh.addActionListener(lSymAction);
    }

    public NumAdjuster() {
        this((Frame)null);
    }

    @Override
	public void setOpaque(boolean isOpaque) {
        super.setOpaque(isOpaque);
    }


    /**
     * Changing the range re-runs init(), which resets the shown value to the new minimum; a bound
     * with three or more digits leaves its string at the current MINSTR, per toZeroString.
     */
    public void setMinMax(int s_min, int s_max) {
        MIN = s_min;
        MAX = s_max;
        MINSTR = toZeroString(String.valueOf(s_min));
        MAXSTR = toZeroString(String.valueOf(s_max));
        init();
    }

    /**
     * Sets the bar range, shows MINSTR and puts the bar at MAX, which maps to value MIN, then
     * commits through setValue(); range 0..23 gives text 00, bar 23 and theValue "00".
     */
    public void init() {
        bar.setMinimum(MIN);
        bar.setMaximum(MAX);
        hh.setText(MINSTR);
        bar.setValue(MAX);
        setValue();
    }

    /**
     * Two-character strings pass unchanged and one-character strings get a leading zero, e.g. "7"
     * becomes "07"; any other length, including empty, returns MINSTR.
     */
    public String toZeroString(String s) {
        if (s.length() == 2) {
            return s;
        } else if (s.length() == 1) {
            return new StringBuffer().append("0").append(s).toString();
        } else {
            return MINSTR;
        }
    }

    /**
     * Shows ii padded, moves the bar to its inverted position and commits via setValue(), which
     * clamps; 7 in range 0..23 gives text "07" and bar 16.
     */
    public void setValue(int ii) {
        Integer intVal = new Integer(ii);
        hh.setText(toZeroString(intVal.toString()));
        try {
            bar.setValue(MAX - ii + MIN);
        } catch (Exception e) {
        }
        setValue();
    }

    /**
     * Commits the field text: parse, clamp to MIN..MAX (30 becomes 23 in the default range), pad,
     * store theValue and fire "value"; text that does not parse yields 0.
     */
    public void setValue() {
        String oldValue = theValue;
        Integer tempInt = new Integer(0);
        Integer helpInt = null;
        try {
            helpInt = Integer.valueOf(hh.getText());
            if (helpInt.intValue() >= MIN && helpInt.intValue() <= MAX) {
                tempInt = helpInt;
            } else {
                if (helpInt.intValue() < MIN) {
                    tempInt = new Integer(MIN);
                } else {
                    tempInt = new Integer(MAX);
                }
            }
        } catch (Exception ex) {
            ;
        }
        hh.setText(toZeroString(tempInt.toString()));
        theValue = toZeroString(hh.getText());
        // PropertyChangeSupport fires only when old and new differ, so re-committing the same
        // value notifies no listener.
        changes.firePropertyChange("value", oldValue, theValue); //$NON-NLS-1$
    }

    /**
     * theValue is set after construction because init() already committed a value.
     */
    public int getValue() {
        return Integer.parseInt(theValue);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    /**
     * Only the text field changes; the scrollbar keeps its state, which setEditable controls
     * instead.
     */
    public void setEnabled(boolean val) {
        hh.setEnabled(val);
    }

    /**
     * Editability drives both the field and the bar, and the field background shows it: white when
     * editable, the system control colour otherwise.
     */
    public void setEditable(boolean val) {
        hh.setEditable(val);
        bar.setEnabled(val);
        if (val) {
            hh.setBackground(Color.white);
        } else {
            hh.setBackground(SystemColor.control);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    /**
     * Grows the panel once by its insets after the peer is created; frameSizeAdjusted starts false
     * here, so the first addNotify applies it, e.g. insets of 1 on each side turn 54 by 28 into 56
     * by 30.
     */
    @Override
	public void addNotify() {
        // Record the size of the window prior to calling parents
        //   addNotify.
        Dimension size = getSize();

        super.addNotify();

        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;

        // Adjust size according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width,
                insets.top + insets.bottom + size.height);
    }

    // Used by addNotify
    boolean frameSizeAdjusted = false;

    //{{DECLARE_CONTROLS
    JTextField hh = new JTextField();
    JScrollBar bar = new JScrollBar();
    //}}

    class SymAdjustment implements AdjustmentListener {

        public void adjustmentValueChanged(java.awt.event.AdjustmentEvent event) {
            // to get the Object from Event
            Object object = event.getSource();
            // select the proper action for the Object
            if (object == bar) {
                bar_adjustmentValueChanged(event);
            }
        }
    }

    /**
     * Ignored while suppress is set, so bar moves made by hh_focusGained do not rewrite the text.
     */
    void bar_adjustmentValueChanged(java.awt.event.AdjustmentEvent event) {
        if (!suppress)
            bar_adjustmentValueChanged_Interaction1(event);
    }

    /**
     * Converts the bar position back through the inverted mapping, e.g. bar 20 in range 0..23
     * shows "03", then commits it.
     */
    void bar_adjustmentValueChanged_Interaction1(java.awt.event.AdjustmentEvent event) {
        try {
            hh.setText(toZeroString(String.valueOf(MAX - bar.getValue() + MIN)));
        } catch (Exception e) {
        }
        setValue();
    }

   /**
    * Static listener holding its NumAdjuster explicitly; it is also attached to the bar but reacts
    * only to events from the text field.
    */
   static class SymFocus extends java.awt.event.FocusAdapter {
       private final NumAdjuster owner;

       SymFocus(NumAdjuster owner) {
           this.owner = owner;
       }

       @Override
	public void focusLost(java.awt.event.FocusEvent event) {
           Object object = event.getSource();
           if (object == owner.hh)
               owner.hh_focusLost(event);
       }

       @Override
	public void focusGained(java.awt.event.FocusEvent event) {
           Object object = event.getSource();
           if (object == owner.hh)
               owner.hh_focusGained(event);
       }
   }

    /**
     * Re-syncs the bar to the typed text on entering the field: text 05 in range 0..23 puts the
     * bar at 18. The maximum is restored to MAX first, and unparsable text leaves the bar where it
     * is.
     */
    void hh_focusGained(java.awt.event.FocusEvent event) {
        suppress = true;
        bar.setMaximum(MAX);
        try {
            int i = Integer.parseInt(hh.getText());
            int j = MAX - i + MIN;
            bar.setValue(j);
        } catch (Exception e) {
        }
        suppress = false;
    }

    static class SymKey extends java.awt.event.KeyAdapter {
        private final NumAdjuster owner;

        SymKey(NumAdjuster owner) {
            this.owner = owner;
        }

        @Override
		public void keyTyped(java.awt.event.KeyEvent event) {
            Object object = event.getSource();
            if (object == owner.hh)
                owner.hh_keyTyped(event);
        }
    }

    /**
     * Beeps and consumes the key when it is not a digit or the field already holds two characters,
     * then commits through setValue().
     */
    void hh_keyTyped(java.awt.event.KeyEvent event) {

        int tempNr = hh.getText().length();
        char keyChar = event.getKeyChar();
        boolean value1 = !Character.isDigit(keyChar);
        if ((value1)
                || (tempNr >= 2)) {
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
        }
    }

    /**
     * On Enter the text is clamped and padded like setValue() and the bar is moved to match, but
     * theValue is not updated here; if the bar position changes, its adjustment listener commits
     * through setValue().
     */
    void hh_actionPerformed(java.awt.event.ActionEvent event) {
        Integer tempInt = new Integer(0);
        Integer helpInt = null;
        try {
            helpInt = Integer.valueOf(hh.getText());
            if (helpInt.intValue() >= MIN && helpInt.intValue() <= MAX) {
                tempInt = helpInt;
            } else {
                if (helpInt.intValue() < MIN) {
                    tempInt = new Integer(MIN);
                } else {
                    tempInt = new Integer(MAX);
                }
            }
        } catch (Exception ex) {
            ;
        }
        hh.setText(toZeroString(tempInt.toString()));
        try {
            // MAX - (v - MIN) equals the MAX - v + MIN used elsewhere, e.g. 5 in range 0..23 gives
            // 18.
            bar.setValue(MAX - (Integer.parseInt(hh.getText()) - MIN));
        } catch (Exception e) {
        }
    }

    /**
     * Leaving the field commits whatever was typed.
     */
    void hh_focusLost(java.awt.event.FocusEvent event) {
        setValue();
    }

    /**
     * Return version info for CVS
     */
    String getCVSId() {
        return "$Id: NumAdjuster.java,v 1.11 2008/11/21 15:26:07 devuser Exp $"; //$NON-NLS-1$
    }
}
