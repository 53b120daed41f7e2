package app.startup;

import android.os.AsyncTask;

import d.e.b.j;

import java.util.concurrent.Executor;

import kotlinx.coroutines.C;
import kotlinx.coroutines.ga;

public final class ExecutorDispatchers {
  /**
   * Work sent to this dispatcher shares AsyncTask's process-wide thread pool with every other
   * AsyncTask user in the app.
   */
  public static final C createDispatcher() {
    Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
    // The executor is checked with its field name as the message before it is wrapped, so any
    // failure is reported here.
    j.a(executor, "AsyncTask.THREAD_POOL_EXECUTOR");
    return ga.a(executor);
  }
}
