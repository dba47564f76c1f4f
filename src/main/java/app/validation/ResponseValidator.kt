package app.validation

import c.TariffLoadCallback

/**
 * Orders the entries of an event's validation history by their time (version), earliest first.
 */
class ResponseValidator : Comparator<TariffLoadCallback> {
    override fun compare(first: TariffLoadCallback, second: TariffLoadCallback): Int =
        first.version.compareTo(second.version)
}
