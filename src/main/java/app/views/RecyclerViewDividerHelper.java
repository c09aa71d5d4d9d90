package app.views;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.decoration.DividerDecoration;

/** Sets a list up with its layout manager and a divider drawn with the given drawable. */
public final class RecyclerViewDividerHelper {
    private RecyclerViewDividerHelper() {}

    public static void setup(RecyclerView recyclerView, boolean hasFixedSize, RecyclerView.LayoutManager layoutManager,
                             Context context, int dividerRes) {
        recyclerView.setHasFixedSize(hasFixedSize);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(context, dividerRes));
    }
}
