/*
 * Collapses the selected tree node or tree-table row and reuses the actionPerformed of
 * CollapseAllAction, which passes false as the second argument of expandTreePath when called on
 * this subclass. It overrides only the identifier, the label and icon, and the selection rule.
 * That rule looks at the raw selected objects instead of their entities.
 */
package de.dorrora.sesam.gui.client.actions.common;

import com.jidesoft.grid.DefaultExpandableRow;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import javax.swing.tree.DefaultMutableTreeNode;

public class CollapseAction extends CollapseAllAction {

	private static final long serialVersionUID = -5076547010397692128L;

	/**
	 * Konstruktor von {@link CollapseAction}
	 *
	 * @param owner
	 */
	public CollapseAction(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.common.collapse";
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.gui.client.actions.common.CollapseAllAction#initialize()
	 */
	@Override
	protected void initialize() {
		// Calling the parent first keeps its mnemonic; the label and icon it set are then
		// replaced.
		super.initialize();
		this.setLabel(I18n.get("Label.Collapse"));
		this.setIcon(ImageRegistry.getInstance().getImageIcon("collapse"));
	}

	@Override
	protected void onSelectionChanged(final IEntity<?>[] entities, final Object[] selected) {
		boolean visible = true;
		boolean enabled = true;

		// Only plain tree nodes and expandable rows are checked; other object types pass, and an
		// empty selection leaves the action shown. Any selected node or row without children hides
		// it, since there is nothing to collapse.
		for (int i = 0; i < selected.length; i++) {
			Object o = selected[i];
			if (o instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) o;
				if (node.getChildCount() == 0) {
					visible = false;
					enabled = false;
					break;
				}
			} else if (o instanceof DefaultExpandableRow && !((DefaultExpandableRow) o).hasChildren()) {
				visible = false;
				enabled = false;
				break;
			}
		}

		this.setVisible(visible);
		this.setEnabled(enabled);
	}

}
