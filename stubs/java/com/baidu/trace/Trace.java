// Stand-in for the Baidu Trace SDK's Trace: names the service and the entity (the tracked driver) to trace. The
// stand-in keeps tracks per entity name only.
package com.baidu.trace;

public class Trace {
    final String entityName;

    public Trace(long serviceId, String entityName) {
        this.entityName = entityName;
    }
}
