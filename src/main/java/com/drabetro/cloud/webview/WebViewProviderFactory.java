/*
 * Lazily created singleton that chooses the WebViewProvider for each new web view:
 * X5WebViewContainer when the alternate flag is set, DefaultWebViewProvider otherwise.
 */
package com.drabetro.cloud.webview;

public class WebViewProviderFactory {

    public static WebViewProviderFactory instance;

    public static WebViewProviderFactory getInstance() {
        if (instance == null)
            instance = new WebViewProviderFactory();
        return instance;
    }

    private boolean useAltProvider = false;

    public WebViewProvider createProvider() {
        if (useAltProvider) {
            return new X5WebViewContainer();
        } else {
            return new DefaultWebViewProvider();
        }
    }


    /**
     * Affects only providers created after this call.
     */
    public void setUseAltProvider(boolean useAltProvider) {
        this.useAltProvider = useAltProvider;
    }

    public boolean isUseAltProvider() {
        return useAltProvider;
    }


}
