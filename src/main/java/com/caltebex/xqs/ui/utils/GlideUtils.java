/*
 * Loads images into Android views through Glide, with one static loader for each combination of
 * lifecycle owner (Context, Activity or androidx Fragment), image source and display shape. Most
 * String and Uri loaders append a Constants suffix (URL_HEADER, URL_INDEX, URL_PHOTO_SMALL or
 * URL_PHOTO) before building the request; the loadDefault family and the Object, Drawable and
 * Bitmap loaders pass their source unchanged. Each loader first checks that its owner can still
 * start a request, then gets a RequestManager from the matching private getGlide overload, so
 * Glide ties the request to that owner's lifecycle. Images are shown as they are, clipped to a
 * circle with RoundedBitmapDrawable, or given rounded corners by GlideRoundTransform; loadView
 * sets the result as a View's background instead of filling an ImageView.
 */
package com.caltebex.xqs.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.caltebex.xqs.app.Constants;

import java.io.File;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * The only field is the log tag and every loader is static, so the instance from getInstance adds
 * nothing over calling the methods on the class itself.
 */
public class GlideUtils {
    /**
     * Log tag, used only by the Context form of loadRoundedCorner when the Context it receives is
     * not an Activity.
     */
    private static final String TAG = "SNS--GlideUtils";

    /**
     * Returns the one shared instance, which is created lazily by the holder class below.
     */
    public static GlideUtils getInstance() {
        return GlideUtils.GlideLoadUtilsHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so constructs INSTANCE, only on the
     * first getInstance call, and class initialization is thread-safe, so no locking is needed.
     */
    private static class GlideLoadUtilsHolder {
        private static final GlideUtils INSTANCE = new GlideUtils();
    }

    /**
     * Loads a remote image after appending URL_HEADER to the url string. Java picks the most
     * specific overload, so a call whose first argument is typed Activity or Fragment goes to
     * those overloads, and this one serves other Contexts such as an Application. Those requests
     * follow the Context's runtime type inside Glide. String concatenation turns a null url into
     * the text "null" followed by the suffix.
     */
    public static void load(Context context, String url, ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        // DiskCacheStrategy.ALL keeps both the downloaded bytes and the decoded result on disk.
        // Loading the same suffixed URL again into a view of the same size can then skip both the
        // network and the decode.
        getGlide(context)
                .load(url + Constants.URL_HEADER)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

    }

    /**
     * Shows a Drawable already in memory, so nothing is downloaded. Routing it through Glide still
     * matters: into(imageView) cancels any earlier request pending on that view, so a late
     * download cannot later overwrite this drawable.
     */
    public static void load(Context context, Drawable drawable, ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        getGlide(context).load(drawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Activity form of the URL loader. It also refuses to start when the Activity is destroyed,
     * because Glide.with(Activity) throws for a destroyed Activity instead of ignoring the
     * request.
     */
    public static void load(Activity activity, String url, ImageView imageView) {
        //防止程序崩溃
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // Because the request is bound to the Activity, Glide pauses it while the Activity is
        // stopped and clears it when the Activity is destroyed.
        getGlide(activity)
                .load(url + Constants.URL_HEADER)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

    }

    /**
     * Fragment form of the URL loader. A Fragment with no Activity is not attached, and
     * Glide.with(Fragment) rejects unattached fragments, so the load is skipped instead.
     */
    public static void load(Fragment fragment, String url, ImageView imageView) {
        //防止程序崩溃
        if (fragment == null) {
            return;
        }
        if (fragment.getActivity() == null) {
            return;
        }
        // Binding to the Fragment instead of its Activity lets Glide stop the request when this
        // Fragment stops or is destroyed, even if the hosting Activity stays.
        getGlide(fragment)
                .load(url + Constants.URL_HEADER)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Hands any model Glide understands, such as a resource id or a File, to Glide with no suffix.
     * Overload resolution only lands here when no more specific type fits. A String, Drawable,
     * Bitmap or Uri argument picks its own overload, and the Uri overload appends URL_HEADER, so a
     * Uri must be typed as Object, or passed to loadDefault, to load unchanged.
     */
    public static void load(Context context, Object uri, ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        getGlide(context).load(uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Shows a Bitmap that is already decoded. As with the Drawable form, going through Glide makes
     * this request replace whatever was still pending on the ImageView.
     */
    public static void load(Context context, Bitmap bitmap, ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        getGlide(context).load(bitmap)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Fetches the URL with URL_PHOTO appended, decodes it as a Bitmap and sets it as the
     * background of any View, for containers that are not ImageViews. A SimpleTarget is used
     * because there is no ImageView target. It is not stored on the view, so a second call on the
     * same view does not cancel the first, and the two can finish in either order. No disk
     * strategy is set, so Glide's default applies.
     */
    public static void loadView(Context context, String url, View view) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        getGlide(context)
                .asBitmap()
                .load(url + Constants.URL_PHOTO)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                        // Glide calls onResourceReady on the main thread, so the view can be
                        // changed here directly.
                        view.setBackground(bitmapDrawable);
                    }
                });

    }

    /////////////////Activity对应的加载处理方法/////////////////////////

    public static void load(Activity activity, Bitmap bitmap, ImageView imageView) {
        //防止程序崩溃
        if (activity == null) {
            return;
        }
        // Same destroyed-Activity guard as the Activity URL loader. The bitmap needs no download,
        // but Glide.with would still reject a destroyed Activity.
        if (activity.isDestroyed()) {
            return;
        }
        getGlide(activity).load(bitmap)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Activity form of loadView. The request follows the Activity's lifecycle, so a download is
     * paused while the Activity is stopped and dropped once it is destroyed. The background is
     * then not set on a finished screen.
     */
    public static void loadView(Activity activity, String url, View view) {
        //防止程序崩溃
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        getGlide(activity)
                .asBitmap()
                .load(url + Constants.URL_PHOTO)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                        // The View is captured from the enclosing call. The background is applied
                        // only if the request survives until the bitmap is ready.
                        view.setBackground(bitmapDrawable);
                    }
                });

    }

    /////////////////Fragment对应的加载处理方法/////////////////////////

    public static void load(Fragment fragment, Bitmap bitmap, ImageView imageView) {
        //防止程序崩溃
        if (fragment == null) {
            return;
        }
        // Same attached check as the Fragment URL loader. Without a host Activity,
        // Glide.with(Fragment) would reject the call even for an in-memory bitmap.
        if (fragment.getActivity() == null) {
            return;
        }
        getGlide(fragment).load(bitmap)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Fragment form of loadView, returning early when the Fragment is missing or detached.
     */
    public static void loadView(Fragment fragment, String url, View view) {
        //防止程序崩溃
        if (fragment == null) {
            return;
        }
        if (fragment.getActivity() == null) {
            return;
        }
        // The Fragment-bound request stops with the Fragment, so the background callback below
        // normally runs only while the Fragment is still active.
        getGlide(fragment)
                .asBitmap()
                .load(url + Constants.URL_PHOTO)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                        view.setBackground(bitmapDrawable);
                    }
                });

    }

    ///////////////////////////////////////////////////////////////////////////
    // 其它
    ///////////////////////////////////////////////////////////////////////////

    // Uri
    public static void load(Context context, Uri url, ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        // The Uri becomes text through string concatenation, which calls Uri.toString(), before
        // URL_HEADER is appended. The Glide model is therefore a String, not the Uri itself.
        getGlide(context)
                .load(url + Constants.URL_HEADER)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void load(Activity activity, Uri url, ImageView imageView) {
        // This Activity overload starts with isDestroyed(), so callers must pass a non-null
        // Activity.
        if (activity.isDestroyed()) {
            return;
        }
        getGlide(activity)
                .load(url + Constants.URL_HEADER)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void load(Fragment fragment, Uri url, ImageView imageView) {
        // Loads only when the Fragment exists and is attached, and otherwise returns without doing
        // anything, matching the early returns elsewhere.
        if (fragment != null && fragment.getActivity() != null) {
            getGlide(fragment)
                    .load(url + Constants.URL_HEADER)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }


    // 加载圆图(context)
    public static void loadRounded(final Context context, String url, final ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        // centerCrop scales and trims the bitmap to fill the ImageView's bounds. The target then
        // wraps it in a circular RoundedBitmapDrawable, which draws a centred circle as wide as
        // the bitmap's shorter side. For example, a 200×120 bitmap shows as a circle 120 pixels
        // across.
        getGlide(context).
                asBitmap()
                .centerCrop()
                .load(url + Constants.URL_HEADER)
                .into(new BitmapImageViewTarget(imageView) {
                    // setResource is overridden so the circle drawable replaces the plain bitmap
                    // that BitmapImageViewTarget would otherwise set.
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The factory uses the Context's Resources to give the drawable the
                        // display density.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        // imageView is the same view the target wraps. The target tracks the
                        // request on that view, so a newer load on the view cancels this one.
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    // 加载圆图(activity)
    public static void loadRounded(final Activity activity, String url, final ImageView imageView) {
        //防止程序崩溃
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // Same circular pipeline as the Context form. Binding to the Activity ensures a destroyed
        // screen never receives the drawable.
        getGlide(activity).
                asBitmap()
                .centerCrop()
                .load(url + Constants.URL_HEADER)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // activity.getResources() is captured through the final parameter and read
                        // when the bitmap arrives.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    // 加载圆图(fragment)
    public static void loadRounded(final Fragment fragment, String url, final ImageView imageView) {
        //防止程序崩溃

        if (fragment == null) {
            return;
        }
        if (fragment.getActivity() == null) {
            return;
        }
        // Fragment form of the circular loader, guarded by the same attached check as the other
        // Fragment loaders.
        getGlide(fragment).
                asBitmap()
                .centerCrop()
                .load(url + Constants.URL_HEADER)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // fragment.getResources() is read only when the bitmap arrives and needs
                        // the Fragment to be attached at that moment. The Fragment-bound request
                        // is cleared when the Fragment is destroyed, which keeps delivery within
                        // that window.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(fragment.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    // 加载圆角图(context)
    public static void loadRoundedCorner(Context context, String url, ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        // The cast tests whether this Context is an Activity. A destroyed Activity makes the
        // method return early. Any other Context, such as an Application, makes the cast throw
        // ClassCastException, which is caught and only logged, and the load then goes on with that
        // Context.
        try {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        } catch (Exception e) {
            // Logs that the Context was not an Activity. Nothing else changes and execution
            // continues to the load below.
            KLog.i(TAG, "Application");
        }
        // GlideRoundTransform receives the Context and 10, the same second argument every
        // rounded-corner loader here passes. It runs on the decoded bitmap. No disk strategy is
        // set, so Glide's default caching applies.
        getGlide(context)
                .asBitmap()
                .transform(new GlideRoundTransform(context, 10))
                .load(url + Constants.URL_HEADER)
                .into(imageView);
    }

    // 加载圆角图(activity)
    public static void loadRoundedCorner(Activity activity, String url, ImageView imageView) {
        //防止程序崩溃
        if (activity == null) {
            return;
        }
        // The Activity form needs no cast, because the parameter type already guarantees
        // isDestroyed() is available.
        if (activity.isDestroyed()) {
            return;
        }
        getGlide(activity)
                .asBitmap()
                .transform(new GlideRoundTransform(activity, 10))
                .load(url + Constants.URL_HEADER)
                .into(imageView);
    }

    // 加载圆角图(fragment)
    public static void loadRoundedCorner(Fragment fragment, String url, ImageView imageView) {
        //防止程序崩溃
        if (fragment == null) {
            return;
        }
        if (fragment.getActivity() == null) {
            return;
        }
        // fragment.getContext() is non-null here because a Fragment with a host Activity also has
        // a host Context, and the check above confirmed the Activity.
        getGlide(fragment)
                .asBitmap()
                .transform(new GlideRoundTransform(fragment.getContext(), 10))
                .load(url + Constants.URL_HEADER)
                .into(imageView);
    }


    ///////////////////////////////////////////////////////////////////////////
    // 250 index
    ///////////////////////////////////////////////////////////////////////////
    // 加载图(context)
    public static void load250X(Context context, String url, ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        // Same as the plain Context URL loader, except that URL_INDEX is appended instead of
        // URL_HEADER. Every 250X loader in this section uses that suffix.
        getGlide(context)
                .load(url + Constants.URL_INDEX)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    // 加载图(activity)
    public static void load250X(Activity activity, String url, ImageView imageView) {
        // Like the Activity Uri loader, this overload calls isDestroyed() immediately, so the
        // Activity must not be null.
        if (activity.isDestroyed()) {
            return;
        }
        getGlide(activity)
                .load(url + Constants.URL_INDEX)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    // 加载图(fragment)
    public static void load250X(Fragment fragment, String url, ImageView imageView) {
        // Loads only for an existing, attached Fragment, with URL_INDEX appended.
        if (fragment != null && fragment.getActivity() != null) {
            getGlide(fragment)
                    .load(url + Constants.URL_INDEX)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    // 加载圆图(context)
    public static void loadRounded250X(final Context context, String url, final ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        // Circular loader for the URL_INDEX address. centerCrop followed by a circular
        // RoundedBitmapDrawable, exactly as in loadRounded.
        getGlide(context).
                asBitmap()
                .centerCrop()
                .load(url + Constants.URL_INDEX)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    // 加载圆角图(context)
    public static void loadRoundedCorner250X(Context context, String url, ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        // Rounded-corner loader for the URL_INDEX address. This Context form checks only for null
        // and does not run the Activity cast that loadRoundedCorner(Context) performs.
        getGlide(context)
                .asBitmap()
                .transform(new GlideRoundTransform(context, 10))
                .load(url + Constants.URL_INDEX)
                .into(imageView);
    }

    // 加载圆图(activity)
    public static void loadRounded250X(final Activity activity, String url, final ImageView imageView) {
        //防止程序崩溃
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // Activity-bound circular load of the URL_INDEX address, after both the null and destroyed
        // checks.
        getGlide(activity).
                asBitmap()
                .centerCrop()
                .load(url + Constants.URL_INDEX)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    // 加载圆角图(activity)
    public static void loadRoundedCorner250X(Activity activity, String url, ImageView imageView) {
        //防止程序崩溃
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // Activity-bound rounded-corner load of the URL_INDEX address, with the same transform
        // argument as the other rounded-corner loaders.
        getGlide(activity)
                .asBitmap()
                .transform(new GlideRoundTransform(activity, 10))
                .load(url + Constants.URL_INDEX)
                .into(imageView);
    }

    // 加载圆图(fragment)
    public static void loadRounded250X(final Fragment fragment, String url, final ImageView imageView) {
        //防止程序崩溃
        if (fragment != null && fragment.getActivity() != null) {
            // Runs only for an attached Fragment. The callback below reads fragment.getResources()
            // when the bitmap is delivered.
            getGlide(fragment).
                    asBitmap()
                    .centerCrop()
                    .load(url + Constants.URL_INDEX)
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(fragment.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    // 加载圆角图(fragment)
    public static void loadRoundedCorner250X(Fragment fragment, String url, ImageView imageView) {
        //防止程序崩溃
        if (fragment != null && fragment.getActivity() != null) {
            // The transform gets fragment.getContext(), which is non-null because the guard above
            // confirmed a host Activity.
            getGlide(fragment)
                    .asBitmap()
                    .transform(new GlideRoundTransform(fragment.getContext(), 10))
                    .load(url + Constants.URL_INDEX)
                    .into(imageView);
        }
    }
    ///////////////////////////////////////////////////////////////////////////
    // 450
    ///////////////////////////////////////////////////////////////////////////

    // 加载图(context)
    public static void load450X(Context context, String url, ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        // Same shape as load250X, but appends URL_PHOTO_SMALL. Every 450X loader in this section
        // uses that suffix.
        getGlide(context)
                .load(url + Constants.URL_PHOTO_SMALL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    // 加载图(activity)
    public static void load450X(Activity activity, String url, ImageView imageView) {
        //防止程序崩溃
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // Activity-bound plain load of the URL_PHOTO_SMALL address, with both the downloaded and
        // the decoded data kept on disk.
        getGlide(activity)
                .load(url + Constants.URL_PHOTO_SMALL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    // 加载图(fragment)
    public static void load450X(Fragment fragment, String url, ImageView imageView) {
        //防止程序崩溃
        if (fragment != null && fragment.getActivity() != null) {
            // Fragment-bound plain load of the URL_PHOTO_SMALL address, skipped for a missing or
            // detached Fragment.
            getGlide(fragment)
                    .load(url + Constants.URL_PHOTO_SMALL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    // 加载圆图(context)
    public static void loadRounded450X(final Context context, String url, final ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        // Circular version for the URL_PHOTO_SMALL address, using centerCrop and then a circular
        // drawable built from the Context's Resources.
        getGlide(context).
                asBitmap()
                .centerCrop()
                .load(url + Constants.URL_PHOTO_SMALL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    // 加载圆角图(context)
    public static void loadRoundedCorner450X(Context context, String url, ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        // Rounded-corner version for the URL_PHOTO_SMALL address. Like the other 250X, 450X and
        // 750X Context forms, it checks only for null.
        getGlide(context)
                .asBitmap()
                .transform(new GlideRoundTransform(context, 10))
                .load(url + Constants.URL_PHOTO_SMALL)
                .into(imageView);
    }

    // 加载圆图(activity)
    public static void loadRounded450X(final Activity activity, String url, final ImageView imageView) {
        //防止程序崩溃
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // Activity-bound circular load of the URL_PHOTO_SMALL address. The drawable is built from
        // activity.getResources() when the bitmap is ready.
        getGlide(activity).
                asBitmap()
                .centerCrop()
                .load(url + Constants.URL_PHOTO_SMALL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    // 加载圆角图(activity)
    public static void loadRoundedCorner450X(Activity activity, String url, ImageView imageView) {
        //防止程序崩溃
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // Activity-bound rounded-corner load of the URL_PHOTO_SMALL address, returning early for a
        // null or destroyed Activity.
        getGlide(activity)
                .asBitmap()
                .transform(new GlideRoundTransform(activity, 10))
                .load(url + Constants.URL_PHOTO_SMALL)
                .into(imageView);
    }

    // 加载圆图(fragment)
    public static void loadRounded450X(final Fragment fragment, String url, final ImageView imageView) {
        //防止程序崩溃
        if (fragment != null && fragment.getActivity() != null) {
            // Fragment-bound circular load of the URL_PHOTO_SMALL address. Resources come from the
            // Fragment at delivery time, so it must still be attached then.
            getGlide(fragment).
                    asBitmap()
                    .centerCrop()
                    .load(url + Constants.URL_PHOTO_SMALL)
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(fragment.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    // 加载圆角图(fragment)
    public static void loadRoundedCorner450X(Fragment fragment, String url, ImageView imageView) {
        //防止程序崩溃
        if (fragment != null && fragment.getActivity() != null) {
            // Fragment-bound rounded-corner load of the URL_PHOTO_SMALL address, using the
            // Fragment's Context for the transform.
            getGlide(fragment)
                    .asBitmap()
                    .transform(new GlideRoundTransform(fragment.getContext(), 10))
                    .load(url + Constants.URL_PHOTO_SMALL)
                    .into(imageView);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 750
    ///////////////////////////////////////////////////////////////////////////

    // 加载图(context)
    public static void load750X(Context context, String url, ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        // Appends URL_PHOTO, the same suffix loadView uses, so both can share cached source data
        // for the same url. Every 750X loader in this section uses it.
        getGlide(context)
                .load(url + Constants.URL_PHOTO)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    // 加载图(activity)
    public static void load750X(Activity activity, String url, ImageView imageView) {
        //防止程序崩溃
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // Activity-bound plain load of the URL_PHOTO address after the null and destroyed checks.
        getGlide(activity)
                .load(url + Constants.URL_PHOTO)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    // 加载图(fragment)
    public static void load750X(Fragment fragment, String url, ImageView imageView) {
        //防止程序崩溃
        if (fragment != null && fragment.getActivity() != null) {
            // Fragment-bound plain load of the URL_PHOTO address, skipped for a missing or
            // detached Fragment.
            getGlide(fragment)
                    .load(url + Constants.URL_PHOTO)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    // 加载圆图(context)
    public static void loadRounded750X(final Context context, String url, final ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        // Circular load of the URL_PHOTO address. centerCrop runs first, so the circle is cut from
        // an image already trimmed to the view's proportions.
        getGlide(context).
                asBitmap()
                .centerCrop()
                .load(url + Constants.URL_PHOTO)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    // 加载圆角图(context)
    public static void loadRoundedCorner750X(Context context, String url, ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        // Rounded-corner load of the URL_PHOTO address for a Context, checked only for null.
        getGlide(context)
                .asBitmap()
                .transform(new GlideRoundTransform(context, 10))
                .load(url + Constants.URL_PHOTO)
                .into(imageView);
    }

    // 加载圆图(activity)
    public static void loadRounded750X(final Activity activity, String url, final ImageView imageView) {
        //防止程序崩溃
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // Activity-bound circular load of the URL_PHOTO address, with the drawable's density taken
        // from the Activity's Resources.
        getGlide(activity).
                asBitmap()
                .centerCrop()
                .load(url + Constants.URL_PHOTO)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    // 加载圆角图(activity)
    public static void loadRoundedCorner750X(Activity activity, String url, ImageView imageView) {
        //防止程序崩溃
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // Activity-bound rounded-corner load of the URL_PHOTO address.
        getGlide(activity)
                .asBitmap()
                .transform(new GlideRoundTransform(activity, 10))
                .load(url + Constants.URL_PHOTO)
                .into(imageView);
    }

    // 加载圆图(fragment)
    public static void loadRounded750X(final Fragment fragment, String url, final ImageView imageView) {
        //防止程序崩溃
        if (fragment != null && fragment.getActivity() != null) {
            // Fragment-bound circular load of the URL_PHOTO address, which needs the Fragment
            // still attached when the bitmap arrives.
            getGlide(fragment).
                    asBitmap()
                    .centerCrop()
                    .load(url + Constants.URL_PHOTO)
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(fragment.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    // 加载圆角图(fragment)
    public static void loadRoundedCorner750X(Fragment fragment, String url, ImageView imageView) {
        //防止程序崩溃
        if (fragment != null && fragment.getActivity() != null) {
            // Fragment-bound rounded-corner load of the URL_PHOTO address, with the transform
            // built from the Fragment's Context.
            getGlide(fragment)
                    .asBitmap()
                    .transform(new GlideRoundTransform(fragment.getContext(), 10))
                    .load(url + Constants.URL_PHOTO)
                    .into(imageView);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 加载默认的图片
    ///////////////////////////////////////////////////////////////////////////

    // 加载默认图(context)
    public static void loadDefault(Context context, String url, ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        // Passes the String exactly as given, with no suffix, so the caller supplies the full
        // address Glide should resolve.
        getGlide(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    // 加载默认图(context)
    public static void loadDefault(Context context, Uri url, ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        // Here the Uri itself is the Glide model, unlike load(Context, Uri, ImageView), which
        // turns it into text and appends URL_HEADER.
        getGlide(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    // 加载默认图(context)
    public static void loadDefault(Context context, File url, ImageView imageView) {
        //防止程序崩溃
        if (context == null) {
            return;
        }
        // A File is loaded without setting a disk strategy, so Glide's default caching applies to
        // it.
        getGlide(context)
                .load(url)
                .into(imageView);
    }

    // 加载默认图(activity)
    public static void loadDefault(Activity activity, String url, ImageView imageView) {
        //防止程序崩溃
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // Activity-bound load of an unmodified String, after the null and destroyed checks shared
        // by the other Activity loaders.
        getGlide(activity)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    // 加载默认图(activity)
    public static void loadDefault(Activity activity, Uri url, ImageView imageView) {
        //防止程序崩溃
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // Activity-bound load of the Uri as the model itself, with no suffix and no conversion to
        // text.
        getGlide(activity)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    // 加载默认图(activity)
    public static void loadDefault(Activity activity, File url, ImageView imageView) {
        //防止程序崩溃
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // Activity-bound File load, again relying on Glide's default disk caching.
        getGlide(activity)
                .load(url)
                .into(imageView);
    }

    // 加载默认图(fragment)
    public static void loadDefault(Fragment fragment, String url, ImageView imageView) {
        //防止程序崩溃
        if (fragment != null && fragment.getActivity() != null) {
            // Fragment-bound load of an unmodified String, skipped for a missing or detached
            // Fragment.
            getGlide(fragment)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    // 加载默认图(fragment)
    public static void loadDefault(Fragment fragment, Uri url, ImageView imageView) {
        //防止程序崩溃
        if (fragment != null && fragment.getActivity() != null) {
            // Fragment-bound load of the Uri itself, with no suffix.
            getGlide(fragment)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    // 加载默认图(fragment)
    public static void loadDefault(Fragment fragment, File url, ImageView imageView) {
        //防止程序崩溃
        if (fragment != null && fragment.getActivity() != null) {
            // Fragment-bound File load with Glide's default disk caching.
            getGlide(fragment)
                    .load(url)
                    .into(imageView);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 创建Glide
    ///////////////////////////////////////////////////////////////////////////

    private static RequestManager getGlide(Activity activity) {
        // Each getGlide overload calls the Glide.with variant that matches the owner's static
        // type, and that choice decides whose lifecycle the returned RequestManager follows.
        return Glide.with(activity);
    }

    private static RequestManager getGlide(Fragment fragment) {
        // The androidx Fragment overload scopes the RequestManager to this Fragment, which is why
        // every Fragment loader checks attachment first.
        return Glide.with(fragment);
    }

    private static RequestManager getGlide(Context context) {
        // For a plain Context called on the main thread, Glide checks the runtime type. An
        // Activity still gets Activity scoping, while an Application Context gets a manager that
        // lives as long as the application.
        return Glide.with(context);
    }

}
