/*
 * Connects LessonActivity's view fields and click handlers to the views of its layout by id. The
 * constructor looks up each required view, casts it to the field's type and attaches debounced
 * listeners that call the activity's handler methods. unbind reverses this by nulling the fields
 * and detaching the listeners. The binding must exist before the activity touches any view field,
 * and unbind may run only once.
 */
package com.norvavio.admin.commonActivities.activities.Courses.Chapter;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvavio.admin.R;
import com.airbnb.lottie.LottieAnimationView;

public class LessonActivity_ViewBinding implements Unbinder {
  private LessonActivity target;

  private View addLessonButtonView;

  private View backButtonFloatingView;

  private View createChapterButtonView;

  private View backButtonView;

  public LessonActivity_ViewBinding(LessonActivity target) {
    // The one-argument form searches the whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LessonActivity_ViewBinding(final LessonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class. The quoted text names the field in that error message.
    target.lesson_creation_form = Utils.findRequiredViewAsType(source, R.id.lesson_creation_form, "field 'lesson_creation_form'", LinearLayout.class);
    target.lesson_list = Utils.findRequiredViewAsType(source, R.id.lesson_list, "field 'lesson_list'", LinearLayout.class);
    // Views that also have a click handler are looked up first and then cast. Each is kept in a
    // field so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.add_lesson_button, "field 'add_lesson_button' and method 'add_course_button'");
    target.add_lesson_button = Utils.castView(view, R.id.add_lesson_button, "field 'add_lesson_button'", FloatingActionButton.class);
    addLessonButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handled, so a
    // rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add_course_button();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button_floating, "field 'back_button_floating' and method 'back_button_floating'");
    target.back_button_floating = Utils.castView(view, R.id.back_button_floating, "field 'back_button_floating'", FloatingActionButton.class);
    backButtonFloatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back_button_floating();
      }
    });
    target.chapter_name = Utils.findRequiredViewAsType(source, R.id.chapter_name, "field 'chapter_name'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    view = Utils.findRequiredView(source, R.id.create_chapter_button, "field 'create_chapter_button' and method 'create_chapter_button'");
    target.create_chapter_button = Utils.castView(view, R.id.create_chapter_button, "field 'create_chapter_button'", Button.class);
    createChapterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.create_chapter_button();
      }
    });
    // The Lottie loaders are bound under ids that differ from their field names: the list loader
    // is animation_course_list_view and the form loader is av_loader.
    target.loadingViewList = Utils.findRequiredViewAsType(source, R.id.animation_course_list_view, "field 'loadingViewList'", LottieAnimationView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.av_loader, "field 'loadingView'", LottieAnimationView.class);
    target.list_chapters = Utils.findRequiredViewAsType(source, R.id.list_chapters, "field 'list_chapters'", RecyclerView.class);
    // back_button gets only a listener and no field; the view is kept solely for unbind.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'back_button'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back_button();
      }
    });
  }

  @Override
  public void unbind() {
    LessonActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lesson_creation_form = null;
    target.lesson_list = null;
    target.add_lesson_button = null;
    target.back_button_floating = null;
    target.chapter_name = null;
    target.description = null;
    target.create_chapter_button = null;
    target.loadingViewList = null;
    target.loadingView = null;
    target.list_chapters = null;

    addLessonButtonView.setOnClickListener(null);
    addLessonButtonView = null;
    backButtonFloatingView.setOnClickListener(null);
    backButtonFloatingView = null;
    createChapterButtonView.setOnClickListener(null);
    createChapterButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
