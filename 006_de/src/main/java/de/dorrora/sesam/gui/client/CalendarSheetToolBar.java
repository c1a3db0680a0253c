/*
 * Builds a toolbar holding four controls in a fixed left-to-right order: a refresh button, a
 * refresh toggle button, a print button and a help button. Each control is created by its getter
 * on first call and cached in its field, so the constructor and any later caller share one
 * instance. The constructor adds the controls first and then sets the icons of the refresh and
 * help buttons on those same cached instances.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.toolbar.ShowButtonToolBar;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import java.awt.event.KeyEvent;

import javax.swing.JButton;

public class CalendarSheetToolBar extends ShowButtonToolBar {

	private static final long serialVersionUID = -2713232584571938604L;

	private RefreshToggleButton refreshToggleButton;
    private JButton Refresh;
    private JButton printButton;
    private JButton Help;

	public CalendarSheetToolBar() {
		initialize();
		// Runs after initialize so the icons land on the buttons already added to the toolbar; the
		// getters return the cached instances rather than new ones.
		customInit();
	}

	private void customInit() {
		getHelp().setIcon(ImageRegistry.getInstance().getImageIcon("help"));
		getRefresh().setIcon(ImageRegistry.getInstance().getImageIcon("refresh"));
	}

	private void initialize() {
			add(getRefresh());
			add(getRefreshToggleButton());
			add(getPrintButton());
			add(getHelp());
		
	}
	
	/**
	 * Created once; later calls return the same button. Borders are hidden and mouse clicks do not
	 * request focus, so pressing the button leaves focus where it was.
	 */
	JButton getRefresh() {
		if (Refresh == null) {
			Refresh = UIFactory.createToolbarButton(I18n.get("Button.Refresh"));
			Refresh.setToolTipText("");
			Refresh.setMnemonic(KeyEvent.VK_E);
			Refresh.setBorderPainted(false);
			Refresh.setRequestFocusEnabled(false);
		}
		return Refresh;
	}
	
	public RefreshToggleButton getRefreshToggleButton() {
		if (refreshToggleButton == null) {
			// The factory supplies the toggle button; only its border, focus behaviour and tooltip
			// are set here.
			refreshToggleButton = UIFactory.createRefreshToggleButton();
			refreshToggleButton.setBorderPainted(false);
			refreshToggleButton.setRequestFocusEnabled(false);
			refreshToggleButton.setToolTipText(I18n.get("RefreshButton.Tooltip.CalendarSheet"));
		}
		return refreshToggleButton;
	}

	public JButton getPrintButton() {
		if (printButton == null) {
			// Unlike the refresh and help buttons, this one gets its icon at creation time instead
			// of in customInit.
			printButton = UIFactory.createToolbarButton(I18n.get("PrintButton.PrintTable"), ImageRegistry.getInstance().getImageIcon("print"));
			printButton.setToolTipText(I18n.get("PrintButton.Tooltip.CalendarSheet"));
			printButton.setBorderPainted(false);
			printButton.setRequestFocusEnabled(false);			
		}
		return printButton;
	}

	JButton getHelp() {
		if (Help == null) {
			Help = UIFactory.createToolbarButton(I18n.get("Button.Help"));
			Help.setMnemonic(KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
		}
		return Help;
	}
	
}
