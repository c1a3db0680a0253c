/*
 * Builds a fixed-size panel of filter settings that places its children by absolute position. Only
 * the immediate-refresh check box is added to this panel; the save, reset and memory-filter
 * buttons are created on demand and handed out through getters for other containers to place. The
 * constructor runs initialize before customInit, and customInit's getter calls are what create the
 * save and reset buttons and give them their registry icons. Each getter builds its component once
 * and returns that same instance afterwards.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class PanelFilterConfigVE extends JPanel {

    private static final long serialVersionUID = 1L;
    private JButton buttonSaveView = null;
    private JButton buttonResetFilter = null;
    private JCheckBox cbImmediateRefresh = null;

    private JideButton buttonMemFilter = null;

    /**
     * This is the default constructor
     */
    public PanelFilterConfigVE() {
	super();
	initialize();
	customInit();
    }

    private void customInit() {
	ImageIcon saveIcon = ImageRegistry.getInstance().getImageIcon("save");
	ImageIcon undoIcon = ImageRegistry.getInstance().getImageIcon("undo");
	getButtonSaveView().setIcon(saveIcon);
	getButtonResetFilter().setIcon(undoIcon);
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
	// With no layout manager, each child must set its own location and size. The check box uses
	// 10,6 and 230x48, which fits inside the 240x55 panel.
	this.setLayout(null);
	this.setPreferredSize(new Dimension(240,55));
	this.setSize(new Dimension(240, 55));
	this.add(getCbImmediateRefresh(), null);
    }





    /**
     * This method initializes buttonSaveView	
     * 	
     * @return javax.swing.JButton	
     */
    public JButton getButtonSaveView() {
	if (buttonSaveView == null) {
	    buttonSaveView = new JButton();
	    buttonSaveView.setText(LocalStrings.getString("PanelFilterConfigVE.Save_all_filter"));
	    // Size and location take effect only in a parent without a layout manager. A managed
	    // parent would use the 140x24 preferred size instead.
	    buttonSaveView.setSize(new Dimension(230, 24));
	    buttonSaveView.setLocation(new Point(10, 6));
	    buttonSaveView.setPreferredSize(new Dimension(140, 24));
	    buttonSaveView.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    // The button starts hidden, so whoever shows it must call setVisible(true).
	    buttonSaveView.setVisible(false);
	}
	return buttonSaveView;
    }

    /**
     * This method initializes buttonResetFilter	
     * 	
     * @return javax.swing.JButton	
     */
    public JButton getButtonResetFilter() {
	if (buttonResetFilter == null) {
	    buttonResetFilter = new JButton();
	    buttonResetFilter.setText(LocalStrings.getString("PanelFilterConfigVE.Reset_filter"));
	    buttonResetFilter.setSize(new Dimension(230, 24));
	    // This sits 30 pixels below the save button (y 36 against 6). With both 24 high, that
	    // leaves a 6-pixel gap when they share a container.
	    buttonResetFilter.setLocation(new Point(10, 36));
	    buttonResetFilter.setPreferredSize(new Dimension(140, 24));
	    buttonResetFilter.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    buttonResetFilter.setVisible(false);
	}
	return buttonResetFilter;
    }

    /**
     * This method initializes cbImmediateRefresh	
     * 	
     * @return javax.swing.JCheckBox	
     */
    public JCheckBox getCbImmediateRefresh() {
	if (cbImmediateRefresh == null) {
	    cbImmediateRefresh = new JCheckBox();
	    cbImmediateRefresh.setText(LocalStrings.getString("PanelFilterConfigVE.Immediate_refresh"));
	    // This uses the same point 10,6 as the save button, which causes no overlap here because
	    // the save button is never added to this panel.
	    cbImmediateRefresh.setLocation(new Point(10, 6));
	    cbImmediateRefresh.setSize(new Dimension(230, 48));
	    cbImmediateRefresh.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	}
	return cbImmediateRefresh;
    }

    /**
     * This method initializes buttonMemFilter	
     * 	
     * @return com.jidesoft.swing.JideButton	
     */
    public JideButton getButtonMemFilter() {
	if (buttonMemFilter == null) {
	    buttonMemFilter = new JideButton();
	    buttonMemFilter.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    // With no border, no opaque fill and white text, the button appears as bare text on
	    // whatever background its container paints.
	    buttonMemFilter.setBorderPainted(false);
	    buttonMemFilter.setOpaque(false);
	    buttonMemFilter.setForeground(Color.white);
	    buttonMemFilter.setButtonStyle(3);
	    buttonMemFilter.setText(LocalStrings.getString("TaskByStatus.Button_Mem_Filter"));
	}
	return buttonMemFilter;
    }


}
