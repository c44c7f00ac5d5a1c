// Stand-in for the Baidu Map SDK's TransitRouteResult: only named by the route listener; the app searches driving routes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
