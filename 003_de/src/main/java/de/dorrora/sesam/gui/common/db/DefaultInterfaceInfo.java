/*
 * Serializable pairing of a DriveGroup with a list of interface names and one user-defined
 * interface name. Values pass through the setters unchanged, and the three-argument constructor
 * simply calls them. toString builds a single-line summary that tells a null from an empty
 * user-defined interface.
 */
package de.dorrora.sesam.gui.common.db;

import de.dorrora.sesam.gui.common.info.DriveGroup;

import java.io.Serializable;

public class DefaultInterfaceInfo implements Serializable {
    private static final long serialVersionUID = -6869764478325981003L;
    
    private DriveGroup driveGroup = null;
    /**
     * The array reference is stored and returned as is, so changes the caller makes to its array
     * show through in this object.
     */
    private String[] interfaces = null;
    private String userDefinedInterface = null;
    
    public DefaultInterfaceInfo(){
        super();
    }
    
    public DefaultInterfaceInfo(DriveGroup driveGroup, String[] interfaces, String userDefinedInterface){
    	setDriveGroup(driveGroup);
    	setInterfaces(interfaces);
    	setUserDefinedInterface(userDefinedInterface);
    }
    
    public DriveGroup getDriveGroup() {
        return driveGroup;
    }
    
    public void setDriveGroup(DriveGroup driveGroup) {
        this.driveGroup = driveGroup;
    }
    
    public String[] getInterfaces() {
        return interfaces;
    }
    
    public void setInterfaces(String[] interfaces) {
        this.interfaces = interfaces;
    }
    
    public String getUserDefinedInterface() {
        return userDefinedInterface;
    }
    
    public void setUserDefinedInterface(String userDefinedInterface) {
        this.userDefinedInterface = userDefinedInterface;
    }
    
    public String toString() {
    	// The same comma separates the fields and the interface names. For example, interfaces
    	// {"a","b"} and no user interface give "interfaces=a,b,userDefinedInterface=null".
    	final char is = '=';
    	final char comma = ',';
    	final String NULL = "null";
    	final String EMPTY = "''";
    	final StringBuffer sb = new StringBuffer();
    	sb.append("DefaultInterfaceInfo(");
    	sb.append("driveGroup");
    	sb.append(is);
    	if (getDriveGroup() == null) {
    		sb.append(NULL);
    	} else {
        	sb.append(getDriveGroup().toString());
    	}
    	sb.append(comma);
    	sb.append("interfaces");
    	sb.append(is);
    	// An empty array writes nothing after "interfaces=", whereas a null array writes "null".
    	if (getInterfaces() != null) {
        	String[] interfaces = getInterfaces();
        	for (int i=0; i < interfaces.length; i++) {
        		sb.append(interfaces[i]);
        		if (i < (interfaces.length -1)) {
    	    		sb.append(comma);
        		}
        	}
    	} else {
    		sb.append(NULL);
    	}
    	sb.append(comma);
    	sb.append("userDefinedInterface");
    	sb.append(is);
    	if (getUserDefinedInterface() == null) {
    		sb.append(NULL);
    	} else {
        	// An empty string is written as two single quotes, so it stays visible and is not
        	// confused with a missing value.
        	if ("".equals(getUserDefinedInterface())) {
        		sb.append(EMPTY);
        	} else {
        		sb.append(getUserDefinedInterface());
        	}
    	}
    	sb.append(")");
    	return sb.toString();
    }
}
