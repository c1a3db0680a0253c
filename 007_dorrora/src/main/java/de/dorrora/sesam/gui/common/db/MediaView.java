package de.dorrora.sesam.gui.common.db;

import de.dorrora.sesam.gui.common.info.Capacity;
import de.dorrora.sesam.gui.common.info.MediaResult;

import java.io.Serializable;

/**
 *
 * The purpose of this class is to have one object on the gui side containing
 * all necessary informations for the view 'media'.
 *
 */
public class MediaView  implements Serializable{

    private static final long serialVersionUID = 6306117425326701869L;
    
    private MediaResult mediaResult = null;
    private Capacity capacity = null;
    private String statement = null;
    
    public MediaView () {
        
    }
    public void setMediaResult (MediaResult mediaResult) {
        this.mediaResult = mediaResult;
    }

    public MediaResult getMediaResult() {
        if (mediaResult == null) {
            mediaResult = new MediaResult();
        }
        return mediaResult;
    }
    
    public void setCapacity (Capacity capacity) {
        this.capacity = capacity;
    }
    
    public Capacity getCapacity() {
        if (capacity == null) {
            capacity = new Capacity();
        }
        return capacity;
    }
        
    /**
     * @return Returns the statement.
     */
    public String getStatement() {
        return statement;
    }
    /**
     * @param statement The statement to set.
     */
    public void setStatement(String statement) {
        this.statement = statement;
    }
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append ("MediaView [");
        sb.append (getMediaResult().toString());
        sb.append (getCapacity().toString());
        sb.append("]");
        return sb.toString();
    }
}
