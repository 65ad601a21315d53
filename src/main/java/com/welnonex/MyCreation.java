/*
 * Lists the video and GIF files saved under the app's videos folder on external storage and shows
 * each one as a row with an inline player, a delete button, a share button and a card that opens
 * the file. onCreate scans the folder through listVideos and either shows the empty view or builds
 * a VideoListAdapter over the scanned list. The adapter owns that list and removes entries from it
 * on deletion. Share and card taps go through a shared static ad counter, so some taps show an
 * interstitial instead of acting directly. selectedIndex remembers which row was tapped, because
 * onItemAction is called with only an action type.
 */
package com.welnonex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.core.InterstitialAds;

import app.promo.core.config.ApiUrls;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.freevideomaker.lyricalvideomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreation extends AppCompatActivity {
    RecyclerView recyclerView;
    View emptyView;
    LinearLayoutManager layoutManager;
    public VideoListAdapter adapter;

    /**
     * Returns the matching files of one directory, in the reverse of the order that listFiles gave
     * them. listFiles returns null when the path is missing, is not a directory or cannot be read,
     * and in those cases the result is an empty list rather than an exception. Example: a listing
     * of [a.mp4, notes.txt, c.webm] keeps a.mp4 and c.webm and returns [c.webm, a.mp4].
     */
    private ArrayList<File> listVideos(File directory) {
        ArrayList<File> files = new ArrayList();
        File[] fileArray = directory.listFiles();
        if (fileArray != null) {
            for (File file : fileArray) {

                // Suffixes are matched exactly and case-sensitively, so only the spellings listed
                // are accepted; names ending in .Mp4, .WEBM or .GIF are not included.
                if (file.getName().endsWith(".mp4") || file.getName().endsWith(".MP4") || file.getName().endsWith(".MKV") || file.getName().endsWith(".3gp") || file.getName().endsWith(".3GP")
                        || file.getName().endsWith(".mkv") || file.getName().endsWith(".webm") || file.getName().endsWith(".gif")) {

                    // contains compares with File.equals, that is by path, so the same path is
                    // never added twice.
                    if (!files.contains(file)) {
                        files.add(file);
                    }
                }
            }
        }
        Collections.reverse(files);
        return files;
    }


    @Override
    public void onBackPressed() {
        // Lets the player library react to the back press first; its return value is ignored, so
        // the default handling then finishes the activity either way.
        JZVideoPlayer.backPress();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_downloaded_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Replace the VM policy with an empty one (no file URI exposure checks)
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is used without a null check, so the layout must contain a Toolbar
        // with the id toolbar.
        actionBar.setTitle("My Creations");
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.backbtn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow finishes directly, without going through onBackPressed, so
                // JZVideoPlayer.backPress is not called on this path.
                finish();
            }
        });
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_more_vert_black_24dp);
        toolbar.setOverflowIcon(drawable);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_downloadedvideo);
        emptyView = findViewById(R.id.id_ll_notfound);

        // A GridLayoutManager with a span count of 1 lays the rows out as a single vertical
        // column.
        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // The path is the external storage root, then the app_name string, then videos/. Both
        // sides of the || test the size of the same folder scan, so the branch is taken exactly
        // when no matching file is found. The folder is scanned again for the adapter below, so
        // the rows come from that later scan.
        if (listVideos(new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + "videos/")).size() == 0 || listVideos(new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + "videos/")).size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // adapter stays null when the empty branch is taken. The list passed here becomes the
            // adapter's videos, and deletions remove entries from it.
            adapter = new VideoListAdapter(listVideos(new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + "videos/")), getApplicationContext());
            recyclerView.setAdapter(adapter);
        }
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }


    @Override
    protected void onPause() {
        // Releases the players, including the ones inside list rows, whenever the activity leaves
        // the foreground.
        JZVideoPlayer.releaseAllVideos();
        super.onPause();
    }

    /**
     * Binds one row per File in videos. It also acts as the InterstitialAds.Callback, so
     * onItemAction is the single place where the share and open actions run.
     */
    public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> implements InterstitialAds.Callback {

        private ArrayList<File> videos;
        Context context;
        InterstitialAds interstitialAds;



            public VideoListAdapter(ArrayList<File> videos, Context context) {
            this.videos = videos;
            this.context = context;
            // Builds the interstitial in the constructor so an ad can be preloaded before the
            // first tap. context here is the application context passed in by onCreate.
            setupAds();
        }
        /**
         * Row position stored by the share and card listeners just before they act or show an ad,
         * because onItemAction receives only the action type. It starts at 0.
         */
        int selectedIndex;
        private void setupAds() {
            interstitialAds = new InterstitialAds(context, this);
            interstitialAds.preload(false);
        }
        @Override
        public int getItemCount() {
            return videos.size();
        }

        @Override
        public void onItemAction(int type) {

            // Type 1 shares the selected file and type 2 opens it in a viewer; any other value
            // does nothing.
            if (type == 1) {
                String videoPath = videos.get(selectedIndex).getAbsolutePath();
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                String shareBodyText = "VidSnap-Lyrical and MyPic Status App In PlayStore: \n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                // FLAG_ACTIVITY_NEW_TASK goes on the inner intent. The chooser itself is started
                // through the outer activity's startActivity.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(shareIntent, "share video via"));

            } else if (type == 2) {
                Uri uri = Uri.fromFile(videos.get(selectedIndex));
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setDataAndType(uri, "video/*");
                startActivity(viewIntent);

            }
        }


        /**
         * Holds one row's views and wires all of its listeners once, in the constructor. The
         * listeners call getAdapterPosition when clicked, so they act on the row's current
         * position even after the row is rebound.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView thumbnail, deleteButton, shareWhatsappButton;
            CardView cardView;
            JZVideoPlayerStandard player;

            TextView fileNameText;


            private VideoViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imageView);
                player = itemView.findViewById(R.id.id_videoplayer1);
                cardView = itemView.findViewById(R.id.card_view);
                fileNameText = itemView.findViewById(R.id.txtfilename);
                shareWhatsappButton = (ImageView) itemView.findViewById(R.id.ic_sharewhatsapp);
                deleteButton = (ImageView) itemView.findViewById(R.id.ic_delete);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog is built on MyCreation.this because an AlertDialog needs an
                        // activity context; the adapter's context field holds the application
                        // context.
                        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(MyCreation.this);
                        alertDialogBuilder.setTitle("Delete entry");
                        alertDialogBuilder.setMessage("Are you sure you want to delete?");
                        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                //delete entry, refresh your list
                                boolean fileDeleted = videos.get(getAdapterPosition()).delete();
                                // The file is removed from disk first. The list entry is removed
                                // only when delete returns true, so if deletion fails the row
                                // stays and no message is shown.
                                if (fileDeleted) {
                                    Toast.makeText(VideoListAdapter.this.context, "File deleted Sucessfully.", Toast.LENGTH_SHORT).show();
                                    // getAdapterPosition is read here and in the delete call
                                    // above, both when Yes is clicked. notifyDataSetChanged then
                                    // rebinds every visible row.
                                    videos.remove(getAdapterPosition());
                                    notifyDataSetChanged();
                                    // When the last file is removed, the activity's views switch
                                    // to the same empty state that onCreate shows for an empty
                                    // folder.
                                    if (videos.size() == 0) {
                                        recyclerView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //abort deletion
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.show();
                    }
                });

                shareWhatsappButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // selectedIndex must be set before either branch, because both
                        // onItemAction and the ad path read it instead of taking a position.
                        selectedIndex = getAdapterPosition();
                        ApiUrls.adCounter++;
                        // adCounter is static state shared with the card listener below. Example
                        // with maxHistoryAds 3: the first two taps share straight away, and the
                        // third calls interstitialAds.show(1, false) instead. maxHistoryAds must
                        // not be 0, or the modulo throws ArithmeticException.
                        if (ApiUrls.adCounter % ApiUrls.maxHistoryAds == 0) {
                            interstitialAds.show(1, false);
                        } else {
                            onItemAction(1);
                        }
                    }
                });
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIndex = getAdapterPosition();
                        ApiUrls.adCounter++;
                        if (ApiUrls.adCounter % ApiUrls.maxHistoryAds == 0) {
                            // Uses the same counter and rule as the share button, with action type
                            // 2 for opening the file.
                            interstitialAds.show(2, false);
                        } else {
                            onItemAction(2);
                        }
                    }
                });
                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The thumbnail opens the file directly, bypassing both selectedIndex and
                        // the ad counter.
                        File file = videos.get(getAdapterPosition());
                        Uri uri = Uri.fromFile(file);
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                        viewIntent.setDataAndType(uri, "video/*");
                        startActivity(viewIntent);
                    }
                });

                // Clicks on the row outside the wired views reach the empty onClick below and do
                // nothing.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
            }
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with attachToRoot false because RecyclerView attaches them itself.
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item, parent, false));
        }

        @Override

        public void onBindViewHolder(final VideoViewHolder holder, final int position) {
            File file = videos.get(position);
            Uri uri = Uri.fromFile(file);
            // For a file URI, getPath returns the file's absolute path, and both the player and
            // Glide take that path as a string.
            String realPath = uri.getPath();

            // SCREEN_WINDOW_LIST sets the player up in its list mode, with an empty title.
            holder.player.setUp(realPath, JZVideoPlayer.SCREEN_WINDOW_LIST, "");

            // Glide loads the file into the player's own thumbImageView, so the row shows a
            // preview image before playback starts.
            com.bumptech.glide.Glide.with(context).load(realPath).into(holder.player.thumbImageView);
            holder.fileNameText.setText(file.getName());

        }
    }
}
