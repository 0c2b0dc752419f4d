/*
 * Lists recorded audio files in a RecyclerView and opens the tapped one in an outside audio
 * player. Each row is inflated from list_item and filled with the name, duration and date of the
 * matching FilesModel, while the `from` value given at construction picks one icon for every row.
 * A tap reads the file path at the holder's current adapter position, wraps it in a URI suited to
 * the running API level and fires an ACTION_VIEW intent, showing a toast if anything throws.
 */
package evvator.apps.testyourmobile.com.tym.recorders.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import evvator.apps.testyourmobile.com.tym.R;
import evvator.apps.testyourmobile.com.tym.models.FilesModel;

public class FileViewAdapter extends RecyclerView.Adapter<FileViewAdapter.ViewHolder> {
    private ArrayList<FilesModel> arrayList;
    private Context context;
    /**
     * 0 selects the microphone icon and 1 the call icon; any other value leaves whatever image the
     * layout gives the ImageView.
     */
    private int from = 0;
    public FileViewAdapter(Context context, ArrayList<FilesModel> arrayList, int from) {
        this.arrayList = arrayList;
        this.context = context;
        this.from = from;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the three texts change per bind; the icon depends on nothing but from, so the
        // holder constructor sets it once.
        FilesModel fileModel = arrayList.get(position);

        holder.fileNameText.setText(fileModel.getFileName());
        holder.durationText.setText(fileModel.getFileDuration());
        holder.dateText.setText(fileModel.getFileDate());

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because RecyclerView attaches rows itself, while passing parent
        // still yields the right layout params.
        View view = layoutInflater.inflate(R.layout.list_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }



    /**
     * Inner, not static, so it can read the adapter's from and arrayList.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView fileNameText, durationText, dateText;
        ImageView iconImage;

        ViewHolder(View itemView) {
            super(itemView);
            fileNameText = (TextView) itemView.findViewById(R.id.textView);
            durationText = (TextView) itemView.findViewById(R.id.textView3);
            dateText = (TextView) itemView.findViewById(R.id.textView4);
            iconImage = (ImageView) itemView.findViewById(R.id.imageView);

            if (from == 0) {
                iconImage.setImageResource(R.drawable.mic_green_bg);
            } else if (from == 1) {
                iconImage.setImageResource(R.drawable.call_green_bg);
            }

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            try {
                Intent i;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    i = new Intent(Intent.ACTION_VIEW);
                    // The authority must match a registered FileProvider or getUriForFile throws;
                    // getAdapterPosition gives -1 for a row being removed, making get throw; both
                    // end in the catch below.
                    Uri audioUri = FileProvider.getUriForFile(v.getContext(), "evvator.apps.testyourmobile.com.tym.provider", new File(arrayList.get(getAdapterPosition()).getFilePath()));
                    i.setDataAndType(audioUri, "audio/mp3");
                    // Lets the receiving player read the content URI without holding storage
                    // permission itself.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    v.getContext().startActivity(i);
                } else {
                    i = new Intent(Intent.ACTION_VIEW);
                    // Below API 24 a plain file URI may be shared.
                    Uri audioUri = Uri.fromFile(new File(arrayList.get(getAdapterPosition()).getFilePath()));
                    i.setDataAndType(audioUri, "audio/mp3");
                    v.getContext().startActivity(i);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Reached when no app handles audio/mp3 (ActivityNotFoundException), the provider
                // lookup fails or the position is invalid.
                Toast.makeText(context, "can't play selected audio file", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
