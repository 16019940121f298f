/*
 * Shows a column of buttons anchored to the bottom of a dimmed full-screen frame, added as a
 * fragment over android.R.id.content. Builder writes straight into the single sheet it holds, and
 * show() adds that instance, so all setters must run before show(). Each button's tag holds its
 * index, or -1 for cancel, while the frame has no tag. onClick reads the tag to tell other
 * buttons, cancel and outside touches apart, then removes the fragment and reports to the
 * listener.
 */
package com.prisanex.cubegallery.custom;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A sheet of buttons over the activity's content: the other buttons in the order given (index 0
 * first), then the cancel button. Every close calls onDismiss, with isCancel true unless one of
 * the other buttons was tapped.
 */
public class ActionSheet extends Fragment implements View.OnClickListener {
    private String cancelButtonTitle;
    /**
     * Empty by default, so a sheet given no other titles still builds exactly one button, the
     * cancel one.
     */
    private String[] otherButtonTitles = {};
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    public interface ActionSheetListener {
        void onOtherButtonClick(ActionSheet actionSheet, int index);

        void onDismiss(ActionSheet actionSheet, boolean isCancel);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        /**
         * Created once per Builder and mutated by every setter, so one Builder shows one sheet.
         */
        private final ActionSheet sheet = new ActionSheet();

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            sheet.cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.otherButtonTitles = titles;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            // commit() schedules the add, so the views are built later in onCreateView, not by the
            // time show() returns.
            fragmentManager.beginTransaction().add(android.R.id.content, sheet).commit();
            return sheet;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        // The dimmed space around the buttons: a touch there is the touch outside.
        FrameLayout outside = new FrameLayout(context);
        outside.setBackgroundColor(0x99000000);
        outside.setOnClickListener(this);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        // Clickable so taps in the gaps between buttons stop here and never reach the frame's
        // listener, which would count them as touches outside.
        buttons.setClickable(true);
        // Runs one step past the last title. With two titles, indexes 0 and 1 are those buttons
        // and index 2 is the cancel button.
        for (int index = 0; index <= otherButtonTitles.length; index++) {
            Button button = new Button(context);
            boolean cancel = index == otherButtonTitles.length;
            button.setText(cancel ? cancelButtonTitle : otherButtonTitles[index]);
            // -1 marks cancel. The frame is never tagged, so its tag reads null in onClick.
            button.setTag(cancel ? -1 : index);
            button.setOnClickListener(this);
            buttons.addView(button);
        }
        outside.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return outside;
    }

    @Override
    public void onClick(View view) {
        Integer index = (Integer) view.getTag();
        // A null tag means the frame itself. When outside touches are not allowed, the sheet stays
        // open and the listener hears nothing.
        if (index == null && !cancelableOnTouchOutside) {
            return;
        }
        // The cancel button (-1) and an allowed outside touch both count as cancel.
        boolean isCancel = index == null || index < 0;
        if (!isCancel) {
            listener.onOtherButtonClick(this, index);
        }
        // onOtherButtonClick has already run for a non-cancel tap, so the listener always hears
        // the choice before onDismiss.
        getFragmentManager().beginTransaction().remove(this).commit();
        listener.onDismiss(this, isCancel);
    }
}
