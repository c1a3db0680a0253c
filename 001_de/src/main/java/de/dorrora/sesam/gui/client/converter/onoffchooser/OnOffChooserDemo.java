/*
 * Builds a frame that demonstrates an OnOffComboBox and an OnOffSplitButton, and prints each
 * selection as localized on/off text in a label above the control. The OnOffConverter is
 * registered under OnOffConverter.CONTEXT before either control is created. The listeners look
 * that converter up with the same class and context, so both steps must keep using one context.
 * Each listener writes to a label field that getDemoPanel assigns before it creates the matching
 * control.
 */
package de.dorrora.sesam.gui.client.converter.onoffchooser;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * This class is a sample for the On-Off component: namely <code>OnOffComboBox</code> and <code>OnOffSplitButton</code>.
 * 
 * @see OnOffComboBox
 * @see OnOffSplitButton
 */
public class OnOffChooserDemo {
	/** The message displayed for the combo box. */
	private JLabel _message1;
	/** The message displayed for the split button. */
	private JLabel _message2;

	/** Returns the name of the demo. */
	private String getName() {
		return "OnOffChooserDemo";
	}

	/** Returns the panel of the demo to be shown on the screen. */
	private Component getDemoPanel() {
		// One converter instance is registered for both the wrapper and the primitive boolean
		// type. This lets a Boolean value or a boolean-typed lookup under CONTEXT resolve to it.
		OnOffConverter converter = new OnOffConverter();
		ObjectConverterManager.registerConverter(Boolean.class, converter, OnOffConverter.CONTEXT);
		ObjectConverterManager.registerConverter(boolean.class, converter, OnOffConverter.CONTEXT);

		JPanel panel = new JPanel();
		panel.setLayout(new JideBoxLayout(panel, JideBoxLayout.Y_AXIS));
		// Assigned before the combo box is built because the combo box's item listener writes to
		// _message1.
		_message1 = new JLabel("ComboBox: ");
		panel.add(_message1);
		panel.add(Box.createVerticalStrut(6), JideBoxLayout.FIX);

		AbstractComboBox _comboBox = createOnOffComboBox();
		panel.add(_comboBox);

		panel.add(Box.createVerticalStrut(12), JideBoxLayout.FIX);
		_message2 = new JLabel("SplitButton: ");
		panel.add(_message2);
		panel.add(Box.createVerticalStrut(6), JideBoxLayout.FIX);
		OnOffSplitButton _splitButton = createOnOffSplitButton();
		panel.add(JideSwingUtilities.createLeftPanel(_splitButton));

		// The VARY glue takes any extra vertical space, so the labels and controls stay packed at
		// the top.
		panel.add(Box.createGlue(), JideBoxLayout.VARY);
		return panel;
	}

	/**
	 * Main method.
	 * 
	 * @param args
	 *        the arguments.
	 */
	public static void main(String[] args) {
		// Installed before any component exists so every component is created under the default
		// look and feel.
		LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
		showAsFrame(new OnOffChooserDemo());
	}

	/** Creates the default On Off combobox. */
	private OnOffComboBox createOnOffComboBox() {
		OnOffComboBox comboBox = new OnOffComboBox();
		// Set before the listener is attached, so the initial OFF value does not change the
		// message label.
		comboBox.setSelectedValue(OnOffConverter.OFF);
		comboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events pass, so a deselection does not overwrite the label. A
				// Boolean is required so the converter gets a value it maps; for example TRUE
				// yields the localized "on" text.
				if (e.getStateChange() == ItemEvent.SELECTED && e.getItem() instanceof Boolean) {
					_message1.setText("<HTML>ComboBox: <BR><FONT COLOR=RED>ItemListener fired => \""
							+ ObjectConverterManager.toString(e.getItem(), Boolean.class, OnOffConverter.CONTEXT) + "\" is selected</FONT></HTML>");
				}
			}
		});
		return comboBox;
	}

	/**
	 * Shows a demo as a frame.
	 * 
	 * @param demo
	 *        the demo to display.
	 */
	public static JFrame showAsFrame(OnOffChooserDemo demo) {
		JFrame frame = new JFrame(demo.getName());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Component panel1 = demo.getDemoPanel();
		JComponent panel2 = null;

		JPanel panel = new JPanel(new BorderLayout());
		// A 10-pixel empty border on every side keeps the demo content off the frame edge.
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(panel1, BorderLayout.CENTER);

		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		if (panel2 != null)
			frame.getContentPane().add(new JScrollPane(panel2), BorderLayout.BEFORE_LINE_BEGINS);

		// Ctrl+Alt+Shift+G is bound for the whole focused window, so it works whichever child has
		// focus. The "printMem" key here must match the action map entry below.
		frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.ALT_MASK | KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), "printMem");
		frame.getRootPane().getActionMap().put("printMem", new AbstractAction() {
			private static final long serialVersionUID = 5378887577498552348L;

			@Override
			public void actionPerformed(ActionEvent e) {
				JideSwingUtilities.runGCAndPrintFreeMemory();
			}
		});

		// Packed before centering so the window is centered at its final preferred size, then
		// shown and raised.
		frame.pack();
		JideSwingUtilities.globalCenterWindow(frame);
		frame.setVisible(true);
		frame.toFront();
		return frame;
	}

	/** Creates the default onoff split button. */
	private OnOffSplitButton createOnOffSplitButton() {
		// Final so the anonymous listener can read the button's current value when it fires.
		final OnOffSplitButton splitButton = new OnOffSplitButton();
		splitButton.setSelectedValue(OnOffConverter.OFF);
		splitButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reads the value from the button itself rather than from the event, then renders
				// it through the converter registered under CONTEXT.
				_message2.setText("<HTML>SplitButton: <BR><FONT COLOR=RED>ActionListener fired => \""
						+ ObjectConverterManager.toString(splitButton.getSelectedValue(), Boolean.class, OnOffConverter.CONTEXT) + "\" is selected</FONT></HTML>");
			}
		});
		return splitButton;
	}
}
