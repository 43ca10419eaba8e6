/*
 * Declares how an authentication flow ends on an AuthenticationManagementActivity: finishWithError
 * passes a headers string along with the redirect, finishWithUri passes only the redirect, and
 * getIntent exposes an Intent.
 */
package app.auth;

import android.content.Intent;
import android.net.Uri;

import com.linusu.flutter_web_auth_2.AuthenticationManagementActivity;

import common.AuthCallback;

public interface AuthResultSink {
    void finishWithError(AuthenticationManagementActivity activity, AuthCallback callback,
                         Uri intent, String redirect, String headers);

    void finishWithUri(AuthenticationManagementActivity activity, AuthCallback callback,
                       Uri intent, String redirect);

    Intent getIntent();
}
