/*
 * A non-floating toolbar for the tasks view with Show, Properties, Print and Help buttons, then a
 * separator and a save-view button. The constructor runs initialize, which adds the buttons, and
 * then customInit, which sets their icons. Each button is created lazily by its getter and cached,
 * so both steps and any caller work on the same instances. showButtonText switches between
 * labelled buttons with no tooltips and icon-only buttons whose localized tooltips stand in for
 * the labels.
 */
package de.dorrora.sesam.gui.client.tasks;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.ShowButtonCommandBar;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.swing.RefreshToolbarButton;
import de.dorrora.swing.JSeparatorEx;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

public class TasksToolBar extends ShowButtonCommandBar {

	/**
	 * The buttons stay null until their getter first runs, so always reach them through the
	 * getters.
	 */
	private RefreshToolbarButton Show = null;
	private JideButton Properties = null;
	private JideButton Help = null;
	private JideButton Print = null;
	private JideButton buttonSaveView = null;
	/**
	 * Field initializers run before the constructor body, so the icons are loaded by the time
	 * customInit uses them.
	 */
	private ImageIcon listIcon = SesamIconsFactory.getImageIcon("/images/list.gif");
	private ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
	private ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");
	private ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");
	private ImageIcon saveIcon = SesamIconsFactory.getImageIcon("/images/save.gif");

	public TasksToolBar() {
		super();
		initialize();
		// Must follow initialize only in the sense that both go through the cached getters.
		// Reversing them would still configure the same buttons.
		customInit();
	}
	
	private void initialize() {
		this.setSize(new Dimension(539, 29));
		this.setFloatable(false);
		this.add(getShow());
		this.add(getProperties());
		this.add(getPrint());
		this.add(getHelp());
		// The separator sets the save-view button apart from the four action buttons.
		this.add(new JSeparatorEx());
		this.add(getButtonSaveView());

	}
	private void customInit() {
	    this.getShow().setIcon(listIcon);
	    this.getProperties().setIcon(detailIcon);
	    this.getHelp().setIcon(helpIcon);
	    this.getPrint().setIcon(printIcon);
	    getButtonSaveView().setIcon(saveIcon);
	}

	@Override
	public void showButtonText(boolean showButtonText) {
			// Text mode: localized labels replace the English defaults set in the getters.
			// Tooltips are cleared because the label already names the button.
			if (showButtonText) {
	            this.getShow().setText(LocalStrings
	                    .getString("ComponentMedia.Button_Show")); //$NON-NLS-1$
	            this.getProperties().setText(
	                    LocalStrings
	                            .getString("ComponentMedia.Button_Properties")); //$NON-NLS-1$
	            this.getHelp().setText(LocalStrings
	                    .getString("ComponentMedia.Button_Help")); //$NON-NLS-1$
	            this.getPrint().setText(LocalStrings
	                    .getString("ComponentMedia.Button_Print")); //$NON-NLS-1$
	            this.getButtonSaveView().setText(LocalStrings
	                    .getString("ComponentMedia.Button_Save_view")); //$NON-NLS-1$
	            this.getShow().setToolTipText(null);
	            this.getProperties().setToolTipText(null);
	            // Help is the exception here. Its tooltip becomes the help URL for the dockable
	            // class that contains this toolbar, so it is not cleared like the others.
	            Class dockableClass = DockingController.getDockableCenterClass(this);
	            this.getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(dockableClass));
	            this.getPrint().setToolTipText(null);
	            this.getButtonSaveView().setToolTipText(null);

	        } else {
	            // Icon-only mode: labels are removed and each button gets a localized tooltip
	            // naming it.
	            this.getShow().setText(null);
	            this.getProperties().setText(null);
	            this.getHelp().setText(null);
	            this.getPrint().setText(null);
	            this.getButtonSaveView().setText(null);

	            this.getShow().setToolTipText(
	                    LocalStrings
	                            .getString("ComponentMedia.Tooltip_Show")); //$NON-NLS-1$
	            this.getProperties()
	                    .setToolTipText(
	                            LocalStrings
	                                    .getString("ComponentMedia.Tooltip_Properties")); //$NON-NLS-1$
	            this.getHelp()
	                    .setToolTipText(
	                            LocalStrings
	                                    .getString("ComponentMedia.Tooltip_Help")); //$NON-NLS-1$
	            this.getPrint().setToolTipText(
	                    LocalStrings
	                            .getString("ComponentMedia.Tooltip_Print")); //$NON-NLS-1$
	            this.getButtonSaveView()
                    .setToolTipText(
                            LocalStrings
                                    .getString("ComponentMedia.Tooltip_Save_view")); //$NON-NLS-1$

	        }
	}
	JideButton getPrint() {
		if (Print == null) {
			Print = new JideButton();
			Print.setText("Print"); //$NON-NLS-1$
			// A button that is not default-capable cannot become the root pane's default button
			// triggered by Enter.
			Print.setDefaultCapable(false);
			Print.setMnemonic(KeyEvent.VK_P);
			Print.setBorderPainted(false);
			// Clicking does not pull keyboard focus away from the component that currently has it.
			Print.setRequestFocusEnabled(false);
			Print.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			
		}
		return Print;
	}
	JideButton getHelp() {
		if (Help == null) {
			Help = new JideButton();
			Help.setText("Help"); //$NON-NLS-1$
			Help.setMnemonic(KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Help;
	}
    /**
     * Unlike the other getters, this one is protected, and its starting text is already localized
     * rather than an English literal.
     */
    protected JideButton getButtonSaveView() {
        if (buttonSaveView == null) {
            buttonSaveView = new JideButton();
            buttonSaveView.setFont(new Font(SepFont.DEFAULT_NAME,
                    SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            buttonSaveView.setMnemonic(KeyEvent.VK_V);
            buttonSaveView.setBorderPainted(false);
            buttonSaveView.setRequestFocusEnabled(false);
            buttonSaveView.setText(LocalStrings.getString("ByStatusPanel.Save_view")); //$NON-NLS-1$
        }
        return buttonSaveView;
    }

	/**
	 * Show is a RefreshToolbarButton rather than a JideButton, so callers get that type from this
	 * getter.
	 */
	RefreshToolbarButton getShow() {
		if (Show == null) {
			Show = new RefreshToolbarButton();
			Show.setText("Show"); //$NON-NLS-1$
			Show.setMnemonic(KeyEvent.VK_S);
			Show.setBorderPainted(false);
			Show.setRequestFocusEnabled(false);
			Show.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Show;
	}
	JideButton getProperties() {
		if (Properties == null) {
			Properties = new JideButton();
			Properties.setText("Properties"); //$NON-NLS-1$
			// Properties starts disabled, and nothing in this class enables it.
			Properties.setEnabled(false);
			Properties.setDefaultCapable(false);
			Properties.setMnemonic(KeyEvent.VK_P);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
			Properties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Properties;
	}


}
