// Stand-in for Firebase Auth (firebase-auth is not served; a sign-in service): signs in locally with the given
// provider credential, no server; the ID token is "<provider>:<provider token>". Results are real gms Tasks.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public FirebaseUser getCurrentUser() { return currentUser; }

    /** A credential without a token fails, any other signs in. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.token == null || credential.token.isEmpty()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "empty token"));
        }
        FirebaseUser user = new FirebaseUser(credential);
        currentUser = user;
        AuthResult result = () -> user;
        return Tasks.forResult(result);
    }

    /** No sign-in started in a browser is ever pending here. */
    public Task<AuthResult> getPendingAuthResult() { return null; }

    /** The browser sign-in flow is not available here. */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        return Tasks.forException(new FirebaseAuthException("ERROR_WEB_INTERNAL_ERROR",
                "web sign-in with " + provider.getProviderId() + " is not available"));
    }

    public void signOut() { currentUser = null; }
}
