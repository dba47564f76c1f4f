/*
 * Maps each pending action to the integer code the server uses, and exposes the constants as a
 * list.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.service.entities;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum PendingActionEnum {
    NO_ACTION_TO_DO(0),
    PERSO_NEEDED_TO_DO(1),
    CARD_IMAGE_TO_DO(2),
    INVALIDATE_TO_DO(3),
    REHABILITATE_TO_DO(4),
    TRANSACTION_STATUS_TO_CHECK_TO_DO(5),
    PUSH_CONTRACT_TO_DO(6),
    LOAD_TARIFF_TO_DO(7),
    /**
     * Codes skip 8 to 9 and 11 to 19, so no constant maps to those values.
     */
    UPDATE_TOKEN_TO_DO(10),
    USER_DATA_PUSH_TO_DO(20);
    
    /**
     * Built once from values(), so the list follows declaration order.
     */
    private static final EnumEntries<PendingActionEnum> entries = EnumEntriesKt.enumEntries(values());
    private int codeFromServer;

    private PendingActionEnum(int code) {
        this.codeFromServer = code;
    }

    public static EnumEntries<PendingActionEnum> getEntries() {
        return entries;
    }

    public final int getCodeFromServer() {
        return codeFromServer;
    }

    /**
     * Each constant is a single shared instance, so setting its code changes it for every user.
     */
    public final void setCodeFromServer(int code) {
        codeFromServer = code;
    }
}
