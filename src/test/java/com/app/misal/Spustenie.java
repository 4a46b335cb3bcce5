/*
 * Starts the app's launcher activity as a device would, prints the URL its WebView last loaded and
 * saves a picture of the window. The activity class is taken from the launch intent rather than
 * named in code. Native graphics mode makes drawing produce real pixels.
 */
package com.app.misal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Spustenie aplikacie v Robolectricu ako na zariadeni: mvn test -Dtest=Spustenie
 * Vypise nacitanu stranku a ulozi obrazok okna do target/spustenie.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Spustenie {
    @Test
    public void spusti() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> trieda = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(trieda, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        System.out.println("Nacitana stranka: " + shadowOf(webView).getLastLoadedUrl());

        View okno = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out decor view size; createBitmap throws if either dimension
        // is zero.
        Bitmap obrazok = Bitmap.createBitmap(okno.getWidth(), okno.getHeight(), Bitmap.Config.ARGB_8888);
        okno.draw(new Canvas(obrazok));
        // The path is relative to the working directory, so the target folder must exist;
        // try-with-resources closes the stream even on an exception.
        try (FileOutputStream subor = new FileOutputStream("target/spustenie.png")) {
            obrazok.compress(Bitmap.CompressFormat.PNG, 100, subor);
        }
        System.out.println("Obrazok okna: target/spustenie.png");
    }
}
