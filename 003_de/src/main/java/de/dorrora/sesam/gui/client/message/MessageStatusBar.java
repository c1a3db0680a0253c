/*
 * Builds a one-row status bar for a message view. It holds a drives field preset to "*", an
 * interval field with a slider, a last-view date field and a cyclic checkbox, each input led by a
 * localized label. initialize creates the labels directly and creates the inputs through
 * package-private getters. Each getter builds its component once, so code in the same package gets
 * the instances that are shown. The bar registers no listeners, and nothing here links the
 * interval field to the slider.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXStatusBar;

public class MessageStatusBar extends JXStatusBar {

	private static final long serialVersionUID = 9146211800992739092L;
	private JLabel labelDrives = null;
	private JTextField drives = null;
	private JLabel labelInterval = null;
	private JTextField intervall = null;
	private JSlider slider = null;
	private JLabel labelLastView = null;
	private JTextField textFieldDate = null;
	private JCheckBox cyclicCB = null;

	public MessageStatusBar() {
		super();
		initialize();
	}

	/**
	 * The components go into the bar in the order they are added here. Each label is added just
	 * before the input it captions.
	 */
	private void initialize() {
		this.setPreferredSize(new Dimension(780, 32));
		this.setSize(new Dimension(801, 32));
		labelLastView = new JLabel();
		labelLastView.setText(LocalStrings
				.getString("MessageView.Label_Last_view")); //$NON-NLS-1$
		labelLastView.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelInterval = new JLabel();
		labelInterval.setText(LocalStrings
				.getString("MessageView.Label_Interval_s")); //$NON-NLS-1$
		labelInterval.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelDrives = new JLabel();
		labelDrives.setText(LocalStrings
				.getString("MessageView.Label_Drives")); //$NON-NLS-1$
		labelDrives.setFont(new Font("Tahoma", Font.PLAIN, 11));
		this.add(labelDrives);
		this.add(getDrives());
		this.add(labelInterval);
		this.add(getIntervall());
		this.add(getSlider());
		this.add(labelLastView);
		this.add(getTextFieldDate());
		this.add(getCyclicCB());
	}

	JTextField getDrives() {
		if (drives == null) {
			drives = new JTextField();
			// The field starts with "*" rather than empty.
			drives.setText("*"); //$NON-NLS-1$
			// Without a border the field shows no frame. Setting the same 44 by 22 as size,
			// preferred and minimum keeps layouts that honour minimum size from shrinking it.
			drives.setBorder(null);
			drives.setSize(new Dimension(44, 22));
			drives.setPreferredSize(new Dimension(44, 22));
			drives.setMinimumSize(new Dimension(44, 22));
			drives.setHorizontalAlignment(JTextField.RIGHT);
			drives.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return drives;
	}

	JTextField getIntervall() {
		if (intervall == null) {
			intervall = new JTextField();
			// The interval field starts empty. Its text is not set here.
			intervall.setBorder(null);
			intervall.setSize(new Dimension(28, 22));
			intervall.setPreferredSize(new Dimension(28, 22));
			intervall.setMinimumSize(new Dimension(28, 22));
			intervall.setHorizontalAlignment(JTextField.RIGHT);
			intervall.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return intervall;
	}

	JSlider getSlider() {
		if (slider == null) {
			slider = new JSlider();
			slider.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// A new JSlider defaults to the range 0 to 100 with value 50. Setting minimum 5, then
			// value 30, then maximum 120 keeps the value inside the range at every step, which
			// gives a final range of 5 to 120 with value 30.
			slider.setMinimum(5);
			slider.setValue(30);
			slider.setMaximum(120);
			slider.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		}
		return slider;
	}

	JTextField getTextFieldDate() {
		if (textFieldDate == null) {
			textFieldDate = new JTextField();
			textFieldDate.setBorder(null);
			textFieldDate.setSize(new Dimension(136, 22));
			textFieldDate.setPreferredSize(new Dimension(136, 22));
			textFieldDate.setMinimumSize(new Dimension(136, 22));
			// The date field starts empty, and its 136-pixel width is fixed the same way as the
			// other fields.
			textFieldDate.setHorizontalAlignment(JTextField.CENTER);
			textFieldDate.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return textFieldDate;
	}

	JCheckBox getCyclicCB() {
		if (cyclicCB == null) {
			cyclicCB = new JCheckBox();
			cyclicCB.setText(LocalStrings.getString("MessageView.Checkbox_Cyclic")); //$NON-NLS-1$
			// The checkbox gets the Z key as its mnemonic, usually triggered with Alt+Z, whatever
			// its localized label says.
			cyclicCB.setMnemonic(KeyEvent.VK_Z);
			cyclicCB.setPreferredSize(new Dimension(70, 20));
			cyclicCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return cyclicCB;
	}
}
