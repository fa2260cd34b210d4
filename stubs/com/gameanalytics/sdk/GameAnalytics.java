// Stand-in for the GameAnalytics SDK: a design event is logged under the tag "GameAnalytics".
package com.gameanalytics.sdk;

import android.util.Log;

public class GameAnalytics {
    public static void addDesignEvent(String eventId) {
        Log.i("GameAnalytics", "design event " + eventId);
    }
}
