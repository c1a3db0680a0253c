/*
 * Declares the REST service notifications over the generic DAO with String keys. It covers lookup
 * by rss name and date, acknowledged and unacknowledged listings, filtering, license agreement,
 * resolution and acknowledgement updates. Reads are tied to COMMON_READ and changes to
 * COMMON_UPDATE, except saveLicenseAgreedForServer, which lists both COMMON_CREATE and
 * COMMON_UPDATE.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.restapi.core.filter.NotificationsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.Date;
import java.util.List;

/**
 * Notifications persistence interface
 * 
 * 
 */
@RestService(name = "notifications")
public interface NotificationsDao extends IGenericDao<Notifications, String> {

	/**
	 * Get the Notification for a specific rss_name and date
	 * 
	 * @param rss_name
	 * @param date start time notifications
	 * @return the related Notifications
	 * @throws ServiceException
	 */
	@RestMethod(permissions = "COMMON_READ")
	Notifications getRssForDate(String rss_name, Date date) throws ServiceException;

	/**
	 * Takes no arguments and is marked isGet, as is getAcknowledged below.
	 */
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	List<Notifications> getNotAcknowledged() throws ServiceException;

	@RestMethod(isGet = true, permissions = "COMMON_READ")
	List<Notifications> getAcknowledged() throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Notifications> filter(NotificationsFilter filter) throws ServiceException;

	@RestMethod(permissions = { "COMMON_CREATE", "COMMON_UPDATE" })
	Boolean saveLicenseAgreedForServer(String client, String rssSourceId) throws ServiceException;

	/**
	 * Checks with a single String argument, while the save above takes the client and the rss
	 * source id separately.
	 */
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	Boolean checkLicenseAgreedForServer(String licClientTime) throws ServiceException;

	/**
	 * Takes no arguments and is marked isGet even though it is tied to COMMON_UPDATE.
	 */
	@RestMethod(isGet = true, permissions = "COMMON_UPDATE")
	Boolean resolveClosed() throws ServiceException;

	/**
	 * Identifies notifications by a list of Long ids, although the DAO key type is String; the
	 * state comes as a String second argument.
	 */
	@RestMethod(permissions = "COMMON_UPDATE")
	Boolean setResolved(List<Long> ids, String resoved) throws ServiceException;

	/**
	 * Takes a single String id despite the parameter name, plus the acknowledged state, a comment
	 * and a date.
	 */
	@RestMethod(permissions = "COMMON_UPDATE")
	Boolean acknowledge(String ids, NotificationsAcknowledged acknowledged, String ackComment, Date date)
			throws ServiceException;

	/**
	 * Returns the single updated Notifications, while updateByObject below returns a list.
	 */
	@RestMethod(permissions = "COMMON_UPDATE")
	Notifications updateAckComment(String notifId, String newackcomment) throws ServiceException;
	
	@RestMethod(permissions = "COMMON_UPDATE")
	List<Notifications> updateByObject(Notifications obj) throws ServiceException;

}
