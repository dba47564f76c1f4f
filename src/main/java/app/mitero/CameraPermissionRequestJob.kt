package app.mitero

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Answers a camera permission that the app has not granted. The library holds no activity to
 * ask the user from, so the answer is a refusal, given on the main thread like the camera's
 * own callbacks; the app grants the permission before the next QR code validation.
 */
internal class CameraPermissionRequestJob(private val callback: (Boolean) -> Unit) {
    suspend fun run() = withContext(Dispatchers.Main) { callback(false) }
}
