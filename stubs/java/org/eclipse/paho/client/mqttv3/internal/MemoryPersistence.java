// Stand-in for Paho's pre-1.0 internal.MemoryPersistence (see MqttClient): in-memory persistence,
// i.e. nothing survives the process.
package org.eclipse.paho.client.mqttv3.internal;

import org.eclipse.paho.client.mqttv3.MqttClientPersistence;

public class MemoryPersistence implements MqttClientPersistence {
}
