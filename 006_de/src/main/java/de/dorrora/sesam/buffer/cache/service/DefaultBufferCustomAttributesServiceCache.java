/*
 * Wraps a custom attributes service with three caches: the list of attribute ids, single attribute
 * objects stored through cacheGet and cachePut, and attribute lists per object id. A scheduled
 * refresh reloads only the id list and empties the other two, which then refill on demand. Reads
 * wait out initialization, answer from the cache when possible, and otherwise call the service and
 * store the result. Writes go to the service first and then patch or drop the affected cache
 * entries under the shared lock.
 */
package de.dorrora.sesam.buffer.cache.service;

import de.dorrora.sesam.buffer.core.DefaultBufferStateErrorDetails;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferCustomAttributeObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferCustomAttributesService;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class DefaultBufferCustomAttributesServiceCache
        extends AbstractBufferServiceCache<IBufferCustomAttributesService>
        implements IBufferCustomAttributesService {

    /**
     * Tag passed with each id to cacheGet and cachePut for single custom attribute objects.
     */
    private static final String CUSTOM_ATTRIBUTE_PREFIX = "customAttribute";

    /** Holds a cached list of custom attribute identifiers if they have been requested. */
    private List<String> cachedCustomAttributeIds;

    /**
     * Holds a cached list of custom attribute specifications for each {@link IBufferObjectId object identifier} if
     * they have been requested.
     */
    private final Map<IBufferObjectId, List<IBufferCustomAttributeObject>> cachedCustomAttributesByObjectId = new HashMap<>();


    public DefaultBufferCustomAttributesServiceCache(IBufferCustomAttributesService service, IBufferExecutor executor) {
        super(service, executor);
    }

    @Override
    protected String getServiceName() {
        return "custom attributes service";
    }

    @Override
    protected void doInitialize() {
        scheduleRefresh();
    }

    /**
     * Only the id list is fetched eagerly; single objects and per-object lists are dropped here
     * and reloaded lazily. A BufferException from the service leaves the old cache intact, because
     * the swap follows the call.
     */
    @Override
    protected void doRefresh() {
        IBufferCustomAttributesService service = getService();
        if (service == null) {
            getState().setState(IBufferState.State.OK);
            getState().setErrorDetail(null); // clear any prior error
            return;
        }

        String method = (IBufferState.State.INITIALIZING.equals(getState().getState())) ? "doInitialize" : "doRefresh";
        try {
            //  Get list of custom attribute IDs
            List<String> customAttributeIds = service.listCustomAttributes();

            // ...and write to cache
            try {
                getLock().lock();

                cacheClear();

                cachedCustomAttributeIds = customAttributeIds;
                cachedCustomAttributesByObjectId.clear();
            } finally {
                getLock().unlock();
            }

            getState().setState(IBufferState.State.OK);
            getState().setErrorDetail(null);
        } catch (BufferException e) {
            String message = null;

            // A lost connection sets ERROR without a log entry and with a null message in the
            // error detail.
            if (!e.isConnectionLostEvent()) {
                message = MessageFormat.format("Error during {0} the service cache of service ''{1}'' at server ''{2}''. Cause: {3}",
                                               StringUtils.lowerCase(getState().getState().name()),
                                               getServiceName(),
                                               getServerName(),
                                               e.getMessage());

                assert (StringUtils.isNotBlank(message));
                getLogger().error(method, LogGroup.ERROR, new SimpleMessage(message));
            }

            getState().setState(IBufferState.State.ERROR);
            getState().setErrorDetail(DefaultBufferStateErrorDetails.fromBufferException(message, e));
        } finally {
            // Computed on success and failure alike, from the state's last refresh time to now.
            long duration = System.currentTimeMillis() - getState().getLastRefreshTime();
            getState().setLastRefreshDuration(duration);

            getLogger().trace(method,
                              "Finished {0} of service cache for service ''{1}'' at server ''{2}'' with state ''{3}''"
                              + " ({4} ms).",
                              Strings.CS.equals(method, "doInitialize") ? "initialization" : "refresh",
                              getServiceName(), getServerName(), getState().getState(),
                              Long.toString(duration));
        }
    }

    /* ---------------------------------------------------------------------
     * IBufferCustomAttributesService interface
     * ---------------------------------------------------------------------
     */

    @Override
    public List<String> listCustomAttributes() throws BufferException {
        blockWhenInitializing();

        List<String> customAttributeIds = cachedCustomAttributeIds;
        // A null list means not loaded yet. Without a service the method returns null and caches
        // nothing.
        if (customAttributeIds == null && getService() != null) {
            customAttributeIds = getService().listCustomAttributes();

            // lock to update cache
            try {
                getLock().lock();
                cachedCustomAttributeIds = customAttributeIds;
            } finally {
                getLock().unlock();
            }
        }
        return customAttributeIds;
    }

    @Override
    public IBufferCustomAttributeObject getCustomAttribute(final String id) throws BufferException {
        assert StringUtils.isNotBlank(id);

        blockWhenInitializing();

        // The service is asked only when no object is cached for this id; a fetched object is
        // cached and also merged into the id list.
        IBufferCustomAttributeObject customAttribute = (IBufferCustomAttributeObject) cacheGet(id, CUSTOM_ATTRIBUTE_PREFIX);

        if (customAttribute == null) {
            customAttribute = getService() != null ? getService().getCustomAttribute(id) : null;

            if (customAttribute != null) {
                // Lock to update cache after fetch
                try {
                    getLock().lock();

                    cachePut(id, CUSTOM_ATTRIBUTE_PREFIX, customAttribute);

                    // The id list is replaced by a copy with the id appended instead of being
                    // changed in place, so lists already returned by listCustomAttributes stay
                    // unchanged. When no id list is loaded yet, nothing is added.
                    if (cachedCustomAttributeIds != null && !cachedCustomAttributeIds.contains(id)) {
                        List<String> updatedIds = new ArrayList<>(cachedCustomAttributeIds);
                        updatedIds.add(id);
                        cachedCustomAttributeIds = updatedIds;
                    }

                    // Forget any cached lists of custom attributes (organized by object identifier) since the
                    // current custom attribute *could* be added to one or more of the cached lists
                    cachedCustomAttributesByObjectId.clear();
                } finally {
                    getLock().unlock();
                }
            }
        }

        return customAttribute;
    }

    @Override
    public String createCustomAttribute(final IBufferCustomAttributeObject spec) throws BufferException {
        assert (spec != null);

        blockWhenInitializing();

        // Without a service nothing is created and null is returned.
        String id = getService() != null ? getService().createCustomAttribute(spec) : null;

        // A non-blank id is loaded back through getCustomAttribute. That caches the object,
        // appends the id to a loaded id list and clears the per-object lists.
        if (StringUtils.isNotBlank(id)) {
            // Refresh custom attribute cache with fresh detailed data
            getCustomAttribute(id);
        }

        return id;
    }

    @Override
    public void deleteCustomAttribute(final String id) throws BufferException {
        assert StringUtils.isNotBlank(id);

        blockWhenInitializing();

        if (getService() == null) {
            return;
        }

        // The cache is patched only after this call returns; if it throws, the cache is left as it
        // was.
        getService().deleteCustomAttribute(id);

        // Moreover, manually discard the custom attribute identifier to reflect the
        // current state also in the cache
        try {
            getLock().lock();

            // Stores null under the id in place of the deleted object.
            cachePut(id, CUSTOM_ATTRIBUTE_PREFIX, null);

            if (cachedCustomAttributeIds != null) {
                // Same copy-then-replace step as in getCustomAttribute. remove(Object) drops the
                // first equal id and does nothing when the id is absent.
                List<String> updatedIds = new ArrayList<>(cachedCustomAttributeIds);
                updatedIds.remove(id);
                cachedCustomAttributeIds = updatedIds;
            }

            // Forget any cached lists of custom attributes (organized by object identifier) since they may still hold the ID
            cachedCustomAttributesByObjectId.clear();
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public List<IBufferCustomAttributeObject> listCustomAttributesByObject(final IBufferObjectId object) throws BufferException {
        assert object != null;

        blockWhenInitializing();

        // Keyed by the object id's equality. A cached empty list counts as a hit and is returned
        // without asking the service.
        List<IBufferCustomAttributeObject> customAttributes = getLocked(cachedCustomAttributesByObjectId, object);

        if (customAttributes == null && getService() != null) {
            customAttributes = getService().listCustomAttributesByObject(object);

            // A null answer is not cached, so the service is asked again on the next call.
            if (customAttributes != null) {
                // Cache the list returned by the service per object identifier
                try {
                    getLock().lock();
                    cachedCustomAttributesByObjectId.put(object, customAttributes);
                } finally {
                    getLock().unlock();
                }
            }
        }

        return customAttributes;
    }

    @Override
    public void setCustomObjectValueForObject(final String name, final String value, final IBufferObjectId object) throws BufferException {
        assert StringUtils.isNotBlank(name);
        assert object != null;
        assert value != null;

        blockWhenInitializing();

        if (getService() == null) {
            return;
        }

        // After the value is written, only this object's cached list is dropped; the id list and
        // single attribute objects are kept.
        getService().setCustomObjectValueForObject(name, value, object);

        // Moreover, manually discard the value per object identifier to reflect the current state also in the cache
        try {
            getLock().lock();
            cachedCustomAttributesByObjectId.remove(object);
        } finally {
            getLock().unlock();
        }
    }

}
