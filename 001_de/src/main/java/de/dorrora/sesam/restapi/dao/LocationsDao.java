/*
 * Manages a hierarchy of locations in which each location may name a parent location. persist
 * resolves the parent and checks the listed children before writing. getTree builds the whole
 * hierarchy from the roots downwards, with one query per location. remove refuses while child
 * locations or clients still refer to the location. filter and the counting and id helpers hand
 * off to the base class or the mapper.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.LocationsFilter;
import de.dorrora.sesam.restapi.exception.ObjectNotFoundException;
import de.dorrora.sesam.restapi.exception.OperationNotPossibleException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.ClientsMapper;
import de.dorrora.sesam.restapi.mapper.LocationsMapper;
import de.dorrora.sesam.restapi.mapper.example.LocationsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("locationsDao")
@RestDao(alias = "locations")
public class LocationsDao extends GenericLongDao<Locations, LocationsExample> {
	
	private LocationsMapper locationsMapper;
	@Autowired
	private ClientsMapper clientsMapper;
	@SuppressWarnings("unused")
	@Autowired
	private ClientsDao clientsDao;


	@Autowired
	public void setLocationsMapper(LocationsMapper locationsMapper) {
		this.locationsMapper = locationsMapper;
		// Unlike the other mapper setters shown, this one also passes the example class to the
		// base class.
		super.setMapper(locationsMapper,LocationsExample.class);
	}

	@Override
	@Transactional
	public Locations persist(Locations location) throws ServiceException {
		if (location.getParent() != null) {
			// A parent given without an id is treated as no parent at all, so the location is
			// stored as a root.
			if (location.getParent().getId() == null) {
				location.setParent(null);
			} else {
				Long parentId = location.getParent().getId();
				// The parent is replaced by the stored row, so its other fields come from the
				// database rather than from the caller.
				location.setParent(locationsMapper.selectByPrimaryKey(parentId));
				if (location.getParent() == null) {
					throw new ObjectNotFoundException("location.parent", parentId);
				}
			}
		}
		if (location.getChildren() != null) {
			List<Locations> children = location.getChildren();
			// Each listed child id must exist or ObjectNotFoundException is thrown. Only the
			// lookup result is checked; the list itself is left as sent.
			for (Locations child : children) {
				Long childId = child.getId();
				child = locationsMapper.selectByPrimaryKey(childId);
				if (child == null) {
					throw new ObjectNotFoundException("location.children", childId);
				}
			}
		}
		if (location.getId()!=null) {
			validate(location);
			// An update that touches zero rows means no location has this id. It is reported as
			// not found rather than turned into an insert.
			if (locationsMapper.updateByPrimaryKey(location) == 0) {
				throw new ObjectNotFoundException("Locations",location.getId());
			}
		} else {
			location.setId(getNextId());
			validate(location);		
			locationsMapper.insert(location);
		}
		return location;
	}

	@RestMethod(isGet = true,description = "Get all locations in a hierarchical way")
	public List<Locations> getTree() throws ServiceException {
		Example<LocationsExample> example = new Example<LocationsExample>(
				LocationsExample.class);
		// Roots are the locations whose parent id is null.
		example.createCriteria().andParentIdIsNull();
		// Get the first level
		List<Locations> root = locationsMapper.selectByExample(example);
		// Get all children
		Set<Long> idSet = new HashSet<Long>();
		buildTree(root, idSet);
		return root;
	}

	/**
	 * Works depth-first: for each location it queries the rows whose parent is that id, attaches
	 * them as children and recurses into them. Example: root 1 with child 2 queries parent=1 and
	 * gets [2], then queries parent=2 and gets [], so location 2 ends with an empty children list.
	 */
	private void buildTree(List<Locations> root, Set<Long> idSet) {
		if (root == null)
			return;
		for (Locations loc : root) {
			// idSet holds the ids already expanded. An id met again is skipped instead of being
			// queried and expanded a second time.
			if (idSet.contains(loc.getId())) continue;
			idSet.add(loc.getId());
			Example<LocationsExample> example = new Example<LocationsExample>(
					LocationsExample.class);
			example.createCriteria().andParentIdEqualTo(loc.getId());
			List<Locations> locationsChildrenList = locationsMapper.selectByExample(example);
			loc.setChildren(locationsChildrenList);
			buildTree(loc.getChildren(), idSet);
		}
	}
	
	@RestMethod(description = "get the direct descendants of the given location")
	public List<Locations> getChildren(Locations location)
			throws ServiceException {
		Example<LocationsExample> example = new Example<LocationsExample>(
				LocationsExample.class);
		// Only direct children are returned; deeper levels need getTree.
		example.createCriteria().andParentIdEqualTo(location.getId());
		List<Locations> locationsChildrenList = locationsMapper
				.selectByExample(example);
		return locationsChildrenList;

	}

	@Override
	@Transactional
	public void remove(Locations location) throws OperationNotPossibleException {
		// Deletion is blocked while any location has this one as its parent or any client is
		// assigned to it. The second argument names which dependency exists.
		if (locationsMapper.countByParent(location.getId()) > 0) {
			throw new OperationNotPossibleException(
					OperationNotPossibleException.ONPMessage.EXISTING_DEPENDENCY,
					"location.children");
		}
		if (clientsMapper.countByLocation(location.getId()) > 0) {
			throw new OperationNotPossibleException(
					OperationNotPossibleException.ONPMessage.EXISTING_DEPENDENCY,
					"location.clients");
		}
		locationsMapper.deleteByPrimaryKey(location.getId());
	}

	@RestMethod(description = "retrieve the locations based on a given filter.")
	public List<Locations> filter(LocationsFilter filter) throws ServiceException {
		return super.filter(filter);
	}

	@RestMethod(description = "count the currently available entities")
	public int count() {
		return locationsMapper.countByExample(null);
	}

	/**
	 * Counts the rows matching the given example; a null example counts all of them.
	 */
	public int count(Example<LocationsExample> example)
			{
		return locationsMapper.countByExample(example);
	}

	/**
	 * Exposes the base class's next-id generator to callers outside the DAO.
	 */
	public Long getNextLocationsId( ){
		return getNextId();
	}

	public Long selectMaxId() {
		return locationsMapper.selectMaxId();
	}

	public Long selectMinId() {
		return locationsMapper.selectMinId();
	}

}
