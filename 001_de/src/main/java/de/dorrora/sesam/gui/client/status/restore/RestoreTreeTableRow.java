/*
 * Wraps one RestoreDataObject as a JIDE expandable row so the restore status tree table can read
 * and edit its fields by column index. Column indices come from RestoreByStatusConstants, which
 * keeps the row in step with the column definitions in RestoreByStatusColumns. getValueAt covers
 * all 21 columns. setValueAt casts or converts each incoming value for its column and accepts
 * several forms for counts, drive numbers and user comments. The backing object is held by
 * reference and can be swapped with setObj.
 */
package de.dorrora.sesam.gui.client.status.restore;

import com.jidesoft.grid.DefaultExpandableRow;

import java.util.Date;

import javax.swing.Icon;

public class RestoreTreeTableRow extends DefaultExpandableRow 
{
    
    private transient Icon _icon;
    /**
     * Record behind every getValueAt and setValueAt call. It is not copied, so changes made
     * through the row land in the caller's object.
     */
    private RestoreDataObject dataObject = null;

    /**
     * Creates a new instance of RestoreTreeTableRow
     */
    public RestoreTreeTableRow(RestoreDataObject dataObject)
    {
        super();
        this.dataObject = dataObject;
    }
    
    
    /**
     * Returns the field for the given constant: cntCol (11) gives the count and restoreSizeCol
     * (20) the restore size. An index with no constant returns null.
     */
    public Object getValueAt(int column)
    {
        switch (column) {
            case RestoreByStatusConstants.restoreTaskCol:
                return dataObject.getRestoreTask();
            case RestoreByStatusConstants.stateCol:
                return dataObject.getState();
            case RestoreByStatusConstants.startTimCol:
                return dataObject.getStartTim();
            case RestoreByStatusConstants.stopTimCol:
                return dataObject.getStopTim();
            case RestoreByStatusConstants.sizeCol:
                return dataObject.getSize();
            case RestoreByStatusConstants.generationRestoreCol:
                return dataObject.getGenerationRestore();
            case RestoreByStatusConstants.clientCol:
                return dataObject.getClient();
            case RestoreByStatusConstants.sesamDateCol:
                return dataObject.getSesamDate();
            case RestoreByStatusConstants.msgCol:
                return dataObject.getMsg();
            case RestoreByStatusConstants.taskCol:
                return dataObject.getTask();
            case RestoreByStatusConstants.serverCol:
                return dataObject.getServer();
            case RestoreByStatusConstants.cntCol:
                return dataObject.getCnt();
            case RestoreByStatusConstants.driveNumCol:
                return dataObject.getDriveNum();
            case RestoreByStatusConstants.savesetCol:
                return dataObject.getSaveset();
            case RestoreByStatusConstants.parentTaskCol:
                return dataObject.getParentTask();
            case RestoreByStatusConstants.restoreIdCol:
                return dataObject.getRestoreId();
            case RestoreByStatusConstants.userCommentCol:
                return dataObject.getUserComment();
            case RestoreByStatusConstants.restoreTypeCol:
                return dataObject.getRestoreType();
            case RestoreByStatusConstants.genModeCol:
                return dataObject.getGenMode();
            case RestoreByStatusConstants.treeTypeCol:
                return dataObject.getTreeType();
            case RestoreByStatusConstants.restoreSizeCol:
                return dataObject.getRestoreSize();
        }
        return null;
    }
    
    /**
     * Casts each value to its column's type, so a mismatched type throws ClassCastException, apart
     * from the lenient count and comment handling below. The restore type, gen mode and tree type
     * columns have no case here, so writing them leaves the object unchanged.
     */
    public void setValueAt(Object value, int column)
    {
        switch (column)
        {
            case RestoreByStatusConstants.restoreTaskCol:
                dataObject.setRestoreTask((String) value);
                break;
            case RestoreByStatusConstants.stateCol:
                dataObject.setState((String) value);
                break;
            case RestoreByStatusConstants.startTimCol:
                dataObject.setStartTim((Date) value);
                break;
            case RestoreByStatusConstants.stopTimCol:
                dataObject.setStopTim((Date) value);
                break;
            case RestoreByStatusConstants.sizeCol:
                dataObject.setSize((Double) value);
                break;
            case RestoreByStatusConstants.generationRestoreCol:
                dataObject.setGenerationRestore((String) value);
                break;
            case RestoreByStatusConstants.clientCol:
                dataObject.setClient((String) value);
                break;
            case RestoreByStatusConstants.sesamDateCol:
                dataObject.setSesamDate((Date) value);
                break;
            case RestoreByStatusConstants.msgCol:
                dataObject.setMsg((String) value);
                break;
            case RestoreByStatusConstants.taskCol:
                dataObject.setTask((String) value);
                break;
            case RestoreByStatusConstants.serverCol:
                dataObject.setServer((String) value);
                break;
            case RestoreByStatusConstants.cntCol:
                // accept the count either as Integer or as a numeric String
                if (value instanceof Integer)
                {
                    dataObject.setCnt((Integer) value);
                }
                else
                {
                    // Any value that is not an Integer is cast to String and parsed. "12" sets 12,
                    // while "abc" or null makes parseInt throw NumberFormatException and the count
                    // becomes 0. A non-String object still throws ClassCastException.
                    try
                    {
                        dataObject.setCnt(Integer.parseInt((String) value));
                    }
                    catch(NumberFormatException ex)
                    {
                        dataObject.setCnt(0);
                    }
                }
                break;
            case RestoreByStatusConstants.driveNumCol:
                // Expects a String or null. "3" sets drive 3, non-numeric text or null falls back
                // to 0, and an Integer value fails the cast with ClassCastException.
                try
                {
                    dataObject.setDriveNum(Integer.parseInt((String) value));
                }
                catch(NumberFormatException ex)
                {
                    dataObject.setDriveNum(0);
                }
                break;
            case RestoreByStatusConstants.savesetCol:
                dataObject.setSaveset((String) value);
                break;
            case RestoreByStatusConstants.parentTaskCol:
                dataObject.setParentTask((String) value);
                break;
            case RestoreByStatusConstants.restoreIdCol:
                dataObject.setId((String) value);
                break;
            case RestoreByStatusConstants.userCommentCol:
            	 // A plain String is stored directly. A String array is joined with no separator,
            	 // so {"disk ", "full"} becomes "disk full". Any other value, including null,
            	 // leaves the comment unchanged.
            	 if (value instanceof String){
                     dataObject.setUserComment((String) value);
                 }else if(value instanceof String[]){
                     StringBuffer sb = new StringBuffer();
                     String[] strings = (String[])value;
                     for (String string : strings) {
                         sb.append(string);
                     }
                     dataObject.setUserComment(sb.toString());
                 }
                 break;
            case RestoreByStatusConstants.restoreSizeCol:
                dataObject.setRestoreSize((Double) value);
                break;
        }
    }
        
    public Icon getIcon()
    {
        return _icon;
    }
    
    public RestoreDataObject getObj() 
    {
        return dataObject;
    }

    public void setObj(RestoreDataObject obj) 
    {
        this.dataObject = obj;
    }    
    
    
    /**
     * Needs a non-null data object, since its toString is called directly.
     */
    public String toString() 
    {
        StringBuffer sb = new StringBuffer();
        sb.append("RestoreTreeTableRow [");
        sb.append("DataObject=");
        sb.append(dataObject.toString());
        sb.append("]");
        return sb.toString();
    }
    
    /**
     * Static, so it returns the same fixed string for every row.
     */
    public static Object getName()
    { 
        return "test_name";
    } 
    
    public Object getFile() 
    {
        return "test_file";
    }  
}
