// Stand-in for Play services' AuthorizationRequest: keeps the scopes, server client ID and account.
package com.google.android.gms.auth.api.identity;

import android.accounts.Account;
import android.os.Bundle;

import java.util.List;

public final class AuthorizationRequest {
    public final List requestedScopes;
    public final String serverClientId;
    public final Account account;

    public AuthorizationRequest(List requestedScopes, String serverClientId, boolean serverAuthCodeRequested,
            boolean forceCodeForRefreshToken, Account account, String hostedDomain, String sessionId,
            boolean offlineAccess, Bundle resourceParameters, boolean optionalScopes, int version) {
        // Keeps only the scopes, server client ID and account, whereas Play services keeps every
        // argument.
        this.requestedScopes = requestedScopes;
        this.serverClientId = serverClientId;
        this.account = account;
    }
}
