/*
 * SQLException subtype carrying only a message; it shares its serialVersionUID value with
 * SQLQueryException.
 */
package de.dorrora.sesam.gui.common;

import java.sql.SQLException;

public class SQLValueException extends SQLException {
	
		private static final long serialVersionUID = -5644107893511116519L;
	
		public SQLValueException(String msg) {
			super(msg);
		}

}
