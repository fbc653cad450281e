/*
 * Builds LaunchActivity, prints the class and visible texts of the screen it ends on, then draws
 * that window's decor view into an ARGB_8888 bitmap and writes it as PNG. NATIVE graphics mode
 * makes the drawing produce real pixels. FileOutputStream throws if the target folder is missing.
 */
package com.gardevo.stone.savemoneychallenge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): launches the app as its launcher icon would, prints the text of
 * the screen it ends on and saves a picture of it to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {
    @Test
    public void start() throws Exception {
        Activity screen = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : visibleText(screen)) {
            System.out.println(text);
        }
        View root = screen.getWindow().getDecorView();
        // createBitmap throws if the laid-out decor view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/screen.png");
    }
}
