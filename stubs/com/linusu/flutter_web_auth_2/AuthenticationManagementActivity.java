// Stand-in for flutter_web_auth_2's activity, only named as a parameter type.
package com.linusu.flutter_web_auth_2;

import android.app.Activity;

public class AuthenticationManagementActivity extends Activity {
}
