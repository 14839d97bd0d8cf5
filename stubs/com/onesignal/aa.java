package com.onesignal;

/**
 * Stand-in for OneSignal's opened-notification result: a.d is the payload, whose k is the launch
 * URL and g the additional data.
 */
public class aa {

    public final Notification a;

    public aa(String launchUrl, String additionalData) {
        a = new Notification(new Payload(launchUrl, additionalData));
    }

    public static class Notification {

        public final Payload d;

        Notification(Payload payload) {
            d = payload;
        }
    }

    public static class Payload {

        public final String k;
        public final String g;

        Payload(String launchUrl, String additionalData) {
            k = launchUrl;
            g = additionalData;
        }
    }
}
