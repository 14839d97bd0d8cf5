/*
 * Keeps screen and session state in static fields that can be reached from anywhere in the
 * process, including the list MoreAppLauncher reads when it opens the next app. Nothing here is
 * saved, so all of it resets when the process restarts.
 */
package com.mobile.number.lookup.location.phone.share;

import com.mobile.number.lookup.location.phone.model.AdInfo;
import com.mobile.number.lookup.location.phone.model.ContactEntry;
import com.mobile.number.lookup.location.phone.model.MoreAppItem;

import java.util.ArrayList;

public class AppState {

    /**
     * currentIndex, countryCode and countryName have no initializer, so they read as 0 and null
     * until something assigns them.
     */
    public static int currentIndex;
    public static String countryCode;
    public static String countryName;
    public static ArrayList<AdInfo> primaryItems = new ArrayList<>();
    public static ArrayList<AdInfo> secondaryItems = new ArrayList<>();
    public static ArrayList<MoreAppItem> favoriteItems = new ArrayList<>();
    public static ArrayList<ContactEntry> contactItems = new ArrayList<>();
    public static ArrayList<ContactEntry> blockedItems = new ArrayList<>();
    public static ArrayList<MoreAppItem> moreAppItems = new ArrayList<>();

    public static boolean adsEnabled = false;
    public static boolean isPremium = false;
    public static Boolean isSubscribed = false;
    public static String defaultTab = "HOME";
    public static int selectedTab = 0;
    public static boolean isLoaded = false;
}
