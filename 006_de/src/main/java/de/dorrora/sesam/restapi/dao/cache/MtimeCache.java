/*
 * Entity cache for one table that reloads itself from a DAO bean when the table's modification
 * time moves past the time it last synced to. validate receives the shared map of table times and
 * either reloads everything or merges only the rows changed since the last sync. It then records
 * the current time as latest.
 */
package de.dorrora.sesam.restapi.dao.cache;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.restapi.dao.IMtimeCacheDao;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MtimeCache<PK, T extends MtimeEntity<PK>> extends SimpleEntityCache<PK, T> {
	private Date latest = null;
	private final Class<? extends IMtimeCacheDao<T>> daoClass;
	private final String tableName;

	public MtimeCache(Class<? extends IMtimeCacheDao<T>> daoClass, String tableName, DiffCacheType diffCacheType) {
		super(diffCacheType);
		assert daoClass != null;
		assert tableName != null;
		this.tableName = tableName;
		this.daoClass = daoClass;
		getLogger().trace("<init>", LogGroup.CACHE, new SimpleMessage("Initialized new Mtime cache for table ''{0}'' (DAO class: ''{1}'', Diff cache type: ''{2}''"), tableName, daoClass.getSimpleName(), diffCacheType);
	}

	/**
	 * The DAO is fetched from Spring on every call, so validate only uses it after checking that
	 * Spring is available.
	 */
	private IMtimeCacheDao<T> getDao() {
		return SpringUtils.getBean(daoClass);
	}

	@Override
	public void validate(HashMap<String, MtimeCacheState> mtimeStates) {
		assert mtimeStates != null;
		if (!SpringUtils.isAvailable()) {
			return;
		}
		MtimeCacheState mtimeState = null;
		// Registers an empty state for this table if the time reader has not seen it yet, so later
		// reads fill the same object.
		if (tableName != null) {
			synchronized (mtimeStates) {
				mtimeState = mtimeStates.get(tableName);
				if (mtimeState == null) {
					mtimeState = new MtimeCacheState();
					mtimeState.name = tableName;
					mtimeStates.put(mtimeState.name, mtimeState);
				}
			}
		}
		Date current = mtimeState != null ? mtimeState.mtime : null;
		// Queries run on the first validation and whenever the table time is newer. If no table
		// time is known, latest stays null and the next round queries again.
		if (latest == null || (current != null && latest.before(current))) {
			int total = getDao().count();

			// Validate if amount of cached items differs from DB table
			if (total != this.size()) {
				getLogger().trace("validate", LogGroup.CACHE, new SimpleMessage("Table ''{0}'': Clear cache because of table size mismatch -- total: {1}, size: {2}"), this.tableName,
						total, this.size());
				this.invalidate(getDao().getByMTime(null));
			}
			// Else (= cached item amount equals table size), replace or add modified entries, or reload all if too many changed
			else {
				List<T> changeset = getDao().getByMTime(this.latest);
				if (changeset.size() > 0 || total > 0) {
					getLogger().trace("validate", LogGroup.CACHE, new SimpleMessage("Table ''{0}'': DB QUERIED -- latest: {1}, current: {2}, result set #: {3}, total #: {3}"), this.tableName, latest != null ? DateUtils.dateToTableFormatStr(latest) : null, current != null ? DateUtils.dateToTableFormatStr(current) : null, changeset.size(), total);
				}

				// Uses integer half of the table size. With total 10, a changeset of 6 reloads
				// everything while 5 is merged. With total 0, any change forces a reload.
				if (changeset.size() > (total / 2)) {
					this.invalidate(getDao().getByMTime(null));
				} else {
					put(changeset);
				}
			}
			latest = current;
		}
	}

	@Override
	public String getTableName() {
		return this.tableName;
	}

	protected Date getLatest() {
		return latest;
	}
}
