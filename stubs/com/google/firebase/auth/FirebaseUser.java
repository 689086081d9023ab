// Stand-in for Firebase Auth (firebase-auth is not served; a sign-in service): signs in locally with the given
// provider credential, no server; the ID token is "<provider>:<provider token>". Results are real gms Tasks.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final AuthCredential credential;

    FirebaseUser(AuthCredential credential) { this.credential = credential; }

    public String getProviderId() { return credential.provider; }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(credential.provider + ":" + credential.token));
    }
}
