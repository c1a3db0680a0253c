/*
 * Wraps one ExternalGroups object as an expandable tree-table row that the table model reads and
 * writes by column index. Reads give the external id, the related groups' labels and the user
 * comment. Writes go to the id, the type and the comment.
 */
package de.dorrora.sesam.gui.client.permission;

import com.jidesoft.grid.DefaultExpandableRow;

import de.dorrora.sesam.model.ExternalGroupRelations;
import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.type.ExternalGroupsType;

import java.util.Iterator;

import javax.swing.Icon;

public class ExternalGroupsTreeTableRow extends DefaultExpandableRow{
	
	private transient Icon _icon;
	private ExternalGroups dataObject = null;

	public ExternalGroupsTreeTableRow(ExternalGroups e) {
		super();
		dataObject=e;
	}
	
	public Object getValueAt(int columnIndex) {
		switch(columnIndex) {
			case 0:
				return dataObject.getExternalId();
			case 1:
				// Labels are joined with commas only between entries, so labels A and B give
				// "A,B", and no relations give "".
				StringBuffer sb=new StringBuffer();
				Iterator<ExternalGroupRelations> it=dataObject.getRelations().iterator();
				while(it.hasNext()){
					ExternalGroupRelations relation=it.next();
					sb.append(relation.getGroup().getDisplayLabel());
					if(it.hasNext()){
						sb.append(",");
					}
				}
				return sb.toString();
			case 2:
				return dataObject.getUsercomment();
		}
		
		// Any other column index reads as null.
		return null;
	}	
	
	@Override
	public void setValueAt(Object value, int columnIndex) {
		// Column 0 expects a Long and columns 1 and 2 a String, or the cast fails; other indices
		// are ignored.
		switch(columnIndex) {
		case 0:
			dataObject.setId((Long)value);
			break;
		case 1:
			dataObject.setType(ExternalGroupsType.fromString((String)value));
			break;
		case 2:
			dataObject.setUsercomment((String)value);
			break;
		}
	}

	public Icon getIcon() {
		return _icon;
	}

	public ExternalGroups getObj() {
		return dataObject;
	}

	public void setObj(ExternalGroups obj) {
		this.dataObject = obj;
	}
	

	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("ExternalGroupsTreeTableRow [");
		// dataObject must be non-null here.
		buf.append("DataObject=");buf.append(dataObject.toString()).append("]");
		return buf.toString();
	}



}
