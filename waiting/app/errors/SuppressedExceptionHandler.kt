package app.errors

import app.suppress.ThrowableSuppressor

/**
 * A [ThrowableSuppressor] that adds suppressed exceptions to the throwable when the Android API
 * level is unknown or at least 19. Otherwise, it delegates the behavior to the default implementation.
 */
public open class SuppressedExceptionHandler : ThrowableSuppressor() {
  override fun addSuppressed(cause: Throwable, exception: Throwable) {
    if (isApiLevelAtLeast(19)) {
      cause.addSuppressed(exception)
    } else {
      super.addSuppressed(cause, exception)
    }
  }

  /**
   * An unknown API level, from a failed lookup or a non-positive value, counts as supported.
   */
  private fun isApiLevelAtLeast(level: Int): Boolean =
    SdkIntHolder.SDK_INT?.let { it >= level } ?: true

  private object SdkIntHolder {
    @JvmField
    val SDK_INT: Int? = try {
      // Reflection lets this load where android.os.Build is absent.
      Class.forName("android.os.Build\$VERSION")
        .getField("SDK_INT")
        .get(null) as? Int
    } catch (e: Throwable) {
      null
    }?.takeIf {
      it > 0
    }
  }
}
