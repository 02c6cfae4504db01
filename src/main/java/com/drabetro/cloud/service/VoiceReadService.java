/*
 * Reads an article aloud sentence by sentence with the platform TextToSpeech. onStartCommand takes
 * the item and text from the intent, splits the text after sentence punctuation and queues speech
 * from the current sentence. Pause and resume arrive as EBAudioVoiceActionEntity events on
 * EventBus, and states go out as VoiceStateEvent with type 102: 1 playing, 2 paused, 3 finished.
 * currentNewItem and isPlaying are static, so they can be read without binding.
 */
package com.drabetro.cloud.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.common.VoiceStateEvent;

import de.greenrobot.event.EventBus;

/**
 * 文章语音播报：用系统 TextToSpeech 逐句朗读，可暂停、继续，状态以 VoiceStateEvent 发出
 */
public class VoiceReadService extends Service implements TextToSpeech.OnInitListener {
    public static final int TYPE_VOICE_READ = 102;

    public static NewItem currentNewItem;
    public static boolean isPlaying;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextToSpeech tts;
    private boolean ready;
    private String[] sentences = new String[0];
    /** 正在读的句子 */
    private int index;

    public static void startVoiceRead(Context context, Intent intent) {
        intent.setClass(context, VoiceReadService.class);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tts = new TextToSpeech(this, this);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                // The utterance id is the sentence index, so index follows the sentence being
                // spoken and a resume restarts from it.
                index = Integer.parseInt(utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                // Only the last sentence's id ends playback; with 5 sentences that is "4". TTS
                // callbacks run off the main thread, so the finish is posted to the main-looper
                // handler.
                if (Integer.parseInt(utteranceId) == sentences.length - 1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isPlaying = false;
                            index = 0;
                            postState(3);
                        }
                    });
                }
            }

            @Override
            public void onError(String utteranceId) {
            }
        });
        // This register overload names the handler method and event class, so onVoiceAction
        // receives posted EBAudioVoiceActionEntity events.
        EventBus.getDefault().register(this, "onVoiceAction", EBAudioVoiceActionEntity.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            currentNewItem = (NewItem) intent.getSerializableExtra("newItem");
            String content = intent.getStringExtra("content");
            // The lookbehind splits after each of 。！？；!?;. and keeps the mark with its sentence;
            // for example, "A.B!" gives "A." and "B!".
            sentences = content == null ? new String[0] : content.split("(?<=[。！？；!?;.])");
            index = 0;
            isPlaying = true;
            // If the engine is not yet initialised, speak() returns at once, and onInit starts
            // reading later because isPlaying is already true.
            speak();
            postState(1);
        }
        // START_NOT_STICKY: if the process is killed, the service is not restarted with a null
        // intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready && isPlaying) {
            speak();
        }
    }

    /** 从当前句读到末句 */
    private void speak() {
        if (!ready) {
            return;
        }
        for (int i = index; i < sentences.length; i++) {
            // The first queued sentence flushes any earlier speech, so a resume or a new article
            // replaces what was playing; the rest are appended in order.
            tts.speak(sentences[i], i == index ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD,
                    null, String.valueOf(i));
        }
    }

    public void onVoiceAction(EBAudioVoiceActionEntity entity) {
        // Only action 2 for type 102 toggles playback; every other event is ignored.
        if (entity.type != TYPE_VOICE_READ || entity.action != 2) {
            return;
        }
        if (isPlaying) {
            isPlaying = false;
            // stop() drops the queue, but index stays on the sentence that had started, so a
            // resume repeats that sentence from its beginning.
            tts.stop();
            postState(2);
        } else {
            isPlaying = true;
            speak();
            postState(1);
        }
    }

    private void postState(int state) {
        EventBus.getDefault().post(new VoiceStateEvent(state, TYPE_VOICE_READ));
    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps events from reaching the engine after shutdown; isPlaying is
        // cleared because the static outlives the service.
        EventBus.getDefault().unregister(this);
        tts.shutdown();
        isPlaying = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
