/*
 * Represents one row of a tree-table file browser on a JIDE expandable row, holding file, path,
 * backup and VM metadata for that row. getValueAt, getCellClassAt, getEditorContextAt and
 * getConverterContextAt together map this state to the table's columns. Children are loaded only
 * when first requested while the row is expanded, through the shared BrowserMethods, either from
 * saveset data or over RMI. Selection and exclude flags are kept consistent across the tree by
 * walking parent links and by handing child updates to BrowserTableRowUtils. Selection state and
 * exclude state interact: excluding a row clears its selection, and selecting a row clears exclude
 * on its ancestors.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.DefaultExpandableRow;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.Row;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.renderers.FileRowCellRenderer;
import de.dorrora.swing.table.renderers.HyperLinkCellRenderer;

import java.util.Date;
import java.util.List;

import javax.swing.Icon;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractRow extends DefaultExpandableRow {

	/** Slash */
	protected static final String SLASH = "/";
	/** Colon */
	protected static final String COLON = ":";
	
	/**
	 * Matching modes for compare; each mode builds a different whole-string regex around the
	 * pattern.
	 */
	public static enum ICompareMode {
		STARTS_WITH, ENDS_WITH, EQUAL, CONTAINS
	}

	/**
	 * Buffer of loaded child rows. While it is null, getChildren treats the children as not yet
	 * loaded and fetches them once the row is expanded.
	 */
	private List<?> children;
	@Getter
	@Setter
	private boolean file;
	@Getter
	@Setter
	private Date creationDate;
	@Getter
	@Setter
	private Date modificationDate;
    @Getter
	private String name;

	@Getter
	@Setter
	private String label;

	@Getter
	@Setter
	private String description;
	@Getter
	@Setter
	private String vmHostName;
	@Getter
	@Setter
	private String vmIPAddress;
	@Getter
	@Setter
	private String vmDataCenter;
	@Getter
	@Setter
	private String vmPowerState;
	@Getter
	@Setter
	private String vmFolder;
	@Getter
	@Setter
	private String vmVApp;
	@Getter
	@Setter
	private String vmHost;
	@Getter
	@Setter
	private String vmGuestOS;
	@Getter
	@Setter
	private String vmCluster;
	@Getter
	@Setter
	private String client;
	@Getter
	@Setter
	private String os;
	@Getter
	@Setter
	private String sourcePattern;
	@Getter
	@Setter
	private String excludePattern;
	@Getter
	@Setter
	private String modPath;
	/**
	 * Written only through setRawData, which also rebuilds lisInfo from it.
	 */
	@Getter
	private String rawData;
	@Getter
	@Setter
	private LisInfo lisInfo;
	@Getter
	@Setter
	private String path;
	@Getter
	@Setter
	private String fullPath;
	@Getter
	@Setter
	private String type;
	@Getter
	@Setter
	private BackupType backupType;
	@Getter
	@Setter
	private Icon icon;
	/**
	 * Raw selection flag. isSelected also requires selectable, so a non-selectable row reads as
	 * unselected even when this flag is true.
	 */
	private boolean selected;
	@Getter
	@Setter
	private boolean subSelected;
	@Getter
	@Setter
	private boolean parentSelected;
	@Getter
	@Setter
	private boolean selectable = true;
	@Getter
	@Setter
	private boolean singleSelection;
	/**
	 * Allow only one selection of all childrows
	 */
    @Getter
    @Setter
    private boolean singleSelectionPerParent;
    @Getter
    @Setter
	private boolean showCheckBox = true;
    @Getter
    @Setter
    private boolean checkBoxEnabled = true;
    @Getter
    @Setter
    private boolean rowEnabled = true;
	/**
	 * Keeps the row disabled regardless of the rowEnabled value
	 */
    @Getter
    private boolean rowDisableAllTime;
    /**
     * Changed through setExclude or setExcludeWithoutLogic. Setting it to true also clears
     * selected and subSelected.
     */
    @Getter
	private boolean exclude;
    @Getter
    @Setter
    private boolean freezeExclude;
    @Getter
    @Setter
	private boolean childOfExclude;
    @Getter
    @Setter
    private boolean accessDenied;
    @Getter
    @Setter
	private boolean excludeMode = true;
    @Getter
    @Setter
	private boolean hidden;
    @Getter
    @Setter
	private boolean multiExcludeForSingleSelection;
    /**
     * Scratch result shared by the recursive calls of the private isParentSelected.
     */
    @Getter
    @Setter
	private boolean ret;
    @Getter
    @Setter
	private boolean excludeModeForChildRows;
    @Getter
    @Setter
	private boolean rowNeverPartOfExclude;
    @Getter
    @Setter
	private boolean parentNeverSelected;
    @Getter
    @Setter
	private boolean rowSubTypeOfPathRow;
    @Getter
    @Setter
	private boolean rowSubTypeOfAllRow;
    @Setter
    @Getter
	private boolean allowMultiSelectionForChildRows;
	@Getter
	@Setter
	private boolean childrenSelectable = true;
	@Getter
	@Setter
	private BrowserMethods browserMethods;
	@Getter
	@Setter
	private Long credentialsId;
	@Getter
	@Setter
	private boolean credentialsDialogVisible;
	@Getter
	@Setter
	private boolean credentialsDialogDoNotShowAgain;
	/**
	 * Returned by getConverterContextAt for the two date columns, 4 and 5.
	 */
	@Getter
	@Setter
    ConverterContext contextDate = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;

	/**
	 * The assert only runs with assertions enabled, and the other methods dereference
	 * browserMethods without checking it.
	 */
	public AbstractRow(BrowserMethods browserMethods) {
		super();
		assert (browserMethods != null);
		this.browserMethods = browserMethods;
	}

	public final BrowserMethods getBrowserMethods() {
		return browserMethods;
	}

	/**
	 * Also overwrites label, so a custom label must be set after the name.
	 */
	public final void setName(String name) {
		this.name = name;
		this.label = name;
	}

	/**
	 * Any row not flagged as a file counts as a directory, and hasChildren depends on this.
	 */
	public final boolean isDirectory() {
		return !file;
	}

	/**
	 * Column 0 returns the row itself for FileRowCellRenderer. Columns 7 to 15 turn null into an
	 * empty string so the cells show blank text.
	 */
	@Override
	public Object getValueAt(int columnIndex) {
		Object v = null;
		switch (columnIndex) {
		case 0:
			v = this;
			break;
		case 1:
			// A size of 0 or less yields null and an empty cell. A size of 1024 yields 1024.0,
			// which matches the Double class reported for this column.
			v = lisInfo != null && lisInfo.getSize() != null && lisInfo.getSize().longValue()>0 ? lisInfo.getSize().doubleValue(): null;
			break;
		case 2:
			v = lisInfo != null ? lisInfo.getFree() : null;
			break;
		case 3:
			if (type == null) {
				v = "";
			} else {
				v = type;
			}
			break;
		case 4:
			v = creationDate;
			break;
		case 5:
			v = modificationDate;
			break;
		case 6:
			if (backupType == null) {				
				v = "";
			} else {
				v = backupType;
			}
			break;
		case 7:
			v = vmHostName == null ? "" : vmHostName;
			break;
		case 8:
			v = vmIPAddress == null ? "" : vmIPAddress;
			break;
		case 9:
			v = vmGuestOS == null ? "" : vmGuestOS;
			break;
		case 10:
			v = vmPowerState == null ? "" : vmPowerState;
			break;
		case 11:
			v = vmHost == null ? "" : vmHost;
			break;
		case 12:
			v = vmDataCenter == null ? "" : vmDataCenter;
			break;
		case 13:
			// Also blanks the literal text "null", which a missing cluster can arrive as.
			v = vmCluster == null || vmCluster.equals("null") ? "" : vmCluster;
			break;
		case 14:
			v = vmVApp == null ? "" : vmVApp;
			break;
		case 15:
			v = vmFolder == null || vmFolder.equals("null") ? "" : vmFolder;
			break;
		case 16: {
			String d = description;
			// For virtual backup types, the description comes from the "description" key of
			// lisInfo instead of the field. With "vm1" and 3 tasks, the result is "vm1, " followed
			// by the localized task-count label for 3.
			if (backupType != null && backupType.isVirtual()) {
				d = lisInfo != null ? lisInfo.getKeyValuePair("description") : null;
				List<String> tasks = lisInfo != null ? lisInfo.getTasks() : null;
				if (CollectionUtils.isNotEmpty(tasks)) {
					d = (StringUtils.isNotBlank(d)?d + ", ": "") + I18n.get("Label.NumberOfTasks", tasks.size());
				}
			}
			v = StringUtils.isNotBlank(d) ? d : "";
			break;
		}
		case 17: {
			String d = null;
			// Shows the localized "Details" link only for virtual rows whose path is not just the
			// backup type name and whose lisInfo has key/value pairs. Column 17 gets the hyperlink
			// editor context.
			if (backupType != null && backupType.isVirtual()) {
				if (!AbstractRow.compare(path, AbstractRow.ICompareMode.EQUAL,
						backupType.getTypeName())) {
					if (lisInfo != null && CollectionUtils.isNotEmpty(lisInfo.getKeyValuePairs())) {
						d = I18n.get("Label.Details");
					}
				}
			}
			v = StringUtils.isNotBlank(d) ? d : "";
			break;			
		}
		default:
			break;
		}
		return v;
	}
	
    /**
     * Column 0 reports String even though getValueAt returns the row itself there. Any column not
     * listed also defaults to String.
     */
    @Override
    public Class<?> getCellClassAt(int columnIndex) {
        Class<?> c = String.class;
        switch (columnIndex) {
        case 1:
        case 2:
        	c = Double.class;
        	break;
        case 4:
        case 5:
        	c = Date.class;
        	break;
        }
        return c;
    }


	@Override
    public EditorContext getEditorContextAt(int columnIndex) {
        EditorContext context = null;
        switch (columnIndex) {
        case 0:
            context = FileRowCellRenderer.CONTEXT;        	
            break;
        case 17:
            context = HyperLinkCellRenderer.CONTEXT;        	
            break;
        }
        // Columns other than 0 and 17 keep the JIDE default context.
        return context != null ? context :  super.getEditorContextAt(columnIndex);
    }

	@Override
	public com.jidesoft.converter.ConverterContext getConverterContextAt(int column) {
		switch (column) {
		case 4:
		case 5:
			return contextDate;
		default:
			return super.getConverterContextAt(column);
		}
	}

	/**
	 * Returns false for blank text or a null mode. Each pattern has its slashes and colons
	 * stripped and is then inserted into a regex unescaped, so regex metacharacters in it still
	 * act as regex. The result is true if any pattern matches, and matches() requires the whole
	 * text to fit. Example with pattern "C:": EQUAL matches "/C:/" but not "C:/Windows", which
	 * only STARTS_WITH matches. ENDS_WITH matches "D:/data/C".
	 */
	public static boolean compare(String text, ICompareMode mode,
			String... patterns) {
		if (StringUtils.isBlank(text) || mode == null) {
			return false;
		}
		boolean retVal = false;
		if (patterns != null) {
			for (String pattern : patterns) {
				pattern = pattern.replaceAll("[" + SLASH + COLON + "]", "");
				switch (mode) {
				case EQUAL:
					if (text.matches("^\"?" + SLASH + "?" + pattern + COLON
							+ "?" + SLASH + "?")) {
						retVal = true;
					}
					break;
				case STARTS_WITH:
					if (text.matches("^\"?" + SLASH + "?" + pattern + COLON
							+ "?" + SLASH + "?.*")) {
						retVal = true;
					}
					break;
				case CONTAINS:
					if (text.matches(".*\"?" + SLASH + "?" + pattern + COLON
							+ "?" + SLASH + "?.*")) {
						retVal = true;
					}
					break;
				case ENDS_WITH:
					if (text.matches(".*" + pattern + COLON + "?" + SLASH
							+ "?")) {
						retVal = true;
					}
					break;
				default:
					break;
				}
			}
		}
		return retVal;
	}

	@Override
	public void setChildren(List<?> children) {
		this.children = children;
		if (CollectionUtils.isNotEmpty(children)) {
			for(Object row : children) {
				if (row instanceof Row) {
				    ((Row)row).setParent(this);
				}
			}
		}
	}

	@Override
	public boolean hasChildren() {
		// Files never report children. Directories report them only while they are expandable.
		return isDirectory() && isExpandable();
	}

	/**
	 * Looks only at the loaded buffer and never triggers a load.
	 */
	public boolean hasBufferedChildren() {
		return (children == null) ? false : children.size() > 0;
	}
	
	/**
	 * Read children buffer without performing any logic
	 */
	public List<?> getChildrenWithoutLogic() {
		return this.children;
	}

	@Override
	public List<?> getChildren() {
		// Loads only when the buffer is empty and the row is expanded, so a collapsed row that was
		// never loaded returns null. The waiting cursor is ended in finally, so it is cleared even
		// when retrieval throws. A null result leaves the buffer null, so the next call tries
		// again. An empty list is stored and not fetched again.
		if (this.children == null && isExpanded()) {
			if (browserMethods.getPanelBrowser() != null) {
				browserMethods.getPanelBrowser().beginWaitingCursor();
			}
			try {
				List<AbstractRow> children = null;
				if (browserMethods.isUseSavesetData()) {
					children = browserMethods.retrieveSavesetTree(this);
				} else {
					children = browserMethods.retrieveTreeViaRmi(this);
				}
				setChildren(children);
				if (children != null) {
					// Newly loaded children take over this row's selection before they are
					// registered with the browser as selected elements.
					BrowserTableRowUtils.setChildsOfRowSelected(browserMethods.getPanelBrowser(), this, isSelected());
					browserMethods.setSelectedElements(children.iterator());
				}
			} finally {
				if (browserMethods.getPanelBrowser() != null) {				
					browserMethods.getPanelBrowser().endWaitingCursor();
				}
			}
			return this.children;
		}return this.children;
	}

	boolean isChildrenBufferSet() {
		return children != null;
	}

	/**
	 * User changes selection value
	 */
	public boolean setSelected(boolean selected) {
		// The isParentSelected called here is the flag's getter, not the private recursive method.
		// The test groups as (not restore wizard and parent selected) or excluded or any ancestor
		// excluded, and in any of these cases the change is refused with false.
		if (!browserMethods.isCallerIsRestoreWizard() && isParentSelected()
				|| isExclude() || isParentExclude(this)) {
			/**
			 * If currently no selection is allowed
			 */			
			return false;
		}
		boolean retVal = setSelectionLogic(selected);
		return retVal;
	}

	/**
	 * Read current selection value
	 */
	public final boolean isSelected() {
		return isSelectable() && selected;
	}

	/**
	 * The flag is stored and subSelected cleared before the selectable check, so even a
	 * non-selectable row changes its raw flag before this returns false. A true return means the
	 * change was propagated.
	 */
	protected boolean setSelectionLogic(boolean selected) {
		this.selected = selected;
		setSubSelected(false);
		if (!isSelectable()) {
			return false;
		}
		if (selected) {
			// If we click on some parent checkbox, all child checkboxes will
			// toggle as well
			if (isParentExclude(this)) {
				// Selecting a row inside an excluded ancestor removes that ancestor's exclude
				// first.
				disableParentExclude(this);
			}
			BrowserTableRowUtils.enableChildren(this, false, true, false,
					true);
			BrowserTableRowUtils.deselectParent(this);
			if (browserMethods.isExcludeRowsEnabled()) {
				BrowserTableRowUtils.enableChildren(this, true);
			}
		} else {
			// reset the properties of all children and mark the parents as
			// only partly (sub-)selected
			BrowserTableRowUtils.disablePropertyOfChildrenRows(this, true, true, true,
					false);
			AbstractRow parentRow;
			// Walks upward, marking each ancestor unselected but sub-selected. It stops at the
			// first ancestor that is already sub-selected or is not an AbstractRow. Example: for G
			// above P above R, deselecting R updates P and G, but if P is already sub-selected
			// nothing changes.
			for (Expandable parent = getParent(); (parent instanceof AbstractRow)
					&& !((AbstractRow) parent).isSubSelected(); parent = parentRow
					.getParent()) {
				parentRow = (AbstractRow) parent;
				parentRow.setSelectedWithoutLogic(false);
				parentRow.setSubSelected(true);
			}
		}
		if (BrowserTableRowUtils.subSelectOfParents(this, selected)) {
			BrowserTableRowUtils.setEnableOfCompatibleTaskTypeRows(
					this, selected, 1);
		}
		return true;
	}

	/**
	 * This method also takes into account the state of the parent, i.e. whether
	 * for the parent only the checkbox of this child can be selected, or others
	 * too. However, the checkbox of the current element is active, although
	 * others are disabled because of the parent. So the singleSelection
	 * property is not affected, but only a part of the calculated return value
	 */
	public boolean isSingleSelection() {
		// Returns false when the parent allows multi-selection of its children and is already
		// sub-selected. Otherwise it returns the stored singleSelection value.
		AbstractRow parentRow = (getParent() != null && getParent() instanceof AbstractRow) ? (AbstractRow) getParent()
				: null;
		if (parentRow != null && parentRow.isAllowMultiSelectionForChildRows()
				&& parentRow.isSubSelected()) {
			// the parent allows multiselection of its children and is already
			// sub-selected, so multiselection is allowed now
			return false;
		}
		return singleSelection;
	}

	/**
	 * For example if an exclude rule is selected for a child row but not for
	 * the parent row, a parent-child-relationship no longer exists for the
	 * relevant exclude rule, the relationship between the checkbox parent and
	 * child must also therefore be released
	 */
	public void setSelectedWithoutLogic(boolean selected) {
		// Sets the flag without touching children, parents or exclude state.
		this.selected = selected;
	}

	/**
	 * User changes selection value
	 */
	public boolean setSelectedWithExcludeRowCheck(boolean selected) {
		// Children are updated before the exclude-parent check, so they keep these changes even
		// when this method later returns false without storing the flag.
		if (isSelectable()) {
			if (selected) {
				BrowserTableRowUtils
						.enableChildren(this, true);
			} else {
				BrowserTableRowUtils.disablePropertyOfChildrenRows(this, true, true,
						true, false);
			}
		}

		// Is this row selected due to a parent in exclude mode?
		if (BrowserTableRowUtils
				.checkIfParentContainsExcludeChilds(this)) {
			return false;
		}
		this.selected = selected;
		if (isSelectable()) {
			if (BrowserTableRowUtils
					.subSelectOfParents(this, selected)) {
				BrowserTableRowUtils.setEnableOfCompatibleTaskTypeRows(
						this, selected, 1);
			}
		}
		return true;
	}

	/**
	 * Climbs from this row toward the root. It ends on the parent of the first level-0 row reached
	 * if that parent is an AbstractRow, and otherwise on the topmost AbstractRow found. It then
	 * applies the children update to that row.
	 */
	protected void deselectAllRows() {
		AbstractRow row = this;
		AbstractRow parentRow = row;
		while (row != null) {
			if (row.getParent() instanceof AbstractRow) {
				parentRow = (AbstractRow) row.getParent();
				if (row.getLevel() != 0) {
					row = parentRow;
				} else {
					break;
				}
			} else {
				break;
			}
		}
		BrowserTableRowUtils.enableChildren(parentRow, false, true,
				false, true);
	}

	@Override
    public String toString() {
        // Returns the raw path field, which may be null and lacks the leading slash getPath adds.
        return path;
    }

	/**
	 * rowDisableAllTime overrides rowEnabled.
	 */
	public boolean isRowEnabled() {
        if (rowDisableAllTime) {
            return false;
        }

        return rowEnabled;
    }

    /**
     * Falls back to the normalized getPath when no modified path was set.
     */
    public String getModPath() {
        if (modPath == null) {
            return getPath();
        } else {
            return modPath;
        }
    }

    /**
     * This is the path passed to the exclude text field when an exclude is cleared.
     */
    public String getExcludeModPath() {
        return getModPath();
    }

    /**
     * Adds a leading slash only to a non-empty path that has no leading slash and no colon. For
     * example, "home/user" becomes "/home/user", while "C:/data" and "" are returned unchanged.
     */
    public String getPath() {
        if ((path != null) && (path.length() > 0) && path.charAt(0) != '/' && !path.contains(":")) {
            return "/" + path;
        } else {
            return path;
        }
    }

    /**
     * At level 0 this returns the raw path. Otherwise it joins the names of this row and its
     * ancestors with "/", stopping below the given level and skipping ancestors without a name.
     * Example: file.txt (level 2) under docs (level 1) under home (level 0) gives "docs/file.txt"
     * for level 1 and "home/docs/file.txt" for level 0, with no leading slash.
     */
    protected String getPathForCurrentNode(int level) {
        StringBuilder sb = new StringBuilder();

        AbstractRow row = this;

        if (row.getLevel() == 0) {
            return path;
        }

        sb.append(row.getName());
        while ((row != null) && (row.getParent() instanceof AbstractRow)) {
            row = (AbstractRow) row.getParent();

            if (row.getLevel() < level) {
                break;
            }

            if ( row.getName()==null) {
            	continue;
            }
            
            String s = row.getName();
            sb.insert(0, s + "/");
        }
        return sb.toString();
    }

    public void setExclude(boolean exclude) {
        // Requires exclude mode, no ancestor using exclude, and an unfrozen row. Otherwise the
        // call is silently ignored.
        if (isExcludeMode() && !BrowserTableRowUtils.isParentRowUseExclude(this) && !freezeExclude) {
            if (exclude) {
                setExcludeWithoutLogic(true);
                BrowserTableRowUtils.disablePropertyOfChildrenRows(this, true, false, false, false);
            } else {
                setExcludeWithoutLogic(false);
                BrowserTableRowUtils.disablePropertyOfChildrenRows(this, false, false, true, false);
            }
        } else {
            return;
        }
    }

    public void setExcludeWithoutLogic(boolean exclude) {
        // if reset exclude with button (not by user) then needed to delete
        // exclude rule
        if (this.exclude && !exclude) {
            // Runs only on a true-to-false change and dereferences the panel browser without a
            // null check.
            getBrowserMethods().getPanelBrowser().refillExcludeTextFieldNew(this, getExcludeModPath(), getBackupType(),
                    false, false);
        }
        this.exclude = exclude;

        // If row is set as excluded, it can not be marked as selected...
        if (exclude) {
            selected = false;
            subSelected = false;
        }
    }

    /**
     * The deeper call's result travels back through the field ret, not through its return value.
     * Resetting ret at each level is harmless because it happens before the next ancestor is
     * examined. Example: R under unselected P under selected G sets ret to true at G, and that
     * value is what the outer call returns.
     */
    private boolean isParentSelected(AbstractRow row) {
        ret = false;
        if (row.getParent() instanceof AbstractRow) {
            AbstractRow parentRow =  (AbstractRow)row.getParent();
            if (parentRow.isSelected()) {
                ret = true;
                return ret;
            }
            isParentSelected(parentRow);
        }
        return ret;
    }

    /**
     * True when any ancestor is excluded.
     */
    private boolean isParentExclude(AbstractRow row) {
        // Stops at the first parent that is not an AbstractRow.
        if (row.getParent() instanceof AbstractRow) {
            AbstractRow parentRow =  (AbstractRow)row.getParent();
            if (parentRow.isExclude()) {
                return true;
            }
            return isParentExclude(parentRow);
        }
        return false;
    }

    /**
     * Clears exclude on every excluded ancestor up to the top, and each clear refills the exclude
     * text field through setExcludeWithoutLogic.
     */
    private void disableParentExclude(AbstractRow row) {
        if (row.getParent() instanceof AbstractRow) {
            AbstractRow parentRow =  (AbstractRow)row.getParent();
            if (parentRow.isExclude()) {
                parentRow.setExcludeWithoutLogic(false);
            }
            disableParentExclude(parentRow);
        }
    }

    /**
     * Passing false does not restore rowEnabled, so the row stays disabled until
     * setRowEnabled(true) is called.
     */
    public void setRowDisableAllTime(boolean b) {
        rowDisableAllTime = b;
        if (b) {
            setRowEnabled(false);
        }
    }

    /**
     * Backup/query string of the row which was returned as additional data
     * when the tree is created. It is parsed into the LisInfo of the row.
     */
    public void setRawData(String rawData) {
        this.rawData = rawData;
        // Blank raw data clears lisInfo, so the size, free-space, description and details columns
        // fall back to their empty values.
        this.lisInfo = StringUtils.isNotBlank(rawData) ? new LisInfo("", rawData) : null;
    }

    /**
     * Device directory, path, mount and bare-system-recovery rows keep their label as is. Other
     * rows lose at most one trailing colon, so "C:" becomes "C".
     */
    public String getLabel() {
		if (this instanceof DeviceDirectoryRow || this instanceof PathRow || this instanceof MountRow
				|| this instanceof BareSystemRecoveryRow) {
			/**
			 * keep all chars
			 */
			return label;
		} else {
			return Strings.CS.removeEnd(label, COLON);
		}
	}

}
