/*
 * Stores, looks up and acknowledges notification rows through a NotificationsMapper that is also
 * given to the generic base class, so the base filter, get and persist methods work on the same
 * table. New rows come in through insert, which takes the next id from the base class, or through
 * create, which fills in defaults, uses the clock as the id and then passes the stored entry to
 * NotificationHandler. Read methods build a NotificationsFilter and run it through the base
 * filter. The acknowledged and not-acknowledged lists are then reduced to one entry per object.
 * Acknowledgement methods mark rows resolved in batches, or acknowledge one open row and then call
 * closePrevious for its object.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.remote.notification.NotificationHandler;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsAction;
import de.dorrora.sesam.model.type.NotificationsModule;
import de.dorrora.sesam.model.type.NotificationsObjectType;
import de.dorrora.sesam.model.type.NotificationsType;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.NotificationsFilter;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.NotificationsMapper;
import de.dorrora.sesam.restapi.mapper.example.NotificationsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("notificationsDao")
@RestDao(alias="notifications")
public class NotificationsDao extends GenericLongDao<Notifications, NotificationsExample> {

    /**
     * Used only by getAllRssNotifications to log the call's start and its result count.
     */
    private final ContextLogger log = new ContextLogger(NotificationsDao.class, SesamComponent.DATA_ACCESS);

    /**
     * Kept for queries the generic base class does not offer, such as countByExample,
     * closePrevious and resolveClosed.
     */
    private NotificationsMapper notificationsMapper;

    /**
     * Spring injects the mapper here; it is stored locally and registered with the base class
     * together with the example type, so both paths share one mapper.
     */
    @Autowired
    public void setNotificationsMapper(NotificationsMapper notificationsMapper) {
        this.notificationsMapper = notificationsMapper;
        super.setMapper(notificationsMapper, NotificationsExample.class);
    }

    @RestMethod(description="insert a new notification")
    public Notifications insert(Notifications notification) throws ServiceException {
        validate(notification);
        // The id comes from the base-class sequence; create instead uses the current time in
        // milliseconds.
        notification.setId(super.getNextId());
        notificationsMapper.insert(notification);
        return notification;
    }

    @RestMethod(description="count the currently available entities")
    public int count() {
        // A null example applies no criteria, so every notification row is counted.
        return notificationsMapper.countByExample(null);
    }

    @Override
    @RestMethod(description="create a new notification. Persist only allows updating.")
    public Notifications create(Notifications notification) throws ServiceException {
        // Missing fields get defaults: severity INFO, pid 0 and a host client with id 0.
        if (notification.getSeverity() == null) {
            notification.setSeverity(NotificationSeverity.INFO);
        }
        if (notification.getPid() == null) {
            notification.setPid(0L);
        }
        if (notification.getId() == null) {
            // The 10 ms pause spaces out back-to-back calls, so two creates in a row get different
            // millisecond ids; if the sleep is interrupted, the id is taken at once.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {}
            notification.setId(System.currentTimeMillis());
        }
        if (notification.getHost() == null) {
            notification.setHost(new Clients(0L));
        }
        // Whatever the caller sent, a created entry always starts OPEN with no ack date, and both
        // of its dates are set to now.
        notification.setAcknowledged(NotificationsAcknowledged.OPEN);
        notification.setAckDate(null);
        notification.setSesamDate(new Date());
        notification.setTimestamp(new Date());
        // An existing row with the same id makes create return null instead of overwriting it; an
        // insert that affects no rows also returns null.
        Notifications entity = notificationsMapper.selectByPrimaryKey(notification.getId());
        if (entity != null) {
            return null;
        }
        if (notificationsMapper.insert(notification) <= 0) {
            return null;
        }
        // The entry reaches NotificationHandler only after a successful insert, together with its
        // host name and type.
        NotificationInfo info = new NotificationInfo(notification.getHost().getName(), notification.getType(), notification);
        NotificationHandler.add(info);
        return notification;
    }

    @RestMethod(isGet=true, description = "get the next notifications")
    public List<Notifications> getAllRssNotifications() throws ServiceException {
        final String METHOD = "getAllRssNotifications";
        log.start(METHOD);
        NotificationsFilter filter = new NotificationsFilter();
        filter.maxResults = -1;
        List<Notifications> res = super.filter(filter);
        log.success(METHOD, res.size());
        return res;
    }

    @RestMethod(description = "retrieve the rss notifications")
    public Notifications getRssNotification(String title, String description) throws ServiceException {
        NotificationsFilter filter = new NotificationsFilter();
        // At most 10 rows are fetched and only the first is returned; the method returns null when
        // nothing matches.
        filter.maxResults = 10;
        filter.setModule(NotificationsModule.RSS_INFO);
        filter.setObjectType(NotificationsObjectType.ACCEPT_RSS_INFO);
        // The title is matched against sepcommentId and the description against sepcomment.
        filter.setSepcommentId(title);
        filter.setSepcomment(description);
        List<Notifications> result = super.filter(filter);
        if (result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    @RestMethod(description = "retrieve the rss notifications")
    public Notifications getRssForDate(String title, String description, Date publishingDate) throws ServiceException {
        NotificationsFilter filter = new NotificationsFilter();
        filter.maxResults = 10;
        // Unlike getRssNotification, this matches either RSS or license info object types and sets
        // no module.
        filter.setObjectType(NotificationsObjectType.ACCEPT_RSS_INFO, NotificationsObjectType.ACCEPT_LICENSE_INFO);
        filter.setSepcommentId(title);
        filter.setSepcomment(description);
        List<Notifications> result = super.filter(filter);
        if (result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    @RestMethod(isGet=true, description = "retrieve notifications that have not been acknowledged")
    public List<Notifications> getNotAcknowledged() throws ServiceException {
        NotificationsFilter filter = new NotificationsFilter();
        filter.maxResults = -1;
        // OPEN and LATER both count as not acknowledged here.
        filter.setAcknowledged(NotificationsAcknowledged.OPEN, NotificationsAcknowledged.LATER);
        List<Notifications> result = super.filter(filter);
        // A new map is made for each call and filled by reworkResult, so no state carries over
        // between requests.
        Map<String,Notifications> unique = new HashMap<>();
        result = reworkResult(result, unique);
        return result;
    }

    // keeps only the newest notification per object and returns them sorted by id
    private List<Notifications> reworkResult(List<Notifications> result, Map<String, Notifications> unique) {
        if(result != null) {
            for(Notifications n : result) {
                String o = n.getObject();
                // Entries without an object are keyed by their own id string, so each of them
                // survives the reduction.
                if(o == null) {
                    unique.put(n.getId().toString(), n);
                } else {
                    Notifications cur = unique.get(o);
                    if(cur == null) {
                        unique.put(o, n);
                    } else {
                        // For a shared object, the higher id wins: ids 5 and 9 for object "A"
                        // leave only 9, and an entry 3 with no object is kept, giving [3, 9] after
                        // sorting.
                        if(n.getId() > cur.getId()) {
                            unique.put(o, n);
                        }
                    }
                }
            }
        }
        // The list is rebuilt from the map values, which come in no defined order, so the sort
        // below is needed.
        result = new ArrayList<>();
        if(unique != null) {
            for(Notifications n :unique.values()) {
                result.add(n);
            }
        }
        // Sorts ascending by id; the ids are unboxed for comparison, so equal ids return 0.
        Collections.sort(result, new Comparator <Notifications>() {
            @Override
            public int compare(Notifications first, Notifications second) {
                if (first.getId() > second.getId()) {
                    return 1;
                } else if (first.getId() < second.getId()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return result;
    }

    @RestMethod(isGet=true, description = "retrieve notifications that have been acknowledged")
    public List<Notifications> getAcknowledged() throws ServiceException {
        NotificationsFilter filter = new NotificationsFilter();
        filter.maxResults = -1;
        // ACCEPTED, DISMISSED and RESOLVED count as acknowledged; LATER is in the not-acknowledged
        // list.
        filter.setAcknowledged(NotificationsAcknowledged.ACCEPTED, NotificationsAcknowledged.DISMISSED, NotificationsAcknowledged.RESOLVED);
        List<Notifications> result = super.filter(filter);
        Map<String,Notifications> unique = new HashMap<>();
        result = reworkResult(result, unique);
        return result;
    }

    @RestMethod(description = "filter available notifications")
    public List<Notifications> filter(NotificationsFilter filter) throws ServiceException {

        List<Notifications> result = super.filter(filter);
        // The pending flag is applied after the query: when it is TRUE, entries are removed in
        // place unless their acknowledged value is OPEN or null. A null or false flag leaves the
        // result unfiltered.
        if (Boolean.TRUE.equals(filter.getPending())) {
            CollectionUtils.filter(result, new Predicate() {
                @Override
                public boolean evaluate(Object object) {
                    Notifications n = (Notifications) object;
                    if (n.getAcknowledged() == NotificationsAcknowledged.OPEN ||	n.getAcknowledged() == null) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        return result;
    }

    @RestMethod(description = "update license status for server")
    public Boolean saveLicenseAgreedForServer(String serverName, String userName) throws ServiceException {
        // Writes an EULA record that is already accepted, using the same timestamp for the dates
        // and the acknowledgement. It goes through insert, so it is validated and gets a sequence
        // id. Because insert returns its argument, this yields true unless insert throws.
        Date date = new Date();
        Notifications notification = new Notifications();
        notification.setModule(NotificationsModule.LICENSE_EULA);
        notification.setSesamDate(date);
        notification.setTimestamp(date);
        notification.setSeverity(NotificationSeverity.SESAM_INFO);
        notification.setObjectType(NotificationsObjectType.ACCEPT_EULA);
        notification.setHost(new Clients(serverName));
        notification.setAction(null);
        notification.setState(null);
        notification.setAcknowledged(NotificationsAcknowledged.ACCEPTED);
        notification.setAckBy(userName);
        notification.setAckDate(date);
        notification.setPid(0L);
        notification.setType(NotificationsType.DIALOG);
        return insert(notification) != null;
    }

    @RestMethod(isGet=true, description = "check license status for server")
    public Boolean checkLicenseAgreedForServer(String serverName) throws ServiceException {
        // Looks for at most one ACCEPTED EULA row for this host. The acknowledged value is
        // compared by its title, while module and object type are compared by their toString
        // values.
        Example<NotificationsExample> example = new Example<>(NotificationsExample.class);
        NotificationsExample crit = example.createCriteria();
        crit.andModuleEqualTo(NotificationsModule.LICENSE_EULA.toString());
        crit.andObjectTypeEqualTo(NotificationsObjectType.ACCEPT_EULA.toString());
        crit.andAcknowledgedEqualTo(NotificationsAcknowledged.ACCEPTED.getTitle());
        crit.andHostEqualTo(serverName);
        example.setLimitBy(1);
        return !notificationsMapper.selectByExample(example).isEmpty();
    }


    public Boolean resolveClosed() throws ServiceException {
        // The mapper gets the current date; the method always returns true.
        notificationsMapper.resolveClosed(new Date());
        return true;
    }

    /**
     * resolve a list of notifications
     *
     * @param notificationIDs (Long) the databaseIDs
     * @param user (String) username of the user that made the update
     * @return true
     */
    public Boolean setResolved(List<Long> notificationIDs, String user) {
        // IDs are sent in chunks of at most 1000 per IN list: 2500 ids give the chunks 0-999,
        // 1000-1999 and 2000-2499. An empty list runs no update and still returns true.
        int packageSize = 1000;

        // One template is used for all batches; the selective update writes only its non-null
        // fields, so the module column is left unchanged.
        Notifications update = new Notifications();
        update.setModule(null);
        update.setAcknowledged(NotificationsAcknowledged.RESOLVED);
        update.setAckBy(user);
        update.setAckDate(new Date());
        for (int i = 0; i < notificationIDs.size(); i+=packageSize) {

            int from = i;
            int to = i + packageSize;
            if (to >= notificationIDs.size()) {
                to = notificationIDs.size();
            }
            List<Long> data = new ArrayList<>();
            for (int j = from; j < to; j++) {
                data.add(notificationIDs.get(j));
            }

            Example<NotificationsExample> example = new Example<>(NotificationsExample.class);
            NotificationsExample criteria = example.createCriteria();
            criteria.andIdIn(data);
            notificationsMapper.updateByExampleSelective(update,example);
        }
        return true;
    }


    /**
     * perform an acknowledgement on a notification
     * @param id the database ID of the notification
     * @param acknowledged the action to perform
     * @param user the user making the update
     * @param laterDate the resubmission date, required when acknowledged is LATER
     * @return true if update okay or the notification does not exist, false if it was already acknowledged.
     * @throws ServiceException
     */
    public Boolean acknowledge(Long id, NotificationsAcknowledged acknowledged, String user, Date laterDate) throws ServiceException {
        // A missing action is rejected before any lookup; an unknown id then returns true without
        // writing anything.
        if (acknowledged == null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "acknowledged");
        }
        Notifications entry = get(id);
        if (entry == null) {
            return true;
        }

        // Only OPEN or null entries can be acknowledged; entries that are already LATER, ACCEPTED
        // and so on return false.
        if (entry.getAcknowledged() != NotificationsAcknowledged.OPEN
                && entry.getAcknowledged() != null) {
            return false;
        }
        if(entry.getModule() == null) {
            entry.setModule(NotificationsModule.UNDEFINED);
        }
        entry.setAcknowledged(acknowledged);
        entry.setAckBy(user);
        entry.setAckDate(new Date());
        entry.setAction(NotificationsAction.CLOSE);
        // The entry is changed in memory before laterDate is checked, but an exception here stops
        // it before persist, so nothing is written.
        if (acknowledged == NotificationsAcknowledged.LATER) {
            if (laterDate == null) {
                throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "laterDate");
            }
            // The limit is midnight today, so a date earlier today still passes: at 14:00, a
            // laterDate of 09:00 the same day is accepted.
            Date now = DateUtils.truncate(new Date(), Calendar.DATE);
            if (laterDate.before(now)) {
                throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "laterDate", "before now");
            }
            entry.setResubmissionDate(laterDate);
        }
        // The entry is saved first, then closePrevious is called with its object, id, ack date and
        // user.
        persist(entry);
        notificationsMapper.closePrevious(entry.getObject(), entry.getId(), entry.getAckDate(), entry.getAckBy());
        return true;
    }


}
