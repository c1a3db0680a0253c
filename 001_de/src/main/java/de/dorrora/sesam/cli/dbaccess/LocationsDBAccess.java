package de.dorrora.sesam.cli.dbaccess;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;
import de.dorrora.sesam.restapi.dao.LocationsDaoServer;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.sql.SQLException;
import java.util.List;

/**
 * Data Access class for Locations
 *
 * @see     Locations
 */
public class LocationsDBAccess {

    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
    /**
     * Both DAOs are fetched from the Spring context when the object is constructed, so an instance
     * can only be created once that context is set up.
     */
    private LocationsDaoServer locationsDao = SpringUtils.getContext().getBean(LocationsDaoServer.class);
    private ClientsDao clientsDao = SpringUtils.getContext().getBean(ClientsDao.class);

    /**
     * Returns server connection
     *
     * @return server connection
     * @see LocalDBConns
     */
    public LocalDBConns getServerConnection() {
        return null;
    }
    /**
     * Sets the server connection
     *
     * @param	dbConnection	server connection
     * @see		LocalDBConns
     */
    public void setServerConnection (LocalDBConns dbConnection) {

    }

    /**
     * Get a specific location by its location id
     * @param	id id of location to return from database
     * @return  locations entity
     * @throws	ServiceException
     * @see	    Locations
     */
    public Locations getLocations(String id) throws ServiceException {
        // The id must be a decimal number. A null, empty or non-numeric id throws
        // NumberFormatException before the DAO is called.
        return locationsDao.get(Long.parseLong(id));
    }

    /**
     * Get locations by using a parent name
     * @param	parent	parent location name of locations to retrieve
     * @return  Array of locations entities
     * @throws	ServiceException
     * @see	    Locations
     */
    public Locations[] getLocationssByParent(String parent) throws ServiceException {
        return null;
    }

    /**
     * Delete locations by location id
     * @param id id of location to delete
     * @throws	ServiceException
     * @see	    Locations
     */
    public void deleteLocations(String id) throws ServiceException {
        // The same parsing rule as getLocations applies, so a bad id fails before anything is
        // removed.
        locationsDao.remove(Long.valueOf(Long.parseLong(id)));
    }

    /**
     * Get all locations by using a parent location id
     * @param	id parent id of locations to retrieve
     * @return  List of locations entities
     * @throws	ServiceException
     * @see	    Locations
     */
    public List<Locations> getLocationsByParent(String id) throws ServiceException {
        // the built DAO lists the child locations by the parent id
        return locationsDao.getByParent(Long.valueOf(id));
    }

    /**
     * Get all clients using a specific location id
     * @param	id id of location for clients to retrieve
     * @return  List of clients entities
     * @throws	SQLException
     * @see		Clients
     */
    public List<Clients> getClientsByLocation(String id) throws SQLException, ServiceException {
        // the built DAO selects the clients of a location through its filter
        ClientsFilter filter = new ClientsFilter();
        filter.setLocation(Long.parseLong(id));
        return clientsDao.filter(filter);
    }

    /**
     * update a record (location) in the database
     * @param	Locations	entity locations containing location details
     * @return	actual updated Locations
     * @throws	ServiceException
     * @see		Locations
     */
    public Locations updateLocations(Locations Locations) throws ServiceException {
        // This is the same persist call as insertLocations. Whether a row is added or changed is
        // left to persist.
        return locationsDao.persist(Locations);
    }

    /**
     * Insert a record (location) into the database
     * @param	Locations	entity locations containing location details
     * @return  actual inserted Locations
     * @throws	ServiceException
     * @see		Locations
     */
    public Locations insertLocations(Locations Locations) throws ServiceException {
        // This is the same persist call as updateLocations.
        return locationsDao.persist(Locations);
    }

    /**
     * get the next location id
     * @return	id of next record
     */
    public int getNextLocationsId() {
        return locationsDao.getNextId().intValue();
    }

}
