/*
 * Offers a small spinner: an up button, a one- or two-digit number field and a down button stacked
 * in a 26x67 panel. Each button reads the field text through getTime(), steps by one, wraps within
 * 0 to timeFormat-1 and writes the result back with setTime(). Pressing Enter in the field cuts
 * values of 100 or more to their last two digits. The field text, not the formatter value, is the
 * single source of the current number.
 */
package de.dorrora.swing;

import de.dorrora.swing.icon.DownArrowIcon;
import de.dorrora.swing.icon.UpArrowIcon;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

public class JTimePanel extends JPanel {
    
    private static final long serialVersionUID = 1L;
    
    private JButton     timeAddButton       = null;
    private JFormattedTextField
                        timeFormattedTextField = null;
    private JButton     timeSubButton       = null;
    private int         timeFormat          = 60;  // values wrap within 0 .. timeFormat-1
    
    public JTimePanel() {
        super();
        initialize();
    }
    
    public JTimePanel(int iTimeFormat) {
        super();
        initialize();
        // Set after initialize(); this is harmless because the buttons read timeFormat only when
        // clicked.
        timeFormat = iTimeFormat;
    }
        
    
    private void initialize() {
    	this.setSize(26, 67);
        // With no layout manager the children keep the bounds given in their getters: rows at y 2,
        // 24 and 46.
        this.setLayout(null);
        this.add(getTimeAddButton(), null);
        this.add(getTimeFormattedTextField(), null);
        this.add(getTimeSubButton(), null);
    }

    
    private JButton getTimeAddButton() {
        if (timeAddButton == null) {
            timeAddButton = new JButton();
            timeAddButton.setBounds(new Rectangle(2, 2, 22, 20));
            timeAddButton.setIcon(new UpArrowIcon( Color.white, timeAddButton ) );
            timeAddButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {    
                    incTime();
                }
            });
        }
        return timeAddButton;
    }
    
        
    private JFormattedTextField getTimeFormattedTextField() {
        if (timeFormattedTextField == null) {
            // just 2 digits
            NumberFormat portFormat = NumberFormat.getIntegerInstance();
            // Grouping off and at most two integer digits, so the formatter never shows a
            // separator or a third digit.
            portFormat.setGroupingUsed(false);
            portFormat.setMinimumIntegerDigits(1);
            portFormat.setMaximumIntegerDigits(2);
            timeFormattedTextField = new JFormattedTextField( portFormat );
            // Both value and text start at 30; getTime() reads only the text.
            timeFormattedTextField.setValue( new Integer(30) );
            timeFormattedTextField.setBounds(new Rectangle(4, 24, 19, 20));
           
            timeFormattedTextField.setText("30");
            // Fires when the user presses Enter in the field.
            timeFormattedTextField.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    checkTimeFieldNew();
                    System.out.println("actionPerformed()");
                }
            });
           
        }
        return timeFormattedTextField;
    }
    
    
    private JButton getTimeSubButton() {
        if (timeSubButton == null) {
            timeSubButton = new JButton();
            timeSubButton.setBounds(new Rectangle(2, 46, 22, 20));
            timeSubButton.setIcon(new DownArrowIcon( Color.white, timeSubButton ) );
            timeSubButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {    
                    decTime();
                }
            });
        }
        return timeSubButton;
    }
    
    
    private void incTime() {
        int nTime = getTime();
        nTime++;
        // Example with timeFormat 60: 59 becomes 60, which exceeds 59, so it wraps to 0.
        if (nTime > (timeFormat - 1)) {
            nTime = 0;
        }
        setTime( nTime );
    }
    
    private void decTime() {
        int nTime = getTime();
        nTime--;
        // Example with timeFormat 60: 0 becomes -1 and wraps to 59.
        if (nTime < 0) {
            nTime = (timeFormat- 1);
        }
        setTime( nTime );
    }

    private void checkTimeFieldNew() {
        int nIntTime = getTime();
        // Example: 123 becomes 23 and 100 becomes 0; values below 100 are left as they are.
        if ( nIntTime >= 100 ) {
            setTime( nIntTime % 100 );
        }
    }
    
    private void checkTimeField() {
        
        if ( ! timeFormattedTextField.getText().equals("") ) {
            String strTime = timeFormattedTextField.getText();
            int intTime = 0;
            try {
                intTime = Integer.parseInt(strTime);
            } catch (Exception e) {
                // Drops the last character and parses again, so "12x" becomes 12; if the shorter
                // text is still not numeric the second parse throws out of the method.
                strTime = strTime.substring(0, strTime.length()-1);
                intTime = Integer.parseInt(strTime);
            }
            // Only values above 100 are cut, so exactly 100 stays.
            if ( intTime > 100 ) {
                intTime = intTime % 100;
                strTime = String.valueOf( intTime );
            }
            try {
                timeFormattedTextField.setText(strTime);
            } catch (Exception e) {
            }
        }
        
    } 
    
    /**
     * Parses the raw text, so an empty or non-numeric field throws NumberFormatException into
     * incTime, decTime or checkTimeFieldNew.
     */
    public int getTime() {
        int nTime;
        String strTime = timeFormattedTextField.getText();
        nTime = Integer.parseInt(strTime);
        return nTime;
    }
    
    /**
     * Writes the text directly with no range check, so values outside 0 to timeFormat-1 are shown
     * as given.
     */
    public void setTime( int nTimeValue ) {
        timeFormattedTextField.setText( String.valueOf(nTimeValue) );
    }
    
    
}
