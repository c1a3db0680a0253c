/*
 * Builds a message view: a scrollable text area fills the centre and a fixed 30-pixel strip of
 * filter controls runs along the bottom. Every child component is created lazily by its own getter
 * on first call and then reused. initialize triggers the first calls in order, the scroll pane
 * first and then getPanel, which in turn creates all the bottom controls. The getters other than
 * getPanel are package-private, so code in this package reaches the text fields, slider, checkbox
 * and text area through them rather than through the fields.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MessagePanel extends JPanel  {// NO_UCD

	private static final long serialVersionUID = 1L;
	
	/**
	 * filterfield for drives
	 */
	private JTextField drives = null;
	
	/**
	 * in seconds
	 */
	private JTextField intervall = null;
	
	/**
	 * lastview of messageview
	 */
	private JTextField textFieldDate = null;
	
	private JSlider slider = null;
	
	/**
	 * The JCheckBox for selecting the cyclic view.
	 */
	private JCheckBox cyclicCB = null;

	/**
	 * the scrollpane holding the message area
	 */
	private JScrollPane messageScrollPane = null;
	
	/**
	 * the textarea for messages
	 */
	private JTextArea textArea = null;
	private JLabel labelDrives = null;
	private JLabel labelInterval = null;
	private JLabel labelLastView = null;
	private JPanel panel = null;
	
	public MessagePanel() {
		super();
		
		this.initialize();
	}
	
	private void initialize() {
		
		// The width of 795 matches the preferred width of the bottom strip, so all controls fit
		// side by side.
		this.setSize(795, 110);
		this.setLayout(new BorderLayout());
		
		this.add(getMessageScrollPane(), BorderLayout.CENTER);
		this.add(getPanel(), BorderLayout.SOUTH);
		
	}
	
    JTextField getDrives() {
        if (drives == null) {
            drives = new JTextField();
            drives.setPreferredSize(new java.awt.Dimension(44,22));
            drives.setBounds(new java.awt.Rectangle(84,4,44,22));
            // Starts with an asterisk in place of an empty filter.
            drives.setText("*");
        }
        return drives;
    }

    JTextField getIntervall() {
        if (intervall == null) {
            intervall = new JTextField();
            intervall.setPreferredSize(new java.awt.Dimension(28,22));
            // The fixed bounds matter because the bottom strip has a null layout; preferred sizes
            // alone would not place the component.
            intervall.setBounds(new java.awt.Rectangle(270,4,28,22));

        }
        return intervall;
    }

    JTextField getTextFieldDate() {
    	if (textFieldDate == null) {
            textFieldDate = new JTextField();
            // Read-only, with a light grey background and no border, so the field reads like a
            // label that code can still fill.
            textFieldDate.setEditable(false);
            textFieldDate.setPreferredSize(new java.awt.Dimension(136,22));
            textFieldDate.setBounds(new java.awt.Rectangle(549,4,136,22));
            textFieldDate.setBackground(java.awt.Color.lightGray);
            textFieldDate.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    	}
    	return textFieldDate;
    }

    JSlider getSlider() {
        if (slider == null) {
            slider = new JSlider();
            // The minimum is set before the value and the maximum after it; 30 stays within the
            // current bounds at each step (5..100, then 5..120), so the value is never clamped.
            slider.setMinimum(5);
            slider.setRequestFocusEnabled(false);
            slider.setDoubleBuffered(true);
            slider.setValue(30);
            slider.setPreferredSize(new java.awt.Dimension(132,22));
            slider.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
            slider.setBounds(new java.awt.Rectangle(305,6,132,28));
            slider.setMaximum(120);

        }
        return slider;
    }		
    /**
	 * This method initializes cyclicCB	
	 * 	
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCyclicCB() {
		if (cyclicCB == null) {
			cyclicCB = new JCheckBox();
			cyclicCB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));	
			// Alt+Z toggles the checkbox from the keyboard.
			cyclicCB.setMnemonic(KeyEvent.VK_Z);
			cyclicCB.setPreferredSize(new java.awt.Dimension(90,22));
			cyclicCB.setBounds(new java.awt.Rectangle(692,4,90,22));
			cyclicCB.setText(LocalStrings.getString("MessageView.Checkbox_Cyclic")); //$NON-NLS-1$
		}
		return cyclicCB;
	}
	/**
	 * This method initializes messageScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	JScrollPane getMessageScrollPane() {
		if (messageScrollPane == null) {
			messageScrollPane = new JScrollPane();
			// The text area is placed in the viewport so long message text scrolls rather than
			// growing the panel.
			messageScrollPane.setViewportView(getTextArea());
		}
		return messageScrollPane;
	}
	/**
	 * This method initializes textArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	JTextArea getTextArea() {
		if (textArea == null) {
			textArea = new JTextArea();
			textArea.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return textArea;
	}
    /**
	 * This method initializes panel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanel() {
		if (panel == null) {
			// The three labels are created only inside the null check, so each exists once and
			// keeps the panel it was first added to.
			labelLastView = new JLabel();
			labelLastView.setText(LocalStrings.getString("MessageView.Label_Last_view")); //$NON-NLS-1$
			labelLastView.setPreferredSize(new java.awt.Dimension(100,22));
			labelLastView.setHorizontalTextPosition(SwingConstants.CENTER);
			labelLastView.setHorizontalAlignment(SwingConstants.CENTER);
			labelLastView.setBounds(new java.awt.Rectangle(442,4,100,22));
			labelLastView.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			labelInterval = new JLabel();
			labelInterval.setText(LocalStrings.getString("MessageView.Label_Interval_s")); //$NON-NLS-1$
			labelInterval.setPreferredSize(new java.awt.Dimension(128,22));
			labelInterval.setHorizontalTextPosition(SwingConstants.CENTER);
			labelInterval.setHorizontalAlignment(SwingConstants.CENTER);
			labelInterval.setBounds(new java.awt.Rectangle(135,4,128,22));
			labelInterval.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			labelDrives = new JLabel();
			labelDrives.setText(LocalStrings.getString("MessageView.Label_Drives")); //$NON-NLS-1$
			labelDrives.setPreferredSize(new java.awt.Dimension(72,22));
			labelDrives.setHorizontalTextPosition(SwingConstants.CENTER);
			labelDrives.setHorizontalAlignment(SwingConstants.CENTER);
			labelDrives.setBounds(new java.awt.Rectangle(5,4,72,22));
			labelDrives.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			panel = new JPanel();
			// With a null layout, each child is placed by its setBounds rectangle, left to right:
			// the drives label at x 5, then the field at 84, the interval label at 135, the field
			// at 270, the slider at 305, the last-view label at 442, the date field at 549 and the
			// checkbox at 692, ending at 782 within the 795 width.
			panel.setLayout(null);
			panel.setPreferredSize(new java.awt.Dimension(795,30));

			// The add order follows the screen order from left to right; the null constraint is
			// ignored because there is no layout manager.
			panel.add(labelDrives, null);
			panel.add(getDrives(), null);
			panel.add(labelInterval, null);
			panel.add(getIntervall(), null);
			panel.add(getSlider(), null);
			panel.add(labelLastView, null);
			panel.add(getTextFieldDate(), null);
			panel.add(getCyclicCB(), null);
		}
		return panel;
	}

}  //  @jve:visual-info  decl-index=0 visual-constraint="7,28"
