// Stand-in for Paho's pre-1.0 MqttDeliveryToken (see MqttClient): stands for one published message.
package org.eclipse.paho.client.mqttv3;

public class MqttDeliveryToken {

    MqttDeliveryToken() {
    }
}
