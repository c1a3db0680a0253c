/*
 * Follows log files for sessions, with one commons-io Tailer per file and one TailCache per
 * session and file. The first subscribe for a file builds its session map and starts the Tailer.
 * The listener pushes each new line to every valid cache, removes expired ones and stops the
 * Tailer once no session is left. unsubscribe only removes the session, so the Tailer stops on the
 * next line handled with an empty map. Map changes run under the TailHandler class lock, which the
 * listener thread also takes.
 */
package de.dorrora.sesam.gui.server.communication.logtail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.input.Tailer;
import org.apache.commons.io.input.TailerListenerAdapter;

public class TailHandler {

    /**
     * Poll interval of the Tailer: two seconds in milliseconds.
     */
    private static final long DEFAULT_DELAY = 2 * 1000;
    private static HashMap<File, HashMap<String, TailCache>> tailMap = new HashMap<File, HashMap<String, TailCache>>();
    private static HashMap<File, Tailer> tailerMap = new HashMap<File, Tailer>();

    public TailHandler() {
    }

    public static synchronized void subscribe( String sessionId, File file ){
        HashMap<String, TailCache> clientMap = tailMap.get(file);
        if( clientMap != null ){
            TailCache cache = clientMap.get(sessionId);
            if( cache != null ){
                cache.touch();
            } else {
                clientMap.put(sessionId, new TailCache(file, sessionId));
            }
        } else {
            clientMap = new HashMap<>();
            tailMap.put(file, clientMap);
            clientMap.put(sessionId, new TailCache(file, sessionId));
            tailerMap.put(file, initTail(file, clientMap));
        }
    }

    private static Tailer initTail( File file, final HashMap<String, TailCache> clientMap ){
        
        try {
            // Opening the file only probes that it exists; a missing file prints a stack trace and
            // tailing starts anyway.
            new RandomAccessFile(file, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Tailer.create starts the tailer on its own daemon thread; end=true begins at the end of
        // the file so only new lines arrive, and reOpen=true reopens the file between reads.
        Tailer tailer = Tailer.create(file, new TailerListenerAdapter() {
            public void handle(String line) {
                synchronized (TailHandler.class) {
                    List<String> invalidCaches = new ArrayList<>();
                    for (TailCache cache : clientMap.values()) {
                        if(cache.isValid()){
                            cache.push(line);
                        } else {
                            invalidCaches.add(cache.getSession());
                        }
                    }
                    for (String s : invalidCaches) {
                        clientMap.remove(s);
                    }
                    // The identity check stops the Tailer only if this map is still the one
                    // registered for the file.
                    if( clientMap.size() == 0 && tailMap.get(file) == clientMap ){
                        stopTailer(file);
                    }
                }
            }
        }, DEFAULT_DELAY, true, true);
        return tailer;
    }

    /**
     * Expects a registered Tailer for the file, since t is used without a null check; it also
     * drops the file's session map, so the next subscribe starts over.
     */
    protected static synchronized void stopTailer(File file) {
        Tailer t = tailerMap.get(file);
        t.stop();
        tailerMap.remove(file);
        tailMap.remove(file);
    }

    public static synchronized void unsubscribe( String sessionId, File file ) {
        HashMap<String, TailCache> clientMap = tailMap.get(file);
        if( clientMap != null ){
            // The Tailer keeps running here; an empty map is only noticed when the next line
            // arrives.
            clientMap.remove(sessionId);
        }
    }

    public static List<String> retrieve( String clientSession, File file, int maxLines ){
        // null is returned for a null session, a file that is not tailed or a session that is not
        // subscribed.
        if( clientSession == null) return null;
        
        HashMap<String, TailCache> clientCache = tailMap.get(file);
        if( clientCache == null ) return null;
        
        TailCache cache = clientCache.get(clientSession);
        if( cache != null ){
            return cache.retrieve(maxLines);
        }
        return null;
    }
}
