/*
 * Shows one exercise as a title plus a button inside a layout inflated at construction, and hands
 * button clicks to a listener the caller supplies. The title shows the exercise's section name and
 * is hidden when that name is empty; show and hide switch the whole view between visible and gone.
 */
package com.cymerio.polyvvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymerio.libpolyvvideo.R;
import com.cymerio.polyvvideo.bean.Exercise;

import org.apache.commons.lang3.StringUtils;

public class PolyvPlayerExerciseView extends RelativeLayout {

    private TextView exerciseTitle = null;
    private Button exerciseBtn = null;

    private Exercise exercise = null;
    private OnClickListener onClickListener = null;

    /**
     * Both constructors inflate the child views, so the setters can be called right after
     * construction; with no one-argument constructor, building it in code needs an AttributeSet
     * argument.
     */
    public PolyvPlayerExerciseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PolyvPlayerExerciseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setOnExerciseClick(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        // A null listener is stored but leaves any listener set earlier on the button in place.
        if (onClickListener != null) {
            exerciseBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * init View
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.polyv_player_exercise_view, this);
        exerciseTitle = (TextView) findViewById(R.id.exercise_title);
        exerciseBtn = (Button) findViewById(R.id.exercise_btn);
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
        // The exercise must be non-null, since its section name is read before any check; a null
        // or empty name hides the title, and nothing here makes it visible again for a later
        // exercise.
        if(!StringUtils.isEmpty(exercise.getSectionName())){
            exerciseTitle.setText(this.exercise.getSectionName());
        } else {
            exerciseTitle.setVisibility(GONE);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
