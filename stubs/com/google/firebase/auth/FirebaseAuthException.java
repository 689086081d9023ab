// Stand-in for Firebase Auth (firebase-auth is not served; a sign-in service): signs in locally with the given
// provider credential, no server; the ID token is "<provider>:<provider token>". Results are real gms Tasks.
package com.google.firebase.auth;

public class FirebaseAuthException extends RuntimeException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() { return errorCode; }
}
