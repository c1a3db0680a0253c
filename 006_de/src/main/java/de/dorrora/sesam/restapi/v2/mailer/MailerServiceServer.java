/*
 * Server-side extension of the mailer contract; it adds no methods.
 */
package de.dorrora.sesam.restapi.v2.mailer;

public interface MailerServiceServer extends MailerService {

}
