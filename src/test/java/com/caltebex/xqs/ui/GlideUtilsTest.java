/*
 * Calls each GlideUtils overload once with a picture under the first server URL's img/glide/ path,
 * targeting seven ImageViews and one plain View in a live activity. It then waits until every
 * ImageView has a drawable and the plain View has a BitmapDrawable background. load250X takes a
 * fragment, so one is committed to the activity first.
 */
package com.caltebex.xqs.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.caltebex.xqs.AppTestBase;
import com.caltebex.xqs.BuildConfig;
import com.caltebex.xqs.ui.utils.GlideUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The GlideUtils overloads that the code calls load the picture into their views. */
public class GlideUtilsTest extends AppTestBase {

    @Test
    public void calledOverloadsLoadIntoTheirViews() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so it is already added when load250X uses it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "me").commitNow();
        LinearLayout root = new LinearLayout(activity);
        ImageView[] views = new ImageView[7];
        for (int i = 0; i < views.length; i++) {
            views[i] = new ImageView(activity);
            // Glide waits for a target's size, so each view gets 40 by 40 pixels.
            root.addView(views[i], new LinearLayout.LayoutParams(40, 40));
        }
        View tag = new View(activity);
        root.addView(tag, new LinearLayout.LayoutParams(40, 40));
        activity.setContentView(root);
        Context context = activity;
        String img = BuildConfig.SERVER_URL_LIST[0] + "img/glide/";

        GlideUtils.load(context, img + "gift.png", views[0]);
        GlideUtils.loadRounded(context, img + "head.png", views[1]);
        GlideUtils.loadRoundedCorner(context, img + "like.png", views[2]);
        GlideUtils.load250X(fragment, img + "me.png", views[3]);
        GlideUtils.load750X(context, img + "photo.png", views[4]);
        GlideUtils.loadDefault(context, img + "avatar.png", views[5]);
        // Passing the activity with its own static type, not as Context, can select a different
        // loadDefault overload.
        GlideUtils.loadDefault(activity, img + "banner.png", views[6]);
        // loadView sets the picture as the view's background, which is why the wait checks
        // getBackground.
        GlideUtils.loadView(context, img + "tag.png", tag);
        idleUntil(() -> {
            for (ImageView v : views) {
                if (v.getDrawable() == null) return false;
            }
            return tag.getBackground() instanceof BitmapDrawable;
        });
    }
}
