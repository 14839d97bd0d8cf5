package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push client. There is no push service here: init keeps the handler
 * for opened notifications in notificationOpenedHandler, which is where an opened notification is
 * delivered.
 */
public class ah {

    public static f notificationOpenedHandler;

    /** Handler for an opened notification. */
    public interface f {
        void a(aa openResult);
    }

    /** Starts the init builder. */
    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {

        private f handler;

        /** Sets the opened-notification handler. */
        public Builder a(f handler) {
            this.handler = handler;
            return this;
        }

        /** Sets whether a notification is shown while the app is in front. */
        public Builder a(boolean inFocusDisplaying) {
            return this;
        }

        /** Finishes the init. */
        public void a() {
            notificationOpenedHandler = handler;
        }
    }
}
