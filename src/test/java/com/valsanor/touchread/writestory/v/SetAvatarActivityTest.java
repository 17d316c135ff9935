/*
 * Drives the avatar screen through its sources (an album crop, net photos, a net photo replaced by
 * an album crop) and through a refused upload, and checks the URL it returns under role_avatat.
 * Each test starts the local backend, builds the screen with Robolectric, opens the chooser popup
 * found through ImageSteps.shown, and hands each started screen's result back by hand. The first
 * test starts from the story writer's role dialog and follows the avatar back into it.
 */
package com.valsanor.touchread.writestory.v;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetAvatarActivityTest {

    @Test
    public void roleAvatarFromAlbumIsCroppedUploadedAndShown() throws Exception {
        AppHost.backend();
        ImageSteps.picture("role.png", 300, 200);
        AppHost.signIn("w10-avatar");
        WriteStoryActivity writer = Robolectric.buildActivity(WriteStoryActivity.class, new Intent()).setup().get();
        // Clicking role row 1 opens an AlertDialog whose icon, when clicked, starts the avatar
        // screen for a result.
        AppHost.row(writer.mRvRole, 1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        final ImageView icon = (ImageView) dialog.findViewById(R.id.img_icon);
        icon.performClick();
        ShadowActivity.IntentForResult request = ImageSteps.started(writer, SetAvatarActivity.class);
        final SetAvatarActivity avatar = Robolectric.buildActivity(SetAvatarActivity.class, request.intent).setup().get();
        ImageSteps.shown(R.id.btn_photo).performClick();
        ImageSteps.pickFromAlbum(avatar);
        // The crop request asks for a square aspect whose smaller maximum is 100, so the crop
        // written is 100×100.
        assertArrayEquals(new int[]{100, 100}, ImageSteps.crop(avatar));
        AppHost.waitUntil(() -> ImageSteps.loaded(avatar.mImgAvatar));

        avatar.mTxtConfirm.performClick();
        AppHost.waitUntil(avatar::isFinishing);
        // An uploaded avatar comes back as a URL under the server's files path, unlike a net
        // photo's img URL.
        assertTrue(shadowOf(avatar).getResultIntent().getStringExtra("role_avatat").contains("/files/"));
        ImageSteps.answer(writer, request, avatar);
        // the dialog shows the uploaded crop, fetched back from the server
        AppHost.waitUntil(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 100);
    }

    @Test
    public void avatarFromNetPhotosKeepsOnePickAcrossTabs() throws Exception {
        AppHost.backend();
        SetAvatarActivity avatar = Robolectric.buildActivity(SetAvatarActivity.class, new Intent()).setup().get();
        ImageSteps.shown(R.id.btn_net_photo).performClick();
        ShadowActivity.IntentForResult request = ImageSteps.started(avatar, ChooseNetPhotoActivity.class);
        final ChooseNetPhotoActivity choose = Robolectric.buildActivity(ChooseNetPhotoActivity.class, request.intent).setup().get();
        final RecyclerView boys = (RecyclerView) choose.findViewById(R.id.rv_boy_net_photo);
        final RecyclerView girls = (RecyclerView) choose.findViewById(R.id.rv_girl_net_photo);
        // Each tab must have bound six photos before children can be clicked by position.
        AppHost.waitUntil(() -> boys.getChildCount() == 6 && girls.getChildCount() == 6);

        // Choosing in one tab clears the choice in the other: position 2 in boys and then position
        // 4 in girls leaves only the girl highlighted.
        boys.getChildAt(2).performClick();
        AppHost.waitUntil(() -> picked(boys) == 2 && picked(girls) == -1);
        girls.getChildAt(4).performClick();
        AppHost.waitUntil(() -> picked(boys) == -1 && picked(girls) == 4);

        choose.findViewById(R.id.txt_operation).performClick();
        // The operation text confirms and finishes the chooser at once, so no wait is needed.
        assertTrue(choose.isFinishing());
        ImageSteps.answer(avatar, request, choose);
        avatar.mTxtConfirm.performClick();
        // Position 4 in the girls' grid comes back as girl5.png.
        assertTrue(shadowOf(avatar).getResultIntent().getStringExtra("role_avatat").endsWith("/img/girl5.png"));
    }

    @Test
    public void albumCropAfterANetPhotoIsTheAvatarReturned() throws Exception {
        AppHost.backend();
        ImageSteps.picture("face.png", 200, 200);
        final SetAvatarActivity avatar = Robolectric.buildActivity(SetAvatarActivity.class, new Intent()).setup().get();
        ImageSteps.shown(R.id.btn_net_photo).performClick();
        ShadowActivity.IntentForResult request = ImageSteps.started(avatar, ChooseNetPhotoActivity.class);
        // Answers the net-photo chooser directly with the boy3 URL instead of running it.
        shadowOf(avatar).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(SetAvatarActivity.EXTRA_AVATAR_URL, AppHost.backend().url() + "img/boy3.png"));
        // the user changes their mind: reopens the chooser and crops an album photo
        avatar.mImgAvatar.performClick();
        // Reopened from the avatar image, the chooser is used for the album this time.
        ImageSteps.shown(R.id.btn_photo).performClick();
        ImageSteps.pickFromAlbum(avatar);
        ImageSteps.crop(avatar);

        avatar.mTxtConfirm.performClick();
        AppHost.waitUntil(avatar::isFinishing);
        // A files URL shows that the later album crop replaced the earlier net photo.
        assertTrue(shadowOf(avatar).getResultIntent().getStringExtra("role_avatat").contains("/files/"));
    }

    @Test
    public void failedAvatarUploadShowsTheServerMessage() throws Exception {
        AppHost.backend();
        ImageSteps.picture("face.png", 200, 200);
        final SetAvatarActivity avatar = Robolectric.buildActivity(SetAvatarActivity.class, new Intent()).setup().get();
        ImageSteps.shown(R.id.btn_photo).performClick();
        ImageSteps.pickFromAlbum(avatar);
        ImageSteps.crop(avatar);
        ImageSteps.confirmRefused(avatar, avatar.mTxtConfirm);
        // A refused upload finishes the screen without setting a result.
        assertNull(shadowOf(avatar).getResultIntent());
    }

    /** The position of the highlighted photo in the grid, or -1. */
    private static int picked(RecyclerView grid) {
        // The index counts attached children; it equals the adapter position here because all six
        // photos are laid out.
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A non-zero ColorDrawable background marks the highlight; a zero colour, which is
            // transparent, or any other drawable counts as not picked.
            if (grid.getChildAt(i).getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) grid.getChildAt(i).getBackground()).getColor() != 0) {
                return i;
            }
        }
        return -1;
    }
}
