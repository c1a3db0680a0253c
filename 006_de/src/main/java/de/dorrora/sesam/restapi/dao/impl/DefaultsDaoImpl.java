/*
 * Stores key/value defaults per user name, where entries with user name "sesam" act as system-wide
 * values that a user's own entry overrides. Create, update and remove reject writes to "sesam"
 * entries unless the caller has the "All" role or LoginServiceImpl.allowAll(true) is true. They
 * also forward keys starting with "gv_" to the remote executeSMGlbv call ("w" to write, "d" to
 * delete) before the database is touched. getUserDefault reads the current user's entry and falls
 * back to the "sesam" one. setUserDefault chooses between removing, saving or delegating to
 * setSystemDefault, so that a user entry equal to the system value is dropped rather than kept.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InsufficientPermissionsException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.core.filter.DefaultsFilter;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericDao;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.DefaultsMapper;
import de.dorrora.sesam.restapi.v2.login.impl.LoginServiceImpl;
import de.dorrora.sesam.server.rss.RssComponent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service("defaultsDao")
public class DefaultsDaoImpl extends GenericDao<Defaults, DefaultsKey, DefaultsMapper> implements DefaultsDaoServer {

    static {
        // Registers one entity cache for Defaults under the name "defaults" when the class is
        // loaded.
        CacheFactory.add(Defaults.class, new EntityCache(DefaultsDaoServer.class, "defaults"));
    }

    @Override
    public DefaultsKey removeByObject(final Defaults defaults) throws ServiceException {
        assert defaults != null;
        // Builds a fresh key from only the key and user name, so that removal by object passes
        // through the permission and "gv_" handling of remove(DefaultsKey) below.
        DefaultsKey delete = new DefaultsKey();
        delete.setKey(defaults.getKey());
        delete.setUserName(defaults.getUserName());
        return remove(delete);
    }

    @Override
    public DefaultsKey remove(final DefaultsKey key) throws ServiceException {
        assert key != null;
        // Only entries owned by "sesam" are guarded; entries owned by any other user name are
        // removed without a role check.
        if ("sesam".equals(key.getUserName()) && !hasAnyRole("All") && !LoginServiceImpl.allowAll(true)) {
            throw new InsufficientPermissionsException("remove the system defaults property '" + key.getKey() + "'.");
        }

        // The remote delete runs before super.remove, so an exception from it leaves the database
        // row in place.
        if (StringUtils.startsWith(key.getKey(), "gv_")) {
            getDaos().getRemoteAccess().executeSMGlbv(false, "d", key.getKey(), null);
        }
        return super.remove(key);
    }

    @Override
    public DefaultsKey pkFromString(final String id) {
        // Blank ids give null; otherwise the id must be the JSON form of a DefaultsKey, and any
        // parse failure is swallowed so that null is returned instead of an exception.
        if (org.apache.commons.lang3.StringUtils.isBlank(id)) {
            return null;
        }
        DefaultsKey pk = null;
        try {
            pk = JsonUtil.read(id, DefaultsKey.class);
        } catch (Exception nfe) {
            // not a valid JSON key, return null
        }
        return pk;
    }

    @Override
    public List<Defaults> getByUser(final String name) throws ServiceException {
        // A blank name yields null rather than an empty list, so callers must handle both results.
        if (org.apache.commons.lang3.StringUtils.isBlank(name)) {
            return null;
        }
        final List<Defaults> ret = new ArrayList<>();
        // Iterates a copy of getAll(); names are compared exactly and case-sensitively.
        final List<Defaults> all = new ArrayList<>(getAll());
        all.forEach(d -> {
            if (name.equals(d.getUserName())) {
                ret.add(d);
            }
        });
        return ret;
    }

    @Override
    public Defaults save(final Defaults def) throws ServiceException {
        assert def != null;
        // Goes straight to persist, without the "sesam" permission check and "gv_" forwarding that
        // create and update perform.
        return super.persist(def);
    }

    @Override
    public Defaults update(final Defaults def) throws ServiceException {
        assert def != null;
        if ("sesam".equals(def.getUserName()) && !hasAnyRole("All") && !LoginServiceImpl.allowAll(true)) {
            throw new InsufficientPermissionsException("update the system defaults property '" + def.getKey() + "'.");
        }
        if (org.apache.commons.lang3.StringUtils.startsWith(def.getKey(), "gv_")) {
            getDaos().getRemoteAccess().executeSMGlbv(false, "w", def.getKey(), def.getValue());
        }

        // For "feed_intervall" the value must parse as an int and is applied to RssComponent
        // before the row is written; a non-numeric value such as "abc" becomes an
        // IllegalParameterException, after any "gv_" remote write has already run.
        if (org.apache.commons.lang3.StringUtils.equals(def.getKey(), "feed_intervall")) {
            try {
                final int newInterval = Integer.parseInt(def.getValue());
                RssComponent.updateInterval(newInterval);
            } catch (NumberFormatException nfe) {
                throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "value",
                        def.getValue());
            }
        }

        // Copies the incoming fields onto the stored instance and updates that instance; when
        // nothing is stored yet, the incoming object is passed on unchanged.
        final Defaults oldDef = get(def.getPK());
        if (oldDef != null) {
            ModelUtils.updateProperties(oldDef, def);
        }
        return super.update(oldDef != null ? oldDef : def);
    }

    @Override
    public Defaults create(final Defaults def) throws ServiceException {
        assert def != null;
        if ("sesam".equals(def.getUserName()) && !hasAnyRole("All") && !LoginServiceImpl.allowAll(true)) {
            throw new InsufficientPermissionsException("create the system defaults property '" + def.getKey() + "'.");
        }
        if (org.apache.commons.lang3.StringUtils.startsWith(def.getKey(), "gv_")) {
            getDaos().getRemoteAccess().executeSMGlbv(false, "w", def.getKey(), def.getValue());
        }
        return super.create(def);
    }

    @Override
    protected void validate(final Defaults entry) throws ServiceException {
        assert entry != null;
        // Checks the composite key object before the generic entity validation runs.
        DefaultsKey key = entry.getPK();
        validateObject(key);
        super.validate(entry);
    }

    @Override
    public List<Defaults> filter(final DefaultsFilter filter) throws ServiceException {
        return super.filter(filter);
    }

    @Override
    public String getSystemDefault(final String id) throws ServiceException {
        if (org.apache.commons.lang3.StringUtils.isBlank(id)) {
            return null;
        }

        Defaults def = null;
        // A linear scan over a copy of all entries; the first "sesam" entry with an exactly equal
        // key wins.
        List<Defaults> all = new ArrayList<>(getAll());
        for (Defaults next : all) {
            if ("sesam".equals(next.getUserName()) && id.equals(next.getKey())) {
                def = next;
                break;
            }
        }
        return def != null ? def.getValue() : null;
    }

    @Override
    public String getSystemDefault(final String key, final String object) throws ServiceException {
        if (org.apache.commons.lang3.StringUtils.isBlank(key) || org.apache.commons.lang3.StringUtils.isBlank(object)) {
            return null;
        }
        // Key and object are joined with no separator, e.g. key "prefix_" and object "job1" look
        // up "prefix_job1".
        return getSystemDefault(key + object);
    }

    @Override
    public void setSystemDefault(final String id, final String value) throws ServiceException {
        if (org.apache.commons.lang3.StringUtils.isBlank(id)) {
            return;
        }
        // doUpdate marks a newly built entry that must be created rather than updated. A non-blank
        // value creates or updates the "sesam" entry, and a blank value removes an existing one. A
        // blank value with no existing entry does nothing.
        boolean doUpdate = false;
        Defaults def = null;
        List<Defaults> all = new ArrayList<>(getAll());
        for (Defaults next : all) {
            if ("sesam".equals(next.getUserName()) && id.equals(next.getKey())) {
                def = next;
                break;
            }
        }
        if (def == null && org.apache.commons.lang3.StringUtils.isNotBlank(value)) {
            def = new Defaults();
            def.setKey(id);
            def.setUserName("sesam");
            // New system entries get protection "w".
            def.setProtection("w"); //$NON-NLS-1$ Default
            doUpdate = true;
        }

        if (def != null) {
            if (StringUtils.isNotBlank(value)) {
                def.setValue(value);
                if (doUpdate) {
                    // Calls the inherited create and update directly, so this class's permission
                    // check and "gv_" forwarding are not applied to these writes.
                    super.create(def);
                } else {
                    super.update(def);
                }
            } else {
                super.removeByObject(def);
            }
        }
    }

    @Override
    public String getUserDefault(final String id) throws ServiceException {
        if (org.apache.commons.lang3.StringUtils.isBlank(id)) {
            return null;
        }
        Defaults def = null;
        // The Authentication object is cast to SessionContext, so any other Authentication type
        // causes a ClassCastException here.
        SessionContext context = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
        if (context != null && context.getUser() != null && org.apache.commons.lang3.StringUtils.isNotBlank(context.getUser().getName())) {
            def = get(new DefaultsKey(id, context.getUser().getName()));
        }
        // Falls back to the system entry when there is no user, no user name or no user-specific
        // entry.
        if (def == null) {
            def = get(new DefaultsKey(id, "sesam"));
        }
        return def != null ? def.getValue() : null;
    }

    @Override
    public void setUserDefault(final String key, final String value) throws ServiceException {
        if (org.apache.commons.lang3.StringUtils.isBlank(key)) {
            return;
        }
        SessionContext context = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
        String name = null;
        if (context != null && context.getUser() != null) {
            name = context.getUser().getName();
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(name)) {
            // Setting a user default requires a logged-in user with a non-blank name.
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "setting user defaults", "Invalid user name."); //$NON-NLS-1$
        }
        Defaults userDef = get(new DefaultsKey(key, context.getUser().getName()));
        Defaults systemDef = get(new DefaultsKey(key, "sesam"));

        // The users "sesam" and "Administrator" write the system level: their own user entry is
        // removed first, then setSystemDefault stores or removes the value.
        if ("sesam".equals(name) || "Administrator".equals(name)) {
            if (userDef != null) {
                remove(userDef.getPK());
            }
            setSystemDefault(key, value);
        } else {
            // A new value equal to the system value drops the user entry, e.g. system "10", user
            // "20", new value "10" removes the user row so that lookups fall back to "10".
            if (userDef != null && systemDef != null && org.apache.commons.lang3.StringUtils.equals(systemDef.getValue(), value)) {
                remove(userDef.getPK());
            } else if (userDef != null && (systemDef == null || !org.apache.commons.lang3.StringUtils.equals(systemDef.getValue(), value))) {
                // An existing user entry is saved only when its value actually changes, and a
                // blank value removes it.
                if (StringUtils.isNotBlank(value)) {
                    if (!org.apache.commons.lang3.StringUtils.equals(userDef.getValue(), value)) {
                        userDef.setValue(value);
                        save(userDef);
                    }
                } else {
                    remove(userDef.getPK());
                }
            } else {
                // setting of userdefault is not necessary, when value is set from the system level
                if (userDef == null && systemDef != null && org.apache.commons.lang3.StringUtils.equals(systemDef.getValue(), value)) {
                    return;
                }
                // create a userdefault because the value differs from the system level
                if (userDef == null) {
                    // New user entries take protection "w" and are written through save, which
                    // persists without the "sesam" permission check.
                    userDef = new Defaults();
                    userDef.setKey(key);
                    userDef.setUserName(name);
                    userDef.setProtection("w"); //$NON-NLS-1$ default
                    // save at the end.
                }
                assert userDef != null;
                userDef.setValue(value);
                save(userDef);
            }
        }
    }
}
