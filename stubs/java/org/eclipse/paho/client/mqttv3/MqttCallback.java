// Stand-in for Paho's pre-1.0 MqttCallback (see MqttClient): what the client tells its user.
package org.eclipse.paho.client.mqttv3;

public interface MqttCallback {

    /** The connection was lost without disconnect() being called. */
    void connectionLost(Throwable cause);

    /** A published message has been handed to the broker (QoS 0: written; QoS 1/2: acknowledged). */
    void deliveryComplete(MqttDeliveryToken token);

    /** A message arrived on a subscribed topic. Called on the client's reader thread. */
    void messageArrived(MqttTopic topic, MqttMessage message);
}
