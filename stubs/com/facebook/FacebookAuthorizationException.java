/* Stand-in for the Facebook SDK's FacebookAuthorizationException (see LoginManager). */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
