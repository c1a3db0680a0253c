/*
 * Lists outcomes of multi-factor authentication steps, including code, mail and token errors.
 */
package de.dorrora.sesam.model.auth;

public enum MfaStatus {

	CODE_INVALID,
	CODE_EMPTY,
	OK,
	FLOW_OK,
	VALIDATION_NEED,
	GENERATION_ERROR,
	MAIL_ERROR,
	MAIL_DB_ERROR,
	NO_SESAM_ACC,
	TOKEN_IS_EMPTY,
}
