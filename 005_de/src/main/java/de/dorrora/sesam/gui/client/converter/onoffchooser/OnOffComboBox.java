/*
 * Read-only combo box holding a Boolean, shown through the OnOffConverter context. Its editor
 * displays the on/off icon before the converted text, and its popup is an OnOffChooserPanel.
 * getSelectedValue first copies a Boolean from the editor into the selection, then returns it or
 * OFF.
 */
package de.dorrora.sesam.gui.client.converter.onoffchooser;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.utils.SystemInfo;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class OnOffComboBox extends AbstractComboBox {

private static final long serialVersionUID = -1130018701937058774L;

private class OnOffLabel extends JLabel {
        private static final long serialVersionUID = 2882757037090426879L;
        private boolean _val;

        public OnOffLabel() {
            setOpaque(false);
        }

        public boolean getOnOffValue() {
            return _val;
        }

        public void setOnOffValue(boolean val) {
            _val = val;
            // Keeps the icon in step with the stored value.
            setIcon(OnOffChooserPanel.getOnOffIcon(_val));
        }
    }

    
    public OnOffComboBox(){
        super(0, OnOffConverter.CONTEXT);
        setType(Boolean.class);
        initComponent();
        // Disables the editor component and editing, leaving the popup and setSelectedValue to
        // change the value.
        getEditor().getEditorComponent().setEnabled(false);
        setEditable(false);

    }

    @Override
    public EditorComponent createEditorComponent() {
        return new OnOffEditorComponent(getType());
    }

    
	 class OnOffEditorComponent extends DefaultTextFieldEditorComponent {
	        private static final long serialVersionUID = 7477843590276235041L;
	        private OnOffLabel _onOffLabel;

	        public OnOffEditorComponent(Class<?> type) {
	            super(OnOffComboBox.this, type);
	            _onOffLabel = new OnOffLabel();
	            // A 4-pixel right gap separates the icon from the text; BEFORE_LINE_BEGINS places
	            // the label before the text field.
	            _onOffLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));
	            _onOffLabel.setOpaque(false);
	            add(_onOffLabel, BorderLayout.BEFORE_LINE_BEGINS);
	        }

	        @Override
	        public void setItem(Object item) {
	            super.setItem(item);
	            // A Boolean sets the icon directly and null shows the off icon; other item types
	            // leave the icon as it was.
	            if (item instanceof Boolean) {
	            	_onOffLabel.setOnOffValue(((Boolean) item));
	                _onOffLabel.repaint();
	            }
	            else if (item == null) {
	            	_onOffLabel.setOnOffValue((OnOffConverter.OFF));
	                _onOffLabel.repaint();
	            }
	        }
	    }

    @Override
    public PopupPanel createPopupComponent() {
        PopupPanel onOffChooserPanel = new OnOffChooserPanel();
        // On every system but macOS the popup gets a fixed light background.
        if (!SystemInfo.isMacOSX()) {
            onOffChooserPanel.setBackground(new Color(249, 248, 247));
        }
        return onOffChooserPanel;
    }

    public boolean getSelectedValue(){
    	updateValueFromEditorComponent();
		if (getSelectedItem() instanceof Boolean){
			return (Boolean)getSelectedItem();
		}else{
			return OnOffConverter.OFF;
		}
	}

    protected void updateValueFromEditorComponent()
    {
        Object editorValue = getEditor().getItem();

        // Copies only when the editor holds a Boolean that differs from the current selection, so
        // an equal value is not set again.
        if (editorValue instanceof Boolean && (!editorValue.equals(getSelectedItem())))
        {
        	setSelectedValue((Boolean)editorValue);
        }
    }

	public void setSelectedValue(boolean v){
		setSelectedItem(v);
	}
}
