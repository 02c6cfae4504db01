/*
 * Starts NewsDetailExampleActivity on a VIEW intent for a URL and lays its window out at 480×800.
 * It prints the tree of visible views and checks the loaded URL, the back label, and that the
 * voice view is the page's "VoiceReadClient" interface. It then draws the window into a PNG and
 * checks that the close button finishes the activity. NATIVE graphics mode gives the drawing real
 * pixels.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.views.VoiceReadPlayView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.hanshan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the example with the URL in -Dexample.url and prints what its screen holds (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsDetailExampleActivityTest {

    @Test
    public void startsWithTheGivenUrlAndPrintsItsScreen() throws Exception {
        // Falls back to the example.org page when -Dexample.url is not given.
        String url = System.getProperty("example.url", "https://example.org/news/1.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // setup takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        NewsDetailExampleActivity activity = Robolectric.buildActivity(NewsDetailExampleActivity.class, intent)
                .setup().get();
        CmsWebView web = activity.findViewById(R.id.example_web_view);
        VoiceReadPlayView voice = activity.findViewById(R.id.example_voice_read);
        View root = activity.getWindow().getDecorView();
        // Exact 480×800 specs give both the printout and the picture a known size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        StringBuilder screen = new StringBuilder("Screen of " + activity.getClass().getSimpleName() + "\n");
        screen.append("web view URL: ").append(web.getUrl()).append('\n');
        print(root, "", screen);
        System.out.println(screen);
        // Equal only if the activity loaded exactly the URL the intent carried.
        assertEquals(url, web.getUrl());
        assertEquals("Back", ((TextView) activity.findViewById(R.id.newsdetail_top_back)).getText().toString());
        // The cast holds only when the factory chose Android's own WebView. The shadow keeps
        // interfaces by name, and assertSame demands the very voice view object.
        assertSame(voice, shadowOf((android.webkit.WebView) web.getWebView()).getJavascriptInterface("VoiceReadClient"));

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path from the working directory. FileOutputStream throws if target does not
        // exist.
        File png = new File("target/example-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: " + png.getAbsolutePath());

        // Clicking close must end the activity, which isFinishing then reports.
        activity.findViewById(R.id.newsdetail_top_close).performClick();
        assertTrue(activity.isFinishing());
    }

    /** the visible views, one a line: class, id, text */
    private static void print(View view, String indent, StringBuilder out) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        out.append(indent).append(view.getClass().getSimpleName());
        // The id prints as its resource entry name, such as "#example_web_view".
        if (view.getId() != View.NO_ID) out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        if (view instanceof TextView) out.append(" \"").append(((TextView) view).getText()).append('"');
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children print two spaces deeper than their parent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
