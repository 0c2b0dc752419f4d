/*
 * Backs a grid of tool tiles. Each row shows the name from the GridViewModel at its position and
 * the icon in grid_images at the same index, and a tap opens the tool chosen by that position.
 * Most tools start through startActivityForResult with request code 2 on the context, so the
 * context must be an Activity. The QR tile opens a dialog that offers scan or generate. That
 * dialog and the CPU tile first store "KEY" = "MANUAL" in the "SP" preferences, the value the test
 * screens read to choose their flow.
 */
package evvator.apps.testyourmobile.com.tym.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import evvator.apps.testyourmobile.com.tym.BarCodeQRScanner;
import evvator.apps.testyourmobile.com.tym.CPUData;
import evvator.apps.testyourmobile.com.tym.DataUsage;
import evvator.apps.testyourmobile.com.tym.FlashLight;
import evvator.apps.testyourmobile.com.tym.GridViewModel;
import evvator.apps.testyourmobile.com.tym.InternetSpeedCheckActivity;
import evvator.apps.testyourmobile.com.tym.R;
import evvator.apps.testyourmobile.com.tym.UnitConvertionActivity;
import evvator.apps.testyourmobile.com.tym.recorders.CallRecorderActivity;
import evvator.apps.testyourmobile.com.tym.recorders.SoundRecorder;

public class ToolsAdapter extends BaseAdapter {

    /**
     * The constructor replaces this list with the caller's list, so clear() empties the caller's
     * list too.
     */
    ArrayList<GridViewModel> items = new ArrayList<>();
    private Context context;
    private int[] grid_images;
    SharedPreferences prefs;

    public ToolsAdapter(Context _context, ArrayList<GridViewModel> items){
        this.context = _context;
        this.items = items;
        // Indexed by grid position in getView, so items must not hold more than these eight
        // entries, and the order must match the click switch.
        grid_images = new int[]{
                R.drawable.internet_check,//0
                R.drawable.qr_code_icon,//1
                R.mipmap.flash_test,//2
                R.mipmap.unit_convertion_icon,//3
                R.mipmap.mic_test,//4
                R.mipmap.call_test,//5
                R.mipmap.cpu_moniter,//6
                R.drawable.data_usage//7
        };
    }

    /**
     * Both buttons save MANUAL mode, open BarCodeQRScanner with pos 20 and request code 2, and
     * close the dialog. They differ only in carrying a SCAN or a GENERATE extra.
     */
    private void qrDialog() {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_qr_generate_scan_dialog);
            dialog.setCancelable(true);
            Button scan = dialog.findViewById(R.id.btn_scanner);
            Button gen = dialog.findViewById(R.id.btn_generator);

            scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    saveSP("KEY","MANUAL");
                    Intent qr = new Intent(context,BarCodeQRScanner.class);
                    qr.putExtra("pos",20);
                    qr.putExtra("SCAN","SCAN");
                    ((Activity)context).startActivityForResult(qr,2);

                    dialog.dismiss();
                }
            });

            gen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    saveSP("KEY","MANUAL");
                    Intent qr2 = new Intent(context,BarCodeQRScanner.class);
                    qr2.putExtra("pos",20);
                    qr2.putExtra("GENERATE","GENERATE");
                    ((Activity)context).startActivityForResult(qr2,2);

                    dialog.dismiss();
                }
            });

            dialog.setCanceledOnTouchOutside(true);
            // Makes the dialog full width and only as tall as its content.
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();

    }

    /**
     * apply() writes to disk in the background, but later reads of "SP" in this process see the
     * new value at once.
     */
    private void saveSP(String key,String value){
        prefs = context.getSharedPreferences("SP",Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key,value);
        editor.apply();
    }


    public void clear() {
        items.clear();
}

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GridViewModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list keeps its order.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a fresh row on every call and ignores convertView, which is why the ViewHolder
        // lint warning is suppressed.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        assert inflater != null;
        final View rowView = inflater.inflate(R.layout.new_grid_row, null);


        final GridViewModel item = getItem(position);

        RelativeLayout main_ll = rowView.findViewById(R.id.main_ll);

        main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in;

                // The case numbers match the icon indexes in grid_images.
                switch (position){
                    case 0:

                        in = new Intent(context, InternetSpeedCheckActivity.class);
                        ((Activity)context).startActivityForResult(in,2);

                        break;

                    case 1:
                        qrDialog();
                        break;

                    case 2:
                        in = new Intent(context, FlashLight.class);
                        ((Activity)context).startActivityForResult(in,2);
                        break;

                    case 3:
                        in = new Intent(context, UnitConvertionActivity.class);
                        ((Activity)context).startActivityForResult(in,2);
                        break;

                    case 4:
                        in = new Intent(context, SoundRecorder.class);
                        ((Activity)context).startActivityForResult(in,2);
                        break;

                    case 5:
                        in = new Intent(context, CallRecorderActivity.class);
                        ((Activity)context).startActivityForResult(in,2);
                        break;

                    case 6:

                        // Unlike the other tiles, the CPU screen is started without a result
                        // request, after MANUAL mode is saved.
                        saveSP("KEY","MANUAL");

                        Intent i = new Intent(context, CPUData.class);
                        context.startActivity(i);

                        break;

                    case 7:

                        in = new Intent(context, DataUsage.class);
                        ((Activity)context).startActivityForResult(in,2);
                        break;

                    default:
                        Toast.makeText(context,"Not assigned",Toast.LENGTH_SHORT).show();
                        break;

                }

            }
        });


        ImageView catImage = rowView.findViewById(R.id.imageView1);
        // Loads the drawable or mipmap resource id and scales it to 70 by 70 before it is shown.
        Picasso.with(context).load(grid_images[position]).resize(70,70).into(catImage);

        TextView catName = rowView.findViewById(R.id.name);
        catName.setText(item.getNAME());

        return rowView;
    }

}
