// Stand-in for the Baidu Trace SDK's SupplementMode: how gaps in a track are filled; the stand-in joins points straight.
package com.baidu.trace.api.track;

public enum SupplementMode { driving }
