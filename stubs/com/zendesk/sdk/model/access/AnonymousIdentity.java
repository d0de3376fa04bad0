/** Stand-in for the Zendesk SDK's AnonymousIdentity: an identity with no user details. */
package com.zendesk.sdk.model.access;

public class AnonymousIdentity {
    public static class Builder {
        public AnonymousIdentity build() {
            return new AnonymousIdentity();
        }
    }
}
