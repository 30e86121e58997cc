// Stand-in for play-services-appindexing's Action (not served).
package com.google.android.gms.appindexing;

public class Action {
    public static class Builder {
        /**
         * Unlike the library, the Action built keeps none of the values set.
         */
        public Builder(String type) {
        }

        public Builder setObject(Thing object) {
            return this;
        }

        public Builder setActionStatus(String status) {
            return this;
        }

        public Action build() {
            return new Action();
        }
    }
}
