// Stand-in for the Intercom SDK (io.intercom.android.sdk): only the members this app calls.
package io.intercom.android.sdk;

import io.intercom.android.sdk.identity.Registration;

/**
 * In-memory stand-in for the Intercom messaging client: it remembers the registered user, the
 * attributes and the visibility settings, and contacts no server.
 */
public class Intercom {

    public enum Visibility {
        VISIBLE, GONE
    }

    private static final Intercom CLIENT = new Intercom();

    private String registeredEmail;
    private UserAttributes userAttributes;
    private String userHash;
    private Visibility launcherVisibility = Visibility.VISIBLE;
    private Visibility inAppMessageVisibility = Visibility.VISIBLE;

    public static Intercom client() {
        return CLIENT;
    }

    /** Forgets the user and everything set for them. */
    public synchronized void logout() {
        registeredEmail = null;
        userAttributes = null;
        userHash = null;
    }

    public synchronized void registerIdentifiedUser(Registration registration) {
        registeredEmail = registration.getEmail();
    }

    public synchronized void updateUser(UserAttributes attributes) {
        userAttributes = attributes;
    }

    public synchronized void setUserHash(String hash) {
        userHash = hash;
    }

    public synchronized void setLauncherVisibility(Visibility visibility) {
        launcherVisibility = visibility;
    }

    public synchronized void setInAppMessageVisibility(Visibility visibility) {
        inAppMessageVisibility = visibility;
    }

    /** This stand-in has no messenger screen, so there is nothing to hide. */
    public void hideMessenger() {
    }

    /** Email of the registered user, or null when logged out. */
    public synchronized String registeredEmail() {
        return registeredEmail;
    }

    /** Attributes last given to updateUser, or null when logged out. */
    public synchronized UserAttributes userAttributes() {
        return userAttributes;
    }
}
