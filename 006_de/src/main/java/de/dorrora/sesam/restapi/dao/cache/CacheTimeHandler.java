/*
 * Background thread that, every DELAY milliseconds once Spring is available, copies each table's
 * modification time from the MtimesMapper bean into a shared map keyed by table name. It then
 * passes that map to every cache registered through add, so each cache can decide whether to
 * reload. Entries are updated in place, so caches and getMtime read the newest time from the same
 * objects. An exception while reading times or validating one cache is printed and the round
 * continues.
 */
package de.dorrora.sesam.restapi.dao.cache;

import de.dorrora.sesam.common.logging.RecurringLogFilter;
import de.dorrora.sesam.model.Mtimes;
import de.dorrora.sesam.restapi.mapper.MtimesMapper;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CacheTimeHandler extends Thread {
	private long DELAY = 5000;
	private List<SimpleEntityCache<?, ?>> caches = new ArrayList<>();
	private HashMap<String, MtimeCacheState> mtimeCheck = new HashMap<>();

	public CacheTimeHandler() {
		setName("cache-update-handler");
	}

	@Override
	public void run() {
		MtimesMapper mtimesMapper = null;
		while (!isInterrupted()) {
			if (SpringUtils.isAvailable()) {
				RecurringLogFilter.skip();
				try {
					try {
						MtimeCacheState state;
						// The mapper is looked up once and kept; until then no times are read, but
						// caches are still validated.
						if (SpringUtils.isAvailable() && mtimesMapper == null) {
							mtimesMapper = SpringUtils.getBean(MtimesMapper.class);
						}
						if (mtimesMapper != null) {
							for (Mtimes mt : mtimesMapper.selectAll()) {
								synchronized (mtimeCheck) {
									state = mtimeCheck.get(mt.getTableName());
									if (state == null) {
										state = new MtimeCacheState();
										state.name = mt.getTableName();
										mtimeCheck.put(state.name, state);
									}
									state.mtime = mt.getModificationTime();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					synchronized (caches) {
						for (SimpleEntityCache<?, ?> cache : caches) {
							try {
								cache.validate(mtimeCheck);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} finally {
					RecurringLogFilter.done();
				}
			}
			try {
				Thread.sleep(DELAY);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	public void add(SimpleEntityCache<?, ?> cache) {
		synchronized (caches) {
			caches.add(cache);
		}
	}

	public Date getMtime(String tableName) {
		MtimeCacheState state = StringUtils.isNotBlank(tableName) ? mtimeCheck.get(tableName) : null;
		return state != null ? state.mtime : null;
	}
}
