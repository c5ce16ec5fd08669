/*
 * Stand-in for RongCloud IM's Conversation model (the RongCloud SDK is not served here).
 * Only the ConversationType enum is used by the app.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE("private"),
        GROUP("group");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** Lower-case name, as used in the rong://.../conversation/<type> Uri. */
        public String getName() {
            return name;
        }
    }
}
