/*
 * Binds a list of video files to RecyclerView rows. Each row shows a thumbnail that Glide decodes
 * from the file itself, plus the file name. A tap starts VideoCreatedActivity with the file's
 * absolute path in the "path" extra. The constructor keeps the caller's list by reference, so
 * later changes to that list show after a notify call.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.freevideomaker.lyricalvideomaker.R;
import com.welnonex.VideoCreatedActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved videos on the main screen, a thumbnail and name each; a tap opens the video in
 * VideoCreatedActivity.
 */
public class RecentVideoAdapter extends RecyclerView.Adapter<RecentVideoAdapter.VideoHolder> {
    private final ArrayList<File> videos;
    private final Context context;

    public RecentVideoAdapter(ArrayList<File> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the layout's width and height params apply.
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // The click listener captures this position's file and is replaced on every bind, so a
        // recycled row never opens the file it showed before.
        final File video = videos.get(position);
        Glide.with(context).load(video).into(holder.thumbnail);
        holder.name.setText(video.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoCreatedActivity.class);
                intent.putExtra("path", video.getAbsolutePath());
                // NEW_TASK lets the start succeed when context is not an Activity, such as an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Finds the row's two views once per holder, so later binds don't search the view hierarchy
     * again.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView name;

        VideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_thumb);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
