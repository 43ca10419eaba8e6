// Stand-in for credentials-play-services' R8 accessors: each calls its lambda with the result.
package androidx.credentials.playservices;

public final class CredentialProviderPlayServicesImpl {
    private CredentialProviderPlayServicesImpl() {
    }

    public static void $r8$lambda$wNyRQU4FRR3qZkFIXqBcIQRWXcc(o0.d_2 callback, Object result) {
        callback.g(result);
    }

    public static void $r8$lambda$wBiSTxUbOhG0ep8ucfM6ivfiSz8(o0.f_2 callback, Object result) {
        callback.g(result);
    }

    public static void $r8$lambda$NQbSk4pvJcM237tlhW3qXRMIF0Y(o0.g_2 callback, Object result) {
        callback.g(result);
    }
}
