package com.vivo.mobilead.unified.base.jsbridge;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * A message from the SDK to the ad page (JsWebView.sendMessage): the page's call or event it is
 * for (target) and its data. build() gives its JSON text, with the target and the data under the
 * names JsMessage reads them under from the page, and a video event's state under the name
 * JsWebView reads the page's video state under. Whether a message answers a call or announces an
 * event (phase), its channel (success or error) and a visibility event's state have no name in
 * the tree and nothing reads them: they are not sent. A video event's progress goes under a
 * guessed name, its state as the event's name in lower case (a guessed word).
 */
public class JsMessageBuilder {

    public enum Phase { RESPONSE, EVENT }

    public enum Channel { SUCCESS, ERROR }

    public enum VideoEvent { PREPARED, PLAYING, PAUSED, COMPLETED, ERROR }

    public enum ClickState { VISIBLE, HIDDEN }

    private String target;
    private Payload payload;

    public JsMessageBuilder setTarget(String target) {
        this.target = target;
        return this;
    }

    public JsMessageBuilder setPhase(Phase phase) {
        return this;
    }

    public JsMessageBuilder setPayload(Payload payload) {
        this.payload = payload;
        return this;
    }

    public String build() {
        JSONObject message = new JSONObject();
        try {
            message.put(decrypt_string.decrypt(new int[]{63834,5,5,57,59,54,54,56,59,57,49,5,51,62}), target);
            message.put(decrypt_string.decrypt(new int[]{985,169,184,171,184,180,170}), payload.data);
        } catch (JSONException ignored) {
        }
        return message.toString();
    }

    private static String word(Enum<?> value) {
        return value.name().toLowerCase(Locale.ROOT);
    }

    /** What a message carries: its data (none is allowed); the channel is not sent. */
    public static class Payload {
        private final JSONObject data;

        public Payload(Channel channel, JSONObject data) {
            this.data = data;
        }
    }

    /** The data of a video event: what the video did and how far it played (ms). */
    public static class VideoEventBuilder {
        private final VideoEvent event;
        private final long progress;

        public VideoEventBuilder(VideoEvent event, long progress) {
            this.event = event;
            this.progress = progress;
        }

        public JSONObject build() {
            JSONObject json = new JSONObject();
            try {
                json.put(decrypt_string.decrypt(new int[]{41108, 231, 224, 245, 224, 241}), word(event));
                json.put("progress", progress);
            } catch (JSONException ignored) {
            }
            return json;
        }
    }

    /** The data of a visibility event: empty, the state is not sent. */
    public static class StateEventBuilder {

        public StateEventBuilder(ClickState state) {
        }

        public JSONObject build() {
            return new JSONObject();
        }
    }
}
