/*
 * Starts or resumes Kotlin coroutines from Java so that a failure thrown while starting is
 * delivered to the completion continuation instead of being lost. Each start helper builds or
 * intercepts a continuation and resumes it with Unit through resumeCancellableWith. Any throwable
 * goes to resumeWithException, which resumes the completion with a failed Result and then rethrows
 * the same throwable unchecked through sneakyThrow.
 */
package app.coroutine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.internal.DispatchedContinuationKt;
import kotlinx.coroutines.InternalCoroutinesApi;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

/**
 * 协程启动工具类
 */
public final class CoroutineUtils {

    /**
     * 恢复异常
     */
    public static final void resumeWithException(Continuation<?> $this$resumeWithException, Throwable exception) {
        Result.Companion companion = Result.Companion;
        // Resumes with a failure Result first and then rethrows, so the exception both completes
        // the continuation and propagates to the caller.
        $this$resumeWithException.resumeWith(ResultKt.createFailure(exception));
        throw sneakyThrow(exception);
    }

    public static final void invokeSafely(Continuation<?> $this$invokeSafely, Function0<Unit> body) {
        try {
            body.invoke();
        } catch (Throwable exception) {
            // Because resumeWithException rethrows, the exception still leaves invokeSafely after
            // the continuation has been resumed with it.
            resumeWithException($this$invokeSafely, exception);
        }

    }

    /**
     * 安全执行start
     * @param $this$startCoroutineSafely 方法
     * @param completion 协程
     */
    @InternalCoroutinesApi
    public static final <T> void startCoroutineSafely(@NotNull Function1<? super Continuation<? super T>, ? extends Object> $this$startCoroutineSafely, @NotNull Continuation<? super T> completion) {
        try {
            // Creates the coroutine without interception, wraps it with the interceptor from the
            // completion's context, and starts it by resuming with Unit; no cancellation handler
            // is given.
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted($this$startCoroutineSafely, completion));
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, (Function1) null);
        } catch (Throwable exception) {
            resumeWithException(completion, exception);
        }

    }

    /**
     * 安全执行startCancellable
     * @param $this$startCancellableSafely 方法
     * @param receiver 属性
     */
    public static final <R, T> void startCancellableSafely(@NotNull Function2<? super R, ? super Continuation<? super T>, ? extends Object> $this$startCancellableSafely, R receiver, @NotNull Continuation<? super T> completion, @Nullable Function1<? super Throwable, Unit> onCancellation) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted($this$startCancellableSafely, receiver, completion));
            Result.Companion companion = Result.Companion;
            // onCancellation may be null, which is the value the default helper below supplies.
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCancellation);
        } catch (Throwable exception) {
            resumeWithException(completion, exception);
        }

    }

    public static void startCancellableSafely$default(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object handler) {
        // Bit 4 of mask marks onCancellation as omitted: mask 4 replaces it with null, while mask
        // 0 keeps the caller's value; other bits are not examined.
        if ((mask & 4) != 0) {
            onCancellation = (Function1) null;
        }

        startCancellableSafely(block, receiver, completion, onCancellation);
    }

    public static final void resumeSafely(@NotNull Continuation<? super Unit> $this$resumeSafely, @NotNull Continuation<?> completion) {
        try {
            // Resumes an existing continuation through its interceptor instead of creating a new
            // coroutine; failures are reported to completion, not to the continuation being
            // resumed.
            Continuation intercepted = IntrinsicsKt.intercepted($this$resumeSafely);
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, (Function1) null);
        } catch (Throwable exception) {
            resumeWithException(completion, exception);
        }

    }

    // Rethrows the given throwable without declaring its checked type.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
