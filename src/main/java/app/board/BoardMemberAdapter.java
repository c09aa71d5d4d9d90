/*
 * Shows the avatars of one board's staff members inside the nested list that BoardAdapter creates
 * for each board row. Each row inflates item_board_member, and binding asks ImageLoader for the
 * avatar by the member's staff id with the "staff" kind. The items must be UserEntity objects,
 * because binding casts them.
 */
package app.board;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;

import app.base.BaseAdapter;

import utils.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

import ids.ViewIds;

import java.util.List;

public final class BoardMemberAdapter extends BaseAdapter {

  public BoardMemberAdapter(
      Context context, List<UserEntity> members
  ) {
    this.context = context;
    setItems(members);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      ViewGroup parent, int viewType
  ) {
    // The Kotlin Intrinsics checks throw with the given name or expression text in the message
    // when the value is null.
    Intrinsics.checkNotNullParameter(parent, "parent");

    View view = LayoutInflater.from(getContext()).inflate(
        R.layout.item_board_member,
        parent, false);
    Intrinsics.checkNotNullExpressionValue(view, "from(mCtx).inflate(R.lay…rd_member, parent, false)");
    return new MemberViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
    MemberViewHolder holder = (MemberViewHolder) h;
    Intrinsics.checkNotNullParameter(holder, "holder");

    // The cast fails with ClassCastException if the list holds anything other than UserEntity.
    UserEntity item = (UserEntity) adapterItems.get(position);
    ImageLoader.Companion.loadAvatar(
        getContext(),
        holder.avatarView,
        item.getStaffId(),
        "staff",
        false
    );
  }

  public final class MemberViewHolder extends RecyclerView.ViewHolder {

    public final ImageView avatarView;

    public MemberViewHolder(View itemView) {
      super(itemView);
      View avatarV = itemView.findViewById(ViewIds.item_board_member_imv);
      Intrinsics.checkNotNullExpressionValue(avatarV, "view.item_board_member_imv");
      avatarView = (ImageView) avatarV;
    }
  }
}
