/*
 * Base for the app's screens: it caches the App object on create and offers typed view lookups,
 * click-wiring helpers and a toast that replaces the previous one. It also holds the avatar flow:
 * a dialog offers album or camera, both of which are started for a result, and a bitmap can be
 * saved as a JPEG in the icon directory.
 */
package com.gk.care.bodyscale.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.example.bluetooth.le.util.StorageUtils;
import com.gk.care.bodyscale.app.App;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BaseActivity extends Activity {
    /**
     * Keeps the last toast so that showToast can cancel it before showing a new one.
     */
    protected Toast toast;
    public App app;
    /**
     * Set by captureImage to the file the camera is told to write, and public so that code outside
     * that method can reach it.
     */
    public File tempImageFile;
    String name;
    String userId;
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the running Application object is an App.
        app = (App) this.getApplication();
    }

    //触发系统相机
    void captureImage() {
        // The file name is fixed in the external storage root, so each capture overwrites the
        // previous temp.jpg.
        tempImageFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
        intent.putExtra("android.intent.extra.videoQuality", 0);//MediaStore.EXTRA_VIDEO_QUALITY
        // Request code 1 marks camera results in onActivityResult, while pickPhoto uses 4.
        this.startActivityForResult(intent, 1);
    }

    //触发选择照片
    void pickPhoto() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        this.startActivityForResult(intent, 4);
    }

    /**
     * These lookup helpers cast without checking, so an id of another view type throws
     * ClassCastException. An id missing from the current layout gives null, and the click variants
     * then throw NullPointerException.
     */
    protected TextView findTextView(int id) {
        return ((TextView) this.findViewById(id));
    }

    protected TextView findTextViewWithClick(int id, View.OnClickListener clickListener) {
        TextView textView = (TextView) this.findViewById(id);
        textView.setOnClickListener(clickListener);
        return textView;
    }

    /**
     * Cuts rather than rounds the decimal string after one digit. For example,
     * Double.toString(72.48) is "72.48", the dot is at index 2, and substring(0, 4) gives "72.4";
     * 5.0 stays "5.0".
     */
    protected String truncateToOneDecimal(double d) {
        String strNum = Double.toString(d);
        strNum = strNum.substring(0, strNum.indexOf(".") + 2);
        return strNum;
    }

    public String saveBitmap(Bitmap bmp) {
        // The name joins userId with a fixed "_12.jpg" suffix, so each user has one avatar file
        // that every save overwrites.
        String path = StorageUtils.getDirPath(this, true, "icon") + userId + "_12.jpg";
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The stream is closed whatever happens. Write errors are only printed, and the path is
            // returned either way.
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("path",file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    public void showAvatarDialog() {
        // The dialog is created empty and shown before setContentView because an AlertDialog
        // installs its own content when first shown, which would replace a view set earlier.
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_usericon, null);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        TextView album = (TextView) view.findViewById(R.id.album_pic);
        TextView camera = (TextView) view.findViewById(R.id.camera_pic);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        album.setOnClickListener(new AlbumClickListener(this));
        camera.setOnClickListener(new CameraClickListener(this));
        cancle.setOnClickListener(new DismissDialogClickListener(this));
    }

    protected void showToast(String text) {
        // Cancelling first keeps quick repeated messages from queuing one after another.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    protected Button findButton(int id) {
        return (Button) this.findViewById(id);
    }

    protected Button findButtonWithClick(int id, View.OnClickListener clickListener) {
        Button button = (Button) this.findViewById(id);
        button.setOnClickListener(clickListener);
        return button;
    }

    protected EditText findEditText(int id) {
        return ((EditText) this.findViewById(id));
    }

    protected RelativeLayout findRelativeLayoutWithClick(int id, View.OnClickListener clickListener) {
        RelativeLayout layout = ((RelativeLayout) this.findViewById(id));
        layout.setClickable(true);
        layout.setOnClickListener(clickListener);
        return layout;
    }

    protected LinearLayout findLinearLayout(int id) {
        return ((LinearLayout) this.findViewById(id));
    }

    protected RelativeLayout findRelativeLayout(int id) {
        return ((RelativeLayout) this.findViewById(id));
    }

    protected ImageView findImageView(int id) {
        return (ImageView) this.findViewById(id);
    }
}
