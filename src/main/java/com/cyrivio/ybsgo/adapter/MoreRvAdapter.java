/*
 * Shows a list of three bundled photo resources and reports each tap with the whole id list and
 * the tapped index. Each item view is sized from the screen width, which is read once in the
 * constructor. PhotoViewHolder gets its ImageView through ButterKnife. bindPhoto sets the image
 * and attaches a new click listener every time a row is bound.
 */
package com.cyrivio.ybsgo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyrivio.ybsgo.R;

import java.util.ArrayList;
import java.util.List;

public class MoreRvAdapter extends RecyclerView.Adapter {

    private Context context;
    private final int screenWidth;
    private List<Integer> photoIds;
    private OnPhotoClickListener listener;

    public MoreRvAdapter(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, fixed at construction.
        screenWidth = wm.getDefaultDisplay().getWidth();

        photoIds = new ArrayList<>();
        photoIds.add(R.mipmap.photo_property_1);
        photoIds.add(R.mipmap.photo_property_2);
        photoIds.add(R.mipmap.photo_property_3);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindPhoto(((PhotoViewHolder) holder), i);
    }

    @Override
    public int getItemCount() {
        return photoIds.size();
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_more_photo, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each item is a third of the screen plus 40 pixels wide. On a 1080 px screen that is 360
        // + 40 = 400 px, so a little under three items fit at once.
        layoutParams.width = (screenWidth / 3) + 40;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        return new PhotoViewHolder(view);
    }

    public void bindPhoto(PhotoViewHolder holder, int position) {
        holder.mIvPhoto.setImageResource(photoIds.get(position));
        // A new listener replaces the old one on every bind, so the reported position is the one
        // this holder was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(photoIds, position);
                }
            }
        });
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_photo)
        ImageView mIvPhoto;

        PhotoViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

        }
    }

    /**
     * Can be set after construction; clicks are ignored while listener is null.
     */
    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(List photoIds, int position);
    }
}
