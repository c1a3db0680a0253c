/*
 * Maps the one-letter protection codes "f" and "u" to the factory and user settings, ignoring
 * case. Null or other text gives NONE, whose toString returns null instead of its empty code.
 */
package de.dorrora.sesam.model.type;

public enum VendorProtectionType{
	FACTORY_SETTING("f"),
	USER_SETTING("u"),
	NONE("");

	private String protectionType;

	VendorProtectionType(String protectionType){
		this.protectionType = protectionType;
	}

	public static VendorProtectionType fromString(String s){
        if(s == null)
            return NONE;
        for(VendorProtectionType st : VendorProtectionType.values()){
        	if(st.protectionType.equalsIgnoreCase(s)){
        		return st;
        	}
        }
        return NONE;
    }

    public String toString(){
        if(this == NONE)
            return null;
        return protectionType;
    }
}
