// Stand-in for the sign-in library's client (a plain stand-in for the sign-in service, not a rebuild): sign-in
// succeeds with the account named by the system property msal.account and, without it, is cancelled.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalException;

/**
 * Unlike the real client, which opens a sign-in page and asks the service for tokens, interactive
 * calls here ignore activity, hint, scopes and prompt.
 */
public class PublicClientApplication implements ISingleAccountPublicClientApplication {

    private static final String AUTHORITY = "https://login.microsoftonline.com/common";

    /** The signed-in account, kept for the process. */
    private static IAccount currentAccount;

    private PublicClientApplication() {
    }

    /** Reports a new client, or an error when the configuration resource is missing. */
    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
            final IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        try {
            context.getResources().openRawResource(configFileResourceId).close();
        } catch (Resources.NotFoundException | java.io.IOException e) {
            post(() -> listener.onError(new MsalException("Sign-in configuration not found: " + e)));
            return;
        }
        post(() -> listener.onCreated(new PublicClientApplication()));
    }

    @Override
    public void getCurrentAccountAsync(final CurrentAccountCallback callback) {
        final IAccount account = currentAccount;
        // Never calls onAccountChanged, unlike the real client.
        post(() -> callback.onAccountLoaded(account));
    }

    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        interactive(callback);
    }

    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, Prompt prompt,
            AuthenticationCallback callback) {
        interactive(callback);
    }

    @Override
    public void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback) {
        interactive(callback);
    }

    @Override
    public void signOut(final SignOutCallback callback) {
        currentAccount = null;
        post(callback::onSignOut);
    }

    @Override
    public void acquireTokenSilentAsync(String[] scopes, String authority, final SilentAuthenticationCallback callback) {
        // Scopes and authority are ignored and no token is fetched, unlike the real call.
        final IAccount account = currentAccount;
        if (account == null) {
            post(() -> callback.onError(new MsalException("No account is signed in.")));
        } else {
            post(() -> callback.onSuccess(new Result(account)));
        }
    }

    @Override
    public boolean isSharedDevice() {
        // Fixed false; the real client reports whether the device is in shared-device mode.
        return false;
    }

    /** Stands for the sign-in page: the named account signs in, or the person closes the page. */
    private static void interactive(final AuthenticationCallback callback) {
        String username = System.getProperty("msal.account");
        if (username == null || username.isEmpty()) {
            post(callback::onCancel);
            return;
        }
        final IAccount account = new Account(username);
        currentAccount = account;
        post(() -> callback.onSuccess(new Result(account)));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class Account implements IAccount {
        private final String username;

        Account(String username) {
            this.username = username;
        }

        @Override
        public String getUsername() {
            return username;
        }

        @Override
        public String getAuthority() {
            return AUTHORITY;
        }
    }

    private static final class Result implements IAuthenticationResult {
        private final IAccount account;

        Result(IAccount account) {
            this.account = account;
        }

        @Override
        public IAccount getAccount() {
            return account;
        }
    }
}
