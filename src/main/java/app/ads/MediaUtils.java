/*
 * A group of stateless helpers, each reached through one of the interfaces the class implements.
 * They turn cursor rows into event objects, decode image bytes into a Bitmap rotated by its EXIF
 * orientation, and parse a JSON object holding a filename and base64 contents. They also look up
 * the app's installer package and apply the sRGB-to-linear transfer curve. Other methods map small
 * ints to fixed names and return a single v6.e_2 as the extractor list.
 */
package app.ads;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;
import android.util.JsonReader;

import com.google.firebase.FirebaseCommonRegistrar;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public final class MediaUtils implements y4.k_2.a_2, j1.i_2, y4.d_2, g5.b_2.a_2, q5.q_2, sb.q_2.a_2, jg.f_2.a_2, mf.a_2.a_3 {

    public MediaUtils(int i) {
    }

    /**
     * Appends the five strings in order; a null in s1 to s4 appears as "null", while a null s
     * throws from the StringBuilder constructor.
     */
    public static String concat(String s, String s1, String s2, String s3, String s4) {
        return new StringBuilder(s).append(s1).append(s2).append(s3).append(s4).toString();
    }

    /**
     * For each row, this reads column 1 as a string, column 2 as an int passed through vb.a_2.b,
     * and column 3 as base64 text decoded with the DEFAULT flag; a null in column 3 leaves b null.
     * An empty cursor gives an empty list.
     */
    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        ib.b_2 ignored = sb.q_2.f;
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            lb.j_2.a_2 builder = lb.s_2.a();
            builder.b(cursor.getString(1));
            builder.c(vb.a_2.b(cursor.getInt(2)));
            String string = cursor.getString(3);
            builder.b = string == null ? null : Base64.decode(string, 0);
            arrayList.add(builder.a());
        }
        return arrayList;
    }

    public q5.n_2[] b() {
        return new q5.n_2[] {new v6.e_2()};
    }

    /**
     * Decodes only the first length bytes. If decoding fails, this throws g5.d_2 with both
     * lengths; it then reads the EXIF orientation from the same byte range.
     */
    public Bitmap e(int length, byte[] imageData) throws g5.d_2 {
        Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageData, 0, length);
        if (imageBitmap == null) {
            StringBuilder stringBuilder = new StringBuilder("Could not decode image data with BitmapFactory. (data.length = ");
            stringBuilder.append(imageData.length);
            stringBuilder.append(", input length = ");
            stringBuilder.append(length);
            stringBuilder.append(")");
            throw new g5.d_2(stringBuilder.toString());
        }
        m4.a_2 exifInterface;
        try (InputStream inputStream = new ByteArrayInputStream(imageData, 0, length)) {
            exifInterface = new m4.a_2(inputStream);
        } catch (IOException e) {
            throw new g5.d_2(e);
        }
        int rotation = 0;

        // Orientations 3 and 4 rotate by 180 degrees, 6 and 7 by 90, 5 and 8 by 270; any other
        // value leaves the bitmap as decoded.
        switch (exifInterface.c()) {
            case 3 :
            case 4 :
                rotation = 180;
                break;
            case 6 :
            case 7 :
                rotation = 90;
                break;
            case 5 :
            case 8 :
                rotation = 270;
                break;
        }

        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate((float) rotation);
            // This creates a new bitmap through the rotation matrix without filtering; a 90 or 270
            // degree turn swaps its width and height.
            imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, false);
        }

        return imageBitmap;
    }

    @Override
    public final Object f(JsonReader jsonReader) throws IOException {
        xf.d_2 ignored = mf.a_2.a;
        jsonReader.beginObject();
        String filename = null;
        byte[] bytes = null;
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            name.getClass();
            switch (name) {
                case "filename" :
                    filename = jsonReader.nextString();
                    if (filename == null) {
                        throw new NullPointerException("Null filename");
                    }
                    break;

                case "contents" :
                    byte[] bArr = Base64.decode(jsonReader.nextString(), 2);
                    if (bArr == null) {
                        throw new NullPointerException("Null contents");
                    }
                    bytes = bArr;
                    break;

                default :
                    jsonReader.skipValue();
                    break;
            }
        }

        jsonReader.endObject();
        // Lists every missing field, so an object with neither field gives "Missing required
        // properties: filename contents".
        String missing = "";
        if (filename == null) {
            missing = " filename";
        }
        if (bytes == null) {
            missing = missing.concat(" contents");
        }
        if (missing.isEmpty()) {
            return new lf.g_2(filename, bytes);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    @Override
    public final String h(Context ctx) {
        // When no installer is recorded, this returns an empty string; otherwise it returns the
        // name as mapped by FirebaseCommonRegistrar.a.
        String installerPackageName = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());
        return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
    }

    @Override
    public final void invoke(Object obj) {
        d5.b_2 listener = (d5.b_2) obj;
        listener.i();
        listener.R();
    }

    @Override
    public final double k(double gamma) {
        double gamma2;
        double gamma3;
        
        if (gamma < 0.0d) {
            gamma2 = -gamma;
        } else
            gamma2 = gamma;
        gamma3 = gamma2 >= 0.04045 ? Math.pow((0.9478672985781991d * gamma2) + 0.05213270142180095d, 2.4d) : 0.07739938080495357d * gamma2;
        return Math.copySign(gamma3, gamma);
    }

    public MediaUtils(d5.b_2.a_2 event, boolean z) {
    }

    public static int[] _values() {
        return d0.i_2.d(11);
    }

    /**
     * Only 1 to 5 have names; any other value returns the string "null", not a null reference.
     */
    public static String statusName(int i) {
        if (i == 1) {
            return "ATTEMPT_MIGRATION";
        }
        if (i == 2) {
            return "NOT_GENERATED";
        }
        if (i == 3) {
            return "UNREGISTERED";
        }
        if (i == 4) {
            return "REGISTERED";
        }
        if (i == 5) {
            return "REGISTER_ERROR";
        }
        return "null";
    }

    /**
     * Maps 1 to 11 to directory names; any other value returns the string "null".
     */
    public static String directoryName(int i) {
        if (i == 1) {
            return "ROOT";
        }
        if (i == 2) {
            return "MUSIC";
        }
        if (i == 3) {
            return "PODCASTS";
        }
        if (i == 4) {
            return "RINGTONES";
        }
        if (i == 5) {
            return "ALARMS";
        }
        if (i == 6) {
            return "NOTIFICATIONS";
        }
        if (i == 7) {
            return "PICTURES";
        }
        if (i == 8) {
            return "MOVIES";
        }
        if (i == 9) {
            return "DOWNLOADS";
        }
        if (i == 10) {
            return "DCIM";
        }
        if (i == 11) {
            return "DOCUMENTS";
        }
        return "null";
    }

    /**
     * Maps 1 to 5 to layout state names; any other value returns the string "null".
     */
    public static String layoutStateName(int i) {
        if (i == 1) {
            return "Measuring";
        }
        if (i == 2) {
            return "LookaheadMeasuring";
        }
        if (i == 3) {
            return "LayingOut";
        }
        if (i == 4) {
            return "LookaheadLayingOut";
        }
        if (i == 5) {
            return "Idle";
        }
        return "null";
    }

    @Override
    public q5.q_2 a(m6.o_2.a_2 arg0) {
        return this;
    }

    @Override
    public void accept(Object arg0) {
        ((f5.f_2.a_2) arg0).b();
    }

    @Override
    public q5.q_2 c(boolean arg0) {
        return this;
    }

    @Override
    public q5.n_2[] d(Uri arg0, Map arg1) {
        return b();
    }

}
