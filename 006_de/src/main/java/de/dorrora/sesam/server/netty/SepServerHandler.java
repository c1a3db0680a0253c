/*
 * Serves HTTP requests from a Netty pipeline by wrapping each in a SepHttpRequest and choosing an
 * Execution to run it: a router for a single target, a multi-request execution, or the
 * RestHandler. channelRead0 picks the path, handleRequest fills the body from plain or multipart
 * content, and writeResponse runs the execution and writes one full response. The multipart
 * decoder and data factory are kept in fields between handleRequest and reset, which runs after
 * every message to release them. exceptionCaught drops some failures quietly, closes on I/O errors
 * and answers the rest with a 500.
 */
package de.dorrora.sesam.server.netty;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.restapi.v2.login.impl.LoginServiceImpl;
import de.dorrora.sesam.server.communication.RestHandler;
import de.dorrora.sesam.server.impl.GUIServerImpl;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpDataFactory;
import io.netty.handler.codec.http.multipart.HttpPostMultipartRequestDecoder;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;
import io.netty.handler.codec.http.multipart.InterfaceHttpPostRequestDecoder;
import io.netty.util.CharsetUtil;
import io.netty.util.IllegalReferenceCountException;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Optional;

import javax.net.ssl.SSLHandshakeException;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.net.URLEncodedUtils;

/**
 * Handles incoming messages and transmits them to the {@link RestHandler}.
 * <p>
 * Multipart form data supported. Uploaded data will be stored on disk when its
 * size is larger than 1638400 bytes.
 * 
 */
public class SepServerHandler extends SimpleChannelInboundHandler<HttpObject> {

	private static final ContextLogger logger = new ContextLogger(SepServerHandler.class);

	/**
	 * Response bodies larger than this many bytes take their own branch in writeResponse when the
	 * request is not keep-alive.
	 */
	protected static final int		MAX_PACKAGE_SIZE			= 29000;
	private final RestHandler		handler;
	/**
	 * Set only for multipart requests in handleRequest and read by readHttpDataChunkByChunk; reset
	 * destroys it and sets it back to null after each message.
	 */
	private InterfaceHttpPostRequestDecoder	decoder;
	private HttpDataFactory			factory;

	/**
	 * Set from outside this class; when true, requests that are neither redirects nor
	 * multi-requests are answered with a 400 JSON error instead of being processed.
	 */
	@Getter(AccessLevel.PROTECTED)
	@Setter
	private boolean					httpProtocolDetected;
	
	private final String enforceHostHeader;

	public SepServerHandler(RestHandler restHandler, final String enforceHostHeader) {
		this.handler = restHandler;
		this.enforceHostHeader = enforceHostHeader;
	}

	public RestHandler getRestHandler() {
		return handler;
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
		assert ctx != null;
		// The order of the checks matters: reference-count and matching TLS handshake errors
		// return silently, I/O errors close without logging, and only the remaining causes are
		// logged.
		if (cause instanceof IllegalReferenceCountException) {
			/*
			 * Ignore reference count errors.
			 */
			return;
		}
		if (cause instanceof DecoderException) {
			Throwable t = cause.getCause();
			// Only a handshake failure whose message contains one of these phrases, compared
			// case-insensitively, is dropped; other TLS failures fall through to logging.
			if (t instanceof SSLHandshakeException && Strings.CI.containsAny(t.getMessage(), "certificate_unknown", "bad_certificate", "AEAD cipher fragment")) {
				/*
				 * The client is not able to send the correct TLS certificate -> ignore and return
				 */
				return;
			}
		}
		
		if (cause instanceof IOException) {
			ctx.close();
			return;
		}

		logger.error("exceptionCaught", LogGroup.ERROR, new SimpleMessage("Uncaught exception in Netty handler context ''{0}''. Caused by: {1}."), cause, ctx.name(),
				cause != null ? cause.getMessage() : "-");
		/*
		 * Only send an internal server error when the channel is still active
		 */
		if (ctx.channel().isActive()) {
			// sendError closes the channel once the 500 has been written.
			sendError(ctx, HttpResponseStatus.INTERNAL_SERVER_ERROR);
		}
	}

	private static void sendError(ChannelHandlerContext ctx, HttpResponseStatus status) {
		FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.copiedBuffer("Failure: " + status + "\r\n", CharsetUtil.UTF_8));
		response.headers().set(HttpHeaderNames.CONTENT_TYPE, "text/plain; charset=UTF-8");
		// Close the connection as soon as the error message is sent.
		ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
	}
	
	
	@Override
	protected void channelRead0(ChannelHandlerContext ctx, HttpObject msg) throws Exception {
		try {
			// msg is cast here to HttpRequest and later in handleRequest to HttpContent, so it
			// must be a complete request carrying both headers and body.
			HttpRequest httpRequest = (HttpRequest) msg;

			/* A new API request */
			final SepHttpRequest request = new SepHttpRequest((HttpRequest)msg, ctx, this.enforceHostHeader);
			Execution exec = null;
			
			// The redirect check runs first, so a single-target request goes to the router even
			// when it would also count as a multi-request. A malformed URI throws
			// URISyntaxException out of this method, and the finally block still runs reset.
			boolean redirect = urlRedirect((HttpRequest) msg);
			if (redirect) {
				exec = new RouterExecution(request);
				handleRequest(exec, httpRequest, request, ctx, msg);
				return;
				
			} else if (request.isMultiRequest() && !redirect) {
				exec = new MultipleRequestExecution(request);
				handleRequest(exec, httpRequest, request, ctx, msg);
				return;
				
			} else if (isHttpProtocolDetected()) {
				FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.BAD_REQUEST, 
						Unpooled.copiedBuffer("{\"error\":\"general.error\",\"message\":\"STATUS=ERROR MSG=\\\"HTTP is not supported\\\"\"} \r\n", CharsetUtil.UTF_8));
		        response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=UTF-8");
		        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
				return;
				
			} else if (Strings.CS.equals("/sep/api/v2/server", request.getUri()) && HttpMethod.DELETE.equals(httpRequest.method())
					&& !request.getHeaders().contains("X-SEP-Authenticated")) {
				/*
				 * Shutdown server
				 */
				DefaultFullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
				ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
				// The 200 answer is written before this check, so a non-local caller also receives
				// it but the server keeps running.
				if (LoginServiceImpl.isLocal(request.getIp())) {
					GUIServerImpl.shutdown();
				}
				return;
			} else {
				// The decoder result is checked only on this last path; earlier branches hand the
				// request on without looking at it.
				if (!httpRequest.decoderResult().isSuccess()) {
					sendError(ctx, HttpResponseStatus.BAD_REQUEST);
					return;
				}
				
				exec = new RequestExecution(handler, request, ctx.channel());
				handleRequest(exec, httpRequest, request, ctx, msg);
				return;
			}
			
		} finally {
			reset();
		}
	}

	private void handleRequest(Execution execution, HttpRequest httpRequest, final SepHttpRequest request, ChannelHandlerContext ctx, HttpObject msg) {
		boolean isMultipart = HttpPostRequestDecoder.isMultipart(httpRequest);
		// GET requests skip body handling entirely, so any content they carry is not set on the
		// request.
		if (httpRequest.method().equals(HttpMethod.GET)) {
			/*
			 * GET calls
			 */
			writeResponse(execution, ctx.channel(), request);
			return;
			
		} else if (isMultipart == false) {
			/*
			 * non-multipart POST request
			 */
			request.setBody(((HttpContent) msg).content());
			
		} else {
			/*
			 * multipart POST request
			 */
			// mixed mode: data larger than this limit is stored on disk
			factory = new DefaultHttpDataFactory(DefaultHttpDataFactory.MINSIZE * 100);
			decoder = new HttpPostMultipartRequestDecoder(factory, httpRequest);
			readHttpDataChunkByChunk(request);
		}
		writeResponse(execution, ctx.channel(), request);
	}

	private boolean urlRedirect(HttpRequest request) throws URISyntaxException {
		assert request != null;
		// Reads the query string; a URI with no query yields an empty list and returns false.
		List<NameValuePair> queryParams = URLEncodedUtils.parse(new URI(request.uri()), CharsetUtil.UTF_8);
		if (CollectionUtils.isEmpty(queryParams))
			return false;
		
		Optional<NameValuePair> containsUrls = queryParams.stream().filter(p -> Strings.CS.equals(p.getName(), "urls")).findFirst();
		if (containsUrls.isEmpty())
			return false;
		else {
			String[] hosts = containsUrls.get().getValue().split(",");
			// Only a single host counts as a redirect: "?urls=a" gives one entry and returns true,
			// while "?urls=a,b" gives two and returns false.
			return hosts.length == 1;
		}
	}

	private void writeResponse(final Execution execution, final Channel channel, final SepHttpRequest request) {
		assert request != null;
		assert channel != null;
		DefaultFullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);

		// Each SepHttpRequest must reach this method at most once, because the response is
		// attached to it here.
		assert request.getResponse() == null;
		assert response != null;
		request.setResponse(response);
		
		response.headers().add(HttpHeaderNames.X_FRAME_OPTIONS, "SAMEORIGIN");
		
		try {
			/*
			 * Process the request in this thread.
			 */
			execution.process(response);
		} catch (Throwable e) {
			logger.error("process", e, e.getMessage());
			// On failure, any partial body is dropped so that only the 500 status goes out.
			response.content().clear();
			response.setStatus(HttpResponseStatus.INTERNAL_SERVER_ERROR);
		} finally {
			// Runs on both the success and the error path, so a failed request is sent with
			// Content-Length 0.
			HttpUtil.setContentLength(response, response.content().readableBytes());
			/* 
			 * Write the response; the channel is closed afterwards unless the request is keep-alive.
			 */
			if (response.content().readableBytes() > MAX_PACKAGE_SIZE && !request.isKeepAlive()) {
				response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
				channel.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
				channel.newPromise().setSuccess();
			} else if (!request.isKeepAlive()) {
				channel.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
				channel.newPromise().setSuccess();
				channel.close();
			} else {
				response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
				channel.writeAndFlush(response);
				channel.newPromise().setSuccess();
			}
		}	
	}	
	
	private void readHttpDataChunkByChunk(final SepHttpRequest request) {
		try {
			// The decoder signals the end of its parts with EndOfDataDecoderException, which is
			// caught below and ends the loop as normal completion.
			while (decoder.hasNext()) {
				InterfaceHttpData data = decoder.next();
				if (data != null) {
					writeHttpData(data, request);
				}
			}
		} catch (HttpPostRequestDecoder.EndOfDataDecoderException e1) {
		}
	}

	private void writeHttpData(final InterfaceHttpData data, final SepHttpRequest request) {
		// Each attribute is passed to setBody as "name=value", for example "id=7", except one
		// named "data", whose value is used as it is; a failed read logs and skips that attribute.
		if (data.getHttpDataType() == InterfaceHttpData.HttpDataType.Attribute) {
			Attribute attribute = (Attribute) data;
			StringBuilder value = new StringBuilder();
			try {
				if (!StringUtils.isEmpty(attribute.getName())) {
					if (!attribute.getName().equals("data")) {
						value.append(attribute.getName());
						value.append("=");
					}
				}
				value.append(attribute.getValue());
			} catch (IOException e1) {
				logger.error("SepServerHandler::writeData", e1);
				return;
			}
			request.setBody(value.toString().getBytes());
		} else if (data.getHttpDataType() == InterfaceHttpData.HttpDataType.FileUpload) {
			FileUpload fileUpload = (FileUpload) data;
			// Only completed uploads are handed to the request; partial ones are left to reset for
			// cleanup.
			if (fileUpload.isCompleted()) {
				try {
					request.addFile(fileUpload);
				} catch (IOException e) {
					logger.error("SepServerHandler::writeFile", e);
				}
			}
		}
	}

	/**
	 * Called from the finally block of channelRead0, so temporary upload data is freed even when
	 * processing throws; reference-count errors from destroy are ignored.
	 */
	private void reset() {
		if (factory != null) {
			factory.cleanAllHttpData();
		}
		if (decoder != null) {
			try {
				decoder.destroy();
			} catch (IllegalReferenceCountException e) { /* Ignore */ }
			decoder = null;
		}
	}
}
