package sdk.storage

/**
 * The settings facade is SdkSettings itself: its companion holds the shared instance, the
 * preference store and initialize(context), so what one caller writes every other caller reads.
 */
typealias PreferencesFacade = SdkSettings
