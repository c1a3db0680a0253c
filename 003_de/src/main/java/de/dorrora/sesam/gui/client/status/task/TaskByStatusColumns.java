/*
 * Describes the 17 columns of the task status table as three parallel vectors that share one
 * index: localized header texts, the Result field names behind them, and a visibility flag for
 * each column. Each vector is built lazily on first access and then reused, so later calls return
 * the same instance, which callers may modify. The index positions match the constants in
 * TaskByStatusConstants, so reordering one getter requires the same change in the other getter and
 * in the constants.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;
import de.dorrora.sesam.gui.common.info.Result;

import java.util.Vector;

/**
 * Klasse TaskByStatusColumns
 */
public class TaskByStatusColumns implements StatusColumnsInterface {

	private static final long serialVersionUID = 5058267294249126057L;

	/**
	 * Klasseninstanz mit den kompletten visuellen Spalten
	 */
	private Vector<String> columnNames = null;

	/**
	 * Klasseninstanz mit den kompletten Spalten aus der Datenbank
	 */
	private Vector<String> fieldNames = null;

	/**
	 * Sichtbarkeit der einzelnen Spalten
	 */
	private Vector<Boolean> visibility = null;
	
	/**
	 * Konstruktor für die Klasse TaskByStatusColumns
	 * 
	 * Es wird ein Objekt der Klasse erzeugt.
	 * 
	 */
	public TaskByStatusColumns() {
		super();
	}

	public Vector<String> getColumnNames() {
		// Header texts are fetched from LocalStrings on the first call only, so an already built
		// vector keeps the texts it was created with.
		if (columnNames == null) {
			columnNames = new Vector<String>();
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_SessionId")); // 0
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Server")); // 1
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_StateArtId")); // 2
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_State")); // 3
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Task")); // 4
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Sesam_date")); // 5
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Start_time")); // 6
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Stop_time")); // 7
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Type")); // 8
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Count")); // 9
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Size")); // 10
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Saveset")); // 11
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_SavesetOriginal")); // 12
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Client")); // 13
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Last_full")); // 14
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Message")); // 15
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Media_pool")); // 16
		}
		return columnNames;
	}

	public Vector<String> getFieldNames() {
		// Indexes 2 and 3 both use Result.STATE, so the same database value backs two columns.
		if (fieldNames == null) {
			fieldNames = new Vector<String>();
			fieldNames.addElement(Result.SESSION_ID); // 0
			fieldNames.addElement(Result.SERVER); // 1
			fieldNames.addElement(Result.STATE); // 2
			fieldNames.addElement(Result.STATE); // 3
			fieldNames.addElement(Result.TASK); // 4
			fieldNames.addElement(Result.DATUM); // 5
			fieldNames.addElement(Result.START_TIM); // 6
			fieldNames.addElement(Result.STOP_TIM); // 7
			fieldNames.addElement(Result.FDI_TYP); // 8
			fieldNames.addElement(Result.CNT); // 9
			fieldNames.addElement(Result.BLOCKS); // 10
			fieldNames.addElement(Result.SAVESET); // 11
			fieldNames.addElement(Result.SAVESET_ORIGINAL); // 12
			fieldNames.addElement(Result.CLIENT); // 13
			fieldNames.addElement(Result.LAST_FULL); // 14
			fieldNames.addElement(Result.MSG); // 15
			fieldNames.addElement(Result.MEDIA_POOL); // 16
		}
		return fieldNames;
	}
	
	/**
	 * @return visibility of the columns, all visible by default
	 */
	public Vector<Boolean> getVisibility() {
		// The flag count follows getColumnNames, which builds the header vector if needed; with 17
		// headers, the default is 17 true entries.
		if (this.visibility == null) {
			this.visibility = new Vector<Boolean>();			
			for (int i = 0; i < getColumnNames().size(); i++) {
				this.visibility.addElement(new Boolean(true));
			}
		}
		return this.visibility;
	}

	/**
	 * @param visibility
	 */
	@SuppressWarnings("rawtypes")
	public void setVisibility(Vector visibility) {
		// Accepts any raw Vector without checking its size or element type; toString later reads
		// one element per field name as a Boolean.
		this.visibility = visibility;
	}		
		
	/**
	 * String representation
	 * 
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		String squaredBracketOpen = "[";
		String squaredBracketClose = "]";
		char comma = ',';
		char is = '=';

		String name = "TaskByStatusColumns";
		sb.append(name);
		sb.append("(");
		// Writes name=[1] for a visible column and name=[0] for a hidden one, each followed by a
		// comma; with the first column hidden, the output starts
		// TaskByStatusColumns(<field0>=[0],. A visibility vector shorter than the field list
		// throws ArrayIndexOutOfBoundsException, and a null flag throws NullPointerException on
		// unboxing.
		for (int i=0; i<getFieldNames().size(); i++) {
			sb.append((String)getFieldNames().elementAt(i));
			sb.append(is);
			sb.append(squaredBracketOpen);
			Boolean b = getVisibility().elementAt(i);
			if (b) {
			sb.append("1");
			} else {
			sb.append("0");
			}
			sb.append(squaredBracketClose);
			sb.append(comma);
		}
		// Removes the comma after the last entry; this relies on there being at least one field,
		// which getFieldNames always supplies.
		sb.deleteCharAt(sb.length()-1);
		sb.append(")");
		return sb.toString();
	}

}
