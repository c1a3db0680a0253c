/*
 * Three result states, OK, ERROR and WARNING, with no extra data.
 */
package de.dorrora.sesam.model.type;

public enum StatusType{

	OK                    , 
	ERROR                 , 
	WARNING               ;
	
}
