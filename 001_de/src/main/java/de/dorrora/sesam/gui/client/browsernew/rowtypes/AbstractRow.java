/*
 * Models one row of a JIDE expandable tree table of files, directories and other entries. It holds
 * the metadata shown in nine columns, plus the selection, exclude and enable flags. When an
 * expanded row is first asked for its children, it fetches them through BrowserMethods, either
 * from saveset data or over RMI. Selection and exclude changes are first checked against
 * ancestors, then pushed up and down the tree through BrowserTableRowUtils. getPath and getModPath
 * normalise the stored path, and getRawDataAsByteArray caches bytes derived from it.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import com.jidesoft.grid.AbstractExpandableRow;
import com.jidesoft.grid.Row;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

public abstract class AbstractRow extends AbstractExpandableRow implements Comparable<ParentRow> {

	/**
	 * Shared by every row and created on first use in getFileSystemView.
	 */
	static FileSystemView _fileSystemView;
	/**
	 * Null means the children were never loaded; getChildren uses this to decide whether to fetch
	 * them.
	 */
	private List<?> _children;

	/**
	 * Drives hasChildren: a directory (false) always reports children, so it can be expanded
	 * before anything is loaded.
	 */
	protected transient boolean _isFile;
	protected transient Date _created_date;
	protected transient Date _modified_date;
	private transient String _name;
	private transient String _label;
	private byte[] rawDataAsByteArray;
	protected transient String _description;
	private transient String _internalType;
	protected transient String _taskType;

	protected transient Double _length;
	protected transient Icon _icon;

	protected boolean _selected = false;
	protected boolean _subSelected = false;
	protected boolean _parentSelected = false;
	protected boolean _singleSelection = false;
	protected boolean _singleSelectionPerParent = false;
	protected boolean _showCheckBox = true;
	protected boolean _checkBoxEnabled = true;
	protected boolean _rowEnabled = true;
	/**
	 * When true, isRowEnabled reports false whatever _rowEnabled holds.
	 */
	private boolean _rowDisableAllTime = false;

	protected boolean _exclude = false;
	private boolean freezeExclude = false;

	protected boolean _childOfExclude = false;

	protected String _modPath = null;
	protected String _rmiData = null;
	protected String _path = null;
	private String dataStoreSizeData;

	protected static final String SLASH = "/";
	protected final char COLON = ':';
	
	protected boolean _accessDenied = false;
    private boolean excludeMode = true;
    private boolean _multiExcludeForSingleSelection = false;

    /**
     * Scratch result for the recursive isParentSelected(AbstractRow); each recursive call writes
     * its finding here so the outermost call can return it.
     */
    private boolean ret = false;
    private boolean _excludeModeForChildRows;
    private boolean _rowNeverPartOfExclude = false;
    private boolean _parentNeverSelected = false;
    private boolean _rowSubTypeOfPathRow = false;
    private boolean _rowSubTypeOfAllRow = false;
    private String client = null;
    private String os = null;
    private String sourcePattern = null;
    private String excludePattern = null;
    private String smShoCmd = null;
    private boolean allowMultiSelectionForChildRows = false;
    private boolean _childrenSelectable = true;
    /**
     * Supplies child loading, the choice of data source and the exclude-rows setting used by
     * getChildren and setSelected.
     */
    BrowserMethods browserMethods = null;

	public AbstractRow(BrowserMethods browserMethods){
		this.browserMethods = browserMethods;
	}

	

	public void setType(String type) {
		_internalType = type;
	}

	public String getType() {
		return _internalType;
	}

	public boolean isFile() {
		return _isFile;
	}

	public boolean isDirectory() {
		return !_isFile;
	}

	static FileSystemView getFileSystemView() {
		if (_fileSystemView == null) {
			_fileSystemView = FileSystemView.getFileSystemView();
		}
		return _fileSystemView;
	}

	/**
	 * Columns 0 to 8 map to the row itself, length, type, created, modified, task type,
	 * description, path and RMI data. Missing strings fall back to an empty string; missing dates
	 * fall back to null.
	 */
	@Override
	public Object getValueAt(int columnIndex) {
		try{
			switch (columnIndex) {
				case 0:
					return this;
				case 1:
				    // A zero length shows as an empty cell: 0.0 returns null, just like a missing
				    // length.
				    if (_length != null && _length != 0D)
				        return _length;
					else
					    return null;
				case 2:
				    if (_internalType == null)
				        return "";
					return _internalType;
				case 3:
				    if (_created_date == null)
						return null;
					return _created_date;
				case 4:
					if (_modified_date == null)
						return null;
					return _modified_date;
				case 5:
				    if (_taskType == null)
				        return "";
					return _taskType;
				case 6:
				    if (_description == null)
				        return "";
					return _description;
				case 7:
				    if (_path == null)
				        return "";
					return _path;
				case 8:
				    if (_rmiData == null)
				        return "";
					return _rmiData;
				default:
					return null;
			}
		} catch (SecurityException se){
			return null;
		}
	}

	/**
	 * Column 0 is reported as String, although getValueAt returns the row object for it.
	 */
	@Override
	public Class<?> getCellClassAt(int columnIndex) {
		switch (columnIndex) {
			case 0:
				return String.class;
			case 1:
				return Double.class;
			case 2:
				return String.class;
			case 3:
				return Date.class;
			case 4:
				return Date.class;
			case 5:
				return String.class;
			case 6:
				return String.class;
			case 7:
                return String.class;
			case 8:
                return String.class;
			default:
				return String.class;
		}
	}

	/**
	 * Stores the list as given and makes this row the parent of each element that is a Row.
	 * Passing null clears the buffer, so the next getChildren on an expanded row loads again.
	 */
	@Override
	public void setChildren(List<?> children) {
		_children = children;
		if (_children != null) {
			for (Object row : _children) {
				if (row instanceof Row) {
					((Row) row).setParent(this);
				}
			}
		}

	}

	/**
	 * True for every directory, even one that turns out empty, so the expand handle is present
	 * before loading.
	 */
	@Override
	public boolean hasChildren() {
		return isDirectory();
	}

	/**
	 * Unlike isChildrenBufferSet, an empty loaded list counts as having no children.
	 */
	public boolean hasBufferedChildren() {
		return _children != null && _children.size() > 0;
	}

	@Override
	public void setExpanded(boolean paramBoolean) {
        super.setExpanded(paramBoolean);
	}
	
	/**
     * Unterscheidet sich von {@see #getChildren()} dadurch, dass hier nichts nachgeladen werden kann! Es wird nur zurueck gegeben, was da ist.
     * Bitte mit Bedacht verwenden! 
     */
    public List<?> getChildrenWithoutLogic(){
        return _children;
    }

	/**
	 * Liefert die Kinder zurueck; laedt sie bei Bedarf nach, wenn die Zeile aufgeklappt ist.
	 */
	public List<?> getChildren() {
		// A non-null result, even an empty list, is kept and not loaded again. A null result
		// leaves the buffer unset, so a later call tries again. Collapsed rows never trigger a
		// load.
		if (_children == null && isExpanded()) {
			List<AbstractRow> children = null;
			// Saveset data and the RMI tree are alternative sources; BrowserMethods chooses
			// between them.
			if (browserMethods.isUseSavesetData()) {
				children = browserMethods.retrieveSavesetTree(this);
			} else {
				children = browserMethods.retrieveTreeViaRmi(this);
			}
			setChildren(children);
			// Newly loaded children are passed to setSelectedElements with true before the list is
			// returned.
			if (children != null)
			    browserMethods.setSelectedElements(children.iterator(), true);
			
			return _children;
		} else {
			return _children;
		}
	}

    public String getName() {
    	return _name;
    }

	/**
	 * Setting the name also resets the label, whereas setValueAt on column 0 changes only the
	 * name.
	 */
	public void setName(String name) {
		_name = name;
		_label = name;
	}

	public Icon getIcon() {
		return _icon;
	}

    public String getTypeDescription() {
        return _description;
    }

    /**
     * The type argument is not used; every call returns the same image.
     */
    public static Icon getIcon(String typ) {
    	Icon image = SesamIconsFactory.getImageIcon("/images/gimmick.gif");
    	return image;
    }

    public static String getTypeDescription(File file) {
        return getFileSystemView().getSystemTypeDescription(file);
    }

    public static String getName(File file) {
        return getFileSystemView().getSystemDisplayName(file);
    }

    /**
     * Vergleicht anhand der Namen, ohne Beachtung der Gross-/Kleinschreibung.
     */
    public int compareTo(ParentRow o) {
        // Orders by name ignoring case, so "bin" sorts before "Etc". Both rows need non-null
        // names.
        AbstractRow fileRow = (AbstractRow) o;
        return getName().compareToIgnoreCase(fileRow.getName());
    }
    
    /**
     * Returns false and changes nothing if a parent is marked selected, if this row or any
     * ancestor is excluded, or if a child row is selected.
     */
    public boolean setSelected(boolean selected) {
        boolean childSelected = BrowserTableRowUtils.isChildRowSelected(this);
        if ((isParentSelected() || isExclude() || isParentExclude(this) || childSelected)) {
            return false;
        }

        setSubSelected(false);
        // Selecting enables the children with the flags shown, deselects the parents and, when
        // exclude rows are enabled, calls enableChildren again.
        if (selected) {
            if (isParentExclude(this)) {
                disableParentExclude(this);
            }
            // Enable all children
            BrowserTableRowUtils.enableChildren(this, false, true, false, true);
            // Disable all parents
            BrowserTableRowUtils.deselectParent(this);
            if (browserMethods.isExcludeRowsEnabled()) {
                BrowserTableRowUtils.enableChildren(this, true);
            }
        }
        else {
            // Deselection is refused while the parent holds excluded children; otherwise child
            // properties are cleared and the parent is marked sub-selected.
            if (BrowserTableRowUtils.checkIfParentContainsExcludeChilds(this)) {
                return false;
            }
            BrowserTableRowUtils.disablePropertyOfChildrenRows(this, true, true, true, false);
            if (getParent() instanceof AbstractRow && !((AbstractRow) getParent()).isSubSelected()) {
                ((AbstractRow) getParent()).setSubSelected(true);
            }
        }
        
        // The flag is stored only after the tree updates above. subSelectOfParents then propagates
        // to the ancestors, and only if it returns true are task-type compatible rows updated to
        // match.
        _selected = selected;
        if (BrowserTableRowUtils.subSelectOfParents(this, selected)) {
            BrowserTableRowUtils.setEnableOfCompatibleTaskTypeRows(this, selected, 1);
        }
        // With single selection per parent, rows outside this node are disabled.
        if (isSingleSelectionPerParent()) {
            BrowserTableRowUtils.disableAllRowsWhichDoesNotBelongsToNode(this);
        }
        return true;
    }

    /**
     * If the parent allows multi-selection and is sub-selected, single selection is off for its
     * children, whatever _singleSelection holds.
     */
    public boolean isSingleSelection() {
	    AbstractRow parentRow = getParent() != null && getParent() instanceof AbstractRow ? (AbstractRow) getParent() : null;
	    if (parentRow != null && parentRow.isAllowMutliSelectionForChildRows() && parentRow.isSubSelected()) {
	        return false;
	    }
	    return _singleSelection;
	}
    
    public void setSelectedWithoutLogic(boolean selected) {
        _selected = selected;
    }

    /**
     * Children are updated before the exclude check, so a false return still leaves those child
     * changes in place; only _selected stays unchanged.
     */
    public boolean setSelectedWithExcludeRowCheck(boolean selected) {
        if (selected) {
            BrowserTableRowUtils.enableChildren(this, true);
        }
        else {
            BrowserTableRowUtils.disablePropertyOfChildrenRows(this, true, true, true, false);
        }
        if (BrowserTableRowUtils.checkIfParentContainsExcludeChilds(this)) {
            return false;
        }
        _selected = selected;
        return true;
    }

    /**
     * Climbs until it takes the parent of a level-0 row, or until no AbstractRow parent exists. It
     * then calls enableChildren on that row with the same flags setSelected uses when selecting.
     */
    protected void deselectAllRows() {
        AbstractRow row = this;
        AbstractRow parentRow = row;
        while (row.getParent() instanceof AbstractRow) {
            parentRow = (AbstractRow) row.getParent();
            if (row.getLevel() == 0) {
                break;
            }
            row = parentRow;
        }
        BrowserTableRowUtils.enableChildren(parentRow, false, true, false, true);
    }

    /**
     * A row whose check box is hidden never counts as selected, even if _selected is true.
     */
    public boolean isSelected() {
        if (!isShowCheckBox()) {
            return false;
        }
        return _selected;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        _showCheckBox = showCheckBox;
    }

    public boolean isShowCheckBox() {
        return _showCheckBox;
    }

    /**
     * Stores the value in the field for its column, mirroring getValueAt. The object must be of
     * that column's type or the cast throws; unknown columns are ignored.
     */
    public void setValueAt(Object object, int columnIndex) {
        switch (columnIndex) {
            case 0: {
                _name = (String) object;
                break;
            }
            case 1: {
                _length = (Double) object;
                break;
            }
            case 2: {
                _internalType = (String) object;
                break;
            }
            case 3: {
                _created_date = (Date) object;
                break;
            }
            case 4: {
                _modified_date = (Date) object;
                break;
            }
            case 5: {
                _taskType = (String) object;
                break;
            }
            case 6: {
                _description = (String) object;
                break;
            }
            case 7: {
                _path = (String) object;
                break;
            }
            case 8: {
                _rmiData = (String) object;
                break;
            }
        }
    }

    /**
     * Returns the raw path, without the leading slash that getPath may add.
     */
    public String toString() {
        return _path;
    }

    public boolean isSubSelected() {
        return _subSelected;
    }

	public void setSubSelected(boolean subSelected) {
		_subSelected = subSelected;
	}

	public boolean isRowEnabled() {
	    if (_rowDisableAllTime) {
	        return false;
	    }
		return _rowEnabled;
	}

	public void setRowEnabled(boolean rowEnabled) {
		_rowEnabled = rowEnabled;
	}

	/**
	 * Falls back to the normalised getPath result when no modified path is set.
	 */
	public String getModPath() {
		if (_modPath == null) {
			return getPath();
		}
		return _modPath;
	}

	public String getPath() {
		// A relative path without a colon gets a leading slash, so "etc/hosts" becomes
		// "/etc/hosts". "C:\data", "/usr" and an empty string stay unchanged.
		if (_path != null && _path.length() > 0 && _path.charAt(0) != SLASH.charAt(0) && !_path.contains(":")) {
			    return SLASH + _path;
			}
		return _path;
	}

	public void setPath(String path) {
		_path = path;
	}

    public String getTaskType() {
        String taskType = _taskType;
        return taskType;
    }

    public void setTaskType(String taskType) {
        _taskType = taskType;
    }

	public void setSingleSelection(boolean singleSelection) {
	    _singleSelection = singleSelection;
	}
	
	/**
	 * Joins names with slashes, from ancestors at the given level down to this row; a level-0 row
	 * returns its path instead. For example, row c at level 2 under b (level 1) under a (level 0),
	 * with level 1, gives b/c, because a lies below level 1 and ends the walk. Ancestors without a
	 * name are skipped.
	 */
	protected String getPathForCurrentNode(int level) {
	    StringBuffer sb = new StringBuffer();
	    AbstractRow row = this;
	    if (row.getLevel() == 0) {
	        return _path;
	    }
	    sb.append(row.getName());
	    while (row.getParent() instanceof AbstractRow) {
	        row = (AbstractRow)row.getParent();
	        if (row.getLevel() < level) {
	            break;
	        }
	        if (row.getName() == null) {
	            continue;
	        }
	        String name = row.getName();
            sb.insert(0,name + "/");
	    }
	    return sb.toString();
	}
	
	public boolean isAccessDenied() {
	    return _accessDenied;
	}
	
	public void setAccessDenied(boolean accessDenied) {
	    _accessDenied = accessDenied;
	}

    public String getRmiData() {
        return _rmiData;
    }

    boolean isChildrenBufferSet() {
        return _children != null;
    }

    public boolean isExclude() {
        return _exclude;

    }

    public void setExclude(boolean exclude) {
        // Ignored outside exclude mode, when a parent row already uses exclude, or while exclude
        // is frozen.
        if (isExcludeMode() && !BrowserTableRowUtils.isParentRowUseExclude(this) && !freezeExclude) {
            // Excluding and including both update the children, each passing its own flags to
            // disablePropertyOfChildrenRows.
            if (exclude) {
                setExcludeWithoutLogic(true);
                BrowserTableRowUtils.disablePropertyOfChildrenRows(this, true, false, false, false);
            }
            else {
                setExcludeWithoutLogic(false);
                BrowserTableRowUtils.disablePropertyOfChildrenRows(this, false, false, true, false);
            }
        }
    }

    /**
     * Es wird der Wert gesetzt, OHNE Logik! Bitte mit Bedacht verwenden.
     */
    public void setExcludeWithoutLogic(boolean exclude){
        _exclude = exclude;
    }

    /**
     * Walks up the tree; the result travels through the ret field, because the value returned by
     * the recursive call is discarded.
     */
    private boolean isParentSelected(AbstractRow row) {
        ret = false;
        if (row.getParent() instanceof AbstractRow) {
            AbstractRow parentRow = (AbstractRow) row.getParent();
            if (parentRow.isSelected()) {
                ret = true;
                return ret;
            }
            else {
                isParentSelected(parentRow);
            }
        }
        return ret;
    }

    /**
     * True if any ancestor is excluded, not only the direct parent.
     */
    private boolean isParentExclude(AbstractRow row) {
        if (row.getParent() instanceof AbstractRow) {
            AbstractRow parentRow = (AbstractRow) row.getParent();
            if (parentRow.isExclude()) {
                return true;
            }
            else {
                return isParentExclude(parentRow);
            }
        }
        return false;
    }

    /**
     * Clears the exclude flag on every ancestor without logic, so their children are not updated.
     */
    private void disableParentExclude(AbstractRow row) {
        if (row.getParent() instanceof AbstractRow) {
            AbstractRow parentRow = (AbstractRow) row.getParent();
            if (parentRow.isExclude())
                parentRow.setExcludeWithoutLogic(false);
            disableParentExclude(parentRow);
        }
    }

    public boolean isParentSelected() {
        return _parentSelected;
    }

    public void setParentSelected(boolean parentSelected) {
        _parentSelected = parentSelected;
    }

    public boolean isChildOfExcludePath() {
        return _childOfExclude;
    }

    public void setChildOfExclude(boolean childOfExclude) {
        _childOfExclude = childOfExclude;
    }



    public void setDataStoreSizeData(String dataStoreSizeData) {
        this.dataStoreSizeData = dataStoreSizeData;
    }



    public String getDataStoreSizeData() {
        return dataStoreSizeData;
    }
	
	
    public void setExcludeMode(boolean excludeMode) {
        this.excludeMode = excludeMode;
    }



    public boolean isExcludeMode() {
        return excludeMode;
    }
    
    protected void setExcludeForChildRows(boolean b) {
        _excludeModeForChildRows = true;
    }

    protected boolean isExcludeForChildRows() {
        return _excludeModeForChildRows;
    }



    public void setAsFile() {
        _isFile = true;
        
    }



    public void setAsDirectory() {
        _isFile = false;
        
    }

    /**
     * Disabling also clears _rowEnabled, so clearing this flag later does not enable the row
     * again.
     */
    public void setRowDisableAllTime(boolean b){
        _rowDisableAllTime = b;
        if (b){
            setRowEnabled(false);
        }
    }

    public void setRowNeverPartOfExclude(boolean b) {
        _rowNeverPartOfExclude = b;
    }

    public boolean isRowNeverPartOfExclude(){
        return _rowNeverPartOfExclude;
    }

    public void setParentNeverSelected(boolean b){
        _parentNeverSelected = b;
    }

    public boolean isParentNeverSelected(){
        return _parentNeverSelected;
    }
    
    public void setRowSubTypeOfPathRow(boolean b) {
        _rowSubTypeOfPathRow = b;
    }
    
    public boolean isRowSubTypeOfPathRow(){
        return _rowSubTypeOfPathRow;
    }

    public void setRowSubTypeOfAllRow(boolean b) {
        _rowSubTypeOfAllRow = b;
    }

    public boolean isRowSubTypeOfAllRow(){
        return _rowSubTypeOfAllRow;
    }


    public void setMultiExcludeForSingleSelection(boolean _multiExcludeForSingleSelection) {
        this._multiExcludeForSingleSelection = _multiExcludeForSingleSelection;
    }

    public boolean isMultiExcludeForSingleSelection() {
        return _multiExcludeForSingleSelection;
    }



    public String getClient() {
        return client;
    }



    public void setClient(String client) {
        this.client = client;
    }



    public String getOs() {
        return os;
    }



    public void setOs(String os) {
        this.os = os;
    }



    public String getSourcePattern() {
        return sourcePattern;
    }



    public void setSourcePattern(String sourcePattern) {
        this.sourcePattern = sourcePattern;
    }



    public String getExcludePattern() {
        return excludePattern;
    }



    public void setExcludePattern(String excludePattern) {
        this.excludePattern = excludePattern;
    }



    public String getSmShoCmd() {
        return smShoCmd;
    }



    public void setSmShoCmd(String smShoCmd) {
        this.smShoCmd = smShoCmd;
    }

    public void setLabel(String _label) {
        this._label = _label;
    }

    public String getLabel() {
        return _label;
    }


    public boolean isCheckBoxEnabled() {
        return _checkBoxEnabled;
    }

    public void setCheckBoxEnabled(boolean checkBoxEnabled) {
        _checkBoxEnabled = checkBoxEnabled;
    }




    public void setAllowMutliSelectionForChildRows(boolean b) {
        allowMultiSelectionForChildRows = b;
    }
    
    public boolean isAllowMutliSelectionForChildRows(){
        return allowMultiSelectionForChildRows;
    }



    /**
     * Computed once from getModPath with the platform default charset and then cached. Later path
     * changes have no effect until setRawDataAsByteArray replaces it.
     */
    public byte[] getRawDataAsByteArray() {
        if (rawDataAsByteArray == null) {
            rawDataAsByteArray = getModPath().getBytes();
        }
        return rawDataAsByteArray;
    }
    public void setRawDataAsByteArray(byte[] rawDataAsByteArray) {
        this.rawDataAsByteArray = rawDataAsByteArray;
    }

    public void setChildrenSelectable(boolean b){
        _childrenSelectable = b;
    }
    
    public boolean isChildrenSelectable(){
        return _childrenSelectable;
    }



    public boolean isSingleSelectionPerParent() {
        return _singleSelectionPerParent;
    }
    public void setSingleSelectionPerParent(boolean singleSelectionPerParent) {
        _singleSelectionPerParent = singleSelectionPerParent;
    }
    



    /**
     * While true, setExclude changes nothing; setExcludeWithoutLogic still works.
     */
    public void setFreezeExclude(boolean freezeExclude) {
        this.freezeExclude = freezeExclude;
    }
}
