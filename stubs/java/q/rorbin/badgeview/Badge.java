// Stand-in for the BadgeView library (q.rorbin.badgeview, not served): a number badge bound to a view.
package q.rorbin.badgeview;

public interface Badge {

    /**
     * n > 0 shows the number ("99+" above 99), n < 0 shows a plain dot, 0 hides the badge.
     */
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    void hide(boolean animate);
}
