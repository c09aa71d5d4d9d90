/*
 * Shared callback instances serving several interfaces. apply turns any error into an empty JSON
 * response body. g restores track details from a Bundle, including a nested crypto-info object
 * restored through ParcelKindOne. The remaining methods hand out a one-element array, delegate
 * JSON reading and Uri-based lookup to other helpers, and accept an error without effect.
 */
package app.quabevex;

import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.regex.Pattern;

import la.q1_2;

import qa.n_2;

import ql.i0_2;
import ql.y_2;

public final class ParcelKindThree implements gk.e_2, gk.d_2, la.g_2.a_2, n_2, hg.a_2.a_3 {
    public static final ParcelKindThree KIND_ZERO = new ParcelKindThree(0);
    public static final ParcelKindThree KIND_ONE = new ParcelKindThree(1);
    public static final ParcelKindThree KIND_TWO = new ParcelKindThree(2);
    public static final ParcelKindThree KIND_THREE = new ParcelKindThree(3);
    public static final ParcelKindThree KIND_FOUR = new ParcelKindThree(4);
    public static final ParcelKindThree KIND_FIVE = new ParcelKindThree(5);

    // Falls back to an empty JSON response body
    @Override
    public Object apply(Object error) {
        Throwable it = (Throwable) error;
        y_2.a_2 companion = y_2.f;
        y_2 mediaType = y_2.a_2.b("application/json; charset=utf-8");
        Charset charset = ml.a_2.b;
        // If the parsed type reports a charset, it is kept; if it reports none, one is appended. A
        // null parse leaves the default charset and a null type.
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
        long size = buffer.w;
        return new i0_2(buffer, mediaType, size);
    }

    @Override
    public qa.i_2[] e() {
        // Each call returns a fresh one-element array.
        return new qa.i_2[]{new xa.h_2(0)};
    }

    @Override
    public la.g_2 g(Bundle bundle) {
        // Each absent key falls back: type 0, duration the given constant, offset 0, flag false.
        int trackType = bundle.getInt(q1_2.b_2.f(0), 0);
        long trackDurationUs = bundle.getLong(q1_2.b_2.f(1), -9223372036854775807L);
        long presentationTimeOffsetUs = bundle.getLong(q1_2.b_2.f(2), 0L);
        boolean hasCompleteSubsampleInfo = bundle.getBoolean(q1_2.b_2.f(3));
        Bundle trackCryptoInfoBundle = bundle.getBundle(q1_2.b_2.f(4));
        // A stored nested Bundle is rebuilt through nb.a_2.D, which must be a ParcelKindOne for
        // the cast to work; without one, the shared nb.a_2.B is used.
        nb.a_2 testDefaultCryptoInfo = trackCryptoInfoBundle != null
                ? (nb.a_2) ((ParcelKindOne) nb.a_2.D).g(trackCryptoInfoBundle) : nb.a_2.B;
        q1_2.b_2 result = new q1_2.b_2();
        // Values are set through g after construction, with the two leading arguments passed as
        // null.
        result.g(null, null, trackType, trackDurationUs, presentationTimeOffsetUs, testDefaultCryptoInfo, hasCompleteSubsampleInfo);
        return result;
    }

    public ParcelKindThree(int kind) {}

    @Override
    public void a(Object error) {
        Throwable it = (Throwable) error;
    }

    @Override
    public Object c(JsonReader reader) throws IOException {
        return hg.a_2.b(reader);
    }

    @Override
    public qa.i_2[] h(Uri uri, Map headers) {
        // Hands this instance to qa.m_2.a together with the uri and headers.
        return qa.m_2.a(this, uri, headers);
    }
}
