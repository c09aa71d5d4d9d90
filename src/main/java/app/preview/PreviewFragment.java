package app.preview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.R;
import app.base.BaseFragment;
import app.animation.UploadDialogHelper;
import app.listener.ClickDispatcher;
import app.callbacks2.TaskDispatcher;
import app.util.MediaUtils;

import au.com.dortelio.mvvm.base.BaseActivity;

import bc.q_2;

import cc.p_2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ortiz.touchview.TouchImageView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import h9.g_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import la.a0_2;
import la.b0_2;
import la.d0_2;
import la.e0_2;
import la.e1_2;
import la.j_2;
import la.k0_2;
import la.l_2;
import la.m1_2;
import la.n0_2;
import la.o0_2;
import la.o1_2;
import la.r_2;
import la.s1_2;
import la.s_2;
import la.t1_2;
import la.u0_2;
import la.u_2;
import la.y0_2;

import mb.c0_2;
import mb.x_2;

import ml.m_2;

import of.n_2;

/**
 * Shows the single URL given under "bundle_url". Video and audio go to the media player, YouTube
 * links to the embedded YouTube player, and anything else to a zoomable image. PDFs also get a
 * separate tap target.
 */
public final class PreviewFragment extends BaseFragment {
    /**
     * currentWindowIndex and playbackPosition are written by releasePlayer and read by
     * initializePlayer, so playback continues after a release.
     */
    public int currentWindowIndex;
    public xi.e_2 youTubePlayer;
    public boolean isResumed;
    public m1_2 player;
    public long playbackPosition;
    public UploadDialogHelper loadingDialog = new UploadDialogHelper();
    /**
     * An empty url means no argument was given; onInitViews and M3 then return early.
     */
    public String url = "";
    public Map<Integer, View> viewCache14;

    public static final int DEFAULT_INDEX = 0;

    public PreviewFragment() {
        viewCache14 = new LinkedHashMap<>();
    }

    /**
     * Shows the loading dialog, then runs SaveFileCallable through an asynchronous chain whose
     * result goes to TaskDispatcher.
     */
    public final void downloadFile() {
        showLoading();
        new ek.a_2(0).b(dk.d_2.i(new SaveFileCallable(this)).l(ck.b_2.a()).o(sk.a_2.a).m(new TaskDispatcher(this),
                ik.a_2.e, ik.a_2.c));
    }

    /**
     * Builds the player and attaches it to the view. It passes isResumed and the saved index and
     * position, then replaces the playlist with a single source for url.
     */
    public final void initializePlayer() {
        BaseActivity activity = getBaseActivity();
        BaseActivity builderActivity = getBaseActivity();
        l_2 factory = new l_2(builderActivity);
        u_2 builder = new u_2(activity, factory);
        j_2 control = new j_2();
        // builder.s becomes true only after the factory and selector fields are assigned. The
        // calls before each assignment take !builder.s, so setting it earlier would pass them
        // false.
        cc.a_2.d(!builder.s);
        builder.f = new s_2(control);
        ac.e_2 selector = new ac.e_2();
        cc.a_2.d(!builder.s);
        builder.e = new r_2(selector);
        cc.a_2.d(!builder.s);
        builder.s = true;
        player = new m1_2(builder);

        ((PlayerView) findViewCached(R.id.fragment_preview_vv)).setPlayer(player);
        m1_2 simplePlayer = player;
        g_2.f(simplePlayer);
        // The player gets isResumed, so a player built while the fragment is not resumed starts
        // with false.
        simplePlayer.y(isResumed);
        m1_2 simplePlayer2 = player;
        g_2.f(simplePlayer2);
        simplePlayer2.j(currentWindowIndex, playbackPosition);

        Uri uri = Uri.parse(url);
        g_2.g(uri, "uri");

        Context context = a4();
        String userAgent = "exoplayer-codelab";

        q_2 dataSourceFactory = new q_2(context, userAgent);

        qa.g_2 extractors = new qa.g_2();
        c6.g_2 extractorsFactory = new c6.g_2(extractors);
        pa.c_2 drmProvider = new pa.c_2();
        bc.s_2 errorPolicy = new bc.s_2();
        n0_2.d_2.a_2 clippingBuilder = new n0_2.d_2.a_2();
        n0_2.f_2.a_2 drmBuilder = new n0_2.f_2.a_2(null);
        List emptyList = Collections.emptyList();
        n_2<Object> subtitles = of.f0_2.z;
        n0_2.g_2.a_2 liveBuilder = new n0_2.g_2.a_2();

        // drmConfiguration stays null unless drmBuilder.a is set. In that case the manager falls
        // back to pa.i_2.a.
        cc.a_2.d(drmBuilder.b == null || drmBuilder.a != null);
        n0_2.f_2 drmConfiguration;
        if (drmBuilder.a != null) {
            drmConfiguration = new n0_2.f_2(drmBuilder, null);
        } else {
            drmConfiguration = null;
        }
        n0_2.i_2 localConfiguration =
                new n0_2.i_2(uri, null, drmConfiguration, null, emptyList, null, subtitles, null, null);
        n0_2 mediaItem = new n0_2("", clippingBuilder.a(), localConfiguration, new n0_2.g_2(liveBuilder, null),
                o0_2.b0, null);
        Objects.requireNonNull(localConfiguration);
        pa.i_2 drmManager;
        // One manager is kept per DRM configuration, under a lock on drmProvider.a. A new one is
        // built only when the configuration differs from the cached one. This path needs
        // drmConfiguration to be non-null and cc.f0_2.a to be at least 18.
        if (drmConfiguration != null && cc.f0_2.a >= 18) {
            synchronized (drmProvider.a) {
                if (!cc.f0_2.a(drmConfiguration, drmProvider.b)) {
                    drmProvider.b = drmConfiguration;
                    drmProvider.c = drmProvider.a(drmConfiguration);
                }
                drmManager = drmProvider.c;
                Objects.requireNonNull(drmManager);
            }
        } else {
            drmManager = pa.i_2.a;
        }
        // 1048576 is 1024 * 1024.
        x_2 mediaSource = new x_2(mediaItem, dataSourceFactory, extractorsFactory, drmManager, errorPolicy, 1048576,
                null);

        m1_2 simplePlayer3 = player;
        g_2.f(simplePlayer3);
        simplePlayer3.l0();
        List singletonList = Collections.singletonList(mediaSource);
        simplePlayer3.l0();

        b0_2 playerImpl = simplePlayer3.d;

        int windowIndex = playerImpl.f0();
        long currentPosition = playerImpl.getCurrentPosition();
        playerImpl.w++;

        // Existing holders are removed first, so after this loop the list holds only the new
        // source, starting at position 0.
        if (!playerImpl.l.isEmpty()) {
            playerImpl.m0(0, playerImpl.l.size());
        }

        ArrayList arrayList = new ArrayList<>();

        for (int i = 0; i < singletonList.size(); i++) {
            mb.q_2 source = (mb.q_2) singletonList.get(i);
            boolean lazyPreparation = playerImpl.m;
            u0_2.c_2 holder = new u0_2.c_2(source, lazyPreparation);
            arrayList.add(holder);
            List<b0_2.a_2> holderInfos = playerImpl.l;
            Object uid = holder.b;
            mb.l_2.a_2 sourceTimeline = holder.a.n;
            holderInfos.add(i + 0, new b0_2.a_2(uid, sourceTimeline));
        }

        // The shuffle order grows by the number of holders added and is stored back into A before
        // the timeline is built from it.
        c0_2 shuffleOrder = playerImpl.A = playerImpl.A.f(0, arrayList.size());

        e1_2 timeline = new e1_2(playerImpl.l, shuffleOrder);
        // Throws only when the timeline is not r() and its z is -1 or lower. The position
        // -9223372036854775807L is Long.MIN_VALUE + 1.
        if (!timeline.r() && -1 >= timeline.z) {
            throw new k0_2(timeline, -1, -9223372036854775807L);
        }

        y0_2 playbackInfo = playerImpl.j0(playerImpl.E, timeline,
                playerImpl.g0(timeline, windowIndex, currentPosition));

        // This applies only when a window index is known and the state is not 1. The state becomes
        // 2 when that index lies inside the new timeline, otherwise 4.
        int state = playbackInfo.e;
        if (windowIndex != -1 && state != 1) {
            if (!timeline.r() && windowIndex < timeline.z) {
                state = 2;
            } else {
                state = 4;
            }
        }
        y0_2 g = playbackInfo.g(state);

        d0_2 internal = playerImpl.h;
        // The position is converted by cc.f0_2.C before it goes into message 17, together with the
        // holders, the shuffle order and the window index.
        long positionUs = cc.f0_2.C(currentPosition);
        c0_2 currentShuffleOrder = playerImpl.A;
        ((cc.b0_2.b_2) internal.C.i(17, new d0_2.a_2(arrayList, currentShuffleOrder, windowIndex, positionUs,
                null))).b();

        // The flag argument is true only when the period uid changed and the previous timeline was
        // not r().
        playerImpl.p0(g, 0, 1, false, !playerImpl.E.b.a.equals(g.b.a)
                && !playerImpl.E.a.r(), 4, playerImpl.e0(g), -1);
        simplePlayer3.g();
    }

    /**
     * Position and window index are read before teardown, so the next initializePlayer seeks back
     * to them. player is set to null last so M3 knows to build a new one. With player already null
     * this does nothing, so a repeated call is harmless.
     */
    public final void releasePlayer() {
        if (player != null) {
            m1_2 simplePlayer = player;
            g_2.f(simplePlayer);
            playbackPosition = simplePlayer.getCurrentPosition();
            m1_2 simplePlayer2 = player;
            g_2.f(simplePlayer2);
            currentWindowIndex = simplePlayer2.E();
            m1_2 simplePlayer3 = player;
            g_2.f(simplePlayer3);
            simplePlayer3.l0();
            if (cc.f0_2.a < 21) {
                AudioTrack audioTrack = simplePlayer3.o;
                if (audioTrack != null) {
                    audioTrack.release();
                    simplePlayer3.o = null;
                }
            }
            simplePlayer3.i.a(false);
            o1_2 volumeManager = simplePlayer3.k;
            o1_2.c_2 receiver = volumeManager.e;
            if (receiver != null) {
                // Context.unregisterReceiver throws for a receiver that is not registered. The
                // exception is logged and the field is still cleared, so the rest of the teardown
                // always runs.
                try {
                    volumeManager.a.unregisterReceiver(receiver);
                } catch (RuntimeException e) {
                    cc.q_2.c("StreamVolumeManager", "Error unregistering stream volume receiver", e);
                }
                volumeManager.e = null;
            }
            s1_2 firstLock = simplePlayer3.l;
            firstLock.d = false;
            firstLock.a();
            t1_2 secondLock = simplePlayer3.m;
            secondLock.d = false;
            secondLock.a();
            la.c_2 audioComponent = simplePlayer3.j;
            audioComponent.c = null;
            audioComponent.a();
            b0_2 playerImpl = simplePlayer3.d;
            Objects.requireNonNull(playerImpl);
            String hexString = Integer.toHexString(System.identityHashCode(playerImpl));
            String deviceInfo = cc.f0_2.e;
            HashSet<String> hashSet = e0_2.a;
            String modules;
            synchronized (e0_2.class) {
                modules = e0_2.b;
            }
            StringBuilder n = e0.n_2.a(e0.a_2.a(modules, e0.a_2.a(deviceInfo, e0.a_2.a(hexString,
                    36))), "Release ", hexString, " [", "ExoPlayerLib/2.16.0");
            n.append("] [");
            n.append(deviceInfo);
            n.append("] [");
            n.append(modules);
            n.append("]");
            Log.i("ExoPlayerImpl", n.toString());
            d0_2 internal = playerImpl.h;
            boolean released;
            // If internal.U is already set or the internal thread is no longer alive, this counts
            // as released. Otherwise message 7 is sent, and released takes internal.U after o0
            // returns.
            synchronized (internal) {
                if (!internal.U && internal.D.isAlive()) {
                    internal.C.e(7);
                    internal.o0(new s_2(internal),
                            internal.Q);
                    released = internal.U;
                } else {
                    released = true;
                }
            }
            // Listeners receive event 10 only when that wait ended without internal.U being set.
            if (!released) {
                p_2 listeners = playerImpl.i;
                listeners.b(10, a0_2.v);
                listeners.a();
            }
            playerImpl.i.c();
            playerImpl.f.j(null);
            ma.p_2 analytics = playerImpl.o;
            if (analytics != null) {
                playerImpl.q.b(analytics);
            }
            // Playback info moves to state 1. Its q is set to s and r to 0.
            y0_2 g = playerImpl.E.g(1);
            playerImpl.E = g;
            y0_2 a = g.a(g.b);
            playerImpl.E = a;
            a.q = a.s;
            playerImpl.E.r = 0L;
            ma.p_2 collector = simplePlayer3.h;
            cc.n_2 handler = collector.C;
            cc.a_2.e(handler);
            handler.b(new c0.a_2(collector));
            simplePlayer3.g0();
            Surface surface = simplePlayer3.q;
            if (surface != null) {
                surface.release();
                simplePlayer3.q = null;
            }
            if (simplePlayer3.F) {
                Objects.requireNonNull(null);
                throw null;
            }
            simplePlayer3.C =
                    Collections.emptyList();

            player = null;
        }
    }

    @Override
    public void G3() {
        super.G3();
        // Cached views belong to the old view hierarchy, so they are dropped here.
        viewCache14.clear();
    }

    @Override
    public void K3() {
        Z = true;
        // isResumed is cleared before the release, so showLoading stops opening the dialog from
        // here on.
        isResumed = false;
        releasePlayer();
    }

    @Override
    public void M3() {
        Z = true;
        // Without a URL there is nothing to play. The player is rebuilt only for video or audio,
        // and only if none exists.
        if ((url.length() == 0 ? 1 : 0) != 0) {
            return;
        }
        isResumed = true;
        if (player == null) {
            MediaUtils mediaUtils = MediaUtils.INSTANCE;
            if (g_2.d(mediaUtils.getFileType(url), "video") ||
                    g_2.d(mediaUtils.getFileType(url), "audio")) {
                initializePlayer();
            }
        }
    }

    @Override
    public void showLoading() {
        Dialog dialog = loadingDialog.L0;
        int showing;
        if (dialog != null) {
            g_2.f(dialog);
            if (dialog.isShowing()) {
                showing = 1;
            } else {
                showing = 0;
            }
        } else {
            showing = 0;
        }
        // The dialog opens only when it is not already showing and the fragment is resumed; a null
        // dialog counts as not showing.
        if (showing == 0 && isResumed) {
            loadingDialog.u4(S0(), "");
        }
    }

    @Override
    public void P3() {
        Z = true;
        releasePlayer();
    }

    @Override
    public void hideLoading() {
        // Any exception from dismissing is swallowed, so this can be called whether or not the
        // dialog was ever shown.
        try {
            loadingDialog.q4(false, false);
        } catch (Exception exception) {
        }
    }

    /**
     * Only views that are found get cached. When b0 is null or the id is missing, null is returned
     * and the next call looks again.
     */
    @Override
    public View findViewCached(int i) {
        Map<Integer, View> map = viewCache14;
        View cached = map.get(i);
        View view = cached;
        if (cached == null) {
            View view2 = b0;
            View found = null;
            if (view2 != null) {
                view2 = view2.findViewById(i);
                found = view2;
            }
            if (found != null) {
                View view3 = found;
                map.put(i, view3);
                view = view3;
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void onInitViews() {
        // A missing argument becomes "", and the method then returns before wiring any view.
        String bundleUrl = Z3().getString("bundle_url");
        url = bundleUrl != null ? bundleUrl : "";
        if (url.length() == 0) {
            return;
        }
        k0_3.a((YouTubePlayerView) findViewCached(R.id.fragment_preview_youtube_player));
        UploadDialogHelper dialog = loadingDialog;

        dialog.cancelable = false;
        dialog.message = "L O A D I N G ...";
        ((ImageButton) findViewCached(R.id.fragment_preview_btn_save)).setOnClickListener(new SaveButtonClickListener(this));
        MediaUtils mediaUtils = MediaUtils.INSTANCE;

        if (!g_2.d(mediaUtils.getFileType(this.url), "video") &&
                !g_2.d(mediaUtils.getFileType(this.url), "audio")) {
            String str = url;
            g_2.h(str, "url");

            // YouTube links are played in the embedded YouTube player
            if (Pattern.compile("(?:http(?:s)?://)?(?:www\\.|m\\.)?(?:youtu\\.be/|youtube\\.com/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)/))([a-zA-Z0-9\\-_])+").matcher(str).find()) {
                ((ImageButton) findViewCached(R.id.fragment_preview_btn_save)).setVisibility(8);
                ((YouTubePlayerView) findViewCached(R.id.fragment_preview_youtube_player)).setVisibility(0);
                YouTubePlayerView playerView = (YouTubePlayerView) findViewCached(R.id.fragment_preview_youtube_player);
                yi.a_2 playerListener = new yi.a_2() {

                    @Override
                    public void e(xi.e_2 abstractYoutubePlayer) {
                        String str;
                        g_2.h(abstractYoutubePlayer, "youTubePlayer");
                        // The case-insensitive match runs on the lowercase copy, but the id is cut
                        // from str3, so its original letter case is kept.
                        PreviewFragment fragment = PreviewFragment.this;
                        fragment.youTubePlayer = abstractYoutubePlayer;
                        String str2 = fragment.url;
                        g_2.h(str2, "url");
                        // A trailing "&feature=youtu.be" is removed first, so it cannot end up
                        // inside the extracted id.
                        String str3 = ml.i_2.K(str2, "&feature=youtu.be", "", false, 4);

                        Locale locale = Locale.getDefault();
                        g_2.g(locale, "getDefault()");
                        String lower = str3.toLowerCase(locale);
                        g_2.g(lower, "this as java.lang.String).toLowerCase(locale)");
                        if (m_2.R(lower, "youtu.be", false, 2)) {
                            String substring = str3.substring(m_2.a0(str3, "/", 0, false, 6) + 1);
                            g_2.g(substring, "this as java.lang.String).substring(startIndex)");
                            str = substring;
                        } else {
                            Matcher matcher = Pattern.compile("(?<=watch\\?v=|watch/|/videos/|embed/)[^#&?]*").matcher(str3);

                            if (matcher.find()) {
                                str = matcher.group();
                            } else {
                                str = null;
                            }
                        }

                        if (str != null) {
                            xi.e_2 youtubePlayer =
                                    PreviewFragment.this.youTubePlayer;
                            if (youtubePlayer != null) {
                                // Loads the id starting at 0 seconds.
                                youtubePlayer.d(str, 0.0f);
                            } else {
                                g_2.p("mYoutubePlayer");
                                throw null;
                            }
                        }
                    }
                };
                playerView.v.getYouTubePlayer$core_release().g(playerListener);

                YouTubePlayerView fullScreenView = (YouTubePlayerView) findViewCached(R.id.fragment_preview_youtube_player);
                yi.c_2 fullScreenListener = new yi.c_2() {

                    @Override
                    @SuppressLint("SourceLockedOrientationActivity")
                    public void k() {
                        BaseFragment fragment = PreviewFragment.this;
                        int index = PreviewFragment.DEFAULT_INDEX;
                        // Orientation 1 is portrait. Clearing 1024 (FLAG_FULLSCREEN) and adding
                        // 2048 (FLAG_FORCE_NOT_FULLSCREEN) shows the system bars again.
                        fragment.getBaseActivity().setRequestedOrientation(1);
                        PreviewFragment.this.getBaseActivity().getWindow().clearFlags(1024);
                        PreviewFragment.this.getBaseActivity().getWindow().addFlags(2048);
                    }

                    @Override
                    public void n() {
                        BaseFragment fragment = PreviewFragment.this;
                        int index = PreviewFragment.DEFAULT_INDEX;
                        // Orientation 10 is full sensor. The window flags are the reverse of k(),
                        // which hides the system bars.
                        fragment.getBaseActivity().setRequestedOrientation(10);
                        PreviewFragment.this.getBaseActivity().getWindow().clearFlags(2048);
                        PreviewFragment.this.getBaseActivity().getWindow().addFlags(1024);
                    }
                };
                fullScreenView.w.a(fullScreenListener);

            } else {
                // The image view is sized to the full display in pixels.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getBaseActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                ((TouchImageView) findViewCached(R.id.fragment_preview_imv)).setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels));
                if (g_2.d(mediaUtils.getFileType(this.url), "pdf")) {
                    ((ImageButton) findViewCached(R.id.fragment_preview_btn_save)).setVisibility(4);
                    ((LinearLayout) findViewCached(R.id.fragment_preview_ll_pdf)).setVisibility(0);
                    ((LinearLayout) findViewCached(R.id.fragment_preview_ll_pdf)).setOnClickListener(new ClickDispatcher(this));
                }
                // The dialog opens before the load. The success and failure callbacks both hide
                // it, so it does not stay up once loading ends.
                showLoading();
                ((TouchImageView) findViewCached(R.id.fragment_preview_imv)).setVisibility(0);
                mediaUtils.loadImage(a4(), (TouchImageView) findViewCached(R.id.fragment_preview_imv), mediaUtils.resolveUrl(url, 0), null, new k9.f_2() {

                    @Override
                    public boolean a(Object obj, Object obj2, l9.h_2 target,
                                     com.bumptech.glide.load.a_2 dataSource, boolean f) {
                        Bitmap bitmap = (Bitmap) obj;
                        PreviewFragment.this.hideLoading();
                        return false;
                    }

                    @Override
                    public boolean c(u8.r_2 e, Object obj, l9.h_2 target, boolean z) {
                        PreviewFragment.this.hideLoading();
                        return false;
                    }
                });
            }
        } else {
            ((PlayerView) findViewCached(R.id.fragment_preview_vv)).setVisibility(0);
            initializePlayer();
        }
    }

    @Override
    public void L3(int i2, String[] strArr, int[] iArr) {
        g_2.h(strArr, "permissions");
        // Saves the file only when every requested permission was granted
        if (iArr.length != 0) {
            for (int i3 : iArr) {
                if (i3 != 0) {
                    return;
                }
            }
            downloadFile();
        }
    }

    @Override
    public void clearViewCache() {
        viewCache14.clear();
    }

    @Override
    public int getLayoutResId() {
        return au.com.dortelio.gingerbreadkindergarten.R.layout.fragment_preview_image;
    }

}
