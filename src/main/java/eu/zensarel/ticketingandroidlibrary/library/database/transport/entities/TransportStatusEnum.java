package eu.zensarel.ticketingandroidlibrary.library.database.transport.entities;

import androidx.annotation.Keep;

/**
 * Installation state of a transport application, stored in Transport.status.
 */
@Keep
public enum TransportStatusEnum {
    NOT_INSTALLED(0),
    INSTALLED(1),
    INVALIDATE(2);

    private final int code;

    TransportStatusEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
