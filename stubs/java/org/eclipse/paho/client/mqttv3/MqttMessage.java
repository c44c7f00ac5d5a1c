// Stand-in for Paho's pre-1.0 MqttMessage (see MqttClient): payload, QoS and retain flag.
package org.eclipse.paho.client.mqttv3;

public class MqttMessage {

    private byte[] payload = new byte[0];
    private int qos = 1;
    private boolean retained;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public int getQos() {
        return qos;
    }

    public void setQos(int qos) {
        if (qos < 0 || qos > 2) {
            throw new IllegalArgumentException("qos " + qos);
        }
        this.qos = qos;
    }

    public boolean isRetained() {
        return retained;
    }

    public void setRetained(boolean retained) {
        this.retained = retained;
    }
}
