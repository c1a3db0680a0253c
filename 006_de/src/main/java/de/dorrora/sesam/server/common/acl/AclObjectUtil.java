/*
 * Maps an ACL origin string to a DAO and uses it to load, create or label the entity that an ACL
 * entry points to, and resolves display names for ACL users. Data flows from parseOrigin to a
 * class name, then to a bean from SpringUtils, then to a lookup by primary key. The key-based
 * lookups share one pattern: on the DAO, ACL bypass is switched on for the read and the previous
 * flag is restored afterwards. Failures in class loading, bean lookup, construction or user and
 * group lookup are swallowed and produce null or an "invalid" label.
 */
package de.dorrora.sesam.server.common.acl;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.logging.RecurringLogFilter;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.AclUser;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.type.AclUserType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.GroupsDaoServer;
import de.dorrora.sesam.restapi.dao.IGenericDao;
import de.dorrora.sesam.restapi.dao.UsersDaoServer;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Utility class for handling ACL information and DAO information paired with
 * an ACL object.
 */
public final class AclObjectUtil {

    /**
     * <p>getDaoFullNameForOrigin.</p>
     *
     * @param origin a {@link java.lang.String} object.
     * @return a {@link java.lang.String} object.
     */
    public static String getDaoFullNameForOrigin(final String origin) {
        assert StringUtils.isNotBlank(origin);
        // Builds a fully qualified class name by adding a package prefix and a "Server" suffix to
        // the parsed origin, so an origin that parses to "UsersDao" names the class UsersDaoServer
        // in that package.
        final String daoName = "de.dorrora.sesam.restapi.dao." + parseOrigin(origin) + "Server";

        return daoName;
    }

    /**
     * <p>getDaoForOrigin.</p>
     *
     * @param origin a {@link java.lang.String} object.
     * @return a {@link java.lang.Object} object.
     */
    public static Object getDaoForOrigin(final String origin) {
        assert StringUtils.isNotBlank(origin);
        final String daoName = getDaoFullNameForOrigin(origin);
        Class<?> daoClass = null;
        try {
            // An unknown class name leaves daoClass null, and the method then returns null instead
            // of throwing.
            daoClass = Class.forName(daoName);
        } catch (final Exception e) {
        }
        Object dao = null;
        if (daoClass != null) {
            try {
                // Any failure to obtain the bean is ignored, so callers must handle a null DAO.
                dao = SpringUtils.getBean(daoClass);
            } catch (final Exception e) {
            }
        }

        return dao;
    }

    /**
     * <p>getDaoEntity.</p>
     *
     * @param dao a {@link java.lang.Object} object
     * @param pk a {@link java.lang.String} object
     * @return a {@link java.lang.Object} object
     * @throws ServiceException
     */
    public static Object getDaoEntity(final Object dao, final String pk) throws ServiceException {
        assert dao != null;
        assert StringUtils.isNotBlank(pk);
        boolean bypassAcl = false;
        // setSkip is true only when no skip is already active. This way a nested call neither
        // opens a second skip nor ends the outer one with done().
        boolean setSkip = !RecurringLogFilter.isSkip();
        try {
            if (dao instanceof IAclEnabledDao) {
                final IAclEnabledDao aDao = (IAclEnabledDao) dao;
                // The caller's bypass flag is saved first so that the finally block can put it
                // back, even if pkFromString or get throws.
                bypassAcl = aDao.getBypassAcl();
                aDao.setBypassAcl(true);
            }
            if (setSkip) {
                RecurringLogFilter.skip();
            }
            if (!(dao instanceof IGenericDao)) {
                // Returning here still runs the finally block, which restores the bypass flag and
                // ends the skip.
                return null;
            }
            final Object id = ((IGenericDao) dao).pkFromString(pk);

            return ((IGenericDao) dao).get(id);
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
     * <p>getDaoEntity.</p>
     *
     * @param pk a {@link java.lang.String} object
     * @param origin a {@link java.lang.String} object
     * @return a {@link java.lang.Object} object
     * @throws ServiceException
     */
    public static Object getDaoEntity(final String pk, final String origin) throws ServiceException {
        // If pk or origin is blank, or no DAO is found, the result is null without any lookup.
        Object entity = null;
        if (StringUtils.isNotBlank(pk) && StringUtils.isNotBlank(origin)) {
            final Object dao = getDaoForOrigin(origin);
            if (dao != null) {
                entity = getDaoEntity(dao, pk);
            }
        }
        return entity;
    }

    /**
     * <p>getOrCreateDaoEntity.</p>
     *
     * @param pk a {@link java.lang.String} object
     * @param origin a {@link java.lang.String} object
     * @return a {@link java.lang.Object} object
     * @throws ServiceException
     */
    public static Object getOrCreateDaoEntity(final String pk, final String origin) throws ServiceException {
        // This falls back to construction only when the lookup found nothing.
        Object entity = getDaoEntity(pk, origin);
        if (entity == null && StringUtils.isNotBlank(pk) && StringUtils.isNotBlank(origin)) {
            final Object dao = getDaoForOrigin(origin);
            if (dao instanceof IReadableRestService) {
                final Class<?> originClass = ((IReadableRestService) dao).getEntityClass();
                final Object id = ((IReadableRestService) dao).pkFromString(pk);
                if (originClass != null && id != null) {
                    try {
                        // The entity class needs a public constructor whose parameter type is
                        // exactly the runtime class of the parsed key, for example Long. Otherwise
                        // the exception is swallowed and the result stays null. The new object is
                        // only instantiated and is not saved here.
                        final Constructor<?> constructor = originClass.getConstructor(id.getClass());
                        if (constructor != null) {
                            entity = constructor.newInstance(id);
                        }
                    } catch (NoSuchMethodException | InvocationTargetException | InstantiationException
                            | IllegalAccessException e) {
                    }
                }
            }
        }
        return entity;
    }

    /**
     * <p>getDaoEntityLabel.</p>
     *
     * @param pk a {@link java.lang.String} object
     * @param origin a {@link java.lang.String} object
     * @return a {@link java.lang.String} object
     * @throws ServiceException
     */
    public static String getDaoEntityLabel(final String pk, final String origin) throws ServiceException {
        String label = null;
        final Object entity = getDaoEntity(pk, origin);
        if (entity instanceof IDisplayLabelProvider) {
            label = ((IDisplayLabelProvider) entity).getDisplayLabel();
        } else if (entity == null && "-1".equals(pk)) {
            label = "DEFAULT";
        }
        return label;
    }

    /**
     * <p>parseOrigin.</p>
     *
     * @param origin a {@link java.lang.String} object.
     * @return a {@link java.lang.String} object.
     */
    public static String parseOrigin(final String origin) {
        if (StringUtils.isBlank(origin)) {
            return null;
        }
        final StringBuilder sb = new StringBuilder(origin);
        // The "dao" suffix check ignores case, so "GroupDAO" and "groupdao" both lose their last
        // three characters.
        if (Strings.CI.endsWith(origin, "dao")) {
            sb.delete(sb.length() - 3, sb.length());
        }
        // A trailing lowercase "s" or one of the three listed names (any case) stops
        // pluralisation. For example, "Group" becomes "GroupsDao", while "Users" and "Media"
        // become "UsersDao" and "MediaDao" before normalisation.
        if (Strings.CS.endsWith(sb.toString(), "s")
                || Strings.CI.equalsAny(sb.toString(), "Media", "ParamsFix", "Performance")) {
        } else {
            sb.append("s");
        }
        sb.append("Dao");

        return SpringUtils.normalizeBeanName(sb.toString());
    }

    /**
     * <p>getAclUserName.</p>
     *
     * @param daos a {@link de.dorrora.sesam.restapi.dao.DaoAccessor} object.
     * @param user a {@link de.dorrora.sesam.model.AclUser} object.
     * @return a {@link java.lang.String} object
     */
    public static String getAclUserName(final DaoAccessor daos, final AclUser user) {
        assert daos != null;
        assert user != null;
        String name = null;
        // An entry with no id and no name counts as the everybody group only when its type is
        // GROUP.
        if (user.getId() == null && user.getName() == null && AclUserType.GROUP.equals(user.getType())) {
            name = AclUser.getLabelEverybodyUser();
        } else if (user.getId() != null && user.getName() == null) {
            if (AclUserType.USER.equals(user.getType())) {
                Users candidate = null;
                try {
                    // Long.decode accepts decimal, hex with "0x" or "#", and octal with a leading
                    // "0". Non-numeric ids raise NumberFormatException, which lands in the
                    // invalid-user label.
                    candidate = daos.getService(UsersDaoServer.class).get(Long.decode(user.getId()));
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
                    // Groups are resolved the same way through the groups DAO. A failed decode or
                    // a missing group gives the invalid-group label.
                    group = daos.getService(GroupsDaoServer.class).get(Long.decode(user.getId()));
                } catch (ServiceException | NumberFormatException e) {
                }
                if (group != null) {
                    name = group.getName();
                } else {
                    name = I18n.get("AclUser.Label.Group.Invalid");
                }
            }
        }
        return name;
    }

}
