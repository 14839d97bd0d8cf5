package com.onesignal;

/**
 * Stand-in for OneSignal's opened-notification result: notification.payload holds the launch URL
 * and g, a text field that the app reads but does not use.
 */
public class OSNotificationOpenResult {

    public final Notification notification;

    public OSNotificationOpenResult(String launchUrl, String g) {
        notification = new Notification(new Payload(launchUrl, g));
    }

    public static class Notification {

        public final Payload payload;

        Notification(Payload payload) {
            this.payload = payload;
        }
    }

    public static class Payload {

        public final String launchURL;
        public final String g;

        Payload(String launchUrl, String g) {
            launchURL = launchUrl;
            this.g = g;
        }
    }
}
