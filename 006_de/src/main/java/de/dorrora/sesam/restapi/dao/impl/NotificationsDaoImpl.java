/*
 * Stores and queries notifications through the generic string-keyed DAO, filling in defaults on
 * create and shortening long comments before each write. New rows go through checkAndCreate, which
 * generates time-based IDs under a lock until it finds one that is unused. The filter method
 * rewrites its results when the requested acknowledged states equal one of the two preset groups.
 * In that case each object keeps only its newest notification, older duplicates are marked
 * CLOSE/RESOLVED and written back, and ACCEPT_EULA rows shrink to the newest one. Server license
 * acceptance is stored and read back as ACCEPT_EULA notifications.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsAction;
import de.dorrora.sesam.model.type.NotificationsModule;
import de.dorrora.sesam.model.type.NotificationsObjectType;
import de.dorrora.sesam.model.type.NotificationsType;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.NotificationsFilter;
import de.dorrora.sesam.restapi.core.rss.RssUtils;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.NotificationsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.NotificationsMapper;
import de.dorrora.sesam.restapi.util.typehandler.TimestampHandler;
import de.dorrora.sesam.restapi.v2.server.ServerServiceServer;
import de.dorrora.sesam.server.rss.RssComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("notificationsDao")
public class NotificationsDaoImpl extends GenericStringDao<Notifications, NotificationsMapper> implements NotificationsDaoServer {

    /**
     * Held around the ID search and the insert, so two threads cannot both find the same free ID
     * and then both insert it.
     */
    private final ReentrantLock persistNotificationLock = new ReentrantLock();
    /**
     * Closed states; a filter asking for exactly these states, in any order, triggers reworkResult
     * without version matching.
     */
    public static final NotificationsAcknowledged[] ACKNOWLEDGED_FILTER;
    /**
     * Open or postponed states; a filter asking for exactly these also drops notifications whose
     * version constraint does not match the kit version.
     */
    public static final NotificationsAcknowledged[] NOT_ACKNOWLEDGED_FILTER;

    static {
        // Registers an entity cache for Notifications under the name "notifications" when the
        // class loads.
        CacheFactory.add(Notifications.class, new EntityCache(NotificationsDaoServer.class, "notifications"));
        ACKNOWLEDGED_FILTER = new NotificationsAcknowledged[] { NotificationsAcknowledged.DISMISSED,
                NotificationsAcknowledged.RESOLVED, NotificationsAcknowledged.ACCEPTED };
        NOT_ACKNOWLEDGED_FILTER = new NotificationsAcknowledged[] { NotificationsAcknowledged.OPEN,
                NotificationsAcknowledged.LATER };
    }

    public NotificationsDaoImpl() {
        super();
        setBypassAclAllThreads(true);
    }

    /**
     * Fills missing fields before the insert: severity INFO, pid 0, host from the
     * java.rmi.server.hostname system property, the sesam day and the current time. ackDate is
     * always cleared, so a created row never starts with an acknowledgement date.
     */
    @Override
    public Notifications create(Notifications entry) throws ServiceException {
        assert entry != null;
        if (entry.getSeverity() == null) {
            entry.setSeverity(NotificationSeverity.INFO);
        }
        if (entry.getPid() == null) {
            entry.setPid(0L);
        }
        if (entry.getHost() == null) {
            entry.setHost(System.getProperty("java.rmi.server.hostname"));
        }
        entry.setAckDate(null);
        if (entry.getSesamDate() == null) {
            entry.setSesamDate(getCurrentSesamDateInternal());
        }
        if (entry.getTimestamp() == null) {
            entry.setTimestamp(new Date());
        }
        truncateComments(entry);

        // Returns null without writing when the caller set an ID that already exists.
        return checkAndCreate(entry);
    }

    /**
     * With a preset ID the entry is only inserted if get finds nothing for it. Without one, the
     * loop keeps generating IDs, so the entry leaves with the last candidate, the one that was
     * free.
     */
    private Notifications checkAndCreate(Notifications entry) throws ServiceException {

        assert entry != null;

        boolean autoSetID = entry.getId() == null;

        if (!autoSetID && get(entry.getId()) != null) {
            return null;
        }

        Notifications n;

        try {
            persistNotificationLock.lock();

            // Generate IDs until an unused one is found.
            while (autoSetID) {
                // Candidates come from DateUtils.getUniqueId and are stored as strings because the
                // key type is String.
                Long id = DateUtils.getUniqueId();
                assert id != null;
                entry.setId(String.valueOf(id));
                autoSetID = get(entry.getId()) != null;
                if (autoSetID) {
                    // ID already taken, wait 5ms before generating the next one
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                    }
                }
            }

            n = super.create(entry);
        } finally {
            // Released in finally, so an exception from super.create does not leave the lock held.
            persistNotificationLock.unlock();
        }

        return n;

    }

    /**
     * Uses the current sesam day reported by the server service. If that call throws or returns
     * blank, it falls back to now, and either way HumanDate.getStartOfDay is applied to the
     * result.
     */
    private Date getCurrentSesamDateInternal() {
        String s = null;
        try {
            s = getDaos().getService(ServerServiceServer.class).getCurrentSesamDay();
        } catch (ServiceException e) {
        }

        Date d;
        if (StringUtils.isNotBlank(s)) {
            d = HumanDate.toDate(s);
        } else {
            d = new Date();
        }

        assert d != null;
        return HumanDate.getStartOfDay(d);
    }

    @Override
    public Notifications update(Notifications entry) throws ServiceException {
        // Shortens comments on updates as well, so every write through this class keeps them
        // within 4096 characters.
        truncateComments(entry);
        return super.update(entry);
    }

    /**
     * Any comment over 4096 characters becomes its first 4093 characters plus "...". For example,
     * a 5000-character comment ends up 4093 + 3 = 4096 long. A null entry or null comments are
     * left as they are.
     */
    private void truncateComments(Notifications entry) {

        if (entry == null) {
            return;
        }

        if (entry.getAckUsercomment() != null && entry.getAckUsercomment().length() > 4096) {
            String c = entry.getAckUsercomment().substring(0, 4093);
            c += "...";
            assert c.length() <= 4096;
            entry.setAckUsercomment(c);
        }
        if (entry.getUsercomment() != null && entry.getUsercomment().length() > 4096) {
            String c = entry.getUsercomment().substring(0, 4093);
            c += "...";
            assert c.length() <= 4096;
            entry.setUsercomment(c);
        }
    }

    /**
     * Returns the first of at most 10 RSS or license info notifications with this subject and
     * timestamp, or null. It calls super.filter, so this class's reworkResult pass does not run.
     */
    @Override
    public Notifications getRssForDate(String title, Date _date) throws ServiceException {
        NotificationsFilter filter = new NotificationsFilter();
        filter.maxResults = 10;
        filter.setObjectType(NotificationsObjectType.ACCEPT_RSS_INFO, NotificationsObjectType.ACCEPT_LICENSE_INFO);
        filter.setSubject(title);
        filter.setTimestamp(_date);
        List<Notifications> result = super.filter(filter);
        if (CollectionUtils.isNotEmpty(result)) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Returns null for null or empty input. Otherwise it keeps one notification per object, writes
     * the losing duplicates back as closed and resolved, and reduces ACCEPT_EULA rows to the
     * newest one.
     */
    private List<Notifications> reworkResult(List<Notifications> result, boolean matchVersion) {

        if (CollectionUtils.isEmpty(result)) {
            return null;
        }

        // the correct result may contain only each object once
        Map<String, Notifications> unique = new LinkedHashMap<>();
        // Newest ACCEPT_TERMS notification by timestamp; every other ACCEPT_TERMS row that has an
        // ID is dropped below.
        Optional<Notifications> latestAcceptTermsNotification = result.stream().sorted(Notifications.sorterTimestampDescending())
                .filter(n -> Objects.nonNull(n) && NotificationsObjectType.ACCEPT_TERMS.equals(n.getObjectType()))
                .findFirst();

        for (Notifications n : result) {
            if (n == null) {
                continue;
            }

            // Only the not-acknowledged filter passes true here.
            if (matchVersion && !isNotificationApplicable(n)) {
                continue;
            }

            if (n.getId() != null && NotificationsObjectType.ACCEPT_TERMS.equals(n.getObjectType()) && latestAcceptTermsNotification.isPresent()
                    && !n.getId().equals(latestAcceptTermsNotification.get().getId())) {
                continue;
            }

            String o = n.getObject();
            if (o == null) {
                // Rows without an object are keyed by their ID instead.
                unique.put(n.getId(), n);
                continue;
            }
            Notifications cur = unique.get(o);
            if (cur == null) {
                unique.put(o, n);
                continue;
            }

            // n2 is the duplicate to close: by default the row just read. If both rows have IDs
            // and the new one is later, the new row takes the map slot and the stored one is
            // closed. Example: stored at 10:00, new at 11:00, so the 10:00 row is closed.
            Notifications n2 = n;

            if (n.getId() != null && cur.getId() != null &&
                    n.getTimestamp().getTime() > cur.getTimestamp().getTime()) {
                n2 = cur;
                unique.put(o, n);
            }

            // If there is more than one notification for this object,
            // the older ones are closed/resolved, so that only one
            // notification stays active for one specific SesamObject
            if (n2 != null) {
                // Rows already CLOSE with DISMISSED or RESOLVED are not written again. If the
                // update fails, the row stays unchanged and the loop goes on.
                if (!(NotificationsAction.CLOSE.equals(n2.getAction()) &&
                        (NotificationsAcknowledged.DISMISSED.equals(n2.getAcknowledged()) ||
                                NotificationsAcknowledged.RESOLVED.equals(n2.getAcknowledged())))) {
                    n2.setAction(NotificationsAction.CLOSE);
                    n2.setAcknowledged(NotificationsAcknowledged.RESOLVED);
                    try {
                        update(n2);
                    } catch (ServiceException sx) {
                    }
                }
            }
        }

        // LinkedHashMap keeps the order in which objects were first met.
        List<Notifications> notifications = new ArrayList<>(unique.values());

        Notifications newest = null;
        List<Notifications> skip = new ArrayList<>();

        // This second pass removes rows without an ID and all ACCEPT_EULA rows, then appends only
        // the latest EULA row at the end. Example: EULA rows at 09:00 and 12:00 leave just the
        // 12:00 row. On equal timestamps the first one seen wins, because after is strict.
        for (Notifications n : notifications) {
            if (n.getId() == null) {
                // skip
                skip.add(n);
                continue;
            }

            if (n.getObjectType() == NotificationsObjectType.ACCEPT_EULA) {
                if (newest == null) {
                    newest = n;
                } else if (n.getTimestamp().after(newest.getTimestamp())) {
                    newest = n;
                }

                skip.add(n);
            }
        }

        for (Notifications n : skip) {
            notifications.remove(n);
        }

        if (newest != null) {
            notifications.add(newest);
        }

        return notifications;
    }

    /**
     * Null is not applicable. A row counts as not applicable only when both its constraint and the
     * kit version are non-blank and RssUtils.versionMatchesRange rejects the version.
     */
    private boolean isNotificationApplicable(Notifications notification) {
        if (notification == null) {
            return false;
        }

        boolean applicable = true;

        String versionConstraint = notification.getVersionConstraint();
        if (StringUtils.isNotBlank(versionConstraint)) {

            String version = RssComponent.getKitVersion();
            if (StringUtils.isNotBlank(version)) {

                applicable = RssUtils.versionMatchesRange(versionConstraint, version);
            }
        }

        return applicable;
    }

    /**
     * Goes through this class's filter, so reworkResult runs with version matching.
     */
    @Override
    public List<Notifications> getNotAcknowledged() throws ServiceException {
        NotificationsFilter filter = new NotificationsFilter();
        filter.maxResults = -1;
        filter.setAcknowledged(NOT_ACKNOWLEDGED_FILTER);
        return filter(filter);
    }

    /**
     * Goes through this class's filter, so reworkResult runs without version matching.
     */
    @Override
    public List<Notifications> getAcknowledged() throws ServiceException {
        NotificationsFilter filter = new NotificationsFilter();
        filter.maxResults = -1;
        filter.setAcknowledged(ACKNOWLEDGED_FILTER);
        return filter(filter);
    }

    /**
     * True when both arrays are non-empty and hold the same elements with the same counts, in any
     * order. For example, {LATER, OPEN} matches NOT_ACKNOWLEDGED_FILTER, but {OPEN} alone does
     * not.
     */
    private boolean isAcknowledgedFilter(NotificationsAcknowledged[] acStates, NotificationsAcknowledged[] targetStates) {

        if (ArrayUtils.isEmpty(acStates) || ArrayUtils.isEmpty(targetStates)) {
            return false;
        }

        return CollectionUtils.isEqualCollection(Arrays.asList(acStates), Arrays.asList(targetStates));
    }

    @Override
    public List<Notifications> filter(NotificationsFilter filter) throws ServiceException {
        List<Notifications> result = null;
        result = super.filter(filter);

        boolean isAcknowledgedFilter = isAcknowledgedFilter(filter.getAcknowledged(), ACKNOWLEDGED_FILTER);
        boolean isNotAcknowledgedFilter = isAcknowledgedFilter(filter.getAcknowledged(), NOT_ACKNOWLEDGED_FILTER);

        if (isAcknowledgedFilter || isNotAcknowledgedFilter) {
            // May turn an empty result into null, and may write updates to the database for closed
            // duplicates.
            result = reworkResult(result, isNotAcknowledgedFilter);
        }

        return result;
    }

    /**
     * Adds two conditions after the inherited ones: mtime strictly later than the filter's mtime,
     * with nanoseconds dropped, and a non-null, non-blank message. The message condition applies
     * only when hideNotificationsWithoutComment is TRUE; null counts as false.
     */
    @Override
    protected void postProcessFilterQuery(AbstractFilter _filter, DynamicSqlPropertiesProvider _provider) {
        assert _provider != null;
        super.postProcessFilterQuery(_filter, _provider);
        if (!(_filter instanceof NotificationsFilter)) {
            return;
        }

        NotificationsFilter f = (NotificationsFilter) _filter;

        if (f.getMtime() != null) {
            _provider.getWhereClause().andGreaterThan("mtime", new TimestampHandler.TimestampNoNanos(f.getMtime().getTime()));
        }

        if (Boolean.TRUE.equals(f.getHideNotificationsWithoutComment())) {
            _provider.getWhereClause().andCondition("message is not null");
            _provider.getWhereClause().andCondition("TRIM(message) <> ''");
        }
    }

    /**
     * Records a license acceptance as an ACCEPTED ACCEPT_EULA dialog whose ack date equals its
     * timestamp. It calls checkAndCreate directly, so create's defaults and comment shortening are
     * skipped.
     */
    @Override
    public Boolean saveLicenseAgreedForServer(String serverName, String userName) throws ServiceException {
        Notifications n = new Notifications();
        n.setModule(NotificationsModule.LICENSE_EULA);
        n.setSesamDate(getCurrentSesamDateInternal());
        n.setTimestamp(new Date());
        n.setSeverity(NotificationSeverity.SESAM_INFO);
        n.setObjectType(NotificationsObjectType.ACCEPT_EULA);
        n.setHost(serverName);
        n.setAction(null);
        n.setState(null);
        n.setAcknowledged(NotificationsAcknowledged.ACCEPTED);
        n.setAckBy(userName);
        n.setAckDate(n.getTimestamp());
        n.setPid(0L);
        n.setType(NotificationsType.DIALOG);
        return checkAndCreate(n) != null;
    }

    /**
     * Only the newest row for the host counts, with the host compared case-insensitively. The
     * result is true only if that row is ACCEPTED, and false when there is no row.
     */
    @Override
    public Boolean checkLicenseAgreedForServer(String serverName) throws ServiceException {
        DynamicSqlPropertiesProvider p = new DynamicSqlPropertiesProvider();
        assert p != null;
        p.getWhereClause().andEqualTo("module", NotificationsModule.LICENSE_EULA.toString());
        p.getWhereClause().andEqualTo("object_type", NotificationsObjectType.ACCEPT_EULA.toString());
        p.getWhereClause().andEqualToIgnoreCase("host", serverName);
        p.setOrderByClause("timestamp desc");
        p.setLimitBy(1);
        boolean accepted = false;
        List<Notifications> notifications = selectDynamic(p);
        if (CollectionUtils.isNotEmpty(notifications)) {
            accepted = NotificationsAcknowledged.ACCEPTED.equals(notifications.get(0).getAcknowledged());
        }
        return accepted;
    }

    @Override
    public Boolean resolveClosed() throws ServiceException {
        // Passes the current time to the mapper and always reports true.
        getMapper().resolveClosed(new Date());
        return true;
    }

    /**
     * Sets state RESOLVED, ack user and date on the given IDs in batches of 1000, so no IN list exceeds 1000
     * entries. For example, 2500 IDs give batches of 1000, 1000 and 500.
     */
    @Override
    public Boolean setResolved(List<Long> notificationIDs, String user) {
        int packageSize = 1000;
        // A single template carrying the same ack date is used for every batch.
        Notifications update = new Notifications();
        update.setAcknowledged(NotificationsAcknowledged.RESOLVED);
        update.setAckBy(user);
        update.setAckDate(new Date());
        for (int i = 0; i < notificationIDs.size(); i += packageSize) {
            int to = i + packageSize;
            // Clamps the last batch to the list end. An empty list runs no batch and still returns
            // true.
            if (to >= notificationIDs.size()) {
                to = notificationIDs.size();
            }
            List<Long> data = new ArrayList<>();
            for (int j = i; j < to; j++) {
                data.add(notificationIDs.get(j));
            }
            DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
            assert provider != null;
            provider.getWhereClause().andIn("id", data);
            getMapper().updateSelective(update, provider);
        }
        return true;
    }

    /**
     * Throws if acknowledged is null. A missing entry returns true with no change, and an entry
     * whose state is already set to anything other than OPEN returns false.
     */
    @Override
    public Boolean acknowledge(String id, NotificationsAcknowledged acknowledged, String user, Date laterDate) throws ServiceException {
        if (acknowledged == null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "acknowledged");
        }

        Notifications entry = get(id);

        if (entry == null) {
            return true;
        }

        if (!NotificationsAcknowledged.OPEN.equals(entry.getAcknowledged()) && entry.getAcknowledged() != null) {
            return false;
        }

        if (entry.getModule() == null) {
            entry.setModule(NotificationsModule.UNDEFINED);
        }

        entry.setAcknowledged(acknowledged);
        Date date = new Date();

        // DISMISSED and RESOLVED fill the resolved fields; any other state fills the ack fields.
        if (!NotificationsAcknowledged.DISMISSED.equals(acknowledged) && !NotificationsAcknowledged.RESOLVED.equals(acknowledged)) {
            entry.setAckBy(user);
            entry.setAckDate(date);
        } else {
            entry.setResolvedBy(user);
            entry.setResolvedDate(date);
        }

        entry.setAction(NotificationsAction.CLOSE);

        if (NotificationsAcknowledged.LATER.equals(acknowledged)) {
            if (laterDate == null) {
                throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "laterDate");
            }

            // We don't want a reminder in the past.
            Date currentDate = new Date();
            if (laterDate.before(currentDate)) {
                // Example: called at 10:00 with a laterDate of yesterday, the resubmission date
                // becomes 11:00 today.
                laterDate = new Date(currentDate.getTime() + (60 * 60 * 1000L)); // add 1 hour
            }

            entry.setResubmissionDate(laterDate);
        }

        persist(entry);

        // Passes the object, this row's ID and both the ack and resolved fields, so the mapper can
        // close the object's other notifications the same way.
        getMapper().closePrevious(entry.getObject(), entry.getId(), entry.getAckDate(), entry.getAckBy(), entry.getResolvedDate(), entry.getResolvedBy(),
                entry.getAcknowledged());

        return true;
    }

    /**
     * Sets usercomment, not ackUsercomment, and saves through this class's update, so the text is
     * shortened. Returns null when the ID is not found.
     */
    @Override
    public Notifications updateAckComment(String id, String comment) throws ServiceException {
        Notifications not = get(id);
        if (not != null) {
            not.setUsercomment(comment);
            update(not);
        }
        return not;
    }

    /**
     * A persistent entry without an object returns an empty list, while a new one without an
     * object throws. Every match is saved through super.update, with the given acknowledged state
     * and the current time as ack date.
     */
    @Override
    public List<Notifications> updateByObject(Notifications entry) throws ServiceException {
        List<Notifications> results = new ArrayList<>();
        if (entry.getPK() != null && // is persistent and
                entry.getObject() == null) { // object is empty
            return results;
        }
        NotificationsFilter filter = new NotificationsFilter();
        if (entry.getObject() == null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "object");
        }
        filter.setObject(entry.getObject());
        List<Notifications> entries = filter(filter);
        for (Notifications elem : entries) {
            elem.setAcknowledged(entry.getAcknowledged());
            elem.setAckDate(new Date());
            results.add(super.update(elem));
        }
        return results;
    }
}
