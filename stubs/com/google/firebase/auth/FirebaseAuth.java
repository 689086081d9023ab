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

    /**
     * No browser here: the provider's sign-in completes at once with a local token (system property
     * regtiger.twitter.token, default "twitter-standin-user"); an empty one fails as a web sign-in error.
     */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        String token = System.getProperty("regtiger.twitter.token", "twitter-standin-user");
        if (token.isEmpty()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WEB_INTERNAL_ERROR",
                    "web sign-in with " + provider.getProviderId() + " failed"));
        }
        return signInWithCredential(new AuthCredential(provider.getProviderId(), token));
    }

    public void signOut() { currentUser = null; }
}
