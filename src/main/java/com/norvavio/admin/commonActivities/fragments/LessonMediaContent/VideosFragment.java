/*
 * Shows a chapter's lesson videos as a two-column grid of preview images, plays a chosen one with
 * ExoPlayer, and lets the user pick a local video for the presenter to save against the chapter.
 * onCreate turns the mediaContent JSON array from the arguments into a list of names, and
 * onViewCreated builds the grid from it and loads the first name's preview and video address.
 * Tapping a grid item switches to the player layout and replaces videoUrl; watch_button then
 * builds a player for that address. releasePlayer tears the player down from back_button, from
 * onPause or onStop depending on the SDK level, and from onDestroy. The view fields and the two
 * button handlers are wired by VideosFragment_ViewBinding.
 */
package com.norvavio.admin.commonActivities.fragments.LessonMediaContent;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.BaseFragment;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.network.CustomMultipartRequest;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class VideosFragment extends BaseFragment implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks, ContractMediaContent.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int RC_CAMERA_AND_LOCATION = 10;
    /**
     * Stays empty unless the arguments carry "chapterid"; it is sent with every video handed to
     * the presenter for saving.
     */
    String chapterid = "";
    String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    RecyclerViewAdapter mAdapter;
    File final_file;
    String selectedPath;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    /**
     * Media names with any "previews" entry removed; each name N maps to previews/N.jpg as its
     * thumbnail and N.mp4 as its video under mediaPath.
     */
    ArrayList<String> contentArray;
    JSONArray contentList;
    ContractMediaContent.Presenter mPresenter;
    ImageView watch_button;
    SimpleExoPlayerView playerView;
    ImageView thumbnail_image;
    RelativeLayout play_button_layout;
    RecyclerView video_playlist_container;
    LottieAnimationView loadingView;
    LinearLayout video_playlist;
    RelativeLayout video_player_layout;
    ImageView back_button;
    RecyclerView video_playlist_container_display;
    SimpleExoPlayer player;
    /**
     * releasePlayer copies this flag, currentWindow and playbackPosition from the outgoing player
     * just before releasing it.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    private OnFragmentInteractionListener mListener;
    String mediaPath = "";
    String mediaContent = "";
    /**
     * The address watch_button plays; onViewCreated points it at the first item, and tapping a
     * grid item replaces it.
     */
    String videoUrl = "";

    public VideosFragment() {
        // Required empty public constructor
    }

    /**
     * True only while storage read permission is currently granted to the host activity.
     */
    private boolean hasGalleryReadPermissions() {
        return (pub.devrel.easypermissions.EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    private boolean hasGalleryWritePermissions() {
        return (pub.devrel.easypermissions.EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * Builds a fresh SimpleExoPlayer whose adaptive track selection follows the measured
     * bandwidth, attaches it to playerView, and starts progressive playback of link at once;
     * playerView must already be bound.
     */
    private void initializePlayer(String link) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector =
                new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(videoTrackSelectionFactory);

        player = ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
        playerView.setPlayer(player);
        // Util.getUserAgent combines the "AC" label with the app's version name to form the HTTP
        // user agent.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "AC"));
        com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        Uri videoURI = Uri.parse(link);
        // The null handler and listener mean no load events are reported back to this fragment.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(videoURI, dataSourceFactory, extractorsFactory, null, null);
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
    }

    /**
     * Stores the two values under ARG_PARAM1 and ARG_PARAM2, while onCreate reads the "chapterid",
     * "mediaPath" and "mediaContent" keys.
     */
    public static VideosFragment newInstance(String param1, String param2) {
        VideosFragment fragment = new VideosFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing when no player exists; otherwise it records the player's state, releases it,
     * and nulls the field so the null checks elsewhere see that nothing is playing.
     */
    private void releasePlayer() {
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    @Override
    public void addToRequestQueueCustomRequest(CustomMultipartRequest smr) {
        // A 500000 ms (500 s) timeout with zero retries and a backoff multiplier of 1, so a large
        // upload is sent once and given a long time to finish.
        smr.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1F));
        App.getInstance().addToRequestQueue(smr);
    }

    @Override
    public void addVolleyRequestInRequestQueue(StringRequest request) {

    }

    /**
     * A hidden grid means the player is showing: the first press brings the grid back and stops
     * playback. A press while the grid is visible stops any player and passes the back press to
     * the host activity.
     */
    void back_button() {
        if (video_playlist_container_display.getVisibility() == View.GONE) {
            video_playlist_container_display.setVisibility(View.VISIBLE);
            if (player != null) {
                releasePlayer();
            }
        } else {
            if (player != null) {
                releasePlayer();
            }
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_videos;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick returns here, before data is touched.
        if (resultCode != Activity.RESULT_OK) return;
        // Code 300 comes from the ACTION_OPEN_DOCUMENT picker and 200 from the ACTION_GET_CONTENT
        // picker; getPathFromURI turns the returned content URI into a file path.
        if ((requestCode == 300 || requestCode == 200) && resultCode == Activity.RESULT_OK) {
            Uri selectedImageUri = data.getData();
            selectedPath = getPathFromURI(getActivity(), selectedImageUri);
        }
        // The file is built from the most recently resolved path and is passed, with chapterid, to
        // the presenter to save.
        final_file = new File(selectedPath);
        mPresenter.saveVideo(final_file,chapterid);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; attaching to any other context throws.
        if (context instanceof VideosFragment.OnFragmentInteractionListener) {
            mListener = (VideosFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, chapterid, mediaPath and mediaContent keep their empty defaults and
        // contentArray stays null.
        if (getArguments() != null) {
            chapterid = getArguments().getString("chapterid");
            mediaPath = getArguments().getString("mediaPath");
            mediaContent = getArguments().getString("mediaContent");
            try {
                contentList = new JSONArray(mediaContent);
                contentArray = new ArrayList<>();
                // Example: mediaContent ["a","Previews","b"] gives contentArray ["a","b"], because
                // the match ignores case.
                for (int i = 0; i < contentList.length(); i++) {
                    String content = contentList.getString(i);
                    if (content.equalsIgnoreCase("previews") == false)
                        contentArray.add(contentList.getString(i));
                }
            } catch (JSONException e) {
                // On malformed JSON, contentArray may be null or only partly filled; onViewCreated
                // checks it for null and empty.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            releasePlayer();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before API 24 the player is released on pause; from API 24, where a paused activity can
        // stay visible in multi-window, it is released in onStop instead.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no names, the grid gets no adapter and videoUrl stays empty.
        if (contentArray != null && contentArray.size() > 0) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            video_playlist_container_display.setLayoutManager(gridLayoutManager);


            mAdapter = new RecyclerViewAdapter(contentArray);
            video_playlist_container_display.setAdapter(mAdapter);

            //--------Load first thumbnail image and video url ---------//
            String url = "https://www.lessons.example/" + mediaPath + "previews/" + contentArray.get(0) + ".jpg";
            // mediaPath is joined directly to the rest, so it must end with a separator. For
            // example, mediaPath "m/" and name "a" give ".../m/previews/a.jpg" here and
            // ".../m/a.mp4" for videoUrl.
            Picasso.with(getActivity()).load(url).into(thumbnail_image);
            videoUrl = "https://www.lessons.example/" + mediaPath + contentArray.get(0) + ".mp4";
        }

    }

    /**
     * Grabs the frame nearest to 1 microsecond into the video and shows the loading animation
     * while it works. Because it changes view visibility, it must run on the main thread.
     */
    public Bitmap retriveVideoFrameFromVideo(String videoPath) throws Throwable {
        showAnimation("");
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // From API 14 the overload taking a header map is used, here with an empty map.
            if (Build.VERSION.SDK_INT >= 14)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            // OPTION_CLOSEST picks the frame nearest the given time, not just the nearest key
            // frame.
            bitmap = mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is rethrown as a Throwable whose message carries the original error
            // text.
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());

        } finally {
            // The finally block releases the retriever's native resources and stops the animation
            // whether or not a frame was obtained.
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
            stopAnimation("");
        }
        return bitmap;
    }

    @Override
    protected void setPresenter() {
        mPresenter = new PresenterMediaContent(this);
    }

    /**
     * Hides the playlist container, then shows and starts the Lottie loader; stopAnimation
     * reverses both steps.
     */
    public void showAnimation(String animation) {
        video_playlist_container.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void showToast(String toast) {

    }

    public void stopAnimation(String animation) {
        loadingView.setVisibility(View.GONE);
        video_playlist_container.setVisibility(View.VISIBLE);
        loadingView.pauseAnimation();
    }

    /**
     * Opens a system chooser for video files on the device. From KitKat it uses
     * ACTION_OPEN_DOCUMENT with persistable, read and write grants and request code 300; on older
     * versions it uses ACTION_GET_CONTENT with code 200. onActivityResult tells the two apart by
     * these codes.
     */
    public void uploadVideo() {
        Intent intent = null;
        int resultCode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setType("video/*");
            Intent chooserIntent = Intent.createChooser(intent, "Complete action using");
            resultCode = 300;
            startActivityForResult(chooserIntent, resultCode);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setType("video/*");
            Intent chooserIntent = Intent.createChooser(intent, "Complete action using");
            resultCode = 200;
            startActivityForResult(chooserIntent, resultCode);
        }
    }

    /**
     * Hides the grid while the player shows, which back_button uses as its sign that playback is
     * on screen.
     */
    void watch_button() {
        play_button_layout.setVisibility(View.GONE);
        initializePlayer(videoUrl);
        thumbnail_image.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
        video_playlist_container_display.setVisibility(View.GONE);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * An inner, non-static class, so item taps can write the fragment's videoUrl and views
     * directly.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<ListHolder> {

        private ArrayList<String> mList;

        public RecyclerViewAdapter(ArrayList<String> list) {
            mList = list;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(final ListHolder listHolder, final int i) {
            // Uses the same thumbnail address scheme as onViewCreated: the base address,
            // mediaPath, "previews/", the name and ".jpg".
            final String imageUrl = "https://www.lessons.example/" + mediaPath + "previews/" + mList.get(i) + ".jpg";

            Picasso.with(getActivity()).load(imageUrl).into(listHolder.video_thumbnail);

            // Only the item's watch button switches to the player; a tap elsewhere on the item
            // reaches ListHolder.onClick, which only logs.
            listHolder.watch_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    video_playlist.setVisibility(View.GONE);
                    video_player_layout.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(imageUrl).into(thumbnail_image);
                    thumbnail_image.setVisibility(View.VISIBLE);
                    play_button_layout.setVisibility(View.VISIBLE);
                    // Only selects the video; playback starts when the fragment's watch button
                    // calls watch_button.
                    videoUrl = "https://www.lessons.example/" + mediaPath + mList.get(i) + ".mp4";
                }
            });
        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
            // The parent supplies layout parameters, and attachToRoot is false because
            // RecyclerView attaches the item itself.
            View mainGroup = mInflater.inflate(R.layout.video_item, viewGroup, false);
            ListHolder listHolder = new ListHolder(mainGroup);
            return listHolder;
        }
    }

    /**
     * Caches the item's thumbnail, watch button and text view, and stores itself as the item
     * view's tag.
     */
    public static class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView video_thumbnail;
        private ImageView watch_button;
        private TextView test;

        public ListHolder(View itemView) {
            super(itemView);
            video_thumbnail = (ImageView) itemView.findViewById(R.id.video_thumbnail);
            watch_button = (ImageView) itemView.findViewById(R.id.watch_button);
            test = (TextView) itemView.findViewById(R.id.test);
            //Handle item click
            itemView.setOnClickListener(this);
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {

            Log.d("RecyclerView", "CLICK!");
        }
    }

}
