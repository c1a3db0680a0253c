/*
 * A right-aligned strip holding a blank label, first and previous buttons, a slider, next and last
 * buttons, and an OK button. initialize() adds them through lazy getters, which create each
 * component on the first call and return the same instance afterwards. The getters are
 * package-private, so other classes in this package reach the very widgets shown here. The four
 * navigation buttons start disabled and the slider spans only 0 to 1; they stay that way until
 * something else changes them.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class ButtonPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private JLabel partLabel = null;
    private JButton first = null;
    private JButton prev = null;
    private JSlider slider = null;
    private JButton next = null;
    private JButton last = null;
    private JButton OK = null;

    /**
     * This is the default constructor
     */
    public ButtonPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        partLabel = new JLabel();
        // Non-empty placeholder text gives the label a nonzero preferred size, so it holds its
        // place in the flow before real text arrives.
        partLabel.setText("   ");
        partLabel.setFont(new Font("Tahoma", 0, 11));
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
        this.setLayout(flowLayout);
        // A parent layout manager can later override this size; FlowLayout sizes the children from
        // their preferred sizes.
        this.setSize(540, 35);
        // The order in which components are added is their left-to-right order on screen; RIGHT
        // alignment only pushes the whole row to the right edge.
        this.add(partLabel, null);
        this.add(getFirst(), null);
        this.add(getPrev(), null);
        this.add(getSlider(), null);
        this.add(getNext(), null);
        this.add(getLast(), null);
        this.add(getOK(), null);
    }

    /**
     * This method initializes "first"
     * 
     * @return javax.swing.JButton
     */
    JButton getFirst() {
        // Lazy creation: the call from initialize builds the button, and each later call returns
        // that same instance.
        if (first == null) {
            first = new JButton();
            first.setText(LocalStrings.getString("ResultsDialog.Button_first"));
            first.setFont(new Font("Tahoma", 0, 11));
            first.setEnabled(false);
        }
        return first;
    }

    /**
     * This method initializes "prev"
     * 
     * @return javax.swing.JButton
     */
    JButton getPrev() {
        if (prev == null) {
            prev = new JButton();
            prev.setText(LocalStrings.getString("ResultsDialog.Button_prev"));
            prev.setFont(new Font("Tahoma", 0, 11));
            prev.setEnabled(false);
        }
        return prev;
    }

    /**
     * This method initializes "slider"
     * 
     * @return javax.swing.JSlider
     */
    JSlider getSlider() {
        if (slider == null) {
            slider = new JSlider();
            // With range 0 to 1 the slider has just two positions until its maximum is changed.
            slider.setMinimum(0);
            slider.setMaximum(1);
            slider.setRequestFocusEnabled(false);
            slider.setDoubleBuffered(true);
            slider.setValue(0);
            slider.setFont(new Font("Tahoma", 0, 11));
        }
        return slider;
    }

    /**
     * @return the partLabel
     */
    JLabel getPartLabel() {
        // Unlike the other getters this one creates nothing; the constructor's call to initialize
        // has already built the label.
        return partLabel;
    }

    /**
     * This method initializes "next"
     * 
     * @return javax.swing.JButton
     */
    JButton getNext() {
        if (next == null) {
            next = new JButton();
            next.setText(LocalStrings.getString("ResultsDialog.Button_next"));
            next.setFont(new Font("Tahoma", 0, 11));
            next.setEnabled(false);
        }
        return next;
    }

    /**
     * This method initializes "last"
     * 
     * @return javax.swing.JButton
     */
    JButton getLast() {
        if (last == null) {
            last = new JButton();
            last.setText(LocalStrings.getString("ResultsDialog.Button_last"));
            last.setFont(new Font("Tahoma", 0, 11));
            last.setEnabled(false);
        }
        return last;
    }

    /**
     * This method initializes "OK"
     * 
     * @return javax.swing.JButton
     */
    JButton getOK() {
        // OK is the only button left enabled when it is created.
        if (OK == null) {
            OK = new JButton();
            OK.setText(LocalStrings.getString("ResultsDialog.Button_Ok"));
            OK.setFont(new Font("Tahoma", 0, 11));
        }
        return OK;
    }
}
