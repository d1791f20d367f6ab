// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation): a support Fragment
// that can start a screen over itself, pop itself, swap itself for another screen and hide the
// soft keyboard, using the back stack of its SupportActivity.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

public class SupportFragment extends Fragment implements ISupportFragment {
    /** The transition of the next add/remove/show/hide of this fragment (FragmentAnimator kinds). */
    int mAnimKind;

    private FragmentStack stack() {
        FragmentActivity activity = getActivity();
        if (getParentFragment() == null && activity instanceof SupportActivity) {
            return ((SupportActivity) activity).mStack;
        }
        return null;
    }

    /** Closes this screen and shows the one beneath it. */
    public void pop() {
        FragmentStack stack = stack();
        if (stack != null) stack.pop(this);
    }

    /** Pops the back stack of this fragment's child FragmentManager. */
    public void popChild() {
        if (isAdded()) getChildFragmentManager().popBackStack();
    }

    /** Shows {@code toFragment} over this screen; popping it brings this one back. */
    public void start(ISupportFragment toFragment) {
        FragmentStack stack = stack();
        if (stack != null && stack.indexOf(this) >= 0) stack.push(getId(), (Fragment) toFragment, true, true);
    }

    /** Puts {@code toFragment} in this fragment's place in the same container. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        FragmentActivity activity = getActivity();
        if (activity instanceof SupportActivity) {
            ((SupportActivity) activity).mStack.replace(this, (Fragment) toFragment, addToBackStack);
        }
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) return;
        View v = activity.getCurrentFocus();
        if (v == null) v = getView();
        if (v == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        int kind = mAnimKind;
        mAnimKind = 0;
        FragmentActivity activity = getActivity();
        if (kind != 0 && activity instanceof SupportActivity && ((SupportActivity) activity).mFragmentAnimator != null) {
            return ((SupportActivity) activity).mFragmentAnimator.createAnimation(kind);
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }
}
