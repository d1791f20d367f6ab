// Stand-in helper for Fragmentation (me.yokeyword.fragmentation): the back stack of the screens a
// SupportActivity has loaded into its support FragmentManager, bottom first. A covered screen is
// hidden, not removed, so it comes back as it was when the screens above it are popped.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

final class FragmentStack {
    private final SupportActivity activity;
    private final ArrayList<Fragment> list = new ArrayList<>();

    FragmentStack(SupportActivity activity) {
        this.activity = activity;
    }

    Fragment top() {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    int indexOf(Fragment f) {
        return list.indexOf(f);
    }

    private FragmentTransaction begin() {
        FragmentManager fm = activity.getSupportFragmentManager();
        return fm.isDestroyed() ? null : fm.beginTransaction();
    }

    private static void anim(Fragment f, int kind) {
        if (f instanceof SupportFragment) ((SupportFragment) f).mAnimKind = kind;
    }

    /** Shows {@code to} on top of the screens in the container. A screen already in the stack is
     *  brought back by popping the ones above it. Without addToBackStack it becomes the only one. */
    void push(int containerId, Fragment to, boolean addToBackStack, boolean allowAnim) {
        if (list.contains(to)) {
            popTo(list.indexOf(to), false, allowAnim);
            return;
        }
        FragmentTransaction ft = begin();
        if (ft == null) return;
        Fragment top = top();
        if (!addToBackStack) {
            for (Fragment f : list) {
                anim(f, 0);
                ft.remove(f);
            }
            list.clear();
        } else if (top != null) {
            anim(top, allowAnim ? FragmentAnimator.EXIT : 0);
            ft.hide(top);
        }
        anim(to, allowAnim ? FragmentAnimator.ENTER : 0);
        ft.add(containerId, to);
        list.add(to);
        ft.commitAllowingStateLoss();
    }

    /** Removes {@code f} (never the last screen left) and shows the screen beneath it if it was on top. */
    boolean pop(Fragment f) {
        int i = list.indexOf(f);
        if (i < 0 || list.size() <= 1) return false;
        FragmentTransaction ft = begin();
        if (ft == null) return false;
        boolean wasTop = i == list.size() - 1;
        list.remove(i);
        anim(f, wasTop ? FragmentAnimator.POP_EXIT : 0);
        ft.remove(f);
        if (wasTop) {
            Fragment top = top();
            anim(top, FragmentAnimator.POP_ENTER);
            ft.show(top);
        }
        ft.commitAllowingStateLoss();
        return true;
    }

    boolean popTop() {
        return pop(top());
    }

    /** Removes every screen above the one at {@code index} (and that one too with include). */
    void popTo(int index, boolean include, boolean allowAnim) {
        int from = Math.max(include ? index : index + 1, 1);
        if (index < 0 || from >= list.size()) return;
        FragmentTransaction ft = begin();
        if (ft == null) return;
        int last = list.size() - 1;
        for (int i = last; i >= from; i--) {
            Fragment f = list.remove(i);
            anim(f, allowAnim && i == last ? FragmentAnimator.POP_EXIT : 0);
            ft.remove(f);
        }
        Fragment top = top();
        anim(top, allowAnim ? FragmentAnimator.POP_ENTER : 0);
        ft.show(top);
        ft.commitAllowingStateLoss();
    }

    int lastIndexOf(Class<?> cls) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (cls.isInstance(list.get(i))) return i;
        }
        return -1;
    }

    /** Puts {@code to} in the place of {@code from} in the same container; with addToBackStack
     *  {@code from} stays beneath it (hidden) and comes back when {@code to} is popped. */
    void replace(Fragment from, Fragment to, boolean addToBackStack) {
        FragmentManager fm = from.getFragmentManager();
        if (fm == null || fm.isDestroyed() || from == to) return;
        int containerId = from.getId();
        FragmentTransaction ft = fm.beginTransaction();
        anim(from, 0);
        anim(to, 0);
        if (addToBackStack) ft.hide(from);
        else ft.remove(from);
        if (to.isAdded() && to.getFragmentManager() == fm) ft.show(to);
        else ft.add(containerId, to);
        ft.commitAllowingStateLoss();
        int i = list.indexOf(from);
        if (i >= 0 && fm == activity.getSupportFragmentManager()) {
            if (addToBackStack) list.add(i + 1, to);
            else list.set(i, to);
        }
    }
}
