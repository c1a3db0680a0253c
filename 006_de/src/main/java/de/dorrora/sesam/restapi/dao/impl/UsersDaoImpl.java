/*
 * Stores users and authenticates them by password, X.509 certificate or both. Passwords are hashed
 * with a per-user salt that is kept encrypted. The get, getAll, getByName, getByGroup, filter,
 * create and update results pass through fixOutput, which copies each user and replaces the
 * password with "*****". The internal lookups return unmasked copies, which login and setPassword
 * use to compare hashes. Two concurrent maps keep state between login calls: per-user failure
 * counts that can lock an account, and short-lived one-time hashes issued for expired passwords,
 * which daemon timers remove. Before the row itself is removed, remove deletes the user's group
 * relations, allowed hosts, ACL entries and sessions.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.auth.PasswordUtil;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SecurityMessages;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.model.AclUser;
import de.dorrora.sesam.model.UserGroupRelations;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.core.types.MfaType;
import de.dorrora.sesam.model.type.AclUserType;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.authentication.SessionHandler;
import de.dorrora.sesam.restapi.core.defaults.DefaultsUtil;
import de.dorrora.sesam.restapi.core.filter.UsersFilter;
import de.dorrora.sesam.restapi.dao.AclsDaoServer;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.UserAllowedHostsDaoServer;
import de.dorrora.sesam.restapi.dao.UserGroupRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.UsersDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.UsersMapper;
import de.dorrora.sesam.restapi.service.ConsistencyCheckService;
import de.dorrora.sesam.restapi.v2.auth.dto.CheckPasswordDto;
import de.dorrora.sesam.restapi.v2.auth.dto.SetPasswordDto;

import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

/**
 * Registered as the bean "usersDao"; the static block registers the entity cache when the class is
 * loaded.
 */
@Service( "usersDao" )
public class UsersDaoImpl extends GenericLongDao<Users, UsersMapper> implements UsersDaoServer {

	/**
	 * Serialises only the super.create call in create. The duplicate-name check runs earlier,
	 * outside the lock.
	 */
	private final ReentrantLock createUserLock = new ReentrantLock();

	/**
	 * One-time credential issued when a password has expired: the time it was issued, and the
	 * password hash of a random UUID built with the user's salt.
	 */
	private record UserPasswordExpiredOTP(Date created, String hash) {}

	/**
	 * Keyed by user id, holding at most one pending entry per user. login removes the entry on
	 * each pass through its main branch and may put a new one; a timer also removes it after
	 * 310,000 ms.
	 */
	private final Map<Long, UserPasswordExpiredOTP> otps = new ConcurrentHashMap<>();

	/**
	 * Per-user count of wrong passwords, kept in memory only. login adds one for each counted
	 * failure while a limit is configured. The count is cleared after a successful login, when no
	 * limit is set, or when reaching the limit locks the account.
	 */
	private final Map<Long, Long> userLoginFailure = new ConcurrentHashMap<>();

	static {
		CacheFactory.add( Users.class, new EntityCache( UsersDaoServer.class, "users" ) );
	}

	public UsersDaoImpl() {
		super();
		// Sets the ACL bypass for all threads from construction on. The per-call flag is still
		// saved and restored around the name lookups in update and create.
		this.setBypassAclAllThreads( true );
	}

	/**
	 * Merges an incoming user with the stored row. It rejects a name already held by another id,
	 * keeps or creates the encrypted salt, and re-hashes the password only when a new plain value
	 * arrives. Example: a client that sends back the masked "*****" from a read keeps the stored
	 * hash, because the mask is never hashed.
	 */
	@Override
	public Users update( final Users entry ) throws ServiceException {
		assert entry != null;
		Users original = null;
		// The name lookup runs with the ACL bypass set, and finally restores the caller's flag
		// whatever the lookup does.
		boolean bypass = getBypassAcl();
		try {
			setBypassAcl( true );
			original = getByNameInternal( entry.getName() );
		} finally {
			setBypassAcl( bypass );
		}
		// A match on name or display label is a conflict only when it belongs to a different id.
		// Finding the entry itself is the normal case.
		if ( original != null && original.getId() != null && !original.getId().equals( entry.getId() ) ) {
			throw new OperationNotPossibleException( OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY_BY_NAME, StringUtils.lowerCase( entry.getClass().getSimpleName() ), entry.getName() );
		}
		// Reloaded through super.get, so this copy holds the real stored hash, not the mask that
		// this class's get returns.
		original = super.get( entry.getId() );
		String salt = null;
		// Salt precedence is the entry's own salt, then the stored one. Both are encrypted, so the
		// value is decrypted to test for content. If neither yields text, the stored user name
		// becomes the plain salt.
		String encryptedSalt = StringUtils.isNotBlank( entry.getSalt() ) ? entry.getSalt() : original.getSalt();
		if ( StringUtils.isNotBlank( encryptedSalt ) ) {
			salt = EncryptUtils.getInstance().decrypt( encryptedSalt );
		}
		if ( StringUtils.isBlank( salt ) ) {
			salt = original.getName();
		}
		assert StringUtils.isNotBlank( salt );
		// Only a salt derived from the name needs encrypting here; an existing encrypted salt is
		// written back unchanged. Example: a user named svc with no salt gets encrypt("svc").
		if ( StringUtils.isBlank( encryptedSalt ) ) {
			entry.setSalt( EncryptUtils.getInstance().encrypt( salt ) );
		} else {
			entry.setSalt( encryptedSalt );
		}
		// The password is hashed only when it differs from the stored hash, is not blank and is
		// not the mask. Otherwise the stored hash is copied in, so an update without a password
		// never clears it or hashes a hash.
		if ( !Strings.CS.equals( original.getPassword(), entry.getPassword() ) && StringUtils.isNotBlank( entry.getPassword() )
				&& StringUtils.isNotBlank( entry.getSalt() ) && !entry.getPassword().equals( "*****" ) ) {
			entry.setPassword( PasswordUtil.encryptPassword( entry.getPassword(), entry.getSalt() ) );
			getLogger().info( "update", LogGroup.SECURITY, SecurityMessages.PASSWORD_CHANGED, entry.getName() );
		} else {
			entry.setPassword( original.getPassword() );
		}
		if ( entry.getOrigin() == null ) {
			entry.setOrigin( original.getOrigin() );
		}
		// Switching to any MFA type other than OTP resets the registration flag to null. Keeping
		// the same type, or switching to OTP, leaves the value as sent.
		if ( original.getMfaType() != entry.getMfaType() && !MfaType.OTP.equals( entry.getMfaType() ) ) {
			entry.setMfaRegistrationDone( null );
		}
		return fixOutput( super.update( entry ) );
	}


	/**
	 * Inserts a new user. It forces the account unlocked, defaults the origin to USER and rejects
	 * any existing name or display-label match. It moves a client-supplied user salt into the salt
	 * field, checks and hashes a supplied password, then inserts under the create lock. The result
	 * is masked; a null from super.create is returned as null.
	 */
	@Override
	public Users create( final Users entry ) throws ServiceException {
		assert entry != null;
		entry.setLocked( false );
		if ( entry.getOrigin() == null ) {
			entry.setOrigin( UserOrigin.USER );
		}
		Users orig = null;
		boolean bypass = getBypassAcl();
		try {
			setBypassAcl( true );
			orig = getByNameInternal( entry.getName() );
		} finally {
			setBypassAcl( bypass );
		}
		if ( orig != null ) {
			throw new OperationNotPossibleException( OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY_BY_NAME, StringUtils.lowerCase( entry.getClass().getSimpleName() ), entry.getName() );
		}
		// The user salt is adopted only when no salt is set, and it is then cleared from the
		// entry.
		if ( StringUtils.isNotBlank( entry.getUserSalt() ) && StringUtils.isBlank( entry.getSalt() ) ) {
			entry.setSalt( entry.getUserSalt() );
			entry.setUserSalt( null );
		}
		// Only locally managed origins are checked against the password rules. LDAP, AD and both
		// OpenID origins skip the rules, but their password is still hashed.
		if ( StringUtils.isNotBlank( entry.getPassword() ) ) {
			// check password for internal user
			if ( !UserOrigin.LDAP.equals( entry.getOrigin() ) && !UserOrigin.AD.equals( entry.getOrigin() ) && !UserOrigin.OpenID_Grant.equals( entry.getOrigin() ) && !UserOrigin.OpenID_Standard.equals( entry.getOrigin() ) ) {
				// On failure the message lists the configured rules read from system defaults,
				// with allow_space reduced to 1 or 0. A non-numeric default makes Integer.valueOf
				// throw NumberFormatException.
				if ( !getDaos().getService( ConsistencyCheckService.class ).passwordValidation( entry.getPassword(), Locale.getDefault() ) ) {
					throw new OperationNotPossibleException( OperationNotPossibleException.ONPMessage.INVALID_PASSWORD,
							I18n.get( "PasswordConfirmDialog.Missing.Rules",
									entry.getName(),
									Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.min_chars" ) ),
									Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.max_chars" ) ),
									Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.min_lowercase" ) ),
									Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.min_uppercase" ) ),
									Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.min_numbers" ) ),
									Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.min_special_chars" ) ),
									getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.special_chars" ),
									Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.allow_space" ) ) == 1 ? 1 : 0 ) );
				}
			}
			// A new user without a salt gets the encrypted form of a fresh random UUID. update
			// instead falls back to the user name.
			if ( StringUtils.isBlank( entry.getSalt() ) ) {
				entry.setSalt( EncryptUtils.getInstance().encrypt( UuidUtils.generate().toString() ) );
			}
			assert StringUtils.isNotBlank( entry.getSalt() );
			entry.setPassword( PasswordUtil.encryptPassword( entry.getPassword(), entry.getSalt() ) );
		}
		Users u = null;
		try {
			// unlock sits in finally, so the lock is released even when the insert throws.
			createUserLock.lock();
			u = super.create( entry );
		} finally {
			createUserLock.unlock();
		}
		return u != null ? fixOutput( u ) : null;
	}

	/**
	 * Runs before the generic validation. It rejects names containing any of the listed
	 * characters, then fills null flags, the origin and the UUID with defaults before handing on.
	 * Example: with password_expire_in_days = 90 and no expire date, the date comes from
	 * getPasswordExpiredAt(null, 90); with 0 or less, no date is set.
	 */
	@Override
	protected void validate( final Users entry ) throws ServiceException {
		assert entry != null;
		// check invalid characters in user name
		if ( Strings.CS.containsAny( entry.getName(), "\"", "/", "\\", "[", "]", ":", ";", "|", "=", ",", "+", "*", "?", "<", ">" ) ) {
			throw new IllegalArgumentException( "User name contains at least on of following invalid characters: \" / \\ [ ] : ; | = , + * ? < >" );
		}
		if ( entry.getOrigin() == null ) {
			entry.setOrigin( UserOrigin.USER );
		}
		if ( entry.getAccountExpired() == null ) {
			entry.setAccountExpired( Boolean.FALSE );
		}
		if ( entry.getLocked() == null ) {
			entry.setLocked( Boolean.FALSE );
		}
		int expireInDays = DefaultsUtil.toInt( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.password_expire_in_days" ) );
		if ( entry.getPasswordExpireDate() == null && expireInDays > 0 ) {
			entry.setPasswordExpireDate( getDaos().getService( ConsistencyCheckService.class ).getPasswordExpiredAt( null, expireInDays ) );
		}
		if ( entry.getPasswordExpired() == null ) {
			entry.setPasswordExpired( Boolean.FALSE );
		}
		if ( entry.getEnabled() == null ) {
			entry.setEnabled( Boolean.TRUE );
		}
		if ( StringUtils.isBlank( entry.getUuid() ) ) {
			entry.setUuid( UuidUtils.generate().toString() );
		}
		super.validate( entry );
	}

	/**
	 * Masks the password on a copy; a null from super.get is returned as null.
	 */
	@Override
	public Users get( final Long id ) throws ServiceException {
		Users u = super.get( id );
		if ( u == null ) {
			return null;
		}
		return fixOutput( u );
	}

	/**
	 * Authenticates by name with a password, a certificate or both. LDAP and AD users get null
	 * without any check. Other users pass through the lock, failure-count, expiry and credential
	 * checks, and success returns the unmasked internal copy.
	 */
	@Override
	public Users login( final String name, final String password, Certificate certificate ) throws AuthenticationException {
		Users u = getByNameInternal( name );
		if ( u != null && u.getOrigin() != null ) {
			switch ( u.getOrigin() ) {
			case LDAP:
			case AD:
				return null;
			}
		}
		// fallback for root
		if ( u == null && Strings.CS.equals( name, "root" ) ) {
			// If no user is named root, the name root falls back to the Administrator account.
			u = getByNameInternal( "Administrator" );
		}
		if ( u == null ) {
			getLogger().info( "login", LogGroup.SECURITY, new SimpleMessage( "User {0} does not exist." ), name );
			throw new AuthenticationException( AuthenticationException.AuthMessage.CREDENTIALS_INVALID, name );
		}
		assert u != null;
		assert u.getId() != null;
		// A blank password is rejected unless a certificate is present and the MFA type is not
		// CERTIFICATE. Together with the next check, CERTIFICATE MFA needs both a password and a
		// certificate.
		if ( StringUtils.isBlank( password ) && ( certificate == null || MfaType.CERTIFICATE.equals( u.getMfaType() ) ) ) {
			getLogger().info( "login", LogGroup.SECURITY, new SimpleMessage( "User {0} provided empty password." ), name );
			throw new AuthenticationException( AuthenticationException.AuthMessage.CREDENTIALS_INVALID, name );
		}
		if ( certificate == null && MfaType.CERTIFICATE.equals( u.getMfaType() ) ) {
			getLogger().info( "login", LogGroup.SECURITY, new SimpleMessage( "User {0} provided empty certificate." ), name );
			throw new AuthenticationException( AuthenticationException.AuthMessage.CREDENTIALS_INVALID, name );
		}
		// Disabled or expired accounts skip every check below and end at the final ACCOUNT_INVALID
		// throw.
		if ( u.getEnabled() && !u.getAccountExpired() ) {
			// logic for the login failure count
			long maxFailureCount = -1;
			try {
				maxFailureCount = DefaultsUtil.toLong( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.max_failure_count" ) );
			} catch ( final ServiceException e1 ) {}
			if ( maxFailureCount >= 0 ) {
				// The lock is applied on the attempt after the limit is reached, before any
				// password check. Example: with a limit of 3, three wrong passwords leave the
				// count at 3; the fourth attempt, even with the right password, locks the account
				// and is rejected as locked.
				if ( MapUtils.getLong( userLoginFailure, u.getId() ) != null && MapUtils.getLong( userLoginFailure, u.getId() ) >= maxFailureCount ) {
					userLoginFailure.remove( u.getId() );
					u.setLocked( true );
					try {
						// u holds the stored hash, so update keeps that hash while it saves the
						// lock.
						update( u );
					} catch ( final ServiceException e1 ) {
						throw new RuntimeException( e1 );
					}
				}
			} else {
				userLoginFailure.remove( u.getId() );
			}
			if ( u.getLocked() ) {
				// A locked Administrator gets a daemon timer that clears the lock and saves the
				// account after 600,000 ms (10 minutes), then cancels itself. Each rejected
				// attempt while locked starts another timer.
				if ( Strings.CS.equals( u.getName(), "Administrator" ) ) {
					final Timer t = new Timer( true );
					try {
						final Users finalU = u;
						t.schedule( new TimerTask() {

							@Override
							public void run() {
								finalU.setLocked( false );
								try {
									update( finalU );
								} catch ( final ServiceException e ) {
									throw new RuntimeException( e );
								}
								t.cancel();
							}
						}, 10 * 60 * 1000 );
					} catch ( final Exception e1 ) {}
					throw new AuthenticationException( AuthenticationException.AuthMessage.ADMIN_ACCOUNT_INVALID, name );
				}
				throw new AuthenticationException( AuthenticationException.AuthMessage.ACCOUNT_INVALID, name );
			}
			// check if password is expired
			final UserPasswordExpiredOTP otp = otps.remove( u.getId() );
			// Expiry is compared against the start of today, so an expire date of today counts as
			// expired. With no entry pending, a new one gets a removal timer of 310,000 ms (5 min
			// 10 s). The expired flag is set only on this copy.
			if ( u.getPasswordExpireDate() != null && u.getPasswordExpireDate().compareTo( HumanDate.getStartOfDay( new Date() ) ) <= 0 ) {
				if ( otp == null && StringUtils.isNotBlank( u.getSalt() ) ) {
					otps.put( u.getId(), new UserPasswordExpiredOTP( new Date(), PasswordUtil.encryptPassword( UuidUtils.generate().toString(), u.getSalt() ) ) );
					final Timer t = new Timer( true );
					final Long id = u.getId();
					try {
						t.schedule( new TimerTask() {
							@Override
							public void run() {
								otps.remove( id );
								t.cancel();
							}
						}, 5 * 60 * 1000 + 10 * 1000 );
					} catch ( final Exception e1 ) {}
				}
				u.setPasswordExpired( true );
			}
			// On a follow-up call within 5 minutes of issue, a submitted password that decrypts to
			// the pending hash is accepted, and the user is returned without the password check.
			if ( StringUtils.isNotBlank( password ) && u.getPasswordExpired() ) {
				if ( otp != null ) {
					assert otp.created() != null;
					assert StringUtils.isNotBlank( otp.hash() );
					if ( new Date().before( new Date( otp.created().getTime() + 5 * 60 * 1000 ) ) && Strings.CS.equals( otp.hash(), EncryptUtils.getInstance().decrypt( password ) ) ) {
						return u;
					}
				}
				// If a fresh entry was just issued, the real password must match before the
				// PASSWORD_EXPIRED error carries that hash, encrypted. Example: the first call
				// with the correct password gets the error plus the hash; sending that value back
				// as the password then logs in. A failed follow-up finds no entry and gets a plain
				// PASSWORD_EXPIRED; the next call issues a new one.
				final UserPasswordExpiredOTP current = otps.get( u.getId() );
				if ( current != null && StringUtils.isNotBlank( current.hash() ) ) {
					if ( !passwordMatches( u, password ) ) {
						getLogger().info( "login", LogGroup.SECURITY, new SimpleMessage( "User {0} provided wrong password." ), name );
						throw new AuthenticationException( AuthenticationException.AuthMessage.CREDENTIALS_INVALID, name );
					}
					throw new AuthenticationException( AuthenticationException.AuthMessage.PASSWORD_EXPIRED, name, EncryptUtils.getInstance().encrypt( current.hash() ) );
				}
				throw new AuthenticationException( AuthenticationException.AuthMessage.PASSWORD_EXPIRED, name );
			}

			// A certificate that fails verification is dropped when a password was also sent and
			// MFA is not CERTIFICATE. The login continues on the password alone, and the failure
			// only changes the log text.
			AuthenticationException certificateException = null;
			if ( certificate != null ) {
				try {
					verifyCertificate( u, certificate );
				} catch ( final AuthenticationException e1 ) {
					if ( StringUtils.isBlank( password ) || MfaType.CERTIFICATE.equals( u.getMfaType() ) ) {
						throw e1;
					}
					certificate = null;
					certificateException = e1;
				}
			}

			// The password is checked when no certificate was accepted, and also under CERTIFICATE
			// MFA, where both must be valid. A valid certificate under any other MFA type skips
			// the password check.
			if ( certificate == null || MfaType.CERTIFICATE.equals( u.getMfaType() ) ) {
				if ( StringUtils.isBlank( u.getSalt() ) ) {
					// A missing salt falls back to the encrypted user name, the same fallback as
					// update; the change stays on this copy.
					u.setSalt( EncryptUtils.getInstance().encrypt( u.getName() ) );
				}
				assert StringUtils.isNotBlank( u.getSalt() );
				// Two stored forms are accepted: PasswordUtil.compare against the hash, then the
				// encodePassword form built from the decrypted salt. The login fails only when
				// both miss or the second form is blank.
				if ( !PasswordUtil.compare( password, u.getPassword(), u.getSalt() ) ) {
					final String encPw = PasswordUtil.encodePassword( EncryptUtils.getInstance().decrypt( u.getSalt() ), password );
					if ( StringUtils.isBlank( encPw ) || !Strings.CS.equals( u.getPassword(), encPw ) ) {
						String msg = certificateException != null ? "User {0} provided invalid certificate (" + certificateException.getLocalizedMessage() + ")." : null;
						// Only wrong passwords and certificates rejected as unassociated raise the
						// failure count. Other certificate errors are logged with their reason but
						// not counted.
						if ( StringUtils.isBlank( msg ) || Strings.CS.contains( msg, "provided invalid certificate certificate.unassociated:" ) ) {
							if ( maxFailureCount >= 0 ) {
								userLoginFailure.merge( u.getId(), 1L, Long::sum );
							}
							msg = "User {0} provided wrong password.";
						}
						getLogger().info( "login", LogGroup.SECURITY, new SimpleMessage( msg ), name );
						throw new AuthenticationException( AuthenticationException.AuthMessage.CREDENTIALS_INVALID, name );
					}
				}
			}

			// A successful login resets the failure count.
			userLoginFailure.remove( u.getId() );
			return u;
		}
		getLogger().info( "login", LogGroup.SECURITY, new SimpleMessage( "Account for user {0} is " + ( u.getAccountExpired() ? "expired." : "disabled." ) ), name );
		throw new AuthenticationException( AuthenticationException.AuthMessage.ACCOUNT_INVALID, name );
	}

	/**
	 * The hash-algorithm argument is not used; the call goes to the three-argument form.
	 */
	@Override
	public Users login( final String name, final String password, final String passHashAlg, final Certificate certificate ) throws AuthenticationException {
		return login( name, password, certificate );
	}

	/**
	 * The same two-form match as in login, used before the expired-password hash is handed out.
	 * Unlike login, it does not fill in a missing salt.
	 */
	private boolean passwordMatches( final Users u, final String password ) {
		if ( PasswordUtil.compare( password, u.getPassword(), u.getSalt() ) ) {
			return true;
		}
		final String encPw = PasswordUtil.encodePassword( EncryptUtils.getInstance().decrypt( u.getSalt() ), password );
		return StringUtils.isNotBlank( encPw ) && Strings.CS.equals( u.getPassword(), encPw );
	}

	/**
	 * Accepts only an X.509 certificate that is inside its validity window and whose SHA-1
	 * thumbprint of the encoded form is among the user's stored thumbprints. Each failure raises
	 * its own AuthenticationException reason.
	 */
	@Override
	public void verifyCertificate( final Users user, final Certificate certificate ) throws AuthenticationException {
		assert user != null;
		assert certificate != null;
		if ( !( certificate instanceof X509Certificate ) ) {
			throw new AuthenticationException( AuthenticationException.AuthMessage.CERTIFICATE_INVALID, user.getName() );
		}
		final X509Certificate cert = (X509Certificate) certificate;
		final Date notAfter = cert.getNotAfter();
		if ( notAfter != null && notAfter.before( new Date() ) ) {
			throw new AuthenticationException( AuthenticationException.AuthMessage.CERTIFICATE_EXPIRED, user.getName() );
		}
		final Date notBefore = cert.getNotBefore();
		if ( notBefore != null && notBefore.after( new Date() ) ) {
			throw new AuthenticationException( AuthenticationException.AuthMessage.CERTIFICATE_INACTIVE, user.getName() );
		}
		// If encoding fails, the thumbprint stays null, which no stored entry equals, so the check
		// ends as unassociated.
		String thumbprint = null;
		try {
			thumbprint = StringUtils.lowerCase( DigestUtils.sha1Hex( cert.getEncoded() ) );
		} catch ( final CertificateEncodingException e1 ) {}
		List<String> thumbprints = null;
		final String thumbprintStored = user.getThumbprint();
		if ( StringUtils.isNotBlank( thumbprintStored ) ) {
			// The stored value is comma-separated. Each part is trimmed, text up to the first '='
			// is dropped, colons are removed and the rest is lowercased. Example: " SHA1=AB:CD:EF
			// " becomes "abcdef".
			thumbprints = Arrays.stream( thumbprintStored.split( "," ) ).filter( StringUtils::isNotBlank ).map( t -> {
				String tp = StringUtils.trim( t );
				if ( Strings.CS.contains( tp, "=" ) ) {
					tp = StringUtils.substring( tp, Strings.CS.indexOf( tp, "=" ) + 1 );
				}
				if ( Strings.CS.contains( tp, ":" ) ) {
					tp = Strings.CS.remove( tp, ":" );
				}
				return StringUtils.lowerCase( tp );
			} ).collect( Collectors.toList() );
		}
		// A user with no stored thumbprints is also treated as unassociated.
		if ( CollectionUtils.isEmpty( thumbprints ) || !thumbprints.contains( thumbprint ) ) {
			throw new AuthenticationException( AuthenticationException.AuthMessage.CERTIFICATE_UNASSOCIATED, user.getName() );
		}
	}

	@Override
	public List<Users> getAll() throws ServiceException {
		final List<Users> users = super.getAll();
		return fixOutput( users );
	}

	/**
	 * Returns the first exact match on name or display label, masked. If none matches and the text
	 * is a number, it is tried as an id. Example: "42" with no user of that name returns the user
	 * with id 42.
	 */
	@Override
	public Users getByName( final String name ) throws ServiceException {
		if ( StringUtils.isBlank( name ) ) {
			return null;
		}
		for ( final Users candidate : getAll() ) {
			if ( name.equals( candidate.getName() ) || name.equals( candidate.getDisplayLabel() ) ) {
				return fixOutput( candidate );
			}
		}
		try {
			final Long id = Long.parseLong( name );
			final Users user = get( id );
			if ( user == null ) {
				return null;
			}
			return fixOutput( get( id ) );
		} catch ( final NumberFormatException e ) {
			return null;
		}
	}

	/**
	 * Returns a new Users built from the given one, with the mask as its password. update
	 * recognises the mask and keeps the stored hash.
	 */
	private Users fixOutput( final Users user ) {
		final Users res = new Users( user );
		res.setPassword( "*****" );
		return res;
	}

	/**
	 * A null or empty list is returned as it is; otherwise the result is a new ArrayList of masked
	 * copies.
	 */
	private List<Users> fixOutput( final List<Users> users ) {
		if ( CollectionUtils.isEmpty( users ) ) {
			return users;
		}
		return users.stream().map( this::fixOutput ).collect( Collectors.toCollection( ArrayList<Users>::new ) );
	}

	/**
	 * Unmasked lookup by numeric id text. Blank text, non-numeric text and service errors all give
	 * null.
	 */
	@Override
	public Users getByIdInternal( final String id ) {
		if ( StringUtils.isBlank( id ) ) {
			return null;
		}
		Users user = null;
		Long userId = null;
		try {
			userId = Long.parseLong( id );
		} catch ( final NumberFormatException e ) {}
		if ( userId != null ) {
			try {
				user = super.get( userId );
			} catch ( final ServiceException e ) {}
		}
		return user;
	}

	/**
	 * Unmasked lookup by exact name or display label over super.getAll, returning a copy of the
	 * first match. Service errors give null.
	 */
	@Override
	public Users getByNameInternal( final String name, final UserOrigin... origins ) {
		if ( StringUtils.isBlank( name ) ) {
			return null;
		}
		Users user = null;
		try {
			for ( final Users candidate : super.getAll() ) {
				if ( Strings.CS.equalsAny( name, candidate.getName(), candidate.getDisplayLabel() ) ) {
					// Passes when no origins are given, or when any non-null origin equals the
					// candidate's. Example: origins {LDAP} skip a matching USER-origin user and
					// the search goes on. An array holding only nulls matches nothing.
					if ( !ArrayUtils.isNotEmpty( origins ) || !Stream.of( origins ).filter( Objects::nonNull ).noneMatch( o -> o.equals( candidate.getOrigin() ) ) ) {
						user = new Users( candidate );
						break;
					}
				}
			}
		} catch ( final ServiceException e1 ) {}
		return user;
	}

	/**
	 * Deletes the user's dependents before the row: group relations, allowed hosts, ACL entries of
	 * type USER with the id as text, and the sessions of that user. The log shows an empty name
	 * when no user is found.
	 */
	@Override
	public Long remove( final Long id ) throws ServiceException {
		assert id != null;
		final String method = "remove";
		final Users u = this.get( id );
		getLogger().info( method, LogGroup.SECURITY, new SimpleMessage( "Removing user with ID ''{0}'' (name = ''{1}'') from database.", String.valueOf( id.longValue() ) ), ( u != null ? u.getName() : "" ) );
		// remove all dependencies - user-group relations
		getDaos().getService( UserGroupRelationsDaoServer.class ).removeByUser( id );
		// remove the allowed hosts of the user
		getDaos().getService( UserAllowedHostsDaoServer.class ).removeByUser( id );
		// remove user from ACLs
		final AclUser user = new AclUser();
		user.setId( id.toString() );
		user.setType( AclUserType.USER );
		getDaos().getService( AclsDaoServer.class ).removeFromAcls( user );
		// remove the sessions of the user
		final List<SessionContext> sessions = SessionHandler.getAll();
		for ( final SessionContext session : sessions ) {
			// Sessions are compared with the masked copy returned by this.get.
			if ( !Objects.isNull( session ) && !Objects.isNull( session.getUser() ) && session.getUser().equals( u ) ) {
				SessionHandler.remove( session.getId() );
			}
		}
		return super.remove( id );
	}

	/**
	 * Keeps the users whose id appears as a user id in the group's relations, in getAll order.
	 * Each user is added at most once because the inner loop stops at the first matching relation.
	 */
	@Override
	public List<Users> getByGroup( final Long groupId ) throws ServiceException {
		assert groupId != null;
		final List<Users> result = new ArrayList<>();
		final List<Users> users = getAll();
		final List<UserGroupRelations> relations = getDaos().getService( UserGroupRelationsDaoServer.class ).getByGroupId( groupId );
		for ( final Users candidate : users ) {
			for ( final UserGroupRelations relation : relations ) {
				if ( candidate.getId() != null && candidate.getId().equals( relation.getUserId() ) ) {
					result.add( candidate );
					break;
				}
			}
		}
		return fixOutput( result );
	}

	@Override
	public List<Users> filter( final UsersFilter filter ) throws ServiceException {
		// When a group is set, only the group decides the result; super.filter is not called.
		if ( filter.getGroup() != null ) {
			return fixOutput( this.getByGroup( filter.getGroup() ) );
		}
		return fixOutput( super.filter( filter ) );
	}

	/**
	 * Changes a password on request. The account must exist, be enabled and not expired; the old
	 * password must match when a hash is stored; the new one must pass the rules in the request's
	 * locale. It then hashes with the salt, restarts the expiry period or clears the date when the
	 * period is 0 or less, clears the expired flag, and saves through super.update rather than
	 * this class's update.
	 */
	@Override
	public Boolean setPassword( final SetPasswordDto dto ) throws ServiceException {
		final Users u = getByNameInternal( dto.getName() );
		if ( u == null ) {
			throw new ObjectNotFoundException( "user", dto.getName() );
		}
		if ( !u.getEnabled() || u.getAccountExpired() ) {
			getLogger().info( "setPassword", LogGroup.SECURITY, new SimpleMessage( "Account for user {0} is " + ( u.getAccountExpired() ? "expired." : "disabled." ) ), dto.getName() );
			throw new AuthenticationException( AuthenticationException.AuthMessage.ACCOUNT_INVALID, dto.getName() );
		}
		if ( StringUtils.isBlank( u.getSalt() ) ) {
			u.setSalt( EncryptUtils.getInstance().encrypt( u.getName() ) );
		}
		assert StringUtils.isNotBlank( u.getSalt() );
		// A user with no stored hash can set a password without giving the old one.
		if ( StringUtils.isNotBlank( u.getPassword() ) && !PasswordUtil.compare( dto.getOldPassword(), u.getPassword(), u.getSalt() ) ) {
			final String encPw = PasswordUtil.encodePassword( EncryptUtils.getInstance().decrypt( u.getSalt() ), dto.getOldPassword() );
			if ( !Strings.CS.equals( u.getPassword(), encPw ) ) {
				throw new OperationNotPossibleException( OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "set password for user '" + dto.getName() + "'", "Provided password invalid." );
			}
		}
		final Locale locale = I18n.resolveLocale( dto.getLanguage() );
		if ( !getDaos().getService( ConsistencyCheckService.class ).passwordValidation( dto.getNewPassword(), locale ) ) {
			throw new OperationNotPossibleException( OperationNotPossibleException.ONPMessage.INVALID_PASSWORD,
					I18n.getByLocale( "PasswordConfirmDialog.Missing.Rules",
							locale,
							u.getName(),
							Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.min_chars" ) ),
							Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.max_chars" ) ),
							Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.min_lowercase" ) ),
							Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.min_uppercase" ) ),
							Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.min_numbers" ) ),
							Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.min_special_chars" ) ),
							getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.special_chars" ),
							Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.allow_space" ) ) == 1 ? 1 : 0 ) );
		}
		u.setPassword( PasswordUtil.encryptPassword( dto.getNewPassword(), u.getSalt() ) );
		final int expireInDays = DefaultsUtil.toInt( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.password_expire_in_days" ) );
		u.setPasswordExpireDate( expireInDays > 0 ? getDaos().getService( ConsistencyCheckService.class ).getPasswordExpiredAt( null, expireInDays ) : null );
		u.setPasswordExpired( false );
		super.update( u );
		getLogger().info( "setPassword", LogGroup.SECURITY, SecurityMessages.PASSWORD_CHANGED, u.getName() );
		return true;
	}

	/**
	 * Checks a candidate password against the rules in the request's locale and reads no user
	 * record. The user name appears only in the error message. It returns true or throws
	 * INVALID_PASSWORD.
	 */
	@Override
	public Boolean checkPassword( final CheckPasswordDto dto ) throws ServiceException {
		assert dto != null;
		final Locale locale = I18n.resolveLocale( dto.getLanguage() );
		if ( !getDaos().getService( ConsistencyCheckService.class ).passwordValidation( dto.getPassword(), locale ) ) {
			throw new OperationNotPossibleException( OperationNotPossibleException.ONPMessage.INVALID_PASSWORD,
					I18n.getByLocale( "PasswordConfirmDialog.Missing.Rules",
							locale,
							dto.getUsername(),
							Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.min_chars" ) ),
							Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.max_chars" ) ),
							Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.min_lowercase" ) ),
							Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.min_uppercase" ) ),
							Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.min_numbers" ) ),
							Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.min_special_chars" ) ),
							getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.special_chars" ),
							Integer.valueOf( getDaos().getService( DefaultsDaoServer.class ).getSystemDefault( "gui.auth.pw.allow_space" ) ) == 1 ? 1 : 0 ) );
		}
		return true;
	}
}
