// Stand-in for the Zendesk Support SDK (zendesk.*): only the members this app calls.
package zendesk.core;

/** Holds the identity the help-center screens are shown for. */
public enum Zendesk {
    INSTANCE;

    private volatile Identity identity;

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    /** The identity last set, or null. */
    public Identity getIdentity() {
        return identity;
    }
}
