package com.qualerex.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerex.vip.guide.StartGuidePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app the way Android starts it, under Robolectric, against the backend replacement.
 * Launches the manifest's launcher, follows it to the screen it settles on, prints that screen's visible
 * texts and writes target/start.png. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp") // the window is the screenshot's size, so a layout the screen asks for itself keeps it
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.startServer();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = AppRun.launch(launch);
        Intent next;
        while ((next = AppRun.waitNextStarted(screen, 10000)) != null) {
            System.out.println("-> " + next.getComponent().getClassName());
            screen = AppRun.open(next);
            if (screen instanceof StartGuidePageActivity) {
                // The first run's guide: swipe to its last page and tap the button that enters the app.
                ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_guide);
                while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                    AppRun.idle(100);
                }
                screen.findViewById(R.id.tv_guide_enter).performClick();
            }
        }
        // Lay the screen out at the screenshot's size and let the clock run, so that images that wait for their
        // view's size (Glide) and delayed posts load before the texts are read and the picture is taken.
        // The content view alone: the window's decor would paint its status bar background over the screen's top.
        View root = screen.findViewById(android.R.id.content);
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppRun.visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The first draw starts the images' fade-in (TransitionDrawable counts from its first draw); the second
        // draw, a second later, shows them.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
