/*
 * Builds a fixed-size 150 by 230 panel of five mutually exclusive radio options, each optionally
 * paired with a date picker or a 0 to 99 day spinner, for choosing one date-based filter mode. The
 * constructor runs initialize, which creates the two day labels and mounts the centre panel, and
 * then customInit, which groups the radios and installs the spinner models. Every component is
 * created lazily by its getter and cached in a field, so repeated getter calls return the same
 * instance. The radios, pickers and spinners are package-visible so code in this package can read
 * the chosen mode and its value.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class PanelEolVE extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the five radios so that selecting one deselects the rest; it is filled partly on first
	 * access and partly in customInit.
	 */
	private ButtonGroup buttonGroup = null;
    private JRadioButton rbEOLFilterOff = null;
    private JRadioButton rbProbablyFreeAt = null;
    private JRadioButton rbLockedUntil = null;
    private JRadioButton rbProbablyFreeIn = null;
    private JRadioButton rbFreeSince = null;
    private DateComboBox pickerProbablyFreeAt = null;
    private DateComboBox pickerLockedUntil = null;
    private JSpinner spinnerProbablyFreeIn = null;
    private JSpinner spinnerFreeSince = null;
    private JLabel labelFreeInDaysFreeIn = null;
    private JLabel labelDaysFreeSince = null;
    private JPanel panelCenter = null;
    private JPanel panelFreeIn = null;
    private JPanel panelFreeSince = null;
    /**
     * Built on demand only; this panel never places it in its own layout.
     */
    private JideButton buttonMemFilter;

    /**
     * initialize must run before customInit, because initialize creates the day labels that the
     * sub-panels need before the centre panel is built.
     */
    public PanelEolVE() {
		super();
		initialize();
		customInit();
	}

    private void customInit(){
    	getButtonGroup().add(getRbEOLFilterOff());
    	getButtonGroup().add(getRbProbablyFreeAt());
    	getButtonGroup().add(getRbLockedUntil());
    	getButtonGroup().add(getRbProbablyFreeIn());
    	getButtonGroup().add(getRbFreeSince());
    	// Both spinners get their own model with a range of 0 to 99 days, a step of 1 and a start
    	// value of 0, so pressing up at 99 leaves the value at 99 and pressing down at 0 leaves it
    	// at 0.
    	SpinnerNumberModel modelFreeIn = new SpinnerNumberModel(0, 0, 99, 1);
    	getSpinnerProbablyFreeIn().setModel(modelFreeIn);
    	SpinnerNumberModel modelFreeSince = new SpinnerNumberModel(0, 0, 99, 1);
    	getSpinnerFreeSince().setModel(modelFreeSince);

    }
    private void initialize() {
    	// The labels are created before getPanelCenter runs, since getPanelFreeIn and
    	// getPanelFreeSince add these fields directly instead of through a getter and would
    	// otherwise receive null.
    	labelDaysFreeSince = new JLabel();
    	labelDaysFreeSince.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
    	labelDaysFreeSince.setText(LocalStrings.getString("FilterRelPanel.Days"));
    	labelFreeInDaysFreeIn = new JLabel();
    	labelFreeInDaysFreeIn.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
    	labelFreeInDaysFreeIn.setText(LocalStrings.getString("FilterRelPanel.Days"));
    	// Both size and preferred size are set, so an enclosing layout that honours preferred
    	// sizes keeps the panel at 150 by 230.
    	this.setSize(150, 230);
    	this.setLayout(new BorderLayout());
    	this.setPreferredSize(new Dimension(150, 230));
    	this.add(getPanelCenter(), BorderLayout.CENTER);
    }

	/**
	 * The first call also registers the off radio, so the group is never empty once it exists.
	 */
	private ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
			buttonGroup.add(getRbEOLFilterOff());
		}
		return buttonGroup;
	}

	/**
	 * This method initializes rbEOLFilterOff	
	 * 	
	 * @return JRadioButton
	 */
	JRadioButton getRbEOLFilterOff() {
		if (rbEOLFilterOff == null) {
			rbEOLFilterOff = new JRadioButton();
			rbEOLFilterOff.setText(LocalStrings.getString("FilterEOLPanel.EOL_Filter_off"));
			rbEOLFilterOff.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			rbEOLFilterOff.setBounds(new Rectangle(4, 6, 130, 22));
			// Starts as the selected radio, which leaves the panel in the filter-off mode until
			// the user picks another option.
			rbEOLFilterOff.setSelected(true);
		}
		return rbEOLFilterOff;
	}

	/**
	 * This method initializes rbProbablyFreeAt	
	 * 	
	 * @return JRadioButton
	 */
	JRadioButton getRbProbablyFreeAt() {
		if (rbProbablyFreeAt == null) {
			rbProbablyFreeAt = new JRadioButton();
			rbProbablyFreeAt.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			rbProbablyFreeAt.setPreferredSize(new Dimension(165, 22));
			// panelCenter has no layout manager, so these bounds fix the radio's place and width;
			// the 165 preferred width has no effect there. Radios sit at x 4 and their inputs at x
			// 31, indented beneath them.
			rbProbablyFreeAt.setBounds(new Rectangle(4, 80, 145, 22));
			rbProbablyFreeAt.setText(LocalStrings.getString("FilterEOLPanel.Free_from"));
		}
		return rbProbablyFreeAt;
	}

	/**
	 * This method initializes rbLockedUntil	
	 * 	
	 * @return JRadioButton
	 */
	JRadioButton getRbLockedUntil() {
		if (rbLockedUntil == null) {
			rbLockedUntil = new JRadioButton();
			rbLockedUntil.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			rbLockedUntil.setMinimumSize(new Dimension(165, 22));
			rbLockedUntil.setPreferredSize(new Dimension(165, 22));
			rbLockedUntil.setBounds(new Rectangle(4, 128, 129, 22));
			rbLockedUntil.setText(LocalStrings.getString("FilterEOLPanel.Locked_until"));
		}
		return rbLockedUntil;
	}

	/**
	 * This method initializes rbProbablyFreeIn	
	 * 	
	 * @return JRadioButton
	 */
	JRadioButton getRbProbablyFreeIn() {
		if (rbProbablyFreeIn == null) {
			rbProbablyFreeIn = new JRadioButton();
			rbProbablyFreeIn.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			rbProbablyFreeIn.setMinimumSize(new Dimension(165, 22));
			rbProbablyFreeIn.setPreferredSize(new Dimension(165, 22));
			rbProbablyFreeIn.setSize(new Dimension(145, 22));
			// setSize together with setLocation gives the same result as setBounds, placing this
			// radio at 4,176 with a size of 145 by 22.
			rbProbablyFreeIn.setLocation(new Point(4, 176));
			rbProbablyFreeIn.setText(LocalStrings.getString("FilterRelPanel.Will_be_free_in"));
		}
		return rbProbablyFreeIn;
	}

	/**
	 * This method initializes rbFreeSince	
	 * 	
	 * @return JRadioButton
	 */
	JRadioButton getRbFreeSince() {
		if (rbFreeSince == null) {
			rbFreeSince = new JRadioButton();
			rbFreeSince.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			rbFreeSince.setMinimumSize(new Dimension(165, 22));
			rbFreeSince.setPreferredSize(new Dimension(165, 22));
			rbFreeSince.setSize(new Dimension(129, 22));
			// At y 30 this radio sits second from the top, just under the off radio at y 6,
			// although it is built last.
			rbFreeSince.setLocation(new Point(4, 30));
			rbFreeSince.setText(LocalStrings.getString("FilterRelPanel.Free_until"));
		}
		return rbFreeSince;
	}

	/**
	 * This method initializes pickerProbablyFreeAt	
	 * 	
	 * @return DateComboBox
	 */
	DateComboBox getPickerProbablyFreeAt() {
		if (pickerProbablyFreeAt == null) {
			pickerProbablyFreeAt = new DateComboBox();
			pickerProbablyFreeAt.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Placed at y 104, directly beneath its radio at y 80, and indented to x 31.
			pickerProbablyFreeAt.setBounds(new Rectangle(31, 104, 102, 22));
		}
		return pickerProbablyFreeAt;
	}

	/**
	 * This method initializes pickerLockedUntil	
	 * 	
	 * @return DateComboBox
	 */
	DateComboBox getPickerLockedUntil() {
		if (pickerLockedUntil == null) {
			pickerLockedUntil = new DateComboBox();
			pickerLockedUntil.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Placed at y 152, directly beneath the locked-until radio at y 128.
			pickerLockedUntil.setBounds(new Rectangle(31, 152, 102, 22));
		}
		return pickerLockedUntil;
	}

	/**
	 * This method initializes spinnerProbablyFreeIn	
	 * 	
	 * @return JSpinner
	 */
	JSpinner getSpinnerProbablyFreeIn() {
		if (spinnerProbablyFreeIn == null) {
			spinnerProbablyFreeIn = new JSpinner();
			// The sizes are hints for the horizontal BoxLayout of panelFreeIn; the spinner's
			// position comes from that panel, not from absolute bounds.
			spinnerProbablyFreeIn.setPreferredSize(new Dimension(60, 22));
			spinnerProbablyFreeIn.setMinimumSize(new Dimension(60, 24));
			spinnerProbablyFreeIn.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return spinnerProbablyFreeIn;
	}

	/**
	 * This method initializes spinnerFreeSince	
	 * 	
	 * @return JSpinner
	 */
	JSpinner getSpinnerFreeSince() {
		if (spinnerFreeSince == null) {
			spinnerFreeSince = new JSpinner();
			spinnerFreeSince.setPreferredSize(new Dimension(60, 24));
			spinnerFreeSince.setMinimumSize(new Dimension(60, 24));
			spinnerFreeSince.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return spinnerFreeSince;
	}

	/**
	 * This method initializes panelCenter	
	 * 	
	 * @return JPanel
	 */
	private JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = new JPanel();
			// With a null layout every child must carry its own bounds. From top to bottom the
			// rows are: off at 6, free since at 30 with its spinner row at 54, probably free at at
			// 80 with its picker at 104, locked until at 128 with its picker at 152, and probably
			// free in at 176 with its spinner row at 200.
			panelCenter.setLayout(null);
			panelCenter.add(getRbEOLFilterOff(), null);
			panelCenter.add(getRbProbablyFreeIn(), null);
			panelCenter.add(getRbLockedUntil(), null);
			panelCenter.add(getRbProbablyFreeAt(), null);
			panelCenter.add(getRbFreeSince(), null);
			panelCenter.add(getPickerProbablyFreeAt(), null);
			panelCenter.add(getPickerLockedUntil(), null);
			panelCenter.add(getPanelFreeIn(), null);
			panelCenter.add(getPanelFreeSince(), null);
		}
		return panelCenter;
	}

	/**
	 * This method initializes panelFreeIn	
	 * 	
	 * @return JPanel
	 */
	private JPanel getPanelFreeIn() {
		if (panelFreeIn == null) {
			panelFreeIn = new JPanel();
			// The field is assigned before this line, so the nested getPanelFreeIn call returns
			// the same panel instead of recursing, and BoxLayout is bound to the panel it lays
			// out.
			panelFreeIn.setLayout(new BoxLayout(getPanelFreeIn(), BoxLayout.X_AXIS));
			// The panel's location and size place it in the null-layout centre panel, while
			// BoxLayout arranges the spinner and the days label side by side inside it.
			panelFreeIn.setLocation(new Point(31, 200));
			panelFreeIn.setSize(new Dimension(102, 24));
			panelFreeIn.add(getSpinnerProbablyFreeIn(), null);
			panelFreeIn.add(labelFreeInDaysFreeIn, null);
		}
		return panelFreeIn;
	}

	/**
	 * This method initializes panelFreeSince	
	 * 	
	 * @return JPanel
	 */
	private JPanel getPanelFreeSince() {
		if (panelFreeSince == null) {
			panelFreeSince = new JPanel();
			panelFreeSince.setLayout(new BoxLayout(getPanelFreeSince(), BoxLayout.X_AXIS));
			// Same pattern as getPanelFreeIn, but placed with a single setBounds call at 31,54
			// under the free-since radio.
			panelFreeSince.setBounds(new Rectangle(31, 54, 102, 24));
			panelFreeSince.add(getSpinnerFreeSince(), null);
			panelFreeSince.add(labelDaysFreeSince, null);
		}
		return panelFreeSince;
	}

	/**
	 * Creates a borderless, non-opaque hyperlink-style button with white text that starts hidden;
	 * whoever obtains it through this getter decides where it is shown and when it becomes
	 * visible.
	 */
	public JideButton getButtonMemFilter() {
		if(buttonMemFilter == null ){
			buttonMemFilter = new JideButton();
			buttonMemFilter.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonMemFilter.setBorderPainted(false);
			buttonMemFilter.setOpaque(false);
			buttonMemFilter.setForeground(Color.white);
			buttonMemFilter.setButtonStyle(JideButton.HYPERLINK_STYLE);
			buttonMemFilter.setText(LocalStrings.getString("MediaFilterPanel.Button_Mem_Filter"));
			buttonMemFilter.setVisible(false);
		}
		return buttonMemFilter;
	}

}  //  @jve:decl-index=0:visual-constraint="10,10"
