/*
 * Holds one response from JsonHttpRequest: JSON text in result, or a binary body in bres with its
 * contentType, plus restError on failure. read and readList choose the decoder the same way: JSON
 * when result is set, BSON for "application/bson", and MessagePack otherwise.
 */
package de.dorrora.sesam.client.rest;

import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.restapi.util.RestError;

import java.io.IOException;
import java.util.List;

public class JsonResult {

    public String result;
    public RestError restError = null;
    public byte[] bres;
    public String contentType;

    /**
     * When result is null, contentType must be set. A "text/plain" body is printed before the
     * MessagePack decoding is attempted.
     */
    public <T> T read(Class<T> modelClass) throws IOException {
        if (result != null) {
            return JsonUtil.read(result, modelClass);
        } else if(contentType.equalsIgnoreCase("application/bson")) {
            return JsonUtil.bread(bres, modelClass);
        } else {
        	if (contentType.equals("text/plain")) {
        		System.out.println(new String(bres, "UTF-8"));
        	}
            return JsonUtil.mpread(bres, modelClass);
        }
    }

    public <T> List<T> readList(Class<T> type) throws IOException {
        if (result != null) {
            return JsonUtil.readList(result, type);
        } else if(contentType.equalsIgnoreCase("application/bson")) {
            return JsonUtil.breadList(bres, type);
        } else {
            return JsonUtil.mpreadList(bres, type);
        }
    }
}
