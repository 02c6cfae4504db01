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
            WebViewProvider provider = new X5WebViewContainer();
            return provider;
        } else {
            WebViewProvider provider = new DefaultWebViewProvider();
            return provider;
        }
    }


    public void setUseAltProvider(boolean useAltProvider) {
        this.useAltProvider = useAltProvider;
    }

    public boolean isUseAltProvider() {
        return useAltProvider;
    }


}
