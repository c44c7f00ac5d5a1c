// Stand-in for the Baidu Trace SDK's TransportMode, a setting of track correction.
package com.baidu.trace.model;

public enum TransportMode { driving }
