package sticker.my.photo;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

public class MyAppClass extends Application {

    public static boolean initialized;

    @Override
    public void attachBaseContext(Context base) {
        // The base context must be attached before this application is passed to MultiDex.install.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
