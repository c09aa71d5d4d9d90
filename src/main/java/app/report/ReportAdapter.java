/*
 * Backs a RecyclerView of ReportEntity rows in which each child row has an editable comment field.
 * Next to the field, a check icon switches between a down arrow and a check as the text empties or
 * fills. Room header rows reuse the same layout and only change visibility. A submitted comment is
 * written into the entity and passed to the ItemClickListener given to the constructor. The
 * adapter also builds a fixed list of temperature choices.
 */
package app.report;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.gingerbreadkindergarten.R;

import app.clicks.ClickDispatchListener;

import listener.ItemClickListener;

import com.turingtechnologies.materialscrollbar.INameableAdapter;

import utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows report rows per child with room header rows, and getCharacterForElement(position) supplies the first letter of
 * each child's name.
 */
public final class ReportAdapter extends BaseAdapter implements INameableAdapter {
    /**
     * Holds a default placeholder entry followed by 33.0°C to 45.0°C in 0.5 steps, 26 entries in
     * all. Each entry uses the same string as label and value.
     */
    public ArrayList<SettingEntity> temperatures = new ArrayList<>();

    public ReportAdapter(Context context, ItemClickListener itemClickListener, List<ReportEntity> array) {
        this.context = context;

        setItems(array);
        this.itemClickListener = itemClickListener;

        String defaultValue = context.getString(R.string.item_spn_default);
        temperatures.add(new SettingEntity(
                defaultValue,
                defaultValue));
        // Steps of 0.5 are exact in binary floating point, so the loop reaches 45.0 exactly and
        // includes it. String.format uses the default locale, so the decimal separator may be a
        // comma.
        for (double i = 33; i <= 45; i += .5) {
            String item = String.format("%.1f°C", i);
            SettingEntity setting = new SettingEntity(
                    item,
                    item);
            temperatures.add(setting);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_temperature, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ReportViewHolder holder = (ReportViewHolder) viewHolder;
        ReportEntity report = (ReportEntity) adapterItems.get(position);
        if (report.isRoomObject()) {
            holder.detailLayout.setVisibility(View.GONE);
            holder.headerView.setVisibility(View.VISIBLE);
            holder.headerView.setText(report.getRoomName());
        } else {
            holder.nameView.setText(report.getChild());
            // Clearing the field on each bind drops any text a recycled holder carried from
            // another row. The TextWatcher then resets the check icon to the down arrow.
            holder.bottleEditText.setText("");
            holder.headerView.setVisibility(View.GONE);
            holder.detailLayout.setVisibility(View.VISIBLE);
            ImageLoader.FormDialogType.loadImage(getContext(), holder.avatarView, report.getChildId(), "children", false);
        }
    }

    @Override
    public Character getCharacterForElement(int position) {
        ReportEntity entity = (ReportEntity) adapterItems.get(position);
        return entity.getChild().charAt(0);
    }

    public final class ReportViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView avatarView;
        public final EditText bottleEditText;
        public final ImageView checkView;
        public TextView headerView;
        public LinearLayout detailLayout;

        // Saves the typed comment on the item and notifies the listener.
        public final void submitComment() {
            // NO_POSITION means the holder is not currently bound to an adapter position, so there
            // is no item to update.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Object item = adapterItems.get(position);
            ReportEntity report = (ReportEntity) item;
            String comments = bottleEditText.getText().toString();
            // The icon and focus are reset before the empty check, so even an empty submit returns
            // the row to the down arrow and drops focus.
            checkView.setSelected(false);
            checkView.setImageResource(R.drawable.ic_action_down);
            bottleEditText.clearFocus();
            // Empty text is neither stored nor reported, and any comment already on the entity
            // stays unchanged.
            if (comments.length() == 0) {
                return;
            }
            // This updates the entity inside adapterItems itself. The listener then receives that
            // entity together with the edit text and the position.
            report.setComments(comments);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(report, bottleEditText, position);
            }
        }

        public ReportViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.item_report_tv_name);
            avatarView = view.findViewById(R.id.item_report_imv_avatar);
            headerView = view.findViewById(R.id.item_nappy_tv_header);
            detailLayout = view.findViewById(R.id.item_report_cv_detail);
            checkView = view.findViewById(R.id.item_report_imv_check);
            bottleEditText = view.findViewById(R.id.item_report_edt_bottle);

            bottleEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Selection state and icon both follow whether the field has text. An empty
                    // field shows the down arrow, and any typed text shows the check.
                    if (charSequence.length() == 0) {
                        checkView.setSelected(false);
                    } else {
                        checkView.setSelected(true);
                    }
                    checkView.setImageResource(charSequence.length() == 0 ? R.drawable.ic_action_down : R.drawable.ic_action_check);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            // Clicks on the check icon go through a ClickDispatchListener built from this adapter
            // and this holder.
            checkView.setOnClickListener(new ClickDispatchListener(ReportAdapter.this, this));
        }

    }

}
