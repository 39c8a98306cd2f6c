package app.ui.main;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: hands its context to the singletons that are called without one
 * (preferences, toasts).
 */
public final class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() { return instance; }
}
