/*
 * Turns an origin name into a DAO server class name, loads that class and fetches it as a Spring
 * bean, then looks up an entity in it from a string key. getDaoEntityLabel and the two-argument
 * getDaoEntity run that chain. The lookup bypasses ACL checks and turns on recurring-log skipping,
 * and restores both in a finally block. getAclUserName separately resolves a display name for an
 * ACL user or group entry through a DaoAccessor.
 */
package de.dorrora.sesam.gui.common.acl;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.common.logging.RecurringLogFilter;
import de.dorrora.sesam.server.utils.SpringUtils;
import de.dorrora.sesam.model.AclUser;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.type.AclUserType;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.IGenericDao;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.common.text.I18n;

import org.apache.commons.lang.StringUtils;

public final class AclObjectUtil {

    /**
     * "Clients" and "ClientsDao" both map to de.dorrora.sesam.restapi.dao.ClientsDaoServer. The assert
     * only runs with assertions enabled.
     */
    public static String getDaoFullNameForOrigin(String origin) {
        assert !StringUtils.isBlank(origin);
        if (!origin.endsWith("Dao")) {
            origin += "Dao";
        }
        return "de.dorrora.sesam.restapi.dao." + origin + "Server";
    }

    /**
     * Returns null when the class cannot be loaded or no bean of that class is available. Both
     * exceptions are swallowed, so callers only need to test for null.
     */
    public static Object getDaoForOrigin(String origin) {
        assert !StringUtils.isBlank(origin);
        String fullName = getDaoFullNameForOrigin(origin);
        Class<?> daoClass = null;
        try {
            daoClass = Class.forName(fullName);

        } catch (Exception e) {
        }
        Object dao = null;
        if (daoClass != null) {
            try {
                dao = SpringUtils.getBean(daoClass);
            } catch (Exception e) {
            }
        }
        return dao;
    }

    /**
     * Converts the string key with pkFromString and then calls get on it, so the key must be in
     * the format that DAO parses.
     */
    public static Object getDaoEntity(Object dao, String object) throws ServiceException {
        assert dao != null;
        assert !StringUtils.isBlank(object);

        // Lookup runs without ACL checks; the previous state is restored afterwards
        boolean bypassAcl = false;
        if (dao instanceof IAclEnabledDao) {
            IAclEnabledDao enabledDao = (IAclEnabledDao) dao;
            bypassAcl = enabledDao.isBypassAcl();
            enabledDao.setBypassAcl(true);
        }

        // Only the call that switched skipping on calls done(). If an outer caller already set
        // skip, it stays active after this call returns.
        boolean setSkip = !RecurringLogFilter.isSkip();
        if (setSkip) {
            RecurringLogFilter.skip();
        }
        try {
            // This check sits inside try, so the early null return still restores the bypass flag
            // and the log state.
            if (!(dao instanceof IGenericDao)) {
                return null;
            }
            return ((IGenericDao) dao).get(((IGenericDao) dao).pkFromString(object));
        } finally {
            if (dao instanceof IAclEnabledDao) {
                ((IAclEnabledDao) dao).setBypassAcl(bypassAcl);
            }

            if (setSkip) {
                RecurringLogFilter.done();
            }
        }
    }

    /**
     * A blank object, a blank origin or an origin with no resolvable DAO yields null rather than
     * an exception. Only a ServiceException from the lookup propagates.
     */
    public static Object getDaoEntity(String object, String origin) throws ServiceException {
        Object entity = null;
        if (!StringUtils.isBlank(object) && !StringUtils.isBlank(origin)) {
            Object dao = getDaoForOrigin(origin);
            if (dao != null) {
                entity = getDaoEntity(dao, object);
            }
        }
        return entity;
    }

    /**
     * Returns null when no entity is found or the entity is not a LabelModelClass.
     */
    public static String getDaoEntityLabel(String object, String origin) throws ServiceException {
        String label = null;
        Object entity = getDaoEntity(object, origin);
        if (entity instanceof LabelModelClass) {
            label = ((LabelModelClass) entity).getDisplayLabel();
        }
        return label;
    }

    /**
     * An entry that already has a name matches neither branch and yields null. So does an entry
     * with an id whose type is neither USER nor GROUP.
     */
    public static String getAclUserName(DaoAccessor daos, AclUser user) {
        assert daos != null;
        assert user != null;

        String name = null;
        if (user.getId() == null && user.getName() == null && AclUserType.GROUP.equals(user.getType())) {
            name = I18n.get("AclUser.Label.Everybody");
        } else if (user.getId() != null && user.getName() == null) {
            if (AclUserType.USER.equals(user.getType())) {
                Users candidate = null;
                try {
                    // Long.decode also accepts hex and octal, so "0x10" becomes 16 and "010"
                    // becomes 8. A malformed id or a failed lookup leaves candidate null and
                    // produces the invalid-user label.
                    candidate = daos.getUsersDao().get(Long.decode(user.getId()));
                } catch (ServiceException | NumberFormatException e) {
                }
                if (candidate != null) {
                    name = candidate.getName();
                } else {

                    name = I18n.get("AclUser.Label.User.Invalid");
                }

            } else if (AclUserType.GROUP.equals(user.getType())) {
                Groups group = null;
                try {
                    // Same parsing rules as for users. Failure gives the invalid-group label.
                    group = daos.getGroupsDao().get(Long.decode(user.getId()));
                } catch (ServiceException | NumberFormatException e) {
                }
                if (group != null) {
                    name = group.getName();
                }
                else {
                    name = I18n.get("AclUser.Label.Group.Invalid");
                }
            }
        }
        return name;
    }
}
