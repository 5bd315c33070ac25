package com.jalnorex.prospect.api.impl.datasource;

/**
 * Hands out the DataSourceApi the session beans use.
 */
public final class DataSourceApiFactory {

    /**
     * Built once when the class loads, and getApi returns this same instance to every caller.
     */
    private static final DataSourceApi _api = new AdapterDataSourceApi();

    private DataSourceApiFactory() {
    }

    /**
     * @return the shared DataSourceApi, an instance of AdapterDataSourceApi
     */
    public static DataSourceApi getApi() {
        return _api;
    }
}
