/*
 * Buffers log lines for one session in a general queue plus one queue per transaction id, the
 * latter made only by subscribeLogs. push adds a line at the front of a queue and drops the oldest
 * once it holds more than 500, and retrieve removes lines from the front, so the newest come out
 * first. Each queue is locked on itself while it changes. lastAccess, refreshed by retrieve and
 * touch, decides isValid.
 */
package de.dorrora.sesam.gui.server.communication.logtail;

import de.dorrora.sesam.gui.common.logging.SepLogLevel;
import de.dorrora.sesam.model.dto.LogLineDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class LogCache {

    /**
     * Upper bound per queue, checked after each push, so a queue never holds more than 500 lines.
     */
    private static int MAX_CACHE = 500;
    /**
     * Ten minutes in milliseconds (600000) without access before isValid turns false.
     */
    private static long MAX_VALID = 10 * 60 * 1000;
    private String sessionId;
    private LinkedList<LogLineDto> infos = new LinkedList<LogLineDto>();
    private HashMap<String, LinkedList<LogLineDto>> txInfos = new HashMap<>();
    @SuppressWarnings("unused")
    private long created, lastAccess, messageTime;
    private Boolean showLogs = false;
    private SepLogLevel minLevel = SepLogLevel.TRACE;

    public LogCache( String sessionId ){
        this.sessionId = sessionId;
        this.created = System.currentTimeMillis();
        this.lastAccess = System.currentTimeMillis();
        this.messageTime = System.currentTimeMillis();
    }

    public boolean isValid(){
        return  lastAccess + MAX_VALID > System.currentTimeMillis();
    }

    public List<LogLineDto> retrieve( String txId, int maxLines ){
        lastAccess = System.currentTimeMillis();
        ArrayList<LogLineDto> result = new ArrayList<LogLineDto>();
        LinkedList<LogLineDto> cInfos;
        // An unknown transaction id gives an empty list.
        if( txId != null ){
            cInfos = txInfos.get(txId);
        } else {
            cInfos = infos;
        }
        if( cInfos == null ){
            return result;
        }
        synchronized (cInfos) {
            if( cInfos.size() == 0) return result;
            int i = 0;
            // Lines are removed as they are read and the break test runs after each add, so up to
            // maxLines+1 lines come back; e.g. maxLines 2 returns three lines when enough are
            // queued.
            while(cInfos.size() != 0) {
                LogLineDto info = cInfos.pop();
                result.add(info);
                if(i++>=maxLines) break;
            }
        }
        return result;
    }

    public void push( LogLineDto info, String txId ){
        // Lines for which minLevel.is(level) holds are dropped before anything else.
        if( minLevel.is( info.getLevel() )){
            return;
        }
        messageTime = System.currentTimeMillis();
        LinkedList<LogLineDto> cInfos;
        if(txId != null){
            cInfos = txInfos.get(txId);
            // Lines for a transaction that was never subscribed are discarded.
            if( cInfos == null ){
                return;
            }
        } else {
            cInfos = infos;
        }

        synchronized (cInfos) {
            cInfos.push(info);
            // removeLast drops the oldest line, since new ones go to the front.
            if(cInfos.size() > MAX_CACHE) {
                cInfos.removeLast();
            }
        }
    }

    public void clear() {
        // Clears the general queue and drops every transaction queue, so later pushes for those
        // ids are discarded until they are subscribed again.
        synchronized (infos) {
            infos.clear();
            txInfos.clear();
        }
    }

    public void touch() {
        this.lastAccess = System.currentTimeMillis();
    }

    public String getSession() {
        return this.sessionId;
    }

    public void subscribeLogs(String txId, Boolean enable) {
        this.showLogs = enable;
        if( txId != null ){
            // An existing queue for the id is replaced by an empty one, losing its buffered lines.
            LinkedList<LogLineDto> cInfos = new LinkedList<>();
            this.txInfos.put(txId, cInfos);
        }
    }
}
