// Stand-in for the sign-in library's challenge handler type (the library can't be had here).
package com.microsoft.identity.common.internal.ui.webview.challengehandlers;

public interface IChallengeHandler<T, R> {
    R processChallenge(T challenge);
}
