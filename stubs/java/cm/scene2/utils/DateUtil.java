/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.utils;

public class DateUtil {

    /**
     * A span of time in hours and minutes, e.g. 3,900,000 ms gives "1小时5分钟" and 300,000 ms gives
     * "5分钟". Negative spans count as 0.
     */
    public static String getDatePoor2(long millis) {
        long minutes = Math.max(millis, 0L) / 60000L;
        long hours = minutes / 60;
        minutes %= 60;
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }
}
