package com.talvedor.sdk.rx;

import io.reactivex.functions.Consumer;

/**
 * Error consumer of a server call: hands the error (a ServerException for a refused request) to onError.
 */
public abstract class RxServerError implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        onError(throwable);
    }

    public abstract void onError(Throwable throwable);

    /** The server's error code, or -1 when the call failed before an answer. */
    public static int codeOf(Throwable throwable) {
        // For example, ServerException(303, msg) gives 303, while a timeout or parse error gives
        // -1.
        return throwable instanceof ServerException ? ((ServerException) throwable).getCode() : -1;
    }
}
