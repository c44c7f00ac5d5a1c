// Stand-in for Paho's pre-1.0 MqttClient, with the blocking API that service/MqttService uses.
// A small working MQTT 3.1.1 client over a plain socket, written from the MQTT 3.1.1
// specification: CONNECT with user name and password, SUBSCRIBE/UNSUBSCRIBE (waiting for the
// broker's ack), PUBLISH at QoS 0/1/2, messages received on a reader thread, PINGREQ keep-alive,
// DISCONNECT. Broker URI form: tcp://host:port. Nothing is kept across connections (the
// persistence argument is only accepted).
package org.eclipse.paho.client.mqttv3;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MqttClient {

    private static final int CONNECT = 1, CONNACK = 2, PUBLISH = 3, PUBACK = 4, PUBREC = 5, PUBREL = 6,
            PUBCOMP = 7, SUBSCRIBE = 8, SUBACK = 9, UNSUBSCRIBE = 10, UNSUBACK = 11, PINGREQ = 12,
            DISCONNECT = 14;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String host;
    private final int port;
    private final String clientId;

    private Socket socket;
    private volatile OutputStream out;
    private volatile boolean connected;
    private volatile MqttCallback callback;
    private volatile long lastSent, lastReceived;
    private Thread pinger;
    private int lastId;
    /** SUBACK/UNSUBACK bodies by packet id, for the calls waiting on them. Also the connection lock. */
    private final Map<Integer, byte[]> acks = new HashMap<>();
    /** QoS 1/2 publishes sent and not yet acknowledged, by packet id. */
    private final Map<Integer, MqttDeliveryToken> inFlight = new HashMap<>();
    /** QoS 2 messages received whose PUBREL has not come yet (so a resent copy is not delivered twice). */
    private final Set<Integer> received = new HashSet<>();

    public MqttClient(String serverURI, String clientId, MqttClientPersistence persistence) throws MqttException {
        URI uri;
        try {
            uri = new URI(serverURI);
        } catch (URISyntaxException e) {
            throw new MqttException(e);
        }
        if (!"tcp".equals(uri.getScheme()) || uri.getHost() == null) {
            throw new MqttException("unsupported server URI: " + serverURI);
        }
        this.host = uri.getHost();
        this.port = uri.getPort() == -1 ? 1883 : uri.getPort();
        this.clientId = clientId;
    }

    public void setCallback(MqttCallback callback) {
        this.callback = callback;
    }

    public boolean isConnected() {
        return connected;
    }

    public MqttTopic getTopic(String topic) {
        return new MqttTopic(this, topic);
    }

    public synchronized void connect(MqttConnectOptions options) throws MqttException {
        if (connected) {
            throw new MqttException("already connected");
        }
        final DataInputStream in;
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), options.connectionTimeout * 1000);
            socket.setSoTimeout(options.connectionTimeout * 1000);
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new BufferedOutputStream(socket.getOutputStream());

            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Paho clients before 1.0 connect with MQTT 3.1 (protocol name MQIsdp, level 3); this
            // client sends the 3.1.1 name and level 4, so a broker that only speaks 3.1 refuses
            // the connection.
            writeString(body, "MQTT");
            body.write(4); // protocol level 3.1.1
            boolean withUser = options.userName != null;
            boolean withPassword = withUser && options.password != null;
            body.write((withUser ? 0x80 : 0) | (withPassword ? 0x40 : 0) | (options.cleanSession ? 0x02 : 0));
            writeShort(body, options.keepAliveInterval);
            writeString(body, clientId);
            if (withUser) {
                writeString(body, options.userName);
            }
            if (withPassword) {
                byte[] password = new String(options.password).getBytes(UTF8);
                writeShort(body, password.length);
                body.write(password);
            }
            send(CONNECT << 4, body.toByteArray());

            int[] header = new int[1];
            byte[] ack = readPacket(in, header);
            if (header[0] >> 4 != CONNACK || ack.length < 2) {
                throw new MqttException("no CONNACK from " + host + ":" + port);
            }
            if (ack[1] != 0) {
                throw new MqttException("connection refused, return code " + ack[1]);
            }
            int keepAlive = options.keepAliveInterval * 1000;
            // A broker silent for 1.5 keep-alive periods (no PINGRESP) counts as a lost connection.
            socket.setSoTimeout(keepAlive * 3 / 2);
            lastReceived = System.currentTimeMillis();
        } catch (IOException e) {
            close();
            throw new MqttException(e);
        } catch (MqttException e) {
            close();
            throw e;
        }
        connected = true;

        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(in);
            }
        }, "MqttClient reader " + clientId);
        reader.setDaemon(true);
        reader.start();
        final long keepAlive = options.keepAliveInterval * 1000L;
        if (keepAlive > 0) {
            pinger = new Thread(new Runnable() {
                @Override
                public void run() {
                    pingLoop(keepAlive);
                }
            }, "MqttClient ping " + clientId);
            pinger.setDaemon(true);
            pinger.start();
        }
    }

    public void subscribe(String topicFilter, int qos) throws MqttException {
        int id = nextId();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeShort(body, id);
        writeString(body, topicFilter);
        body.write(qos);
        byte[] ack = request((SUBSCRIBE << 4) | 2, id, body.toByteArray());
        if (ack.length < 3 || (ack[2] & 0xff) == 0x80) {
            throw new MqttException("subscription refused: " + topicFilter);
        }
    }

    public void unsubscribe(String topicFilter) throws MqttException {
        int id = nextId();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeShort(body, id);
        writeString(body, topicFilter);
        request((UNSUBSCRIBE << 4) | 2, id, body.toByteArray());
    }

    /**
     * Unlike Paho's disconnect(), which first waits up to 30 seconds for outstanding work to
     * finish, this sends DISCONNECT at once. Unacknowledged QoS 1/2 publishes stay in inFlight
     * with no deliveryComplete.
     */
    public void disconnect() throws MqttException {
        boolean was;
        synchronized (acks) {
            was = connected;
            connected = false;
            acks.notifyAll();
        }
        try {
            if (was) {
                send(DISCONNECT << 4, new byte[0]);
            }
        } finally {
            close();
        }
    }

    MqttDeliveryToken publish(MqttTopic topic, MqttMessage message) throws MqttException {
        if (!connected) {
            throw new MqttException("not connected");
        }
        int qos = message.getQos();
        MqttDeliveryToken token = new MqttDeliveryToken();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeString(body, topic.getName());
        if (qos > 0) {
            int id = nextId();
            writeShort(body, id);
            synchronized (inFlight) {
                inFlight.put(id, token);
            }
        }
        byte[] payload = message.getPayload();
        body.write(payload, 0, payload.length);
        send((PUBLISH << 4) | (qos << 1) | (message.isRetained() ? 1 : 0), body.toByteArray());
        if (qos == 0) {
            // For QoS 0, deliveryComplete runs here on the publishing thread before publish
            // returns, whereas Paho calls it from its own callback thread.
            delivered(token);
        }
        return token;
    }

    // Reader thread: handles every packet the broker sends after CONNACK.
    private void readLoop(DataInputStream in) {
        try {
            int[] header = new int[1];
            while (true) {
                byte[] body = readPacket(in, header);
                lastReceived = System.currentTimeMillis();
                int type = header[0] >> 4;
                if (type == PUBLISH) {
                    received(header[0], body);
                } else if (type == PUBACK || type == PUBCOMP) {
                    MqttDeliveryToken token;
                    synchronized (inFlight) {
                        token = inFlight.remove(readShort(body, 0));
                    }
                    if (token != null) {
                        delivered(token);
                    }
                } else if (type == PUBREC) {
                    sendId((PUBREL << 4) | 2, readShort(body, 0));
                } else if (type == PUBREL) {
                    int id = readShort(body, 0);
                    synchronized (received) {
                        received.remove(id);
                    }
                    sendId(PUBCOMP << 4, id);
                } else if (type == SUBACK || type == UNSUBACK) {
                    synchronized (acks) {
                        acks.put(readShort(body, 0), body);
                        acks.notifyAll();
                    }
                }
                // PINGRESP needs nothing beyond lastReceived.
            }
        } catch (Exception e) {
            lost(e);
        }
    }

    private void received(int header, byte[] body) throws MqttException {
        int qos = (header >> 1) & 3;
        int topicLength = readShort(body, 0);
        String topic = new String(body, 2, topicLength, UTF8);
        int pos = 2 + topicLength;
        int id = 0;
        if (qos > 0) {
            id = readShort(body, pos);
            pos += 2;
        }
        MqttMessage message = new MqttMessage();
        message.setPayload(Arrays.copyOfRange(body, pos, body.length));
        message.setQos(qos);
        message.setRetained((header & 1) != 0);

        boolean deliver = true;
        if (qos == 2) {
            synchronized (received) {
                deliver = received.add(id);
            }
        }
        MqttCallback cb = callback;
        if (deliver && cb != null) {
            cb.messageArrived(new MqttTopic(this, topic), message);
        }
        if (qos == 1) {
            sendId(PUBACK << 4, id);
        } else if (qos == 2) {
            sendId(PUBREC << 4, id);
        }
    }

    private void delivered(MqttDeliveryToken token) {
        MqttCallback cb = callback;
        if (cb != null) {
            cb.deliveryComplete(token);
        }
    }

    // Sends PINGREQ whenever nothing has gone out or come in for a keep-alive period.
    private void pingLoop(long keepAlive) {
        try {
            while (connected) {
                long idle = System.currentTimeMillis() - Math.min(lastSent, lastReceived);
                if (idle >= keepAlive) {
                    send(PINGREQ << 4, new byte[0]);
                    idle = 0;
                }
                Thread.sleep(keepAlive - idle);
            }
        } catch (InterruptedException | MqttException e) {
            // disconnected, or the loss was already reported by send
        }
    }

    /** Sends a packet and waits for the SUBACK/UNSUBACK with the same packet id. */
    private byte[] request(int header, int id, byte[] body) throws MqttException {
        if (!connected) {
            throw new MqttException("not connected");
        }
        send(header, body);
        synchronized (acks) {
            while (!acks.containsKey(id)) {
                if (!connected) {
                    throw new MqttException("connection lost");
                }
                try {
                    acks.wait();
                } catch (InterruptedException e) {
                    throw new MqttException(e);
                }
            }
            return acks.remove(id);
        }
    }

    private void sendId(int header, int id) throws MqttException {
        send(header, new byte[]{(byte) (id >> 8), (byte) id});
    }

    private void send(int header, byte[] body) throws MqttException {
        OutputStream o = out;
        if (o == null) {
            throw new MqttException("not connected");
        }
        try {
            synchronized (o) {
                o.write(header);
                int length = body.length;
                do {
                    int digit = length % 128;
                    length /= 128;
                    o.write(length > 0 ? digit | 0x80 : digit);
                } while (length > 0);
                o.write(body);
                o.flush();
            }
            lastSent = System.currentTimeMillis();
        } catch (IOException e) {
            lost(e);
            throw new MqttException(e);
        }
    }

    private void lost(Throwable cause) {
        boolean was;
        synchronized (acks) {
            was = connected;
            connected = false;
            acks.notifyAll();
        }
        close();
        MqttCallback cb = callback;
        if (was && cb != null) {
            cb.connectionLost(cause);
        }
    }

    private synchronized void close() {
        if (pinger != null) {
            pinger.interrupt();
            pinger = null;
        }
        out = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }

    private synchronized int nextId() {
        // Ids cycle through 1..65535 (65535 % 65535 + 1 = 1), with no check against ids still in
        // inFlight, unlike Paho, which skips ids in use.
        lastId = lastId % 65535 + 1;
        return lastId;
    }

    private static byte[] readPacket(DataInputStream in, int[] header) throws IOException {
        header[0] = in.readUnsignedByte();
        int length = 0;
        int multiplier = 1;
        int digit;
        do {
            digit = in.readUnsignedByte();
            length += (digit & 127) * multiplier;
            multiplier *= 128;
        } while ((digit & 128) != 0);
        byte[] body = new byte[length];
        in.readFully(body);
        return body;
    }

    private static int readShort(byte[] b, int pos) {
        return ((b[pos] & 0xff) << 8) | (b[pos + 1] & 0xff);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value >> 8);
        out.write(value);
    }

    private static void writeString(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(UTF8);
        writeShort(out, b.length);
        out.write(b, 0, b.length);
    }
}
