/*
 * Empty Application subclass that inherits the platform Application's behavior unchanged.
 */
package app.startup;

import android.app.Application;

public final class Obwei extends Application {
}
