/*
 * Describes the media status table columns as three lazily built vectors matched by index:
 * localized header names, short field codes and visibility flags. The header and code vectors each
 * hold 20 entries, and visibility defaults to one true per header name. toString combines codes
 * and visibility into a single text of the form
 * "TaskByStatusColumns(LBL=[1],STAT=[1],...,ID=[1])".
 */
package de.dorrora.sesam.gui.client.status.media;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;

import java.util.Vector;

public class MediaByStatusColumns implements StatusColumnsInterface {
	private static final long serialVersionUID = 5058267294249126057L;
	/**
	 * Header names, field codes and visibility must stay the same length and order, since toString
	 * walks them by a shared index.
	 */
	private Vector<String> columnNames = null;
    private Vector<String> fieldNames = null;
    private Vector<Boolean> visibility = null;
    
    public MediaByStatusColumns() {
        super();
    }
    public Vector<String> getColumnNames(){
        if (columnNames == null){
            columnNames = new Vector<String>();
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Label"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_StateArtId"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_State"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Action"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Start_time"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Stop_time"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Client"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Drive_num"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Datum"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Message"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Server"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Throughput"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Pool"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Blocks"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Run"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Priority"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Session_id"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Device"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Device_name"));
            columnNames.addElement((String)LocalStrings.getString("ByStatusColumns.Element_Id"));
        }
        return columnNames;
    }
    /**
     * Index 1 and index 2 both use code STAT, so a code alone does not identify one column;
     * toString prints STAT twice.
     */
    public Vector<String> getFieldNames(){
        if (fieldNames == null){
            fieldNames = new Vector<String>();
            fieldNames.addElement( (String) "LBL" );
            fieldNames.addElement( (String) "STAT" );
            fieldNames.addElement( (String) "STAT" );
            fieldNames.addElement( (String) "ACT" );
            fieldNames.addElement( (String) "STA" );
            fieldNames.addElement( (String) "STO" );
            fieldNames.addElement( (String) "CLNT" );
            fieldNames.addElement( (String) "DRI" );
            fieldNames.addElement( (String) "DAT" );
            fieldNames.addElement( (String) "MES" );
            fieldNames.addElement( (String) "SRV" );
            fieldNames.addElement( (String) "THR" );
            fieldNames.addElement( (String) "POOL" );
            fieldNames.addElement( (String) "BLO" );
            fieldNames.addElement( (String) "RUN" );
            fieldNames.addElement( (String) "PRI" );
            fieldNames.addElement( (String) "SID" );
            fieldNames.addElement( (String) "DEV" );
            fieldNames.addElement( (String) "DEVN" );
            fieldNames.addElement( (String) "ID" );
        }
        return fieldNames;
    }
    public Vector<Boolean> getVisibility(){
        if (visibility == null){
            visibility = new Vector<Boolean>();
            // The loop bound comes from getColumnNames, so the default holds 20 true entries, one
            // per header.
            for (int i = 0; i < getColumnNames().size(); i++) {
                visibility.addElement(new Boolean(true));
            }
        }
        return visibility;
    }
    @SuppressWarnings("unchecked")
	public void setVisibility(Vector visibility){
        this.visibility = visibility;
    }
    public String toString(){
    
        final char is = '=';
        final char comma = ',';
        StringBuffer sb = new StringBuffer();
        String squaredBracketOpen = "[";
        String squaredBracketClose = "]";
    
        sb.append("TaskByStatusColumns(");
        // Each field code is written as CODE=[1] or CODE=[0] followed by a comma, using the
        // visibility flag at the same index.
        for (int i=0;i<getFieldNames().size();i++){
            sb.append((String)getFieldNames().elementAt(i));
            sb.append(is);
            sb.append(squaredBracketOpen);
            Boolean b = (Boolean)getVisibility().elementAt(i);
            if (b){
                sb.append("1");
            } else {
                sb.append("0");
            }
            sb.append(squaredBracketClose);
            sb.append(comma);
        }
        // The field list is never empty, so there is always a trailing comma for this to remove
        // before the closing parenthesis.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
            
        return sb.toString();
    }
}
