/*
 * Stores default values keyed by a key together with a user name, where the user "sesam" holds the
 * system-wide values. Reads build example criteria on user and key and take the first matching
 * row. save checks keys known to DefaultsKeys; a feed interval is parsed and pushed to the RSS
 * component before the row is persisted. remove builds the composite key itself.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.common.DefaultsKeys;
import de.dorrora.sesam.gui.server.rss.RssComponent;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.DefaultsMapper;
import de.dorrora.sesam.restapi.mapper.example.DefaultsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("defaultsDao")
@RestDao(alias="defaults")
public class DefaultsDao extends GenericDao<Defaults, DefaultsKey, DefaultsExample> {

    private DefaultsMapper defaultsMapper;

    @Autowired
    public void setDefaultsMapper(DefaultsMapper defaultsMapper) {
        this.defaultsMapper = defaultsMapper;
        super.setMapper(defaultsMapper, DefaultsExample.class);
    }

    /* (non-Javadoc)
     * Overridden cause of combined primary key
     * @see de.dorrora.sesam.restapi.dao.GenericDao#remove(java.lang.Object)
     */
    @Override
    @Transactional
    public boolean remove(Defaults defaults) {
        // The primary key combines key and user name; the method returns true only when a row was
        // actually deleted.
        DefaultsKey key = new DefaultsKey();
        key.setKey(defaults.getKey());
        key.setUserName(defaults.getUserName());
        return defaultsMapper.deleteByPrimaryKey(key) > 0;
    }

    @RestMethod(description="count the currently available entities")
    public int count() {
        // A null example counts all rows.
        return defaultsMapper.countByExample(null);
    }

    /* (non-Javadoc)
     * Overridden cause of combined primary key
     * @see de.dorrora.sesam.restapi.dao.GenericDao#pkFromString(java.lang.String)
     */
    @Override
    public DefaultsKey pkFromString(String key) {
        return null;
    }

    /**
     * Get the licensed count stored under the given key
     */
    int getLicensedCount(String key) {
        // Licensed counts are stored under the system user. A missing row or a value that is not
        // an integer both yield 0, so callers always get a number.
        final String userName = "sesam";
        Example<DefaultsExample> example = new Example<>( DefaultsExample.class);
        DefaultsExample crit = example.createCriteria();
        crit.andKeyEqualTo(key);
        crit.andUserNameEqualTo(userName);
        List<Defaults> result = defaultsMapper.selectByExample(example);
        if (CollectionUtils.isEmpty(result))
            return 0;

        try {
            return Integer.parseInt(result.get(0).getValue());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @RestMethod(
            description="retrieve the defaults for a user",
            isGet=false)
    public List<Defaults> getByUser(String userName) {
        // A blank user name returns null, not an empty list.
        if (StringUtils.isBlank(userName))
            return null;
        Example<DefaultsExample> example = new Example<>(DefaultsExample.class);
        DefaultsExample crit = example.createCriteria();
        crit.andUserNameEqualTo(userName);
        List<Defaults> result = defaultsMapper.selectByExample(example);
        return result;
    }

    @RestMethod(
            description="create/update a default value")
    public Defaults save( Defaults deFault) throws ServiceException {
        // Keys that DefaultsKeys does not recognise come back null and are persisted without
        // checks.
        DefaultsKeys sysdef = DefaultsKeys.fromString(deFault.getKey());
        if (sysdef != null) {
            switch (sysdef) {
            case FEED_INTERVAL:
                // The interval is applied to the RSS component before the row is persisted. A
                // non-numeric value raises IllegalParameterException and nothing is stored.
                try {
                    int interval = Integer.parseInt(deFault.getValue());
                    RssComponent.updateInterval(interval);
                }
                catch (NumberFormatException nfe) {
                    throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "value", deFault.getValue());
                }
                break;

            default:
                break;
            }
        }
        return super.persist(deFault);
    }

    /**
     * Returns the system-wide value for the key, or null when none is stored.
     */
    public String getSesamDefault(DefaultsKeys key) {
        Example<DefaultsExample> example = new Example<>( DefaultsExample.class);
        DefaultsExample crit = example.createCriteria();
        crit.andUserNameEqualTo("sesam");
        crit.andKeyEqualTo(key.getKey());
        List<Defaults> result = defaultsMapper.selectByExample(example);
        if (result.isEmpty())
            return null;
        return result.get(0).getValue();
    }

    public String getSesamDefault(DefaultsKeys key, String obj) {
        Example<DefaultsExample> example = new Example<>( DefaultsExample.class);
        DefaultsExample crit = example.createCriteria();
        crit.andUserNameEqualTo("sesam");
        // The stored key is the key string with obj appended, so key "abc" with obj "1" is looked
        // up as "abc1".
        crit.andKeyEqualTo(key.getKey()+obj);
        List<Defaults> result = defaultsMapper.selectByExample(example);
        if (result.isEmpty())
            return null;
        return result.get(0).getValue();
    }

}
