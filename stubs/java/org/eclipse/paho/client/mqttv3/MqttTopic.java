// Stand-in for Paho's pre-1.0 MqttTopic (see MqttClient): a topic name bound to a client.
package org.eclipse.paho.client.mqttv3;

public class MqttTopic {

    private final MqttClient client;
    private final String name;

    MqttTopic(MqttClient client, String name) {
        this.client = client;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Publishes on this topic; MqttCallback.deliveryComplete follows when it is delivered. */
    public MqttDeliveryToken publish(MqttMessage message) throws MqttException {
        return client.publish(this, message);
    }
}
