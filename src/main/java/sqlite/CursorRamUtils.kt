/*
 * Static helpers, callable from Java, that read a cursor's single notification URI and whether the
 * ActivityManager reports a low-RAM device.
 */
package sqlite

import android.app.ActivityManager
import android.database.Cursor
import android.net.Uri

object CursorRamUtils {

    @JvmStatic
    fun getNotificationUri(cursor: Cursor): Uri {
        return cursor.notificationUri
    }

    @JvmStatic
    fun isLowRam(activityManager: ActivityManager): Boolean {
        return activityManager.isLowRamDevice
    }

}
