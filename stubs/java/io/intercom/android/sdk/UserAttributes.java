// Stand-in for the Intercom SDK (io.intercom.android.sdk): only the members this app calls.
package io.intercom.android.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Attributes of the current user: an email and free-form custom attributes. */
public class UserAttributes {
    private final String email;
    private final Map<String, Object> customAttributes;

    private UserAttributes(Builder builder) {
        email = builder.email;
        customAttributes = Collections.unmodifiableMap(new LinkedHashMap<>(builder.customAttributes));
    }

    public String getEmail() {
        return email;
    }

    public Map<String, Object> getCustomAttributes() {
        return customAttributes;
    }

    public static class Builder {
        private String email;
        private final Map<String, Object> customAttributes = new LinkedHashMap<>();

        public Builder withCustomAttribute(String key, Object value) {
            customAttributes.put(key, value);
            return this;
        }

        public Builder withEmail(String email) {
            this.email = email;
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(this);
        }
    }
}
