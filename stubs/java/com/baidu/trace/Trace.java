// Stand-in for the Baidu Trace SDK's Trace: names the service and the entity (the tracked driver) to trace.
package com.baidu.trace;

public class Trace {
    final long serviceId;
    final String entityName;

    public Trace(long serviceId, String entityName) {
        this.serviceId = serviceId;
        this.entityName = entityName;
    }
}
