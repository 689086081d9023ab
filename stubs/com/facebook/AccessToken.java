/*
 * Stand-in for the Facebook SDK's AccessToken (Facebook Login is a sign-in service this host must not reach):
 * holds the token string the stand-in LoginManager hands out.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
