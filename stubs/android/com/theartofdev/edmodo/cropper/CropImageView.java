// Plain stand-in for Android-Image-Cropper's view (com.theartofdev.edmodo.cropper.CropImageView): shows the
// image of a Uri, decoded off the main thread, and gives the shown image back as the "cropped" bitmap.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {
    private Bitmap bitmap;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decodes the image (file:// or content://) on a worker thread and shows it on the main thread. */
    public void setImageUriAsync(final Uri uri) {
        if (uri == null) {
            return;
        }
        final Context appContext = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
                    decoded = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Log.e("CropImageView", "cannot load " + uri, e);
                }
                final Bitmap result = decoded;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            bitmap = result;
                            setImageBitmap(result);
                        }
                    }
                });
            }
        }).start();
    }

    /** The shown image, or null when none has been loaded yet. */
    public Bitmap getCroppedImage() {
        return bitmap;
    }
}
