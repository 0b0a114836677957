// Stand-in for the Zendesk Support SDK (zendesk.*): only the members this app calls.
package zendesk.support.requestlist;

import zendesk.configurations.Configuration;

/**
 * The "my requests" screen. This stand-in has only its builder, whose configuration is passed
 * on to the help center.
 */
public final class RequestListActivity {

    private RequestListActivity() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        public Configuration config() {
            return new Configuration() {
            };
        }
    }
}
