/*
 * Holds process-wide static state that any code importing this class can reach: two in-memory
 * lists, two counters, boolean flags and string names. Every field except isEnabled is non-final,
 * so any caller can reassign it. Values last only as long as the process.
 */
package com.mobile.number.lookup.location.phone.share;

import com.mobile.number.lookup.location.phone.model.BlockedEntry;
import com.mobile.number.lookup.location.phone.model.BlockedNumber;

import java.util.ArrayList;

public class AppConstants {

    /**
     * Both lists start empty, and nothing in this class fills them.
     */
    public static ArrayList<BlockedNumber> favorites = new ArrayList<>();
    public static ArrayList<BlockedEntry> blockedEntries = new ArrayList<>();
    public static int launchCount = 0;
    public static int sessionCount = 0;
    public static String blocklistKey = "blocklist";
    public static String pdTitleKey = "key_pdtitle";

    public static String contactKey = "contact";
    public static String mdataKey = "key_mdataaarya";
    public static final Boolean isEnabled = true;
    public static boolean isRated = false;
    public static boolean isNotified = false;
    public static boolean isCallPending = false;
    public static boolean isReceiverRegistered = false;
    public static boolean isOverlayShown = false;
    public static boolean isDialogShown = false;

    public static String incomingKey="KEY_incomming";
    public static String gpsKey="key_gps";
    public static String outgoingKey="outging";
    public static String afterCallKey="aftercall";
    public static String notificationPositionKey="Notification_Position";
}
