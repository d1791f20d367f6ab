// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation): an AppCompatActivity
// that keeps a back stack of fragment screens in its support FragmentManager. Back pops the top
// screen, and finishes the activity when only the root is left.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {
    final FragmentStack mStack = new FragmentStack(this);
    FragmentAnimator mFragmentAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentAnimator = onCreateFragmentAnimator();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The screens are loaded afresh in onCreate (some are Kotlin objects, which the
        // FragmentManager could not instantiate again), so none is restored from saved state.
        outState.remove("android:support:fragments");
    }

    /** The transitions of the screens loaded with animation; override to choose others. */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    /** Loads {@code toFragment} into the container, over the screens already there. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    /** Loads {@code toFragment} into the container over the current screen (addToBackStack) or as
     *  the only screen. A screen already in the stack is brought back instead. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        mStack.push(containerId, (Fragment) toFragment, addToBackStack, allowAnimation);
    }

    /** Shows {@code toFragment} in place of the top screen; a screen already in the stack is brought
     *  back by popping the ones above it. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        Fragment to = (Fragment) toFragment;
        Fragment top = mStack.top();
        if (top == null) return;
        if (mStack.indexOf(to) >= 0) mStack.popTo(mStack.indexOf(to), false, true);
        else mStack.replace(top, to, addToBackStack);
    }

    public ISupportFragment getTopFragment() {
        Fragment top = mStack.top();
        return top instanceof ISupportFragment ? (ISupportFragment) top : null;
    }

    /** Pops every screen above the last one of that class (and that one too with include). */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        mStack.popTo(mStack.lastIndexOf(targetFragmentClass), includeTargetFragment, true);
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (!mStack.popTop()) ActivityCompat.finishAfterTransition(this);
    }
}
