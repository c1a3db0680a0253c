/*
 * Stores per-user preferences keyed by PreferencesKey through PreferencesMapper, with persist
 * working as insert-or-update on the primary key. copy reads one user's rows with getByUser and
 * runs each through persist under the other user's name. value builds an entity from node, user
 * and key and loads it with the base get.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.client.ProfileConstants;
import de.dorrora.sesam.model.Preferences;
import de.dorrora.sesam.model.PreferencesKey;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.PreferencesMapper;
import de.dorrora.sesam.restapi.mapper.example.PreferencesExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("preferencesDao")
@RestDao(alias="preferences")
public class PreferencesDao extends GenericDao<Preferences, PreferencesKey, PreferencesExample> {

    private PreferencesMapper preferencesMapper;

    @Autowired
    public void setPreferencesMapper(PreferencesMapper preferencesMapper) {
        this.preferencesMapper = preferencesMapper;
        super.setMapper(preferencesMapper, PreferencesExample.class);
    }

    @Override
    @Transactional
    public Preferences persist(Preferences preference) throws ServiceException {
        validate(preference);
        // Upsert: a missing key is inserted and an existing key is fully updated.
        Preferences entity = preferencesMapper.selectByPrimaryKey(preference.getPK());
        if (entity == null) {
            preferencesMapper.insert(preference);
        } else {
            preferencesMapper.updateByPrimaryKey(preference);
        }
        return preference;
    }

    @RestMethod(description="count the currently available entities")
    public int count() {
        return preferencesMapper.countByExample(null);
    }

    @Override
    public PreferencesKey pkFromString(String key) {
        // Always returns null, so string keys are never turned into a PreferencesKey.
        return null;
    }

    @RestMethod(description="remove a given preference from a user")
    public Boolean delete(String prefUser, String key) {
        Preferences pref = new Preferences();
        pref.setPrefUser(prefUser);
        pref.setPrefKey(key);
        // Only the user and key are set on the probe, not the node.
        return preferencesMapper.deleteByKey(pref);
    }

    @RestMethod(description="remove all preferences from a given user")
    public Boolean deleteByUser(String prefUser) {
        Example<PreferencesExample> example = new Example<>(PreferencesExample.class);
        PreferencesExample crit = example.createCriteria();
        crit.andPrefUserEqualTo(prefUser);
        // True only when at least one row was deleted, so a user with no preferences gives false.
        return preferencesMapper.deleteByExample(example) > 0;
    }

    public Boolean copy(String fromUser, String toUser) throws ServiceException {
        // If the target user's name ends with the USE_PROFILE_1 name, its preferences are cleared
        // first so that only copied keys remain. Otherwise the copied rows are merged and the
        // target's other keys stay.
        if (toUser.endsWith(ProfileConstants.USE_PROFILE_1.getName())) {
            Example<PreferencesExample> example = new Example<>(PreferencesExample.class);
            PreferencesExample crit = example.createCriteria();
            crit.andPrefUserEqualTo(toUser);
            preferencesMapper.deleteByExample(example);
        }
        List<Preferences> prefs = getByUser(fromUser);
        if (prefs == null) {
            return false;
        }
        for (Preferences pref: prefs) {
            // Each source row gets the target user, and persist then inserts or updates it by key.
            pref.setPrefUser(toUser);
            persist(pref);
        }
        return true;
    }

    @RestMethod(description="get all preferences form a user")
    private List<Preferences> getByUser(String fromUser) throws ServiceException {
        Example<PreferencesExample> example = new Example<>(PreferencesExample.class);
        PreferencesExample crit = example.createCriteria();
        crit.andPrefUserEqualTo(fromUser);
        return preferencesMapper.selectByExample(example);
    }

    @RestMethod(description="get the value")
    public String value(String prefNode, String prefKey, String prefUser) throws ServiceException {
        Preferences pref = new Preferences();
        pref.setPrefNode(prefNode);
        pref.setPrefUser(prefUser);
        pref.setPrefKey(prefKey);
        // Goes through the base get with the assembled entity; with no matching row the method
        // returns null.
        pref = get(pref);
        if (pref == null) {
            return null;
        }
        return pref.getPrefValue();
    }
}
