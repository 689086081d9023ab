/*
 * Stand-in for the phone's credential service (Android's CredentialManager with Google Play services as its
 * provider), which Robolectric has no working binder for: asking for credentials answers at once with the
 * Google ID token of the phone's signed-in account, a local token (system property regtiger.google.token,
 * default "google-standin-user"); an empty token means no account on the phone. androidx.credentials and
 * googleid above it run for real.
 */
package standin.signin;

import android.content.Context;
import android.credentials.Credential;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

@Implements(value = android.credentials.CredentialManager.class, minSdk = 34)
public class ShadowCredentialManager {
    @Implementation
    protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                 Executor executor, OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
        String token = System.getProperty("regtiger.google.token", "google-standin-user");
        executor.execute(() -> {
            if (token.isEmpty()) {
                callback.onError(new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "no Google account"));
            } else {
                GoogleIdTokenCredential google = new GoogleIdTokenCredential.Builder()
                        .setId(token + "@gmail.example").setIdToken(token).build();
                callback.onResult(new GetCredentialResponse(new Credential(google.getType(), google.getData())));
            }
        });
    }
}
