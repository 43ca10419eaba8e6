// Stand-in for Play services' Scope.
package com.google.android.gms.common.api;

public final class Scope {
    public final String scopeUri;

    public Scope(String scopeUri, int versionCode) {
        // versionCode is not kept.
        this.scopeUri = scopeUri;
    }
}
