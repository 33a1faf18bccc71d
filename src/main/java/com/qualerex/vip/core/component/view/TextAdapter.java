/*
 * Adapter over a fixed string array that marks one row as selected by giving its text view a
 * different background resource. A row click records the position, calls notifyDataSetChanged so
 * every background is redrawn, then calls the listener. setSelectedPositionNoNotify sets the same
 * state without either step.
 */
package com.qualerex.vip.core.component.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.vip.R;

/**
 * Single-choice text list for the filter panels: the selected row gets the selected background,
 * the others the normal one. A tap selects the row and reports it.
 */
public class TextAdapter extends BaseAdapter {

    private final Context context;
    private final String[] items;
    private final int selectedDrawable;
    private final int normalDrawable;
    /**
     * -1 means no row is selected, so every row shows normalDrawable.
     */
    private int selectedPosition = -1;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public TextAdapter(Context context, String[] items, int selectedDrawable, int normalDrawable) {
        this.context = context;
        this.items = items;
        this.selectedDrawable = selectedDrawable;
        this.normalDrawable = normalDrawable;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Selects a row without redrawing or reporting it. */
    public void setSelectedPositionNoNotify(int position) {
        // Callers that need the highlight shown at once must trigger a rebind themselves.
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so a list never asks getItem or getView for it.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.choose_child_item, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(items[position]);
        tvName.setBackgroundResource(position == selectedPosition ? selectedDrawable : normalDrawable);
        // A new listener is set on every bind because a recycled row must report its current
        // position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // The redraw is requested before the callback, so the listener runs with the new
                // selection already recorded.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }
}
