/*
 * Base tree-table row for the browser, holding name, size, type, two dates, task type,
 * description, path and RMI data as columns 0 to 8. Children are loaded lazily through
 * BrowserMethods the first time they are asked for while the row is expanded. Selection lives in
 * three flags per row: selected, sub-selected and check-box enabled. setSelected keeps them
 * consistent across the tree by clearing descendants, unchecking ancestors, marking ancestors
 * sub-selected and locking or freeing top branches by task type. setSelectedWithoutLogic and the
 * enableChildren helpers change flags without that propagation.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import com.jidesoft.grid.AbstractExpandableRow;
import com.jidesoft.grid.Row;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

public abstract class AbstractRow extends AbstractExpandableRow implements Comparable<ParentRow>
{
    /**
     * Platform FileSystemView, created by the first getFileSystemView call and then shared by all
     * rows.
     */
    static FileSystemView _fileSystemView;

	/** The "children" list. */
	private List<?> _children;
	private static final Long SIZE_NO_AVAILABLE = -1L;

	/**
	 * Icon cache shared by every row, keyed by the row object.
	 */
	static HashMap<AbstractRow, Icon> _icons = new HashMap<AbstractRow, Icon>();

	/** Whether the leaf is a file or not. */
	protected transient boolean _isFile;

	protected transient Date _created_date;
	protected transient Date _modified_date;

	private transient String _name;

	protected transient String _description;
	private transient String _internalType;
	protected transient String _taskType;

	protected transient Double _length;

	protected transient Icon _icon;

	/**
	 * _selected is the row's own check, and subSelectOfParents sets _subSelected on the ancestors
	 * of a checked row; _checkBoxEnabled is switched per branch by task type.
	 */
	protected boolean _selected = false;
	protected boolean _subSelected = false;
	protected boolean _singleSelection = false;
	protected boolean _showCheckBox = true;
	protected boolean _checkBoxEnabled = true;

	protected String _modPath = null;

	protected String _rmiData = null;

	protected String _path = null;

	protected static final String SLASH = "/";

	protected final char COLON = ':';

	protected boolean _accessDenied = false;

	private static final boolean LIMIT_EXCLUDE_TREE = false;

	public void setType(String type) {
		this._internalType = type;
	}

	public String getType() {
		return _internalType;
	}

	private void fillData() {

	}

	public boolean isFile()
	{
		return _isFile;
	}

	public boolean isDirectory()
	{
		return !_isFile;
	}

	static FileSystemView getFileSystemView()
	{
		if (_fileSystemView == null)
			_fileSystemView = FileSystemView.getFileSystemView();
		return _fileSystemView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getValueAt(int columnIndex) {
		// Return the the correct object within a
		// try-catch to avoid exceptions.
		try {
			switch (columnIndex) {
			case 0:
				return this;
			case 1:
				// The size column stays empty for directories and for a null or zero length, so an
				// empty file shows no size.
				if ((_length == null) || _length == 0 || isDirectory())
					return null;
				return _length;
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
		} catch (SecurityException se) {
			return null;	// Return null if attempted to access a field that we dont have security access for.
		}
	}

	public Class<?> getCellClassAt(int columnIndex) {
		// These classes match the casts in setValueAt: Double for column 1, Date for columns 3 and
		// 4, String elsewhere.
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
	 * Links each Row child back to this row; the selection walks climb the tree through these
	 * parent links.
	 */
	public void setChildren(List<?> children)
	{
		_children = children;
		if (_children != null) {
			for (Object obj : _children) {
				if (obj instanceof Row) {
					Row row = (Row) obj;
					row.setParent(this);
				}
			}
		}
	}

	/**
	 * A directory always reports children, even before any are loaded, so it can be expanded; a
	 * file never can.
	 */
	public boolean hasChildren() {
		return isDirectory();
	}

	public boolean hasBufferedChildren() {
		return _children!= null && _children.size() > 0;
	}

	@Override
	public void setExpanded(boolean expanded)
    {
		super.setExpanded(expanded);

    }

	public List<?> getChildren()
	{
		// When nothing is buffered and the row is expanded, children are loaded from saveset data
		// or over RMI, as BrowserMethods decides, then buffered and passed to setSelectedElements.
		// A collapsed row that was never loaded returns null, which the walks below check for.
		if((this._children == null) && (this.isExpanded()))
		{
			List<AbstractRow> children = null;

	        if (BrowserMethods.getInstance().isGlobalExcludeFlag() && this.getLevel() == 0 && LIMIT_EXCLUDE_TREE)
	        {

	        }
			if(BrowserMethods.getInstance().isUseSavesetData())
				children = BrowserMethods.getInstance().retrieveSavesetTree(this);
			else
				children = BrowserMethods.getInstance().retrieveTreeViaRmi(this);

			this.setChildren(children);
			BrowserMethods.getInstance().setSelectedElements(children.iterator());

			return this._children;
		}
		return this._children;
	}

	public String getName()
	{
		return this._name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public Icon getIcon()
	{
		return this._icon;
	}

	private Icon retrieveIcon()
	{
		Icon icon = this._icons.get(this);
		if(icon == null)
		{
			icon = getIcon("");
			this._icons.put(this, icon);
			return icon;
		}

		return icon;
	}

	public String getTypeDescription()
	{
		return this._description;
	}

	public static Icon getIcon(String typ) {
			return SesamIconsFactory.getImageIcon("/images/ball.gif");
	}

	public static String getTypeDescription(File file)
	{
		return getFileSystemView().getSystemTypeDescription(file);
	}

	public static String getName(File file) {
		return getFileSystemView().getSystemDisplayName(file);
	}

	/**
	 * Compares names without regard to case: "alpha" sorts before "Beta".
	 */
	public int compareTo(ParentRow o) {
		ParentRow fileRow = (ParentRow) o;

		return getName().compareToIgnoreCase(fileRow.getName());
	}

	/**
	 * Selecting clears and disables the check boxes of loaded descendants and unchecks every
	 * ancestor, so a branch is never checked together with a row inside it; deselecting first
	 * marks the parent sub-selected. The flag is then stored and ancestors are updated by
	 * subSelectOfParents. Sibling branches are locked or freed by task type only if that walk
	 * reaches the top.
	 */
	public void setSelected(boolean selected) {

		this.setSubSelected(false);
		if (selected)
		{
			enableChildren(this, false, true, false);
			deselectParent(this);
		}
		else
			if (getParent() instanceof AbstractRow && !((AbstractRow) getParent()).isSubSelected())
			{
				((AbstractRow) getParent()).setSubSelected(true);
			}
		_selected = selected;
		if (subSelectOfParents(selected))
		{
			setEnableOfCompatibleTaskTypeRows(selected, 1);
		}
	}

	public boolean isSingleSelection() {
		return _singleSelection;
	}

	private boolean elementOfSameLevelIsSelected(AbstractRow row) {

		if (row != null && row instanceof AbstractRow && row.getParent() instanceof AbstractRow) {
			AbstractRow parent = (AbstractRow) row.getParent();
			List l = parent.getChildren();
			Iterator<AbstractRow> it = l.iterator();
			while (it.hasNext()) {
				AbstractRow rowTemp = it.next();
				if (rowTemp.isSelected())
					return true;
			}

		}
		return false;
	}

	private void deselectParent(AbstractRow abstractRow) {
		if (abstractRow.getParent() instanceof AbstractRow) {
			AbstractRow parentRow = (AbstractRow) abstractRow.getParent();
			parentRow.setSelectedWithoutLogic(false);
			deselectParent(parentRow);
		}
	}

	/**
	 * Sets the flag alone, with none of setSelected's propagation, so the tree walks can change
	 * rows without re-entering it.
	 */
	public void setSelectedWithoutLogic(boolean selected) {
		_selected = selected;
	}

	/**
	 * Walks up from this row, setting sub-selected to b on each ancestor. When deselecting, it
	 * returns false at the first level where a row beside the current one is still checked. For
	 * example, unchecking file b while its sibling a stays checked leaves their folder
	 * sub-selected and returns at once. Otherwise it returns true after reaching the top.
	 */
	public boolean subSelectOfParents(boolean b) {
		AbstractRow parent = this;
		while (parent.getParent() instanceof AbstractRow ) {
			// when deselecting, stop as soon as an element of the same level is still selected
			if(!b && elementOfSameLevelIsSelected(parent))
				return  false;

			parent = (AbstractRow) parent.getParent();
			if (parent instanceof AbstractRow) {
				parent.setSubSelected(b);
			}

		}

		return true;
	}

	/**
	 * Climbs to the ancestor at rootLevel - 1, remembering the branch at rootLevel and unchecking
	 * that branch's parent. Among that ancestor's children, branches of the same class or task
	 * type as the remembered one are enabled with their loaded subtrees when b is true and left
	 * alone when b is false. All other branches are unchecked and cleared, with check boxes turned
	 * off when b is true and on when b is false.
	 */
	protected void setEnableOfCompatibleTaskTypeRows(boolean b, int rootLevel) {
		AbstractRow row = this;
		AbstractRow parent = row;

		while (row.getParent() instanceof AbstractRow ) {
			if (row.getLevel() == rootLevel) {
				parent = row;
				((AbstractRow)row.getParent()).setSelectedWithoutLogic(false) ;
			}
			row = (AbstractRow) row.getParent();
			if (row.getLevel() == (rootLevel-1)) {
				break;
			}
		}

		List list = row.getChildren();
		Iterator<AbstractRow> it = list.iterator();

		while (it.hasNext()) {
			AbstractRow childRow = it.next();

			if (childRow.getClass().equals(parent.getClass()) || childRow.getTaskType().equals(parent.getTaskType())) {
				if (b) {
					childRow.setCheckBoxEnabled(true);
					enableChildren(childRow, true, true, false);
				}
			} else {
				childRow.setCheckBoxEnabled(!b);
				childRow.setSelectedWithoutLogic(false);
				childRow.setSubSelected(false);
				enableChildren(childRow, !b, true, false);
			}
		}


	}

	/**
	 * Climbs to the level-0 ancestor, or to the row above it when that is also a row, then
	 * unchecks and disables every loaded row below that point.
	 */
	protected void deselectAllRows() {
		AbstractRow row = this;
		AbstractRow parentRow = row;
		while (row.getParent() instanceof AbstractRow) {
			parentRow = (AbstractRow) row.getParent();
			if (row.getLevel() == 0)
				break;
			row = parentRow;
		}

		List list = row.getChildren();
		Iterator<?> it = list.iterator();

		enableChildren(parentRow, false, true, false);
	}

	/**
	 * Applies the flags depth first to every loaded descendant, skipping files. Disabling also
	 * unchecks a row, and isSelectable false hides check boxes while true leaves the show flag as
	 * it is. Because it calls getChildren, an expanded directory with nothing buffered gets loaded
	 * along the way.
	 */
	public void enableChildren(AbstractRow parentRow, boolean enableCheckBox, boolean isSelectable, boolean resetSubSelected)
	{
		if (parentRow.isFile())
			return;
	    List list = parentRow.getChildren();
	    if(list == null)
	        return;

		Iterator<AbstractRow> it = list.iterator();

		while(it.hasNext()) {
			AbstractRow childRow = it.next();
			childRow.setCheckBoxEnabled(enableCheckBox);
			if (resetSubSelected)
				childRow.setSubSelected(false);
			if (!enableCheckBox) {
				childRow.setSelectedWithoutLogic(false);
			}
			if (!isSelectable)
				childRow.setShowCheckBox(false);
			if (!childRow.isFile())
				enableChildren(childRow, enableCheckBox, isSelectable, resetSubSelected);

		}
		return;
	}

	/**
	 * Sets sub-selected to the given value on every loaded descendant, so passing true marks them
	 * all.
	 */
	public void enableChildren(AbstractRow parentRow, boolean resetSubSelected)
	{
		if (parentRow.isFile())
			return;
	    List list = parentRow.getChildren();
	    if(list == null)
	        return;

		Iterator<AbstractRow> it = list.iterator();

		while(it.hasNext()) {
			AbstractRow childRow = it.next();

			childRow.setSubSelected(resetSubSelected);

			if (childRow.isDirectory())
				enableChildren(childRow, resetSubSelected);

		}
		return;
	}

	private void deselectAllChildren(AbstractRow row)
	{
		if (row.isFile())
			return;
	    List list = row.getChildren();
	    if(list == null)
	        return;

		Iterator<AbstractRow> it = list.iterator();

		while(it.hasNext()) {
			AbstractRow childRow = it.next();

			childRow.setSelectedWithoutLogic(false);
			childRow.setSubSelected(false);

			if (childRow.isDirectory())
				enableChildren(childRow, false, true, false);
		}

		return;
	}

	public boolean isSelected() {
		return _selected;
	}

	public void setShowCheckBox(boolean showCheckBox) {
		this._showCheckBox = showCheckBox;
	}

	public boolean isShowCheckBox() {
		return _showCheckBox;
	}

	public void setValueAt(Object object, int columnIndex)
	{
		switch (columnIndex) {
        case 0:
                _name = (String) object;
                break;
        case 1:
                _length = (Double)object;
                break;
        case 2:
                _internalType = (String) object;
                break;
        case 3:
                _created_date = (Date) object;
                break;
        case 4:
                _modified_date = (Date) object;
                break;
        case 5:
                _taskType = (String) object;
                break;
        case 6:
        		_description = (String)object;
        		break;
        case 7:
        		_path = (String)object;
        		break;
        case 8:
    			_rmiData = (String)object;
    			break;
		default:
                break;
        }
		return;
	}

	/**
	 * Returns the raw path, without the leading slash that getPath may add.
	 */
	@Override
	public String toString() {
		return _path;
	}

	private String formatName(String name) {
		if (name.equals("System Recovery"))
			name = "/" + name;
		return name;
	}

	public boolean isSubSelected() {
		return _subSelected;
	}

	public void setSubSelected(boolean subSelected) {
		this._subSelected = subSelected;
	}

	public boolean isCheckBoxEnabled() {
		return _checkBoxEnabled;
	}

	public void setCheckBoxEnabled(boolean checkCheckBoxEnabled) {
		this._checkBoxEnabled = checkCheckBoxEnabled;
	}

	/**
	 * Falls back to getPath when no modified path has been set.
	 */
	public String getModPath() {
		if ( _modPath == null)
			return getPath();
		return _modPath;
	}

	public String getPath() {
		// Adds a leading slash to a path that has neither a slash first nor a colon: "etc/hosts"
		// becomes "/etc/hosts", while "C:\data" and "/tmp" are returned as they are.
		if (_path != null && _path.charAt(0) != SLASH.charAt(0) && !_path.contains(":"))
			return SLASH+_path;
		return _path;
	}

	public void setPath(String path) {
		this._path = path;
	}

	public String getTaskType() {
		String taskType = _taskType;
		return taskType;
	}

	public void setTaskType(String taskType) {
		_taskType = taskType;
	}

	public void setSingleSelection(boolean singleSelection) {
		this._singleSelection = singleSelection;
	}

	/**
	 * A level-0 row returns its path; otherwise names are joined with slashes from the highest
	 * ancestor whose level is at least the given level down to this row. For example, row c at
	 * level 3 under b at level 2 and a at level 1, with level 1, gives "a/b/c".
	 */
	protected String getPathForCurrentNode(int level) {
		StringBuffer sb = new StringBuffer();
		AbstractRow row = this;
		if (row.getLevel() == 0)
			return _path;
		sb.append(row.getName());
		while (row.getParent() instanceof AbstractRow) {
			row = (AbstractRow) row.getParent();
			if (row.getLevel() < level) {
				break;
			}
			String name = row.getName();
			sb.insert(0, name+"/");
		}
		return sb.toString();
	}

	public boolean isAccessDenied() {
		return _accessDenied;
	}

	public void setAccessDenied(boolean _accessDenied) {
		this._accessDenied = _accessDenied;
	}

	public String getRmiData() {
		return _rmiData;
	}

	/**
	 * Checks or unchecks all buffered descendants without loading anything; unchecking also
	 * unchecks every ancestor and clears sub-selected on the descendants.
	 */
	public void setChildsOfRowSelected(boolean selected) {
		AbstractRow currentRow = this;

		if (!selected)
			deselectParent(this);

		if (currentRow.isChildrenBufferSet())
			setChildsOfRowSelected(currentRow, selected);
	}

	@SuppressWarnings("unchecked")
	private void setChildsOfRowSelected(AbstractRow row, boolean selected) {
		List l = row.getChildren();
		Iterator it = l.iterator();
		while (it.hasNext()) {
			AbstractRow childRow = (AbstractRow) it.next();
			childRow.setSelectedWithoutLogic(selected);
			if (!selected) {
				childRow.setSubSelected(false);
			}
			// Recursing only into rows whose buffer is set keeps getChildren from starting a
			// fetch.
			if (childRow.isChildrenBufferSet()) {
				setChildsOfRowSelected(childRow, selected);
			}
		}
	}


	private boolean isChildrenBufferSet() {
		return this._children != null;
	}
}
