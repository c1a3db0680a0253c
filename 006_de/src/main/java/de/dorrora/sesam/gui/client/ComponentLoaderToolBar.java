/*
 * A Swing toolbar holds nine buttons for a loader component view: refresh, properties, new loader,
 * content, inventory, two start actions, print and help. Each button field is filled on the first
 * call to its getter, and every method reaches the buttons only through those getters. So the
 * constructor's add calls build the buttons in display order, and the icon step then decorates
 * those same instances. showButtonText switches between captioned and icon-only modes by moving
 * localized strings between caption and tooltip. The four show...Buttons methods choose which
 * buttons are visible for the selected level; none of them changes print or help.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.toolbar.ShowButtonToolBar;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.factory.UIFactory;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ComponentLoaderToolBar extends ShowButtonToolBar {

	private static final long serialVersionUID = -5209279005840690518L;
	/**
	 * Null until its getter first runs; after that it holds the single instance that every later
	 * getter call returns.
	 */
	private JButton refresh;
	private JButton properties;
	private JButton newLoader;
	private JButton content;
	private JButton inventory;
	private JButton startActionLoader;
	private JButton startActionDrive;
	private JButton help;
	private JButton print;

	/**
	 * initialize creates and adds the buttons through the getters, so customInit only sets icons
	 * on instances that already sit in the toolbar.
	 */
	public ComponentLoaderToolBar(){
		super();
		initialize();
		customInit();
	}

	private void customInit() {
		ImageIcon refreshIcon = ImageRegistry.getInstance().getImageIcon("refresh");
		// The new loader, inventory, content and start icons all use the same "loader" base image
		// and differ only by the overlay descriptor in each array.
		ImageIcon loaderIcon = ImageRegistry.getInstance().getOverlayImageIcon("loader", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.MEDIA });
		ImageIcon detailIcon = ImageRegistry.getInstance().getImageIcon("detail");
		ImageIcon inventoryIcon = ImageRegistry.getInstance().getOverlayImageIcon("loader", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.STATE_ACTIVE });
		ImageIcon contentIcon = ImageRegistry.getInstance().getOverlayImageIcon("loader", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.EYE });
		ImageIcon startIcon = ImageRegistry.getInstance().getOverlayImageIcon("loader", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.START_COLORED });
		ImageIcon printIcon = ImageRegistry.getInstance().getImageIcon("print");
		ImageIcon helpIcon = ImageRegistry.getInstance().getImageIcon("help");

		getRefresh().setIcon(refreshIcon);
		getProperties().setIcon(detailIcon);
		getNewLoader().setIcon(loaderIcon);
		getContent().setIcon(contentIcon);
		getInventory().setIcon(inventoryIcon);
		getStartActionLoader().setIcon(startIcon);
		// Both start buttons receive the same icon object, so they look alike and differ only in
		// caption.
		getStartActionDrive().setIcon(startIcon);
		getHelp().setIcon(helpIcon);
		getPrint().setIcon(printIcon);
	}

	// ------------------------------------------------------------------------
	// private methods
	// ------------------------------------------------------------------------

	private void initialize(){
		// The order of these add calls sets the left-to-right order of the buttons, with print
		// placed before help.
		add(getRefresh());
		add(getProperties());
		add(getNewLoader());
		add(getContent());
		add(getInventory());
		add(getStartActionLoader());
		add(getStartActionDrive());
		add(getPrint());
		add(getHelp());
	}

	// ------------------------------------------------------------------------
	// getters
	// ------------------------------------------------------------------------

	JButton getRefresh(){
		// Created and configured once and then cached. The empty tooltip given here is replaced by
		// whatever showButtonText later sets.
		if (refresh == null){
			refresh = UIFactory.createToolbarButton(I18n.get("Button.Refresh"));
			refresh.setToolTipText("");
			refresh.setMnemonic(KeyEvent.VK_E);
			refresh.setBorderPainted(false);
			refresh.setRequestFocusEnabled(false);
		}
		return refresh;
	}

	JButton getProperties(){
		if ( properties == null ){
			properties = UIFactory.createToolbarButton(I18n.get("Label.Properties"));
			properties.setToolTipText("");
			properties.setMnemonic(KeyEvent.VK_E);
			properties.setBorderPainted(false);
			properties.setRequestFocusEnabled(false);
		}
		return properties;
	}

	JButton getNewLoader(){
		if ( newLoader == null ){
			// No tooltip is set here, so the button has none until showButtonText runs. In
			// captioned mode that call also replaces this caption with the text of a different
			// key.
			newLoader = UIFactory.createToolbarButton(I18n.get("ComponentLoader.Button.NewLoader") );
			newLoader.setMnemonic(KeyEvent.VK_L);
			newLoader.setBorderPainted(false);
			newLoader.setRequestFocusEnabled(false);
		}
		return newLoader;
	}

	JButton getContent(){
		if ( content == null ){
			content = UIFactory.createToolbarButton(I18n.get("Label.Content"));
			content.setMnemonic(KeyEvent.VK_N);
			content.setBorderPainted(false);
			content.setRequestFocusEnabled(false);
		}
		return content;
	}

	JButton getInventory(){
		if ( inventory == null ){
			inventory = UIFactory.createToolbarButton( I18n.get("ComponentLoader.Button.ArchiveAdjustment") );
			inventory.setMnemonic(KeyEvent.VK_I);
			inventory.setBorderPainted(false);
			inventory.setRequestFocusEnabled(false);
		}
		return inventory;
	}

	JButton getStartActionLoader(){
		if ( startActionLoader == null ){
			startActionLoader = UIFactory.createToolbarButton( I18n.get("ComponentLoader.Button.LoaderAction") );
			startActionLoader.setMnemonic(KeyEvent.VK_A);
			startActionLoader.setBorderPainted(false);
			startActionLoader.setRequestFocusEnabled(false);
		}
		return startActionLoader;
	}

	JButton getStartActionDrive(){
		if ( startActionDrive == null ){
			// showButtonText never touches this button, so the caption set here stays visible in
			// both modes and it never gets a tooltip.
			startActionDrive = UIFactory.createToolbarButton( I18n.get("Button.DriveAction") );
			startActionDrive.setMnemonic(KeyEvent.VK_A);
			startActionDrive.setBorderPainted(false);
			startActionDrive.setRequestFocusEnabled(false);
		}
		return startActionDrive;
	}

	JButton getPrint(){
		if ( print == null ){
			print =UIFactory.createToolbarButton( I18n.get("Label.Print") );
			print.setMnemonic(KeyEvent.VK_D);
			print.setBorderPainted(false);
			print.setRequestFocusEnabled(false);
		}
		return print;
	}

	JButton getHelp(){
		if ( help == null ){
			help =UIFactory.createToolbarButton( I18n.get("Button.Help") );
			help.setMnemonic(KeyEvent.VK_H);
			help.setBorderPainted(false);
			help.setRequestFocusEnabled(false);
		}
		return help;
	}

	// ------------------------------------------------------------------------
	// public methods
	// ------------------------------------------------------------------------

	@Override
	public void showButtonText(boolean show) {
		// In captioned mode each string becomes the button text and the tooltip is set to null,
		// which removes it. Help is the exception: its tooltip becomes the help tag URL for the
		// dockable center class this toolbar belongs to.
		if (show) {
			getProperties().setText(I18n.get("Label.Properties"));
			getNewLoader().setText(I18n.get("ComponentLoader.Tooltip.NewLoader"));
			getContent().setText(I18n.get("Label.Content"));
			getInventory().setText(I18n.get("ComponentLoader.Tooltip.ArchiveAdjustment"));
			getStartActionLoader().setText(I18n.get("ComponentLoader.Tooltip.LoaderAction"));
			getPrint().setText(I18n.get("Label.Print"));
			getHelp().setText(I18n.get("Button.Help"));
			getRefresh().setText(I18n.get("Button.Refresh"));
			getRefresh().setToolTipText(null);
			getProperties().setToolTipText(null);
			getNewLoader().setToolTipText(null);
			getContent().setToolTipText(null);
			getInventory().setToolTipText(null);
			getStartActionLoader().setToolTipText(null);
			getPrint().setToolTipText(null);
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(DockingController.getDockableCenterClass(this)));
		} else {
			// In icon-only mode the same strings move into the tooltips, and the texts are set to
			// null so only the icons show.
			getProperties().setToolTipText(I18n.get("Label.Properties"));
			getNewLoader().setToolTipText(I18n.get("ComponentLoader.Tooltip.NewLoader"));
			getContent().setToolTipText(I18n.get("Label.Content"));
			getInventory().setToolTipText(I18n.get("ComponentLoader.Tooltip.ArchiveAdjustment"));
			getStartActionLoader().setToolTipText(I18n.get("ComponentLoader.Tooltip.LoaderAction"));
			getPrint().setToolTipText(I18n.get("Label.Print"));
			getHelp().setToolTipText(I18n.get("Button.Help"));
			getRefresh().setToolTipText(I18n.get("Button.Refresh"));
			getRefresh().setText(null);
			getProperties().setText(null);
			getNewLoader().setText(null);
			getContent().setText(null);
			getInventory().setText(null);
			getStartActionLoader().setText(null);
			getPrint().setText(null);
			getHelp().setText(null);
		}
	}

	@Override
	public void updateButtonsEnablement(boolean enabled){
		// All nine buttons, including the drive start button, are enabled or disabled together,
		// whatever their current visibility.
		getRefresh().setEnabled(enabled);
		getProperties().setEnabled(enabled);
		getNewLoader().setEnabled(enabled);
		getContent().setEnabled(enabled);
		getInventory().setEnabled(enabled);
		getStartActionLoader().setEnabled(enabled);
		getStartActionDrive().setEnabled(enabled);
		getHelp().setEnabled(enabled);
		getPrint().setEnabled(enabled);
	}

	public void showRootButtons() {
		// In no-master mode the root level offers new loader and refresh. Otherwise new loader is
		// hidden and refresh keeps whatever visibility an earlier call gave it.
		if( ServerConnectionManager.isNoMasterMode() ) {
			getNewLoader().setVisible(true);
			getRefresh().setVisible(true);
		} else {
			getNewLoader().setVisible(false);
		}
		// The component-specific buttons are hidden at root level in both branches.
		getProperties().setVisible(false);
		getInventory().setVisible(false);
		getStartActionLoader().setVisible(false);
		getStartActionDrive().setVisible(false);
		getContent().setVisible(false);
	}

	public void showServerButtons() {
		// At server level refresh, new loader and properties are shown and the component-specific
		// buttons stay hidden.
		getRefresh().setVisible(true);
		getNewLoader().setVisible(true);
		getProperties().setVisible(true);
		getInventory().setVisible(false);
		getStartActionLoader().setVisible(false);
		getStartActionDrive().setVisible(false);
		getContent().setVisible(false);
	}

	public void showLoaderButtons() {
		// At loader level inventory, loader start and content are added to the server set, while
		// the drive start button stays hidden.
		getRefresh().setVisible(true);
		getNewLoader().setVisible(true);
		getProperties().setVisible(true);
		getInventory().setVisible(true);
		getStartActionLoader().setVisible(true);
		getStartActionDrive().setVisible(false);
		getContent().setVisible(true);
	}

	public void showDriveButtons() {
		// At drive level all seven buttons these methods handle are shown, including the drive
		// start button.
		getRefresh().setVisible(true);
		getNewLoader().setVisible(true);
		getProperties().setVisible(true);
		getInventory().setVisible(true);
		getStartActionLoader().setVisible(true);
		getStartActionDrive().setVisible(true);
		getContent().setVisible(true);

	}

}
