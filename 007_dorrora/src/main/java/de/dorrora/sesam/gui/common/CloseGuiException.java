/*
 * Wraps any exception as an SQLException subtype, passing it on as the cause.
 */
package de.dorrora.sesam.gui.common;

import java.sql.SQLException;

public class CloseGuiException extends SQLException {

    private static final long serialVersionUID = -5644107893511116519L;
    
    public CloseGuiException(Exception e){
        super(e);
    }

}
