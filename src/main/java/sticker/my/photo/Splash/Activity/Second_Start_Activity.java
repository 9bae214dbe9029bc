/*
 * Sets up a fullscreen start screen whose two image buttons get listener objects built around this
 * activity. Each creation empties the static items list and makes sure SingletonHolder holds an
 * instance. The activity also offers a network connectivity check and a plain-text share intent
 * that other code can call.
 */
package sticker.my.photo.Splash.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.state.SingletonHolder;
import app.splash.listeners.NetworkCheckListener;
import app.splash.listeners.OpenStickerPacksListener;

import java.util.ArrayList;

import sticker.my.photo.R;

public class Second_Start_Activity extends AppCompatActivity {
    public static boolean launched = false;
    /**
     * Static, so the list outlives each activity instance and is shared by every one of them.
     */
    public static ArrayList<String> items = new ArrayList<>();


    public ImageView startButton;
    public ImageView moreButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second__start_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Cleared on every creation, so entries from an earlier instance do not carry over.
        items.clear();

        // An existing instance is kept; a new one is made only when none exists yet.
        if (SingletonHolder.instance == null) {
            SingletonHolder.instance = new SingletonHolder();
        }

        this.startButton = (ImageView) findViewById(R.id.Start_btn);
        this.startButton.setOnClickListener(new OpenStickerPacksListener(this));


        this.moreButton = (ImageView) findViewById(R.id.more_btn);
        this.moreButton.setOnClickListener(new NetworkCheckListener(this));
    }

    /**
     * Static entry point that forwards to shareApp on the given activity.
     */
    public static void whatsAppBtnClick(Second_Start_Activity activity) {

        activity.shareApp();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // A null result means no active network, so the method returns false instead of throwing.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Sends a fixed text message through an ACTION_SEND intent so the user can pick a target app.
     */
    public final void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "Hey check out my app at: https://play.google.com/store/apps/details?id=sticker.my.photo");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }
}
