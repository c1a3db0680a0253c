/*
 * A NIO socket channel whose byte reads turn an IOException into a quiet close plus an
 * end-of-stream result of -1. Netty's read loop then handles it like a peer that closed the
 * connection, instead of passing the exception through the pipeline.
 */
package de.dorrora.sesam.gui.server.socket.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.io.IOException;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;

public class SilentNioSocketChannel extends NioSocketChannel {

    public SilentNioSocketChannel() {
        super();
    }

    public SilentNioSocketChannel(SelectorProvider provider) {
        super(provider);
    }

    public SilentNioSocketChannel(SocketChannel socket) {
        super(socket);
    }

    public SilentNioSocketChannel(Channel parent, SocketChannel socket) {
        super(parent, socket);
    }

    @Override
    protected int doReadBytes(ByteBuf byteBuf) throws Exception {
        try {
            // Exceptions other than IOException still propagate unchanged.
            return super.doReadBytes(byteBuf);
        } catch (IOException ioe) {
            // read failure: close quietly and report end of stream
            close();
            return -1;
        }
    }

}
