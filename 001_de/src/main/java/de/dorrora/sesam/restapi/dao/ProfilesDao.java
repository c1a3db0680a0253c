/*
 * Stores profile rows keyed by the composite ProfilesKey. persist inserts or updates depending on
 * whether the key already exists, and count counts every row.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Profiles;
import de.dorrora.sesam.model.ProfilesKey;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.ProfilesMapper;
import de.dorrora.sesam.restapi.mapper.example.ProfilesExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("profilesDao")
@RestDao(alias = "profiles")
public class ProfilesDao extends GenericDao<Profiles, ProfilesKey, ProfilesExample> {
	private ProfilesMapper profilesMapper;

	@Autowired
	public void setProfilesMapper(ProfilesMapper profilesMapper) {
		this.profilesMapper = profilesMapper;
		// Unlike the other DAOs here, no example class is passed to the parent.
		super.setMapper(profilesMapper);
	}

	@Override
	public ProfilesKey pkFromString(String pk) {
		// Returns null for any input, so string keys never resolve to a ProfilesKey.
		return null;
	}

	@Override
	@Transactional
	public Profiles persist(Profiles profile) throws ServiceException {
		validate(profile);
		// Upsert: a missing key leads to insert, an existing one to updateByPrimaryKey. The same
		// object is returned in both cases.
		Profiles entity = profilesMapper.selectByPrimaryKey(profile.getPK());
		if (entity == null) {
			profilesMapper.insert(profile);
		} else {
			profilesMapper.updateByPrimaryKey(profile);
		}
		return profile;
	}

	@RestMethod(description = "count the currently available entities")
	public int count() {
		return profilesMapper.countByExample(null);
	}
}
