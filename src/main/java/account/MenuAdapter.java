package account;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.preview.ClickDispatcher;

/**
 * The side menu: groups (titles) each with their entries. A tap on an entry "label|activity|extra=value" opens
 * that activity; a tap on a group title folds it open or
 * shut; collapseAllParents / expandAllParents fold every group at once.
 */
public final class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** One group of the menu. */
    public static final class MenuGroup {
        public final String title;
        public final List<String> entries;
        public boolean expanded = true;

        public MenuGroup(String title, List<String> entries) {
            this.title = title;
            this.entries = entries;
        }
    }

    /** A row's tap: group titles fold their group. */
    public static final class ViewClickHandler {
        public static final int INIT_MARKER = 0;
        public final MenuAdapter adapter;
        public final MenuGroup group;

        public ViewClickHandler(MenuAdapter adapter, MenuGroup group) {
            this.adapter = adapter;
            this.group = group;
        }

        public void onClick(View view) {
            group.expanded = !group.expanded;
            adapter.notifyDataSetChanged();
        }
    }

    public final List<MenuGroup> groups = new ArrayList<>();

    public MenuAdapter(List<MenuGroup> groups) {
        this.groups.addAll(groups);
    }

    public void collapseAllParents() {
        for (MenuGroup group : groups) {
            group.expanded = false;
        }
        notifyDataSetChanged();
    }

    public void expandAllParents() {
        for (MenuGroup group : groups) {
            group.expanded = true;
        }
        notifyDataSetChanged();
    }

    /** The visible rows: each group title, followed by its entries while it is open. */
    private List<Object> rows() {
        List<Object> rows = new ArrayList<>();
        for (MenuGroup group : groups) {
            rows.add(group);
            if (group.expanded) {
                rows.addAll(group.entries);
            }
        }
        return rows;
    }

    @Override
    public int getItemCount() {
        return rows().size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 16, 24, 16);
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows().get(position);
        TextView text = (TextView) holder.itemView;
        if (row instanceof MenuGroup) {
            text.setText(((MenuGroup) row).title);
            text.setOnClickListener(new ClickDispatcher(new ViewClickHandler(this, (MenuGroup) row)));
        } else {
            // An entry "label|activity class|extra=value|..." opens that activity with those extras
            // (a value of digits is put as a number).
            String[] parts = ((String) row).split("\\|");
            text.setText("   " + parts[0]);
            text.setOnClickListener(parts.length < 2 ? null : view -> {
                Intent intent = new Intent().setClassName(view.getContext(), parts[1]);
                for (int i = 2; i < parts.length; i++) {
                    int eq = parts[i].indexOf('=');
                    String name = parts[i].substring(0, eq);
                    String value = parts[i].substring(eq + 1);
                    if (value.matches("\\d+")) {
                        intent.putExtra(name, Integer.parseInt(value));
                    } else {
                        intent.putExtra(name, value);
                    }
                }
                view.getContext().startActivity(intent);
            });
        }
    }
}
