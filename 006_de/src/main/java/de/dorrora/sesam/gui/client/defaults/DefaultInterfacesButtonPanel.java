/*
 * Provides a strip with OK and Cancel buttons, right-aligned inside a lowered bevel border,
 * stacked vertically in this panel. Each button is created once on first request, with the default
 * font and localized text. getButtonPanel therefore places the same instances that callers later
 * get to attach their listeners.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.JCancelButton;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;

public class DefaultInterfacesButtonPanel extends JPanel 
{
	private static final long serialVersionUID = -8498097988024951704L;
	private JButton buttonOK = null;
    private JCancelButton buttonCancel = null;
    private JPanel buttonPanel = null;
    
    public DefaultInterfacesButtonPanel() 
    {
        super();
        initialize();
    }
    
    private void initialize() {
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // 600x42 is only an initial size; a parent layout manager can change it.
        this.setSize(600, 42);
        this.add(getButtonPanel(), null);
    }
    
    public JButton getButtonOK() 
    {
        if (buttonOK == null) 
        {
            buttonOK = new JButton();
            // The component name is fixed and not localized, unlike the visible text set below.
            buttonOK.setName("OK");
            buttonOK.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            buttonOK.setHorizontalTextPosition(SwingConstants.CENTER);
            buttonOK.setText(LocalStrings.getString("Dialog.Button_OK"));
        }
        return buttonOK;
    }
    
    public JCancelButton getButtonCancel() 
    {
        if (buttonCancel == null) 
        {
            buttonCancel = new JCancelButton();
            // As with OK, the component name stays fixed while the label comes from the localized
            // strings.
            buttonCancel.setName("Cancel");
            buttonCancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            buttonCancel.setHorizontalTextPosition(SwingConstants.CENTER);
            buttonCancel.setText(LocalStrings.getString("Dialog.Button_Cancel"));
        }
        return buttonCancel;
    }
    
    private JPanel getButtonPanel() 
    {
        if (buttonPanel == null) 
        {
            FlowLayout flowLayout = new FlowLayout();
            // Right alignment keeps both buttons at the right edge, with OK added before Cancel
            // and shown in that order.
            flowLayout.setAlignment(FlowLayout.RIGHT);
            buttonPanel = new JPanel();
            buttonPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            // The preferred 196x35 size is what this panel's BoxLayout uses for the strip's
            // height.
            buttonPanel.setPreferredSize(new Dimension(196, 35));
            buttonPanel.setLayout(flowLayout);
            buttonPanel.add(getButtonOK(), null);
            buttonPanel.add(getButtonCancel(), null);
        }
        return buttonPanel;
    }
    
}
