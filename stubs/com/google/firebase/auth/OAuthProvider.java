// Stand-in for Firebase Auth (firebase-auth is not served; a sign-in service): signs in locally with the given
// provider credential, no server; the ID token is "<provider>:<provider token>". Results are real gms Tasks.
package com.google.firebase.auth;

public class OAuthProvider {
    private final String providerId;

    OAuthProvider(String providerId) { this.providerId = providerId; }

    public String getProviderId() { return providerId; }

    public static Builder newBuilder(String providerId) { return new Builder(providerId); }

    public static CredentialBuilder newCredentialBuilder(String providerId) { return new CredentialBuilder(providerId); }

    public static class Builder {
        private final String providerId;

        Builder(String providerId) { this.providerId = providerId; }

        public OAuthProvider build() { return new OAuthProvider(providerId); }
    }

    public static class CredentialBuilder {
        private final String providerId;
        private String accessToken;

        CredentialBuilder(String providerId) { this.providerId = providerId; }

        public CredentialBuilder setAccessToken(String accessToken) { this.accessToken = accessToken; return this; }

        public AuthCredential build() { return new AuthCredential(providerId, accessToken); }
    }
}
