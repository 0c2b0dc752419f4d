/*
 * Backs the test grid: each cell shows a name and a pass or fail mark from a GridViewModel, and an
 * icon picked by position from grid_images. Tapping a cell stores the manual-mode flag in shared
 * preferences, then starts the matching test activity for a result with request code 2 and the
 * cell's position as "pos", so the result can be tied to that cell. Position 5 shows a tutorial
 * dialog first. The context must be an Activity, because each launch casts it to call
 * startActivityForResult.
 */
package evvator.apps.testyourmobile.com.tym;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class HomeGridViewAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list, so the adapter and its caller share
     * one list, and clear() empties that shared list.
     */
    ArrayList<GridViewModel> models = new ArrayList<>();
    private Context context;
    /**
     * Icons by grid position, 23 entries; the position used in getView must be below that length.
     */
    private int[] grid_images;
    SharedPreferences preferences;

    public HomeGridViewAdapter(Context context,
                               ArrayList<GridViewModel> models) {

        this.context = context;
        this.models = models;

        grid_images = new int[]{
                R.mipmap.battery_test,
                R.mipmap.wifi_test,
                R.mipmap.flash_test,
                R.mipmap.gps_test,
                R.mipmap.camera_test,
                R.mipmap.screen_test,
                R.mipmap.volume_test,
                R.mipmap.speaker_test,
                R.mipmap.mic_test,
                R.mipmap.vibration_test,
                R.mipmap.multitouch_test,
                R.mipmap.sensor,
                R.mipmap.compass,
                R.mipmap.footprint,
                R.mipmap.audio_jack,
                R.mipmap.home_btn,
                R.mipmap.power_btn,
                R.mipmap.call_test,
                R.mipmap.network_test,
                R.drawable.secret_codes,
                R.drawable.internet_check,
                R.drawable.qr_code_icon,
                R.drawable.data_usage
        };
    }

    /**
     * Writes one string into the private "SP" preferences file; apply() saves it in the background
     * without blocking the click.
     */
    private void saveSP(String KEY, String msg) {
        preferences = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY, msg);
        editor.apply();
    }

    /**
     * Shows a full-screen, untitled tutorial before the screen test. Its button launches
     * AndroidCanvasExample with the same pos extra and request code 2 as the other tests, then
     * closes the dialog. Touching outside the dialog or pressing back closes it without launching
     * anything.
     */
    private void tutorialDialog(final int position) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.touch_tutorial);
        dialog.setCancelable(true);

        TextView bt = (TextView) dialog.findViewById(R.id.btn);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AndroidCanvasExample.class);
                intent.putExtra("pos", position);
                ((Activity) context).startActivityForResult(intent, 2);
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        // The translucent background keeps the grid faintly visible behind the tutorial.
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        dialog.show();
    }

    /**
     * Only empties the data; the caller must call notifyDataSetChanged for the grid to redraw.
     */
    public void clear() {
        models.clear();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public GridViewModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * SuppressLint silences the holder-pattern warning, because every call inflates a new row and
     * ignores the recycled view.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        View rowView = inflater.inflate(R.layout.new_grid_row, null);
        final GridViewModel model = getItem(position);
        RelativeLayout relativeLayout = (RelativeLayout) rowView.findViewById(R.id.main_ll);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // The position, not the model, picks the activity, so the models must stay in this
                // switch's order. For example, tapping position 15 saves MANUAL, then opens
                // HomeButtonTestActivity with pos 15.
                switch (position) {
                    case 0:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, BatryTestActivity.class);
                        break;
                    case 1:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, WifiActivity.class);
                        break;
                    case 2:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, FlashActivity.class);
                        break;
                    case 3:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, GPSTestActivity.class);
                        break;
                    case 4:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, CameraActivity.class);
                        break;
                    case 5:
                        saveSP("KEY", "MANUAL");
                        // Position 5 returns early because the dialog launches its activity
                        // itself, so the shared launch code below must not run.
                        tutorialDialog(position);
                        return;
                    case 6:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, VolumeActivity.class);
                        break;
                    case 7:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, SpeakerActivity.class);
                        break;
                    case 8:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, VoicetoText.class);
                        break;
                    case 9:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, VabratTestActivty.class);
                        break;
                    case 10:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, MultiScreenTouch.class);
                        break;
                    case 11:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, Sensors.class);
                        break;
                    case 12:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, CompassTestActivity.class);
                        break;
                    case 13:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, StepCounterTestActivity.class);
                        break;
                    case 14:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, EarPhonesJack.class);
                        break;
                    case 15:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, HomeButtonTestActivity.class);
                        break;
                    case 16:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, PowerButtonTestActivity.class);
                        break;
                    case 17:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, CallTestActivity.class);
                        break;
                    case 18:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, CellularNetworkTestActivity.class);
                        break;
                    case 19:
                        saveSP("KEY", "MANUAL");
                        intent = new Intent(context, SecretCodes.class);
                        break;
                    default:
                        // Positions 20 and above have icons but only show a toast and launch
                        // nothing.
                        Toast.makeText(context, "Not assigned", Toast.LENGTH_SHORT).show();
                        break;
                }
                // The intent is null only in the default case, which skips the launch.
                if (intent != null) {
                    intent.putExtra("pos", position);
                    ((Activity) context).startActivityForResult(intent, 2);
                }
            }
        });
        ImageView img = (ImageView) rowView.findViewById(R.id.imageView1);
        ImageView statusImage = (ImageView) rowView.findViewById(R.id.status_img);
        // Status 1 shows a tick and 0 shows a cross; any other value leaves the status image
        // without a background.
        if (model.getStatus() == 1) {
            statusImage.setBackgroundResource(R.mipmap.tick);
        } else if (model.getStatus() == 0) {
            statusImage.setBackgroundResource(R.mipmap.cross);
        }
        // The icon is set as the background, so it is stretched to the view's bounds.
        img.setBackgroundResource(grid_images[position]);

        TextView txt = (TextView) rowView.findViewById(R.id.name);
        // The name comes from the model, while the icon comes from the position-indexed array.
        txt.setText(model.getNAME());

        return rowView;
    }
}
