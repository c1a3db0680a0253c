/*
 * Gives read-only access to replication types, whose primary key is the name. The mapper is shared
 * with the generic base class through the setter. count and getAll read rows. remove throws
 * NotEditableException for every id, which matches readonly=true on @RestDao.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.rest.exceptions.NotEditableException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.ReplicationTypesMapper;
import de.dorrora.sesam.restapi.mapper.example.ReplicationTypesExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Read-only Dao implementation for replication types<br>
 * extend GenericStringDao, because name is the primary key field<br>
 * @see GenericStringDao
 */
@Service("replicationTypeDao")
@RestDao(readonly=true)
public class ReplicationTypesDao extends GenericStringDao<ReplicationTypes, ReplicationTypesExample> {

	private ReplicationTypesMapper replicationTypesMapper;
	
	@Autowired
	public void setReplicationTypesMapper(ReplicationTypesMapper replicationTypesMapper) {
		this.replicationTypesMapper = replicationTypesMapper;
		// Registers the same mapper with the base class so the inherited string-keyed operations
		// use it.
		super.setMapper(this.replicationTypesMapper, ReplicationTypesExample.class);
	}

	/**
	 * 
	 * @return count available entries
	 */
	@RestMethod(description = "count the currently available entities")
	public int count() {
		// A null example applies no criteria, so all rows are counted.
		return this.replicationTypesMapper.countByExample(null);
	}
	
	
	@Override
	public List<ReplicationTypes> getAll() {
		Example<ReplicationTypesExample> example = new Example<ReplicationTypesExample>(ReplicationTypesExample.class);
		// Sorting by the name column gives callers a stable alphabetical list.
		example.setOrderByClause("name");
		return this.replicationTypesMapper.selectByExample(example);
	}

	@Override
	public boolean remove(String id) throws ServiceException {
		// Throws whatever the id, existing or not, so no row can be deleted through this DAO.
		throw new NotEditableException(NotEditableException.NEEMessage.TABLE_NOT_EDITABLE, "replicationTypes");
	}
}
