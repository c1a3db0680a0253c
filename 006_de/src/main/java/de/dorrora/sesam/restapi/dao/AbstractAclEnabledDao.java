/*
 * Base DAO that wraps GenericDao reads and writes with ACL checks from the AclManager singleton.
 * The origin, derived from the concrete class name, names the entity type for each check. Reads
 * drop entities the session may not see, and writes throw OperationNotPossibleException when
 * canWrite fails. Checks are skipped when bypass is on for all threads, for the current thread, or
 * for the session, as judged by AclManager. filter refills a page that the ACL shrank by querying
 * further pages.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.GenericMapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.security.core.context.SecurityContextHolder;

public abstract class AbstractAclEnabledDao<T extends IAclEntity<PK>, PK, M extends GenericMapper<T, PK>>
        extends GenericDao<T, PK, M> implements IAclEnabledDao {

    /**
     * One flag shared by every thread using this DAO instance; subclasses set it through
     * setBypassAclAllThreads.
     */
    private boolean bypassAclAllThreads = false;
    /**
     * Per-thread bypass, so a caller can lift checks for its own work only.
     */
    private final ThreadLocal<Boolean> bypassAclThreadLocal = new ThreadLocal<>();

    public AbstractAclEnabledDao() {
        super();
    }

    public AbstractAclEnabledDao(final DaoAccessor daos) {
        super(daos);
    }

    protected final void setBypassAclAllThreads(final boolean value) {
        this.bypassAclAllThreads = value;
    }

    @Override
    public final void setBypassAcl(final boolean value) {
        if (! value) {
            // Removes the entry instead of storing false, so pooled threads keep no stale value.
            this.bypassAclThreadLocal.remove();
        } else {
            this.bypassAclThreadLocal.set(Boolean.TRUE);
        }
    }

    @Override
    public final boolean getBypassAcl() {
        return Boolean.TRUE.equals(this.bypassAclThreadLocal.get());
    }

    @Override
    public final boolean isBypassAcl() {
        // The instance flag is checked first, then the thread flag; only if both are off does
        // AclManager decide for the session.
        boolean threadLocal = getBypassAcl();
        boolean bypassACL = this.bypassAclAllThreads || threadLocal;
        if (!bypassACL) {
            bypassACL = AclManager.getInstance().isBypassACL(this.getSession());
        }
        return bypassACL;
    }

    @Override
    public final SessionContext getSession() {
        if (SecurityContextHolder.getContext() == null) {
            return null;
        } else {
            // The current authentication is cast to SessionContext, so a different authentication
            // type throws ClassCastException; no authentication gives null.
            return (SessionContext) SecurityContextHolder.getContext().getAuthentication();
        }
    }

    @Override
    public final String getOrigin() {
        // For example "AccountsDaoImpl" becomes "AccountsDao", so an implementation and its
        // interface share one origin.
        String origin = this.getClass().getSimpleName();
        if (Strings.CS.endsWith(origin,"Impl")) {
            origin = StringUtils.substring(origin, 0, origin.length()-4);
        }
        return origin;
    }

    @Override
    public <U extends IEntity<?>> List<ParentObject> getParentObjects(final U entity) throws ServiceException {
        // These defaults (null, null, false) describe no parent objects and no root ACL;
        // subclasses override them.
        return null;
    }

    @Override
    public List<String> getParentOrigins() {
        return null;
    }

    @Override
    public <U extends IEntity<?>> boolean isRootAclApplicable(final U entity) {
        return false;
    }

    @Override
    public List<T> getAll() throws ServiceException {
        List<T> list = super.getAll();
        if (this.isBypassAcl()) {
            return list;
        }
        String origin = getOrigin();
        assert (origin != null);
        AclManager manager = AclManager.getInstance();
        list = manager.filter(this.getSession(), list, origin);
        return list;
    }

    @Override
    public T get(final PK id) throws ServiceException {
        // An entity the session may not read comes back as null, the same as a missing one.
        T entity = super.get(id);
        if (entity != null && !isBypassAcl()) {
            String origin = getOrigin();
            assert origin != null;
            AclManager manager = AclManager.getInstance();
            if (!manager.canRead(getSession(), entity, origin)) {
                entity = null;
            }
        }
        return entity;
    }

    protected final void checkDuplicate(final PK id) throws ServiceException {
        if (id == null) {
            return;
        }
        // Uses super.get without the read check, so an entity hidden from this session still
        // counts as a duplicate.
        T entity = super.get(id);
        if (entity != null) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY, entity.getClass().getSimpleName(),
                    id);
        }
    }

    @Override
    public Integer count(final AbstractFilter filter) throws ServiceException {
        if (isBypassAcl()) {
            return super.count(filter);
        } else {
            // Under ACLs the count is the size of the filtered list, including the refill and cut
            // to maxResults done by filter.
            return CollectionUtils.size(filter(filter));
        }
    }

    /**
     * Filtert nach Acls. Ergibt der Filter unter beachtung der Acls weniger als MaxResults Listeneinträge,
     * wird der Query-Bereich mit Vielfachen von MaxResults auffüllen, bis genügend Elemente enthalten sind.
     *
     * @param filter Der Filter muss nicht unbedingt ein AbstractAclEnabledFilter sein, akzeptiert wird aber nur dieser.
     */
    @Override
    public List<T> filter(final AbstractFilter filter) throws ServiceException {
        List<T> list = super.filter(filter);
        if ( CollectionUtils.isEmpty(list) || isBypassAcl()) {
            return list;
        }
        String origin = getOrigin();
        assert (origin != null);
        int originalSize = CollectionUtils.size(list);
        AclManager manager = AclManager.getInstance();
        list = manager.filter(this.getSession(), list, origin, (filter instanceof AbstractAclEnabledFilter ? (AbstractAclEnabledFilter) filter : null));
        // Refills only when the ACL removed entries and the first page was full. With maxResults
        // 10 and offset 0, if 3 of 10 rows are unreadable, the next query reads offset 10 with
        // maxResults 100, then offset 110, and so on. This goes on until 10 entries are collected
        // or a page comes back empty.
        if (CollectionUtils.size(list) < originalSize && filter != null && filter.maxResults != -1 && filter.maxResults == originalSize) {
            // Works on a copy so the caller's offset and maxResults stay unchanged.
            AbstractFilter f = JsonUtil.cloneModel(filter);
            assert f != null;
            List<T> l = new ArrayList<>(list);
            do {
                f.offset = (f.offset > 0 ? f.offset : 0) + f.maxResults;
                // Only the first extra query widens the window to ten times the page size; later
                // loops keep that size.
                if (filter.maxResults == f.maxResults) {
                    f.maxResults = filter.maxResults * 10;
                }
                List<T> candidates = super.filter(f);
                if (CollectionUtils.isEmpty(candidates)) {
                    break;
                }
                candidates = manager.filter(this.getSession(), candidates, origin, (f instanceof AbstractAclEnabledFilter ? (AbstractAclEnabledFilter) f : null));
                if (CollectionUtils.isNotEmpty(candidates)) {
                    l.addAll(candidates);
                }
            } while (CollectionUtils.size(l) < filter.maxResults);
            // Cuts the collected entries back to the requested page size.
            list = CollectionUtils.size(l) <= filter.maxResults ? l : l.subList(0, filter.maxResults);
        }
        return list;
    }

    @Override
    public List<T> selectDynamic(final DynamicSqlPropertiesProvider provider) throws ServiceException {
        List<T> list = super.selectDynamic(provider);
        if (isBypassAcl()) {
            return list;
        }
        String origin = getOrigin();
        assert (origin != null);
        AclManager manager = AclManager.getInstance();
        list = manager.filter(this.getSession(), list, origin);
        return list;
    }

    @Override
    public T create(final T entity) throws ServiceException {
        assert (entity != null);
        if (isBypassAcl()) {
            return super.create(entity);
        }
        String origin = getOrigin();
        assert (origin != null);
        AclManager manager = AclManager.getInstance();
        if (!manager.canWrite(getSession(), entity, origin)) {
            String table = origin;
            // The error names "DB:" plus the cache table when cache() supplies a table name;
            // otherwise it names the origin.
            EntityCache<PK, T> cache = cache();
            if (cache != null && StringUtils.isNotBlank(cache.getTableName())) {
                table = "DB:" + cache.getTableName();
            }
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, entity.getPK(), table);
        }
        return super.create(entity);
    }

    @Override
    public T update(final T entity) throws ServiceException {
        assert (entity != null);
        if (isBypassAcl()) {
            return super.update(entity);
        }
        String origin = getOrigin();
        assert (origin != null);
        AclManager manager = AclManager.getInstance();
        if (!manager.canWrite(getSession(), entity, origin)) {
            String table = origin;
            EntityCache<PK, T> cache = cache();
            if (cache != null && StringUtils.isNotBlank(cache.getTableName())) {
                table = "DB:" + cache.getTableName();
            }
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, entity.getPK(), table);
        }

        return super.update(entity);
    }

    @Override
    public PK remove(final PK id) throws ServiceException {
        assert (id != null);
        if (isBypassAcl()) {
            // Even with bypass, ACL entries stored for this id and origin are deleted after the
            // row.
            PK pk = super.remove(id);
            AclManager.getInstance().removeAcls(this.getSession(), id.toString(), this.getOrigin());
            return pk;
        }

        // The raw entity is read without the read filter, so the write check applies even to rows
        // the session cannot see. If no entity is found, removal and ACL cleanup still run.
        T entity = super.get(id);
        if (entity != null) {
            String origin = getOrigin();
            assert (origin != null);
            AclManager manager = AclManager.getInstance();
            if (!manager.canWrite(getSession(), entity, origin)) {
                String table = origin;
                EntityCache<PK, T> cache = cache();
                if (cache != null && StringUtils.isNotBlank(cache.getTableName())) {
                    table = "DB:" + cache.getTableName();
                }
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, id, table);
            }
        }

        PK pk = super.remove(id);
        AclManager.getInstance().removeAcls(this.getSession(), id.toString(), this.getOrigin());
        return pk;
    }

    @Override
    public PK removeByObject(final T entity) throws ServiceException {
        assert (entity != null);
        if (isBypassAcl()) {
            return super.removeByObject(entity);
        }

        String origin = getOrigin();
        assert (origin != null);
        AclManager manager = AclManager.getInstance();
        if (!manager.canWrite(getSession(), entity, origin)) {
            String table = origin;
            EntityCache<PK, T> cache = cache();
            if (cache != null && StringUtils.isNotBlank(cache.getTableName())) {
                table = "DB:" + cache.getTableName();
            }
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, entity.getPK(), table);
        }
        return super.removeByObject(entity);
    }

    /**
     * Each selected entity goes through removeByObject, so write checks apply one by one. Any
     * entity whose removal throws ServiceException is skipped and not counted: 5 selected with 2
     * denied gives 3.
     */
    protected Integer removeDynamic(final DynamicSqlPropertiesProvider provider) {
        assert (provider != null);
        int removed = 0;
        List<T> entities = doSelectDynamic(provider);
        if (entities != null) {
            for (T temp : entities) {
                try {
                    removeByObject(temp);
                    removed++;
                } catch (ServiceException e) { //NOSONAR
                    continue;
                }
            }
        }
        return removed;
    }

    protected String getUserAndHost() {
        // Without a session the caller is reported as "GUI"; otherwise it is login name and IP
        // joined by "@".
        if (this.getSession() == null) {
            return "GUI";
        } else {
            String user = this.getSession().getLoginName();
            String ip = this.getSession().getIp();
            return user + "@" + ip;
        }
    }
}
