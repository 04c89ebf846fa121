/*
 * Binds each ImageFolder to a row inflated from LayoutRes.folderItem, loads the cover through the
 * loader set on PickerManager, and reports taps to the click listener by adapter position.
 */
package picker.lib.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.imagepicker.bean.ImageFolder;

import java.util.List;

import picker.lib.core.IdRes;
import picker.lib.core.LayoutRes;
import picker.lib.core.PickerImageLoader;
import picker.lib.core.PickerManager;

/**
 * The picker's folder list: cover, name and image count of each folder.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.Holder> {
    private final List<ImageFolder> folders;
    private OnItemClickListener itemClickListener;

    public FolderAdapter(List<ImageFolder> folders) {
        // The caller's list is kept as is, not copied, so changes to it show after a notify call.
        this.folders = folders;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.folderItem, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageFolder folder = folders.get(position);
        holder.name.setText(folder.name);
        // The count is the folder's image list size followed by a unit suffix, so 12 images give
        // "12张".
        holder.count.setText(folder.images.size() + "张");
        PickerImageLoader loader = PickerManager.getImageLoader();
        // With no loader set or no cover, no load starts and the recycled view keeps whatever it
        // showed before.
        if (loader != null && folder.getCover() != null) {
            loader.load(holder.image, folder.getCover(), folder);
        }
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read at click time, so it reflects any moves since the row was
                // bound.
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(IdRes.image);
            name = itemView.findViewById(IdRes.name);
            count = itemView.findViewById(IdRes.count);
        }
    }
}
