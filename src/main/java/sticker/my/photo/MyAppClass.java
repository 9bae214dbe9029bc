package sticker.my.photo;

import android.app.Application;
import android.content.Context;

import b.b.a.o;
import b.r.a_2;

public class MyAppClass extends Application {

    public static boolean initialized;

    @Override
    public void attachBaseContext(Context base) {
        // The base context must be attached before this application is passed to a_2.b.
        super.attachBaseContext(base);
        a_2.b(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        o.a(true);
    }
}
