// Stand-in for the sign-in library's callback of an interactive sign-in (the sign-in service can't be had here).
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface AuthenticationCallback {

    void onSuccess(IAuthenticationResult authenticationResult);

    void onError(MsalException exception);

    /** The person closed the sign-in page. */
    void onCancel();
}
