// Stand-in for google_sign_in's AuthorizeFailureType (obfuscated w5.b_2).
package w5;

public enum b_2 {
    AUTHORIZE_FAILURE
}
