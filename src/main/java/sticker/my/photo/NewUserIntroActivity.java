/*
 * Runs a first-run intro of two or three slides, adding a middle permission slide only while
 * external-storage write permission is missing. Its call-to-action button is handled by
 * IntroButtonClickListener, and requestStoragePermission asks for read, write and camera access
 * under request code 1. onRequestPermissionsResult then either shows a denial dialog or enables
 * forward navigation and advances. Back presses are ignored throughout.
 */
package sticker.my.photo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.heinrichreimersoftware.materialintro.app.IntroActivity;
import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

import app.stickers.IntroButtonClickListener;
import app.stickers.IntroDialogClickListener;
import app.stickers.IntroNavFlags;
import app.stickers.IntroPageChangeListener;

public class NewUserIntroActivity extends IntroActivity {

    public static void requestStoragePermission(final Activity activity) {
        // Only the write permission is checked, but when it is missing all three permissions are
        // requested together with request code 1, the code onRequestPermissionsResult matches.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA} , 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hiding the back button works together with the empty onBackPressed, so the user can
        // leave a slide only by moving forward.
        setButtonBackVisible(false);
        SimpleSlide.Builder newUserSlide1 = new SimpleSlide.Builder();
        newUserSlide1.title(R.string.new_user_1_title);
        newUserSlide1.description(R.string.new_user_1);
        newUserSlide1.description(null);
        newUserSlide1.image(R.drawable.logo);
        newUserSlide1.background(R.color.colorPrimary);
        newUserSlide1.backgroundDark(R.color.colorAccent);
        newUserSlide1.scrollable(false);
        addSlide(newUserSlide1.build());

        // The second slide is built only when write permission is not yet granted, so a user who
        // already granted it sees just the first and third slides.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            SimpleSlide.Builder newUserSlide2 = new SimpleSlide.Builder();
            newUserSlide2.title(R.string.new_user_2_title);
            newUserSlide2.description(R.string.new_user_2);
            newUserSlide2.description(null);
            newUserSlide2.background(R.color.colorPrimary);
            newUserSlide2.backgroundDark(R.color.colorAccent);
            newUserSlide2.scrollable(false);
            newUserSlide2.buttonCtaLabel(R.string.new_user_2_btn);
            newUserSlide2.buttonCtaLabel(null);
            newUserSlide2.buttonCtaClickListener(new IntroButtonClickListener(this));
            addSlide(newUserSlide2.build());
        }

        SimpleSlide.Builder newUserSlide3 = new SimpleSlide.Builder();
        newUserSlide3.title(R.string.new_user_3_title);
        // This slide sets the description text from a resolved string and the description resource
        // to 0. The others do the reverse: a resource id and a null text.
        newUserSlide3.description(getString(R.string.new_user_3));
        newUserSlide3.description(0);
        newUserSlide3.background(R.color.colorPrimary);
        newUserSlide3.backgroundDark(R.color.colorAccent);
        newUserSlide3.scrollable(false);
        addSlide(newUserSlide3.build());

        addOnPageChangeListener(new IntroPageChangeListener(this));
    }

    public final void showPermissionDeniedDialog() {
      // The positive button's click is handled by IntroDialogClickListener, which receives this
      // activity; the dialog sets no negative button.
      AlertDialog msg = new AlertDialog.Builder(this).setPositiveButton(getString(R.string.lets_go), new IntroDialogClickListener(this)).create();
        msg.setTitle(getString(R.string.warn_2_title));
        msg.setMessage(getString(R.string.warn_3));
        msg.show();

    }


    @Override
    public void onBackPressed() {
        // Back navigation is disabled during the intro
    }


    public void setNavigation(boolean forward, boolean backward) {
        // Both flags are wrapped in IntroNavFlags together with this activity and installed as the
        // navigation policy, replacing any policy set before.
        setNavigationPolicy(new IntroNavFlags(this,forward,backward));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array is treated as a denial, and the dialog is shown whatever the
        // request code.
        if(grantResults.length <= 0){
            showPermissionDeniedDialog();
        }
        else if(requestCode == 1) {
            // Only the first result decides; with the order requested above that is
            // READ_EXTERNAL_STORAGE, so the results for write and camera are not checked here.
            if(grantResults[0] != PackageManager.PERMISSION_GRANTED){
                showPermissionDeniedDialog();
                return;
            }
            // After a grant, forward navigation is enabled and backward is disabled before the
            // intro moves to the next slide.
            setNavigation(true,false);
            nextSlide();
        }
    }

}
