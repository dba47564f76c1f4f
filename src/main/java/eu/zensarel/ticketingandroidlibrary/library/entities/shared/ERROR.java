/*
 * Enumerates library error kinds, each carrying a numeric code and a readable message; the codes
 * do not follow declaration order, so callers should read getValue rather than the ordinal.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum ERROR {
    UNKNOWN_ERROR(1, "An unknown error occurred"),
    NETWORK_ERROR(5, "A network error occurred"),
    CREDENTIALS_ERROR(9, "Changing credentials is not allowed!"),
    CREDENTIALS_ERROR_URL_EMPTY(601, "The url is empty for selected environment"),
    CARD_NOT_INSTALLED(4400, "Card is not installed"),
    CARD_INVALIDATED_ERROR(4401, "Card is invalidated"),
    NO_VALIDATION_IN_EVENT_DATA(5000, "No validation found in event data"),
    API_ERROR(500, "An api error occurred"),
    TIMEOUT_ERROR(504, "A timeout error occurred");

    private final int value;
    private final String description;
    /**
     * Built once from values() as a Kotlin EnumEntries list, so getEntries returns the same
     * instance on every call instead of a new array; for example API_ERROR is at ordinal 7 in that
     * list but its value is 500.
     */
    private static final EnumEntries<ERROR> entries = EnumEntriesKt.enumEntries(values());

    ERROR(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public static EnumEntries<ERROR> getEntries() {
        return entries;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getValue() {
        return this.value;
    }
}
