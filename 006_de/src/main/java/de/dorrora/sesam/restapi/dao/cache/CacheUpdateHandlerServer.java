/*
 * Runs a background thread that, every five seconds, reads per-table modification times through a
 * mapper bean taken from Spring and publishes them for lookup. It then asks each registered cache
 * whose table name matches to validate itself against that table's time. Results are swapped in
 * through atomic references, so readers see either the previous snapshot or the new one. Before
 * the first successful read, the list is null and the map is empty.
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
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CacheUpdateHandlerServer extends Thread

{
	private long DELAY = 5000;
	private final List<EntityCache<?, ?>> caches = new ArrayList<>();
	private final AtomicReference<List<Mtimes>> mtimesList = new AtomicReference<>();
	private final AtomicReference<Map<String, Date>> mtimesMap = new AtomicReference<>(new HashMap<>());

	private boolean paused;

	public CacheUpdateHandlerServer()

	{
		setName("cache-update-handler-server");
	}

	public void pause()

	{
		paused = true;
	}

	public void unpause()

	{
		paused = false;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void run()

	{
		MtimesMapper mtimesMapper = null;
		while (!isInterrupted()) {

			if (SpringUtils.isAvailable() && !paused) {
				RecurringLogFilter.skip();
				try {
					if (mtimesMapper == null) {
						// The mapper is looked up only once Spring is available, and the first
						// non-null result is reused on later rounds.
						mtimesMapper = SpringUtils.getBean(MtimesMapper.class);
					}
					List<Mtimes> mtimes = null;
					if (mtimesMapper != null) {
						try {
							// A failed query leaves mtimes null, so this round changes nothing and
							// the previous snapshot stays published.
							mtimes = mtimesMapper.selectAll();
						} catch (Exception e) {

						}
					}
					if (CollectionUtils.isNotEmpty(mtimes)) {
						mtimesList.set(mtimes);
						// Rows with a blank table name or no time are dropped. Collectors.toMap
						// throws IllegalStateException if two remaining rows share a table name.
						Map<String, Date> map = mtimes.stream().filter(m -> StringUtils.isNotBlank(m.getTableName()) && m.getModificationTime() != null)
								.collect(Collectors.toMap(Mtimes::getTableName, Mtimes::getModificationTime));
						assert (map != null);
						mtimesMap.set(map);
						EntityCache<?, ?>[] cachesArray = null;
						synchronized (caches) {
							// Copying the list under its lock lets validate, which may query the
							// database, run without blocking add.
							cachesArray = caches.toArray(new EntityCache[0]);
						}
						Stream.of(cachesArray).filter(c -> StringUtils.isNotBlank(c.getTableName()))
								.forEach(c -> {
									Date modificationTime = map.get(c.getTableName());
									if (modificationTime != null) {
										c.validate(modificationTime);
									}
								});
					}
				} finally {
					RecurringLogFilter.done();
				}

				try {
					// An interrupt during this sleep ends the loop, the same as in the idle
					// branch.
					Thread.sleep(DELAY);
				} catch (InterruptedException e) {
					break;
				}

			} else {
				try {
					Thread.sleep(DELAY);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}

	public void add(final EntityCache<?, ?> cache)

	{
		assert (cache != null);
		synchronized (caches) {
			caches.add(cache);
		}
	}

	public List<Mtimes> getMtimesList()

	{
		return mtimesList.get();
	}

	public Date getMtime(final String tableName)

	{
		return mtimesMap.get() != null && StringUtils.isNotBlank(tableName) ? mtimesMap.get().get(tableName) : null;
	}
}
