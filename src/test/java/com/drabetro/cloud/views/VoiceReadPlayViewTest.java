/*
 * Drives the read-aloud button inside a web page and the text-to-speech service it starts, under
 * Robolectric. A tap asks the page for its text through a JavaScript bridge, and the test answers
 * that callback itself. The view then sends a start intent that the helper delivers to the service
 * by hand. Playing state and the current item live in static fields on the service, which tearDown
 * resets so one test does not leak into the next.
 */
package com.drabetro.cloud.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.service.VoiceReadService;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.hanshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class VoiceReadPlayViewTest {
    private Activity activity;
    private CmsWebView web;
    private VoiceReadPlayView view;
    private ImageView button;
    /**
     * Kept so tearDown can destroy the service; it stays null in a test that never starts it.
     */
    private ServiceController<VoiceReadService> service;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        web = new CmsWebView(activity);
        view = new VoiceReadPlayView(activity);
        root.addView(web);
        root.addView(view);
        activity.setContentView(root);
        button = view.findViewById(R.id.voice_read_play_btn);
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        // The current item is static, so it is cleared after each test; otherwise the next test
        // would start with an item already marked as being read.
        VoiceReadService.currentNewItem = null;
    }

    private static NewItem item(String id) {
        NewItem item = new NewItem();
        item.setContentid(id);
        return item;
    }

    /** starts the service as the system would for the intent the view sent, and lets TTS get ready */
    private TextToSpeech startService() {
        // Robolectric only records the intent the view sent; the service runs only when the test
        // builds it from that exact intent.
        Intent sent = shadowOf(activity).getNextStartedService();
        service = Robolectric.buildService(VoiceReadService.class, sent).create().startCommand(0, 1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Reports the engine as ready, which lets the service start speaking the queued text.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void tapReadsTheArticleAloudAndASecondTapPauses() {
        view.bind(item("c1"), web);
        ShadowWebView shadowWeb = shadowOf((android.webkit.WebView) web.getWebView());
        // Binding registers the view itself as the page's JavaScript object under the name
        // VoiceReadClient.
        assertSame(view, shadowWeb.getJavascriptInterface("VoiceReadClient"));

        button.performClick();
        // The first tap does not speak yet: it runs script that reads the content element and
        // passes it back through the bridge.
        assertTrue(shadowWeb.getLastLoadedUrl().contains("VoiceReadClient.getContent(document.getElementById(\"content_size\")"));
        // Stands in for the page's reply. Tags are dropped, spaces and &nbsp; are removed, and
        // each paragraph becomes one utterance, so "Hello&nbsp;world. " becomes "Helloworld.".
        view.getContent("<p>Hello&nbsp;world. </p>\n<p>Second line!</p>");
        TextToSpeech tts = startService();

        assertEquals("[Helloworld., Secondline!]", shadowOf(tts).getSpokenTextList().toString());
        assertEquals("c1", VoiceReadService.currentNewItem.getContentid());
        assertTrue(VoiceReadService.isPlaying);
        assertTrue(((AnimationDrawable) button.getDrawable()).isRunning());

        // Marks utterance 1 as the one in progress, so the pause below remembers that reading
        // stopped at the second sentence.
        shadowOf(tts).getUtteranceProgressListener().onStart("1");
        button.performClick();
        assertFalse(VoiceReadService.isPlaying);
        assertTrue(shadowOf(tts).isStopped());
        assertFalse(button.getDrawable() instanceof AnimationDrawable);

        button.performClick();
        assertTrue(VoiceReadService.isPlaying);
        // Resuming speaks again from the remembered utterance, so only "Secondline!" is appended
        // instead of the whole article.
        assertEquals("[Helloworld., Secondline!, Secondline!]", shadowOf(tts).getSpokenTextList().toString());
        shadowOf(tts).getUtteranceProgressListener().onDone("1");
        // Finishing the last utterance clears the playing state only after the main looper runs,
        // so the check comes after idling.
        ShadowLooper.idleMainLooper();
        assertFalse(VoiceReadService.isPlaying);
        assertFalse(button.getDrawable() instanceof AnimationDrawable);

        button.performClick();
        assertTrue(VoiceReadService.isPlaying);
        // After reading has finished, a new tap starts over from the first sentence.
        assertEquals("[Helloworld., Secondline!, Secondline!, Helloworld., Secondline!]",
                shadowOf(tts).getSpokenTextList().toString());
    }

    @Test
    public void syncStateAnimatesOnlyForTheItemBeingRead() {
        view.bind(item("c1"), web);
        button.performClick();
        view.getContent("One.");
        startService();
        VoiceReadPlayView other = new VoiceReadPlayView(activity);
        other.bind(item("c2"), web);
        // syncState shows the animation only when the bound item's content id matches the item the
        // service is reading; c2 does not match c1.
        other.syncState();
        assertFalse(((ImageView) other.findViewById(R.id.voice_read_play_btn)).getDrawable() instanceof AnimationDrawable);

        VoiceReadPlayView same = new VoiceReadPlayView(activity);
        same.bind(item("c1"), web);
        same.syncState();
        assertTrue(((ImageView) same.findViewById(R.id.voice_read_play_btn)).getDrawable() instanceof AnimationDrawable);
    }
}
