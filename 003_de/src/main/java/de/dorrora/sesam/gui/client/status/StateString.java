/*
 * Turns a raw state code into the localized label shown in the status tables. Only the first
 * character decides the label, and several codes share one label. RestoreByStatusTable uses the
 * returned text both as the state cell and as the key it looks up in the selection filter, so the
 * filter must hold these same localized strings.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalStrings;

/*
 * Maps state codes (first character) to localized state strings
 */

public class StateString {
    /**
     * A null code gives the Undefined label. Otherwise only charAt(0) is read, so "S123" and "S"
     * both give Successful.
     */
    public static String getStateString( String s ) {
        String stat;
        if (  s == null ) {
            stat = LocalStrings.getString( "TaskByStatusTable._Undefined" );
        } else {
            switch ( s.charAt( 0 ) ) {
            
            case '+' : 
            case '-' : 
                stat = LocalStrings.getString( "TaskByStatusTable._Initialization" );
                break;
            case '0' : 
            case 'S' : {
                stat = LocalStrings.getString( "TaskByStatusTable._Successful" );
                break;
            }
            // The digit and letter codes are paired, as with '0' and 'S' above.
            case '1' : 
            case 'I' : {
                stat = LocalStrings.getString( "TaskByStatusTable._Info" );
                break;
            }
            // '2' and 'L' give Error, as do 'E' and 'X' below. Four codes therefore share one
            // label, and the filter cannot tell them apart.
            case '2' : 
            case 'L' : {
                stat = LocalStrings.getString( "TaskByStatusTable._Error" );
                break;
            }
            case 'E' : 
            case 'X' : {
                stat = LocalStrings.getString( "TaskByStatusTable._Error" );
                break;
            }
            case '3' : 
            case 'C' :
            case 'c' : {
                stat = LocalStrings.getString( "TaskByStatusTable._Cancelled" );
                break;
            }
            case 'A' :
            case 'a' : {
                stat = LocalStrings.getString( "TaskByStatusTable._Active" );
                break;
            }
            case 'Q' :
            case 'q' : {
                stat = LocalStrings.getString( "TaskByStatusTable._In_queue" );
                break;
            }
            // Only lowercase 't' is mapped here. Unlike 'c', 'a' and 'q', it has no uppercase
            // partner.
            case 't' : {
                    stat = LocalStrings.getString( "RestoreByStatusTable.Element_Timing" );
                break;
            }
            // Any other code is returned unchanged, so "Z9" shows as "Z9" and is matched literally
            // against the filter.
            default  : {
                stat = s;
                break;
            }
            }
        }
        return stat;
    }
    public String getCVSId() {
        return "$Id: StateString.java,v 1.3 2008/11/20 11:35:51 dev Exp $";
    }
}
