/*
 * Stores per-user profile entries under a composite key on top of the generic DAO, which gets its
 * mapper through the setter. Writes go through persist, which validates first and then updates or
 * inserts. Reads either fetch one value through the inherited get or list a user's entries for one
 * node. Removal requires a complete key for every user except the system user.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Profiles;
import de.dorrora.sesam.model.ProfilesKey;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.ProfilesFilter;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.ProfilesMapper;
import de.dorrora.sesam.restapi.mapper.example.ProfilesExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Dao implementation for profile handling<br>
 * the primary key is a composed {@link ProfilesKey}<br>
 */
@Service("profilesDao")
@RestDao(alias="profiles")
public class ProfilesDao extends GenericDao<Profiles, ProfilesKey, ProfilesExample> {


	/**
	 * Set only through the setter below, which also hands it to the base class, so this class and
	 * the inherited operations use the same instance.
	 */
	private ProfilesMapper profilesMapper;

	
	@Autowired
	public void setProfilesMapper(ProfilesMapper profilesMapper) {
		this.profilesMapper = profilesMapper;
		// The inherited get, remove and filter calls used in this class work against the mapper
		// and example class registered here.
		super.setMapper(this.profilesMapper, ProfilesExample.class);
	}

	@Override
	@Transactional
    public Profiles persist(Profiles profile) throws ServiceException {
        // Validation comes before any database write, so an invalid profile throws before the
        // delete runs.
        validate(profile);
        // The delete, lookup and write all run in the one transaction opened by @Transactional.
        // The profile is updated only if a row for its key is still found after the delete;
        // otherwise it is inserted as a new row.
        this.profilesMapper.deleteByPrimaryKey(profile);
        Profiles entity = this.profilesMapper.selectByPrimaryKey(profile.getPK());
        if (entity != null) {
            this.profilesMapper.updateByPrimaryKey(profile);
        } else {
            this.profilesMapper.insert(profile);
        }
        // Returns the argument itself, not a row read back from the database.
        return profile;
    }
	
	/**
	 * 
	 * @return count available entries
	 */
	@RestMethod(description = "count the currently available entities")
	public int count() {
		// A null example carries no criteria, so every profile row is counted.
		return this.profilesMapper.countByExample(null);
	}

	@Override
	public ProfilesKey pkFromString(String key) {
		return null;
	}

	/**
	 * A null node matches only rows whose node column is NULL; it does not drop the node
	 * condition. For example, (null, "u1") selects user_name = 'u1' AND node IS NULL.
	 */
	public List<Profiles> getByNodeAndUser(String node, String fromUser) throws ServiceException {
		Example<ProfilesExample> example = new Example<ProfilesExample>(ProfilesExample.class);
		ProfilesExample crit = example.createCriteria();
		crit.andUserNameEqualTo(fromUser);
		if(node!=null) {
			crit.andNodeEqualTo(node);
		} else {
			crit.andNodeIsNull();
		}
		return this.profilesMapper.selectByExample(example);
	}


	
	
	/**
	 * Builds a probe holding only key fields and looks it up through the generic get. Null is
	 * returned both when no row exists and when the stored value is null.
	 */
	public String value(String prefNode, String prefKey, String prefUser) throws ServiceException {
		Profiles pref = new Profiles();
		pref.setNode(prefNode);
		pref.setUserName(prefUser);
		pref.setKey(prefKey);
		pref = this.get(pref);
		if(pref==null) {
			return null;
		} else {
			return pref.getValue();
		}
	}

	@Override
	@RestMethod(description="remove a profile")
	public boolean remove(ProfilesKey item) throws ServiceException {
		// For "_System_" the checks are skipped, so a partial key reaches the generic remove. For
		// any other user, name, node and userName must each be non-empty (null and "" are both
		// rejected), and the first missing one is reported.
		if(StringUtils.equals(item.getUserName(), "_System_")) {
			// system user, key attributes are not checked
		} else {
			//common user, force all key attributes to be set
			if (StringUtils.isEmpty(item.getName())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "name");
			}
			if (StringUtils.isEmpty(item.getNode())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "node");
			}
			if (StringUtils.isEmpty(item.getUserName())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "userName");
			}
		}
		
		return super.remove(item);
	}

	/**
	 * Delegates unchanged to the generic filter; the override exposes it as a REST method taking a
	 * ProfilesFilter.
	 */
	@RestMethod(description="retrieve the profiles based on a given filter.")
	public List<Profiles> filter(ProfilesFilter filter) throws ServiceException {
		return super.filter(filter);
	}
}
