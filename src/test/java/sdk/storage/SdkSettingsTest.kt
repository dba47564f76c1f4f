/*
 * Robolectric tests that the service id and language written through PreferencesFacade's storage
 * are read back by SdkSettings, also after SdkSettings is initialised again over the same file.
 * The helper start repeats the writes the start makes. The language is passed through
 * parseLanguage first, which here lower-cases "NL" and turns "es" into "en".
 */
package sdk.storage

import android.content.Context
import language.parseLanguage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkSettingsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** The start's own lines: initialize, then write the service id and the language. */
    private fun start(serviceId: Int, language: String) {
        SdkSettings.initialize(context)
        // The safe calls skip both writes if storage is still null.
        PreferencesFacade.storage?.intPreference("SHARED_PREFERENCES_CURRENT_SDK_SERVICE_ID")?.value = serviceId
        PreferencesFacade.storage?.stringPreference("SHARED_PREFERENCES_CURRENT_SDK_LANGUAGE")?.value =
            language.parseLanguage().code
    }

    @Test
    fun whatTheStartWritesThroughPreferencesFacadeSdkSettingsReadsBack() {
        start(7, "NL")
        assertEquals(7, SdkSettings.getCurrentSdkServiceId())
        assertEquals("nl", SdkSettings.getCurrentSdkLanguage())

        // A later process reads the same file
        SdkSettings.initialize(context)
        assertEquals(7, SdkSettings.getCurrentSdkServiceId())
        assertEquals("nl", SdkSettings.getCurrentSdkLanguage())
    }

    @Test
    fun unknownLanguagesBecomeEnglishAndAnUnstartedLibraryReadsDefaults() {
        SdkSettings.initialize(context)
        // With nothing written in this test, the service id reads as 0.
        assertEquals(0, SdkSettings.getCurrentSdkServiceId())

        start(3, "es")
        assertEquals("en", SdkSettings.getCurrentSdkLanguage())
    }
}
