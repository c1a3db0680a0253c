/*
 * Spring service behind the user REST endpoints. Plain create, read, update, delete and filter
 * calls go to the UsersDaoServer fetched from the base class's DAO registry on each call. API key
 * changes are routed to AccessKeyApiService. Certificate generation goes through
 * CertificateGenerateUtils, and the CLI variant also decrypts the returned thumbprint, formats it
 * and stores it on the user. LDAP user listing builds a template from a stored credential. The
 * class keeps no fields of its own.
 */
package de.dorrora.sesam.restapi.v2.users.impl;

import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.cli.CertificateResultDto;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.SecurityContextSourceDataProvider;
import de.dorrora.sesam.restapi.authentication.util.LdapQueryUtil;
import de.dorrora.sesam.restapi.core.filter.UsersFilter;
import de.dorrora.sesam.restapi.dao.CredentialsDao;
import de.dorrora.sesam.restapi.dao.GroupsDaoServer;
import de.dorrora.sesam.restapi.dao.RolesDaoServer;
import de.dorrora.sesam.restapi.dao.UsersDaoServer;
import de.dorrora.sesam.restapi.v2.access.AccessKeyApiService;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.users.UsersServiceServer;
import de.dorrora.sesam.restapi.v2.users.dto.GenerateUserCertificatesDto;
import de.dorrora.sesam.security.CertificateGenerateUtils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.bouncycastle.operator.OperatorCreationException;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.support.LdapUtils;
import org.springframework.stereotype.Service;

@Service
public class UsersServiceImpl extends AbstractWritableRestServiceImpl<Users, Long> implements UsersServiceServer {

    public UsersServiceImpl() {
        super();
    }

    @Override
    public Users create(Users entity) throws ServiceException {
        return getDaos().getService(UsersDaoServer.class).create(entity);
    }

    @Override
    public Users update(Users entity) throws ServiceException {
        // generating or removing the API access key replaces the plain update
        if (Boolean.TRUE.equals(entity.getGenerateApiKey()) || Boolean.TRUE.equals(entity.getRemoveApiKey())) {
            // If both flags are true, generation wins and the remove call is never made.
            if (Boolean.TRUE.equals(entity.getGenerateApiKey())) {
                return getDaos().getService(AccessKeyApiService.class).generateAccessKey(entity.getName());
            }
            return getDaos().getService(AccessKeyApiService.class).removeAccessKey(entity.getName());
        }
        return getDaos().getService(UsersDaoServer.class).update(entity);
    }

    @Override
    public Long delete(Long pk) throws ServiceException {
        // The DAO's return value passes through unchanged; deleteByNameOrId treats null as "not
        // found".
        return getDaos().getService(UsersDaoServer.class).remove(pk);
    }

    @Override
    public Long pkFromString(String id) throws ServiceException {
        return getDaos().getService(UsersDaoServer.class).pkFromString(id);
    }




    @Override
    public Users get(Long pk) throws ServiceException {
        return getDaos().getService(UsersDaoServer.class).get(pk);
    }

    @Override
    public List<Users> getAll() throws ServiceException {
        return getDaos().getService(UsersDaoServer.class).getAll();
    }

    @Override
    public Class<Users> getEntityClass() {
        return Users.class;
    }

    @Override
    public List<Users> find(final UsersFilter filter) throws ServiceException {
        return getDaos().getService(UsersDaoServer.class).filter(filter);
    }

    @Override
    public List<Groups> groups(Long id) throws ServiceException {
        // A stub user carrying only the id is enough for the group lookup, so the user's existence
        // is not checked here.
        Users user = new Users();
        user.setId(id);
        return getDaos().getService(GroupsDaoServer.class).getGroupsByUser(user);
    }

    @Override
    public List<Roles> roles(Long id) throws ServiceException {
        // Roles are appended group by group in the order the groups come back, with no
        // deduplication. A role reached through two groups appears twice, and a user in no group
        // yields an empty list.
        List<Groups> groups = groups(id);
        List<Roles> roles = new ArrayList<>();
        for (Groups group: groups) {
            roles.addAll(getDaos().getService(RolesDaoServer.class).getByGroup(group));
        }
        return roles;
    }

    @Override
    public List<String> generateUserCertificates(GenerateUserCertificatesDto dto) throws ServiceException {
        // A null dto or a blank username returns an empty list instead of failing. The checked
        // crypto and IO exceptions are wrapped into OperationNotPossibleException.
        if (dto != null && !StringUtils.isBlank(dto.getUsername())) {
            try {
                return CertificateGenerateUtils.generateUserCertificate(dto.getUsername());
            } catch (CertificateException | NoSuchAlgorithmException | IOException | OperatorCreationException | InvalidKeySpecException e) {
                throw new OperationNotPossibleException(e, OperationNotPossibleException.ONPMessage.EXCEPTION, e.getLocalizedMessage());
            }
        }

        return Collections.emptyList();
    }

    @Override
    public CertificateResultDto generateCertificateCli(GenerateUserCertificatesDto dto) throws ServiceException {
        if (dto != null) {
            // The username field is tried first as an internal id and only then as a name.
            // Whichever matches, the user's stored name is what the certificate is generated for.
            Users user = getDaos().getService(UsersDaoServer.class).getByIdInternal(dto.getUsername());
            if (user == null) {
                user = getDaos().getService(UsersDaoServer.class).getByName(dto.getUsername());
            }
            if (user != null) {
                List<String> certificates;
                try {
                    certificates = CertificateGenerateUtils.generateUserCertificate(user.getName());
                } catch (CertificateException | NoSuchAlgorithmException | IOException | OperatorCreationException | InvalidKeySpecException e) {
                    throw new OperationNotPossibleException(e, OperationNotPossibleException.ONPMessage.EXCEPTION, e.getLocalizedMessage());
                }
                if (!CollectionUtils.isEmpty(certificates) && CollectionUtils.size(certificates) >= 3) {
                    // Entry 2 holds the thumbprint in encrypted form, keyed by the user's name
                    // wrapped in hashes, e.g. "#admin#" for user admin.
                    char[] secret = ("#" + user.getName() + "#").toCharArray();
                    String thumbprint = certificates.get(2);
                    // A blank thumbprint skips the update, but the certificate result is still
                    // returned.
                    if (StringUtils.isNotBlank(thumbprint)) {
                        thumbprint = EncryptUtils.getInstance().decrypt(secret, thumbprint);
                        user.setThumbprint(format(thumbprint));
                        // The thumbprint is persisted through this class's own update, so it
                        // follows the same API key flag check as any other update.
                        this.update(user);
                    }
                    return new CertificateResultDto(certificates.get(1), dto.getFile(), user.getName(), null);
                } else {
                    throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, I18n.get("UserSettingsPanel.Message.EmptyResult"));
                }
            }
        } else {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "generate certificate", "dto is NULL");
        }

        // Only reached when the dto is present but neither lookup found a user.
        throw new ObjectNotFoundException("user", dto.getUsername());
    }

    @Override
    public List<String> fetchLdapUserNames(Long credId) throws ServiceException {

        Credentials credential = this.getDaos().getService(CredentialsDao.class).get(credId);

        // The assert only runs when assertions are enabled. Otherwise a missing credential fails
        // on the next line with a NullPointerException.
        assert credential != null;
        String url = credential.getPath();
        String managerDN = credential.getOsAccessName();
        String secret = restoreSecret(credential.getSecret());

        String base = getBaseFromManagerDn(managerDN);

        SecurityContextSourceDataProvider context = SecurityContextSourceDataProvider
                .builder()
                .withUrl(url)
                .withBase(base)
                .withUser(managerDN)
                .withPassword(secret)
                .build();
        LdapTemplate template = LdapQueryUtil.getLdapTemplate(context, context.getUser(), context.getPassword());
        // Entries are listed under CN=Users relative to the base taken from the manager DN. Each
        // name loses a leading "CN=" (case-sensitive), and the names "Administrator" and "sesam"
        // are dropped by exact match.
        return template.list(LdapUtils.newLdapName("CN=Users"))
                .stream()
                .map(u -> Strings.CS.removeStart(u, "CN="))
                .filter(u -> !u.equals("Administrator") && !u.equals("sesam"))
                .collect(Collectors.toList());
    }

    protected String restoreSecret(String secret) {
        // A null secret stays null. When decryption returns null, the stored value is used as is.
        if (secret == null) {
            return null;
        }
        String decrypted = EncryptUtils.getInstance().decrypt(secret);
        return decrypted != null ? decrypted : secret;
    }

    /**
     * Keeps only the DN components that start with "o=" or "dc=" in any letter case, in their
     * original order, e.g. "CN=svc,CN=Users,DC=corp,DC=local" gives "DC=corp,DC=local". Parts are
     * not trimmed, so one with a leading space does not match. A blank DN, or one with no matching
     * part, yields "".
     */
    private String getBaseFromManagerDn(final String managerDN) {
        String base = "";
        if (StringUtils.isNotBlank(managerDN)) {
            List<String> pieces = null;
            String[] parts = StringUtils.split(managerDN, ",");
            if (ArrayUtils.isNotEmpty(parts)) {
                pieces = Stream.of(parts)
                        .filter(p -> Strings.CS.startsWithAny(StringUtils.lowerCase(p), "o=", "dc="))
                        .collect(Collectors.toList());
            }
            if (CollectionUtils.isNotEmpty(pieces)) {
                base = String.join(",", pieces);
            }
        }
        return base;
    }

    private String format(final String thumbprint) {
        // Inserts a colon after every two characters: the loop index advances by three to skip the
        // colon it just added. For "abcdef", a colon goes in at 2 ("AB:CDEF") and then at 5,
        // giving "AB:CD:EF", and at 8 the loop stops.
        String upperCase = thumbprint.toUpperCase();
        StringBuilder result = new StringBuilder(upperCase);
        for (int i = 2; i < result.length(); i++, i += 2) {
            result.insert(i, ":");
        }
        return result.toString();
    }

    @Override
    public Long deleteByNameOrId(String nameOrId) throws ServiceException {
        Long id = null;
        try {
            id = Long.decode(nameOrId);
        } catch (NumberFormatException e) {
            UsersFilter filter = new UsersFilter();
            filter.setName(nameOrId);
            List<Users> users = this.find(filter);
            if (users.isEmpty()) {
                throw new ObjectNotFoundException("users", nameOrId);
            } else {
                // When the name filter matches several users, only the first returned is deleted.
                id = users.get(0).getId();
            }

        }
        Long ret = this.delete(id);
        if (ret == null) {
            throw new ObjectNotFoundException("users", nameOrId);
        }
        return ret;
    }

}
