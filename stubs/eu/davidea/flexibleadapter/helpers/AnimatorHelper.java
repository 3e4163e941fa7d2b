// Stand-in for FlexibleAdapter's AnimatorHelper (not served for the support library): builds slide-in animators for item views.
package eu.davidea.flexibleadapter.helpers;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Each method adds one X-translation animator that ends at 0 and starts at the RecyclerView's
 * width times percent, negated for the left.
 */
public final class AnimatorHelper {

    public static void slideInFromLeftAnimator(@NonNull List<Animator> animators, @NonNull View view,
                                               RecyclerView recyclerView, float percent) {
        animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -recyclerView.getWidth() * percent, 0));
    }

    public static void slideInFromRightAnimator(@NonNull List<Animator> animators, @NonNull View view,
                                                RecyclerView recyclerView, float percent) {
        animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, recyclerView.getWidth() * percent, 0));
    }
}
