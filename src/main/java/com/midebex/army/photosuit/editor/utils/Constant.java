package com.midebex.army.photosuit.editor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.midebex.army.photosuit.editor.R;
import com.midebex.army.photosuit.editor.model.MenuModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Constant {

    /**
     * Path of the last snapshot written by saveToInternalStorage; the editor loads it back.
     */
    public static String tempImagePath;

    /**
     * Writes the bitmap as PNG (transparency kept) to the app's private files, records the path in
     * tempImagePath and returns it. Returns null when writing fails.
     */
    public String saveToInternalStorage(Context context, Bitmap bitmap) {
        File file = new File(context.getFilesDir(), "temp_image.png");
        if (!writePng(bitmap, file)) {
            return null;
        }
        tempImagePath = file.getAbsolutePath();
        return tempImagePath;
    }

    public Bitmap loadImageFromStorage(Context context, String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * Saves the finished picture as a new, uniquely named PNG in the "My Work" folder and returns
     * its path, or null when writing fails.
     */
    public String saveToInternalStorageFinal(Context context, Bitmap bitmap) {
        File dir = getMyWorkDir(context);
        long time = System.currentTimeMillis();
        File file = new File(dir, "IMG_" + time + ".png");
        while (file.exists()) {
            file = new File(dir, "IMG_" + (++time) + ".png");
        }
        return writePng(bitmap, file) ? file.getAbsolutePath() : null;
    }

    public static File getMyWorkDir(Context context) {
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // No external storage mounted: fall back to the private files folder.
        File dir = new File(pictures != null ? pictures : context.getFilesDir(), "My Work");
        dir.mkdirs();
        return dir;
    }

    private static boolean writePng(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decodes the image behind a file: or content: Uri, scaled down (aspect kept) to fit within
     * maxWidth x maxHeight. A power-of-two sample size is used first, then an exact scale.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, int maxWidth, int maxHeight) throws IOException {
        maxWidth = Math.max(1, maxWidth);
        maxHeight = Math.max(1, maxHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IOException("Not an image: " + uri);
        }
        int sample = 1;
        // Halving is safe while the halved image still does not fit on at least one side.
        while (width / (sample * 2) >= maxWidth || height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(context, uri, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode: " + uri);
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open: " + uri);
            }
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Editor bottom menu, in the order EditStickrsScreen.stickerType uses.
     */
    public static ArrayList<MenuModel> getEditBottomMenuList() {
        ArrayList<MenuModel> list = new ArrayList<>();
        list.add(new MenuModel(R.drawable.ic_menu_bg, "Background"));
        list.add(new MenuModel(R.drawable.ic_menu_caps, "Caps"));
        list.add(new MenuModel(R.drawable.ic_menu_gun, "Guns"));
        list.add(new MenuModel(R.drawable.ic_menu_hair, "Hair"));
        list.add(new MenuModel(R.drawable.ic_menu_whair, "Women Hair"));
        list.add(new MenuModel(R.drawable.ic_menu_lips, "Lips"));
        list.add(new MenuModel(R.drawable.ic_menu_beard, "Beard"));
        list.add(new MenuModel(R.drawable.ic_menu_mouch, "Moustache"));
        list.add(new MenuModel(R.drawable.ic_menu_glass, "Glasses"));
        return list;
    }
}
