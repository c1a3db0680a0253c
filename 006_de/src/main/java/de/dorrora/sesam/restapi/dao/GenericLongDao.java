/*
 * Base DAO for entities with Long primary keys, layered on the ACL-enabled DAO and a
 * GenericMapper. create fills a missing key from getNextId before handing off to the superclass
 * create. getByUuid looks in the cache first and falls back to scanning getAll only when caching
 * is disabled.
 */
package de.dorrora.sesam.restapi.dao;

import com.nimbusds.oauth2.sdk.util.CollectionUtils;

import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.IUuidEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.mapper.GenericMapper;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class GenericLongDao<T extends ILongEntity, M extends GenericMapper<T, Long>> extends AbstractAclEnabledDao<T, Long, M> implements IGenericLongDao {

    public GenericLongDao() {
        super();
    }

    public GenericLongDao(final DaoAccessor daos) {
        super(daos);
    }

    @Override
    public final Long getNextId() {
        assert getMapper() != null;
        String dbProduct = null;
        // A failure to detect the database product is swallowed, and null is then passed to the
        // mapper as the product.
        try {
            dbProduct = SpringUtils.getDbProduct();
        } catch (Exception e) { // ignored, the db product stays unknown
        }
        Long maxId = getMapper().selectMaxId(dbProduct);
        return maxId != null ? maxId : Long.valueOf(1);
    }

    @Override
    public Long pkFromString(String key) {
        if (StringUtils.isBlank(key))
            return null;
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException nfe) {
            // eat it, return null
        }
        return null;
    }

    @Override
    public T create(T entry) throws ServiceException {
        assert entry != null;
        // An id already set by the caller is kept, and only a null id is filled from getNextId.
        if (entry.getId() == null) {
            entry.setId(getNextId());
        }
        return super.create(entry);
    }

    public T getByUuid(final String uuid) throws ServiceException {
        if (StringUtils.isBlank(uuid)) {
            return null;
        }
        T result = cache().getByUuid(uuid);
        // The full scan runs only when caching is off, so with the cache enabled a cache miss
        // returns null. The scan compares case-insensitively and skips items that are not
        // IUuidEntity.
        if (result == null && !CacheFactory.isEnabled()) {
            final List<T> items = getAll();
            if (CollectionUtils.isNotEmpty(items)) {
                result = items.stream().filter(item -> item instanceof IUuidEntity && Strings.CI.equals(((IUuidEntity) item).getUuid(), uuid)).findFirst().orElse(null);
            }
        }
        return result;
    }
}
