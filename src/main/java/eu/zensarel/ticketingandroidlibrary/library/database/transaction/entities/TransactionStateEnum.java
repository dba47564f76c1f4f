package eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities;

import androidx.annotation.Keep;

/**
 * State of a purchase transaction, stored in TransactionStatusDbEntity.transactionState and sent
 * back to the server with the pending transaction statuses.
 */
@Keep
public enum TransactionStateEnum {
    SUCCESS(0),
    FAILURE(1);

    private final int code;

    TransactionStateEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
