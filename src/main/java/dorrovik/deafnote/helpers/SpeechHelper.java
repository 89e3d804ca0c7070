/*
 * Speaks one piece of text aloud with the platform text-to-speech engine. The constructor starts
 * the engine and hands it an init listener. Speech comes only later, when onInit reports success,
 * sets US English and speaks the stored text. stop interrupts speech, and shutdown releases the
 * engine.
 */
package dorrovik.deafnote.helpers;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

import dorrovik.deafnote.utils.AppLog;

public class SpeechHelper {
    Context context;
    TextToSpeech tts;
    String text;

    public SpeechHelper(Context context, String text) {
        this.context = context;
        tts = new TextToSpeech(this.context, createInitListener());
        this.text = text;
    }

    /**
     * QUEUE_FLUSH drops anything still queued; on API 21 and later the overload with a Bundle and
     * an utterance id is used, both null here.
     */
    private void speak(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        else
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    private TextToSpeech.OnInitListener createInitListener() {
        return new TtsInitListener(context);
    }

    /**
     * An inner class, so it reads the enclosing helper's tts and text.
     */
    private class TtsInitListener implements TextToSpeech.OnInitListener {

        Context context;

        public TtsInitListener(Context context) {
            this.context = context;
        }

        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
                int result = tts.setLanguage(Locale.US);
                // This only warns, and speaking is still attempted.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    AppLog.warn("DefaultTextToSpeech", "This Language is not supported");
                }
                if (text != null)
                    speak(text);
                else
                    AppLog.warn("DefaultTextToSpeech", "Text is not supplied");
            } else {
                Log.e("DefaultTextToSpeech", "Initialization Failed!");
            }
        }
    }

    public void stop() {
        tts.stop();
    }

    public void shutdown() {
        tts.shutdown();
    }
}
