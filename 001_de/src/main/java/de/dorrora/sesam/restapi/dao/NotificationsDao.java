/*
 * Reads and writes notification rows through NotificationsMapper on top of GenericLongDao. insert
 * and create add rows, and persist only updates rows that already exist. The query methods build a
 * NotificationsFilter and hand it to the inherited filter. getAllNotAcknowledgedNotifications and
 * filter then narrow the rows in memory to open entries. acknowledge changes a row's state, stores
 * it through persist, and then asks the mapper to close earlier entries for the same object.
 * setNotificationsMapper must be injected first, because the local field and the parent class both
 * depend on it.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsAction;
import de.dorrora.sesam.model.type.NotificationsModule;
import de.dorrora.sesam.model.type.NotificationsObjectType;
import de.dorrora.sesam.restapi.dao.filter.NotificationsFilter;
import de.dorrora.sesam.restapi.exception.IllegalParameterException;
import de.dorrora.sesam.restapi.exception.ObjectNotFoundException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.NotificationsMapper;
import de.dorrora.sesam.restapi.mapper.example.NotificationsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("notificationsDao")
@RestDao(alias = "notifications")
public class NotificationsDao extends GenericLongDao<Notifications, NotificationsExample> {
	private final ContextLogger log = new ContextLogger(NotificationsDao.class, SesamComponent.DATA_ACCESS);

	/**
	 * Kept next to the parent's mapper so that calls only this mapper offers, such as
	 * closePrevious, can be made.
	 */
	private NotificationsMapper notificationsMapper;

	@Autowired
	public void setNotificationsMapper(NotificationsMapper notificationsMapper) {
		this.notificationsMapper = notificationsMapper;
		// Registers the same mapper, together with the example class, with GenericLongDao, whose
		// get, filter and getNextId work through it.
		super.setMapper(notificationsMapper, NotificationsExample.class);
	}

	@Override
	@Transactional()
	public Notifications persist(Notifications notification) throws ServiceException {
		validate(notification);
		// persist never inserts: a missing primary key ends in ObjectNotFoundException and the row
		// is left untouched.
		Notifications entity = notificationsMapper.selectByPrimaryKey(notification.getId());
		if (entity == null) {
			throw new ObjectNotFoundException("Notifications", notification.getId());
		}
		notificationsMapper.updateByPrimaryKey(notification);
		return notification;
	}

	@RestMethod(description = "insert a new notification")
	public Notifications insert(Notifications notification) throws ServiceException {
		validate(notification);
		// Any id the caller set is replaced by the parent's next id, so insert never keeps a
		// caller's key.
		notification.setId(super.getNextId());
		notificationsMapper.insert(notification);
		return notification;
	}

	@RestMethod(description = "count the currently available entities")
	public int count() {
		return notificationsMapper.countByExample(null);
	}

	@RestMethod(description = "create a new notification. Persist only allows updating.")
	public Notifications create(Notifications notification) throws ServiceException {
		// Missing severity, pid, id and host get defaults (INFO, 0, the current time in
		// milliseconds, client 0), while values the caller set are kept.
		if (notification.getSeverity() == null) {
			notification.setSeverity(NotificationSeverity.INFO);
		}
		if (notification.getPid() == null) {
			notification.setPid(0L);
		}
		if (notification.getId() == null) {
			notification.setId(System.currentTimeMillis());
		}
		if (notification.getHost() == null) {
			notification.setHost(new Clients(0L));
		}
		// State, ack date and both timestamps are always overwritten, so every new notification
		// starts OPEN and unacknowledged, whatever the input held.
		notification.setAcknowledged(NotificationsAcknowledged.OPEN);
		notification.setAckDate(null);
		notification.setSesamDate(new Date());
		notification.setTimestamp(new Date());

		@SuppressWarnings("deprecation")
		Notifications entity = notificationsMapper.selectByPrimaryKey(notification.getId());
		// If a row with this id already exists, create returns null instead of inserting or
		// throwing.
		if (entity != null) {
			return null;
		}

		// insert returns the number of affected rows, and a count of zero or less is reported as
		// null.
		int ret = notificationsMapper.insert(notification);
		if (ret <= 0) {
			return null;
		} else {
			return notification;
		}
	}

	public List<Notifications> getAllRssNotifications() throws ServiceException {
		final String METHOD = "getAllRssNotifications";
		log.start("getAllRssNotifications");
		NotificationsFilter filter = new NotificationsFilter();
		// No module or object-type criteria are set, so this returns notifications of any kind,
		// capped at 1000 rows.
		filter.maxResults = 1000;

		List<Notifications> res = super.filter(filter);
		log.success("getAllRssNotifications", res.size());

		return res;
	}

	public Notifications getRssNotification(final String title, final String description) throws ServiceException {
		NotificationsFilter filter = new NotificationsFilter();
		filter.maxResults = 10;
		filter.setModule(NotificationsModule.RSS_INFO);
		filter.setObjectType(NotificationsObjectType.ACCEPT_RSS_INFO);
		// The title is matched against sepcommentId and the description against sepcomment. Only
		// the first of at most 10 matches is returned.
		filter.setSepcommentId(title);
		filter.setSepcomment(description);

		List<Notifications> result = super.filter(filter);
		if (result.size() > 0) {
			return result.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Returns the first RSS or license notification with the given description and title.
	 * 
	 * @param title
	 *        the title
	 * @param description
	 *        the description
	 * @param publishingDate
	 *        the publishing date (not used for filtering)
	 * @return the first matching notification or <code>null</code>.
	 * @throws ServiceException
	 *         if the data source fails
	 */
	public Notifications getRssNotification(final String title, final String description, final Date publishingDate) throws ServiceException {
		NotificationsFilter filter = new NotificationsFilter();
		filter.maxResults = 10;
		// Unlike the two-argument overload, this sets no module criterion and accepts either of
		// two object types. publishingDate plays no part in the query.
		filter.setObjectType(NotificationsObjectType.ACCEPT_RSS_INFO, NotificationsObjectType.ACCEPT_LICENSE_INFO);
		filter.setSepcommentId(title);
		filter.setSepcomment(description);

		List<Notifications> result = super.filter(filter);
		if (result.size() > 0) {
			return result.get(0);
		} else {
			return null;
		}
	}

	public List<Notifications> getAllNotAcknowledgedNotifications() throws ServiceException {
		NotificationsFilter filter = new NotificationsFilter();
		filter.maxResults = 1000;
		filter.setObjectType(NotificationsObjectType.ACCEPT_RSS_INFO, NotificationsObjectType.ACCEPT_LICENSE_INFO, NotificationsObjectType.ACCEPT_IMMEDIATE);
		List<Notifications> result = super.filter(filter);
		Map<String, Notifications> unique = new HashMap<String, Notifications>();
		for (Notifications n : result) {
			// Keeps only OPEN or NONE entries and, for each object key, the one with the highest
			// id. For example, ids 5 and 9 on the same object leave only 9.
			if (n.getAcknowledged() == NotificationsAcknowledged.OPEN || n.getAcknowledged() == NotificationsAcknowledged.NONE) {
				Notifications cur = unique.get(n.getObject());
				if (cur == null) {
					unique.put(n.getObject(), n);
				} else {
					if (n.getId() > cur.getId()) {
						unique.put(n.getObject(), n);
					}
				}
			}
		}

		// HashMap values come out in no fixed order, so the survivors are copied into a new list
		// and sorted by ascending id.
		result = new ArrayList<Notifications>();
		for (Notifications n : unique.values()) {
			result.add(n);
		}
		Collections.sort(result, new Comparator<Notifications>() {
			@Override
			public int compare(Notifications arg0, Notifications arg1) {
				return Long.compare(arg0.getId(), arg1.getId());
			}
		});

		return result;
	}

	@RestMethod(description = "filter available notifications")
	public List<Notifications> filter(NotificationsFilter filter) throws ServiceException {
		List<Notifications> result = super.filter(filter);

		// The pending restriction runs in memory after the query, so fewer rows than maxResults
		// may come back. CollectionUtils.filter removes the rejected entries from the returned
		// list in place.
		if (Boolean.TRUE.equals(filter.getPending())) {
			CollectionUtils.filter(result, new Predicate() {
				@Override
				public boolean evaluate(Object arg0) {
					Notifications n = (Notifications) arg0;
					if (n.getAcknowledged() != NotificationsAcknowledged.OPEN && n.getAcknowledged() != NotificationsAcknowledged.NONE) {
						return false;
					}
					return true;
				}
			});
		}

		return result;
	}

	public Boolean acknowledge(Long id, NotificationsAcknowledged acknowledged, String user, Date laterDate) throws ServiceException {
		// A null target state is rejected before any lookup. Only entries whose current state is
		// OPEN or null can be acknowledged, and any other state returns false without changes.
		if (acknowledged == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "acknowledged");
		}
		Notifications entry = get(id);
		if (entry.getAcknowledged() != NotificationsAcknowledged.OPEN && entry.getAcknowledged() != null) {
			return false;
		}
		entry.setAcknowledged(acknowledged);
		entry.setAckBy(user);
		entry.setAckDate(new Date());
		entry.setAction(NotificationsAction.CLOSE);

		// LATER needs a resubmission date that is not already in the past, and it is checked
		// against the current time.
		if (acknowledged == NotificationsAcknowledged.LATER) {
			if (laterDate == null) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "laterDate");
			}
			if (laterDate.before(new Date())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "laterDate", "before now");
			}
			entry.setResubmissionDate(laterDate);
		}

		// The entry's fields are all set before persist, so closePrevious receives this
		// acknowledgement's object, id, date and user.
		persist(entry);
		// close all existing prior to this change.
		notificationsMapper.closePrevious(entry.getObject(), entry.getId(), entry.getAckDate(), entry.getAckBy());

		return true;
	}
}
