/*
 * A non-editable JIDE combo box whose value is a Boolean on/off flag, shown as text through
 * OnOffConverter.CONTEXT. The editor also shows an icon label for the current value. The popup is
 * an OnOffChooserPanel. getSelectedValue first copies any Boolean held by the editor into the
 * selection, and maps a missing or non-Boolean selection to OFF.
 */
package de.dorrora.sesam.gui.client.converter.onoffchooser;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.utils.SystemInfo;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * OnOffComboBox.
 * 
 */
public class OnOffComboBox extends AbstractComboBox {
	private static final long serialVersionUID = -1130018701937058774L;

	public OnOffComboBox() {
		// The type is set before initComponent, and createEditorComponent passes getType() to the
		// editor. The editor component is then disabled and editing is turned off, so the text
		// field cannot be typed into.
		super(0, OnOffConverter.CONTEXT);
        setType(Boolean.class);
		initComponent();
        getEditor().getEditorComponent().setEnabled(false);
        setEditable(false);
	}

	@Override
	public AbstractComboBox.EditorComponent createEditorComponent() {
        return new OnOffEditorComponent(getType());
	}

	@Override
	public PopupPanel createPopupComponent() {
		PopupPanel panel = new OnOffChooserPanel();
		// On systems other than macOS the popup gets a fixed light background; on macOS it keeps
		// its default.
		if (!SystemInfo.isMacOSX()) {
			// todo: average background comboBox.getBackground() with DefaultLabelBackground
			panel.setBackground(new Color(249, 248, 247));
		}
		return panel;
	}

    public boolean getSelectedValue() {
        updateValueFromEditorComponent();
        // A null or non-Boolean selection falls back to OFF (false).
        if(getSelectedItem() instanceof Boolean){
            return (boolean)getSelectedItem();
        } else {
            return OnOffConverter.OFF;
        }
    }

	private void updateValueFromEditorComponent() {
		Object editorValue = getEditor().getItem();
        // Pushes the editor value only when it is a Boolean that differs from the selection, which
        // avoids a redundant setSelectedItem.
        if (editorValue instanceof Boolean && !editorValue.equals(getSelectedItem())) {
            setSelectedValue((Boolean) editorValue);
        }
	}

    public void setSelectedValue(boolean value) {
        setSelectedItem(value);
    }

    private class OnOffEditorComponent extends DefaultTextFieldEditorComponent {
        private static final long serialVersionUID = 7477843590276235041L;
        private OnOffLabel _onOffLabel;

        public OnOffEditorComponent(Class<?> clazz) {
            super(clazz);
            _onOffLabel = new OnOffLabel();
            _onOffLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));
            _onOffLabel.setOpaque(false);
            add(_onOffLabel, BorderLayout.BEFORE_LINE_BEGINS);
        }

        @Override
        public void setItem(Object value) {
            // The superclass updates the text first, then the icon follows. A null value shows the
            // OFF icon; any other non-Boolean value leaves the icon as it was.
            super.setItem(value);
            if(value instanceof Boolean){
                _onOffLabel.setOnOffValue((boolean) value);
                _onOffLabel.repaint();
            } else if (value == null) {
                _onOffLabel.setOnOffValue(OnOffConverter.OFF);
                _onOffLabel.repaint();
            }
        }
    }


    private class OnOffLabel extends JLabel {
        private static final long serialVersionUID = 2882757037090426879L;
        private boolean _val;

        /**
         * Creates a label showing the icon of an onoff value.
         */
        public OnOffLabel() {
            super();
            setOpaque(false);
        }

        /**
         * Gets the onoff value that this label represents.
         *
         * @return the onoff value
         */
        public boolean getOnOffValue() {
            return _val;
        }

        /**
         * Sets the onoff value.
         *
         * @param value the onoff value.
         */
        public void setOnOffValue(boolean value) {
            _val = value;
            // Keeps the stored flag and the icon in step; the icon comes from
            // OnOffChooserPanel.getOnOffIcon.
            setIcon(OnOffChooserPanel.getOnOffIcon(value));
        }
    }
}
