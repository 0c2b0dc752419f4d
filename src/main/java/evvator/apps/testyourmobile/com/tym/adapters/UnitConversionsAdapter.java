/*
 * Binds a list of name/value rows to a RecyclerView. One row layout is inflated per holder, and
 * each bind copies the name and value strings of the item at that position into the holder's two
 * text views.
 */
package evvator.apps.testyourmobile.com.tym.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import evvator.apps.testyourmobile.com.tym.R;
import evvator.apps.testyourmobile.com.tym.models.BasicModel;

/**
 * Shows each unit's name and converted value. The list is kept by reference, so the caller's
 * changes appear after a notify call.
 */
public class UnitConversionsAdapter extends RecyclerView.Adapter<UnitConversionsAdapter.MyViewHolder> {

    private List<BasicModel> list;

    public UnitConversionsAdapter(List<BasicModel> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Reads the shared list on each call, so the count follows the caller's edits.
        return list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View item_row = LayoutInflater.from(parent.getContext()).inflate(R.layout.tools_unit_conversion_row, parent, false);
        return new MyViewHolder(item_row);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BasicModel model = list.get(position);
        holder.unitName.setText(model.getName());
        holder.unitValue.setText(model.getValue());
    }

    /**
     * Looks up the row's two text views once, when the holder is created, so binding needs no
     * further lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView unitName;
        TextView unitValue;

        MyViewHolder(View itemView) {
            super(itemView);
            unitName = (TextView) itemView.findViewById(R.id.tools_tv_unit_name);
            unitValue = (TextView) itemView.findViewById(R.id.tools_tv_unit_value);
        }
    }
}
