/*
 * Bundles many small single-method callbacks into one class, and its instances differ only by the
 * kind passed to the constructor. Only apply and parse read kind. In apply, 11 joins a cursor's
 * blob rows into one byte array and any other value writes a JSON node as UTF-8 bytes. In parse,
 * 14 reads leniently. The other methods ignore kind: they return fixed extractors or the receiver,
 * classify the device, rank codecs by name, forward calls, report analytics state, or apply a
 * mirrored transfer curve.
 */
package app.crashreport;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.JsonReader;

import androidx.compose.ui.platform.z2;

import analytics.Analytics;
import callback.ResultCallback;
import codec.Codec;
import codec.Encoder;
import com.google.firebase.storage.u;
import extractor.Extractor;
import extractor.ExtractorFactory;
import feed.Feed;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import json.Json;
import mediacodec.CodecInfo;
import mediacodec.CodecList;
import mp4.Mp4Extractor;
import network.Request;
import pipeline.Emitter;
import pipeline.Pipeline;
import serialization.JsonSupport;
import stream.Reader;
import stream.Sink;
import tasks.Task;
import transcode.Transcoder;
import tree.JsonNode;
import writer.JsonWriter;

public final class ColorAdapter implements GammaCurve, ResultCallback, CodecList.Filter, ExtractorFactory, Transcoder.Callback, Feed.Listener, Codec.Parser, Json.Parser, Sink, u.a_2, Pipeline.Handler {
    /**
     * Set once in the constructor and never changed afterwards.
     */
    public final int kind;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 11:
                Cursor cursor = (Cursor) obj;
                Reader reader = Transcoder.fallback;
                ArrayList data = new ArrayList();
                int length = 0;
                // The first pass collects column 0 of each remaining row and sums the lengths, so
                // the result is allocated only once. An empty cursor gives a zero-length array,
                // and the cursor is not closed here.
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    data.add(blob);
                    length += blob.length;
                }
                byte[] allInOne = new byte[length];
                int destPosition = 0;
                // The second pass copies each blob right after the previous ones: blobs of 3 and 5
                // bytes give an 8-byte array, with the second blob starting at offset 3.
                for (int i = 0; i < data.size(); i++) {
                    byte[] arr = (byte[]) data.get(i);
                    System.arraycopy(arr, 0, allInOne, destPosition, arr.length);
                    destPosition += arr.length;
                }
                return allInOne;
            default:
                JsonNode node = (JsonNode) obj;
                JsonSupport.mapper.getClass();
                JsonWriter jsonWriter = Json.WRITER;
                jsonWriter.getClass();
                StringWriter stringWriter = new StringWriter();
                try {
                    jsonWriter.write(node, stringWriter);
                } catch (IOException unused) {
                }
                // The text held by the writer is encoded as UTF-8 bytes.
                return stringWriter.toString().getBytes(Charset.forName("UTF-8"));
        }
    }

    @Override
    public final ExtractorFactory setRequestBuilder(Request.Builder builder) {
        // Ignores the builder and returns the receiver so calls can chain; setEnabled does the
        // same with its flag.
        return this;
    }

    @Override
    public final void accept(Object obj) {
        ((Task.Listener) obj).call();
    }

    @Override
    public final void b(Object obj, com.google.firebase.storage.r.a_2 a2) {
        ((com.google.firebase.storage.f_2) obj).a();
    }

    @Override
    public final ExtractorFactory setEnabled(boolean z) {
        return this;
    }

    public final Extractor[] createExtractors() {
        // Each call builds a new array holding a new Mp4Extractor, and createExtractorsFor ignores
        // its uri and map.
        return new Extractor[]{new Mp4Extractor()};
    }

    @Override
    public final Extractor[] createExtractorsFor(Uri uri, Map map) {
        return createExtractors();
    }

    @Override
    public final String deviceType(Context context) {
        // Features are checked in a fixed order, so a device that reports several types gets the
        // first match: tv, then watch, then auto, then embedded only on API 26 or later. Anything
        // else yields an empty string.
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" : Build.VERSION.SDK_INT >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
    }

    @Override
    public final void configure(Encoder encoder) {
    }

    @Override
    public final int score(Object obj) {
        CodecInfo info = (CodecInfo) obj;
        Pattern pattern = CodecList.PATTERN;
        // Ranks codecs by name alone: 1 for names starting with OMX.google, 0 otherwise.
        return info.name.startsWith("OMX.google") ? 1 : 0;
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        switch (this.kind) {
            case 14:
                return Json.readLenient(jsonReader);
            default:
                return Json.read(jsonReader);
        }
    }

    @Override
    public final void onMessage(Object obj, Emitter emitter) {
        Analytics.Companion companion = Analytics.Companion.INSTANCE;
        com.google.gson.internal.e_2.l("", "");
        List list = null;
        try {
            Analytics analytics = Analytics.Companion.current;
            list = com.google.gson.internal.e_2.s(analytics != null ? Boolean.valueOf(analytics.isEnabled()) : null);
        } catch (Throwable th) {
            list = z2.e(th);
        }
        // A Throwable from the try block is also turned into a list, so the emitter gets a list
        // either way. The flag passed in is null when no current Analytics instance exists.
        emitter.send(list);
    }

    // sRGB-style encoding curve, mirrored for negative values.
    @Override
    public final double transfer(double d) {
        double m = d < 0.0d ? -d : d;
        // Magnitudes at or above the threshold take the offset power branch, and smaller ones take
        // the linear division. Working on the magnitude and copying the sign back makes f(-d)
        // equal -f(d).
        double m2d = m >= 0.0031308049535603718d ? (Math.pow(m, 0.4166666666666667d) - 0.05213270142180095d) / 0.9478672985781991d : m / 0.07739938080495357d;
        return Math.copySign(m2d, d);
    }

    public ColorAdapter(int i) {
        this.kind = i;
    }
}
