/*
 * Shared callback instances, one per kind, serving several interfaces. apply turns any error into
 * an empty JSON response body. g restores an object from a Bundle: kind 2 builds one type, and
 * every other kind rebuilds a list of groups with position, duration and count. The remaining
 * methods are an error consumer that has no effect and a four-character frame-id test.
 */
package app.quabevex;

import android.os.Bundle;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Pattern;

import la.p1_2;

import ql.i0_2;
import ql.y_2;

public final class ParcelKindOne implements gk.e_2, gk.d_2, la.g_2.a_2, hb.g_2.a_2 {
    /**
     * Only g reads kind, and only kind 2 leaves its default branch.
     */
    public static final ParcelKindOne KIND_ZERO = new ParcelKindOne(0);
    public static final ParcelKindOne KIND_ONE = new ParcelKindOne(1);
    public static final ParcelKindOne KIND_TWO = new ParcelKindOne(2);
    public static final ParcelKindOne KIND_THREE = new ParcelKindOne(3);
    public static final ParcelKindOne KIND_FOUR = new ParcelKindOne(4);
    public final int kind;

    // Falls back to an empty JSON response body
    @Override
    public Object apply(Object error) {
        Throwable it = (Throwable) error;
        y_2.a_2 companion = y_2.f;
        y_2 mediaType = y_2.a_2.b("application/json; charset=utf-8");
        Charset charset = ml.a_2.b;
        // The type string names a charset, so a parsed type usually reports it and that charset is
        // kept. The charset is appended only when one is missing. If parsing yields null, the
        // default charset is used with a null type.
        if (mediaType != null) {
            Pattern pattern = y_2.d;
            Charset declared = mediaType.a(null);
            if (declared == null) {
                mediaType = y_2.a_2.b(mediaType + "; charset=utf-8");
            } else {
                charset = declared;
            }
        }
        dm.e_2 buffer = new dm.e_2();
        buffer.F0("", 0, 0, charset);
        // The body length is taken from the buffer after the write.
        long size = buffer.w;
        return new i0_2(buffer, mediaType, size);
    }

    @Override
    public la.g_2 g(Bundle bundle) {
        int kind = this.kind;
        int index = 0;
        switch (kind) {
            case 2:
                cc.a_2.a(bundle.getInt(p1_2.a(0), -1) == 3);
                // The boolean under the second key picks the constructor; the third key is read
                // only when that boolean is true.
                return bundle.getBoolean(p1_2.a(1), false) ? new p1_2(bundle.getBoolean(p1_2.a(2), false)) : new p1_2();
            default:
                {
                    // A missing list gives zero groups rather than null. Each stored Bundle is
                    // rebuilt by nb.a_2.a_3.C, which must be a ParcelKindTwo for the cast to work.
                    ArrayList parcelableArrayList = bundle.getParcelableArrayList(nb.a_2.b(1));
                    nb.a_2.a_3[] groups;
                    if (parcelableArrayList == null) {
                        groups = new nb.a_2.a_3[0];
                    } else {
                        groups = new nb.a_2.a_3[parcelableArrayList.size()];
                        for (; index < parcelableArrayList.size(); index++) {
                            la.g_2.a_2<nb.a_2.a_3> creator = nb.a_2.a_3.C;
                            Bundle groupBundle = (Bundle) parcelableArrayList.get(index);
                            groups[index] = (nb.a_2.a_3) ((ParcelKindTwo) creator).g(groupBundle);
                        }
                    }
                    // Absent keys fall back to 0 for position and the given constant for duration.
                    // Count falls back to 0, since Bundle.getInt returns 0 for a missing key.
                    long positionValue = bundle.getLong(nb.a_2.b(2), 0L);
                    long durationValue = bundle.getLong(nb.a_2.b(3), -9223372036854775807L);
                    int countValue = bundle.getInt(nb.a_2.b(4));
                    return new nb.a_2(null, groups, positionValue, durationValue, countValue);
                }
        }
    }

    public ParcelKindOne(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(Object error) {
        Throwable it = (Throwable) error;
    }

    // Matches "COMM" and "MLLT" frames; for version 2 only the first three characters are compared
    @Override
    public boolean b(int version, int first, int second, int third, int fourth) {
        hb.g_2.a_2 defaultPredicate = wa.d_2.u;
        // With version 2, for example, 67, 79, 77 matches whatever the fourth value is; any other
        // version also needs 77 in fourth place.
        return first == 67 && second == 79 && third == 77 && (fourth == 77 || version == 2)
                || first == 77 && second == 76 && third == 76 && (fourth == 84 || version == 2);
    }
}
