// Stand-in for the sign-in library's FIDO challenge type (the library can't be had here).
package com.microsoft.identity.common.internal.fido;

public interface IFidoChallenge {
}
