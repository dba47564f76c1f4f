/*
 * Static helper, callable from Java, that assigns a Bundle as a cursor's extras.
 */
package sqlite

import android.database.Cursor
import android.os.Bundle

object CursorExtras {
    @JvmStatic
    fun setExtras(cursor: Cursor, extras: Bundle) {
        cursor.extras = extras
    }
}
