/*
 * Wraps its base context for ViewPump, inflates activity_gifs_view, and gives the drawee a Fresco
 * controller for the chosen GIF's URL that starts playing once loaded.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Plays the GIF at the extra "position" of AppConfig.gifs full screen; a tap closes it.
 */
public class GIFsViewActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifs_view);

        SimpleDraweeView imageView = findViewById(R.id.iv_gif_view);
        // A missing extra gives 0, the first GIF.
        int position = getIntent().getIntExtra("position", 0);
        // The index comes from the caller and is checked against the shared list. With 5 GIFs,
        // position 7 or -1 sets no controller and leaves the view blank, though a tap still closes
        // the screen.
        if (position >= 0 && position < AppConfig.gifs.size()) {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(AppConfig.gifs.get(position).getUrl()))
                    .setAutoPlayAnimations(true)
                    .build();
            imageView.setController(controller);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
