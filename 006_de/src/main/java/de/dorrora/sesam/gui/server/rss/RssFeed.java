package de.dorrora.sesam.gui.server.rss;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps its entries ordered by DATE_SORTER and counts the entries that were unread when added.
 */
public class RssFeed extends AbstractFeed {
    private ICategoryNode category;
    private List<IEntry> entries;
    private Query query;
    private RssFeedHeader header;
    private String name;
    private String url;
    private boolean active;
    private int pollInterval;
    private int unread;

    private static final EntryComparator DATE_SORTER = new EntryComparator ();

    public RssFeed() {
        entries = new ArrayList<IEntry>();
        active = true;
    }

    public int getUnread() {
        return unread;
    }

    public synchronized int getEntryCount() {
        return entries.size();
    }

    public synchronized IEntry get(int index) {
        return entries.get(index);
    }

    /**
     * Fires an event only when the entry was inserted, not for a duplicate.
     */
    synchronized void add(IEntry entry) {
        int insertIndex = sortedInsert (entry);
        if (insertIndex >= 0) {
            fireItemsAdded (insertIndex);
        }
    }

    /**
     * Insert item in correct order in entries collection
     */
    private int sortedInsert(IEntry entry) {
        updateAddedEntry (entry);
        int idx = Collections.binarySearch (entries, entry, DATE_SORTER);
        if (idx < 0) {
            // binarySearch returns -(insertion point) - 1, e.g. -3 means insert at index 2.
            int insertIndex = (idx + 1) * -1;
            entries.add (insertIndex, entry);
            entry.setFeed (this);
            return insertIndex;
        }
        else {
            // An entry equal to the one found is not added again. An entry that only compares
            // equal by date goes in before it.
            if (entry.equals(entries.get(idx)))
                return -1;
            entries.add (idx, entry);
            entry.setFeed (this);
            return idx;
        }
    }

    synchronized private void remove(IEntry entry) {
        int index = indexOf (entry);
        if (index < 0 || index >= getEntryCount()) {
            return ;
        }
        updateRemovedEntry (entry);
        entries.remove (index);
        entry.setFeed (null);
        fireEntryRemoved (index, entry);
    }

    private void updateAddedEntry(IEntry entry) {
        if (!entry.isRead()) {
            unread++;
        }
    }

    /**
     * Decreases unread only for an entry that is still unread when removed.
     */
    private void updateRemovedEntry(IEntry entry) {
        if (!entry.isRead()) {
            unread--;
        }
    }

    public boolean contains(IEntry entry) {
        return indexOf(entry) >= 0;
    }

    synchronized private void merge(IFeed feed, boolean removeMissing) {
        int sizeBeforeMerge = getEntryCount();
        // Walks backwards so that removing an entry does not shift the ones still to be checked.
        if(removeMissing) {
            for (int i = getEntryCount() - 1; i >= 0; i--)
                if (!feed.contains (get(i)))
                    remove(get(i));
        }
        for(int i = 0; i < feed.getEntryCount(); i++) {
            IEntry entry = feed.get (i);
            if (!contains(entry))
                sortedInsert (entry);
        }
        // Header and query are replaced only by a non-null incoming value that differs.
        if (feed.getHeader () != null && (header == null || !header.equals(feed.getHeader()))) {
            setHeader (feed.getHeader());
        }
        if (feed.getQuery () != null && (query == null || !query.equals(feed.getQuery()))) {
            setQuery (feed.getQuery());
        }
        int sizeAfterMerge = getEntryCount();
        // Reports the new tail as added, e.g. 5 entries before and 7 after gives the range 5 to 6.
        if (sizeAfterMerge != sizeBeforeMerge) {
            fireItemsAdded (sizeBeforeMerge, sizeAfterMerge - 1);
        }
    }

    private int indexOf(IEntry entry) {
        return entries.indexOf(entry);
    }

    public Query getQuery() {
        return query;
    }

    void setQuery(Query query) {
        this.query = query;
    }

    public RssFeedHeader getHeader() {
        return header;
    }

    void setHeader(RssFeedHeader header) {
        this.header = header;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    public int getPollInterval() {
        return pollInterval;
    }

    void setPollInterval(int pollInterval) {
        this.pollInterval = pollInterval;
    }

    public String toString() {
        return getName();
    }

    public void merge(IFeed feed) {
        merge(feed, true);
    }

    public boolean isActive() {
        return active;
    }

    public ICategoryNode getCategory() {
        return category;
    }

    public void setCategory(ICategoryNode category) {
        this.category = category;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    List<IEntry> getEntries() {
        return entries;
    }
}
