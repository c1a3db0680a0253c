package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class ExcludeRow extends ParentRow{
	
	public ExcludeRow(String val, String path, String taskType) {
		
		super(path, val);
		setPath(path);
		_icon = CliBroIcons.ICON_FOLDER; 
		_showCheckBox = false;
		_taskType = taskType;
		
	}

	/**
	 * If getPathForCurrentNode(1) starts with "NetWare", the row turns on single selection and
	 * uses that path as task type.
	 */
	@Override
	public void setSelected(boolean sel) {
		String path = getPathForCurrentNode(1);
		
			if (path.startsWith("NetWare")){
				setSingleSelection(true);
				setTaskType(path);
			}
		super.setSelected(sel);
	}
	
	
	
}
