/*
 * Wraps an SQLException as its cause and keeps the query text alongside it, readable through
 * getQuery.
 */
package de.dorrora.sesam.gui.common;

import java.sql.SQLException;

public class SQLQueryException extends SQLException {

    private static final long serialVersionUID = -5644107893511116519L;

    private String query;

    public SQLQueryException(SQLException e, String query){
        super(e);
        this.query = query;
    }
    
    public String getQuery(){
        return this.query;
    }

}
