// Stand-in for the Baidu Map SDK's MKOLUpdateElement: the download record of one city's offline map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public static final int DOWNLOADING = 1;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    /** Percent downloaded, 0-100. */
    public int ratio;
    public int status;
}
