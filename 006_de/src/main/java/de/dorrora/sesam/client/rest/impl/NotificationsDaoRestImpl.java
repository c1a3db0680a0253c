/*
 * Client-side data access for Notifications records keyed by string ids. Reads come from the
 * inherited cache. Writes go to the "notifications" REST service, and create, update, persist,
 * updateAckComment and updateByObject cache the server's reply. getRssForDate, getNotAcknowledged
 * and getAcknowledged scan the cached list. The two acknowledgement queries pass their matches to
 * filterOutdated, which keeps one notification per referenced object and only the newest
 * ACCEPT_TERMS and ACCEPT_EULA entries, then sorts the result. The license, resolve and
 * acknowledge calls go straight to the server and leave the cache alone.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsObjectType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.NotificationsFilter;
import de.dorrora.sesam.restapi.core.rss.RssUtils;
import de.dorrora.sesam.restapi.dao.NotificationsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class NotificationsDaoRestImpl extends AbstractCacheableStringDaoRestClient<Notifications> implements NotificationsDao {

	public NotificationsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		super("notifications", session, Notifications.class, DiffCacheType.NOTIFICATIONS, handler);
	}


	@Override
	protected List<Notifications> sort(List<Notifications> list) {
		if (list != null) {
			Collections.sort(list, Notifications.sorter());
		}
		return list;
	}

	@Override
	public List<Notifications> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public Notifications get(String id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public Notifications create(Notifications entry) throws ServiceException {
		return cachePut(callRestService("create", Notifications.class, entry));
	}

	@Override
	public Notifications update(Notifications entry) throws ServiceException {
		return cachePut(callRestService("update", Notifications.class, entry));
	}

	@Override
	public Notifications persist(Notifications entry) throws ServiceException {
		return cachePut(callRestService("persist", Notifications.class, entry));
	}

	@Override
	public String remove(String id) throws ServiceException {
		// The cache evicts the id that the server returns.
		return cacheRemove(callRestServiceGet("remove", String.class, id));
	}

	@Override
	public List<Notifications> filter(NotificationsFilter filter) throws ServiceException {
		// Results come from the server on each call and are not stored in the cache.
		return callListRestService("filter", true, Notifications.class, filter);
	}

	@Override
	public Notifications getRssForDate(String title, Date publishingDate) throws ServiceException {
		// Returns the first cached notification of type ACCEPT_RSS_INFO or ACCEPT_LICENSE_INFO
		// whose subject equals the title and whose timestamp equals the date. A null title or a
		// null date matches any value, so with both null the first such notification in cache
		// order is returned. Returns null when the cache is empty or nothing matches.
		List<Notifications> all = getAll();
		if (all != null && !all.isEmpty()) {
			for (Notifications notification : all) {
				if ((NotificationsObjectType.ACCEPT_RSS_INFO.equals(notification.getObjectType()) || NotificationsObjectType.ACCEPT_LICENSE_INFO.equals(notification.getObjectType()))
						&& ((title == null || title.equals(notification.getSubject())) && (publishingDate == null || publishingDate.equals(notification.getTimestamp())))) {
					return notification;
				}
			}
		} else {
			return null;
		}
		return null;
	}

	@Override
	public List<Notifications> getNotAcknowledged() throws ServiceException {
		List<Notifications> all = getAll();
		if (all != null && !all.isEmpty()) {
			List<Notifications> result = new ArrayList<Notifications>();
			for (Notifications e : all) {				
				// OPEN, LATER and ACCEPTED count as not yet acknowledged here, and the
				// notification must also pass isApplicable for the connected server's version.
				if ((NotificationsAcknowledged.OPEN.equals(e.getAcknowledged()) ||
						NotificationsAcknowledged.LATER.equals(e.getAcknowledged()) ||
						NotificationsAcknowledged.ACCEPTED.equals(e.getAcknowledged())) &&
						isApplicable(e))
				result.add(e);
			}
			// Null instead of an empty list when nothing qualifies; otherwise the matches are
			// reduced by filterOutdated.
			return result.isEmpty() ? null : filterOutdated(result);
		} else {
			return null;
		}			
	}

	/**
	 * Null input gives false. A notification with no version constraint, or a server that reports
	 * a blank kit version, counts as applicable. Only a non-blank version outside the constraint
	 * range makes it not applicable.
	 */
	public static boolean isApplicable(Notifications notification) {
		if (notification == null)
			return false;
		boolean applicable = true;
		String versionConstraint = notification.getVersionConstraint();
		if (StringUtils.isNotBlank(versionConstraint)) {			
			// Reached only when a constraint is set, so the master connection is asked for its
			// info only for constrained notifications, once per call.
			ServerInfoDto info = ServerConnectionManager.getMasterConnection().getInfo();
			String version = info.getKitVersion();
			if (StringUtils.isNotBlank(version) && !RssUtils.versionMatchesRange(versionConstraint, version))
				applicable = false;
		}
		return applicable;
	}


	@Override
	public Boolean saveLicenseAgreedForServer(String serverName, String userName) throws ServiceException {
		return callRestService("saveLicenseAgreedForServer", Boolean.class, serverName, userName);
	}

	@Override
	public Boolean checkLicenseAgreedForServer(String serverName) throws ServiceException {
		return callRestServiceGet("checkLicenseAgreedForServer", Boolean.class, serverName);
	}
	@Override
	public Boolean resolveClosed() throws ServiceException {				
		return callRestServiceGet("resolveClosed", Boolean.class);
	}
	
	@Override
	public Boolean setResolved(List<Long> notificationIDs, String user) throws ServiceException {
		return callRestService("setResolved", Boolean.class, notificationIDs, user);
	}
	
	@Override
	public Boolean acknowledge(String id, NotificationsAcknowledged acknowledged, String user, Date laterDate) throws ServiceException {
		return callRestService("acknowledge", Boolean.class, id, acknowledged, user, laterDate);
	}
	
	@Override
	public Notifications updateAckComment(String id, String comment) throws ServiceException {
		// The updated record returned by the server replaces the cached one.
		return cachePut(callRestService("updateAckComment", Notifications.class, id, comment));
	}

	@Override
	public List<Notifications> getAcknowledged() throws ServiceException {
		List<Notifications> all = getAll();
		// A null or empty cache yields null.
		if (CollectionUtils.isEmpty(all)) {
			return null;
		}
		List<Notifications> result = new ArrayList<Notifications>();
		for (Notifications e : all) {
			if (e == null)
				continue;
			// DISMISSED and RESOLVED are the acknowledged states; null entries are skipped before
			// this check.
			if (NotificationsAcknowledged.DISMISSED.equals(e.getAcknowledged()) || NotificationsAcknowledged.RESOLVED.equals(e.getAcknowledged())) {
				result.add(e);
			}
		}
		return result.isEmpty() ? null : filterOutdated(result);
	}
	
	@Override
	public List<Notifications> updateByObject(Notifications entry) throws ServiceException {
		// The server can return several notifications; all of them are put into the cache.
		return cachePut(callListRestService("updateByObject", Notifications.class, entry));
	}

	/**
	 * Drops null entries and every ACCEPT_TERMS notification except the newest one. Then keeps one
	 * notification per object string, with id-less entries that have no object dropped. Among
	 * those, it removes entries without an id and every ACCEPT_EULA except the newest, and sorts
	 * the rest with Notifications.sorter().
	 */
	private List<Notifications> filterOutdated(List<Notifications> result) {
		assert result != null;
		Map<String, Notifications> unique = new HashMap<String, Notifications>();		

		// Sorting by timestamp descending and taking the first ACCEPT_TERMS entry selects the
		// newest; with equal timestamps the sort order decides.
		Optional<Notifications> latestAcceptTermsNotification = result.stream().sorted(Notifications.sorterTimestampDescending()).filter(n -> Objects.nonNull(n) && NotificationsObjectType.ACCEPT_TERMS.equals(n.getObjectType())).findFirst(); // We need only the latest acceptTerms interaction
		for (Notifications n : result) {
			// ACCEPT_TERMS entries without an id are not dropped here; if they have an object they
			// are removed later, because survivors without an id are skipped.
			if (n == null || (n.getId() != null && NotificationsObjectType.ACCEPT_TERMS.equals(n.getObjectType()) && latestAcceptTermsNotification.isPresent() && !n.getId().equals(latestAcceptTermsNotification.get().getId()))) {
				continue;
			}
			String o = n.getObject();
			if (o == null) {
				if (n.getId() != null) {
					// A notification with no object is keyed by its own id, so it is never merged
					// with others; one with neither object nor id is dropped.
					unique.put(n.getId().toString(), n);
				}
				continue;
			}			
			Notifications cur = unique.get(o);
			if (cur == null) {
				unique.put(o, n);
			} else if (n.getId() != null && cur.getId() != null && n.getTimestamp().getTime() > cur.getTimestamp().getTime()) {
				unique.put(o, n);
			} else if (n.getId() == null || cur.getId() == null) {
				Date mt1 = n.getMtime();
				Date mt2 = cur.getMtime();
				if (mt1 != null && mt2 != null && mt1.after(mt2)) {
					unique.put(o, n);
				}
			}
		}
		// Rebuilt from the map values, so the input order is lost until the final sort.
		result = new ArrayList<Notifications>();
		for (Notifications n : unique.values()) {
			result.add(n);
		}		
		Notifications newest = null;
		List<Notifications> skip = new ArrayList<Notifications>();
		for (Notifications n : result) {
			// Survivors without an id are removed from the result.
			if (n.getId() == null) {
				skip.add(n);
				continue;
			}
			// Every ACCEPT_EULA entry is removed and only the newest is added back below, so at
			// most one remains.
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
			// Removing after the loop is needed because removing from result inside its for-each
			// loop would throw ConcurrentModificationException.
			result.remove(n);
		}
		if (newest != null) {
			result.add(newest);
		}
		// The final order comes from Notifications.sorter(), not from the HashMap's iteration
		// order.
		Collections.sort(result, Notifications.sorter());
		return result;
	}
}
