// Stand-in for flutter_web_auth_2's callback type, only named as a parameter type.
package common;

public class AuthCallback {
}
