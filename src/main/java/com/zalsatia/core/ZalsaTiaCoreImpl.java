/*
 * Wraps one unconnected UDP socket on a local port that the system picks; replies from the node
 * arrive on that port, and closing the socket makes a waiting receive throw.
 */
package com.zalsatia.core;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;

/**
 * The link to the message node: one UDP socket that sends frames to the node and receives the
 * frames that the node sends back.
 */
public class ZalsaTiaCoreImpl {

    private final DatagramSocket socket;
    private final InetSocketAddress node;

    public ZalsaTiaCoreImpl(String host, int port) throws IOException {
        socket = new DatagramSocket();
        node = new InetSocketAddress(host, port);
    }

    public void send(byte[] bytes) throws IOException {
        socket.send(new DatagramPacket(bytes, bytes.length, node));
    }

    /**
     * Waits for the next frame; throws once the link is closed.
     */
    public byte[] receive() throws IOException {
        // A fresh 64 KiB buffer per call holds any UDP datagram, and the copy trims it to the
        // bytes received.
        DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
        socket.receive(packet);
        return Arrays.copyOf(packet.getData(), packet.getLength());
    }

    public void close() {
        socket.close();
    }
}
