/*
 * Static helpers that walk the browser's row tree to keep selection, sub-selection, exclude and
 * enabled flags consistent. Downward walks go depth-first through the child lists and stop at
 * files or rows without a child list. Upward walks follow getParent and stop at the first parent
 * that is not an AbstractRow. Some steps also refill the PanelBrowser's path text field for a
 * changed row.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.browsernew.PanelBrowser;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.Strings;

public class BrowserTableRowUtils {
	
	/**
	 * Setzt die auf den Eigenschafften vorhandenen Eigenschaften zurueck (excl, pSel und cOfE).<br>
	 * Diese Reset muss auf den Kindern rekursiv erfolgen
	 * 
	 */
	public static void disablePropertyOfChildrenRows(AbstractRow parentRowP, boolean excludeP, boolean pSelP,
			boolean cOfEP, boolean resetEnable) {
		// Only descendants change, never parentRowP itself; each true flag clears its property on
		// every row below, and the same flags are passed down the recursion.
		final List<?> l = parentRowP.getChildrenWithoutLogic();
		if (l != null) {
			Iterator<?> it = l.iterator();
			while (it.hasNext()) {
				final AbstractRow row = (AbstractRow) it.next();
				if (excludeP) {
					row.setExcludeWithoutLogic(false);
				}
				if (pSelP) {
					row.setParentSelected(false);
					row.setSelectedWithoutLogic(false);
					// A deselected row also has the browser's path field refilled with
					// selected=false; this is skipped when no BrowserMethods or PanelBrowser is
					// attached.
					PanelBrowser browser = row.getBrowserMethods() != null ? row.getBrowserMethods().getPanelBrowser() : null;
					if (browser != null)
						browser.refillPathTextFieldNew(row, row.getModPath(), row.getBackupType(), false, false, row.isSingleSelection());
				}
				if (cOfEP) {
					row.setChildOfExclude(false);
				}
				if (resetEnable) {
					row.setRowEnabled(false); // Nicht enableChildren() !
					row.setSelectedWithoutLogic(false);
				}
				if (row.getChildrenWithoutLogic() != null)
					BrowserTableRowUtils.disablePropertyOfChildrenRows(row, excludeP, pSelP, cOfEP, resetEnable);
			}
		}
	}
	
	/**
	 * 
	 * Alle Kind-Elemente dieses Folders und deren Kinder bekommen Eigenschaffen zugewiesen
	 * 
	 */
	public static void enablePropertyOfChildrenRows(AbstractRow parentRowP, boolean excludeP, boolean pSelP, boolean cOfEP, boolean setEnable) {
		// Mirror of disablePropertyOfChildrenRows that sets the flags to true instead; pSelP only
		// marks parentSelected and does not select any row.
		final List<?> l = parentRowP.getChildrenWithoutLogic();
		if (l != null) {
			Iterator<?> it = l.iterator();
			while (it.hasNext()) {
				final AbstractRow row = (AbstractRow) it.next();
				if (excludeP) {
					row.setExcludeWithoutLogic(true);
				}
				if (pSelP) {
					row.setParentSelected(true);
				}
				if (cOfEP) {
					row.setChildOfExclude(true);
				}
				if (setEnable) {
					row.setRowEnabled(true); // Nicht enableChildren() !
				}
				if (row.getChildrenWithoutLogic() != null)
					BrowserTableRowUtils.enablePropertyOfChildrenRows(row, excludeP, pSelP, cOfEP, setEnable);
			}
			// This runs at every recursion level, so each row with a child list is itself marked
			// excluded whenever one of its ancestors is selected.
			if (isParentSelected(parentRowP)) {
				parentRowP.setExcludeWithoutLogic(true);
			}
		}
	}
	
	/**
	 * Climbs the ancestors recursively and returns true at the first selected one; the row's own
	 * selection is not looked at.
	 */
	private static boolean isParentSelected(AbstractRow row) {
		boolean ret = false;
		ret = false;
		if (row.getParent() instanceof AbstractRow) {
			final AbstractRow parentRow = (AbstractRow) row.getParent();
			if (parentRow.isSelected()) {
				ret = true;
				return ret;
			} else {
				// weiter hoch pruefen
				ret = isParentSelected(parentRow);
			}
		}
		return ret;
	}
	
	/**
	 * Climbs to the ancestor at level rootPathCount - 1, taking the row passed at level
	 * rootPathCount as the reference and deselecting that row's parent. With rootPathCount 2 and a
	 * start row at level 4, levels 4, 3 and 2 are passed, the level-2 row is the reference, and
	 * the walk stops at level 1.
	 */
	protected static void setEnableOfCompatibleTaskTypeRows(AbstractRow row, boolean syncRows, int rootPathCount) {
		AbstractRow parent = row;
		while (row.getParent() instanceof AbstractRow) {
			if (row.getLevel() == rootPathCount) {
				parent = row;
				((AbstractRow) row.getParent()).setSelectedWithoutLogic(false);
			}
			row = (AbstractRow) row.getParent();
			if (row.getLevel() == rootPathCount - 1) {
				break;
			}
		}
		// If no row at level rootPathCount was passed, the start row is the reference; if the top
		// is reached first, the top row's children are used.
		List<?> list = row.getChildren();
		if (list == null)
			return;
		Iterator<?> it = list.iterator();
		while (it.hasNext()) {
			final AbstractRow childRow = (AbstractRow) it.next();
			// A child is incompatible only when both its class and its backup type (or a null
			// type) differ from the reference. With syncRows, incompatible subtrees are disabled
			// and cleared and compatible ones are re-enabled; without it, incompatible ones are
			// enabled again.
			if (!(childRow.getClass().equals(parent.getClass()))
					&& (childRow.getBackupType() == null || !childRow.getBackupType().equals(parent.getBackupType()))) {
				childRow.setRowEnabled(!syncRows);
				childRow.setSelectedWithoutLogic(false);
				childRow.setSubSelected(false);
				childRow.setExclude(false);
				if (syncRows) {
					BrowserTableRowUtils.disablePropertyOfChildrenRows(childRow, true, true, true, true);
				} else {
					BrowserTableRowUtils.enablePropertyOfChildrenRows(childRow, false, false, false, true);
				}
			} else {
				if (syncRows) {
					childRow.setRowEnabled(true);
					BrowserTableRowUtils.enableChildren(childRow, true, true, false, true);
				}
			}
		}
	}
	
	public static void deselectParent(AbstractRow abstractRow) {
		if (abstractRow.getParent() instanceof AbstractRow) {
			final AbstractRow parentRow = (AbstractRow) abstractRow.getParent();
			parentRow.setSelectedWithoutLogic(false);
			deselectParent(parentRow);
		}
	}
	
	/**
	 * Setzt Selectiert bzw. Deselectiert alle Kinder eines Elements
	 * 
	 */
	public static void setChildsOfRowSelected(PanelBrowser browserMethodsP, AbstractRow row, boolean selected) {
		assert row != null;
		// Deselecting part of a subtree first clears every ancestor's selection, so no ancestor
		// stays selected above it.
		if (selected == false) {
			deselectParent(row);
		}
		if (row.isChildrenBufferSet()) {
			setChildsOfRowSelectedRec(browserMethodsP, row, selected);
		}
	}

	// Anhaekeln der Kinder
	private static void setChildsOfRowSelectedRec(PanelBrowser browser, AbstractRow row, boolean selected) {
		assert row != null;
		// In BSR mode, selecting a BareSystemRecoveryRow child works only when its raw data
		// contains ", active,"; the root is then deselected and sub-selected, and the child goes
		// through setSelected. Inactive children keep their selection.
		boolean isBsrMode = row instanceof BareSystemRecoveryRootRow;
		final List<?> l = row.getChildren();
		Iterator<?> it = l.iterator();
		while (it.hasNext()) {
			final AbstractRow rowTemp = (AbstractRow) it.next();
			if (!selected || !isBsrMode || !(rowTemp instanceof BareSystemRecoveryRow)) {
				rowTemp.setSelectedWithoutLogic(selected);
			} else {
				// Anhaekeln im BSR-Mode nur von "aktiven" BSR-Installation moeglich
				if (Strings.CS.contains(rowTemp.getRawData(), ", active,")) {
					row.setSelected(false);
					row.setSubSelected(true);
					boolean subSelectedBefore = rowTemp.isSubSelected();
					rowTemp.setSelected(selected);
					if (browser != null)
						browser.refillPathTextFieldNew(rowTemp, rowTemp.getModPath(), rowTemp.getBackupType(), selected,
								subSelectedBefore, rowTemp.isSingleSelection());
				}
			}
			// Every visited child gets parentSelected equal to selected, even an inactive BSR
			// child that was not selected.
			if (!selected) {
				rowTemp.setSubSelected(false);
			}
			rowTemp.setParentSelected(selected);
			if (rowTemp.isChildrenBufferSet()) {
				setChildsOfRowSelectedRec(browser, rowTemp, selected);
			}
		}
	}
	
	/**
	 * Prueft, ob gleichgestellte Verzeichniseintraege selektiert bzw. subselektiert sind.
	 * 
	 * @return true, wenn ein Element auf gleicher Ebene markiert bzw. subselektiert ist
	 * 
	 */
	public static boolean elementOfSameLevelIsSelected(AbstractRow row) {
		if (row != null && row instanceof AbstractRow) {
			if (row.getParent() instanceof AbstractRow) {
				AbstractRow parent = (AbstractRow) row.getParent();
				final List<?> list = parent.getChildren();
				Iterator<?> it = list.iterator();
				while (it.hasNext()) {
					final AbstractRow rowTemp = (AbstractRow) it.next();
					// By precedence this reads (not VSSRow and selected) or subSelected, so a
					// sub-selected VSSRow still counts.
					if (!(rowTemp instanceof VSSRow) && rowTemp.isSelected() || rowTemp.isSubSelected()) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Enables the children of parentRow in the JTree.
	 *
	 * @param parentRow      the parentRow
	 * @param enableCheckBox if the children chould be disabled or not.
	 * @param isSelectable   true, if children can be selected
	 * @param resetSubSelected
	 * @param setExclude
	 */
	public static void enableChildren(AbstractRow parentRow, boolean enableCheckBox, boolean isSelectable, boolean resetSubSelected, boolean setExclude) {
		// The flags apply to every non-file descendant: enableCheckBox false also deselects,
		// isSelectable true leaves selectability as it is, and setExclude false clears exclude,
		// childOfExclude and parentSelected.
		if (parentRow.isFile())
			return;
		List<?> list = parentRow.getChildren();
		if (list == null)
			return;
		Iterator<?> it = list.iterator();
		while (it.hasNext()) {
			final AbstractRow childRow = (AbstractRow) it.next();
			childRow.setRowEnabled(enableCheckBox);
			if (resetSubSelected) {
				childRow.setSubSelected(false);
			}
			if (!enableCheckBox) {
				childRow.setSelectedWithoutLogic(false);
			}
			if (!isSelectable) {
				childRow.setSelectable(false);
			}
			if (!setExclude) {
				childRow.setExclude(false);
				childRow.setChildOfExclude(false);
				childRow.setParentSelected(false);
			}
			if (!childRow.isFile()) {
				enableChildren(childRow, enableCheckBox, isSelectable, resetSubSelected, setExclude);
			}
		}
	}
	
	/**
	 * Enables (visually) all children of a parent row
	 *
	 * @param parentRow
	 */
	public static void enableChildren(AbstractRow parentRow, boolean selChOfSelP) {
		if (parentRow.isFile()) {
			return;
		}
		List<?> list = parentRow.getChildren();
		if (list == null) {
			return;
		}
		Iterator<?> it = list.iterator();
		while (it.hasNext()) {
			final AbstractRow childRow = (AbstractRow) it.next();
			// Recursion goes only into directories not flagged as never part of an exclude; when
			// selChOfSelP is false, nothing is set.
			if (selChOfSelP) {
				childRow.setParentSelected(true);
			}
			if (childRow.isDirectory()) {
				if (!childRow.isRowNeverPartOfExclude()) {
					enableChildren(childRow, selChOfSelP);
				}
			}
		}
	}
	
	/**
	 * Setzt den subSelected Status bei Melhoden selected=false, nur wenn keine weitere Selektion auf dieser Ebene vorhanden.<br>
	 * Bei Methoden selected=true wird subSelect immer gesetzt.<br>
	 * Diese Methode setzt subSelected analog isSelected --- analog jTree
	 * 
	 */
	public static boolean subSelectOfParents(AbstractRow parent, boolean selected) {
		// On deselection the walk returns false as soon as a row on the current level is selected
		// or sub-selected, so ancestors above keep sub-selection. For example, deselecting C:/a/b
		// while C:/a/c is selected stops at once. Otherwise each ancestor gets subSelected.
		while (parent.getParent() instanceof AbstractRow) {
			if (!selected) {
				if (elementOfSameLevelIsSelected(parent)) {
					return false;
				}
			}
			parent = (AbstractRow) parent.getParent();
			if (parent instanceof AbstractRow) {
				parent.setSubSelected(selected);
				// On the ancestor named with the localized all-local-file-systems label, the VSS
				// row is enabled exactly while that ancestor is selected or sub-selected.
				if (Strings.CS.equals(parent.getName(), I18n.get("BrowserMethods.Label.AllLocalFileSystems"))
						&& parent.getBrowserMethods() != null)
					parent.getBrowserMethods().setVSSRowEnabled(parent.isSelected() || parent.isSubSelected());
			}
		}
		return true;
	}
	
	/**
	 * Besagt, ob ein "überliegendes" Dir von row als Exclude behandelt wird.
	 * 
	 * @return true, bei Exclude-Verzeichnis gefunden, sonst false
	 */
	public static boolean isParentRowUseExclude(AbstractRow row) {
		// Only ancestors are checked, not the row itself.
		if(!(row.getParent() instanceof AbstractRow)) {
			return false;
		}
		AbstractRow parent = (AbstractRow) row.getParent();
		while (!parent.isExclude()) {
			if(parent.getParent() instanceof AbstractRow) {
				parent = (AbstractRow) parent.getParent();
			} else {
				return false;
			}
		}
		return true;
	}
	
	public static AbstractRow checkIfParentRowUseExcludeMode(AbstractRow row) {
		// Returns the nearest row, starting with row itself, that has exclude mode for its child
		// rows, or null.
		if (row.isExcludeModeForChildRows()) {
			return row;
		}
		if (row.getParent() instanceof AbstractRow) {
			final AbstractRow parentRow = (AbstractRow) row.getParent();
			if (checkIfParentRowUseExcludeMode(parentRow) != null) {
				return checkIfParentRowUseExcludeMode(parentRow);
			}
		}
		return null;
	}
	
	public static boolean checkIfParentContainsExcludeChilds(AbstractRow row) {
		// Depth-first search for any excluded descendant; only directories with children are
		// descended into.
		List<?> children = row.getChildren();
		if (children == null || children.size() == 0) {
			return false;
		} else {
			Iterator<?> it = children.iterator();
			while (it.hasNext()) {
				final AbstractRow childRow = (AbstractRow) it.next();
				if (childRow.isExclude()) {
					return true;
				}
				if (childRow.isDirectory() && childRow.hasChildren()) {
					if (checkIfParentContainsExcludeChilds(childRow)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static boolean checkParentRowType(AbstractRow row, Class<?> classType, String path) {
		// Classes are compared exactly, so subclasses never match; the row itself counts only with
		// path "/", while an ancestor of that class counts with any path.
		if (row.getClass() == classType && row.getPath().equals("/")) {
			return true;
		}
		while (row.getParent() instanceof AbstractRow) {
			row = (AbstractRow) row.getParent();
			if (row.getClass() == classType) {
				if (path != null && path.equals(row.getPath())) {
					return true;
				} else {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 
	 * @return null wenn kein selektiertes Parent gefunden aurde
	 */
	public static AbstractRow getSelectedParentRow(AbstractRow row) {
		// Returns the nearest selected ancestor, never row itself, or null.
		AbstractRow rootRow = null;
		while (row.getParent() instanceof AbstractRow) {
			rootRow = (AbstractRow) row.getParent();
			if (rootRow.isSelected()) {
				return rootRow;
			} else {
				row = (AbstractRow) row.getParent();
			}
		}
		return null;
	}
	
	public static boolean isChildRowSelected(AbstractRow row) {
		List<?> list = row.getChildrenWithoutLogic();
		if (list == null || list.size() == 0) {
			return false;
		} else {
			Iterator<?> it = list.iterator();
			while (it.hasNext()) {
				final AbstractRow childRow = (AbstractRow) it.next();
				if (childRow.isSelected()) {
					return true;
				}
				if (childRow.isDirectory() && isChildRowSelected(childRow)) {
					return true;
				}
			}
		}
		return false;
	}
}
