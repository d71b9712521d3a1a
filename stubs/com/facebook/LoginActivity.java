/*
 * Stand-in for the Facebook Android SDK 3.x LoginActivity (sign-in service, not rebuilt). It asks
 * nothing and approves at once, for the one local user, with a new access token.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class LoginActivity extends Activity {
    static final String EXTRA_ACCESS_TOKEN = "com.facebook.LoginActivity.token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, UUID.randomUUID().toString()));
        finish();
    }
}
