/*
 * Keeps its own copy of the image list but shares the selection list with its creator and changes
 * that list in place. toggleSelect enforces the limit from PickerManager's running config,
 * refreshes the cell and hands the same selection list to the select listener. Binding reads that
 * config again to hide check marks in single-select mode. Clicks resolve their position when they
 * happen and are dropped while the holder has none.
 */
package picker.lib.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.imagepicker.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import picker.lib.core.IdRes;
import picker.lib.core.LayoutRes;
import picker.lib.core.PickerConfig;
import picker.lib.core.PickerImageLoader;
import picker.lib.core.PickerManager;

/**
 * The picker's image grid. A tap on a cell goes to the item listener; a tap on its check mark
 * adds or removes the image from the selection, which may not grow past the config's maxCount.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
    /**
     * A copy, so later changes to the list passed in do not reach the grid until setData is
     * called.
     */
    private final List<ImageInfo> data = new ArrayList<>();
    /**
     * The caller's list itself, so selections made here are visible to whoever passed it.
     */
    private final ArrayList<ImageInfo> selected;
    private final OnSelectListener selectListener;
    private OnItemClickListener itemClickListener;

    public ImageAdapter(List<ImageInfo> data, ArrayList<ImageInfo> selected, OnSelectListener selectListener) {
        if (data != null) {
            this.data.addAll(data);
        }
        this.selected = selected;
        this.selectListener = selectListener;
    }

    public void setData(List<ImageInfo> images) {
        data.clear();
        if (images != null) {
            data.addAll(images);
        }
        notifyDataSetChanged();
    }

    public ImageInfo getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Selects or unselects the image at position; false when the limit stopped it. */
    public boolean toggleSelect(int position) {
        ImageInfo item = data.get(position);
        // Membership uses ImageInfo's equals, and removal takes the first equal entry.
        if (selected.contains(item)) {
            selected.remove(item);
        } else {
            PickerConfig config = PickerManager.getInstance().getConfig();
            // With maxCount 9 and 9 already picked, a tenth is refused and reported; without a
            // running config there is no limit. Unselecting never reaches this check.
            if (config != null && selected.size() >= config.maxCount) {
                if (config.overLimitCallback != null) {
                    config.overLimitCallback.run();
                }
                return false;
            }
            selected.add(item);
        }
        // Redraws only this cell so its check mark shows the new state.
        notifyItemChanged(position);
        if (selectListener != null) {
            selectListener.onSelectChanged(selected);
        }
        return true;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.imageItem, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageInfo item = data.get(position);
        PickerImageLoader loader = PickerManager.getImageLoader();
        if (loader != null) {
            loader.load(holder.image, item, null);
        }
        PickerConfig config = PickerManager.getInstance().getConfig();
        // Single-select mode hides the check mark, so only the item click remains.
        holder.check.setVisibility(config != null && config.isSingleSelect() ? View.GONE : View.VISIBLE);
        holder.check.setSelected(selected.contains(item));
        holder.check.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION means the item was removed or a layout is pending, so the tap is
            // ignored.
            if (pos != RecyclerView.NO_POSITION) {
                toggleSelect(pos);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View check;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(IdRes.image);
            check = itemView.findViewById(IdRes.check);
        }
    }

    public interface OnSelectListener {
        /**
         * Receives the shared selection list itself after every successful toggle.
         */
        void onSelectChanged(ArrayList<ImageInfo> selectImages);
    }
}
