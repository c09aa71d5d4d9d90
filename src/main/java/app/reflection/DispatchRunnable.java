package app.reflection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Looper;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.ui.tagpeople.TagPeopleActivity;
import au.com.dortelio.ui.tagpeople.TagPeopleActivity$QueryListener$Runner;

import audio.AudioListener;

import barcode.MetadataType;

import camera.CameraController;
import camera.CameraSession;
import camera.PreviewFrameCallback;

import children.ChildListAdapter;

import com.journeyapps.barcodescanner.a_2$a;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;

import decoder.DecoderStats;

import drm.DrmEventListener;
import drm.DrmSessionManagerImpl;

import events.Event;
import events.EventHandler;

import extractor.SeekTable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlinsupport.KotlinChecks;

import members.MemberAdapter;

import player.CompositeTimeline;
import player.MediaTimeline;
import player.PlaybackState;
import player.PlayerImpl;
import player.PlayerInternal;
import player.TrackFormat;

import playerutil.Assertions;
import playerutil.PlayerUtil;

import resources.ViewIds;

import scanner.DecodedBarcode;
import scanner.FrameData;

import source.ProgressivePeriod;
import source.ProgressiveSource;

import video.FrameSize;
import video.VideoListener;

/** Runs one of several deferred actions, selected by {@code type}. */
public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * Each branch casts first and second to the types its constructor stored, so a type value must
     * always be paired with matching objects.
     */
    @Override
    public final void run() {
        int type = this.type;
        int flag = 1;
        String imagePath = null;
        // Long.MIN_VALUE + 1; positionMs keeps this value unless a reported discontinuity sets a
        // real position below.
        long positionMs = -9223372036854775807L;
        int counter = 0;
        switch (type) {
            case 0: {
                ReflectionDetailFragment fragment = (ReflectionDetailFragment) this.first;
                ArrayList members = (ArrayList) this.second;
                int state = ReflectionDetailFragment.DEFAULT_STATE;
                KotlinChecks.checkNotNullParameter(fragment, "this$0");
                KotlinChecks.checkNotNullParameter(members, "$members");
                // The member list is bound through a new adapter on every run, which replaces any
                // earlier one.
                fragment.memberAdapter = new MemberAdapter(fragment.getBaseActivity(), false, members);
                RecyclerView recyclerView = (RecyclerView) fragment.findViewCached(ViewIds.reflection_detail_rv_member);
                MemberAdapter memberAdapter = fragment.memberAdapter;
                // memberAdapter was assigned just above, so this null branch is not taken here.
                if (memberAdapter == null) {
                    KotlinChecks.throwUninitializedPropertyAccessException("mMemberAdapter");
                    throw null;
                }
                recyclerView.setAdapter(memberAdapter);
                return;
            }
            case 1: {
                TagPeopleActivity activity = (TagPeopleActivity) this.first;
                String str = (String) this.second;
                int state = TagPeopleActivity$QueryListener$Runner.DEFAULT_STATE;
                KotlinChecks.checkNotNullParameter(activity, "this$0");
                KotlinChecks.checkNotNullParameter(str, "$filter");
                ChildListAdapter childListAdapter = activity.adapter;
                if (childListAdapter == null) {
                    KotlinChecks.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                new ChildListAdapter.Filter(childListAdapter).filter(str);
                return;
            }
            case 2: {
                PlayerImpl player = (PlayerImpl) this.first;
                PlayerInternal.InfoUpdate update = (PlayerInternal.InfoUpdate) this.second;
                // The update is applied only once every pending operation has been acknowledged,
                // that is when the counter reaches 0.
                int pendingOps = player.pendingOps -= update.operationAcks;
                if (update.positionDiscontinuity) {
                    player.position = update.discontinuityReason;
                    player.positionSet = true;
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    player.repeat = update.playWhenReadyChangeReason;
                }
                if (pendingOps == 0) {
                    MediaTimeline timeline = update.playbackInfo.timeline;
                    // If the timeline goes from non-empty to empty, the index resets to -1 and the
                    // period position to 0.
                    if (!player.state.timeline.isEmpty() && timeline.isEmpty()) {
                        player.index = -1;
                        player.periodPosition = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List asList = Arrays.asList(((CompositeTimeline) timeline).timelines);
                        // There must be exactly one holder per child timeline, or checkArgument
                        // throws before any holder is updated.
                        Assertions.checkArgument(asList.size() == player.holders.size());
                        for (int index = 0; index < asList.size(); index++) {
                            player.holders.get(index).timeline = (MediaTimeline) asList.get(index);
                        }
                    }
                    if (player.positionSet) {
                        // If the period id and the position are unchanged, the discontinuity is
                        // not reported (flag 0).
                        if (update.playbackInfo.id.equals(player.state.id)
                                && update.playbackInfo.discontinuityStartPositionUs == player.state.positionUs) {
                            flag = 0;
                        }
                        if (flag != 0) {
                            // Ad periods and empty timelines pass the raw period position;
                            // otherwise it is converted to a window position.
                            if (!timeline.isEmpty() && !update.playbackInfo.id.isAd()) {
                                PlaybackState playbackState = update.playbackInfo;
                                positionMs = player.periodPositionToWindowPosition(timeline, playbackState.id,
                                        playbackState.discontinuityStartPositionUs);
                            } else {
                                positionMs = update.playbackInfo.discontinuityStartPositionUs;
                            }
                        }
                    } else {
                        positionMs = -9223372036854775807L;
                        flag = 0;
                    }
                    // Cleared on every applied update, so each discontinuity is reported at most
                    // once.
                    player.positionSet = false;
                    player.updatePlaybackInfo(update.playbackInfo, 1, player.repeat, false, flag != 0, player.position,
                            positionMs, -1);
                }
                return;
            }
            case 3: {
                AudioListener.Dispatcher dispatcher = (AudioListener.Dispatcher) this.first;
                DecoderStats decoderStats = (DecoderStats) this.second;
                Objects.requireNonNull(dispatcher);
                // acquires the stats' monitor before they are reported
                synchronized (decoderStats) {}
                AudioListener listener = dispatcher.listener;
                int sdkInt = PlayerUtil.sdkInt;
                listener.onDisabled(decoderStats);
                return;
            }
            case 4: {
                DrmSessionManagerImpl.SessionReference reference = (DrmSessionManagerImpl.SessionReference) this.first;
                TrackFormat format = (TrackFormat) this.second;
                DrmSessionManagerImpl manager = reference.this$0;
                // A session is acquired only while the manager is still prepared and this
                // reference has not been released.
                if (manager.prepareCount != 0 && !reference.released) {
                    Looper looper = manager.playbackLooper;
                    // Throws NullPointerException if no playback looper has been set.
                    Objects.requireNonNull(looper);
                    reference.session = manager.acquireSession(looper, reference.eventDispatcher, format, false);
                    reference.this$0.sessionReferences.add(reference);
                }
                return;
            }
            case 5: {
                DrmEventListener.Dispatcher dispatcher = (DrmEventListener.Dispatcher) this.first;
                ((DrmEventListener) this.second).onSessionEvent(dispatcher.windowIndex, dispatcher.mediaPeriodId);
                return;
            }
            case 6: {
                ProgressivePeriod period = (ProgressivePeriod) this.first;
                SeekTable seekTable = (SeekTable) this.second;
                // When headers is non-null, the period is marked unseekable, but the duration and
                // the seekable flag reported below still come from the given seekTable.
                period.seekTable = period.headers == null ? seekTable
                        : new SeekTable.Unseekable(-9223372036854775807L, 0L);
                period.durationUs = seekTable.getDurationUs();
                // Unknown length plus unset duration marks the period live. dataType becomes 7 in
                // that case and otherwise 1, the initial value of flag.
                if (period.length == -1L && seekTable.getDurationUs() == -9223372036854775807L) {
                    counter = 1;
                }
                period.isLive = counter != 0;
                period.dataType = counter != 0 ? 7 : flag;
                ProgressivePeriod.Listener listener = period.listener;
                long durationUs = period.durationUs;
                boolean seekable = seekTable.isSeekable();
                boolean isLive = period.isLive;
                ((ProgressiveSource) listener).onSourceInfoRefreshed(durationUs, seekable, isLive);
                // Preparation is finished only once, on the first seek table that arrives.
                if (!period.prepared) {
                    period.maybeFinishPrepare();
                }
                return;
            }
            case 7: {
                VideoListener.Dispatcher dispatcher = (VideoListener.Dispatcher) this.first;
                FrameSize frameSize = (FrameSize) this.second;
                VideoListener listener = dispatcher.listener;
                int sdkInt = PlayerUtil.sdkInt;
                listener.onSizeChanged(frameSize);
                return;
            }
            case 8: {
                VideoListener.Dispatcher dispatcher = (VideoListener.Dispatcher) this.first;
                Exception exception = (Exception) this.second;
                VideoListener listener = dispatcher.listener;
                int sdkInt = PlayerUtil.sdkInt;
                listener.onCodecError(exception);
                return;
            }
            case 9: {
                Map.Entry entry = (Map.Entry) this.first;
                Event event = (Event) this.second;
                ((EventHandler) entry.getKey()).handle(event);
                return;
            }
            case 10: {
                a_2$a callback = (a_2$a) this.first;
                DecodedBarcode barcode = (DecodedBarcode) this.second;
                com.journeyapps.barcodescanner.a_2 manager = callback.this$0;
                // A copy of the scanned frame is saved only when manager.d is set; otherwise no
                // image path is added to the result.
                if (manager.d) {
                    FrameData frame = barcode.sourceFrame;
                    Objects.requireNonNull(frame);
                    int width = frame.image.width;
                    int height = frame.image.height;
                    YuvImage yuvImage = new YuvImage(frame.image.bytes, frame.imageFormat, frame.image.width,
                            frame.image.height, null);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    yuvImage.compressToJpeg(new Rect(0, 0, width, height), 90, byteArrayOutputStream);
                    byte[] jpegBytes = byteArrayOutputStream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at half width and half height; for example, a 1280x720 frame becomes
                    // 640x360.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, options);
                    // Rotation is applied after downsampling, so the stored image is upright and
                    // at half size.
                    if (frame.rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(frame.rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                                false);
                    }
                    try {
                        File tempFile = File.createTempFile("barcodeimage", ".jpg", manager.a.getCacheDir());
                        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.close();
                        imagePath = tempFile.getAbsolutePath();
                    } catch (IOException e) {
                        Log.w("a", "Unable to create temporary file and store bitmap! " + e);
                    }
                }
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);
                intent.putExtra("SCAN_RESULT", barcode.result.text);
                intent.putExtra("SCAN_RESULT_FORMAT", barcode.result.format.toString());
                byte[] rawBytes = barcode.result.rawBytes;
                // An empty byte array is treated like a missing one and is not added.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map metadata = barcode.result.metadata;
                if (metadata != null) {
                    MetadataType extension = MetadataType.UPC_EAN_EXTENSION;
                    if (metadata.containsKey(extension)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(extension).toString());
                    }
                    Number orientation = (Number) metadata.get(MetadataType.ORIENTATION);
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                    }
                    String errorCorrectionLevel = (String) metadata.get(MetadataType.ERROR_CORRECTION_LEVEL);
                    if (errorCorrectionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel);
                    }
                    Iterable segments = (Iterable) metadata.get(MetadataType.BYTE_SEGMENTS);
                    if (segments != null) {
                        // counter is still 0 here, so segments are numbered from 0:
                        // SCAN_RESULT_BYTE_SEGMENTS_0, _1 and so on.
                        for (byte[] segment : (Iterable<byte[]>) segments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + counter, segment);
                            counter++;
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
                }
                // -1 is Activity.RESULT_OK; the result is set before manager.a() is called.
                manager.a.setResult(-1, intent);
                manager.a();
                return;
            }
            case 11: {
                CameraSession session = (CameraSession) this.first;
                PreviewFrameCallback previewCallback = (PreviewFrameCallback) this.second;
                CameraController controller = session.controller;
                Camera camera = controller.camera;
                // The callback is attached only while a camera is open and previewing. It is
                // one-shot, so it receives a single frame.
                if (camera != null && controller.previewing) {
                    CameraController.PreviewForwarder forwarder = controller.previewForwarder;
                    forwarder.callback = previewCallback;
                    camera.setOneShotPreviewCallback(forwarder);
                }
                return;
            }
            // Reached for type 12, the RadialPickerLayout constructor. boolArr must hold at least
            // one element.
            default: {
                RadialPickerLayout radialPickerLayout = (RadialPickerLayout) this.first;
                Boolean[] boolArr = (Boolean[]) this.second;
                radialPickerLayout.Q = true;
                radialPickerLayout.x = radialPickerLayout.b(radialPickerLayout.S, boolArr[0], false);
                int currentItem = radialPickerLayout.getCurrentItemShowing();
                // The time from b() is adjusted by e() for the item currently showing before it is
                // applied with d() and passed to the listener.
                radialPickerLayout.x = radialPickerLayout.e(radialPickerLayout.x, currentItem);
                radialPickerLayout.d(radialPickerLayout.x, true, radialPickerLayout.getCurrentItemShowing());
                RadialPickerLayout.a_2 listener = radialPickerLayout.z;
                com.wdullaer.materialdatetimepicker.time.d_2 time = radialPickerLayout.x;
                ((com.wdullaer.materialdatetimepicker.time.c_2) listener).E4(time);
                return;
            }
        }
    }

    public DispatchRunnable(TagPeopleActivity activity, String filter) {
        type = 1;
        first = activity;
        second = filter;
    }

    public DispatchRunnable(a_2$a callback, DecodedBarcode barcode) {
        type = 10;
        first = callback;
        second = barcode;
    }

    /**
     * type 12 has no case of its own and is handled by the default branch of run().
     */
    public DispatchRunnable(RadialPickerLayout layout, Boolean[] values) {
        type = 12;
        first = layout;
        second = values;
    }

    public DispatchRunnable(VideoListener.Dispatcher dispatcher, FrameSize frameSize) {
        type = 7;
        first = dispatcher;
        second = frameSize;
    }

    public DispatchRunnable(VideoListener.Dispatcher dispatcher, Exception exception) {
        type = 8;
        first = dispatcher;
        second = exception;
    }

    public DispatchRunnable(ReflectionDetailFragment fragment, ArrayList members) {
        type = 0;
        first = fragment;
        second = members;
    }

    public DispatchRunnable(Map.Entry entry, Event event) {
        type = 9;
        first = entry;
        second = event;
    }

    public DispatchRunnable(CameraSession session, PreviewFrameCallback previewCallback) {
        type = 11;
        first = session;
        second = previewCallback;
    }

    public DispatchRunnable(PlayerImpl player, PlayerInternal.InfoUpdate update) {
        type = 2;
        first = player;
        second = update;
    }

    public DispatchRunnable(ProgressivePeriod period, SeekTable seekTable) {
        type = 6;
        first = period;
        second = seekTable;
    }

    public DispatchRunnable(AudioListener.Dispatcher dispatcher, DecoderStats decoderStats) {
        type = 3;
        first = dispatcher;
        second = decoderStats;
    }

    public DispatchRunnable(DrmSessionManagerImpl.SessionReference reference, TrackFormat format) {
        type = 4;
        first = reference;
        second = format;
    }

    public DispatchRunnable(DrmEventListener.Dispatcher dispatcher, DrmEventListener listener) {
        type = 5;
        first = dispatcher;
        second = listener;
    }
}
