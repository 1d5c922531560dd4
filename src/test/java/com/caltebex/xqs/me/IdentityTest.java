/*
 * Robolectric tests for identity checks: the older ID-card upload screen, real-name verification
 * followed by the camera, preview and ID-info flow, and the bank-card form. start() asserts that
 * the next started intent targets the expected class before building it, so the order of screens
 * is checked as well. capture() answers the card screen's camera request with a cancel or with
 * CameraActivity's own result, and shoot() drives IdCardCameraActivity through the CardCamera
 * shadow, whose static picture decides what a shot returns.
 */
package com.caltebex.xqs.me;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltebex.xqs.AppTestBase;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.ui.View.CameraSurfaceView;
import com.caltebex.xqs.ui.init.InitCertificationActivity;
import com.caltebex.xqs.ui.me.Authentication.CardPreviewActivity;
import com.caltebex.xqs.ui.me.Authentication.IdCardAuthenticationActivity;
import com.caltebex.xqs.ui.me.Authentication.IdCardAuthenticationOldActivity;
import com.caltebex.xqs.ui.me.Authentication.IdCardCameraActivity;
import com.caltebex.xqs.ui.me.Authentication.IdCardInfoActivity;
import com.caltebex.xqs.ui.me.MeAccountSecurityActivity;
import com.caltebex.xqs.ui.me.MeEarnActivity;
import com.caltebex.xqs.ui.me.MeIdentificationActivity;
import com.caltebex.xqs.ui.me.MeIdentificationSucFailActivity;
import com.gamerole.orcameralib.CameraActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Identity: ID-card photos and upload, camera → preview → ID info, the bank-card form. */
public class IdentityTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Idles first: a ButterKnife click is dropped while an earlier one in the same frame is pending. */
    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    private void toast(String t) {
        idleUntil(() -> t.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fails if a different screen was started next.
     */
    private <T extends Activity> T start(Class<T> cls) {
        Intent i = nextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /**
     * Counts files uploaded into the local bucket's idCard folder; list() gives null while the
     * folder is missing, which counts as 0.
     */
    private int uploaded() {
        String[] f = new File(app.getFilesDir(), "cos-bucket/xqs-1250000000/idCard").list();
        return f == null ? 0 : f.length;
    }

    /** Taps a card side of the upload screen; the camera shoots, or the user backs out of it. */
    private void capture(Activity a, int side, boolean shoot) {
        click(a, side);
        // The card screen starts the camera for a result and gets a reply either way.
        Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
        // Backing out answers RESULT_CANCELED with no data.
        int code = Activity.RESULT_CANCELED;
        Intent data = null;
        if (shoot) {
            // For a shot, the camera screen is built from the request and its own result code and
            // data are passed back.
            CameraActivity c = Robolectric.buildActivity(CameraActivity.class, cam).setup().get();
            code = shadowOf(c).getResultCode();
            data = shadowOf(c).getResultIntent();
        }
        shadowOf(a).receiveResult(cam, code, data);
    }

    @Test
    @Config(shadows = MeTest.FileUriImageView.class)
    public void idCardPhotosUploadThenSubmit() throws Exception {
        SnsRepository.getInstance().setUserToken(server.login("13800002401"));
        SnsApplication.sysOption = SnsRepository.getInstance().getSystemService().option(0).execute().body().getData();
        MeEarnActivity earn = Robolectric.buildActivity(MeEarnActivity.class).setup().get();
        idleUntil(() -> earn.findViewById(R.id.rl_id_card_info).getVisibility() == View.VISIBLE);
        click(earn, R.id.rl_id_card_info);
        IdCardAuthenticationOldActivity a = start(IdCardAuthenticationOldActivity.class);
        // Cancelling the back side first leaves it empty.
        capture(a, R.id.iv_id_card_back, false);
        // With getCredential held back, the first submit of both photos fails with the
        // upload-failed toast.
        holdBack("getCredential");
        capture(a, R.id.iv_id_card_positive, true);
        // Submit stays disabled until both sides have a photo.
        assertFalse(a.findViewById(R.id.qmuirb_commit).isEnabled());
        capture(a, R.id.iv_id_card_back, true);
        assertTrue(a.findViewById(R.id.qmuirb_commit).isEnabled());
        click(a, R.id.qmuirb_commit);
        toast("身份证上传失败，请重试");

        // The two photos still reach the bucket after the failure, and the front preview is loaded
        // from idCardPositive.jpg.
        idleUntil(() -> uploaded() == 2);
        ImageView positive = a.findViewById(R.id.iv_id_card_positive);
        assertTrue(shadowOf(((BitmapDrawable) positive.getDrawable()).getBitmap()).getCreatedFromPath().endsWith("/idCardPositive.jpg"));
        // A short pause before resubmitting, which then succeeds and closes the screen.
        Thread.sleep(200);
        click(a, R.id.qmuirb_commit);
        toast("验证成功");
        assertTrue(a.isFinishing());
    }

    /** The phone's camera: a shot gives the JPEG in picture, or an empty picture when it has none. */
    @Implements(Camera.class)
    public static class CardCamera extends ShadowCamera {
        /**
         * Static, so the shadow attached to any Camera returns the bytes the test set last;
         * shoot() sets it before each shot.
         */
        static byte[] picture;
        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Calls only the JPEG callback, and does so at once; the shutter and raw callbacks are
            // never invoked.
            jpeg.onPictureTaken(picture, camera);
        }
    }

    private static byte[] jpeg() throws IOException {
        // A blank 856×540 RGB image, encoded as JPEG so that it decodes as a real picture.
        BufferedImage card = new BufferedImage(856, 540, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(card, "jpg", out);
        return out.toByteArray();
    }

    private CardPreviewActivity shoot(int type, byte[] picture) {
        CardCamera.picture = picture;
        Intent i = nextStartedActivity();
        // Fails unless the camera was opened for the expected card side.
        assertEquals(type, i.getIntExtra("intType", -1));
        IdCardCameraActivity cam = Robolectric.buildActivity(IdCardCameraActivity.class, i).setup().get();
        CameraSurfaceView surface = cam.findViewById(R.id.cameraSurfaceView);
        // surfaceCreated is invoked directly before the shutter button is tapped.
        surface.surfaceCreated(surface.getHolder());
        cam.findViewById(R.id.iv_take_pic).performClick();
        // 600 ms of looper time lets the camera screen finish and start the preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(cam.isFinishing());
        return start(CardPreviewActivity.class);
    }

    @Test
    @Config(shadows = CardCamera.class)
    public void realNameThenIdCardCameraPreviewRetakeAndConfirm() throws Exception {
        // Registers camera 0 so that the camera screen has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        byte[] card = jpeg();
        File positive = new File(CameraSurfaceView.getCardPath(CameraSurfaceView.TYPE_POSITIVE));
        SnsRepository.getInstance().setUserToken(server.login("13800002402"));
        ActivityController<MeAccountSecurityActivity> mc = Robolectric.buildActivity(MeAccountSecurityActivity.class).setup();
        MeAccountSecurityActivity m = mc.get();
        // Real-name verification comes first; the ID-card step later shows the name and number
        // entered here.
        idleUntil(() -> text(m, R.id.tv_id_card_state).equals("未认证"));
        m.findViewById(R.id.ll_real_name).performClick();
        InitCertificationActivity ic = start(InitCertificationActivity.class);
        ((EditText) ic.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) ic.findViewById(R.id.et_id_card_num)).setText("110101199003071234");
        ic.findViewById(R.id.btn_submit).performClick();
        idleUntil(ic::isFinishing);

        m.findViewById(R.id.ll_id_card).performClick();
        ActivityController<IdCardAuthenticationActivity> ac = Robolectric.buildActivity(IdCardAuthenticationActivity.class, nextStartedActivity()).setup();
        IdCardAuthenticationActivity auth = ac.get();
        auth.findViewById(R.id.iv_card_positive).performClick();
        CardPreviewActivity preview = shoot(CameraSurfaceView.TYPE_POSITIVE, card);
        // The front photo is saved byte for byte, and retaking deletes it and closes the preview.
        assertArrayEquals(card, Files.readAllBytes(positive.toPath()));
        preview.findViewById(R.id.tv_retake).performClick();
        assertTrue(preview.isFinishing());
        assertFalse(positive.exists());
        // An empty picture gives the photo-failed toast and no file, and "use" then refuses and
        // keeps the preview open.
        preview = shoot(CameraSurfaceView.TYPE_POSITIVE, new byte[0]);
        assertTrue(ShadowToast.showedToast("拍照失败，请重试"));
        assertFalse(positive.exists());
        preview.findViewById(R.id.tv_use).performClick();
        assertEquals("照片保存失败，请重新拍摄", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());
        preview.findViewById(R.id.tv_retake).performClick();
        shoot(CameraSurfaceView.TYPE_POSITIVE, card).findViewById(R.id.tv_use).performClick();
        auth.findViewById(R.id.iv_card_back).performClick();
        shoot(CameraSurfaceView.TYPE_BACK, card).findViewById(R.id.tv_use).performClick();
        // Pausing and resuming the card screen makes it show both sides as uploaded.
        ac.pause().resume();
        idleUntil(() -> text(auth, R.id.tv_card_positive).equals("上传成功") && text(auth, R.id.tv_card_back).equals("上传成功"));

        auth.findViewById(R.id.btn_next).performClick();
        IdCardInfoActivity info = start(IdCardInfoActivity.class);
        assertEquals("张三 110101199003071234", text(info, R.id.tv_card_name) + " " + text(info, R.id.tv_card_number));
        info.findViewById(R.id.qmuirb_commit).performClick();
        toast("您已完成身份证认证");
        // Committing the ID info finishes both the info screen and the card screen behind it.
        assertTrue(info.isFinishing() && auth.isFinishing());
        mc.pause().resume();
        idleUntil(() -> text(m, R.id.tv_id_card_state).equals("已认证"));
    }

    @Test
    public void bankCardFormChecksEachFieldThenSaves() {
        SnsRepository.getInstance().setUserToken(server.login("13800002403"));
        Robolectric.buildActivity(MeAccountSecurityActivity.class).setup().get().findViewById(R.id.ll_bank_card).performClick();
        MeIdentificationActivity b = start(MeIdentificationActivity.class);
        // Each step completes one more field. The 14-digit card is refused by the form, the
        // 16-digit card ending in X is refused at verification, and only the plain 16-digit card
        // is accepted.
        String[][] steps = {{"", "", "", "请填写完整您的真实姓名"}, {"张三", "招商", "", "请填写完整您的银行卡名称"},
                {"张三", "招商银行", "62220000000000", "请填写完整您的银行卡号"},
                {"张三", "招商银行", "6222000000000000X", "实名认证失败，请检查信息或者联系客服"},
                {"张三", "招商银行", "6222000000000000", "实名认证已经提交，请等待通过"}};
        for (String[] s : steps) {
            ((EditText) b.findViewById(R.id.et_real_name)).setText(s[0]);
            ((EditText) b.findViewById(R.id.et_bank_name)).setText(s[1]);
            ((EditText) b.findViewById(R.id.et_id_bank)).setText(s[2]);
            b.findViewById(R.id.btn_identification).performClick();
            toast(s[3]);
            // The screen should finish only on the accepted step; the expected toast is the
            // assertion message.
            assertEquals(s[3], s[3].startsWith("实名认证已"), b.isFinishing());
        }
        // The result screen must also build with no intent extras.
        Robolectric.buildActivity(MeIdentificationSucFailActivity.class).setup();
    }
}
