/*
 * Builds the rows of a board list in a RecyclerView. The constructor reads the saved user id once,
 * takes the item list, and casts the activity to ItemClickListener, which throws
 * ClassCastException if the activity does not implement it. Each bind sets the board name, a "date
 * - creator" line, an edit button shown only to the board's creator, and a nested horizontal list
 * of staff avatars fed by a fresh BoardMemberAdapter. Both the edit button and the whole row get
 * listener objects holding the view holder, and onClick passes the board at the holder's current
 * position to the activity.
 */
package app.board;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.base.ActionClickListener;
import app.base.BaseAdapter;
import app.base.ClickDispatcher;
import android.view.LayoutInflater;

import listener.ItemClickListener;

import utils.AppPrefs;

import kotlin.jvm.internal.Intrinsics;

import ids.ViewIds;

import java.util.Collection;
import java.util.List;

public final class BoardAdapter extends BaseAdapter {

  /**
   * Never null: it falls back to an empty string when AppPrefs.prefs is null or the key is
   * missing.
   */
  public final String userId;

  public BoardAdapter(
      BaseActivity activity, List<BoardEntity> items
  ) {
    SharedPreferences prefs = AppPrefs.prefs;
    String savedUserId = prefs != null ? prefs.getString("pref_user_id", "") : null;
    userId = savedUserId != null ? savedUserId : "";

    context = activity;
    setItems(items);
    itemClickListener = (ItemClickListener) activity;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      ViewGroup parent, int viewType
  ) {
    return new BoardViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(
            R.layout.item_board,
            parent,
            false
        )
    );
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
    BoardViewHolder holder = (BoardViewHolder) h;
    BoardEntity item = (BoardEntity) adapterItems.get(position);

    // Only the creator of a board may edit it.
    boolean isVisible = Intrinsics.areEqual(item.getCreatorId(), userId);
    // Set on every bind because holders are recycled; if this were skipped, a row reused from one
    // of the user's own boards would keep a visible edit button.
    holder.editButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);

    BaseEntity.DateEntity dateAdded = item.getDateAdded();
    // Produces the date formatted with "dd MMM", then " - ", then the creator; when the date is
    // null the text is just " - " followed by the creator.
    String createdBy = new StringBuilder()
        .append(dateAdded == null ? ""
            : dateAdded.getDateString("dd MMM"))
        .append(" - ").append(item.getCreator()).toString();

    holder.nameView.setText(item.getName());
    holder.createdByView.setText(createdBy);

    Collection<UserEntity> staffs = item.getStaff();
    // A null or empty staff collection hides the nested list entirely rather than leaving an empty
    // strip.
    boolean isEmpty = staffs == null || staffs.isEmpty();

    if (isEmpty) {
      holder.staffView.setVisibility(View.GONE);
    } else {
      holder.staffView.setVisibility(View.VISIBLE);

      // A new member adapter is built on every bind, so a recycled row never shows the previous
      // board's staff.
      BaseAdapter adapter = new BoardMemberAdapter(getContext(), item.getStaff());
      holder.staffView.setAdapter(adapter);
    }
  }

  public final class BoardViewHolder extends RecyclerView.ViewHolder {

    public static final int VIEW_TYPE = 0;

    public final TextView nameView;
    public final TextView createdByView;
    public final ImageView editButton;
    public final RecyclerView staffView;

    public BoardViewHolder(View itemView) {
      super(itemView);
      nameView = itemView.findViewById(ViewIds.item_board_tv_name);
      createdByView = itemView.findViewById(ViewIds.item_board_tv_created_by);
      editButton = itemView.findViewById(ViewIds.item_board_imv_edit);
      staffView = itemView.findViewById(ViewIds.item_board_rv_staff);

      // The edit button and the row itself get separate listener objects, each given this holder.
      editButton.setOnClickListener(new ClickDispatcher(this));
      itemView.setOnClickListener(new ActionClickListener(this));

      // Staff avatars scroll horizontally, and fixed size lets the nested list skip remeasuring
      // itself when its content changes.
      RecyclerView.LayoutManager layoutManager = new LinearLayoutManagerWrapper(
          getContext(),
          LinearLayoutManager.HORIZONTAL,
          false
      );
      RecyclerView staffView = itemView.findViewById(ViewIds.item_board_rv_staff);
      if (staffView != null) {
        staffView.setHasFixedSize(true);
        staffView.setLayoutManager(layoutManager);
      }
    }

    /**
     * The position is read at click time, not bind time, so the board matches the row's current
     * place after inserts or removals; checkNotNull throws NullPointerException if no listener was
     * set.
     */
    public final void onClick(View view) {
      BoardEntity entity = (BoardEntity) adapterItems.get(
          getAdapterPosition());

      ItemClickListener listener = itemClickListener;
      Intrinsics.checkNotNull(listener);

      listener.onItemClick(
          entity, view, getAdapterPosition());
    }
  }
}
