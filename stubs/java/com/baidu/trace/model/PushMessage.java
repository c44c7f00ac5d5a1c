// Stand-in for the Baidu Trace SDK's PushMessage: a server push to the entity; the stand-in sends none.
package com.baidu.trace.model;

public class PushMessage {
}
