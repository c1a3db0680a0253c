/*
 * Caches the license summary of a wrapped license-info service. Initialization only schedules a
 * refresh. A refresh fetches one summary from the service, swaps it into the map under the null
 * key while holding the shared lock, and records OK or ERROR, the error detail and the refresh
 * duration in the shared state. Readers wait out initialization, read the cached summary under the
 * lock, and call the service directly when nothing is cached, copying the info objects into the
 * caller's summary.
 */
package de.dorrora.sesam.buffer.cache.service;

import de.dorrora.sesam.buffer.core.DefaultBufferStateErrorDetails;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferLicenseInfoServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferLicenseInfoSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferLicenseInfoService;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferLicenseInfoSummaryObject;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class DefaultBufferLicenseInfoServiceCache extends AbstractBufferServiceCache<IBufferLicenseInfoService> implements IBufferLicenseInfoService {

	/**
	 * Only the null key is ever written, so this map holds at most one summary, the unfiltered
	 * one.
	 */
	private final Map<IBufferLicenseInfoServiceFilter, IBufferLicenseInfoSummaryObject> cachedLicenseInfoSummaryObjectsByFilter = new HashMap<>();

	public DefaultBufferLicenseInfoServiceCache(IBufferLicenseInfoService service, IBufferExecutor executor) {
		super(service, executor);
	}

	@Override
	protected String getServiceName() {
		return "license information service";
	}

	@Override
	protected void doInitialize() {
		scheduleRefresh();
	}

	@Override
	protected void doRefresh() {
		final IBufferLicenseInfoService service = getService();
		if (service == null) {
			// No service configured, nothing to cache
			getState().setState(IBufferState.State.OK);
			getState().setErrorDetail(null);
			return;
		}

		String method = IBufferState.State.INITIALIZING.equals(getState().getState()) ? "doInitialize" : "doRefresh";
		try {
			// Fetch data
			final DefaultBufferLicenseInfoSummaryObject summary = new DefaultBufferLicenseInfoSummaryObject();
			assert summary != null;
			// The fetch runs before the lock is taken, so the lock is held only for the swap; if
			// the fetch throws, the previous cache stays in place.
			service.getLicenseInfo(summary);

			// Update cache
			try {
				getLock().lock();
				// The base cache and this map are cleared and refilled under one lock, so readers
				// never see a mix of old and new data.
				cacheClear();
				cachedLicenseInfoSummaryObjectsByFilter.clear();
				cachedLicenseInfoSummaryObjectsByFilter.put(null, summary);
			} finally {
				getLock().unlock();
			}
			getState().setState(IBufferState.State.OK);
			getState().setErrorDetail(null);
		} catch (BufferException e) {
			// The message stays null for connection-lost events, so these are not logged as
			// errors, but the state still becomes ERROR with details built from the exception.
			String message = null;
			if (!e.isConnectionLostEvent()) {
				message = MessageFormat.format("Error during {0} the service cache of service ''{1}'' at server ''{2}''. Cause: {3}",
						StringUtils.lowerCase(getState().getState().name()), getServiceName(), getServerName(), e.getMessage());
				assert StringUtils.isNotBlank(message);
				getLogger().error(method, LogGroup.ERROR, new SimpleMessage(message));
			}
			getState().setState(IBufferState.State.ERROR);
			getState().setErrorDetail(DefaultBufferStateErrorDetails.fromBufferException(message, e));
		} finally {
			// This runs on success and failure alike, so a failed refresh also records its
			// duration.
			final long duration = System.currentTimeMillis() - getState().getLastRefreshTime();
			getState().setLastRefreshDuration(duration);
			getLogger().trace(method, "Finished {0} of service cache for service ''{1}'' at server ''{2}'' with state ''{3}'' ({4} ms).",
					Strings.CS.equals(method, "doInitialize") ? "initialization" : "refresh", getServiceName(), getServerName(), getState().getState(),
					Long.toString(duration));
		}
	}

	@Override
	public IBufferLicenseInfoSummaryObject getLicenseInfo(IBufferLicenseInfoSummaryObject summary) throws BufferException {
		blockWhenInitializing();

		assert summary != null;
		assert summary.getInfoObjects() != null;

		IBufferLicenseInfoSummaryObject s = getLocked(cachedLicenseInfoSummaryObjectsByFilter, null);

		if (s == null && getService() != null) {
			s = new DefaultBufferLicenseInfoSummaryObject();
			assert s != null;
			// This fallback result is not stored, so each call repeats the service fetch until a
			// refresh fills the cache.
			getService().getLicenseInfo(s);
		}

		// A missing or empty result leaves the caller's summary unchanged, and that summary is
		// returned either way.
		if (s != null && s.getInfoObjects() != null && !s.getInfoObjects().isEmpty()) {
			summary.getInfoObjects().addAll(s.getInfoObjects());
		}
		return summary;
	}

}
