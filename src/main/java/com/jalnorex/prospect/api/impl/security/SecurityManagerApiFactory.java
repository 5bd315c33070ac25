package com.jalnorex.prospect.api.impl.security;

/**
 * Hands out the SecurityManagerApi SecurityManagerEJB uses.
 */
public final class SecurityManagerApiFactory {

    /**
     * The single instance is created once, when the class loads, and every caller of getApi shares
     * it.
     */
    private static final SecurityManagerApi _api = new LdapSecurityManagerApi();

    private SecurityManagerApiFactory() {
    }

    /**
     * @return the shared SecurityManagerApi, an instance of LdapSecurityManagerApi
     */
    public static SecurityManagerApi getApi() {
        return _api;
    }
}
