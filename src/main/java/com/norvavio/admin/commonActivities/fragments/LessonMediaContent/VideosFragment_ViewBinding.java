/*
 * Binds VideosFragment's view fields to the views in its layout by id and routes taps on the watch
 * and back buttons to the fragment's watch_button and back_button methods. Each lookup is
 * required, so a missing id or a view of the wrong type fails at once with a message naming the
 * field. unbind reverses all of this and may run once per binding.
 */
package com.norvavio.admin.commonActivities.fragments.LessonMediaContent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvavio.admin.R;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class VideosFragment_ViewBinding implements Unbinder {
  private VideosFragment target;

  /**
   * Keeps the watch button view, and view2131361884 the back button, so unbind can clear their
   * click listeners.
   */
  private View view2131363077;

  private View view2131361884;

  public VideosFragment_ViewBinding(final VideosFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.watch_button, "field 'watch_button' and method 'watch_button'");
    target.watch_button = Utils.castView(view, R.id.watch_button, "field 'watch_button'", ImageView.class);
    view2131363077 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap cannot build two players.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.watch_button();
      }
    });
    target.playerView = Utils.findRequiredViewAsType(source, R.id.exoplayer, "field 'playerView'", SimpleExoPlayerView.class);
    target.thumbnail_image = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'thumbnail_image'", ImageView.class);
    target.play_button_layout = Utils.findRequiredViewAsType(source, R.id.play_button_layout, "field 'play_button_layout'", RelativeLayout.class);
    target.video_playlist_container = Utils.findRequiredViewAsType(source, R.id.video_playlist_container, "field 'video_playlist_container'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.av_loader, "field 'loadingView'", LottieAnimationView.class);
    target.video_playlist = Utils.findRequiredViewAsType(source, R.id.video_playlist, "field 'video_playlist'", LinearLayout.class);
    target.video_player_layout = Utils.findRequiredViewAsType(source, R.id.video_player_layout, "field 'video_player_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_button, "field 'back_button' and method 'back_button'");
    target.back_button = Utils.castView(view, R.id.back_button, "field 'back_button'", ImageView.class);
    view2131361884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back_button();
      }
    });
    target.video_playlist_container_display = Utils.findRequiredViewAsType(source, R.id.video_playlist_container_display, "field 'video_playlist_container_display'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideosFragment target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after its layout is gone.
    target.watch_button = null;
    target.playerView = null;
    target.thumbnail_image = null;
    target.play_button_layout = null;
    target.video_playlist_container = null;
    target.loadingView = null;
    target.video_playlist = null;
    target.video_player_layout = null;
    target.back_button = null;
    target.video_playlist_container_display = null;

    // Removing the listeners stops the views from keeping a reference to the fragment.
    view2131363077.setOnClickListener(null);
    view2131363077 = null;
    view2131361884.setOnClickListener(null);
    view2131361884 = null;
  }
}
