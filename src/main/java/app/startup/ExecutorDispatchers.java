/*
 * Adapts the shared AsyncTask thread pool into a coroutine dispatcher, so coroutines dispatched
 * there run on the pool's threads.
 */
package app.startup;

import android.os.AsyncTask;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public final class ExecutorDispatchers {
  public static final CoroutineDispatcher createDispatcher() {
    Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
    // Throws an exception if the pool field is null, before any dispatcher is built.
    Intrinsics.checkExpressionValueIsNotNull(executor, "AsyncTask.THREAD_POOL_EXECUTOR");
    return ExecutorsKt.from(executor);
  }
}
