/*
 * Exposes client network interfaces through REST methods. Reads and writes go to InterfacesMapper,
 * while counting and loading an interface's client go to ClientsMapper; clients and drives are
 * looked up through the DAO accessor. Interfaces are keyed by a name string, which pkFromString
 * passes through unchanged. get returns the interface with its client reloaded, and persist relies
 * on get both to detect duplicates and to return the stored row. Filtering is not supported and
 * throws.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.restapi.dao.filter.BaseFilter;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.ClientsMapper;
import de.dorrora.sesam.restapi.mapper.InterfacesMapper;
import de.dorrora.sesam.restapi.util.ContextLoggable;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("interfaceV1")
@RestDao(alias = "interface",
         description = "Allow retrieval and modificatio of interfaces of clients.")
public class InterfaceService implements ContextLoggable, GenericSimpleDao<Interfaces, String> {

    /**
     * Used for the interface count and to load the full client of a fetched interface.
     */
    @Autowired
    private ClientsMapper clientsMapper;

    /**
     * The interface statements that ClientsMapper held moved here.
     */
    @Autowired
    private InterfacesMapper interfacesMapper;

    @Autowired
    private DaoAccessor daos;

    private ContextLogger sesamLogger = new ContextLogger(this.getClass(), SesamComponent.DATA_ACCESS);

    @RestMethod(
                description = "count the currently available interfaces")
    public int count() {
        return clientsMapper.countInterfaces();
    }

    @Override
    @RestMethod(
                description = "Get all interfaces")
    public List<Interfaces> getAll() {
        return interfacesMapper.selectDynamic(null);
    }

    @RestMethod(
                description = "get all interface that are connected with the client of a drive")
    public List<Interfaces> getByDrive(HwDrives drive) throws ServiceException {
        // the interfaces of the drive's client, as the drive is stored
        HwDrives d = daos.getHwDrivesDao().get(drive.getId());
        // Returns null, not an empty list, when the drive id is unknown or the stored drive has no
        // client.
        if (d == null || d.getClient() == null) {
            return null;
        }
        return interfacesMapper.selectByClient(d.getClient().getId());
    }

    @RestMethod(
                description = "get all interfaces that are connected a media pool")
    public List<Interfaces> getByMediaPool(String name) {
        return interfacesMapper.selectByMediaPool(name);
    }

    @RestMethod(
                description = "get all interfaces that are connected a drive group")
    public List<Interfaces> getByDriveGroup(String name) {
        return interfacesMapper.selectByDriveGroup(name);
    }

    @Override
    public String pkFromString(String id) throws ServiceException {
        return id;
    }

    @Override
    public List<Interfaces> filter(BaseFilter filter) throws ServiceException {
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION);
    }

    @Override
    public Interfaces persist(Interfaces iface) throws ServiceException {
        // A client reference is required; it may identify the client by name or by id.
        if (iface.getClient() == null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "client");
        }
        // The name is checked first, so when both are set the id is ignored. If neither is set,
        // the client object is kept as passed.
        if (iface.getClient().getName() != null) {
            Clients client = daos.getClientsDao().getByName(iface.getClient().getName());
            if (client == null) {
                throw new ObjectNotFoundException("client", iface.getClient().getName());
            }
            // Replaces the partial reference with the stored client row.
            iface.setClient(client);
        } else if (iface.getClient().getId() != null) {
            Clients client = daos.getClientsDao().get(iface.getClient().getId());
            if (client == null) {
                throw new ObjectNotFoundException("client", iface.getClient().getId());
            }
            iface.setClient(client);
        }
        // Duplicate check by name: an existing interface with that name makes persist throw
        // instead of overwriting it.
        Interfaces existing = get(iface.getName());
        if (existing == null) {
            interfacesMapper.insert(iface);
            // Read back after the insert so the caller gets the stored row with its full client.
            return get(iface.getPK());
        }
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY,
                iface.getName());
    }

    @RestMethod(
                isGet = true,
                description = "remove one interface by its unique name")
    public Boolean remove(String name) throws ServiceException {
        // True when at least one row was deleted, false for an unknown name.
        return (interfacesMapper.deleteByPrimaryKey(name) > 0);
    }

    @RestMethod(
                isGet = true,
                description = "all interface belonging to a client")
    public Boolean removeByClient(Long clientId) throws ServiceException {
        // True when the client had at least one interface removed.
        return (interfacesMapper.deleteByClient(clientId) > 0);
    }

    @Override
    public Interfaces get(String pk) {
        Interfaces interfaces = interfacesMapper.selectByPrimaryKey(pk);
        if (interfaces == null) {
            return null;
        }
        // The client is reloaded by its id through ClientsMapper, so the caller sees the full
        // client record.
        if (interfaces.getClient() != null) {
            interfaces.setClient(clientsMapper.selectByPrimaryKey(interfaces.getClient().getId()));
        }
        return interfaces;
    }

    @Override
    public Class<String> getKeyClass() {
        return String.class;
    }

    @Override
    public Class<Interfaces> getEntityClass() {
        return Interfaces.class;
    }

    @RestMethod(
                description = "get all interfaces by a given client (id or name)")
    public List<Interfaces> getByClient(Clients client) {
        // Only the client's id is used; no lookup by name happens here.
        return interfacesMapper.selectByClient(client.getId());
    }

    @RestMethod(
                description = "remove by the task events by a client")
    public Boolean removeByTaskEvent(Long clientId) {
        // The result does not depend on how many rows were deleted.
        interfacesMapper.deleteByTaskEvent(clientId);
        return true;
    }

    @Override
    public ContextLogger logger() {
        return sesamLogger;
    }

}
