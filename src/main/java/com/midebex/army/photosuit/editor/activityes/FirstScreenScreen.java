/*
 * The app's home screen: it records the display size, starts the ad loaders, and makes sure both
 * storage permissions are granted before any button is wired. Init, which attaches every click
 * handler, runs either straight from onCreate or from onRequestPermissionsResult once both
 * permissions come back granted. The image picker's result arrives in onActivityResult, which
 * sends the chosen path to CropScreen. A result for request code 102 is instead decoded at screen
 * size into MainScreen's static face bitmap before MainScreen opens. Pressing back shows a rating
 * dialog until the stored "isRate" flag is true.
 */
package com.midebex.army.photosuit.editor.activityes;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.midebex.army.photosuit.editor.R;
import com.midebex.army.photosuit.editor.utils.Constant;
import com.midebex.army.photosuit.editor.utils.MyPreference;
import com.midebex.army.photosuit.editor.utils.adutils.AdLoader;
import com.midebex.army.photosuit.editor.utils.adutils.CustomADs;
import com.midebex.army.photosuit.editor.view.CustomTextView;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.List;

/**
 * Acts as its own click listener only for the three promotional rows registered in Init; every
 * other view gets an anonymous listener.
 */
public class FirstScreenScreen extends AppCompatActivity implements View.OnClickListener {
    //Variable Give Permission....
    private static final int MY_PERMISSIONS_REQUEST_CODE = 1;
    /**
     * Checked by the second branch of onActivityResult. Picker results launched by onclickGallery
     * use request code 553 and are recognised by ImagePicker.shouldHandle, not by this constant.
     */
    private static final int SELECT_PICTURE_FROM_GALLERY = 102;
    /**
     * Overwritten on every onCreate with the display size in pixels, and used as the target size
     * when a gallery Uri is decoded in onActivityResult.
     */
    public static int height;
    public static int width;
    ImageView iv_gallery;
    LinearLayout lin_app1, lin_app2, lin_app3, lin_mywork, lin_gallery;
    File imgFile;
    RelativeLayout relative_root;
    Dialog dialog;
    public Bitmap bitmap1;
    /**
     * The order matters: onRequestPermissionsResult reads grantResults[0] as the read permission
     * and grantResults[1] as the write permission.
     */
    String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_first);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        relative_root = findViewById(R.id.relative_root);
        // AdLoader.isSucess is a static flag, so ads are only created again while it is still
        // false; reopening this screen after it is set skips creation.
        if (!AdLoader.isSucess) {
            new AdLoader().createAds(FirstScreenScreen.this);
        }
        // Until both permissions are granted, Init is not called, so none of the buttons respond.
        // onRequestPermissionsResult calls Init after a full grant.
        if (!checkPermission()) {
            requestPermission();
        } else {
            Init();
        }

        // Runs whether or not permissions are granted yet, so custom ads appear even while the
        // permission prompt is showing.
        CustomADs customADs = new CustomADs();
        customADs.setCustomADs(FirstScreenScreen.this);
    }

    /**
     * Binds the views and attaches every click handler. It is called once per activity instance,
     * from onCreate or from the permission callback.
     */
    private void Init() {
        iv_gallery = findViewById(R.id.iv_gallery);
        lin_gallery = findViewById(R.id.lin_gallery);
        lin_mywork = findViewById(R.id.lin_mywork);
        lin_app1 = findViewById(R.id.lin_app1);
        lin_app2 = findViewById(R.id.lin_app2);
        lin_app3 = findViewById(R.id.lin_app3);
        lin_app1.setOnClickListener(this);
        lin_app2.setOnClickListener(this);
        lin_app3.setOnClickListener(this);

        // The gallery icon and the gallery row both open the same picker.
        iv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclickGallery();
            }
        });

        lin_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickGallery();
            }
        });

        lin_mywork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MyWorkScreen.class));
            }
        });

        // Opens the policy page with a generic ACTION_VIEW intent, leaving the choice of app to
        // the system.
        findViewById(R.id.tv_pp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://policy.example/police-photo-suit/"));
                startActivity(intent);
            }
        });
        // This card only shows a toast and does not navigate anywhere.
        findViewById(R.id.cv_card1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Coming Soom...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String Img_path;
        // Because the picker is built with single(), only the first image is used. If the list is
        // empty, get(0) throws, the catch prints the trace, and the screen stays put.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            List<Image> images = ImagePicker.getImages(data);
            try {
                Img_path = images.get(0).getPath();
                // Hands the file path to CropScreen as "uriPhoto", with the fixed extra ImgNo = 3.
                startActivity(new Intent(FirstScreenScreen.this, CropScreen.class).putExtra("uriPhoto", Img_path).putExtra("ImgNo", 3));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE_FROM_GALLERY) {
            try {
                MainScreen.setFaceBitmap(Constant.getBitmapFromUri(this, data.getData(), width, height));
                startActivity(new Intent(FirstScreenScreen.this, MainScreen.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // on click Gallery
    public void onclickGallery() {
        // Builds a single-selection picker in folder mode with the camera tile hidden. Request
        // code 553 is a literal that shouldHandle recognises in onActivityResult.
        startActivityForResult(ImagePicker.create(FirstScreenScreen.this).folderMode(true).toolbarFolderTitle("Folder").theme(R.style.AppTheme).toolbarImageTitle("Tap to select").toolbarArrowColor(getResources().getColor(R.color.app_color)).single().showCamera(false).returnMode(ReturnMode.ALL).getIntent(FirstScreenScreen.this), 553);
    }

    //check access permission............................................................................................................
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(FirstScreenScreen.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(FirstScreenScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // True only when both storage permissions are granted; one grant alone still triggers the
        // request.
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    //request permission............................................................................................................
    private void requestPermission() {
        ActivityCompat.requestPermissions(FirstScreenScreen.this, perms, MY_PERMISSIONS_REQUEST_CODE);
    }

    //    Give permission...........................
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CODE:
                // An empty result array shows no message and leaves the screen without handlers.
                if (grantResults.length > 0) {
                    boolean readStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (readStorage && writeStorage) {
                        Init();
                    } else {

                        // The snackbar is anchored to relative_root, which is bound in onCreate
                        // before any permission request, so it exists even though Init never ran.
                        Snackbar.make(relative_root, "Permission Denied, You cannot access data and camera.", Snackbar.LENGTH_SHORT).show();

                        // The re-request dialog appears only when the system still allows a
                        // rationale for both permissions. After a permanent denial, only the
                        // snackbar shows.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    showMessageOKCancel("You need to allow access to all the permissions",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                        // Asking again routes the answer back into this same
                                                        // method, so a grant at this point still reaches
                                                        // Init.
                                                        requestPermissions(perms, MY_PERMISSIONS_REQUEST_CODE);
                                                    }
                                                }
                                            });
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * The OK button runs the given listener. Cancel has no listener and just closes the dialog,
     * leaving the permissions ungranted.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(FirstScreenScreen.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onBackPressed() {

        // Example: on first use the flag is false, so back shows the dialog. Tapping submit sets
        // the flag to true but does not finish, so the next back press closes the screen directly.
        boolean isRate = MyPreference.getBooleanValue(getApplicationContext(), "isRate", false);
        if (isRate) {
            finish();
        } else {
            RatingView();
        }
    }

    private void RatingView() {
        // Kept in a field so the button listeners below can dismiss the same dialog.
        dialog = new Dialog(FirstScreenScreen.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.view_rateus);
        CustomTextView cancelView = dialog.findViewById(R.id.tv_camcel);
        CustomTextView submitView = dialog.findViewById(R.id.tv_submit);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Cancel closes the screen without setting the flag, so the dialog appears again
                // on the next visit.
                finish();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before the store opens, so it stays set even if no store app
                // handles the link.
                MyPreference.setBooleanValue(getApplicationContext(), "isRate", true);
                rateMe();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void rateMe() {
        try {
            // Tries the market: scheme first. When no app handles it, ActivityNotFoundException
            // switches to the web store page for the same package name.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three rows registered in Init reach this switch. Each one opens a fixed store
        // listing URL.
        switch (v.getId()) {
            case R.id.lin_app1:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.traditional.couple.photo.suit.photo.editor")));
                break;
            case R.id.lin_app2:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.midebex.army.photosuit.editor")));
                break;
            case R.id.lin_app3:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.photoframe.love.free")));
                break;
        }
    }
}
