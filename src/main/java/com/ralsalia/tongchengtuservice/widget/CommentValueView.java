/*
 * Draws a rating as a row of repeated icon views, optionally followed by a progress bar and a
 * percent label. The XML constructor hides the bar and label and adds no icons. The code
 * constructor adds score icons and shows or hides the bar according to isProgress, and setscore
 * later replaces the icons.
 */
package com.ralsalia.tongchengtuservice.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralsalia.tongchengtuservice.R;

public class CommentValueView extends RelativeLayout {

    /**
     * Kept so that setscore can inflate icons after construction.
     */
    private Context context;
    private ProgressBar mProgressBarCommentvalueview;
    private TextView mScoreCommentvalueview;
    private LinearLayout mIconlayoutCommentvalueview;

    public CommentValueView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Inflated with attachToRoot false so its layout params come from this parent; it is then
        // added explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.commentvalueview, this, false);
        initView(view);
        addView(view);
        mProgressBarCommentvalueview.setVisibility(GONE);
        mScoreCommentvalueview.setVisibility(GONE);
    }

    //评分view
    @SuppressLint("SetTextI18n")
    public CommentValueView(Context context, int score, int progress, boolean isProgress) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.commentvalueview, this, false);
        initView(view);
        addView(view);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // One icon per point, so score 4 adds four icons, and zero or a negative score adds none.
        for (int i = 0; i < score; i++) {
            View icon = LayoutInflater.from(context).inflate(R.layout.layout_comment_icon, null);
            mIconlayoutCommentvalueview.addView(icon);
        }
        if (isProgress) {
            mProgressBarCommentvalueview.setProgress(progress);
            // progress also drives the bar and is shown as a whole percent, so 75 reads 75%.
            mScoreCommentvalueview.setText(progress + "%");
        } else {
            mProgressBarCommentvalueview.setVisibility(GONE);
            mScoreCommentvalueview.setVisibility(GONE);
        }
    }

    private void initView(@NonNull View view) {
        mIconlayoutCommentvalueview = view.findViewById(R.id.commentvalueview_iconlayout);
        mProgressBarCommentvalueview = view.findViewById(R.id.commentvalueview_progressBar);
        mScoreCommentvalueview = view.findViewById(R.id.commentvalueview_score);
    }

    /**
     * Existing icons are cleared first, so repeated calls replace the row instead of adding to it.
     */
    public void setscore(int score) {
        mIconlayoutCommentvalueview.removeAllViews();
        for (int i = 0; i < score; i++) {
            View icon = LayoutInflater.from(context).inflate(R.layout.layout_comment_icon, null);
            mIconlayoutCommentvalueview.addView(icon);
        }
    }
}
