// Stand-in for the sign-in library's sign-in result (the sign-in service can't be had here).
package com.microsoft.identity.client;

public interface IAuthenticationResult {

    IAccount getAccount();
}
