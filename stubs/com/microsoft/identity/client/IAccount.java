// Stand-in for the sign-in library's account (the sign-in service can't be had here).
package com.microsoft.identity.client;

public interface IAccount {

    String getUsername();

    String getAuthority();
}
