/*
 * Manages locations, which form a hierarchy through their parent reference and can hold clients.
 * The generic base provides CRUD once the setter registers the mapper, and the clients DAO is
 * reached through the injected accessor. getTree assembles the whole hierarchy in memory from one
 * flat list. Deletion checks for child locations and clients first: remove refuses when any exist,
 * while forceRemove moves them to the parent. Create, update and remove also post a server model
 * event.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.remote.notification.ServerModelEventHandler;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.dto.LocationReferenceDto;
import de.dorrora.sesam.model.type.ServerModelEventType;
import de.dorrora.sesam.model.type.ServerModelType;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.ClientsFilter;
import de.dorrora.sesam.restapi.dao.filter.LocationsFilter;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.LocationsMapper;
import de.dorrora.sesam.restapi.mapper.example.LocationsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("locationsDao")
@RestDao(alias = "locations")
public class LocationsDao extends GenericLongDao<Locations, LocationsExample> {

    private LocationsMapper locationsMapper;
    @Autowired
    private DaoAccessor daos;
    /**
     * Mapper names for locations and clients, returned by cacheList.
     */
    private static final String[] cacheIds = new String[] { "de.dorrora.sesam.restapi.mapper.LocationsMapper",
            "de.dorrora.sesam.restapi.mapper.ClientsMapper" };

    @Autowired
    public void setLocationsMapper(LocationsMapper locationsMapper) {
        this.locationsMapper = locationsMapper;
        super.setMapper(locationsMapper, LocationsExample.class);
    }

    @RestMethod(description = "get a location by its unique name.", isGet = true)
    public Locations getByName(@RestParam("name") String name) {
        Example<LocationsExample> example = new Example<>(LocationsExample.class);
        example.createCriteria().andNameEqualTo(name);
        List<Locations> result = locationsMapper.selectByExample(example);
        if (CollectionUtils.isEmpty(result)) {
            return null;
        }
        return result.get(0);
    }

    @RestMethod(isGet = true, description = "Get all locations in a hierarchical way")
    public List<Locations> getTree() throws ServiceException {
        List<Locations> all = getAll();
        List<Locations> root = new ArrayList<>();
        List<Integer> removeList = new ArrayList<>();

        for (int i = 0; i < all.size(); i++) {
            Locations loc = all.get(i);
            if ((loc.getParent() == null)) {
                root.add(loc); // is root!
                removeList.add(i);
            }
        }

        // Now remove all roots, because they don't have to be checked anymore for children
        for (int j = removeList.size() - 1; j >= 0; j--) {
            // Unboxing to int makes all.remove pick remove(int index) rather than remove(Object).
            int loc = removeList.get(j);
            all.remove(loc);
        }

        this.buildTree(root, all);
        return root;
    }

    private void buildTree(List<Locations> root, List<Locations> all) {

        if ((root == null) || all.isEmpty()) {
            return;
        }

        for (Locations loc : root) {
            List<Locations> locationsChildrenList = new ArrayList<>();
            List<Integer> removeList = new ArrayList<>();
            for (int i = 0; i < all.size(); i++) {
                Locations cloc = all.get(i);
                if (loc.getId().equals(cloc.getParent().getId())) {
                    locationsChildrenList.add(cloc);
                    removeList.add(i);
                }
            }
            // Now remove all from list because they have been added as children!
            for (int j = removeList.size() - 1; j >= 0; j--) {
                int l = removeList.get(j);
                all.remove(l);
            }
            loc.setChildren(locationsChildrenList);
            // Recurses depth-first into the children just attached, so a whole subtree is built
            // before the next sibling is processed.
            this.buildTree(loc.getChildren(), all);
        }
    }

    @RestMethod(description = "get the direct descendants of the given location")
    public List<Locations> getChildren(Locations location) throws ServiceException {
        Example<LocationsExample> example = new Example<>(LocationsExample.class);
        example.createCriteria().andParentIdEqualTo(location.getId());
        List<Locations> locationsChildrenList = locationsMapper.selectByExample(example);
        return locationsChildrenList;
    }

    @Override
    @Transactional
    public boolean remove(Long id) throws ServiceException {
        Locations location = get(id);
        if (location == null) {
            throw new ObjectNotFoundException("locations", id);
        }
        // A non-null result means child locations or clients still point here, so the delete is
        // refused with the referencing entities listed.
        LocationReferenceDto ref = getReferences(id);
        if (ref != null) {
            throw new ObjectInUseException(Locations.class, id, ref.getEntities());
        }
        // The removal event is posted before the row is deleted.
        ServerModelEventHandler.add(ServerModelEventType.OBJECT_REMOVE, ServerModelType.LOCATION, id);
        return super.remove(location.getId());
    }

    @Transactional
    @RestMethod(isGet = true, description = "Removing a location")
    public boolean remove(@RestParam("id-or-name") String idOrName) throws ServiceException {
        Long id = null;
        try {
            id = Long.parseLong(idOrName);
        } catch (NumberFormatException nfe) {
            Locations client = getByName(idOrName);
            if (client == null) {
                throw new ObjectNotFoundException("Location", idOrName);
            }
            id = client.getId();
        }

        Locations location = get(id);
        if (location == null) {
            throw new ObjectNotFoundException("locations", id);
        }
        return remove(location.getId());
    }

    @RestMethod(isGet = true, description = "Removing a location will move all children (locations and clients) to the parent")
    public boolean forceRemove(Long id) throws ServiceException {
        Locations location = get(id);
        if (location == null) {
            throw new ObjectNotFoundException("locations", id);
        }
        Locations parent = location.getParent();
        if (parent == null) {
            return remove(id);
        }

        for (Locations loc : getChildren(location)) {
            loc.setParent(parent);
            update(loc);
        }

        ClientsFilter filter = new ClientsFilter();
        filter.setLocation(id);
        for (Clients cli : daos.getClientsDao().filter(filter)) {
            cli.setLocation(parent);
            daos.getClientsDao().update(cli);
        }
        return remove(location.getId());
    }

    @RestMethod(description = "retrieve the locations based on a given filter.")
    public List<Locations> filter(LocationsFilter filter) throws ServiceException {
        return super.filter(filter);
    }

    @RestMethod(description = "count the currently available entities")
    public int count() {
        return locationsMapper.countByExample(null);
    }

    public Long getNextLocationsId() {
        return getNextId();
    }

    /**
     * Accepts either a numeric key or a location name. The name lookup runs only when the base
     * conversion yields null.
     */
    @Override
    public Long pkFromString(String key) {
	Long c = super.pkFromString(key);
	if (c == null) {
	    Locations location = getByName(key);
	    if (location != null) {
		c = location.getId();
	    }
	}
	return c;
    }

    @RestMethod(isGet=true, description="get all references to a location")
    public LocationReferenceDto getReferences(Long id) throws ServiceException
    {
	LocationReferenceDto references = new LocationReferenceDto();
	Example<LocationsExample> example = new Example<>(LocationsExample.class);
	example.createCriteria().andParentIdEqualTo(id);
	references.setLocations(locationsMapper.selectByExample(example));
	ClientsFilter filter = new ClientsFilter();
	filter.setLocation(id);
	references.setClients(daos.getClientsDao().filter(filter));
	if (references.isReferenced()) {
	    return references;
	} else {
	    return null;
	}
    }

    @Override
    void validate(Locations entry) throws ServiceException {
        if (entry.getParent() != null) {
            if (entry.getParent().getId() == null) {
                entry.setParent(null);
            } else {
                Long parentId = entry.getParent().getId();
                entry.setParent(locationsMapper.selectByPrimaryKey(parentId));
                if (entry.getParent() == null) {
                    throw new ObjectNotFoundException("location.parent", parentId);
                }
            }
        }
        if (entry.getChildren() != null) {
            List<Locations> children = entry.getChildren();
            for (Locations child : children) {
                Long childId = child.getId();
                child = locationsMapper.selectByPrimaryKey(childId);
                if (child == null) {
                    throw new ObjectNotFoundException("location.children", childId);
                }
            }
        }
        super.validate(entry);
    }

    @Override
    String[] cacheList() {
        return cacheIds;
    }

    /**
     * The event uses the id of the entity returned by the base create, not of the submitted one.
     */
    @Override
    public Locations create(Locations entry) throws ServiceException {
	entry = super.create(entry);
        ServerModelEventHandler.add(ServerModelEventType.OBJECT_INSERT, ServerModelType.LOCATION, entry.getId());
	return entry;
    }

    @Override
    public Locations update(Locations entry) throws ServiceException {
	entry = super.update(entry);
        ServerModelEventHandler.add(ServerModelEventType.OBJECT_UPDATE, ServerModelType.LOCATION, entry.getId());
	return entry;
    }
}
