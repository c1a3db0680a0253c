/*
 * Popup panel offering an off and an on toggle button stacked vertically, for picking a Boolean.
 * Clicking a button calls setSelectedValue, which stores the value as the panel's selected object;
 * the panel also listens to its own item events and sets the matching button selected or
 * deselected. A ButtonGroup keeps at most one of the two buttons selected. The static text and
 * icon helpers are shared with OnOffComboBox, whose editor label reuses the icon.
 */
package de.dorrora.sesam.gui.client.converter.onoffchooser;

import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideToggleButton;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class OnOffChooserPanel extends PopupPanel implements ItemListener {

	private static final long serialVersionUID = -1119115778976335653L;
	protected JComponent _onOffPanel;
	
	public OnOffChooserPanel(){
		initComponent();
		// Registered after initComponent, so the buttons that getButton searches already exist
		// when item events arrive.
		addItemListener(this);
	}
	
	/**
	 * Returns the selected value.
	 * @return the selected value.
	 */
	public boolean getSelectedValue(){
		// Falls back to OFF (false) when nothing or a non-Boolean is selected.
		if (getSelectedObject()!=null && getSelectedObject() instanceof Boolean){
			return (Boolean)getSelectedObject();
		}else{
			return OnOffConverter.OFF;
		}
	}

	/**
	 * Sets the selected value. The button of the selected value will be selected.
	 * @param value the selected value
	 */
	public void setSelectedValue(boolean value){
		// Resets the matching button's rollover state before the value is stored as the selected
		// object.
		AbstractButton button = getButton(value);
		if (button != null){
			button.getModel().setRollover(false);
		}
		
		setSelectedObject(value);
	}
	
	private AbstractButton getButton(boolean value){
		if (_onOffPanel == null)
			return null;
		// Linear scan of the selection panel's children; returns the first OnOffButton whose value
		// matches, or null if none does or the panel is not built yet.
		for (int i = 0; i < _onOffPanel.getComponentCount(); i++) {
			Component component = _onOffPanel.getComponent(i);
			if (component instanceof OnOffButton)
			if (((OnOffButton) component).getOnOffValue() == value){
				return (OnOffButton) component;
			}
		}
		return null;
	}

	private JComponent createSelectionPanel(){
		SelectAction selectAction = new SelectAction();

		OnOffButton bottonOff = new OnOffButton(OnOffConverter.OFF);
		bottonOff.addActionListener(selectAction);

		OnOffButton bottonOn = new OnOffButton(OnOffConverter.ON);
		bottonOn.addActionListener(selectAction);

		// The group makes the two toggles mutually exclusive.
		ButtonGroup group = new ButtonGroup();
		group.add(bottonOff);
		group.add(bottonOn);

		JPanel panel = new JPanel();
		panel.setLayout(new JideBoxLayout(panel, BoxLayout.Y_AXIS, 0));
		panel.add(bottonOff, JideBoxLayout.FLEXIBLE);
		panel.add(bottonOn, JideBoxLayout.FLEXIBLE);
		return panel;
	}

	/**
	 * Shared by both buttons; events from any other source are ignored.
	 */
	private class SelectAction implements ActionListener{
		public void actionPerformed(ActionEvent e){
			if (e.getSource() instanceof OnOffButton){
				OnOffButton button = (OnOffButton)e.getSource();
				setSelectedValue(button.getOnOffValue());
				button.repaint();
			}
		}
	}
	
	protected void initComponent(){
		setLayout(new BorderLayout());

		_onOffPanel = createSelectionPanel();
		add(_onOffPanel, BorderLayout.CENTER);

		setRequestFocusEnabled(true);
		setFocusable(true);
		
	}
	
	private class OnOffButton extends JideToggleButton {
		private static final long serialVersionUID = -5507494794916827232L;
		private boolean _onOffValue;

	    public OnOffButton(boolean onOffValue) {
	        super(getOnOffIcon(onOffValue));
	        setText(getOnOffText(onOffValue));
	        _onOffValue = onOffValue;
	        setOpaque(false);
	    }

	    public boolean getOnOffValue() {
	        return _onOffValue;
	    }

	    /**
	     * Changes only the stored value; icon and text keep what the constructor set.
	     */
	    public void setOnOffValue(boolean color) {
	        _onOffValue = color;
	    }
	}
	 public static String getOnOffText(boolean val) {
	    	if (OnOffConverter.ON.booleanValue() == val)
		        return OnOffConverter.on;
		    return OnOffConverter.off;	    	
		}
	static Icon getOnOffIcon(boolean val) {
		// Package-visible so OnOffComboBox can show the same icon: true gives the locked_on image,
		// false the locked_off one.
		if (OnOffConverter.ON.booleanValue() == val)
		return (SesamIconsFactory.getImageIcon("/images/locked_on.gif"));
		return (SesamIconsFactory.getImageIcon("/images/locked_off.gif"));
		}

		public void itemStateChanged(ItemEvent e) {
	        // Non-Boolean items are ignored; a SELECTED event selects the matching button, a
	        // DESELECTED event clears it.
	        if (e.getItem() instanceof Boolean) {
	            if (e.getStateChange() == ItemEvent.SELECTED) {
	            	AbstractButton button = getButton((Boolean) e.getItem());
	                if (button != null) {
	                	button.setSelected(true);
	                }
	            }
	            else if (e.getStateChange() == ItemEvent.DESELECTED) {
	            	AbstractButton button = getButton((Boolean) e.getItem());
	                if (button != null) {
	                	button.setSelected(false);
	                }
	            }
	        }
	}}
