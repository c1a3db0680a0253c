package de.dorrora.sesam.gui.remote.notification;

import de.dorrora.sesam.model.ServerModelEvent;
import de.dorrora.sesam.model.type.ServerModelEventType;
import de.dorrora.sesam.model.type.ServerModelType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * One cache per session, holding at most one ServerModelEvent per model type. add merges into that
 * entry, and retrieve drains the queue.
 */
public class ServerModelEventCache {

    /**
     * Time the cache must be accessed at least once within, to be valid.
     * Else subscription is canceled.
     */
    private static long MAX_VALID = 600000;

    private String session;
    private LinkedList<ServerModelEvent> events = new LinkedList<>();
    private long lastAccess;
    private ServerModelType types[];

    public ServerModelEventCache(String session, ServerModelType... types) {
        this.session = session;
        this.lastAccess = System.currentTimeMillis();
        this.types = types;
    }

    /**
     * Invalidate the cache if it's older than max 10 minutes
     */
    public boolean isValid() {
        // MAX_VALID is 600000 ms, i.e. 10 minutes. retrieve, touch and add refresh the timestamp;
        // clear does not.
        return lastAccess + MAX_VALID > System.currentTimeMillis();
    }

    public List<ServerModelEvent> retrieve() {
        // The timestamp is refreshed before draining, so even an empty poll keeps the subscription
        // alive.
        lastAccess = System.currentTimeMillis();
        List<ServerModelEvent> result = new ArrayList<>();
        LinkedList<ServerModelEvent> cInfos = events;
        if (cInfos == null) {
            return result;
        }
        // The lock is the same list that add and clear lock on. Draining under it hands out each
        // event once, in insertion order.
        synchronized(cInfos) {
            if (cInfos.size()==0) {
                return result;
            }
            while (cInfos.size()!=0) {
                ServerModelEvent info = cInfos.pop();
                result.add(info);
                if (cInfos.isEmpty()) {
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Delete all cache content without touching timestamp
     */
    public void clear() {
        synchronized(events) {
            events.clear();
        }
    }

    public void touch(){
        lastAccess = System.currentTimeMillis();
    }

    public String getSession() {
        return session;
    }

    /**
     * Check if the notification of this model type is
     * interesting for the client
     * 
     * @param type
     */
    public boolean applies(ServerModelType type) {
        // A null type matches every subscriber.
        if (type==null) {
            return true;
        }
        // If no types were given at subscription, the array is empty and only null matches.
        for (ServerModelType t : types) {
            if (type==t) {
                return true;
            }
        }
        return false;
    }

    /**
     * Add event for the client
     * 
     * @param eventType
     * @param model
     * @param ids
     * @param names
     */
    public void add(ServerModelEventType eventType, ServerModelType model, Long[] ids, String[] names) {
        if (!applies(model)) {
            return;
        }
        synchronized(events) {
            // Adding also refreshes the timestamp, so a cache that keeps receiving events does not
            // expire.
            touch();
            ServerModelEvent event = null;
            for (ServerModelEvent ev : events) {
                // Events of the same model type merge into one entry, so the queue never holds
                // more entries than there are model types.
                if (ev.getModelType()==model) {
                    event = ev;
                    break;
                }
            }
            if (event == null) {
                event = new ServerModelEvent();
                event.setModelType(model);
                events.add(event);
            }
            event.add(eventType, ids, names);
        }
    }

}
