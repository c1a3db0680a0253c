/*
 * Adds two toolbar buttons, new media and readability report, to the tree table toolbar. Each
 * button is created lazily from the action controller's action for its key and then reused, so
 * setup, selection updates and the visibility and enablement checks all compare against the same
 * instances. onSelectionChanged re-evaluates both buttons after the base toolbar does. The tree
 * table view mode switch and the filter button are turned off.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.action.CommandBar;

import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JButton;

public abstract class AbstractMediaComponentToolBar extends AbstractTreeTableComponentToolbar {
	private static final long serialVersionUID = 1659139338769887776L;
	private JButton btnNewMedia;
	private JButton btnMediaReadabilityReport;

	public AbstractMediaComponentToolBar(final Component owner, final IComponentActionController controller) {
		super(owner, controller);
	}

	@Override
	protected boolean isAddTreeTableViewModes() {
		return false;
	}

	@Override
	public void onSelectionChanged(Object[] selected) {
		super.onSelectionChanged(selected);
		evaluateButtonState(getBtnNewMedia(), selected);
		evaluateButtonState(getBtnMediaReadabilityReport(), selected);
	}

	@Override
	protected void doAddCustomComponents(CommandBar toolBar) {
		super.doAddCustomComponents(toolBar);
		doAddComponent(toolBar, getBtnNewMedia());
		doAddComponent(toolBar, getBtnMediaReadabilityReport());
	}

	@Override
	protected boolean hasBtnFilter() {
		return false;
	}

	@Override
	protected boolean isAlwaysVisible(AbstractButton button) {
		return super.isAlwaysVisible(button) || getBtnNewMedia().equals(button)
				|| getBtnMediaReadabilityReport().equals(button);
	}

	@Override
	protected boolean isAlwaysEnabled(AbstractButton button) {
		return super.isAlwaysEnabled(button)
				|| getBtnNewMedia().equals(button) && isAdminUser()
				|| getBtnMediaReadabilityReport().equals(button);
	}

	/**
	 * Requires the action controller to already hold the action for this key; the button is drawn
	 * without a painted border and does not request focus when clicked.
	 */
	protected JButton getBtnNewMedia() {
		if (btnNewMedia == null) {
			AbstractComponentAction action = getActionController().getAction("action.mediapools.new.media");
			assert action != null;
			btnNewMedia = UIFactory.createToolbarButton(action);
			btnNewMedia.setBorderPainted(false);
			btnNewMedia.setRequestFocusEnabled(false);
		}
		return btnNewMedia;
	}

	protected JButton getBtnMediaReadabilityReport() {
		if (btnMediaReadabilityReport == null) {
			AbstractComponentAction action = getActionController().getAction("action.media.media.readability.report");
			assert action != null;
			btnMediaReadabilityReport = UIFactory.createToolbarButton(action);
			btnMediaReadabilityReport.setBorderPainted(false);
			btnMediaReadabilityReport.setRequestFocusEnabled(false);
		}
		return btnMediaReadabilityReport;
	}

}
