// Stand-in for the Zendesk Support SDK (zendesk.*): only the members this app calls.
package zendesk.core;

/** Who the help-center user is. */
public interface Identity {
}
