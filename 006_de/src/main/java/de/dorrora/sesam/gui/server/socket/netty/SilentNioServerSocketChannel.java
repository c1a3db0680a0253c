/*
 * Accepts connections and wraps each one in a SilentNioSocketChannel.
 */
package de.dorrora.sesam.gui.server.socket.netty;

import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.nio.channels.SocketChannel;
import java.util.List;

/**
 * Server socket channel whose accepted connections are {@link SilentNioSocketChannel}s.
 */
public class SilentNioServerSocketChannel extends NioServerSocketChannel {

	@Override
	protected int doReadMessages(List<Object> buf) throws Exception {
		SocketChannel ch = javaChannel().accept();
		// A non-blocking accept returns null when no connection is pending, and 0 tells Netty no
		// message was read.
		if (ch == null) {
			return 0;
		}
		buf.add(new SilentNioSocketChannel(this, ch));
		return 1;
	}
}
