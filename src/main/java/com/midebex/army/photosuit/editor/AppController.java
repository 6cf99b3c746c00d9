/*
 * Application subclass whose onCreate, run once per process before any activity is created,
 * initializes DataHelper and then Firebase with this context.
 */
package com.midebex.army.photosuit.editor;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.midebex.army.photosuit.editor.utils.adutils.DataHelper;

public class AppController extends Application {

    /**
     * Screen width in pixels, published by StartingActivity.
     */
    public static int width;

    @Override
    public void onCreate() {
        super.onCreate();
        DataHelper.init(this);
        FirebaseApp.initializeApp(this);
    }
}
