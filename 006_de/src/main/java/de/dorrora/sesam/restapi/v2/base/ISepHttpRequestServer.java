/*
 * Adds to the SEP HTTP request contract a getter for a Netty HttpResponse.
 */
package de.dorrora.sesam.restapi.v2.base;

import de.dorrora.sesam.restapi.core.interfaces.ISepHttpRequest;

import io.netty.handler.codec.http.HttpResponse;

public interface ISepHttpRequestServer extends ISepHttpRequest {

	HttpResponse getResponse();

}
