package app.startup

/** The dispatcher for background work, on AsyncTask's shared pool (ExecutorDispatchers). */
val backgroundDispatcher = ExecutorDispatchers.createDispatcher()
