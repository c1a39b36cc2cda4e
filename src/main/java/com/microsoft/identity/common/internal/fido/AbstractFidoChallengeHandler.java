/*
 * Base class for FIDO challenge handlers that keeps the WebView they act on, checked as not null
 * when constructed and exposed read-only to subclasses through getWebView.
 */
package com.microsoft.identity.common.internal.fido;

import android.webkit.WebView;

import com.microsoft.identity.common.internal.ui.webview.challengehandlers.IChallengeHandler;

import unnamed.ParameterChecks;

public abstract class AbstractFidoChallengeHandler implements IChallengeHandler<IFidoChallenge, Void> {
    private final WebView webView;

    public AbstractFidoChallengeHandler(final WebView webView) {
        ParameterChecks.checkNotNull(webView, "webView");
        this.webView = webView;
    }

    public final WebView getWebView() {
        return webView;
    }

}
