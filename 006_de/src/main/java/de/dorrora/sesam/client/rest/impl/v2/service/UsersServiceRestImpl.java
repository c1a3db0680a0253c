/*
 * Client-side implementation of UsersService bound to the "users" REST resource, with Users as
 * entity type and Long as key. Each method forwards an operation name, the expected result class
 * and its arguments to helpers inherited from AbstractServiceRestClient. Only groups and roles use
 * the Get list helper, keyed by user id. The class declares no fields, so its methods share no
 * state of their own and need no particular call order.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.v2.AbstractServiceRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.cli.CertificateResultDto;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.UsersFilter;
import de.dorrora.sesam.restapi.v2.users.UsersService;
import de.dorrora.sesam.restapi.v2.users.dto.GenerateUserCertificatesDto;

import java.util.List;

public class UsersServiceRestImpl extends AbstractServiceRestClient<Users, Long> implements UsersService {

    /**
     * Binds this client to the "users" resource name and the given session; only these two values
     * reach the superclass.
     */
    public UsersServiceRestImpl(final RMIDataAccess parent, final RestSession session) {
        super("users", session);
    }

    @Override
    public Users get(final Long pk) throws ServiceException {
        return callRestService("get", Users.class, pk);
    }

    @Override
    public List<Users> getAll() throws ServiceException {
        return callListRestService("getAll", Users.class);
    }

    @Override
    public List<Users> find(final UsersFilter filter) throws ServiceException {
        return callListRestService("find", Users.class, filter);
    }

    @Override
    public Users create(final Users entity) throws ServiceException {
        return callRestService("create", Users.class, entity);
    }

    @Override
    public Users update(final Users entity) throws ServiceException {
        return callRestService("update", Users.class, entity);
    }

    /**
     * Create, update and persist each send the whole Users entity and read back a Users object,
     * differing only in the operation name.
     */
    @Override
    public Users persist(final Users entity) throws ServiceException {
        return callRestService("persist", Users.class, entity);
    }

    /**
     * Every delete variant reads the reply as Long, whether keyed by id, by entity or by name or
     * id.
     */
    @Override
    public Long delete(final Long pk) throws ServiceException {
        return callRestService("delete", Long.class, pk);
    }

    @Override
    public Long deleteByEntity(final Users entity) throws ServiceException {
        return callRestService("deleteByEntity", Long.class, entity);
    }

    /**
     * Group and role lookups take the user id and go through the Get list helper.
     */
    @Override
    public List<Groups> groups(final Long id) throws ServiceException {
        return callListRestServiceGet("groups", Groups.class, id);
    }

    @Override
    public List<Roles> roles(final Long id) throws ServiceException {
        return callListRestServiceGet("roles", Roles.class, id);
    }

    /**
     * The operation name "generate" differs from the method name, and the reply is a list of
     * Strings.
     */
    @Override
    public List<String> generateUserCertificates(final GenerateUserCertificatesDto dto) throws ServiceException {
        return callListRestService("generate", String.class, dto);
    }

    /**
     * Shares GenerateUserCertificatesDto with generateUserCertificates but calls
     * "generateCertificate" and expects a single CertificateResultDto.
     */
    @Override
    public CertificateResultDto generateCertificateCli(final GenerateUserCertificatesDto dto) throws ServiceException {
        return callRestService("generateCertificate", CertificateResultDto.class, dto);
    }

    /**
     * The credential id goes through the plain list helper, not the Get variant that groups and
     * roles use with their id.
     */
    @Override
    public List<String> fetchLdapUserNames(final Long credId) throws ServiceException {
        return callListRestService("fetchLdapUserNames", String.class, credId);
    }

    /**
     * Accepts either a name or an id as one String and reads the reply as Long.
     */
    @Override
    public Long deleteByNameOrId(String nameOrId) throws ServiceException {
        return callRestService("deleteByNameOrId", Long.class, nameOrId);
    }
}
