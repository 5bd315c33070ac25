package com.jalnorex.prospect.api.impl.browser;

/**
 * Hands out the DocumentManagerApi the document manager beans use.
 */
public final class DocumentManagerApiFactory {

    /**
     * Created once when the class loads, and shared by every caller of getApi.
     */
    private static final DocumentManagerApi _api = new DirectAccessDocumentManagerApi();

    private DocumentManagerApiFactory() {
    }

    /**
     * @return the shared DocumentManagerApi, an instance of DirectAccessDocumentManagerApi
     */
    public static DocumentManagerApi getApi() {
        return _api;
    }
}
