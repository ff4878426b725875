/*
 * Builds JSON events and passes each to UtilsLog with "result" and an action name: "show", "click"
 * or "back". The show and click events share the fields from cardsEvent, and click adds the type
 * of the tapped card.
 */
package app.wifi.core.stats;

import cm.lib.utils.UtilsLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Result page events: the cards shown, a card tapped and the back key.
 */
public class StatsLogger {

    public static void logCardsShow(List<Integer> cardTypes, int optimizeType, String from) {
        UtilsLog.log("result", "show", cardsEvent(cardTypes, optimizeType, from));
    }

    public static void logCardClick(List<Integer> cardTypes, int optimizeType, int clickedType, String from) {
        JSONObject object = cardsEvent(cardTypes, optimizeType, from);
        try {
            object.put("click", clickedType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UtilsLog.log("result", "click", object);
    }

    public static void logBackPressed() {
        UtilsLog.log("result", "back", null);
    }

    /**
     * A JSONException only skips the puts after it. The partly filled object is still returned and
     * logged, so the event is not dropped.
     */
    private static JSONObject cardsEvent(List<Integer> cardTypes, int optimizeType, String from) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", optimizeType);
            object.put("cards", new JSONArray(cardTypes));
            object.put("from", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
