/*
 * Binds each ProductInfo of the given list to a row and highlights the row at selectedIndex. The
 * adapter never changes the selection itself: a tap only reports the row's position to the
 * listener, which may call setSelectedIndex and must then refresh the rows for the highlight to
 * move.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.manager.ProductInfo;

import java.util.List;

/**
 * The country picker's rows: flag, name and dialling code. The selected row is highlighted; a tap
 * goes to the listener, which moves the selection.
 */
public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.Holder> {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final Context context;
    private final List<ProductInfo> countries;
    private OnItemSelectedListener listener;
    /**
     * -1 matches no position, so no row is highlighted until an index is set.
     */
    private int selectedIndex = -1;

    public CountryListAdapter(Context context, List<ProductInfo> countries) {
        this.context = context;
        // The list is kept as given; getItemCount and binding follow its current contents.
        this.countries = countries;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_country, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ProductInfo country = countries.get(position);
        holder.flag.setImageResource(country.getSize());
        holder.name.setText(country.getId());
        holder.code.setText(country.getValue());
        // 0x33FFFFFF is white with alpha 0x33 (51 of 255), a faint highlight; other rows are set
        // to transparent because recycled views keep their last colour.
        holder.itemView.setBackgroundColor(position == selectedIndex ? 0x33FFFFFF : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, not the bound one, so a row that has moved
                // since binding reports where it is now.
                listener.onItemSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView flag;
        final TextView name;
        final TextView code;

        Holder(View view) {
            super(view);
            flag = view.findViewById(R.id.flagImage);
            name = view.findViewById(R.id.name);
            code = view.findViewById(R.id.countryCode);
        }
    }
}
