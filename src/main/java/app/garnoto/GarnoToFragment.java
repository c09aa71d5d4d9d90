/*
 * Shows one child goal record passed in the fragment arguments: dates, a coloured status badge, up
 * to ten goal rows with completion markers, comments, media and a view-post link. Rich text goes
 * through setFormattedText, which turns ~italic~, *bold* and _underline_ markers into spans and
 * removes the marker characters. Views are reached through findViewCached, whose cache is emptied
 * in onDestroyView so that a recreated view hierarchy is looked up afresh. onInitViews expects the
 * fragment's view to exist, because findViewCached returns null before that.
 */
package app.garnoto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseFragment;
import app.clicks.ClickHandler;
import ids.ViewIds;
import app.text.TypefaceSpan;

import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.MediaView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public final class GarnoToFragment extends BaseFragment {
    public final static int defaultSpanFlags =
            0;
    /**
     * Views found by findViewCached, keyed by view id; entries stay until clearViewCache runs, so
     * views from a destroyed hierarchy must not be reused after it.
     */
    public Map<Integer, View> viewCache12 = new LinkedHashMap<Integer, View>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_child_goal;
    }

    @Override
    public void onInitViews() {
        // The entity is the Serializable argument under BUNDLE_CHILD_GOAL; when it is absent
        // nothing is filled in and no click listener is set, and requireArguments throws if the
        // fragment has no arguments bundle at all.
        GarnoToEntity garnoToEntity = (GarnoToEntity) requireArguments().getSerializable("BUNDLE_CHILD_GOAL");
        if (garnoToEntity == null) {
            return;
        }
        ((CustomTextView) findViewCached(ViewIds.child_goal_tv_start_date)).setText(garnoToEntity.getStartDate());
        ((CustomTextView) findViewCached(ViewIds.child_goal_tv_end_date)).setText(garnoToEntity.getEndDate());
        // The badge appears only for a non-empty status; its background is the first colour when
        // the status equals Completed ignoring case (so "completed" also matches), otherwise the
        // second.
        if (garnoToEntity.getStatus() != null && garnoToEntity.getStatus().length() != 0) {
            ((CustomClickTextView) findViewCached(ViewIds.child_goal_tv_status)).setText(garnoToEntity.getStatus());
            ((CustomClickTextView) findViewCached(ViewIds.child_goal_tv_status)).setVisibility(View.VISIBLE);
            ((CustomClickTextView) findViewCached(ViewIds.child_goal_tv_status)).setBackgroundColor(Color.parseColor(StringsKt.equals(garnoToEntity.getStatus(), "Completed", true) ? "#1ab394" : "#f8ac59"));
        }
        // The same three steps repeat for goals 1 to 10: null or empty text leaves the row
        // untouched; otherwise the text is formatted, the row is made visible, and the completed
        // marker shows only when the flag is Boolean true, so a null flag hides it like false.
        if (garnoToEntity.getGoal1() != null && garnoToEntity.getGoal1().length() != 0) {
            setFormattedText((CustomTextView) findViewCached(ViewIds.child_goal_tv_goal1), garnoToEntity.getGoal1());
            ((RelativeLayout) findViewCached(ViewIds.child_goal_ll_goal1)).setVisibility(View.VISIBLE);
            ((CustomTextView) findViewCached(ViewIds.child_goal_tv_completed1)).setVisibility(Intrinsics.areEqual(garnoToEntity.getGoal1Completed(), Boolean.valueOf(true)) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal2() != null && garnoToEntity.getGoal2().length() != 0) {
            setFormattedText((CustomTextView) findViewCached(ViewIds.child_goal_tv_goal2), garnoToEntity.getGoal2());
            ((RelativeLayout) findViewCached(ViewIds.child_goal_ll_goal2)).setVisibility(View.VISIBLE);
            ((CustomTextView) findViewCached(ViewIds.child_goal_tv_completed2)).setVisibility(Intrinsics.areEqual(garnoToEntity.getGoal2Completed(), Boolean.valueOf(true)) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal3() != null && garnoToEntity.getGoal3().length() != 0) {
            setFormattedText((CustomTextView) findViewCached(ViewIds.child_goal_tv_goal3), garnoToEntity.getGoal3());
            ((RelativeLayout) findViewCached(ViewIds.child_goal_ll_goal3)).setVisibility(View.VISIBLE);
            ((CustomTextView) findViewCached(ViewIds.child_goal_tv_completed3)).setVisibility(Intrinsics.areEqual(garnoToEntity.getGoal3Completed(), Boolean.valueOf(true)) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal4() != null && garnoToEntity.getGoal4().length() != 0) {
            setFormattedText((CustomTextView) findViewCached(ViewIds.child_goal_tv_goal4), garnoToEntity.getGoal4());
            ((RelativeLayout) findViewCached(ViewIds.child_goal_ll_goal4)).setVisibility(View.VISIBLE);
            ((CustomTextView) findViewCached(ViewIds.child_goal_tv_completed4)).setVisibility(Intrinsics.areEqual(garnoToEntity.getGoal4Completed(), Boolean.valueOf(true)) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal5() != null && garnoToEntity.getGoal5().length() != 0) {
            setFormattedText((CustomTextView) findViewCached(ViewIds.child_goal_tv_goal5), garnoToEntity.getGoal5());
            ((RelativeLayout) findViewCached(ViewIds.child_goal_ll_goal5)).setVisibility(View.VISIBLE);
            ((CustomTextView) findViewCached(ViewIds.child_goal_tv_completed5)).setVisibility(Intrinsics.areEqual(garnoToEntity.getGoal5Completed(), Boolean.valueOf(true)) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal6() != null && garnoToEntity.getGoal6().length() != 0) {
            setFormattedText((CustomTextView) findViewCached(ViewIds.child_goal_tv_goal6), garnoToEntity.getGoal6());
            ((RelativeLayout) findViewCached(ViewIds.child_goal_ll_goal6)).setVisibility(View.VISIBLE);
            ((CustomTextView) findViewCached(ViewIds.child_goal_tv_completed6)).setVisibility(Intrinsics.areEqual(garnoToEntity.getGoal6Completed(), Boolean.valueOf(true)) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal7() != null && garnoToEntity.getGoal7().length() != 0) {
            setFormattedText((CustomTextView) findViewCached(ViewIds.child_goal_tv_goal7), garnoToEntity.getGoal7());
            ((RelativeLayout) findViewCached(ViewIds.child_goal_ll_goal7)).setVisibility(View.VISIBLE);
            ((CustomTextView) findViewCached(ViewIds.child_goal_tv_completed7)).setVisibility(Intrinsics.areEqual(garnoToEntity.getGoal7Completed(), Boolean.valueOf(true)) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal8() != null && garnoToEntity.getGoal8().length() != 0) {
            setFormattedText((CustomTextView) findViewCached(ViewIds.child_goal_tv_goal8), garnoToEntity.getGoal8());
            ((RelativeLayout) findViewCached(ViewIds.child_goal_ll_goal8)).setVisibility(View.VISIBLE);
            ((CustomTextView) findViewCached(ViewIds.child_goal_tv_completed8)).setVisibility(Intrinsics.areEqual(garnoToEntity.getGoal8Completed(), Boolean.valueOf(true)) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal9() != null && garnoToEntity.getGoal9().length() != 0) {
            setFormattedText((CustomTextView) findViewCached(ViewIds.child_goal_tv_goal9), garnoToEntity.getGoal9());
            ((RelativeLayout) findViewCached(ViewIds.child_goal_ll_goal9)).setVisibility(View.VISIBLE);
            ((CustomTextView) findViewCached(ViewIds.child_goal_tv_completed9)).setVisibility(Intrinsics.areEqual(garnoToEntity.getGoal9Completed(), Boolean.valueOf(true)) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal10() != null && garnoToEntity.getGoal10().length() != 0) {
            setFormattedText((CustomTextView) findViewCached(ViewIds.child_goal_tv_goal10), garnoToEntity.getGoal10());
            ((RelativeLayout) findViewCached(ViewIds.child_goal_ll_goal10)).setVisibility(View.VISIBLE);
            ((CustomTextView) findViewCached(ViewIds.child_goal_tv_completed10)).setVisibility(Intrinsics.areEqual(garnoToEntity.getGoal10Completed(), Boolean.valueOf(true)) ? View.VISIBLE : View.GONE);
        }
        // Initial comments and, further down, comments for parents use the same formatting and
        // reveal their own row only when non-empty.
        if (garnoToEntity.getInitialComments() != null && garnoToEntity.getInitialComments().length() != 0) {
            setFormattedText((CustomTextView) findViewCached(ViewIds.child_goal_tv_comment), garnoToEntity.getInitialComments());
            ((RelativeLayout) findViewCached(ViewIds.child_goal_ll_comment)).setVisibility(View.VISIBLE);
        }
        if (garnoToEntity.getMediaUrl() != null && garnoToEntity.getMediaUrl().length() != 0) {
            // Leading empty pieces are dropped by the rejoin: for ",a,,b" the first piece leaves
            // str empty, so no comma precedes "a", giving "a,,b"; empty pieces after the first
            // non-empty one are kept.
            String str = "";
            Iterator<String> it2 = StringsKt.split(garnoToEntity.getMediaUrl(), new String[]{","}, false, 0).iterator();
            // Joins the split media URLs back together, comma-separated.
            while (it2.hasNext()) {
                str = new StringBuilder(str).append(str.length() == 0 ? "" : ",").append(it2.next()).toString();
            }
            ((MediaView) findViewCached(ViewIds.child_goal_media_view)).setVisibility(View.VISIBLE);
            ((MediaView) findViewCached(ViewIds.child_goal_media_view)).setMedia(getBaseActivity(), str);
        }
        if (garnoToEntity.getCommentsForParents() != null && garnoToEntity.getCommentsForParents().length() != 0) {
            setFormattedText((CustomTextView) findViewCached(ViewIds.child_goal_tv_comment_parent), garnoToEntity.getCommentsForParents());
            ((RelativeLayout) findViewCached(ViewIds.child_goal_ll_comment_parent)).setVisibility(View.VISIBLE);
        }

        ((CustomClickTextView) findViewCached(ViewIds.child_goal_tv_view_post)).setOnClickListener(new ClickHandler(garnoToEntity, this));
    }

    /**
     * All three passes set spans on the unmodified text, each span covering its markers; only
     * afterwards does the loop delete each span's first and last character. For "a *b* c" the bold
     * span covers 2..5, deleting index 2 shifts it to 2..4, then deleting index 3 leaves "a b c"
     * with "b" bold.
     */
    public final void setFormattedText(final TextView textView, String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ArrayList<CharacterStyle> characterStyleArrayList = new ArrayList<>();
        // Marker removal waits until every pass is done because each matcher runs on a snapshot
        // string, and its indices are only valid while the builder is unchanged.
        applySpans(requireContext(), 1, spannableStringBuilder, characterStyleArrayList);
        applySpans(requireContext(), 2, spannableStringBuilder, characterStyleArrayList);
        applySpans(requireContext(), 3, spannableStringBuilder, characterStyleArrayList);
        Iterator<CharacterStyle> it3 = characterStyleArrayList.iterator();
        while (it3.hasNext()) {
            CharacterStyle span = it3.next();
            // The end is read again after the first delete because removing the opening marker
            // moves the span end left by one.
            spannableStringBuilder.replace(spannableStringBuilder.getSpanStart(span),
                    spannableStringBuilder.getSpanStart(span) + 1, "");
            spannableStringBuilder.replace(spannableStringBuilder.getSpanEnd(span) - 1,
                    spannableStringBuilder.getSpanEnd(span), "");
        }
        textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

    }

    /**
     * i selects the pattern: 1 is tildes with italic, 2 is asterisks with bold, and any other
     * value is underscores with underline. Matching is lazy, so "~a~ and ~b~" gives two spans, not
     * one. A double quote between the markers prevents a match. Each span is also added to
     * spanList so that setFormattedText can strip its markers.
     */
    public final void applySpans(Context context, int i, SpannableStringBuilder spannableStringBuilder, ArrayList<CharacterStyle> spanList) {
        Matcher matcher = Pattern.compile(i == 1 ? "~([^\"]*?)~"
                : i == 2 ? "\\*([^\"]*?)\\*"
                : "_([^\"]*?)_").matcher(spannableStringBuilder.toString());

        while (matcher.find()) {
            CharacterStyle ss = i == 1 ? new TypefaceSpan(getItalicFont(context)) :
                    i == 2 ? new TypefaceSpan(getBoldFont(context)) :
                            new UnderlineSpan(); // ITALIC, BOLD, UNDERLINE
            spannableStringBuilder.setSpan(ss, matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanList.add(ss);
        }
    }

    /**
     * If createFromAsset throws a RuntimeException, such as for a missing asset, the platform
     * default italic typeface is used. The font is loaded anew for every match.
     */
    private Typeface getItalicFont(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-LightItalic.ttf");
        } catch (RuntimeException e) {
            return Typeface.defaultFromStyle(Typeface.ITALIC);
        }
    }

    /**
     * Same fallback as getItalicFont, using the bold asset and the default bold typeface.
     */
    private Typeface getBoldFont(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        } catch (RuntimeException e) {
            return Typeface.defaultFromStyle(Typeface.BOLD);
        }
    }

    @Override
    public View findViewCached(int viewId) {
        View view = viewCache12.get(viewId);

        // Returns null without caching while getView() is null.
        if (view == null && getView() != null) {
            view = getView().findViewById(viewId);
            if (view != null) viewCache12.put(viewId, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        // After this, every findViewCached call looks its view up again.
        viewCache12.clear();
    }

    // Drops the cached views along with the lifecycle callback.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
