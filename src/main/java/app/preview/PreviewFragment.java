/*
 * Shows one media item, given by a URL in the fragment arguments, and picks one of three viewers
 * based on the file type or the form of the link. Video and audio play in an ExoPlayer bound to a
 * PlayerView. releasePlayer saves its position and window index on pause or stop, and onResume
 * restores them when it builds a new player. Links that match the YouTube pattern load in the
 * embedded YouTube player with full-screen handling. Anything else loads as an image through
 * MediaUtils, and PDF files also get a PDF panel. A loading dialog covers image loads and file
 * saves. Views are looked up through findViewCached, whose cache is emptied when the view is
 * destroyed.
 */
package app.preview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import au.com.dortelio.gingerbreadkindergarten.R;
import app.base.BaseFragment;
import app.animation.UploadDialogHelper;
import app.listener.ClickDispatcher;
import app.callbacks2.TaskDispatcher;
import app.util.MediaUtils;

import au.com.dortelio.mvvm.base.BaseActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.ortiz.touchview.TouchImageView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PreviewFragment extends BaseFragment {
    /**
     * Together with playbackPosition, this is filled by releasePlayer and handed to seekTo in
     * initializePlayer, so playback picks up where it stopped after a pause or stop.
     */
    public int currentWindowIndex;
    /**
     * Set when the YouTube player reports ready in the listener built in onInitViews; it stays
     * null for other media.
     */
    public YouTubePlayer youTubePlayer;
    /**
     * True from onResume (only when url is non-empty) until onPause; it decides whether a new
     * player starts at once and whether showLoading may show the dialog.
     */
    public boolean isResumed;
    /**
     * Null whenever no ExoPlayer exists; onResume builds one only in that state, and releasePlayer
     * sets it back to null.
     */
    public SimpleExoPlayer player;
    public long playbackPosition;
    public UploadDialogHelper loadingDialog = new UploadDialogHelper();
    /**
     * An empty url means no argument was given; onInitViews and onResume then return early.
     */
    public String url = "";
    /**
     * Id-to-view cache used by findViewCached; onDestroyView and clearViewCache empty it so views
     * from a destroyed hierarchy are not returned.
     */
    public Map<Integer, View> viewCache14;
    /**
     * Holds the save-file subscriptions so onDestroyView can dispose them all at once.
     */
    private final CompositeDisposable downloadDisposables = new CompositeDisposable();

    public static final int DEFAULT_INDEX = 0;

    public PreviewFragment() {
        viewCache14 = new LinkedHashMap<>();
    }

    /**
     * Runs SaveFileCallable on an IO thread and hands its result to TaskDispatcher on the main
     * thread; subscribeOn picks the callable's thread even though it comes after observeOn. The
     * loading dialog is shown first, and the subscription is tracked so it is disposed if the view
     * is destroyed before it finishes.
     */
    public final void downloadFile() {
        showLoading();
        downloadDisposables.add(Observable.fromCallable(new SaveFileCallable(this)).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new TaskDispatcher(this)));
    }

    /**
     * Builds a new ExoPlayer, attaches it to the PlayerView, restores the saved window and
     * position, then loads url as a single progressive source and prepares it; onResume calls it
     * only when player is null.
     */
    public final void initializePlayer() {
        BaseActivity activity = getBaseActivity();
        BaseActivity builderActivity = getBaseActivity();
        DefaultRenderersFactory factory = new DefaultRenderersFactory(builderActivity);
        DefaultLoadControl control = new DefaultLoadControl();
        DefaultTrackSelector selector = new DefaultTrackSelector(activity);
        player = new SimpleExoPlayer.Builder(activity, factory).setLoadControl(control).setTrackSelector(selector).build();

        ((PlayerView) findViewCached(R.id.fragment_preview_vv)).setPlayer(player);
        SimpleExoPlayer simplePlayer = player;
        Intrinsics.checkNotNull(simplePlayer);
        // Playback starts as soon as it is ready only if the fragment is resumed at build time;
        // otherwise it waits.
        simplePlayer.setPlayWhenReady(isResumed);
        SimpleExoPlayer simplePlayer2 = player;
        Intrinsics.checkNotNull(simplePlayer2);
        // On the first build both saved values are 0, so playback starts at the beginning.
        simplePlayer2.seekTo(currentWindowIndex, playbackPosition);

        Uri uri = Uri.parse(url);
        Intrinsics.checkNotNullExpressionValue(uri, "uri");

        Context context = requireContext();
        String userAgent = "exoplayer-codelab";

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        MediaItem mediaItem = MediaItem.fromUri(uri);
        // 1048576 bytes is 1 MiB, the amount loaded between checks on whether loading should
        // continue.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(mediaItem);

        SimpleExoPlayer simplePlayer3 = player;
        Intrinsics.checkNotNull(simplePlayer3);
        // The playlist becomes this one source; the window index and position set above are kept.
        simplePlayer3.setMediaSource(mediaSource, false);
        simplePlayer3.prepare();
    }

    /**
     * Position and window index are read before teardown, so the next initializePlayer seeks back
     * to them. player is set to null last so onResume knows to build a new one. With player already null
     * this does nothing, so a repeated call is harmless.
     */
    public final void releasePlayer() {
        if (player != null) {
            SimpleExoPlayer simplePlayer = player;
            Intrinsics.checkNotNull(simplePlayer);
            playbackPosition = simplePlayer.getCurrentPosition();
            SimpleExoPlayer simplePlayer2 = player;
            Intrinsics.checkNotNull(simplePlayer2);
            currentWindowIndex = simplePlayer2.getCurrentWindowIndex();
            SimpleExoPlayer simplePlayer3 = player;
            Intrinsics.checkNotNull(simplePlayer3);
            simplePlayer3.release();

            player = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        downloadDisposables.clear();
        viewCache14.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before the release so a loading dialog requested while paused is not shown.
        isResumed = false;
        releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty url means no media was set up, so nothing resumes and isResumed stays false.
        if ((url.length() == 0 ? 1 : 0) != 0) {
            return;
        }
        isResumed = true;
        // A player that still exists is reused; one released in onPause or onStop is rebuilt here,
        // for video and audio only, at the saved position.
        if (player == null) {
            MediaUtils mediaUtils = MediaUtils.INSTANCE;
            if (Intrinsics.areEqual(mediaUtils.getFileType(url), "video") ||
                    Intrinsics.areEqual(mediaUtils.getFileType(url), "audio")) {
                initializePlayer();
            }
        }
    }

    @Override
    public void showLoading() {
        // The dialog is shown only when it is not already on screen and the fragment is resumed; a
        // second call while it is showing does nothing.
        Dialog dialog = loadingDialog.getDialog();
        int showing;
        if (dialog != null) {
            Intrinsics.checkNotNull(dialog);
            if (dialog.isShowing()) {
                showing = 1;
            } else {
                showing = 0;
            }
        } else {
            showing = 0;
        }
        if (showing == 0 && isResumed) {
            loadingDialog.show(getChildFragmentManager(), "");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    public void hideLoading() {
        // Any exception from dismissing is dropped, so hiding is best-effort and never breaks the
        // Glide callbacks that call it.
        try {
            loadingDialog.dismissDialog(false, false);
        } catch (Exception exception) {
        }
    }

    /**
     * Only views that are found get cached. When the view is null or the id is missing, null is returned
     * and the next call looks again.
     */
    @Override
    public View findViewCached(int i) {
        // Ids are cached as they are found, so each id is looked up in the view tree at most once
        // per view lifetime once found.
        Map<Integer, View> map = viewCache14;
        View cached = map.get(i);
        View view = cached;
        if (cached == null) {
            View view2 = getView();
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
        // The key matches the one PreviewPagerAdapter writes for each page.
        String bundleUrl = requireArguments().getString("bundle_url");
        url = bundleUrl != null ? bundleUrl : "";
        if (url.length() == 0) {
            return;
        }
        // Ties the YouTube view to the view lifecycle; this happens for every non-empty url, even
        // when another viewer ends up being used.
        getViewLifecycleOwner().getLifecycle().addObserver((YouTubePlayerView) findViewCached(R.id.fragment_preview_youtube_player));
        UploadDialogHelper dialog = loadingDialog;

        dialog.cancelable = false;
        dialog.setMessage("L O A D I N G ...");
        ((ImageButton) findViewCached(R.id.fragment_preview_btn_save)).setOnClickListener(new app.preview.ClickDispatcher(this));
        MediaUtils mediaUtils = MediaUtils.INSTANCE;

        // Checks run in order: video or audio first, then the YouTube pattern, then everything
        // else as an image.
        if (!Intrinsics.areEqual(mediaUtils.getFileType(this.url), "video") &&
                !Intrinsics.areEqual(mediaUtils.getFileType(this.url), "audio")) {
            String str = url;
            Intrinsics.checkNotNullParameter(str, "url");

            // YouTube links are played in the embedded YouTube player
            if (Pattern.compile("(?:http(?:s)?://)?(?:www\\.|m\\.)?(?:youtu\\.be/|youtube\\.com/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)/))([a-zA-Z0-9\\-_])+").matcher(str).find()) {
                ((ImageButton) findViewCached(R.id.fragment_preview_btn_save)).setVisibility(8);
                ((YouTubePlayerView) findViewCached(R.id.fragment_preview_youtube_player)).setVisibility(0);
                // With the save button hidden and the YouTube view visible, the video id is loaded
                // only once the player reports ready.
                YouTubePlayerView playerView = (YouTubePlayerView) findViewCached(R.id.fragment_preview_youtube_player);
                AbstractYouTubePlayerListener playerListener = new AbstractYouTubePlayerListener() {

                    @Override
                    public void onReady(YouTubePlayer abstractYoutubePlayer) {
                        String str;
                        Intrinsics.checkNotNullParameter(abstractYoutubePlayer, "youTubePlayer");
                        PreviewFragment fragment = PreviewFragment.this;
                        fragment.youTubePlayer = abstractYoutubePlayer;
                        String str2 = fragment.url;
                        Intrinsics.checkNotNullParameter(str2, "url");
                        String str3 = str2.replace("&feature=youtu.be", "");

                        Locale locale = Locale.getDefault();
                        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                        String lower = str3.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(lower, "this as java.lang.String).toLowerCase(locale)");
                        if (lower.contains("youtu.be")) {
                            String substring = str3.substring(str3.lastIndexOf("/") + 1);
                            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
                            str = substring;
                        } else {
                            Matcher matcher = Pattern.compile("(?<=watch\\?v=|watch/|/videos/|embed/)[^#&?]*").matcher(str3);

                            if (matcher.find()) {
                                str = matcher.group();
                            } else {
                                // If no id is found, no video is loaded. For example, a
                                // youtube.com/user/ link passes the matching pattern but has none
                                // of the prefixes the lookbehind needs.
                                str = null;
                            }
                        }

                        if (str != null) {
                            YouTubePlayer youtubePlayer =
                                    PreviewFragment.this.youTubePlayer;
                            if (youtubePlayer != null) {
                                // Starts at 0 seconds.
                                youtubePlayer.loadVideo(str, 0.0f);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mYoutubePlayer");
                                throw null;
                            }
                        }
                    }
                };
                playerView.addYouTubePlayerListener(playerListener);

                YouTubePlayerView fullScreenView = (YouTubePlayerView) findViewCached(R.id.fragment_preview_youtube_player);
                YouTubePlayerFullScreenListener fullScreenListener = new YouTubePlayerFullScreenListener() {

                    @Override
                    @SuppressLint("SourceLockedOrientationActivity")
                    public void onYouTubePlayerExitFullScreen() {
                        BaseFragment fragment = PreviewFragment.this;
                        int index = PreviewFragment.DEFAULT_INDEX;
                        // Leaving full screen undoes the orientation and window flags set on
                        // entering.
                        fragment.getBaseActivity().setRequestedOrientation(1);
                        PreviewFragment.this.getBaseActivity().getWindow().clearFlags(1024);
                        PreviewFragment.this.getBaseActivity().getWindow().addFlags(2048);
                    }

                    @Override
                    public void onYouTubePlayerEnterFullScreen() {
                        BaseFragment fragment = PreviewFragment.this;
                        int index = PreviewFragment.DEFAULT_INDEX;
                        // Orientation 10 is full sensor. The window flags are the reverse of the exit case,
                        // which hides the system bars.
                        fragment.getBaseActivity().setRequestedOrientation(10);
                        PreviewFragment.this.getBaseActivity().getWindow().clearFlags(2048);
                        PreviewFragment.this.getBaseActivity().getWindow().addFlags(1024);
                    }
                };
                fullScreenView.addFullScreenListener(fullScreenListener);

            } else {
                // The image view is sized to the full display in pixels before loading.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getBaseActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                ((TouchImageView) findViewCached(R.id.fragment_preview_imv)).setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels));
                // PDFs still go through the image load, but the save button is hidden and the PDF
                // panel is shown and made clickable.
                if (Intrinsics.areEqual(mediaUtils.getFileType(this.url), "pdf")) {
                    ((ImageButton) findViewCached(R.id.fragment_preview_btn_save)).setVisibility(4);
                    ((LinearLayout) findViewCached(R.id.fragment_preview_ll_pdf)).setVisibility(0);
                    ((LinearLayout) findViewCached(R.id.fragment_preview_ll_pdf)).setOnClickListener(new ClickDispatcher(this));
                }
                // The dialog is hidden in both Glide callbacks, so it closes on success and on
                // failure alike.
                showLoading();
                ((TouchImageView) findViewCached(R.id.fragment_preview_imv)).setVisibility(0);
                mediaUtils.loadImage(requireContext(), (TouchImageView) findViewCached(R.id.fragment_preview_imv), mediaUtils.resolveUrl(url, 0), null, new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable obj, Object obj2, Target<Drawable> target,
                                     DataSource dataSource, boolean f) {
                        PreviewFragment.this.hideLoading();
                        // Returning false lets Glide carry on with its normal handling of the
                        // result.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object obj, Target<Drawable> target, boolean z) {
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
    public void onRequestPermissionsResult(int i2, String[] strArr, int[] iArr) {
        Intrinsics.checkNotNullParameter(strArr, "permissions");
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
