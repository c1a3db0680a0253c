/*
 * Credential kinds, each carrying a display label that toString returns and that validation
 * matches against.
 */
package de.dorrora.sesam.cli.util;

public enum CredentialsType {
	
	GEN("Generic"),
	LDAP("LDAP"),
	AD("AD"),
	HPE("HPE StoreOnce"),
	AWS("AWS S3");
	
	private final String type;
		
	private CredentialsType(String type){
		this.type = type;
	}
	
	@Override
	public String toString() {
		return this.type;
	}
	
	/**
	 * Matches labels, not constant names: "aws s3" passes, while "AWS" and null fail.
	 */
	public static boolean isTypeValid(String typeToCheck){
		for (CredentialsType type : CredentialsType.values()) {
			if(type.toString().equalsIgnoreCase(typeToCheck)){
				return true;
			}
		}
		return false;
	}
	
}
