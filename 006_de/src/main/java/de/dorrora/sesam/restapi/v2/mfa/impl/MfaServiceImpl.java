/*
 * Runs the multi-factor step of a web login as two calls that share a session key. generateAndSend
 * loads or creates a TOTP secret, builds a code and a verifier, and stores them under the key in
 * MfaTokenHolder. It then either mails the code or, for an authenticator user not yet registered,
 * puts a QR image into a pool that is read through getImageData. checkUserAuth later checks the
 * submitted code against the stored verifier and removes the token whatever the outcome. Secrets
 * are encrypted with the system salt plus the user name, then Base64-encoded, and results come
 * back as MfaStatus values rather than exceptions.
 */
package de.dorrora.sesam.restapi.v2.mfa.impl;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.auth.MfaStatus;
import de.dorrora.sesam.model.auth.SessionType;
import de.dorrora.sesam.model.auth.dto.LoginDto;
import de.dorrora.sesam.model.core.types.MfaType;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.mfa.MfaTokenHolder;
import de.dorrora.sesam.restapi.dao.AccountsDao;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.UsersDaoServer;
import de.dorrora.sesam.restapi.v2.login.impl.LoginServiceImpl;
import de.dorrora.sesam.restapi.v2.mailer.MailerService;
import de.dorrora.sesam.server.impl.GUIServerImpl;

import dev.samstevens.totp.code.CodeGenerator;
import dev.samstevens.totp.code.DefaultCodeGenerator;
import dev.samstevens.totp.code.DefaultCodeVerifier;
import dev.samstevens.totp.code.HashingAlgorithm;
import dev.samstevens.totp.exceptions.CodeGenerationException;
import dev.samstevens.totp.exceptions.QrGenerationException;
import dev.samstevens.totp.qr.QrData;
import dev.samstevens.totp.qr.ZxingPngQrGenerator;
import dev.samstevens.totp.secret.DefaultSecretGenerator;
import dev.samstevens.totp.time.SystemTimeProvider;
import dev.samstevens.totp.util.Utils;

import io.netty.handler.codec.http.HttpRequest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class MfaServiceImpl {

    private final ContextLogger logger = new ContextLogger(MfaServiceImpl.class);

    private final DaoAccessor daos;

    /**
     * Host name of this machine, shown in the QR label and in the mail text; it is set once in the
     * constructor.
     */
    private final String serverName;

    /**
     * A map to store the image data of the qr-codes of the users
     */
    private final Map<String, String> IMAGE_POOL = new ConcurrentHashMap<>();

    /**
     * Time interval in seconds of how often a new OTP is generated.
     */
    private final int OTP_PERIOD_IN_SECONDS = 30;

    /**
     * If the local host name cannot be resolved, the literal localhost is used, so a failed name
     * lookup does not stop construction.
     */
    public MfaServiceImpl(final DaoAccessor daos) {
        this.daos = daos;
        String s;
        try {
            s=InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e1) {
            s="localhost";
        }
        serverName=s;
    }

    /**
     * MFA counts as on only when permissions are not policy based and the user's type is EMAIL or
     * OTP; otherwise the result is OK. CLI and DEFAULT sessions get VALIDATION_NEED. Other session
     * types must already hold a token that generateAndSend stored under the same key, or the
     * result is TOKEN_IS_EMPTY.
     */
    public MfaStatus checkUserAuth(final LoginDto credentials, final String key, final Users user, final HttpRequest request) {
        assert (credentials != null);
        assert (StringUtils.isNotBlank(key));
        assert (user != null);
        assert (request != null);

        final boolean mfaTurnedOn = (!LoginServiceImpl.isPolicyBasedPermissions()
                && (MfaType.EMAIL.equals(user.getMfaType()) || MfaType.OTP.equals(user.getMfaType())));

        // if the mfa is ON and session is other than CLI or DEFAULT - TRy to validate or generate new
        if (!mfaTurnedOn) {
            // mfa is OFF - OK
            return MfaStatus.OK;
        } else if (SessionType.CLI.equals(credentials.getType()) || SessionType.DEFAULT.equals(credentials.getType())) {
            // mfa is ON but for CLI and DEFAULT type of session additional validation is needed
            // for both email and OTP
            return (MfaType.EMAIL.equals(user.getMfaType()) || MfaType.OTP.equals(user.getMfaType())) ? MfaStatus.VALIDATION_NEED : MfaStatus.OK;
        } else {
            // check if Administration GUI case
            final MfaTokenHolder.Token token = MfaTokenHolder.getToken(key);
            if (token != null) {
                return validateOrGenerate(token, credentials, key, user, request);
            } else {
                // if token not found return error
                return MfaStatus.TOKEN_IS_EMPTY;
            }
        }
    }

    /**
     * Consumes the token: every path removes it from MfaTokenHolder, so each generated code can be
     * checked only once. A further attempt with the same key gets TOKEN_IS_EMPTY until
     * generateAndSend runs again.
     */
    private MfaStatus validateOrGenerate(final MfaTokenHolder.Token token, final LoginDto credentials, final String key, final Users user, final HttpRequest request) {
        assert (token != null);
        assert (credentials != null);
        assert (StringUtils.isNotBlank(key));
        assert (user != null);
        assert (request != null);

        // Administration GUI Flow: OK
        if (StringUtils.isBlank(credentials.getVerificationCode())) {
            // return ERROR
            MfaTokenHolder.cleanToken(key);
            logger.error("validateToken",
                    LogGroup.ERROR,
                    AuthenticationException.AuthMessage.TFA_CODE_INVALID,
                    credentials.getUsername());
            // A blank code is rejected here, before verifyTotp, whose assertion requires a
            // non-blank code.
            return MfaStatus.CODE_EMPTY;
        }

        MfaStatus status = MfaStatus.OK;
        // validate MUST be OK
        if (!verifyTotp(user, credentials.getVerificationCode(), token )) {
            logger.error("validateToken",
                    LogGroup.ERROR,
                    AuthenticationException.AuthMessage.TFA_CODE_INVALID,
                    credentials.getUsername());
            MfaTokenHolder.cleanToken(key);
            status = MfaStatus.CODE_INVALID;
        } else {
            MfaTokenHolder.cleanToken(key);
            // if was registration - set flag to DB
            if (MfaType.OTP.equals(user.getMfaType()) && !Boolean.TRUE.equals(user.getMfaRegistrationDone())) {
                // On success, an authenticator user whose registration flag is not yet true is
                // marked registered, so the next generateAndSend returns FLOW_OK without a new QR
                // image. If persisting the flag fails, the status still stays OK.
                user.setMfaRegistrationDone(Boolean.TRUE);
                try {
                    daos.getService(UsersDaoServer.class).persist(user);
                } catch (final ServiceException e) {
                    // ignore
                }
            }
        }
        return status;
    }

    /**
     * Reverses the storage encoding in the opposite order from generateAndSend: Base64-decode,
     * read the bytes as UTF-8, then decrypt with the system salt followed by the user name as key.
     * The verifier judges the code by the time period set on it when the token was created, which
     * is 30 seconds for authenticator users and the configured timeout for mail users.
     */
    private boolean verifyTotp(final Users user, final String code, final MfaTokenHolder.Token token) {
        assert (user != null);
        assert (StringUtils.isNotBlank(code));
        assert (token != null);
        assert (token.getVerifier() instanceof DefaultCodeVerifier);
        assert (StringUtils.isNotBlank(token.getSecretCode()));

        // load original, decrypt secret key from token
        String sc = EncryptUtils.getInstance().decrypt((GUIServerImpl.getSystemsalt() + user.getName()).toCharArray(), new String(Base64.decodeBase64(token.getSecretCode()), StandardCharsets.UTF_8 ));
        // validate
        return ((DefaultCodeVerifier) token.getVerifier()).isValidCode(sc, code);
    }

    /**
     * Only the authenticator type reuses a stored secret. Mail users get a fresh random secret on
     * each call, and that secret lives only in the token. This method must run before
     * checkUserAuth for the same key, or checkUserAuth finds no token.
     */
    public MfaStatus generateAndSend(final LoginDto credentials, final String key, final Users user, final HttpRequest request) {
        assert (credentials != null);
        assert (StringUtils.isNotBlank(key));
        assert (user != null);
        assert (request != null);
        assert (!SessionType.CLI.equals(credentials.getType()) && !SessionType.DEFAULT.equals(credentials.getType()));

        // check type of flow - old or totp
        final boolean isOtp = (!LoginServiceImpl.isPolicyBasedPermissions() && MfaType.OTP.equals(user.getMfaType()));

        // try to get from DB - SECRET
        // code is encoded before put to DB
        String secretCode = (isOtp) ? user.getMfaSecret() : null;

        // generate only if needed
        if (StringUtils.isBlank(secretCode)) {
            // A new secret is encrypted and Base64-encoded at once, so the user record and the
            // token hold only the encoded form. For authenticator users it is saved with update,
            // and a failed save returns GENERATION_ERROR before any token is stored.
            secretCode = new DefaultSecretGenerator(32).generate();
            assert (StringUtils.isNotBlank(secretCode));
            // save to DB encoded
            // encrypt secret code - system salt + user name
            secretCode = EncryptUtils.getInstance().encrypt((GUIServerImpl.getSystemsalt() + user.getName()).toCharArray(), secretCode);
            secretCode = Base64.encodeBase64String(secretCode.getBytes(StandardCharsets.UTF_8));
            if (isOtp) {
                user.setMfaSecret(secretCode);
                try {
                    daos.getService(UsersDaoServer.class).update(user);
                } catch (final ServiceException e) {
                    return MfaStatus.GENERATION_ERROR;
                }
            }
        }

        String verificationCode;
        DefaultCodeVerifier verifier;

        try {
            final CodeGenerator generator = getCodeGenerator();
            assert (generator != null);
            final SystemTimeProvider timeProvider = new SystemTimeProvider();
            assert (timeProvider != null);
            // The generator needs the plain secret, so the stored form is decoded again here. The
            // counter passed to it is the current epoch second divided by the period. For example,
            // 1,000,000,020 gives 33,333,334 with the 30-second period, or 3,333,333 with a
            // 300-second mail timeout. The verifier gets the same period so its window matches the
            // code.
            final String sc = EncryptUtils.getInstance().decrypt((GUIServerImpl.getSystemsalt() + user.getName()).toCharArray(), new String(Base64.decodeBase64(secretCode), StandardCharsets.UTF_8 ));
            // generate code to be sent
            verificationCode = generator.generate(sc, Math.floorDiv(timeProvider.getTime(), (isOtp) ? OTP_PERIOD_IN_SECONDS: (long) getDefaultVerificationCodeTimeout()));
            // create the verifier
            verifier = new DefaultCodeVerifier(generator, timeProvider);
            verifier.setTimePeriod((isOtp) ? OTP_PERIOD_IN_SECONDS: getDefaultVerificationCodeTimeout());
        } catch (final CodeGenerationException e) {
            // Returning here skips the token store below, so no token is kept under the key after
            // a generation failure.
            return MfaStatus.GENERATION_ERROR;
        }
        // save it to token storage
        MfaTokenHolder.addToken(key, secretCode, verifier);

        // call for OTP flow - Administration GUI, special flow
        if (isOtp) {
            // Once the registration flag is set, the flow ends here; until then a QR image of the
            // secret is produced for the key. Authenticator users are not sent the generated code.
            return Boolean.TRUE.equals(user.getMfaRegistrationDone()) ? MfaStatus.FLOW_OK : putQrToPool(key, user);
        } else { // OLD EMAIL Flow - just call email sender
            // Mail users receive the generated code, and the outcome of sending becomes the
            // status.
            return sendMail(credentials, verificationCode,  key, user);
        }
    }

    /**
     * Reads the digit count from the system default and falls back to 6 only when the lookup
     * throws ServiceException. The same value feeds the code generator and the QR data, so an
     * authenticator app produces codes of the length the verifier expects.
     */
    private int getMinimumNumberDigits() {
        int minDigits = 6;
        try {
            minDigits = Integer.parseInt(daos.getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.totp.min_digits"));
        } catch (final ServiceException ignored) {
            // not found - use default value of 6 digits
        }
        return minDigits;
    }

    private CodeGenerator getCodeGenerator() {
        return new DefaultCodeGenerator(HashingAlgorithm.SHA1, getMinimumNumberDigits());
    }

    /**
     * Validity in seconds of mailed codes, taken from the system default or 300 when the lookup
     * fails. The same value is the verifier period for mail users. Divided by 60 with integer
     * division, it gives the minutes quoted in the mail: 300 shows 5, and 90 would show 1.
     */
    public int getDefaultVerificationCodeTimeout() {
        int timeout = 300;
        try {
            timeout = Integer.parseInt(daos.getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.totp.verification_code_timeout"));
        } catch (final ServiceException ignored) {
            // not found - use default value = 300 sec
        }
        return timeout;
    }

    /**
     * Stores the QR data URI under the session key for a later getImageData call. A blank image,
     * or an IOException during generation, yields GENERATION_ERROR, and nothing is stored in that
     * case.
     */
    private MfaStatus putQrToPool(final String key, final Users user) {
        assert (StringUtils.isNotBlank(key));
        assert (user != null);
        try {
            final String imageData = generateRegistrationQrCode(user);
            if (StringUtils.isBlank(imageData)) {
                return MfaStatus.GENERATION_ERROR;
            } else {
                IMAGE_POOL.put(key, imageData);
            }
        } catch (final IOException e) {
            return MfaStatus.GENERATION_ERROR;
        }
        return MfaStatus.FLOW_OK;
    }

    /**
     * Returns the image that putQrToPool stored for this key, or null if none was stored.
     */
    public String getImageData(final String key) {
        assert (StringUtils.isNotBlank(key));
        return MapUtils.getString(IMAGE_POOL, key);
    }

    /**
     * Expects the secret to be saved on the user already, which generateAndSend ensures for
     * authenticator users before it calls here. The label combines the host name and the user
     * name. Algorithm, digits and period match the generator settings, so codes from a scanning
     * app pass the verifier. A QR generation failure is rewrapped as IOException, and the result
     * is a data URI of a 300-pixel PNG.
     */
    private String generateRegistrationQrCode(final Users user) throws IOException {
        assert (user != null);
        assert (user.getMfaSecret() != null);
        // decrypt secret key
        String sc = EncryptUtils.getInstance().decrypt((GUIServerImpl.getSystemsalt() + user.getName()).toCharArray(), new String(Base64.decodeBase64(user.getMfaSecret()), StandardCharsets.UTF_8 ));
        // create QR
        final QrData data = new QrData.Builder()
                .label("SEP sesam @ " + serverName + " (" + user.getName() + ")")
                .secret(sc)
                .issuer("SEP GmbH")
                .algorithm(HashingAlgorithm.SHA1)
                .digits(getMinimumNumberDigits())
                .period(OTP_PERIOD_IN_SECONDS)
                .build();
        final ZxingPngQrGenerator generator = new ZxingPngQrGenerator();
        generator.setImageSize(300);
        final byte[] imageData;
        try {
            imageData = generator.generate(data);
        } catch (final QrGenerationException e) {
            throw new IOException(e);
        }
        return Utils.getDataUriForImage(imageData, generator.getImageMimeType());
    }

    /**
     * Every failure path removes the token before returning, so a login whose code was not
     * delivered leaves nothing to verify against. Sending requires an account found under a fixed
     * name and an email address on the user.
     */
    private MfaStatus sendMail(final LoginDto credentials, final String verificationCode, final String key, final Users user)  {
        assert (credentials != null);
        assert (StringUtils.isNotBlank(verificationCode));
        assert (StringUtils.isNotBlank(key));
        assert (user != null);

        final MailerDto mailParam = new MailerDto();
        Accounts account = null;
        try {
            account = daos.getService(AccountsDao.class).get("sesam");
        } catch (final ServiceException ignored) {
            // account is null
        }
        if (account == null) {
            MfaTokenHolder.cleanToken(key);
            return MfaStatus.NO_SESAM_ACC;
        }
        // search mail
        final String mailTo = user.getEmail();
        if (StringUtils.isBlank(mailTo)) {
            MfaTokenHolder.cleanToken(key);
            logger.error("generateAndSend",
                    LogGroup.ERROR,
                    AuthenticationException.AuthMessage.DB_ERROR,
                    credentials.getUsername(),
                    "no mail for user " + credentials.getUsername());
            return MfaStatus.MAIL_DB_ERROR;
        }
        // Subject and body come from localized resources chosen by the login's language. The body
        // arguments are the user name, host name, current time, the code and the timeout in whole
        // minutes.
        final Locale locale = I18n.resolveLocale(credentials.getLanguage());
        mailParam.setAccount(account);
        mailParam.setSubject(I18n.getByLocale("MultiFactorAuth.Mail.Subject", locale));
        mailParam.setMailTo(mailTo);
        mailParam.setMailCc("none");
        mailParam.setMailBcc("none");
        mailParam.setMessage(I18n.getByLocale("MultiFactorAuth.Mail.Message", locale,
                user.getName(),
                serverName,
                DateUtils.dateToDateTimeStr(new Date()),
                verificationCode,
                getDefaultVerificationCodeTimeout()/60L));
        try {
            if (!daos.getService(MailerService.class).send(mailParam, null)) {
                MfaTokenHolder.cleanToken(key);
                logger.error("generateAndSend",
                        LogGroup.ERROR,
                        AuthenticationException.AuthMessage.TFA_MAIL_ERROR,
                        credentials.getUsername(),
                        mailTo);
                return MfaStatus.MAIL_ERROR;
            }
        } catch (final ServiceException e) {
            // A ServiceException while sending is reported as MAIL_DB_ERROR, the same status as a
            // missing address, whereas a false result from the mailer gives MAIL_ERROR.
            MfaTokenHolder.cleanToken(key);
            return MfaStatus.MAIL_DB_ERROR;
        }
        return MfaStatus.FLOW_OK;
    }

}
