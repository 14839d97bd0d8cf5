package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push client. There is no push service here: init keeps the handler
 * for opened notifications in notificationOpenedHandler, which is where an opened notification is
 * delivered.
 */
public class OneSignal {

    public static NotificationOpenedHandler notificationOpenedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        /** An init flag that the app sets; there is no push service here for it to change. */
        public Builder a(boolean flag) {
            return this;
        }

        public void init() {
            // Only keeps the handler; the real init also starts the SDK and registers the device
            // for push.
            notificationOpenedHandler = handler;
        }
    }
}
