/*
 * Binds a list of MenuItem entries to RecyclerView rows inflated from item_menu. The Holder looks
 * up a row's icon and title views once, when onCreateViewHolder inflates the row; onBindViewHolder
 * then fills them from the entry at that position. The adapter reads the list it was given
 * directly, so that list's size and order are what the RecyclerView shows.
 */
package app.ui.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.main.callbacks.listeners.OnItemClickListener;

import com.smart.sollutions.xtream.R;
import com.xtreampro.xtreamproiptv.models.MenuItem;

import java.util.ArrayList;

/**
 * The dashboard menu's rows: the entry's icon and title; a click passes the entry's id.
 */
public final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Holder> {

    private final Context context;
    private final ArrayList<MenuItem> items;
    private final OnItemClickListener listener;

    public MenuAdapter(Context context, ArrayList<MenuItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it; the RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MenuItem item = items.get(position);
        holder.icon.setImageDrawable(item.getIcon());
        holder.title.setText(item.getTitle());
        // A fresh listener is set on every bind because rows are recycled; it captures this
        // position's item, so a reused row reports its current entry's id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(item.getId());
            }
        });
    }

    @Override
    public int getItemCount() { return items.size(); }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivIcon);
            title = view.findViewById(R.id.tvTitle);
        }
    }
}
