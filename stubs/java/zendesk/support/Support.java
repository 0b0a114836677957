// Stand-in for the Zendesk Support SDK (zendesk.*): only the members this app calls.
package zendesk.support;

import zendesk.core.Zendesk;

/** The support module; it must be given the core instance before its screens are used. */
public enum Support {
    INSTANCE;

    private volatile Zendesk zendesk;

    public void init(Zendesk zendesk) {
        this.zendesk = zendesk;
    }

    /** The core instance given to init, or null before init. */
    public Zendesk getZendesk() {
        return zendesk;
    }
}
