/*
 * Authentication token that carries principal, credentials and granted authorities like a
 * username/password token, plus an IExternalSessionHandler handed in at construction. Lombok's
 * @Getter exposes that handler, which is final and set only by the constructor.
 */
package de.dorrora.sesam.restapi.authentication.token;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.restapi.authentication.interfaces.IExternalSessionHandler;

import java.util.Collection;

import lombok.Getter;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

@Getter
public class OpenIDDirectAccessGrantAuthenticationToken extends UsernamePasswordAuthenticationToken {
	@JsonIgnore
	private static final long							serialVersionUID			= -5671621654261122956L;

	private final IExternalSessionHandler				externalSessionValidator;

	public OpenIDDirectAccessGrantAuthenticationToken(final Object principal, final Object credentials, final Collection<? extends GrantedAuthority> authorities,
			final IExternalSessionHandler externalSessionValidator) {
		// The three-argument superclass constructor marks the token as already authenticated.
		super(principal, credentials, authorities);
		this.externalSessionValidator = externalSessionValidator;
	}

}
