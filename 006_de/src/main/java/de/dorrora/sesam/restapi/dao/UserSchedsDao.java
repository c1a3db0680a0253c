/*
 * Stores user-to-schedule links through a typed mapper that the setter registers with the generic
 * base. Before the base validation, validate swaps a linked schedule for the one loaded by its
 * name, and removeByName deletes links by name.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.UserScheds;
import de.dorrora.sesam.model.UserSchedsKey;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.UserSchedsMapper;
import de.dorrora.sesam.restapi.mapper.example.UserSchedsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("userSchedsDao")
@RestDao(alias = "userScheds")
public class UserSchedsDao extends GenericDao<UserScheds, UserSchedsKey, UserSchedsExample> {

	private UserSchedsMapper userSchedsMapper;
	@Autowired private SchedulesDao schedulesDao;
	
	@Autowired
	public void setUserSchedsMapper(UserSchedsMapper userSchedsMapper) {
		this.userSchedsMapper = userSchedsMapper;
		super.setMapper(userSchedsMapper, UserSchedsExample.class);
	}

	@RestMethod(description = "count the currently available entities")
	public int count() {
		return userSchedsMapper.countByExample(null);
	}
	
	@Override
	public UserSchedsKey pkFromString(String key) {
		return null;
	}

	
	public Boolean removeByName(String name) {
		Example<UserSchedsExample> example = new Example<UserSchedsExample>(UserSchedsExample.class);
		example.createCriteria().andNameEqualTo(name);
		// True only when at least one link with that name was deleted.
		return userSchedsMapper.deleteByExample(example) > 0;
	}

	@Override
	void validate(UserScheds entry) throws ServiceException {
		// A link without a schedule skips the lookup; otherwise the schedule is replaced by the
		// stored one, so an unknown name throws ObjectNotFoundException before the base validation
		// runs.
		if (entry.getSchedule() != null) {
			String schedName = entry.getSchedule().getName();
			entry.setSchedule(schedulesDao.get(schedName));
			if (entry.getSchedule() == null) {
				throw new ObjectNotFoundException("userSched.schedule", schedName);
			}
		}
		super.validate(entry);
	}
	
}
