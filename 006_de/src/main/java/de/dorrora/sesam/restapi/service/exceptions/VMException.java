/*
 * Checked exception for VM operations that carries an optional exit code and detail text, a
 * removeSnapshot flag and a settable skipStackTrace flag, all exposed through Lombok getters.
 */
package de.dorrora.sesam.restapi.service.exceptions;

import lombok.Getter;
import lombok.Setter;

@Getter
public class VMException extends Exception {

	private static final long serialVersionUID = -5644107893511116519L;
	private String detailMessage;
	private Integer exitCode;
	/**
	 * Stays true unless the constructor taking a boolean passes false.
	 */
	private boolean removeSnapshot = true;
	@Setter
	private boolean skipStackTrace;

	public VMException(final String msg) {
		super(msg);
	}

	public VMException(final String msg, final boolean removeSnapshot) {
		super(msg);
		this.removeSnapshot = removeSnapshot;
	}

	public VMException(final String msg, final String id) {
		super(msg);
	}

	public VMException(final String msg, final String id, final int exitCode) {
		this(msg, id);
		this.exitCode = exitCode;
	}

	public VMException(final String msg, final String id, final int exitCode, final String detailMessage) {
		this(msg, id);
		this.exitCode = exitCode;
		this.detailMessage = detailMessage;
	}

}
