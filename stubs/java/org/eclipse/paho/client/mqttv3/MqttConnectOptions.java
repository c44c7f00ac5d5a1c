// Stand-in for Paho's pre-1.0 MqttConnectOptions (see MqttClient): the CONNECT settings.
package org.eclipse.paho.client.mqttv3;

public class MqttConnectOptions {

    boolean cleanSession = true;
    String userName;
    char[] password;
    int keepAliveInterval = 60;   // seconds; 0 turns keep-alive off
    int connectionTimeout = 30;   // seconds; 0 waits without limit

    public void setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }

    public void setKeepAliveInterval(int seconds) {
        this.keepAliveInterval = seconds;
    }

    public void setConnectionTimeout(int seconds) {
        this.connectionTimeout = seconds;
    }
}
