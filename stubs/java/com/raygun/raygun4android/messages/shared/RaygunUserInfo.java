// Stand-in for the Raygun4Android crash-reporting client (com.raygun.raygun4android): only the members this app calls.
package com.raygun.raygun4android.messages.shared;

/** The user that reports are tagged with. */
public class RaygunUserInfo {
    private final String identifier;
    private String fullName;
    private String email;

    public RaygunUserInfo(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return identifier + " (" + fullName + ", " + email + ")";
    }
}
