/*
 * Generic data access for entities of type T with key PK, built on a mapper of type M, with a
 * per-entity-class cache and a retrying executor. Reads try the cache first (get, getAll) and fall
 * back to the mapper, mostly through execute. execute retries connection-loss PostgreSQL errors
 * once a second until BUSY_TIMEOUT runs out. Writes go to the mapper and then put, remove or clear
 * cache entries. Filters become a DynamicSqlPropertiesProvider: a normalized and validated
 * order-by, table-prefixed columns, FilterUtil conditions, an optional regex search and a limit
 * with offset. Subclasses steer this through protected hooks such as doGetTableNameForFilter,
 * getColumnNamesForRegexSearch and the sesam-date flags.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.RecurringLogFilter;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.core.filter.DateTimeRangeFilter;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.GenericMapper;
import de.dorrora.sesam.restapi.util.FilterUtil;
import de.dorrora.sesam.restapi.util.typehandler.TimestampHandler;
import de.dorrora.sesam.server.common.acl.AclObjectUtil;
import de.dorrora.sesam.server.impl.GUIServerImpl;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.Getter;

import net.sf.oval.ConstraintViolation;
import net.sf.oval.Validator;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.postgresql.util.PSQLException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Concrete DAOs must extend this class directly, with concrete type arguments. getEntityClass
 * reads the first type argument of the direct generic superclass, so an intermediate generic
 * subclass would break it.
 */
public abstract class GenericDao<T extends IEntity<PK>, PK, M extends GenericMapper<T, PK>>
        implements IServerDao<T, PK>, IFlushableCacheDao {

    /*
     * This blocking timeout is used when trying to execute a database operation while the
     * database connection is lost or the database is not available.
     *
     * The timeout can be overwritten by the system property
     * <code>gv_postgres_connection_lost_timeout</code>.
     */

    private final static long BUSY_TIMEOUT;
    static {
        // Case-insensitive check of whether the resolved JDBC URL is a PostgreSQL one; read only
        // in the innermost fallback below.
        boolean isPostgres = Strings.CI.startsWith(System.getProperty("db_url_resolved", ""), "jdbc:postgresql:");
        String value = System.getProperty(
                "gv_postgres_connection_lost_timeout",
                "30000");
        Long timeout = null;
        assert StringUtils.isNotBlank(value);
        try {
            // Long.decode accepts decimal, hex ("0x…" or "#…") and leading-zero octal, so both
            // "60000" and "0xEA60" mean 60 seconds.
            timeout = Long.decode(value);
        } catch (NumberFormatException e) {
            // An unparseable system property falls back to the 30000 ms default instead of failing
            // class initialization.
            try {
                timeout = Long.decode("30000");
            } catch (NumberFormatException ex) {
                timeout = isPostgres ? 30000L : 120000L;
            }
        }
        assert timeout != null;
        BUSY_TIMEOUT = timeout;
    }
    /**
     * Pause in milliseconds between retries in execute; with the 30000 ms default a lasting outage
     * gets roughly thirty attempts before giving up.
     */
    private static final int SLEEP_TIME_ON_BUSY = 1000;

    /**
     * One order-by element: a lower-case column with at most one qualifier, optional asc/desc and
     * optional nulls first/last. For example "r.start_time desc nulls last" matches, while
     * "Start_Time" or "id; drop" do not. Input must be lower-cased first, as
     * createPropertiesProviderFromFilter does.
     */
    private static final Pattern ORDER_BY_ELEMENT = Pattern.compile(
            "[a-z0-9_]+(\\.[a-z0-9_]+)?(\\s+(asc|desc))?(\\s+nulls\\s+(first|last))?");

    /**
     * Null or empty means no ordering and counts as valid. Otherwise every comma-separated
     * element, trimmed, must fully match ORDER_BY_ELEMENT; "name asc, id" passes but "name asc id"
     * fails.
     */
    private static boolean isValidOrderBy(final String orderBy) {
        if (StringUtils.isEmpty(orderBy)) {
            return true;
        }
        for (String element : StringUtils.split(orderBy, ",")) {
            if (!ORDER_BY_ELEMENT.matcher(StringUtils.trim(element)).matches()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Access to the mybatis-mapper of this GenericDao.<br>
     * Should be set by {@link #setMapper(GenericMapper)}.
     */
    @Getter(value = AccessLevel.PROTECTED)
    private M mapper;

    /**
     * Accessor to the other DAO instances.<br>
     * The accessor is automatically configured by {@link #getDaos()}, so any caller can be sure it's set.
     */
    private DaoAccessor daos;

    /**
     * Created on first use by getLogger.
     */
    private ContextLogger logger;

    /**
     * Leaves daos unset; getDaos fetches it from Spring on first use.
     */
    public GenericDao() {
        super();
    }

    /**
     * Lets a caller supply the accessor up front instead of having it looked up from Spring.
     */
    public GenericDao(final DaoAccessor daos) {
        this();
        assert daos != null : "daos must not be null!";
        this.daos = daos;
    }

    /**
     * @return The entity class, taken from the first type argument of the generic superclass.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final Class<T> getEntityClass() {
        // For a class FooDao extends GenericDao<Foo, Long, FooMapper> this yields Foo.class. If
        // the direct superclass has no type arguments, the assertion fails (with assertions on) or
        // the cast throws ClassCastException.
        assert getClass() != null;
        assert getClass().getGenericSuperclass() instanceof ParameterizedType;
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * Injected by Spring. Almost every method dereferences mapper without a null check, so it must
     * be set before any database call.
     */
    @Autowired
    public void setMapper(final M mapper) {
        assert mapper != null;
        this.mapper = mapper;
    }

    /**
     * @return The entity cache for all entities of type T
     */
    @SuppressWarnings("unchecked")
    public final EntityCache<PK, T> cache() {
        // Looked up from CacheFactory by the entity class on every call; callers below check it
        // for null before each use, so a missing cache just means uncached access.
        return (EntityCache<PK, T>) CacheFactory.get(getEntityClass());
    }

    /**
     * The {@link DaoAccessor} is looked up from Spring on first access, if not set,
     * so any caller can be sure it's set!
     *
     * @return Access to the other DAO instances.
     */
    protected final DaoAccessor getDaos() {
        // Lazy lookup: the first caller without an injected accessor pulls the DaoAccessor bean
        // from Spring and keeps it.
        if (daos == null) {
            daos = SpringUtils.getBean(DaoAccessor.class);
            assert daos != null;
        }
        return daos;
    }

    @Override
    public void flushCache() {
        // Clears every cached entity of this type. deleteDynamic relies on this because rows
        // deleted by an arbitrary condition cannot be removed from the cache key by key.
        if (cache() != null) {
            cache().clear();
        }
    }

    /**
     * Resolves the DAO that handles the given origin through AclObjectUtil and clears its cache. A
     * blank origin, or a DAO that cannot flush, makes this a no-op.
     */
    protected final void flushForeignCache(final String origin) {
        if (StringUtils.isBlank(origin)) {
            return;
        }
        Object dao = AclObjectUtil.getDaoForOrigin(origin);
        if (dao instanceof IFlushableCacheDao) {
            ((IFlushableCacheDao) dao).flushCache();
        }
    }

    protected List<T> refillCache() {
        // Only the call that switched recurring-log skipping on switches it off again in finally,
        // so a nested call does not end an outer caller's skip early.
        boolean setSkip = !RecurringLogFilter.isSkip();
        if (setSkip) {
            RecurringLogFilter.skip();
        }
        try {
            // Loads all rows with no conditions (null provider) and hands them to
            // cache.invalidate. This call is not wrapped in execute, so connection errors here are
            // not retried.
            List<T> result = mapper.selectDynamic(null);
            if (cache() != null) {
                cache().invalidate(result);
            }
            return result;

        } finally {
            if (setSkip) {
                RecurringLogFilter.done();
            }
        }
    }

    @Override
    public List<T> getAll() throws ServiceException {
        // A filled cache answers directly. Otherwise every row is read and the cache is refilled
        // as a side effect.
        if (cache() != null && cache().isFilled()) {
            return cache().getAll();
        }
        return refillCache();
    }

    @Override
    public final PK delete(final PK key) throws ServiceException {
        // Final alias, so subclasses change deletion behaviour by overriding remove.
        return remove(key);
    }

    /**
     * @param key Primary key (non-null)
     * @return The primary key, if successfully removed
     * @throws ServiceException
     */
    @Override
    public PK remove(final PK key) throws ServiceException {
        assert key != null;
        // Success means at least one row was deleted. The cache entry is dropped only then, and
        // null is returned when no row matched, for example for a key already deleted.
        boolean success = execute(() -> {
            return mapper.deleteByPrimaryKey(key) > 0;
        });
        if (success && cache() != null) {
            cache().remove(key);
        }
        return success ? key : null;
    }

    @Override
    public final PK deleteByEntity(final T object) throws ServiceException {
        // Final alias for removeByObject.
        return removeByObject(object);
    }

    /**
     * Default {@link GenericDao} implementation of how to delete an entity from database: removes it by its primary key.
     *
     * @param object T (non-null)
     * @return The primary key, if deleted successfully, otherwise <code>null</code>
     * @throws ServiceException
     */
    @Override
    public PK removeByObject(final T object) throws ServiceException {
        // Deletes only by primary key; other field values of the object play no part.
        assert object != null;
        return remove(object.getPK());
    }

    @Override
    public T get(final PK pk) throws ServiceException {

        // A null key returns null without touching the cache or the database.
        if (pk == null) {
            return null;
        }

        T result = null;
        // Cache hit first; only a miss reaches the database, and the row found is cached for later
        // calls.
        if (cache() != null) {
            result = cache().get(pk);
        }
        if (result == null) {
            // Every failure here, including an OperationNotPossibleException from execute, is only
            // logged at trace level. get therefore returns null both for a missing row and for a
            // database error, and update and persist see both cases the same way.
            try {
                result = execute(() -> {
                    return mapper.selectByPrimaryKey(pk);
                });
                if (result != null && cache() != null) {
                    cache().put(result);
                }
            } catch (Exception e) {
                getLogger().trace("get", "Exception while working with key ''{0}''. Cause: {1}", pk, e.getLocalizedMessage());
            }
        }
        return result;
    }

    /**
     * Tries to find the object in the list of all objects
     *
     * @param pk
     * @return The object with the given primary key, or <code>null</code>
     * @throws ServiceException
     */
    @Override
    public T find(final PK pk) throws ServiceException {
        T entity = null;
        if (pk == null) {
            return entity;
        }
        // Linear scan over getAll, which may fill the cache first; matching uses pk.equals on each
        // entity's key.
        for (T each : getAll()) {
            if (pk.equals(each.getPK())) {
                entity = each;
                break;
            }
        }
        return entity;

    }

    @Override
    public List<T> selectDynamic(final DynamicSqlPropertiesProvider props) throws ServiceException {
        // Goes through doSelectDynamic so subclass overrides apply, and runs inside execute so
        // connection-loss errors are retried.
        List<T> result = execute(() -> {
            return doSelectDynamic(props);
        });
        if (cache() != null) {
            // The result rows are offered to the cache through putIfMtimeChanged rather than
            // written back unconditionally.
            cache().putIfMtimeChanged(result);
        }
        return result;
    }

    @Override
    public int deleteDynamic(final DynamicSqlPropertiesProvider props) throws ServiceException {
        // The cache is cleared before the delete runs, so it is empty afterwards even if the
        // delete fails.
        flushCache();
        return execute(() -> {
            return mapper.deleteDynamic(props);
        });
    }

    @Override
    public int countDynamic(final DynamicSqlPropertiesProvider props) throws ServiceException {
        // Counts through the mapper inside execute and leaves the cache alone.
        return execute(() -> {
            return mapper.countDynamic(props);
        });
    }

    protected final DynamicSqlPropertiesProvider createPropertiesProviderFromFilter(final AbstractFilter filter) {
        // Changes the passed filter in place. A relative "today" or "yesterday" (any case) is
        // replaced by the date from the remote gv_date or gv_yesterday value, then the sesam-date
        // range may be moved aside. A ServiceException from either step is swallowed, and
        // adjustSesamDateTimeFilterRange is skipped with it because it sits in the same try.
        if (filter instanceof DateTimeRangeFilter) {
            DateTimeRangeFilter f = (DateTimeRangeFilter) filter;
            try {
                if (Strings.CI.equals(f.getSesamDateRelative(), "today")) {
                    f.setSesamDate(HumanDate.toDate(
                            getDaos().getRemoteAccess()
                            .executeSMGlbv(true, "r", "gv_date", null).getRetVal()));
                } else if (Strings.CI.equals(f.getSesamDateRelative(), "yesterday")) {
                    f.setSesamDate(HumanDate.toDate(
                            getDaos().getRemoteAccess()
                            .executeSMGlbv(true, "r", "gv_yesterday", null).getRetVal()));
                }
                adjustSesamDateTimeFilterRange(f);
            } catch (ServiceException e) {}
        }
        // Uses the subclass's table name for column prefixing and conditions.
        DynamicSqlPropertiesProvider props = createPropertiesProviderFromFilter(filter, doGetTableNameForFilter());
        // Only this one-argument overload applies the limit and offset; the two-argument overload
        // leaves them unset.
        adjustPropertiesProviderLimitByClause(props, filter);
        return props;
    }

    protected final DynamicSqlPropertiesProvider createPropertiesProviderFromFilter(
            final AbstractFilter filter,
            final String tableName) {
        // A null filter yields a provider with no ordering or conditions, but
        // postProcessFilterQuery still runs on it.
        DynamicSqlPropertiesProvider props = new DynamicSqlPropertiesProvider();
        assert props != null;
        if (filter != null) {
            if (StringUtils.isNotBlank(filter.orderBy)) {
                // Lower-casing is needed because ORDER_BY_ELEMENT only accepts lower-case names.
                String orderBy = StringUtils.trim(StringUtils.lowerCase(filter.orderBy));
                String outerOrderBy = null;
                // If last_exec_time appears anywhere, the inner order-by is cleared and ordering
                // moves to the outer clause with the direction from filter.asc. For example "name,
                // last_exec_time desc" with asc true gives inner null and outer "last_exec_time
                // asc".
                if (Strings.CI.contains(orderBy, "last_exec_time")) {
                    String before = StringUtils.trim(StringUtils.substringBefore(orderBy, "last_exec_time"));
                    String after = StringUtils.trim(StringUtils.substringAfter(orderBy, "last_exec_time"));
                    if (Strings.CI.startsWith(after, "asc") || Strings.CI.startsWith(after, "desc")) {
                        after = StringUtils.trim(
                                StringUtils.substringAfter(
                                after,
                                Strings.CI.startsWith(after, "asc") ? "asc" : "desc"));
                        after = StringUtils.trim(Strings.CI.removeStart(after, ","));
                    }
                    orderBy = null;
                    outerOrderBy = "last_exec_time" + (filter.asc ? " asc" : " desc");
                }
                // A single column with no direction gets one appended from filter.asc, so "name"
                // with asc false becomes "name desc". Lists and clauses ending in asc or desc are
                // left as they are, and a null orderBy passes through unchanged.
                if (!Strings.CS.contains(orderBy, ",") && !Strings.CI.endsWith(orderBy, "asc") && !Strings.CI.endsWith(orderBy, "desc")) {
                    if (StringUtils.isNotEmpty(orderBy)) {
                        orderBy += (filter.asc ? " asc" : " desc");
                    }
                }
                // An order-by that fails validation is dropped to null instead of raising an
                // error; the outer clause is set separately.
                props.setOrderByClause(isValidOrderBy(orderBy) ? orderBy : null);
                props.setOuterOrderByClause(outerOrderBy);
                // Table prefixing runs after validation, so the prefixed form is not checked
                // again.
                adjustPropertiesProviderOrderByClause(props);
            }
            // Subclass hook that runs before FilterUtil adds the filter's conditions.
            preProcessFilterQuery(filter, props);
            FilterUtil.fillConditions(filter, props, tableName);
            props.setDistinct(filter.distinct);
        }
        postProcessFilterQuery(filter, props);
        return props;
    }

    /**
     * No-op by default; subclasses may add conditions before the standard ones.
     */
    protected void preProcessFilterQuery(final AbstractFilter filter, final DynamicSqlPropertiesProvider props) {
        assert props != null;
    }

    protected void postProcessFilterQuery(final AbstractFilter filter, final DynamicSqlPropertiesProvider props) {
        assert props != null;
        // Regex search applies only when the filter has a non-blank search pattern and the
        // subclass returns at least one column name.
        if (filter != null && StringUtils.isNotBlank(filter.getSearchPattern()) && CollectionUtils.isNotEmpty(getColumnNamesForRegexSearch())) {
            List<String> columnNames = getColumnNamesForRegexSearch();
            // single quotes are doubled to keep the pattern inside the SQL string literal
            String searchPattern = StringUtils.replace(StringUtils.trim(filter.getSearchPattern()), "'", "''");
            // Builds one AND-ed group of PostgreSQL case-insensitive regex matches (~*) joined
            // with OR. With columns [client, msg], table results and pattern err it adds "(client
            // ~* 'err' OR results.msg ~* 'err')": only "msg" is prefixed, and dotted names are
            // kept as they are.
            props.getWhereClause().andCondition("("
                    + columnNames.stream()
                    .filter(StringUtils::isNotBlank)
                    .map(m -> {
                        return (Strings.CS.contains(m, ".") ? m
                                : (Strings.CS.equals(m, "msg") ? doPrefixColumn(m)
                                : m))
                                + " ~* '" + searchPattern + "'";
                    })
                    .collect(Collectors.joining(" OR "))
                    + ")");
        }
    }

    /**
     * Limit rules: a null filter gives -1, 0 becomes the default 100, anything below -1 becomes
     * -1, and positive values are kept.
     */
    protected final void adjustPropertiesProviderLimitByClause(final DynamicSqlPropertiesProvider props, final AbstractFilter filter) {
        assert props != null;
        int maxResults = -1;
        if (filter != null) {
            maxResults = filter.maxResults;
        }
        if (maxResults == 0) {
            maxResults = 100;
        } else if (maxResults < -1) {
            maxResults = -1;
        }
        props.setLimitBy(maxResults);

        // The offset is used only with a positive limit. maxResults 0 with offset 50 gives limit
        // 100 offset 50, while maxResults -1 with offset 50 sets no offset.
        if (maxResults > 0 && filter != null && filter.offset > 0) {
            props.setOffset(filter.offset);
        }
    }

    /**
     * Adjust the order-by clause with the table prefix, if not skipped by the subclass!
     *
     * @see #skipAdjustPropertiesProviderOrderByClause()
     *
     * @param props
     */
    protected final void adjustPropertiesProviderOrderByClause(final DynamicSqlPropertiesProvider props) {
        assert props != null;
        // Each comma-separated element is trimmed and prefixed, so with table results "start_time
        // desc, results.id" becomes "results.start_time desc, results.id".
        if (!skipAdjustPropertiesProviderOrderByClause() && !StringUtils.isBlank(props.getOrderByClause())) {
            List<String> columns = new ArrayList<>();
            for (String column : StringUtils.split(props.getOrderByClause(), ",")) {
                columns.add(doPrefixColumn(StringUtils.trim(column)));
            }
            // A non-blank clause that splits into no elements, such as ",", ends up as null.
            props.setOrderByClause(columns.isEmpty() ? null : Joiner.on(", ").join(columns));
        }
    }

    /**
     * Subclasses return true when their order-by columns must stay unprefixed.
     */
    protected boolean skipAdjustPropertiesProviderOrderByClause() {
        return false;
    }

    public Integer count(final AbstractFilter filter) throws ServiceException {
        // With a filter, counts through the mapper directly, outside execute, so connection errors
        // are not retried. Without one, it counts getAll, which may fill the cache.
        return filter != null
                ? mapper.countDynamic(createPropertiesProviderFromFilter(filter))
                : CollectionUtils.size(getAll());
    }

    @Override
    public List<T> filter(final AbstractFilter filter) throws ServiceException {

        final String method = "filter";

        getLogger().start(method);

        getLogger().trace(method, "call mapper.selectDynamic(provider)");
        // Uses the one-argument overload, so relative dates, limit and offset are applied, and
        // doSelectDynamic keeps subclass overrides.
        List<T> result = execute(() -> {
            return doSelectDynamic(createPropertiesProviderFromFilter(filter));
        });
        getLogger().trace(method, "done mapper.selectDynamic(provider)");

        if (cache() != null) {
            cache().putIfMtimeChanged(result);
        }

        // Reached only on success; an exception from execute skips this log entry.
        getLogger().success(method);

        return result;
    }

    /**
     * Moves a closed sesam-date range out of the way so that checkStopTimeFilter can turn it into
     * start and stop time conditions instead.
     */
    protected void adjustSesamDateTimeFilterRange(final DateTimeRangeFilter filter) {
        // Adjust sesam-date filter
        if (filter == null) {
            return;
        }
        // Each of these guards leaves the filter untouched: adjustment disabled, no sesam date
        // set, or explicit start or stop times given.
        if (!isAdjustSesamDateTimeFilterRange()) {
            return;
        }
        if (ArrayUtils.isEmpty(filter.getSesamDate())) {
            return;
        }
        if (ArrayUtils.isNotEmpty(filter.getStartTime()) || ArrayUtils.isNotEmpty(filter.getStopTime())) {
            return;
        }
        Date[] sesamDates = filter.getSesamDate();

        // Only a two-element range with a non-null end is moved; a single date or an open-ended
        // range stays a plain sesam-date filter.
        if (ArrayUtils.getLength(sesamDates) == 2
                && sesamDates[1] != null) {

            // Range
            filter.setOriginalSesamDate(filter.getSesamDate());
            filter.setSesamDate((Date[]) null);

            filter.setStartTime((Date[]) null);
            filter.setStopTime((Date[]) null);
        }
    }

    /**
     * Off by default, so a subclass must opt in for both this adjustment and checkStopTimeFilter
     * to act.
     */
    protected boolean isAdjustSesamDateTimeFilterRange() {
        return false;
    }

    /**
     * Override this if it's by default possible, that the view is showing "day-header-events" / "newday-events" ...
     *
     * @return <code>false</code> by default
     */
    protected boolean isViewShowingNewdayEvents() {
        return false;
    }

    /**
     * When true, checkStopTimeFilter takes its lower boundary from the first newday event instead
     * of midnight of the start date.
     */
    protected boolean useSesamNewdayForStopTimeLowerBoundary() {
        return false;
    }

    /**
     * When true, checkStopTimeFilter takes its upper boundary from the next newday event instead
     * of the end of the last day.
     */
    protected boolean useSesamNewdayForStartTimeUpperBoundary() {
        return false;
    }

    protected final void checkStopTimeFilter(
            final DynamicSqlPropertiesProvider props,
            final DateTimeRangeFilter filter) {
        assert props != null;
        // Acts only when adjustment is enabled, the query is not a saveset-by-media view, and
        // adjustSesamDateTimeFilterRange kept a two-element original range.
        if (isAdjustSesamDateTimeFilterRange() && !props.isSavesetByMediaView() && filter != null && ArrayUtils.getLength(filter.getOriginalSesamDate()) == 2) {
            Date from = filter.getOriginalSesamDate()[0];
            Date to = filter.getOriginalSesamDate()[1];
            if (from != null) {

                if (useSesamNewdayForStopTimeLowerBoundary()) {

                    // Lower boundary: the start time of the first newday ('N') result whose
                    // sesam_date is on or after the start of the from-day. Rows must stop at or
                    // after it, or still be open (stop_time null).
                    props.getWhereClause().andCondition(
                            "(" + doPrefixColumn("stop_time") + " >= (SELECT start_time FROM results WHERE fdi_type = 'N'"
                                    + " AND sesam_date >= '" + DateUtils.dateToTableFormatStr(HumanDate.getStartOfDay(from)) + "' ORDER BY start_time ASC LIMIT 1) OR "
                                    + doPrefixColumn("stop_time") + " IS NULL)");
                    // Rows must also start at or after that boundary. When the view shows newday
                    // events, 'N' rows are exempt from this start check.
                    props.getWhereClause().andCondition(
                            "(" + (isViewShowingNewdayEvents() ? doPrefixColumn("fdi_type") + " <> 'N' OR " : "")
                                    + doPrefixColumn("start_time") + " >= (SELECT start_time FROM results WHERE fdi_type = 'N'"
                                    + " AND sesam_date >= '" + DateUtils.dateToTableFormatStr(HumanDate.getStartOfDay(from)) + "' ORDER BY start_time ASC LIMIT 1))");

                } else {

                    // Without newday boundaries, rows qualify if they stopped at or after midnight
                    // of the from-day or are still open.
                    props.getWhereClause().andCondition(
                            "(" + doPrefixColumn("stop_time") + " >= '" + DateUtils.dateToTableFormatStr(HumanDate.getStartOfDay(from)) + "' OR "
                                    + doPrefixColumn("stop_time") + " IS NULL)");

                }

            }
            if (to != null) {
                if (useSesamNewdayForStartTimeUpperBoundary()) {
                    // Upper boundary: the smaller of the first newday result after the end of the
                    // to-day and the next scheduled newday in terms. Rows must start strictly
                    // before it.
                    String subSelect = "(SELECT MIN(start_time) AS n FROM results WHERE fdi_type = 'N'" +
                            " AND sesam_date > '" + DateUtils.dateToTableFormatStr(HumanDate.getEndOfDay(to))
                            + "' UNION SELECT next_exec AS n FROM terms WHERE type='N' ORDER BY n LIMIT 1)";
                    props.getWhereClause().andCondition("(" + doPrefixColumn("start_time") + " < " + subSelect + ")");
                } else {
                    // Without newday boundaries, rows qualify if they start no later than the end
                    // of the to-day, inclusive.
                    props.getWhereClause().andCondition(
                            doPrefixColumn("start_time") + " <= '" + DateUtils.dateToTableFormatStr(HumanDate.getEndOfDay(to)) + "'");
                }
            }
        }
    }

    /**
     * Override this method, if you need the regular expression search by making method
     * {@link #postProcessFilterQuery(AbstractFilter, DynamicSqlPropertiesProvider)} work.
     *
     * @return <code>null</code> by default
     */
    protected List<String> getColumnNamesForRegexSearch() {
        // Null disables the regex search in postProcessFilterQuery.
        return null;
    }

    /**
     * Override this method, if the regex search column names need a different adjustment!
     *
     * @param columnName
     * @return The <code>columnName</code> prefixed with the table name, if not blank
     */
    protected String doPrefixColumnNameForRegexSearch(final String columnName) {
        return StringUtils.isNotBlank(columnName) ? doPrefixColumn(columnName) : columnName;
    }

    /**
     * Override this method, if the entity is linked to a specific table
     *
     * @return The table name, <code>null</code> by default
     */
    protected String doGetTableNameForFilter() {
        // With null, doPrefixColumn leaves names unprefixed and FilterUtil receives no table name.
        return null;
    }

    protected final String doPrefixColumn(final String columnName) {
        StringUtils.isNotBlank(columnName);
        String c = columnName;
        String tableName = doGetTableNameForFilter();
        // Prefixes only when a table name is set and the column does not already start with
        // "table.". With table results, " stop_time " becomes "results.stop_time" and
        // "results.stop_time" stays unchanged.
        if (StringUtils.isNotBlank(tableName) && !Strings.CS.startsWith(c, tableName + ".")) {
            c = StringUtils.trim(tableName) + "." + StringUtils.trim(c);
        }
        return StringUtils.trim(c);
    }

    /**
     * Hook for subclasses that need a different select statement; selectDynamic and filter call it
     * inside execute.
     */
    protected List<T> doSelectDynamic(final DynamicSqlPropertiesProvider props) {
        return mapper.selectDynamic(props);
    }

    /**
     * @param object
     * @return
     * @throws ServiceException
     */
    @Override
    public T update(final T object) throws ServiceException {
        assert object != null;
        // Order matters: TO_NULL and TO_EMPTY markers are resolved before validation, so
        // validation sees the final values.
        checkReset(object);
        validate(object);
        // The existence check goes through get, so a cached copy is enough. A database error in
        // get also ends up as ObjectNotFoundException here.
        T t = this.get(object.getPK());
        // verify existence of the object
        if (t == null) {
            throw new ObjectNotFoundException(object.getClass().getSimpleName(), object.getPK());
        }
        // update the object
        execute(() -> {
            // The updated row count is not checked; the passed object is cached as the current
            // state.
            return mapper.updateByPrimaryKey(object);
        });
        if (cache() != null) {
            cache().put(object);
        }
        return object;
    }

    @Override
    public T create(final T object) throws ServiceException {
        assert object != null;
        checkReset(object);
        validate(object);
        // A null key skips the duplicate check. The lookup calls the mapper directly, bypassing
        // both the cache and execute.
        if (object.getPK() != null) {
            T t = mapper.selectByPrimaryKey(object.getPK());
            if (t != null) {
                throw new IllegalParameterException(IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE_PK, object.getPK());
            }
        }
        execute(() -> {
            int retVal = mapper.insert(object);
            // The insert must report exactly one row; any other count is turned into an error.
            if (retVal != 1) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DATABASE_ERROR, "Unable to insert " + object.getPK());
            }
            return retVal;
        });
        if (cache() != null) {
            cache().put(object);
        }
        return object;
    }

    @Override
    public T persist(final T object) throws ServiceException {
        assert object != null;
        // A null key, or a key that get cannot resolve, goes to create; otherwise the object is
        // updated. Because get also returns null on database errors, such a failure leads to a
        // create attempt.
        T o = object.getPK() == null ? null
                : this.get(object.getPK());
        if (o == null) {
            return this.create(object);
        } else {
            return this.update(object);
        }
    }

    protected void checkReset(final T object) throws ServiceException {
        assert object != null;
        try {
            // PropertyUtils.describe lists every readable bean property, including class. Only
            // String values equal to TO_NULL or TO_EMPTY (case-sensitive) are rewritten to null or
            // the empty string through their setters.
            Set<Map.Entry<String, Object>> entries = PropertyUtils.describe(object).entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                if (entry != null && entry.getValue() != null) {
                    Object v = entry.getValue();
                    if (v instanceof String) {
                        if (Strings.CS.equals((String) v, "TO_NULL")) {
                            PropertyUtils.setProperty(object, entry.getKey(), null);
                        } else if (Strings.CS.equals((String) v, "TO_EMPTY")) {
                            PropertyUtils.setProperty(object, entry.getKey(), StringUtils.EMPTY);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as a marker on a property without a setter, is passed
            // on as OperationNotPossibleException.
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getLocalizedMessage(), e);
        }
    }

    protected void validate(final T object) throws ServiceException {
        assert object != null;
        validateObject(object);
    }

    protected void validateObject(final Object object) throws ServiceException {
        assert object != null;
        // Runs the OVal constraints declared on the object with a new Validator per call; any
        // violation aborts with InvalidValueException carrying the whole list.
        Validator validator = new Validator();
        List<ConstraintViolation> violations = validator.validate(object);
        if (CollectionUtils.isNotEmpty(violations)) {
            throw new InvalidValueException(violations);
        }
    }

    protected String checkEncryptPassword(final String password) {
        if (StringUtils.isBlank(password)) {
            return password;
        } else {
            String pw = password;
            // Only a value wrapped in the ###SESAM### marker at both ends is unwrapped,
            // Base64-decoded as UTF-8 and encrypted. Unmarked values are returned unchanged.
            if (Strings.CS.startsWith(pw, "###SESAM###")
                    && Strings.CS.endsWith(pw, "###SESAM###")) {
                pw = Strings.CS.removeEnd(Strings.CS.removeStart(pw, "###SESAM###"), "###SESAM###");
                // The bare marker "###SESAM###" both starts and ends with itself, so stripping
                // leaves a blank string and decoding is skipped.
                if (StringUtils.isNotBlank(pw)) {
                    pw = new String(Base64.decodeBase64(pw), StandardCharsets.UTF_8);
                    if (StringUtils.isNotBlank(pw)) {
                        pw = EncryptUtils.getInstance().encrypt(pw);
                    }
                }
            }
            // If any step yielded a blank value, the original input is returned instead.
            return StringUtils.isNotBlank(pw) ? pw : password;
        }
    }

    /*
     * Database operations might be executed while the database connection is lost
     * or the database is not available.
     *
     * - an UncategorizedSQLException is not retried and thrown as OperationNotPossibleException
     *
     * - a PSQLException or DataAccessException is retried every SLEEP_TIME_ON_BUSY ms until
     *   BUSY_TIMEOUT is exceeded, if its message or the message of its cause contains one of:
     *     "An I/O error occurred while sending to the backend"
     *     " refused. Check that the hostname and port are correct and that the postmaster is accepting TCP/IP connections."
     *     "FATAL: the database system is starting up"
     *     "FATAL: terminating connection due to administrator command"
     *   all other such exceptions are thrown immediately.
     */
    protected <V> V execute(final Callable<V> callable) throws ServiceException {
        assert callable != null;
        V result = null;
        // The timeout is measured from the first attempt; current is refreshed only when a
        // retryable database exception is caught.
        long start = System.currentTimeMillis();
        long current = start;
        while (start + BUSY_TIMEOUT > current) {
            try {
                // The first successful call returns immediately through the return at the end of
                // the try block.
                result = callable.call();
            } catch (UncategorizedSQLException e) {
                // not retried
                UncategorizedSQLException ex = e;
                String msg = e.getMessage();
                // Below verbose level 2, the details go only to the log, while the client gets a
                // generic message and no cause.
                if (GUIServerImpl.getVerboseLevel() < 2) {
                    getLogger().error("handleException", e, "Database operation failed: " + msg);
                    ex = null;
                    msg = "Database operation failed. Please contact your system administrator.";
                }
                throw new OperationNotPossibleException(ex, OperationNotPossibleException.ONPMessage.DATABASE_ERROR, msg);
            } catch (PSQLException | DataAccessException e) {
                current = System.currentTimeMillis();
                Throwable cause = e;
                // When e itself is a PSQLException, cause stays e. Otherwise the loop settles on
                // e's direct cause, which may be null.
                while (cause != null && !(cause instanceof PSQLException)) {
                    Throwable x = e.getCause();
                    if (x == null || x.equals(cause)) {
                        cause = e.getCause();
                        break;
                    }
                    cause = x;
                }
                if ((!Strings.CI.contains(e.getMessage(), "An I/O error occurred while sending to the backend")
                        && !Strings.CI.contains(e.getMessage(),
                                " refused. Check that the hostname and port are correct and that the postmaster is accepting TCP/IP connections.")
                        && !Strings.CI.contains(e.getMessage(), "FATAL: the database system is starting up")
                        && !Strings.CI.contains(e.getMessage(), "FATAL: terminating connection due to administrator command")
                        && (cause == null
                                || !Strings.CI.contains(cause.getMessage(), "An I/O error occurred while sending to the backend"))
                        && (cause == null
                                || !Strings.CI.contains(cause.getMessage(),
                                        " refused. Check that the hostname and port are correct and that the postmaster is accepting TCP/IP connections."))
                        && (cause == null
                                || !Strings.CI.contains(cause.getMessage(), "FATAL: the database system is starting up"))
                        && (cause == null
                                || !Strings.CI.contains(cause.getMessage(), "FATAL: terminating connection due to administrator command")))) {
                    // Non-retryable error: the PSQLException is reported when one was found,
                    // otherwise e itself, with the same verbose-level masking as above.
                    Throwable ex = (cause instanceof PSQLException ? cause : e);
                    String msg = cause instanceof PSQLException ? cause.getMessage() : e.getMessage();
                    if (GUIServerImpl.getVerboseLevel() < 2) {
                        getLogger().error("execute", ex, "Database operation failed: " + msg);
                        ex = null;
                        msg = "Database operation failed. Please contact your system administrator.";
                    }
                    throw new OperationNotPossibleException(ex, OperationNotPossibleException.ONPMessage.DATABASE_ERROR, msg);
                }
                // When e's own message has none of the retryable phrases, the match must have come
                // from the cause, so the cause's message is used.
                String msg = (!Strings.CI.contains(e.getMessage(),
                        "An I/O error occurred while sending to the backend")
                        && !Strings.CI.contains(e.getMessage(),
                                " refused. Check that the hostname and port are correct and that the postmaster is accepting TCP/IP connections.")
                        && !Strings.CI.contains(e.getMessage(), "FATAL: the database system is starting up")
                        && !Strings.CI.contains(e.getMessage(), "FATAL: terminating connection due to administrator command")
                                ? e.getCause().getMessage()
                                : e.getMessage());
                // Gives up once the timeout is used up. With 30000 ms, a failure 30500 ms after
                // the start throws at once instead of sleeping again.
                if (start + BUSY_TIMEOUT <= current) {
                    throw new OperationNotPossibleException(
                            cause instanceof PSQLException ? cause : e,
                            OperationNotPossibleException.ONPMessage.DATABASE_ERROR,
                            msg);
                }
                try {
                    Thread.sleep(SLEEP_TIME_ON_BUSY);
                    continue;
                } catch (InterruptedException e1) {
                    throw new OperationNotPossibleException(
                            cause instanceof PSQLException ? cause : e,
                            OperationNotPossibleException.ONPMessage.DATABASE_ERROR,
                            msg);
                }
            } catch (Exception e) {
                // Any other exception from the callable is rethrown as INTERNAL_ERROR, carrying
                // only its message.
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INTERNAL_ERROR, e.getMessage());
            }
            return result;
        }
        // Reached only if the loop never runs, for example with a BUSY_TIMEOUT of zero or below;
        // the callable is then never called and null is returned.
        return result;
    }

    /**
     * @return The local logger instance, lazily initialized
     */
    @Override
    public ContextLogger getLogger() {

        // Lazily created and named after the concrete DAO class, so log lines show the subclass.
        if (logger == null) {
            logger = new ContextLogger(getClass());
        }

        return logger;
    }

    /**
     * The logger under the name the older restlets call (gui.server.communication.restlet.CRUDRestlet).
     */
    public ContextLogger logger() {
        return getLogger();
    }

    /**
     * The name under which the older restlets record the DAO's calls in their statistics: the
     * simple name of the DAO class.
     */
    public String getName() {
        return getClass().getSimpleName();
    }

    protected boolean hasAnyRole(final String... roles) {
        // Expects the current Authentication to be a SessionContext. Without one, or when it is
        // not authenticated, no role is granted.
        SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
        if (session != null && session.isAuthenticated()) {
            return session.hasAnyRole(roles);
        }
        return false;
    }

    @Override
    public final int count() {
        // Counts every row through the mapper directly, with no filter, no retry and no cache.
        return getMapper().countDynamic(null);
    }

    public final List<T> getByMTime(final Date latest) {
        if (latest == null) {
            // A null date returns every row, straight from the mapper.
            return getMapper().selectDynamic(null);
        }
        DynamicSqlPropertiesProvider props = new DynamicSqlPropertiesProvider();
        assert props != null;
        // Only rows whose prefixed mtime is strictly later than latest, compared as a
        // TimestampNoNanos built from its millisecond value. Neither cache nor execute is
        // involved.
        props.getWhereClause().andGreaterThan(doPrefixColumn("mtime"),
                new TimestampHandler.TimestampNoNanos(latest.getTime()));
        return getMapper().selectDynamic(props);
    }
}
