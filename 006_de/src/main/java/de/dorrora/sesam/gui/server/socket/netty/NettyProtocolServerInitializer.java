/*
 * Sets up the handler chain of each accepted connection. A detector at the head waits for the
 * first five bytes. It adds an SSL handler for an encrypted record or a gzip decoder and encoder
 * for the gzip signature. Plain bytes pass on unless sslForce is set, in which case the connection
 * is closed. The detector then removes itself, leaving the HTTP codec, a request aggregator,
 * response compression, chunked writing and SepServerHandler, which runs on sepExecutor.
 */
package de.dorrora.sesam.gui.server.socket.netty;

import de.dorrora.sesam.gui.server.GUIServerParam;
import de.dorrora.sesam.gui.server.communication.RestHandler;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.compression.ZlibCodecFactory;
import io.netty.handler.codec.compression.ZlibWrapper;
import io.netty.handler.codec.http.HttpContentCompressor;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslHandler;
import io.netty.handler.stream.ChunkedWriteHandler;
import io.netty.util.concurrent.EventExecutorGroup;

import java.util.List;

/**
 * The pipeline of one connection: SSL, gzip or plain HTTP detected on the first bytes (plain HTTP
 * is refused when sslForce is set), the HTTP codec, aggregation, compression and the
 * {@link SepServerHandler} on the given executor.
 */
public class NettyProtocolServerInitializer extends ChannelInitializer<SocketChannel> {

	private final boolean sslForce;
	private final RestHandler restHandler;
	private final SslContext sslCtx;
	private final EventExecutorGroup sepExecutor;

	public NettyProtocolServerInitializer(GUIServerParam param, boolean sslForce, RestHandler restHandler,
			SslContext sslCtx, EventExecutorGroup sepExecutor) {
		this.sslForce = sslForce;
		this.restHandler = restHandler;
		this.sslCtx = sslCtx;
		this.sepExecutor = sepExecutor;
	}

	@Override
	protected void initChannel(SocketChannel ch) {
		final ChannelPipeline p = ch.pipeline();
		p.addLast("nettyProtocolDetector", new ProtocolDetector());
		p.addLast("httpCodec", new HttpServerCodec());
		// A request body may be at most 10 * 1024 * 1024 = 10,485,760 bytes before the aggregator
		// refuses to combine it.
		p.addLast("httpAggregator", new HttpObjectAggregator(10 * 1024 * 1024));
		p.addLast("httpDeflater", new HttpContentCompressor());
		p.addLast("httpStreamer", new ChunkedWriteHandler());
		// Passing sepExecutor moves request processing off the channel's I/O thread.
		p.addLast(sepExecutor, "handler", new SepServerHandler(restHandler));
	}

	private final class ProtocolDetector extends ByteToMessageDecoder {

		@Override
		protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
			if (in.readableBytes() < 5) { // wait for enough bytes to detect the protocol
				return;
			}
			final ChannelPipeline p = ctx.pipeline();
			if (SslHandler.isEncrypted(in)) {
				// The SSL handler sits between the detector and the codec, so bytes are decrypted
				// before the codec parses HTTP.
				p.addBefore("httpCodec", "ssl", sslCtx.newHandler(ctx.alloc()));
			} else if (in.getUnsignedByte(in.readerIndex()) == 31 && in.getUnsignedByte(in.readerIndex() + 1) == 139) {
				p.addBefore("httpCodec", "gzipinflater", ZlibCodecFactory.newZlibDecoder(ZlibWrapper.GZIP));
				// The order becomes detector, gzipdeflater, gzipinflater, httpCodec. Inbound data
				// is inflated by the decoder, and outbound responses pass back through the
				// encoder.
				p.addBefore("gzipinflater", "gzipdeflater", ZlibCodecFactory.newZlibEncoder(ZlibWrapper.GZIP));
			} else if (sslForce) {
				// Clearing the buffer discards the plain bytes so they never reach the codec. The
				// early return skips removal because the channel is closing.
				in.clear();
				ctx.close();
				return;
			}
			// When the decoder is removed, the bytes it has buffered are passed on to the next
			// handler, now the newly added SSL or gzip handler.
			p.remove(this);
		}
	}
}
