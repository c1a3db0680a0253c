/*
 * Supplies the media status table's column metadata as three parallel vectors, each built on first
 * access: localized header texts, short field keys, and visibility flags. Position i in each
 * vector describes the same column, and that order must stay in step with the indices in
 * MediaByStatusConstants, which the listener uses to read row cells. Visibility defaults to all
 * true, sized from the header list, and can be replaced as a whole. toString serialises each field
 * key with its visibility.
 */
package de.dorrora.sesam.gui.client.status.media;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;

import java.util.Vector;

public class MediaByStatusColumns implements StatusColumnsInterface {

	private static final long serialVersionUID = 5058267294249126057L;

	  /**
	   * Column names ordered as they are shown
	   * Take attention that the media status table is ordered correspondingly
	   */

	  // short names like in TaskByStatusColumns
	  private Vector<String> columnNames = null;
	  /**
	   * Short field keys in the same order as columnNames; getFieldNames builds them on its first
	   * call.
	   */
	  private Vector<String> fieldNames = null;
	  /**
	   * One flag per column, in the same order as columnNames; stays null until getVisibility or
	   * setVisibility fills it.
	   */
	  private Vector<Boolean> visibility = null;


	  public MediaByStatusColumns() {
	    super();
	  }


	  public Vector<String> getColumnNames(){
	    // Built only on the first call and then cached, so the header texts are read from
	    // LocalStrings once; later calls return the same vector without looking the strings up
	    // again.
	    if (columnNames == null) {
	        columnNames = new Vector<String>();
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Session_id"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Server"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_StateArtId"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_State"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Id"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Action"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Datum"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Start_time"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Stop_time"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Run"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Priority"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Pool"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Label"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Client"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Drive_num"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Device"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Device_name"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Blocks"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Throughput"));
	        columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Message"));
	    }

	    return columnNames;
	  }


	  public Vector<String> getFieldNames() {
	    if (fieldNames == null) {
	        fieldNames = new Vector<String>();
	      // These keys use the same 20 positions as getColumnNames; positions 2 and 3 (state kind
	      // and state) both carry the key STAT.
	      fieldNames.addElement("SID");
	      fieldNames.addElement("SRV");
	      fieldNames.addElement("STAT");
	      fieldNames.addElement("STAT");
	      fieldNames.addElement("ID");
	      fieldNames.addElement("ACT");
	      fieldNames.addElement("DAT");
	      fieldNames.addElement("STA");
	      fieldNames.addElement("STO");
	      fieldNames.addElement("RUN");
	      fieldNames.addElement("PRI");
	      fieldNames.addElement("POOL");
	      fieldNames.addElement("LBL");
	      fieldNames.addElement("CLNT");
	      fieldNames.addElement("DRI");
	      fieldNames.addElement("DEV");
	      fieldNames.addElement("DEVN");
	      fieldNames.addElement("BLO");
	      fieldNames.addElement("THR");
	      fieldNames.addElement("MES");
	    }

	    return fieldNames;
	  }


	  public Vector<Boolean> getVisibility() {
	    if (visibility == null) {
	    	visibility = new Vector<Boolean>();
	      // The length comes from getColumnNames, so the default holds one true flag per header,
	      // 20 in total.
	      for (int i = 0; i < getColumnNames().size(); i++){
	    	  visibility.addElement(new Boolean(true));
	        }
	      }

	    return visibility;
	  }


	  public void setVisibility(Vector visibility) {
	    // The given vector replaces the cached one as it is; toString then needs it to hold at
	    // least as many entries as getFieldNames, or elementAt throws.
	    this.visibility = visibility;
	  }


	  public String toString(){
	    char equalsSign = 61;
	    char comma = 44;
	    StringBuffer sb = new StringBuffer();
	    String squaredBracketOpen = "[";
	    String squaredBracketClose = "]";
	    sb.append("TaskByStatusColumns(");
	    // For each field key this appends KEY=[1] or KEY=[0] and a comma; for example, SID visible
	    // and SRV hidden give "SID=[1],SRV=[0],".
	    for (int i=0; i<this.getFieldNames().size(); i++) {
	        sb.append((String) this.getFieldNames().elementAt(i));
	        sb.append(equalsSign);
	        sb.append(squaredBracketOpen);
	        Boolean visible = (Boolean) this.getVisibility().elementAt(i);
	        if (visible.booleanValue()) {
	            sb.append("1");
	        } else {
	            sb.append("0");
	        }
	        sb.append(squaredBracketClose);
	        sb.append(comma);
	    }
	    // Removes the comma left by the last iteration; the field list always has 20 entries, so
	    // there is always a comma to remove.
	    sb.deleteCharAt((sb.length() - 1));
	    sb.append(")");

	    return sb.toString();
	  }

}
