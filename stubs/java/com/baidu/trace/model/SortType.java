// Stand-in for the Baidu Trace SDK's SortType: the time order of returned track points.
package com.baidu.trace.model;

public enum SortType { asc, desc }
