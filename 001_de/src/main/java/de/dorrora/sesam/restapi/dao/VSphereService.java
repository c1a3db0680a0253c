/*
 * Offers a read-only REST view of the virtual machines held in the shared VMBuffer. count, getAll
 * and get read from the buffer, while filter and persist always throw
 * OperationNotPossibleException. Keys are plain strings used unchanged.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.server.VMBuffer;
import de.dorrora.sesam.model.dto.VMDto;
import de.dorrora.sesam.restapi.dao.filter.BaseFilter;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("vsphereDao")
@RestDao(alias = "vsphere", description = "Retrieve all existing clients from the vsphere manager. This also allows creation of clients based on existing vms.")
public class VSphereService implements GenericSimpleDao<VMDto, String> {

    /**
     * Taken once from the buffer's getInstance when this service is built.
     */
    private VMBuffer vmBuffer = VMBuffer.getInstance();

    private ContextLogger sesamLogger = new ContextLogger(this.getClass(), SesamComponent.DATA_ACCESS);

    @RestMethod(description = "count the currently available vm entities")
    public int count() {
        return vmBuffer.getCount();
    }

    @Override
    @RestMethod(description = "Get Virtual Machines of all vsphere clients")
    public List<VMDto> getAll() {
        return vmBuffer.getAllVM(null);
    }

    @Override
    public String pkFromString(String id) throws ServiceException {
        // Keys are already strings, so the request value is the key.
        return id;
    }

    @Override
    public List<VMDto> filter(BaseFilter filter) throws ServiceException {
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION);
    }

    @Override
    public VMDto persist(VMDto pojo) throws ServiceException {
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION);
    }

    @Override
    public VMDto get(String pk) throws ServiceException {
        for ( VMDto cur : vmBuffer.getAllVM(null) ) {
            if ( cur.getHostName().equals(pk)
                    || cur.getIpAddress().equals(pk)
                    ) {
                return cur;
            }
        }
        throw new ObjectNotFoundException("VMData", pk);
    }

    @Override
    public Class<String> getKeyClass() {
        return String.class;
    }

    @Override
    public Class<VMDto> getEntityClass() {
        return VMDto.class;
    }

    @Override
    public ContextLogger logger() {
        return sesamLogger;
    }
}
