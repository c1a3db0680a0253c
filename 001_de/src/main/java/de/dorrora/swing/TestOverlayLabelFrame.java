/*
 * Builds a demo window that lays out several JIDE DefaultOverlayable wrappers in a left-aligned
 * FlowLayout, each drawing an info icon label over a radio button, label or text field at a chosen
 * corner. The constructor does all the work in one pass. Each numbered block creates an icon label
 * with OverlayableUtils and wraps a component. It may then adjust the overlay location insets,
 * cursor or tooltip before adding the wrapper to controlPanel. main schedules construction on the
 * Swing event thread.
 */
package de.dorrora.swing;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.OverlayRadioButton;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.swing.OverlayableUtils;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Test OverlayLabelFrame
 */
public class TestOverlayLabelFrame extends JFrame {
	private JPanel controlPanel;
	private OverlayLabel vrlblOverlaylabel;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Building and showing the frame run on the event dispatch thread; an exception thrown
		// while building is only printed, so no window appears in that case.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					TestOverlayLabelFrame frame = new TestOverlayLabelFrame();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public TestOverlayLabelFrame() {
		setTitle("Test OverlayLabel Frame");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		controlPanel = new JPanel();
		controlPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(controlPanel);
		    // FlowLayout LEFT with 5-pixel gaps starts a new row whenever the next demo component
		    // no longer fits in the 450-pixel-wide frame.
		    controlPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
				// 1
				controlPanel.add(new JRadioButton("Radio Button"));
				// 2 JRadioButton repainting its overlay
				JLabel info = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
				controlPanel.add(new DefaultOverlayable(
					new JRadioButton("Radio Button") {
						// Every repaint of this plain JRadioButton is forwarded to
						// OverlayableUtils.repaintOverlayable, so the overlay of the enclosing
						// DefaultOverlayable is repainted along with the button; block 1 has
						// neither the wrapper nor the override.
						public void repaint(long tm, int x, int y, int width, int height) {
							super.repaint(tm, x, y, width, height);
							OverlayableUtils.repaintOverlayable(this);
						}
					}
				, info, SwingConstants.SOUTH_EAST));
				// 3 OverlayRadioButton Overlay at NORTH_WEST
				JLabel info2 = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
				controlPanel.add(new DefaultOverlayable(new OverlayRadioButton("Radio Button"), info2, SwingConstants.NORTH_WEST));
				// 4 OverlayLabel Overlay at NORTH_EAST
				JLabel info3 = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
				controlPanel.add(new DefaultOverlayable(new OverlayLabel("Label"), info3, SwingConstants.NORTH_EAST));
				// 5 OverlayLabel, overlay add right inset
				JLabel info4 = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
				DefaultOverlayable defaultOverlayable = new DefaultOverlayable(new OverlayLabel("Label"), info4, SwingConstants.NORTH_EAST);
				int top = 0;
				int left = 0;
				int bottom = 0;
				int right = 16;
				// Only the right value is non-zero, so this changes the NORTH_EAST icon's
				// placement in the horizontal direction only.
				final Insets insets = new Insets(top, left, bottom, right);
				defaultOverlayable.setOverlayLocationInsets(insets);
				controlPanel.add(defaultOverlayable);
				// 6 OverlayLabel, change overlay label mouse cursor and tooltip
				JLabel info5 = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
				// The tooltip and hand cursor are set on the overlay icon label itself, so they
				// take effect when the mouse is over the icon, not over the long label.
				info5.setToolTipText("<html>This is a tooltip <p>for a <p>very long label</html>");
				info5.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				DefaultOverlayable defaultOverlayable5 = new DefaultOverlayable(new OverlayLabel("A very long label"), info5, SwingConstants.SOUTH_EAST);
				// Reading the current insets and adding 12 to right keeps whatever top, left and
				// bottom values the overlayable already had. The object is passed back through the
				// setter so the change is applied.
				Insets insets5 = defaultOverlayable5.getOverlayLocationInsets();
				insets5.right += 12;
				defaultOverlayable5.setOverlayLocationInsets(insets5);
				controlPanel.add(defaultOverlayable5);
				// 7 OverlayTextField, set text field without border, overlay right
				JLabel info6 = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
				OverlayTextField overlayTextField = new OverlayTextField("OverlayTextField");
				overlayTextField.setEditable(false);
				// With editing off and no border, the text field looks like plain text with the
				// SOUTH_EAST icon drawn over it.
				overlayTextField.setBorder(null);
				DefaultOverlayable defaultOverlayable6 = new DefaultOverlayable(overlayTextField, info6, SwingConstants.SOUTH_EAST);
				// 8 Add second overlay to overlayable box
				JLabel info62 = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));
				Insets insets6 = defaultOverlayable6.getOverlayLocationInsets();
				insets6.right += 1;
				defaultOverlayable6.setOverlayLocationInsets(insets6);
				// The attention icon is added at the same SOUTH_EAST location as the info icon,
				// after the right inset was widened by 1.
				defaultOverlayable6.addOverlayComponent(info62, SwingConstants.SOUTH_EAST);
				// add control
				controlPanel.add(defaultOverlayable6);
	}
	
	/**
	 * Creates the label once on first call and returns the same instance afterwards; the absolute
	 * bounds 89, 59, 235 by 31 are only honored by a container without a layout manager, unlike
	 * the FlowLayout panel above.
	 */
	private OverlayLabel getVrlblOverlaylabel() {
		if (vrlblOverlaylabel == null) {
			vrlblOverlaylabel = new OverlayLabel();
			vrlblOverlaylabel.setText("OverlayLabel");
			vrlblOverlaylabel.setBounds(89, 59, 235, 31);
		}
		return vrlblOverlaylabel;
	}
}
