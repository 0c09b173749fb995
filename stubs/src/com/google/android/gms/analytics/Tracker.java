// Stand-in for Google Analytics' Tracker (SDK not served here): reads its settings from an XML resource of
// <string|integer|bool name="...">value</...> entries into a name -> text map, readable with get(name)
// (e.g. get("ga_trackingId")). Nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> settings = new HashMap<>();

    Tracker(Context context, int configResId) {
        XmlResourceParser parser = context.getResources().getXml(configResId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getAttributeValue(null, "name");
                    if (name != null) {
                        settings.put(name, parser.nextText().trim());
                    }
                }
            }
        } catch (Exception e) {
            Log.w("GAv4", "could not read tracker settings", e);
        } finally {
            parser.close();
        }
        Log.d("GAv4", "tracker settings " + settings);
    }

    /** The text of the setting with this name, or null when the XML has none. */
    public String get(String key) {
        return settings.get(key);
    }
}
