package sticker.my.photo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import b.i.a.b_2;
import b.i.b.a_2;
import d.f.a.a.f_2;
import d.f.a.b.d_2;

import app.stickers.IntroButtonClickListener;
import app.stickers.IntroDialogClickListener;
import app.stickers.IntroNavFlags;
import app.stickers.IntroPageChangeListener;

public class NewUserIntroActivity extends f_2 {

    /**
     * Request code 1 must match the check in onRequestPermissionsResult. Nothing is requested once
     * write access is granted.
     */
    public static void requestStoragePermission(final Activity activity) {
        if (a_2.a(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            b_2.a(activity,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA} , 1);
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
        a(false);
        d_2.a_2 newUserSlide1 = new d_2.a_2();
        newUserSlide1.a(R.string.new_user_1_title);
        newUserSlide1.g = R.string.new_user_1;
        newUserSlide1.f = null;
        newUserSlide1.h = R.drawable.logo;
        newUserSlide1.a = R.color.colorPrimary;
        newUserSlide1.c = R.color.colorAccent;
        newUserSlide1.a(false);
        a(newUserSlide1.a());

        // The permission slide is added only while write access is missing, so the intro has two
        // or three slides.
        if (a_2.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            d_2.a_2 newUserSlide2 = new d_2.a_2();
            newUserSlide2.a(R.string.new_user_2_title);
            newUserSlide2.g = R.string.new_user_2;
            newUserSlide2.f = null;
            newUserSlide2.a = R.color.colorPrimary;
            newUserSlide2.c = R.color.colorAccent;
            newUserSlide2.a(false);
            newUserSlide2.n = R.string.new_user_2_btn;
            newUserSlide2.m = null;
            newUserSlide2.o = new IntroButtonClickListener(this);
            a(newUserSlide2.a());
        }

        d_2.a_2 newUserSlide3 = new d_2.a_2();
        newUserSlide3.a(R.string.new_user_3_title);
        // This slide sets f from a resolved string and g to 0. The others do the reverse: a
        // resource id in g and a null f.
        newUserSlide3.f = getString(R.string.new_user_3);
        newUserSlide3.g = 0;
        newUserSlide3.a = R.color.colorPrimary;
        newUserSlide3.c = R.color.colorAccent;
        newUserSlide3.a(false);
        a(newUserSlide3.a());

        a(new IntroPageChangeListener(this));
    }

    public final void showPermissionDeniedDialog() {
      AlertDialog msg = new AlertDialog.Builder(this).setPositiveButton(getString(R.string.lets_go), new IntroDialogClickListener(this)).create();
        msg.setTitle(getString(R.string.warn_2_title));
        msg.setMessage(getString(R.string.warn_3));
        msg.show();

    }


    @Override
    public void onBackPressed() {
        // Back navigation is disabled during the intro
    }


    public void showIntroSlide(boolean next, boolean finish) {
        a(new IntroNavFlags(this,next,finish));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, counts as a denial.
        if(grantResults.length <= 0){
            showPermissionDeniedDialog();
        }
        else if(requestCode == 1) {
            // Only the first entry decides, which is READ_EXTERNAL_STORAGE in
            // requestStoragePermission's order. The write and camera results are not checked.
            if(grantResults[0] != PackageManager.PERMISSION_GRANTED){
                showPermissionDeniedDialog();
                return;
            }
            showIntroSlide(true,false);
            B();
        }
    }

}
