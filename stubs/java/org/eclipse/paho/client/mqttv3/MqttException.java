// Stand-in for Paho's pre-1.0 MqttException (see MqttClient): any failure of an MQTT operation.
package org.eclipse.paho.client.mqttv3;

public class MqttException extends Exception {

    public MqttException(String message) {
        super(message);
    }

    public MqttException(Throwable cause) {
        super(cause);
    }
}
