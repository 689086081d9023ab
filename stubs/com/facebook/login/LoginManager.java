/*
 * Stand-in for Facebook Login's LoginManager (a sign-in service this host must not reach): logging in succeeds
 * at once with a fixed local token (system property regtiger.facebook.token, default "facebook-standin-user"),
 * reported to the registered callback on the main thread; an empty token is reported as an authorization error.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String token = System.getProperty("regtiger.facebook.token", "facebook-standin-user");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (token.isEmpty()) {
                callback.onError(new FacebookAuthorizationException("no account"));
                return;
            }
            AccessToken.setCurrentAccessToken(new AccessToken(token));
            callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
