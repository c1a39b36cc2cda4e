// Stand-in for the sign-in library's prompt choice (the sign-in service can't be had here).
package com.microsoft.identity.client;

public enum Prompt {
    LOGIN
}
