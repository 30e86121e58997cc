/*
 * Binds the fragment's widgets by id onto LessonQuiz's fields and routes taps on the four buttons
 * to its methods of the same names. The constructor must run on the inflated layout before the
 * fragment uses those fields. unbind then nulls the fields and removes the listeners, which is
 * when the null check in resetQuizCreationForm matters.
 */
package com.norvavio.admin.commonActivities.fragments.LessonQuiz;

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

public class LessonQuiz_ViewBinding implements Unbinder {
  private LessonQuiz target;

  private View addQuizButtonView;

  private View backButtonFloatingView;

  private View createQuizButtonView;

  private View backButtonView;

  /**
   * Each required lookup throws an IllegalStateException quoting the field or method text if the
   * id is missing or of the wrong type, so a layout change fails here rather than as a later null
   * field.
   */
  public LessonQuiz_ViewBinding(LessonQuiz target, View source) {
    this.target = target;

    target.quiz_list_layout = Utils.findRequiredViewAsType(source, R.id.quiz_list_layout, "field 'quiz_list_layout'", LinearLayout.class);
    target.list_quiz = Utils.findRequiredViewAsType(source, R.id.list_quiz, "field 'list_quiz'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add_quiz_button, "field 'add_quiz_button' and method 'add_quiz_button'");
    target.add_quiz_button = Utils.castView(view, R.id.add_quiz_button, "field 'add_quiz_button'", FloatingActionButton.class);
    addQuizButtonView = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled,
    // so a quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.add_quiz_button();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button_floating, "field 'back_button_floating' and method 'back_button_floating'");
    target.back_button_floating = Utils.castView(view, R.id.back_button_floating, "field 'back_button_floating'", FloatingActionButton.class);
    backButtonFloatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back_button_floating();
      }
    });
    target.quiz_creation_form = Utils.findRequiredViewAsType(source, R.id.quiz_creation_form, "field 'quiz_creation_form'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.create_quiz_button, "field 'create_quiz_button' and method 'create_quiz_button'");
    target.create_quiz_button = Utils.castView(view, R.id.create_quiz_button, "field 'create_quiz_button'", Button.class);
    createQuizButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.create_quiz_button();
      }
    });
    target.loadingViewList = Utils.findRequiredViewAsType(source, R.id.animation_list_view, "field 'loadingViewList'", LottieAnimationView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.av_loader, "field 'loadingView'", LottieAnimationView.class);
    // quiz_title and time here are the form's EditTexts; list rows have their own views with the
    // same ids, which ListHolder finds inside each row.
    target.quiz_title = Utils.findRequiredViewAsType(source, R.id.quiz_title, "field 'quiz_title'", EditText.class);
    target.question_count = Utils.findRequiredViewAsType(source, R.id.question_count, "field 'question_count'", EditText.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", EditText.class);
    // The back button is only a click target, so only its view is kept, so that unbind can detach
    // the listener.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'back_button'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back_button();
      }
    });
  }

  @Override
  public void unbind() {
    LessonQuiz target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quiz_list_layout = null;
    target.list_quiz = null;
    target.add_quiz_button = null;
    target.back_button_floating = null;
    target.quiz_creation_form = null;
    target.create_quiz_button = null;
    target.loadingViewList = null;
    target.loadingView = null;
    target.quiz_title = null;
    target.question_count = null;
    target.time = null;

    // The listeners are removed too, because each one holds the fragment and would call into it on
    // a later tap after its fields are gone.
    addQuizButtonView.setOnClickListener(null);
    addQuizButtonView = null;
    backButtonFloatingView.setOnClickListener(null);
    backButtonFloatingView = null;
    createQuizButtonView.setOnClickListener(null);
    createQuizButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
