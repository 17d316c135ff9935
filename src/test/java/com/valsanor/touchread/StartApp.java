package com.valsanor.touchread;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start example (README: start command): Robolectric creates the manifest's Application, the
 * launcher activity starts against the stand-in server, and the window's visible text and a PNG
 * of it are written to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppHost.launch("start").get();
        // Long.getLong reads a system property, so for example -Dstart.wait=8000 lengthens the
        // wait.
        AppHost.settle(Long.getLong("start.wait", 4000L));
        View root = activity.getWindow().getDecorView();
        File dir = new File("target/start");
        dir.mkdirs();
        String text = AppHost.visibleText(root);
        Files.write(new File(dir, "screen.txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode makes draw() produce real pixels in the bitmap, which is then
        // stored losslessly.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + ":\n" + text);
    }
}
