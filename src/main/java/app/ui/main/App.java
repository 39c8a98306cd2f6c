package app.ui.main;

import android.app.Application;
import android.content.Context;

/** Hands the app's context to the singletons called without one (preferences, toasts). */
public final class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() { return instance; }
}
