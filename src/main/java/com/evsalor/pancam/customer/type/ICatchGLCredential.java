/*
 * Credentials of a live-publishing channel; toString() is the form sent to native code.
 */
package com.evsalor.pancam.customer.type;

public class ICatchGLCredential {
	private final String credential;

	public ICatchGLCredential(String credential) {
		this.credential = credential;
	}

	@Override
	public String toString() {
		return credential;
	}
}
