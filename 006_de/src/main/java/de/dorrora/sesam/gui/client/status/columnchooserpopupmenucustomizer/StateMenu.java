/*
 * Builds a "State" submenu of three check-box items for one column of a table model and turns the
 * user's choice into an integer render mode on that model. The menu and each item are created
 * lazily on first getter call, all items share one ButtonGroup and one item listener, and adding
 * an item to the menu goes through its getter. When an item becomes selected, the listener pushes
 * the mode into the model, stores it as a custom property where possible, and fires a full
 * data-changed event. selectStateMenuItem and getSelectedState translate between the strings ALL,
 * ICON and TEXT and the current selection.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.ByStatusTreeTableModel;
import de.dorrora.sesam.gui.client.status.migration.MigrationTreeTableModel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.AbstractTreeTableModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * State menu
 */
public class StateMenu {
	/**
	 * Created only by getMenu; the three item fields below are likewise null until their getters
	 * first run, so all access goes through the getters.
	 */
	private JMenu stateMenu;
	private JCheckBoxMenuItem cbmiStateWithIconAndText;
	private JCheckBoxMenuItem cbmiStateWithIcon;
	private JCheckBoxMenuItem cbmiStateWithText;

	private final String name;
	private final int column;
	/**
	 * Makes the three items mutually exclusive; switching also raises a DESELECTED event on the
	 * old item, which the listener ignores.
	 */
	private final ButtonGroup blockGroup = new ButtonGroup();
	/**
	 * One listener instance serves all three items and tells them apart by event source.
	 */
	private final SymItemState lSymItemState = new SymItemState();
	private final AbstractTableModel tableModel;

	/**
	 * A null or blank name falls back to the model's header for this column, so with column 2 the
	 * name becomes getColumnName(2); the name is used only by toString.
	 */
	public StateMenu(String name, final int column, final AbstractTableModel tableModel) {
		assert tableModel != null;
		if (StringUtils.isBlank(name)) {
			name = tableModel.getColumnName(column);
		}
		this.name = name;
		this.column = column;
		this.tableModel = tableModel;
	}

	/** The older form (001 StateMenu): model and column; the name is the column's. */
	public StateMenu(final AbstractTableModel tableModel, final int column) {
		this(null, column, tableModel);
	}

	/**
	 * Returns this menu
	 *
	 * @return JMenuItem
	 */
	public JMenuItem getMenu() {
		// Built once; later calls return the same menu with the same items and selection.
		if (stateMenu == null) {
			stateMenu = UIFactory.createJMenu();
			stateMenu.setText(I18n.get("StateMenu.Menu.State")); //$NON-NLS-1$
			stateMenu.add(getCbmiStateWithIconAndText());
			stateMenu.add(UIFactory.createJSeparatorEx());
			stateMenu.add(getCbmiStateWithIcon());
			stateMenu.add(getCbmiStateWithText());
		}
		return stateMenu;
	}

	/**
	 * Status: icon & text
	 *
	 * @return JCheckBoxMenuItem
	 */
	public JCheckBoxMenuItem getCbmiStateWithIconAndText() {
		if (cbmiStateWithIconAndText == null) {
			cbmiStateWithIconAndText = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(cbmiStateWithIconAndText);
			cbmiStateWithIconAndText.setText(I18n.get("StateMenu.Menuitem.StateWithAll")); //$NON-NLS-1$
			cbmiStateWithIconAndText.addItemListener(lSymItemState);
		}
		return cbmiStateWithIconAndText;
	}

	/**
	 * Status: icon
	 *
	 * @return JCheckBoxMenuItem
	 */
	public JCheckBoxMenuItem getCbmiStateWithIcon() {
		if (cbmiStateWithIcon == null) {
			cbmiStateWithIcon = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(cbmiStateWithIcon);
			cbmiStateWithIcon.setText(I18n.get("StateMenu.Menuitem.StateWithIcon")); //$NON-NLS-1$
			cbmiStateWithIcon.addItemListener(lSymItemState);
		}
		return cbmiStateWithIcon;
	}

	/**
	 * Status: text
	 *
	 * @return JCheckBoxMenuItem
	 */
	public JCheckBoxMenuItem getCbmiStateWithText() {
		if (cbmiStateWithText == null) {
			cbmiStateWithText = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(cbmiStateWithText);
			cbmiStateWithText.setText(I18n.get("StateMenu.Menuitem.StateWithText")); //$NON-NLS-1$
			cbmiStateWithText.addItemListener(lSymItemState);
		}
		return cbmiStateWithText;
	}

	/**
	 * Matches case-insensitively, and blank or null counts as ALL; any other string, such as
	 * "BOTH", leaves the selection untouched. Because setSelected fires the item listener when the
	 * selection actually changes, calling this also updates the table model.
	 */
	public void selectStateMenuItem(final String sizeTyp) {
		if (StringUtils.isBlank(sizeTyp) || Strings.CI.equals(sizeTyp, "ALL")) {
			getCbmiStateWithIconAndText().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "ICON")) {
			getCbmiStateWithIcon().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "TEXT")) {
			getCbmiStateWithText().setSelected(true);
		}
	}

	/**
	 * Checks icon first, then text, and returns ALL when neither is selected, including when no
	 * item has been selected yet.
	 */
	public String getSelectedState() {
		if (getCbmiStateWithIcon().isSelected()) {
			return "ICON";
		}
		if (getCbmiStateWithText().isSelected()) {
			return "TEXT";
		}
		return "ALL";
	}

	private class SymItemState implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent e) {
			// Stays -1 only if the event source matches none of the three items.
			int renderStateMode = -1;
			// Reacting only to SELECTED means one switch between items updates the model once, not
			// twice.
			if (e.getStateChange() != ItemEvent.SELECTED) {
				return;
			}
			final Object object = e.getSource();

			// 0 = icon&text
			// 1 = text
			// 2 = icon
			if (object == getCbmiStateWithIconAndText()) {
				renderStateMode = 0;
			} else if (object == getCbmiStateWithIcon()) {
				renderStateMode = 2;
			} else if(object == getCbmiStateWithText()) {
				renderStateMode = 1;
			}
			// Migration models route the mode by column: column 2 sets the state render mode,
			// column 13 the replication render mode, and any other column returns before the
			// custom property is stored or the table is refreshed. Other ByStatus models take the
			// mode directly.
			if (tableModel instanceof ByStatusTreeTableModel) {
				if (tableModel instanceof MigrationTreeTableModel) {
					if (2 == column) {
						((MigrationTreeTableModel) tableModel).setRenderStateMode(renderStateMode);
					} else if(13 == column) {
						((MigrationTreeTableModel) tableModel).setRenderReplicationMode(renderStateMode);
					} else {
						return;
					}
				} else {
					((ByStatusTreeTableModel<?>) tableModel).setRenderStateMode(renderStateMode);
				}
			}
			// Runs for any tree table model, including ones outside the ByStatus branch, so the
			// chosen mode is kept under stateRenderMode.
			if (tableModel instanceof AbstractTreeTableModel) {
				((AbstractTreeTableModel) tableModel).setCustomProperty("stateRenderMode", Integer.valueOf(renderStateMode));
			}
			// Reached on every path except the migration early return, so rows repaint with the
			// new mode.
			tableModel.fireTableDataChanged();
		}
	}

	@Override
	public String toString() {
		return "StateMenu [name=" + name + "]";
	}

}
