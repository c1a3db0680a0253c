/*
 * Issues, clears and checks per-user API access keys through the users DAO. generateAccessKey
 * stores a fresh key built from the user name and random bytes, and removeAccessKey stores null.
 * validate reverses that encoding, finds the user by the embedded name and accepts the key only if
 * it equals that user's stored key.
 */
package de.dorrora.sesam.restapi.v2.access.impl;

import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.UsersDao;
import de.dorrora.sesam.restapi.dao.impl.UsersDaoImpl;
import de.dorrora.sesam.restapi.v2.access.AccessKeyApiServiceServer;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

/**
 * Generates and removes access key for given user. Once the password is inactive, the key will be deleted also.
 *
 */
@Service
public class AccessKeyApiServiceImpl extends AbstractRestServiceImpl implements AccessKeyApiServiceServer {

	private static final SecureRandom RANDOM = new SecureRandom();

	@Override
	public Users generateAccessKey( final String userName ) throws ServiceException {
		UsersDao dao = getDaos().getService( UsersDaoImpl.class );
		Users user = dao.getByName( userName );
		assert user != null;
		// 32 random bytes give 43 URL-safe Base64 characters without padding; for user Peter,
		// "Peter:" plus those 43 is 49 bytes, which standard Base64 turns into a 68-character key
		// that replaces any earlier one.
		byte[] keyBytes = new byte[32];
		RANDOM.nextBytes( keyBytes );
		String encrypted = Base64.encodeBase64URLSafeString( keyBytes );
		user.setApiAccessKey( new String( Base64.encodeBase64( ( userName + ":" + encrypted ).getBytes( StandardCharsets.UTF_8 ) ) ) );
		return dao.update( user );
	}
	
	@Override
	public Users removeAccessKey( final String userName ) throws ServiceException {
		UsersDao dao = getDaos().getService( UsersDaoImpl.class );
		Users user = dao.getByName( userName );
		assert user != null;
		user.setApiAccessKey( null );
		return dao.update( user );
	}

	@Override
	public Users validate( final String accessKey ) throws ServiceException {
		// Undoes the outer Base64 layer and takes the text before the first colon as the user
		// name; the random part is URL-safe Base64 and so holds no colon.
		String decoded = new String( Base64.decodeBase64( accessKey ), StandardCharsets.UTF_8 );
		String[] splitted = decoded.split( ":" );
		UsersDao dao = getDaos().getService( UsersDaoImpl.class );
		Users user = null;
		try {
			user = dao.getByName( splitted[0] );
		} catch (ServiceException e) {
			throw new OperationNotPossibleException( OperationNotPossibleException.ONPMessage.EXCEPTION, "Invalid key" );
		}
		if (user == null) {
			throw new OperationNotPossibleException( OperationNotPossibleException.ONPMessage.EXCEPTION, "Invalid key" );
		}
		// Case-sensitive, null-safe comparison of the whole submitted key; a removed key is stored
		// as null and so matches no non-null key.
		if (Strings.CS.equals( accessKey, user.getApiAccessKey() )) {
			return user;
		}
		throw new OperationNotPossibleException( OperationNotPossibleException.ONPMessage.EXCEPTION, "Invalid key" );
	}
}
