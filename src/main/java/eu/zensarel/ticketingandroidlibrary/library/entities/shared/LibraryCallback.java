package eu.zensarel.ticketingandroidlibrary.library.entities.shared;

/** What the library hands a result or an error to, once per call. */
public interface LibraryCallback<T, E> {
    void onSuccess(T result);

    void onError(E error);
}
