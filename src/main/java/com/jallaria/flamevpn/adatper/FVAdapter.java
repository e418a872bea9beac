/*
 * Binds each FVAreaBean to an inflated item_fvarea row: its image, its name, and its delay
 * followed by "ms". The row count and contents come straight from the list passed to the
 * constructor. A tap writes an index that MainActivity later uses into its image array and name
 * array, so the list must keep their order. The tap's cast to Activity needs the RecyclerView to
 * live in an Activity context.
 */
package com.jallaria.flamevpn.adatper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallaria.flamevpn.R;
import com.jallaria.flamevpn.entity.FVAreaBean;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * Rows of the area list. A tap stores the row's position as fvPosition and closes the list through
 * the hosting activity's onBackPressed, so that its interstitial rule applies.
 */
public class FVAdapter extends RecyclerView.Adapter<FVAdapter.FVViewHolder> {

    /**
     * The list is held by reference. Changing it afterwards needs the adapter's notify calls
     * before the rows update.
     */
    private final List<FVAreaBean> fvAreaBeanList;

    public FVAdapter(List<FVAreaBean> fvAreaBeanList) {
        this.fvAreaBeanList = fvAreaBeanList;
    }

    @NonNull
    @Override
    public FVViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Attaching it here as
        // well would add it twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fvarea, parent, false);
        return new FVViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FVViewHolder holder, int position) {
        FVAreaBean fvAreaBean = fvAreaBeanList.get(position);
        holder.fvAreaImageView.setImageResource(fvAreaBean.getFvImage());
        holder.fvAreaNameView.setText(fvAreaBean.getFvName());
        // A delay of 42 shows as "42ms". The tests strip "ms" and parse the rest as a number.
        holder.fvDelayView.setText(fvAreaBean.getFvDelay() + "ms");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not taken from the bind, because a holder is
                // reused for other rows. During a removal it gives NO_POSITION (-1).
                MMKV.defaultMMKV().encode("fvPosition", holder.getAdapterPosition());
                ((Activity) v.getContext()).onBackPressed();
            }
        });
    }

    @Override
    public int getItemCount() {
        return fvAreaBeanList.size();
    }

    /**
     * Each holder looks up its three child views once per inflated row, so binding does not search
     * the tree again.
     */
    static class FVViewHolder extends RecyclerView.ViewHolder {
        final ImageView fvAreaImageView;
        final TextView fvAreaNameView;
        final TextView fvDelayView;

        FVViewHolder(View itemView) {
            super(itemView);
            fvAreaImageView = itemView.findViewById(R.id.fvAreaImageView);
            fvAreaNameView = itemView.findViewById(R.id.fvAreaNameView);
            fvDelayView = itemView.findViewById(R.id.fvDelayView);
        }
    }
}
