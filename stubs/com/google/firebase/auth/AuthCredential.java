// Stand-in for Firebase Auth (firebase-auth is not served; a sign-in service): signs in locally with the given
// provider credential, no server; the ID token is "<provider>:<provider token>". Results are real gms Tasks.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() { return provider; }
}
