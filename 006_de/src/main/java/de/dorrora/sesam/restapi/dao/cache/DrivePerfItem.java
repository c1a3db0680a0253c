/*
 * Holds a bounded, thread-safe history of performance samples for one id, oldest first.
 */
package de.dorrora.sesam.restapi.dao.cache;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.restapi.v2.performance.dto.PerformanceDataItemHistory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class DrivePerfItem extends AbstractSerializableObject

{

	private static final long serialVersionUID = -3969835315748171247L;
	private static final int PERFORMANCE_HISTORY_COUNT = 300;

	private final long id;

	public DrivePerfItem(final Long id)

	{
		this.id = id;
	}

	private ArrayList<PerformanceDataItemHistory> histories = new ArrayList<>();

	public void add(final PerformanceDataItemHistory history)

	{
		synchronized (histories) {
			// The size check runs before adding, so the list settles at 301 entries: at 301, one
			// entry is dropped and one is added.
			if (histories.size() > PERFORMANCE_HISTORY_COUNT) {
				// drop the oldest entry
				histories.remove(0);
			}
			histories.add(history);
		}
	}

	public long getId()

	{
		return id;
	}

	public Collection<PerformanceDataItemHistory> getHistories()

	{
		synchronized (histories) {
			// Returns a read-only copy taken under the lock, so later adds do not show up in it.
			return Collections.unmodifiableCollection((Collection<PerformanceDataItemHistory>) histories.clone());
		}
	}

}
