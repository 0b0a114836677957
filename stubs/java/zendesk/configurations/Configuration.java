// Stand-in for the Zendesk Support SDK (zendesk.*): only the members this app calls.
package zendesk.configurations;

/** Settings handed from one help-center screen builder to another. */
public interface Configuration {
}
