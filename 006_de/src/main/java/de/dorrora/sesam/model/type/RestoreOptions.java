/*
 * Holds a restore mode and a transaction setting, parsed from and written back to a short code
 * string. The first character picks the mode and an optional second character picks the
 * transaction. The transaction starts as NONE, so it is never null unless a null is passed in.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.annotations.StringCapable;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

@StringCapable
public class RestoreOptions implements Serializable {
	private static final long serialVersionUID = 1L;

	private RestoreType mode;
	private RestoreTransaction transaction = RestoreTransaction.NONE;

	public RestoreOptions(String s) {
		if (StringUtils.isEmpty(s)) {
			setMode(RestoreType.NONE);
		} else {
			// Only a code of exactly two characters sets the transaction; a one-character code
			// leaves it at NONE, and a longer code uses only its first character, for the mode.
			if (s.length() == 2) {
				setTransaction(RestoreTransaction.fromChar(s.charAt(1)));
			}
			setMode(RestoreType.fromChar(s.charAt(0)));
		}
	}

	public RestoreOptions() {
		mode = RestoreType.NONE;
	}

	public RestoreOptions(RestoreType mode, RestoreTransaction transaction) {
		this.mode = mode;
		setTransaction(transaction);
	}

	@Override
	public String toString() {
		// A NONE mode gives null rather than an empty string; otherwise the mode's text is
		// followed by the transaction's text only when the transaction is set and not NONE.
		if (getMode() == RestoreType.NONE) {
			return null;
		} else {
			StringBuilder res = new StringBuilder();
			res.append(getMode().toString());
			if (getTransaction() != null && getTransaction() != RestoreTransaction.NONE)
				res.append(getTransaction().toString());
			return res.toString();
		}
	}

	public RestoreType getMode() {
		return mode;
	}

	public void setMode(RestoreType mode) {
		this.mode = mode;
	}

	/**
	 * @return the transaction
	 */
	public RestoreTransaction getTransaction() {
		return transaction;
	}

	/**
	 * @param transaction the transaction to set
	 */
	public void setTransaction(RestoreTransaction transaction) {
		this.transaction = transaction;
	}
}
