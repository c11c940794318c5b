// Stand-in for the log.helper logging library: messages go to android.util.Log.
package log.helper.common.util;

import android.util.Log;

public class LogUtil {
    private LogUtil() {
    }

    public static String newMessage(String message) {
        return message;
    }

    public static void logException(Throwable throwable, String message, String tag) {
        Log.e(tag, message, throwable);
    }
}
