/*
 * Supplies a three-cell grid whose labels come from the constructor's array and whose icons come
 * from prgmImages at the same index. Tapping a cell opens the screen tied to its position. The
 * constructor must run before getView, because it fills the static inflater that getView uses.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridviewAdapter extends BaseAdapter {
	String[] names;

	/**
	 * Icons by position: indexes 0, 1 and 2 pair with names[0], names[1] and names[2] in getView.
	 */
	public static int[] prgmImages = { R.mipmap.mobile_test_main, R.mipmap.device_info_main, R.mipmap.app_manager_main };

	Context context;

	public GridviewAdapter(HomeActivity main, String[] names) {

		this.names = names;
		this.context = main;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public class Holder {
		TextView nameView;
		ImageView imageView;
		LinearLayout rowLayout;
	}

	public int getCount() {
		return names.length;
	}

	/**
	 * Returns the position itself as a boxed Integer, not the name.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	private static LayoutInflater inflater = null;

	public View getView(final int position, View view, ViewGroup parent) {
		Holder ViewHolder = new Holder();
		// A fresh row is inflated on every call, and the recycled view argument is ignored.
		View rowView = inflater.inflate(R.layout.grid_view_row, null);

		ViewHolder.nameView = (TextView) rowView.findViewById(R.id.name);
		ViewHolder.imageView = (ImageView) rowView.findViewById(R.id.imageView1);
		ViewHolder.rowLayout = (LinearLayout) rowView.findViewById(R.id.main_ll);
		ViewHolder.nameView.setText(names[position]);
		ViewHolder.imageView.setImageResource(prgmImages[position]);

		ViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				// Position alone picks the target: 0 opens MainActivity, 1 opens DeviceInfo and 2
				// opens Apps; any other position returns without starting anything.
				if (position == 0) {
					intent = new Intent(context, MainActivity.class);
				} else if (position == 1) {
					intent = new Intent(context, DeviceInfo.class);
				} else if (position == 2) {
					intent = new Intent(context, Apps.class);
				} else {
					return;
				}
				context.startActivity(intent);
			}
		});
		return rowView;
	}
}
