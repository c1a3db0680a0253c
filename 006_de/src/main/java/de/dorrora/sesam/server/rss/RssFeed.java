package de.dorrora.sesam.server.rss;

import de.dorrora.sesam.server.rss.interfaces.ICategoryNode;
import de.dorrora.sesam.server.rss.interfaces.IEntry;
import de.dorrora.sesam.server.rss.interfaces.IFeed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * A general collection of RSS feed entries
 */
public class RssFeed extends AbstractFeed {

	@Setter
	private ICategoryNode category;
	@Getter(value = AccessLevel.PACKAGE)
	private final List<IEntry> entries;
    @Setter(value = AccessLevel.PACKAGE)
	@Getter
	private String name;
    @Setter(value = AccessLevel.PACKAGE)
	@Getter
	private String url;
    @Getter
	private final boolean active;
    @Setter(value = AccessLevel.PACKAGE)
	@Getter
	private int pollInterval; // in seconds
    private static final EntryComparator DATE_SORTER = new EntryComparator();

    public RssFeed() {
        super();
        entries = new ArrayList<>();
        this.active = true;
    }

    @Override
	public synchronized int getEntryCount() {
        return entries.size();
    }

    @Override
	public synchronized IEntry get(int index) {
        return entries.get(index);
    }

    /**
     * Adds an rss entry to feed collection.
     *
     * @param entry the rss entry to add
     */
    synchronized void add(IEntry entry) {
        // Listeners are notified only when the entry was actually inserted. A duplicate returns
        // -1.
        int insertIndex = sortedInsert(entry);
        if (insertIndex >= 0) {
            fireItemsChanged();
        }
    }

    /**
     * Inserts an rss entry to entries collection in creation date order.
     *
     * @param entry the rss entry to insert
     */
    private int sortedInsert(IEntry entry) {
        // Correct only while entries stay sorted by DATE_SORTER, so every insertion must go
        // through this method. A negative idx encodes -(insertion point) - 1, e.g. -3 means index
        // 2. On a date tie, only the matched element is checked for equality.
        int idx = Collections.binarySearch(entries, entry, DATE_SORTER);
        if (idx < 0) {
            // -- insert point
            int insertIndex = (idx + 1) * -1;
            entries.add(insertIndex, entry);
            entry.setFeed(this);
            return insertIndex;
        } else {
            if (entry.equals(entries.get(idx))) {
                // -- entry already present
                return -1;
            } else {
                entries.add(idx, entry);
                entry.setFeed(this);
                return idx;
            }
        }
    }

    @Override
	public boolean contains(IEntry entry) {
        return indexOf(entry) >= 0;
    }

    @Override
	public synchronized void merge(IFeed feed) {
        assert (feed != null);
        // -- clear the list
        entries.clear();
        // -- insert the new entries
        for (int i = 0; i < feed.getEntryCount(); ++i) {
            IEntry entry = feed.get(i);
            if (entry != null && !contains(entry)) {
                sortedInsert(entry);
            }
        }
        fireItemsChanged();
    }

    /**
     * Attempts to find an element within the feeds entry list.
     *
     * @param entry the feed entry to find
     * @return the index of the list element, or -1 if the find was unsuccessful
     */
    private int indexOf(IEntry entry) {
        return entry != null ? entries.indexOf(entry) : -1;
    }

    @Override
	public String toString() {
        return getName();
    }

	@Override
	public ICategoryNode getCategory() {
		return category;
	}


}
