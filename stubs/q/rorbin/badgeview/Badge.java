// Stand-in for BadgeView (q.rorbin.badgeview.Badge): a number badge bound to a view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    /** Shows number on the badge; 0 hides it. */
    Badge setBadgeNumber(int number);

    /** Where on the target the badge sits, as android.view.Gravity flags. */
    Badge setBadgeGravity(int gravity);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setOnDragStateChangedListener(OnDragStateChangedListener listener);

    /** Told when the badge has been dragged away from its target and let go (it is then gone). */
    interface OnDragStateChangedListener {
        int STATE_SUCCEED = 5;

        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
