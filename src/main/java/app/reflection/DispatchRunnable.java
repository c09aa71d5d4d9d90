/*
 * Packages one of two deferred UI updates as a Runnable, and the constructor used decides which
 * one. The fragment-and-members constructor sets type 0: run builds a MemberAdapter from the list
 * and attaches it to the reflection detail member RecyclerView. The activity-and-filter
 * constructor sets type 1: run passes the filter string through the activity's ChildListAdapter.
 * Both inputs sit in the untyped first and second fields and are cast back in run, so their
 * contents must match the type code.
 */
package app.reflection;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.ui.tagpeople.TagPeopleActivity;

import tagpeople.ChildListAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import members.MemberAdapter;

import ids.ViewIds;

/** Runs one of several deferred actions, selected by {@code type}. */
public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the branch in run; a value other than 0 or 1 makes run return without doing
     * anything.
     */
    public final int type;
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        int type = this.type;
        switch (type) {
            case 0: {
                ReflectionDetailFragment fragment = (ReflectionDetailFragment) this.first;
                ArrayList members = (ArrayList) this.second;
                int state = ReflectionDetailFragment.DEFAULT_STATE;
                // checkNotNullParameter throws if either captured value is null, so nothing is
                // built from a missing fragment or list.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(members, "$members");
                fragment.memberAdapter = new MemberAdapter(fragment.getBaseActivity(), false, members);
                RecyclerView recyclerView = (RecyclerView) fragment.findViewCached(ViewIds.reflection_detail_rv_member);
                MemberAdapter memberAdapter = fragment.memberAdapter;
                // The adapter is read back through the fragment field, and the
                // uninitialized-property branch throws instead of handing null to setAdapter.
                if (memberAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMemberAdapter");
                    throw null;
                }
                recyclerView.setAdapter(memberAdapter);
                return;
            }
            case 1: {
                TagPeopleActivity activity = (TagPeopleActivity) this.first;
                String str = (String) this.second;
                int state = TagPeopleActivity.QueryListener.Runner.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(str, "$filter");
                ChildListAdapter childListAdapter = activity.mAdapter;
                // If the activity has not created its adapter yet, this throws rather than
                // filtering nothing.
                if (childListAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                // Each run wraps the activity's current adapter in a new ChildListAdapter.Filter
                // and applies the captured string.
                new ChildListAdapter.Filter(childListAdapter).filter(str);
                return;
            }
        }
    }

    public DispatchRunnable(TagPeopleActivity activity, String filter) {
        type = 1;
        first = activity;
        second = filter;
    }

    public DispatchRunnable(ReflectionDetailFragment fragment, ArrayList members) {
        type = 0;
        first = fragment;
        second = members;
    }
}
