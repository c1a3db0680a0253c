/*
 * Builds a Swing panel for filtering on media checks: an off/on pair of radio buttons at the top
 * and, below them and indented, eight check boxes whose enabled state follows the radio choice.
 * Each child component is created lazily by its getter on first call, so initialize only asks for
 * the three top-level panels and the rest of the tree is built through those getters. The
 * constructor then runs cuistomInit, which joins the two radio buttons into one group and disables
 * the check boxes to match the preselected off button. The radio buttons and check boxes are
 * exposed through public getters, so their state is read from outside.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PanelMediaCheckVE extends JPanel {

	private static final long serialVersionUID = 6537020095406361374L;
	/**
	 * Shared by both radio buttons so that selecting one deselects the other; created on first
	 * use.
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

	/**
	 * This is the default constructor
	 */
	public PanelMediaCheckVE() {
		super();
		initialize();
		cuistomInit();
	}

	/**
	 * Groups the filter radio buttons and disables the check boxes.
	 */
	private void cuistomInit(){
		getButtonGroupOnOff().add(getRbCheckFilterOff());
		getButtonGroupOnOff().add(getRbCheckFilterOn());

		// Needed because the off button is selected before its item listener is added, so that
		// first selection fires no event and would otherwise leave the check boxes enabled while
		// the filter shows off.
		switchCbs( false );
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// BorderLayout gives the filter panel its preferred height at the top and the 20-pixel
		// spacer its preferred width on the left, and the check box area gets whatever remains of
		// the 230 by 228 pixels.
		this.setSize(230, 228);
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(230, 228));
		this.add(getPanelCheckFilter(), BorderLayout.NORTH);
		this.add(getPanelWhiteSpace(), BorderLayout.WEST);
		this.add(getPanelCheckboxes(), BorderLayout.CENTER);
	}

	private ButtonGroup getButtonGroupOnOff(){
		if ( buttonGroupOnOff == null ){
			buttonGroupOnOff = new ButtonGroup();
		}
		return buttonGroupOnOff;
	}

	public JRadioButton getRbCheckFilterOff(){
		if ( rbCheckFilterOff == null ){
			rbCheckFilterOff = UIFactory.createJRadioButton(I18n.get("PanelMediaCheck.ReadabilityCheckFilterOff"));
			// Off is the initial choice; this runs before the listener below is attached, so it
			// triggers no switchCbs call.
			rbCheckFilterOff.setSelected( true );

			rbCheckFilterOff.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					// Only SELECTED events act. The DESELECTED event this button gets when the
					// other one in the shared group is chosen is ignored, so each switch calls
					// switchCbs exactly once.
					if ( e.getStateChange() == ItemEvent.SELECTED ){
						switchCbs( false );
					}
				}
			});
		}
		return rbCheckFilterOff;
	}

	public JRadioButton getRbCheckFilterOn(){
		if ( rbCheckFilterOn == null ){
			rbCheckFilterOn = UIFactory.createJRadioButton(I18n.get("PanelMediaCheck.ReadabilityCheckFilterOn"));
			rbCheckFilterOn.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					if ( e.getStateChange() == ItemEvent.SELECTED ){
						switchCbs( true );
					}
				}
			});
		}
		return rbCheckFilterOn;
	}

	/**
	 * Enables or disables all filter check boxes.
	 * 
	 * @param b 
	 */
	protected void switchCbs(boolean b) {
		// Only the enabled state changes; the check boxes keep their ticks, so boxes ticked while
		// the filter was on stay ticked after switching off and show again when it is switched
		// back on.
		getCbCheckNotDesired().setEnabled( b );
		getCbDeadlineNotReached().setEnabled( b );
		getCbCheckSuccessful().setEnabled( b );
		getCbCheckActive().setEnabled( b );
		getCbCheckNecessary().setEnabled( b );
		getCbCheckOverdue().setEnabled( b );
		getCbMediaWasNotAccessible().setEnabled( b );
		getCbMediaWasNotReadable().setEnabled( b );
	}

	public JCheckBox getCbCheckNotDesired(){
		if ( cbCheckNotDesired == null ){
			cbCheckNotDesired = UIFactory.createJCheckBox();
			cbCheckNotDesired.setText(I18n.get("PanelMediaCheck.NoReadabilityCheckDesired"));
		}
		return cbCheckNotDesired;
	}

	public JCheckBox getCbDeadlineNotReached(){
		if ( cbDeadlineNotReached == null ){
			cbDeadlineNotReached = UIFactory.createJCheckBox();
			cbDeadlineNotReached.setText(I18n.get("PanelMediaCheck.DeadlineForTheCheckNotReached"));
		}
		return cbDeadlineNotReached;
	}

	public JCheckBox getCbCheckSuccessful(){
		if ( cbCheckSuccessful == null ){
			cbCheckSuccessful = UIFactory.createJCheckBox();
			cbCheckSuccessful.setText(I18n.get("Column.Success"));
		}
		return cbCheckSuccessful;
	}

	public JCheckBox getCbCheckActive(){
		if ( cbCheckActive == null ){
			cbCheckActive = UIFactory.createJCheckBox();
			cbCheckActive.setText(I18n.get("Column.Active"));
		}
		return cbCheckActive;
	}

	public JCheckBox getCbCheckNecessary(){
		if ( cbCheckNecessary == null ){
			cbCheckNecessary = UIFactory.createJCheckBox();
			cbCheckNecessary.setText(I18n.get("PanelMediaCheck.ReadabilityCheckNeeded"));
		}
		return cbCheckNecessary;
	}

	public JCheckBox getCbCheckOverdue(){
		if ( cbCheckOverdue == null ){
			cbCheckOverdue = UIFactory.createJCheckBox();
			cbCheckOverdue.setText(I18n.get("PanelMediaCheck.ReadabilityCheckOverdue"));
		}
		return cbCheckOverdue;
	}

	public JCheckBox getCbMediaWasNotAccessible(){
		if ( cbMediaWasNotAccessible == null ){
			cbMediaWasNotAccessible = UIFactory.createJCheckBox();
			cbMediaWasNotAccessible.setText(I18n.get("PanelMediaCheck.MediaWasNotAccessible"));
		}
		return cbMediaWasNotAccessible;
	}

	public JCheckBox getCbMediaWasNotReadable(){
		if ( cbMediaWasNotReadable == null ){
			cbMediaWasNotReadable = UIFactory.createJCheckBox();
			cbMediaWasNotReadable.setText(I18n.get("Column.Error"));
		}
		return cbMediaWasNotReadable;
	}

	/**
	 * This method initializes panelCheckFilter	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelCheckFilter() {
		if (panelCheckFilter == null) {
			panelCheckFilter = UIFactory.createJPanel();
			// The nested getPanelCheckFilter call returns this same panel, because the field was
			// assigned on the line above; BoxLayout needs the panel it lays out as its target.
			panelCheckFilter.setLayout(new BoxLayout(getPanelCheckFilter(), BoxLayout.Y_AXIS));
			panelCheckFilter.add(getRbCheckFilterOff(), null);
			panelCheckFilter.add(getRbCheckFilterOn(), null);
		}
		return panelCheckFilter;
	}

	/**
	 * This method initializes panelCheckboxes	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelCheckboxes() {
		if (panelCheckboxes == null) {
			GridLayout gridLayout1 = new GridLayout();
			// One row holding a single child, so the check box column fills the whole center area.
			gridLayout1.setRows(1);
			panelCheckboxes = UIFactory.createJPanel();
			panelCheckboxes.setLayout(gridLayout1);
			panelCheckboxes.add(getPanelWatch(), null);
		}
		return panelCheckboxes;
	}

	/**
	 * This method initializes panelWhiteSpace	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelWhiteSpace() {
		if (panelWhiteSpace == null) {
			panelWhiteSpace = UIFactory.createJPanel();
			// Used in the WEST slot as a 20-pixel indent that sets the check boxes off from the
			// radio buttons above.
			panelWhiteSpace.setPreferredSize(new Dimension(20, 20));
		}
		return panelWhiteSpace;
	}

	/**
	 * This method initializes panelWatch	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelWatch() {
		if (panelWatch == null) {
			panelWatch = UIFactory.createJPanel();
			// As in getPanelCheckFilter, the field is already set, so the getter hands back the
			// panel itself as the BoxLayout target.
			panelWatch.setLayout(new BoxLayout(getPanelWatch(), BoxLayout.Y_AXIS));
			// The check boxes stack top to bottom in the order they are added here, so reordering
			// these lines changes their order on screen.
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
}
