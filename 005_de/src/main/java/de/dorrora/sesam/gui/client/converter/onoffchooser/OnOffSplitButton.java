package de.dorrora.sesam.gui.client.converter.onoffchooser;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideSplitButton;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The OnOffSplitButton is a JideSplitButton which can be used to represent the
 * status of a boolean value ON or OFF. The popup menu of the split button
 * contains an OnOffChooserPanel to select the value.
 */
public class OnOffSplitButton extends JideSplitButton {

	private static final long	serialVersionUID	= 4094697198742617707L;
	private boolean _selectedValue;
	
	/**
	 * The panel is built during field initialization, before the constructor body runs, so an
	 * override of createOnOffChooserPanel runs before any subclass fields are set.
	 */
	public OnOffChooserPanel	_onOffChooserPanel	= createOnOffChooserPanel();

	public ItemListener			_itemListener;

	/**
	 * Creates a new instance of OnOffSplitButton.
	 */
	public OnOffSplitButton() {
		// add _onOffChooserPanel to the popup menu of the ON/OFF-split-button
		add(_onOffChooserPanel);
		_itemListener = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events count, so the DESELECTED event for the old value does not
				// fire a second action.
				if(e.getStateChange() == ItemEvent.SELECTED) {
					hideMenu();
					// The chooser panel must deliver Boolean items here, or the cast throws.
					setSelectedValue((Boolean)e.getItem());
					ActionEvent ae = new ActionEvent((Object)this, ActionEvent.ACTION_FIRST,"");
					fireActionPerformed(ae);
				}
			}
		}; 
		
		_onOffChooserPanel.addItemListener(_itemListener);
	}

	protected OnOffChooserPanel createOnOffChooserPanel() {
		OnOffChooserPanel onOffChooserPanel = new OnOffChooserPanel() {
			private static final long	serialVersionUID	= -7891493124734642447L;

			@Override
			public void updateUI() {
				super.updateUI();
				// super.updateUI() resets the background on a look-and-feel change, so the menu
				// item color is applied again.
				setBackground(UIDefaultsLookup.getColor("MenuItem.background"));
			}
		};
		onOffChooserPanel.setBackground(UIDefaultsLookup.getColor("MenuItem.background"));
		return onOffChooserPanel;
	}

	public boolean getSelectedValue() {
		return _selectedValue;
	}

	public void setSelectedValue(boolean value) {
		_selectedValue = value;

		setIcon(OnOffChooserPanel.getOnOffIcon(value));
		
		/* remove itemListener from _onOffChooserPanel to avoid
		 * an unwanted event: 
		 * if this method is called by an object which encapsulates 
		 * this object the _onOffChooserPanel will send an unwanted item 
		 * event to the encapsulating object.                        
		 */  
		_onOffChooserPanel.removeItemListener(_itemListener);
		// The listener is detached around this call so that setting the value from code does not
		// fire an action event.
		_onOffChooserPanel.setSelectedValue(value);
		_onOffChooserPanel.addItemListener(_itemListener);
	}
}
