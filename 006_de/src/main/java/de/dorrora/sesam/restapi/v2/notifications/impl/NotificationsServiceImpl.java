/*
 * Implements the notifications service by fetching the NotificationsDaoServer through getDaos() on
 * every call and handing the work to it. Most methods are plain delegations. find adds steps
 * around the DAO query: it turns the filter's listAcknowledged keyword into an acknowledged
 * condition and can translate message and subject text. count reuses find, and the EULA calls key
 * their record by the local host name.
 */
package de.dorrora.sesam.restapi.v2.notifications.impl;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.NotificationsFilter;
import de.dorrora.sesam.restapi.dao.NotificationsDaoServer;
import de.dorrora.sesam.restapi.dao.impl.NotificationsDaoImpl;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.notifications.NotificationsService;
import de.dorrora.sesam.restapi.v2.notifications.NotificationsServiceServer;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public class NotificationsServiceImpl extends AbstractWritableRestServiceImpl<Notifications, String> implements NotificationsService, NotificationsServiceServer {

    /**
     * Returns the same instance that was passed in, after the DAO stores it, not a copy read back
     * from storage.
     */
    @Override
    public Notifications create(final Notifications entity) throws ServiceException {
        getDaos().getService(NotificationsDaoServer.class).create(entity);
        return entity;
    }

    @Override
    public Notifications update(final Notifications entity) throws ServiceException {
        getDaos().getService(NotificationsDaoServer.class).update(entity);
        return entity;
    }

    /**
     * Echoes the given key once the DAO delete returns without throwing.
     */
    @Override
    public String delete(final String pk) throws ServiceException {
        getDaos().getService(NotificationsDaoServer.class).delete(pk);
        return pk;
    }

    @Override
    public String pkFromString(final String id) throws ServiceException {
        return getDaos().getService(NotificationsDaoServer.class).pkFromString(id);
    }

    @Override
    public Notifications get(final String pk) throws ServiceException {
        return getDaos().getService(NotificationsDaoServer.class).get(pk);
    }

    @Override
    public List<Notifications> getAll() throws ServiceException {
        return getDaos().getService(NotificationsDaoServer.class).getAll();
    }

    @Override
    public Class<Notifications> getEntityClass() {
        return getDaos().getService(NotificationsDaoServer.class).getEntityClass();
    }

    /**
     * The filter must be non-null because its fields are read at once. It is changed in place, so
     * the caller sees any acknowledged value set here afterwards.
     */
    @Override
    public List<Notifications> find(final NotificationsFilter filter) throws ServiceException {
        // A blank value or raw (in any letter case) leaves the acknowledged condition as the
        // caller set it. Only acknowledged and not_acknowledged replace it with the DAO's
        // constants; any other keyword is ignored.
        if (!StringUtils.isBlank(filter.getListAcknowledged()) && !Strings.CI.equals(filter.getListAcknowledged(), "raw")) {
            if (Strings.CI.equals(filter.getListAcknowledged(), "not_acknowledged")) {
                filter.setAcknowledged(NotificationsDaoImpl.NOT_ACKNOWLEDGED_FILTER);
            }
            if (Strings.CI.equals(filter.getListAcknowledged(), "acknowledged")) {
                filter.setAcknowledged(NotificationsDaoImpl.ACKNOWLEDGED_FILTER);
            }
        }
        List<Notifications> result = getDaos().getService(NotificationsDaoServer.class).filter(filter);
        if (CollectionUtils.isNotEmpty(result)) {
            // Only an explicit TRUE turns translation on; a null resolveMessage counts as off.
            if (Boolean.TRUE.equals(filter.getResolveMessage())) {
                result = result.stream().map(n -> {
                    final String m = I18n.translate("Notifications", n.getMessage(), null);
                    final String s = I18n.translate("Notifications", n.getSubject(), null);
                    Notifications notification = n; //default value
                    // A copy is made only when a text changed, so objects returned by the DAO are
                    // not modified here. For example, a message welcome.key translated to Welcome
                    // yields a clone with the new message and the original subject.
                    if (!Strings.CS.equals(n.getMessage(), m) || !Strings.CS.equals(n.getSubject(), s)) {
                        notification = JsonUtil.cloneModel(notification);
                        // A blank translation is not applied, so the copy keeps the original text
                        // instead of an empty one.
                        if (StringUtils.isNotBlank(m) && !Strings.CS.equals(n.getMessage(), m)) {
                            notification.setMessage(m);
                        }
                        if (StringUtils.isNotBlank(s) && !Strings.CS.equals(n.getSubject(), s)) {
                            notification.setSubject(s);
                        }
                    }
                    return notification;
                }).collect(Collectors.toList());
            }
        }
        // A null DAO result becomes an empty list, so callers never get null from find.
        return result != null ? result : Collections.emptyList();
    }

    @Override
    public List<Notifications> getAcknowledged() throws ServiceException {
        return getDaos().getService(NotificationsDaoServer.class).getAcknowledged();
    }

    @Override
    public List<Notifications> getNotAcknowledged() throws ServiceException {
        return getDaos().getService(NotificationsDaoServer.class).getNotAcknowledged();
    }

    /**
     * Counts by running the full find, so the filter is rewritten the same way, and with
     * resolveMessage on, every match is translated just to be counted. The assert only runs when
     * assertions are enabled.
     */
    @Override
    public Integer count(final NotificationsFilter filter) throws ServiceException {
        assert filter != null: "filter must not be null";
        return find(filter).size();
    }

    @Override
    public Boolean setEulaAccepted(final Object request) throws ServiceException {
        // The request is not read. Acceptance is stored for this machine's host name with the
        // fixed user name Administrator, and the DAO's Boolean is returned.
        return getDaos().getService(NotificationsDaoServer.class).saveLicenseAgreedForServer(HostUtils.getHostname(), "Administrator");
    }

    @Override
    public Boolean checkEulaAccepted() throws ServiceException {
        return getDaos().getService(NotificationsDaoServer.class).checkLicenseAgreedForServer(HostUtils.getHostname());
    }

}
