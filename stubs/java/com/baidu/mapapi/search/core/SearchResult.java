// Stand-in for the Baidu Map SDK's SearchResult: the base of search results, with the error code.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO { NO_ERROR, AMBIGUOUS_ROURE_ADDR, RESULT_NOT_FOUND }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
