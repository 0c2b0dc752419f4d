/*
 * Shows AppLockerModel rows in a RecyclerView with a single view type; each row shows the app
 * name, its bitmap, and a lock badge when the model is locked. Tapping a row passes its model to
 * DataBaseAdapter.saveAppToDB, which toggles the stored lock and flips the model's locked flag in
 * place. Only that row is then rebound, so the badge follows the new state. The adapter keeps the
 * list it was given by reference, so changes to that list affect what is shown.
 */
package evvator.apps.testyourmobile.com.tym.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import evvator.apps.testyourmobile.com.tym.DB.DataBaseAdapter;
import evvator.apps.testyourmobile.com.tym.R;
import evvator.apps.testyourmobile.com.tym.models.AppLockerModel;

public class AppLockerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    RecyclerView recyclerView;
    private ArrayList<AppLockerModel> list;
    Context context;

    public AppLockerAdapter(Context context, ArrayList<AppLockerModel> list, RecyclerView recyclerView) {
        this.list = list;
        this.recyclerView = recyclerView;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns VIEW_TYPE_ITEM, so the null branch in onCreateViewHolder is never
        // reached through this adapter.
        return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                View item_row = inflater.inflate(R.layout.app_locker_custom_item, parent, false);
                return new MyViewHolder(item_row);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            AppLockerModel model = list.get(position);
            MyViewHolder appHolder = (MyViewHolder) holder;

            appHolder.appName.setText(model.getApp_name());
            appHolder.appImage.setImageBitmap(model.getBitmap());

            // GONE rather than INVISIBLE, so an unlocked row does not keep space for the badge.
            if (!model.isLocked()) {
                appHolder.lockIcon.setVisibility(View.GONE);
            } else {
                appHolder.lockIcon.setVisibility(View.VISIBLE);
            }
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView appName;
        ImageView appImage;
        ImageView lockIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.tv_app_name);
            lockIcon = itemView.findViewById(R.id.iv_lock);
            appImage = itemView.findViewById(R.id.iv_app_image);
            itemView.setOnClickListener(this);
        }

        /**
         * Locks or unlocks the row's app and updates its badge.
         */
        @Override
        public void onClick(View v) {
            // saveAppToDB changes the model's locked flag, so the notifyItemChanged call below
            // rebinds the row with the updated badge.
            new DataBaseAdapter(context).saveAppToDB(list.get(getAdapterPosition()));
            notifyItemChanged(getAdapterPosition());
        }
    }
}
