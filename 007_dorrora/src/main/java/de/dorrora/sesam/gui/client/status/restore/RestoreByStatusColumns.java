package de.dorrora.sesam.gui.client.status.restore;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;
import de.dorrora.sesam.gui.common.info.RestoreResult;

import java.util.Vector;

/**
 * This Class provides the communication between the column elements of the Table TaskByStatus and the user.		
 */
public class RestoreByStatusColumns implements StatusColumnsInterface
{
	/**
	 * Column i of getColumnNames, getFieldNames and getVisibility all describe the same table
	 * column. The order must match the indices in RestoreByStatusConstants.
	 */
	private static final long					serialVersionUID	= 5058267294249126057L;
	
	private Vector<String>	columnNames	= null;
	private Vector<String>	fieldNames	= null;
	private Vector<Boolean>	visibility	= null;

	/**
	 * Constructor RestoreByStatusColumns 
	 */
	public RestoreByStatusColumns()
	{
		super();
	}
	/**
	 * This Method returns a Vector with the Columnheader.
	 * 
	 * @return		A Vector with the Columnheader
	 */
	@Override
	public Vector<String> getColumnNames() 
	{
		if (columnNames == null)
		{
			// Init display names of all columns
			columnNames	= new Vector<String>();

			// Each header is resolved once on first call and then cached. Keep this order in step
			// with RestoreByStatusConstants and with getFieldNames.
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_R_task"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_StateArtId")); // $NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_State"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Start_time"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Stop_time"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Data_size"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Generation_restore"));
			
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Client"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Sesam_date"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Message"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Task"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Server")); // $NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Count"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Drive"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Saveset"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_P_task"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Id"));
		}
		return columnNames;
	}
	/**
	 * This Method returns a Vector with the Columnheader _NAME.
	 * 
	 * @return		A Vector with the Columnheader _NAME
	 */
	@Override
	public Vector<String> getFieldNames() 
	{
		if (fieldNames == null)
		{
			// Init field names of task table
			fieldNames	= new Vector<String>();

			fieldNames.addElement(RestoreResult.R_TASK);
			// Indices 1 (state icon) and 2 (state text) both come from STATE. The duplicate keeps
			// this list at 17 entries, the same as the headers.
			fieldNames.addElement(RestoreResult.STATE);
			fieldNames.addElement(RestoreResult.STATE);
			fieldNames.addElement(RestoreResult.START_TIME);
			fieldNames.addElement(RestoreResult.STOP_TIME);
			fieldNames.addElement(RestoreResult.SIZE);
			fieldNames.addElement(RestoreResult.MODE);
			fieldNames.addElement(RestoreResult.CLIENT);
			fieldNames.addElement(RestoreResult.SESAM_DATE);
			fieldNames.addElement(RestoreResult.MSG);
			fieldNames.addElement(RestoreResult.TASK);
			fieldNames.addElement(RestoreResult.SERVER);
			fieldNames.addElement(RestoreResult.CNT);
			fieldNames.addElement(RestoreResult.DRIVE_NUM);
			fieldNames.addElement(RestoreResult.SAVESET);
			fieldNames.addElement(RestoreResult.P_TASK);
			fieldNames.addElement(RestoreResult.RESTORE_ID);
		}
		return fieldNames; 
	}
	@Override
	public Vector<Boolean> getVisibility()
	{
		if (visibility == null)
		{
			
			visibility = new Vector<Boolean>();

			// All columns are visible by default
			for (int i=0; i<getColumnNames().size(); i++)
			{
				visibility.addElement(new Boolean(true));
			}
		}
		return visibility;
		
	}
	@Override
	public void setVisibility(Vector visi)
	{
		// Replaces the whole vector. toString reads it by field index, so it needs at least as
		// many non-null Boolean elements as getFieldNames has.
		visibility	= visi;
		
	}
	/**
	 * This Method returns a String with the Columnheader 
	 * 
	 * @return		A String with the Columnheader 
	 */
	@Override
	public String toString()
	{
		final char			is	= '=';
		final char			comma	= ',';
		StringBuffer	sb		= new StringBuffer();
		final String	squaredBracketOpen	= "[";
		final String	squaredBracketClose	= "]";
		sb.append("TaskByStatusColumns(");
		for (int i=0; i<getFieldNames().size(); i++)
		{
			sb.append((String)getFieldNames().elementAt(i));
			sb.append(is);
			sb.append(squaredBracketOpen);
			Boolean vis		= (Boolean)getVisibility().elementAt(i);
			// Auto-unboxing happens here, so a null element throws a NullPointerException.
			if (vis)
				sb.append("1");
			else
				sb.append("0");
			sb.append(squaredBracketClose);
			sb.append(comma);
		}
		// The field list always has 17 entries, so the character removed is always the trailing
		// comma. Example with two fields: "TaskByStatusColumns(A=[1],B=[0])".
		sb.deleteCharAt(sb.length() - 1); // deletes the comma at the end of the String
		sb.append(")");
		return sb.toString();
	}
}
