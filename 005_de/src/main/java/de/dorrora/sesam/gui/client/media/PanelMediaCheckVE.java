/*
 * Builds a 230 by 228 panel that switches a readability-check filter on or off and lets the user
 * tick any of eight check-state conditions. An off/on radio pair sits in the north region, a
 * 20-pixel spacer in the west and a vertical column of eight checkboxes in the centre. The two
 * radios and the boxes drive each other: selecting off disables all eight boxes, selecting on
 * enables them, and ticking any box selects on. All components are created lazily by their getters
 * and cached in fields, and the constructor builds the layout before it sets up the grouping and
 * the initial disabled state.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PanelMediaCheckVE extends JPanel{

	private static final long serialVersionUID = 6537020095406361374L;

	/**
	 * Makes the off and on radios mutually exclusive once cuistomInit has added both.
	 */
	private ButtonGroup buttonGroupOnOff = null;
	
	private JRadioButton rbCheckFilterOff = null;
	
	private JRadioButton rbCheckFilterOn = null;
	
	private JCheckBox cbCheckNotDesired = null;
	
	private JCheckBox cbDeadlineNotReached = null;
	
	private JCheckBox cbCheckSuccessful = null;
	
	private JCheckBox cbCheckActive = null;
	
	private JCheckBox cbCheckNecessary = null;
	
	private JCheckBox cbCheckOverdue = null;
	
	private JCheckBox cbMediaWasNotAccessible = null;
	
	private JCheckBox cbMediaWasNotReadable = null;
	
	private JPanel panelCheckFilter = null;
	
	private JPanel panelCheckboxes = null;
	
	private JPanel panelWhiteSpace = null;
	
	private JPanel panelWatch = null;
	private JideButton buttonMemFilter;

	/**
	 * initialize builds the component tree through the getters, and cuistomInit then relies on
	 * those same cached instances to group the radios and disable the boxes.
	 */
	public PanelMediaCheckVE(){
		super();
		initialize();
		cuistomInit();
	}
	
	/**
	 * hier werden Attributte belegt, die nicht im Designer gesetzt werden k√∂nnen
	 */
	private void cuistomInit(){
		getButtonGroupOnOff().add(getRbCheckFilterOff());
		getButtonGroupOnOff().add(getRbCheckFilterOn());
		// Needed because the off radio is selected before its listener is attached, so that
		// selection never triggers switchCbs; without this line all eight boxes would start
		// enabled while the filter shows off.
		switchCbs(false);
	}

	private void initialize(){
		this.setSize(230, 228);
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(230, 228));
		// BorderLayout gives the radios in the north their preferred height and lets the checkbox
		// column take the remaining space.
		this.add(getPanelCheckFilter(), BorderLayout.NORTH);
		this.add(getPanelWhiteSpace(), BorderLayout.WEST);
		this.add(getPanelCheckboxes(), BorderLayout.CENTER);
	}

	/**
	 * Starts empty; buttons are added only in cuistomInit, so the radios are exclusive only after
	 * the constructor has finished.
	 */
	private ButtonGroup getButtonGroupOnOff(){
		if (buttonGroupOnOff == null){
			buttonGroupOnOff = new ButtonGroup();
		}
		return buttonGroupOnOff;
	}

	public JRadioButton getRbCheckFilterOff(){
		if (rbCheckFilterOff == null){
			rbCheckFilterOff = new JRadioButton();
			rbCheckFilterOff.setSelected(true);
			rbCheckFilterOff.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			rbCheckFilterOff.setText(LocalStrings.getString("PanelMediaCheck.Readability_Check_Filter_off"));
			rbCheckFilterOff.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Reacts only to SELECTED, because grouped radios also fire DESELECTED when
					// the other radio takes over, and acting on that event too would toggle the
					// boxes twice.
					if(e.getStateChange() == ItemEvent.SELECTED){
						switchCbs(false);
					}					
				}

			});
		}
		return rbCheckFilterOff;
	}
	
	private JRadioButton getRbCheckFilterOn(){
		if (rbCheckFilterOn == null){
			rbCheckFilterOn = new JRadioButton();
			rbCheckFilterOn.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			rbCheckFilterOn.setText(LocalStrings.getString("PanelMediaCheck.Readability_Check_Filter_on"));
			rbCheckFilterOn.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED){
						switchCbs(true);
					}					
				}				
			});
		}
		return rbCheckFilterOn;
	}
	
	/**
	 * Changes only the enabled state; each box keeps its ticked or unticked value, so switching
	 * off and back on restores the earlier choices.
	 */
	protected void switchCbs(boolean toSwitch){
		getCbCheckNotDesired().setEnabled(toSwitch);
		getCbDeadlineNotReached().setEnabled(toSwitch);
		getCbCheckSuccessful().setEnabled(toSwitch);
		getCbCheckActive().setEnabled(toSwitch);
		getCbCheckNecessary().setEnabled(toSwitch);
		getCbCheckOverdue().setEnabled(toSwitch);
		getCbMediaWasNotAccessible().setEnabled(toSwitch);
		getCbMediaWasNotReadable().setEnabled(toSwitch);
	}

	public JCheckBox getCbCheckNotDesired(){
		if (cbCheckNotDesired == null){
			cbCheckNotDesired = new JCheckBox();
			cbCheckNotDesired.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			cbCheckNotDesired.setText(LocalStrings.getString("PanelMediaCheck.No_readability_check_desired"));
			// Example: with the filter off, a call to setSelected(true) on this box fires
			// SELECTED, which selects the on radio; its listener then calls switchCbs(true), so
			// all eight boxes become enabled at once.
			cbCheckNotDesired.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Unticking a box fires DESELECTED and is ignored, so the filter stays on even
					// when no box is ticked.
					if(e.getStateChange() == ItemEvent.SELECTED){
						getRbCheckFilterOn().setSelected(true);
					}					
				}
			});
		}
		return cbCheckNotDesired;
	}

	public JCheckBox getCbDeadlineNotReached(){
		if (cbDeadlineNotReached == null){
			cbDeadlineNotReached = new JCheckBox();
			cbDeadlineNotReached.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			cbDeadlineNotReached.setText(LocalStrings.getString("PanelMediaCheck.Deadline_for_the_check_not_reached"));
			cbDeadlineNotReached.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED){
						getRbCheckFilterOn().setSelected(true);
					}					
				}
			});
		}
		return cbDeadlineNotReached;
	}

	public JCheckBox getCbCheckSuccessful(){
		if (cbCheckSuccessful == null){
			cbCheckSuccessful = new JCheckBox();
			cbCheckSuccessful.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			cbCheckSuccessful.setText(LocalStrings.getString("PanelMediaCheck.Readability_check_successful"));
			cbCheckSuccessful.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED){
						getRbCheckFilterOn().setSelected(true);
					}					
				}
			});
		}
		return cbCheckSuccessful;
	}
	
	public JCheckBox getCbCheckActive(){
		if (cbCheckActive == null){
			cbCheckActive = new JCheckBox();
			cbCheckActive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			cbCheckActive.setText(LocalStrings.getString("PanelMediaCheck.Readability_check_active"));
			cbCheckActive.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED){
						getRbCheckFilterOn().setSelected(true);
					}					
				}
			});
		}
		return cbCheckActive;
	}

	public JCheckBox getCbCheckNecessary(){
		if (cbCheckNecessary == null){
			cbCheckNecessary = new JCheckBox();
			cbCheckNecessary.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			cbCheckNecessary.setText(LocalStrings.getString("PanelMediaCheck.Readability_check_needed"));
			cbCheckNecessary.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED){
						getRbCheckFilterOn().setSelected(true);
					}					
				}
			});
		}
		return cbCheckNecessary;
	}

	public JCheckBox getCbCheckOverdue(){
		if (cbCheckOverdue == null){
			cbCheckOverdue = new JCheckBox();
			cbCheckOverdue.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			cbCheckOverdue.setText(LocalStrings.getString("PanelMediaCheck.Readability_check_overdue"));
			cbCheckOverdue.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED){
						getRbCheckFilterOn().setSelected(true);
					}					
				}
			});
		}
		return cbCheckOverdue;
	}

	public JCheckBox getCbMediaWasNotAccessible() {
		if (cbMediaWasNotAccessible == null){
			cbMediaWasNotAccessible = new JCheckBox();
			cbMediaWasNotAccessible.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			cbMediaWasNotAccessible.setText(LocalStrings.getString("PanelMediaCheck.Media_was_not_accessible"));
			cbMediaWasNotAccessible.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED){
						getRbCheckFilterOn().setSelected(true);
					}					
				}
			});
		}
		return cbMediaWasNotAccessible;
	}

	public JCheckBox getCbMediaWasNotReadable() {
		if (cbMediaWasNotReadable == null){
			cbMediaWasNotReadable = new JCheckBox();
			cbMediaWasNotReadable.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			cbMediaWasNotReadable.setText(LocalStrings.getString("PanelMediaCheck.Media_was_not_readable"));
			cbMediaWasNotReadable.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED){
						getRbCheckFilterOn().setSelected(true);
					}					
				}
			});
		}
		return cbMediaWasNotReadable;
	}
	
	private JPanel getPanelCheckFilter(){
		if (panelCheckFilter == null){
			panelCheckFilter = new JPanel();
			// The field is already assigned at this point, so the nested getter returns this same
			// panel and BoxLayout stacks the off radio above the on radio.
			panelCheckFilter.setLayout(new BoxLayout(getPanelCheckFilter(), BoxLayout.Y_AXIS));
			panelCheckFilter.add(getRbCheckFilterOff(), null);
			panelCheckFilter.add(getRbCheckFilterOn(), null);
		}
		return panelCheckFilter;
	}
	
	private JPanel getPanelCheckboxes(){
		if (panelCheckboxes == null){
			// A single row holding only panelWatch lets that column fill the whole centre region.
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);
			panelCheckboxes = new JPanel();
			panelCheckboxes.setLayout(gridLayout);
			panelCheckboxes.add(getPanelWatch(), null);
		}
		return panelCheckboxes;
	}
	
	private JPanel getPanelWhiteSpace(){
		if (panelWhiteSpace == null){
			panelWhiteSpace = new JPanel();
			// In the west region only the preferred width of 20 counts, which indents the checkbox
			// column beneath the radio texts.
			panelWhiteSpace.setPreferredSize(new Dimension(20, 20));
		}
		return panelWhiteSpace;
	}
	
	private JPanel getPanelWatch(){
		if (panelWatch == null){
			panelWatch = new JPanel();
			// Adding the boxes in a Y_AXIS BoxLayout stacks them in the order they are added, one
			// per row.
			panelWatch.setLayout(new BoxLayout(getPanelWatch(), BoxLayout.Y_AXIS));
			panelWatch.add(getCbCheckNotDesired(), null);
			panelWatch.add(getCbDeadlineNotReached(), null);
			panelWatch.add(getCbCheckSuccessful(), null);
			panelWatch.add(getCbCheckActive(), null);
			panelWatch.add(getCbCheckNecessary(), null);
			panelWatch.add(getCbCheckOverdue(), null);
			panelWatch.add(getCbMediaWasNotAccessible(), null);
			panelWatch.add(getCbMediaWasNotReadable(), null);
		}
		return panelWatch;
	}

	/**
	 * Same hidden hyperlink-style button as in the EOL panel: white text, no border, not opaque,
	 * and left to the caller to place and show.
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
