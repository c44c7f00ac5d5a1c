// Stand-in for Paho's pre-1.0 MqttClientPersistence (see MqttClient): the store handed to the
// client for messages in flight. The stand-in client keeps its in-flight state in memory itself,
// so this is only the type the app names.
package org.eclipse.paho.client.mqttv3;

public interface MqttClientPersistence {
}
