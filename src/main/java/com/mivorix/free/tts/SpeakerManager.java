package com.mivorix.free.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.mivorix.free.preferences.PreferencesDto;
import com.mivorix.free.quiettime.QuietScheduleHelper;

/**
 * Speaks through Android's TextToSpeech. A message given before the engine is ready waits for its
 * successful start; nothing is spoken in quiet time.
 */
public class SpeakerManager implements TextToSpeech.OnInitListener {

    private TextToSpeech textToSpeech;
    private boolean ready = false;
    private String waitingMessage;

    public void init(Context context) {
        textToSpeech = new TextToSpeech(context, this);
    }

    public void speak(PreferencesDto preferences, String message) {
        if (new QuietScheduleHelper().inQuietSchedule(preferences)) {
            return;
        }
        if (ready) {
            textToSpeech.speak(message, TextToSpeech.QUEUE_ADD, null, null);
        } else {
            waitingMessage = message;
        }
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready && waitingMessage != null) {
            textToSpeech.speak(waitingMessage, TextToSpeech.QUEUE_ADD, null, null);
            waitingMessage = null;
        }
    }
}
