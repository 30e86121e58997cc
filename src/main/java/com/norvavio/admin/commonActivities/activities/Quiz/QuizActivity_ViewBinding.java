/*
 * Wires the quiz screen's widgets into the activity's fields, sends five views' clicks to activity
 * methods, and undoes all of it on unbind. The constructor looks up each id under a root view,
 * casts it to the field's widget type and assigns it. The next button and the four option display
 * views also get a click listener that calls a method on the activity. Those five views are kept
 * in fields so that unbind can detach their listeners after it has nulled every bound field.
 * Binding must happen after the activity's layout is set, and unbind may run only once.
 */
package com.norvavio.admin.commonActivities.activities.Quiz;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvavio.admin.R;
import com.airbnb.lottie.LottieAnimationView;

public class QuizActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private QuizActivity target;

  /**
   * Holds the next button so unbind can remove its click listener; the four view fields below do
   * the same for the option display views.
   */
  private View view2131362490;

  private View view2131362500;

  private View view2131362496;

  private View view2131362498;

  private View view2131362502;

  /**
   * Binds against the window's decor view, so the content layout must already be set or the
   * required lookups fail.
   */
  public QuizActivity_ViewBinding(QuizActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is absent under source or the view is not of the
   * requested type, so a layout missing any of these widgets fails here instead of leaving a null
   * field.
   */
  public QuizActivity_ViewBinding(final QuizActivity target, View source) {
    this.target = target;

    View view;
    target.question_count_label = Utils.findRequiredViewAsType(source, R.id.question_count_label, "field 'question_count_label'", TextView.class);
    target.questioncurrentcount_txt = Utils.findRequiredViewAsType(source, R.id.questioncurrentcount_txt, "field 'questioncurrentcount_txt'", TextView.class);
    target.question_txt = Utils.findRequiredViewAsType(source, R.id.question_txt, "field 'question_txt'", EditText.class);
    target.option_one_txt = Utils.findRequiredViewAsType(source, R.id.option_one_txt, "field 'option_one_txt'", EditText.class);
    target.option_two_txt = Utils.findRequiredViewAsType(source, R.id.option_two_txt, "field 'option_two_txt'", EditText.class);
    target.option_three_txt = Utils.findRequiredViewAsType(source, R.id.option_three_txt, "field 'option_three_txt'", EditText.class);
    target.option_four_txt = Utils.findRequiredViewAsType(source, R.id.option_four_txt, "field 'option_four_txt'", EditText.class);
    // A view that is both a field and a click target is fetched once, untyped, then cast for the
    // field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.nxt_btn, "field 'nxt_btn' and method 'nxt_btn'");
    target.nxt_btn = Utils.castView(view, R.id.nxt_btn, "field 'nxt_btn'", Button.class);
    view2131362490 = view;
    // The debouncing listener ignores further clicks on any such listener until the main thread
    // has run its next posted task, so a quick double tap calls nxt_btn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.nxt_btn();
      }
    });
    target.answer_choice = Utils.findRequiredViewAsType(source, R.id.answer_choice, "field 'answer_choice'", EditText.class);
    target.marks_txt = Utils.findRequiredViewAsType(source, R.id.marks_txt, "field 'marks_txt'", EditText.class);
    target.question_creation_layout = Utils.findRequiredViewAsType(source, R.id.question_creation_layout, "field 'question_creation_layout'", LinearLayout.class);
    target.display_layout = Utils.findRequiredViewAsType(source, R.id.display_layout, "field 'display_layout'", LinearLayout.class);
    target.progress_layout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progress_layout'", FrameLayout.class);
    target.loading_layout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loading_layout'", LinearLayout.class);
    target.animation_view = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animation_view'", LottieAnimationView.class);
    target.questioncurrentcount_txt_display = Utils.findRequiredViewAsType(source, R.id.questioncurrentcount_txt_display, "field 'questioncurrentcount_txt_display'", TextView.class);
    target.question_count_label_display = Utils.findRequiredViewAsType(source, R.id.question_count_label_display, "field 'question_count_label_display'", TextView.class);
    target.question_txt_display = Utils.findRequiredViewAsType(source, R.id.question_txt_display, "field 'question_txt_display'", TextView.class);
    // Each option display view forwards its click to its own no-argument activity method, so the
    // activity tells the options apart by which method runs, not by the clicked view.
    view = Utils.findRequiredView(source, R.id.option_three_display, "field 'option_three_display' and method 'option_three_display'");
    target.option_three_display = Utils.castView(view, R.id.option_three_display, "field 'option_three_display'", TextView.class);
    view2131362500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.option_three_display();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_four_display, "field 'option_four_display' and method 'option_four_display'");
    target.option_four_display = Utils.castView(view, R.id.option_four_display, "field 'option_four_display'", TextView.class);
    view2131362496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.option_four_display();
      }
    });
    // This binding calls option_one, not a method named after the view, so renaming either method
    // on the activity means changing this call too.
    view = Utils.findRequiredView(source, R.id.option_one_display, "field 'option_one_display' and method 'option_one'");
    target.option_one_display = Utils.castView(view, R.id.option_one_display, "field 'option_one_display'", TextView.class);
    view2131362498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.option_one();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_two_display, "field 'option_two_display' and method 'option_two'");
    target.option_two_display = Utils.castView(view, R.id.option_two_display, "field 'option_two_display'", TextView.class);
    view2131362502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.option_two();
      }
    });
    target.marks_txt_display = Utils.findRequiredViewAsType(source, R.id.marks_txt_display, "field 'marks_txt_display'", TextView.class);
    target.text_total_score_display = Utils.findRequiredViewAsType(source, R.id.text_total_score_display, "field 'text_total_score_display'", TextView.class);
    target.progressBarQuizProgress = Utils.findRequiredViewAsType(source, R.id.progressBarQuizProgress, "field 'progressBarQuizProgress'", ProgressBar.class);
    target.animation_view_submit = Utils.findRequiredViewAsType(source, R.id.animation_view_submit, "field 'animation_view_submit'", LottieAnimationView.class);
    target.counter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'counter'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared first, so a second call finds null
    // and throws instead of running the clearing again.
    QuizActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be released while the activity object lives on, and
    // any later use of them fails on a null instead of touching a detached layout.
    target.question_count_label = null;
    target.questioncurrentcount_txt = null;
    target.question_txt = null;
    target.option_one_txt = null;
    target.option_two_txt = null;
    target.option_three_txt = null;
    target.option_four_txt = null;
    target.nxt_btn = null;
    target.answer_choice = null;
    target.marks_txt = null;
    target.question_creation_layout = null;
    target.display_layout = null;
    target.progress_layout = null;
    target.loading_layout = null;
    target.animation_view = null;
    target.questioncurrentcount_txt_display = null;
    target.question_count_label_display = null;
    target.question_txt_display = null;
    target.option_three_display = null;
    target.option_four_display = null;
    target.option_one_display = null;
    target.option_two_display = null;
    target.marks_txt_display = null;
    target.text_total_score_display = null;
    target.progressBarQuizProgress = null;
    target.animation_view_submit = null;
    target.counter = null;

    // Each anonymous listener captures target, so removing the listeners drops the views'
    // references back to the activity; the stored views are nulled only after this, and the check
    // above stops a second pass from reaching them.
    view2131362490.setOnClickListener(null);
    view2131362490 = null;
    view2131362500.setOnClickListener(null);
    view2131362500 = null;
    view2131362496.setOnClickListener(null);
    view2131362496 = null;
    view2131362498.setOnClickListener(null);
    view2131362498 = null;
    view2131362502.setOnClickListener(null);
    view2131362502 = null;
  }
}
