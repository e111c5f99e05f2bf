/*
 * Drives the profile-editing screens reached from one's own homepage under Robolectric: the info
 * screen's pickers and gender dialogs, the nickname screen, the avatar screen with camera, album
 * and crop, and the labels screen. openInfo signs in, opens the homepage, taps Edit and waits for
 * the info query. Every test runs it, directly or through openLabels, before using info or eve.
 * Each change is checked on screen and on the server's account object, and for the nickname and
 * avatar also in preferences.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.guard.LoginActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.view.wheelview.CityWheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;

import standin.server.AccountPorts;

/** The profile edits, from one's own homepage's Edit. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    private AppRun run;
    private AccountPorts.Account eve;
    /**
     * The info screen opened by openInfo. Sub-screens are opened from it, and run.current moves
     * away from it as they open.
     */
    private PersonalInfoActivity info;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        // The file provider's storage roots outlive a test in this JVM; this test's folders are new.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // setAccessible lets the test reach a field it could not otherwise read, and get(null)
        // reads it as a static field. Clearing the map makes the provider build its roots again
        // from this test's folders.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    /** Signs in as Eve and opens her info from her homepage. */
    private void openInfo(int gender) throws Exception {
        run.signIn("eve@example.com", gender);
        eve = run.server.accounts.account(AppConfig.loginState);
        eve.nickname = "Eve";
        PersonalHomepageActivity.open(run.current, eve.userId);
        run.follow();
        run.click(R.id.vEdit);
        info = (PersonalInfoActivity) run.follow();
        // queryPending turns false once the info has loaded, so the rows show server values before
        // any click.
        assertTrue(run.waitFor(() -> !info.queryPending));
    }

    /**
     * Opens the row's picker, moves the wheel to index and confirms. The idle step lets the save
     * that follows run before the caller checks the result.
     */
    private Dialog pick(int rowId, int wheelId, int index) {
        run.click(rowId);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((CityWheelView) picker.findViewById(wheelId)).setCurrentItem(index);
        picker.findViewById(R.id.vConfirm).performClick();
        run.idle();
        return picker;
    }

    private String text(int viewId) {
        return ((TextView) run.current.findViewById(viewId)).getText().toString();
    }

    private static void writePicture(OutputStream out) throws Exception {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    @Test
    public void birthdayHeightAndWeightAreSetWithTheirPickers() throws Exception {
        openInfo(1);
        // Wheel indexes count from each wheel's first value. Index 80 is year 1990, since the year
        // wheel starts at 1910. Index 35 is 175cm, counted from 140, and index 30 is 60kg, counted
        // from 30.
        pick(R.id.vAge, R.id.wvYear, 1990 - 1910);
        String age = "" + (Calendar.getInstance().get(Calendar.YEAR) - 1990);
        // The birthday is saved as the first of January of the chosen year, and the shown age
        // counts years only.
        assertTrue(run.waitFor(() -> "1990-01-01".equals(eve.birthday) && age.equals(text(R.id.tvAge))));

        pick(R.id.vStature, R.id.wvStature, 175 - 140);
        assertTrue(run.waitFor(() -> eve.height == 175 && "175cm".equals(text(R.id.tvStature))));

        pick(R.id.vWeight, R.id.wvWeight, 60 - 30);
        assertTrue(run.waitFor(() -> eve.weight == 60 && "60kg".equals(text(R.id.tvWeight))));

        // The pickers open at the values shown.
        run.click(R.id.vStature);
        // Opening the height picker again starts it at the saved value, index 35.
        assertEquals(175 - 140, ((CityWheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wvStature)).getCurrentItem());
    }

    @Test
    public void aChangedGenderAsksForANewSignInAndMayNotChangeAgain() throws Exception {
        openInfo(2);
        assertEquals(run.app.getString(R.string.wc_female), text(R.id.tvGender));
        run.click(R.id.vGender);
        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GenderModifyDialog));
        Dialog same = ShadowDialog.getLatestDialog();
        // Confirm starts disabled until a gender is chosen.
        assertFalse(same.findViewById(R.id.vConfirm).isEnabled());
        // The same gender only closes the dialog.
        same.findViewById(R.id.rbtnFemale).performClick();
        run.clickInDialog(R.id.vConfirm);
        assertTrue(run.waitFor(() -> !same.isShowing()));
        // No new dialog follows, so the latest dialog is still the one just closed.
        assertEquals(same, ShadowDialog.getLatestDialog());

        run.click(R.id.vGender);
        // Waits for a new dialog instance, since the old one is still the latest.
        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() != same));
        Dialog genders = ShadowDialog.getLatestDialog();
        genders.findViewById(R.id.rbtnMale).performClick();
        run.clickInDialog(R.id.vConfirm);
        assertTrue(run.waitFor(() -> eve.gender == 1 && !genders.isShowing()));
        // After a real change, the server holds gender 1 and a dialog asks her to sign in again.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(run.app.getString(R.string.wc_gender_changed_tips)));

        // Asked again, the server no longer lets the gender change.
        Dialog reLogin = ShadowDialog.getLatestDialog();
        run.click(R.id.vGender);
        // The server now refuses a change, so the forbid dialog shows. Confirming it leaves the
        // sign-in dialog open, and that dialog leads to LoginActivity.
        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GenderModifyForbidDialog));
        run.clickInDialog(R.id.vConfirm);
        assertTrue(reLogin.isShowing());
        assertTrue(run.clickText(run.app.getString(R.string.wc_reLogin)));
        assertEquals(LoginActivity.class.getName(), run.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theNicknameIsCheckedThenSavedAndShown() throws Exception {
        // Ann's account holds the name the server will call taken.
        run.server.accounts.addEmailAccount("ann@example.com", "secret12", "Ann");
        openInfo(2);
        // The nickname screen starts from the nickname kept in preferences, so it is set first.
        PreferenceUtils.putString(run.app, PrefKeys.nickNameKey, "Eve");
        run.click(R.id.vNickname);
        NickNameModifyActivity nickname = (NickNameModifyActivity) run.follow();
        View save = nickname.findViewById(R.id.vSave);
        assertEquals("Eve", nickname.nicknameInput.getText().toString());
        // Save stays disabled while the text equals the current name or is empty.
        assertFalse(save.isEnabled());
        run.type(R.id.etNickname, "A n n");
        // Spaces are dropped as they are typed, so "A n n" becomes "Ann".
        assertEquals("Ann", nickname.nicknameInput.getText().toString());
        assertTrue(save.isEnabled());
        run.click(R.id.vClear);
        assertFalse(save.isEnabled());

        // A name that someone has is refused with the server's word.
        run.type(R.id.etNickname, "Ann");
        run.click(R.id.vSave);
        // The server's refusal text is shown as a toast, and the screen stays open.
        assertTrue(run.toastShown("This nickname is taken"));
        assertFalse(nickname.isFinishing());

        run.type(R.id.etNickname, "Evie");
        run.click(R.id.vSave);
        assertTrue(run.waitFor(nickname::isFinishing));
        // A saved name reaches three places: the server, preferences and the info screen's row.
        assertEquals("Evie", eve.nickname);
        assertEquals("Evie", PreferenceUtils.getString(run.app, PrefKeys.nickNameKey));
        assertEquals("Evie", info.nicknameText.getText().toString());
    }

    @Test
    public void anAvatarFromTheCameraIsCroppedUploadedAndSaved() throws Exception {
        openInfo(2);
        run.click(R.id.vUserIcon);
        UserIconModifyActivity icon = (UserIconModifyActivity) run.follow();
        run.click(R.id.vTakePhoto);
        ShadowActivity.IntentForResult camera = shadowOf(icon).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera's EXTRA_OUTPUT Uri names a file in the external cache folder. The test writes
        // the photo under the Uri's last segment before returning RESULT_OK.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new FileOutputStream(new File(run.app.getExternalCacheDir(), photo.getLastPathSegment())));
        shadowOf(icon).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(icon).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop is asked for the photo's Uri at 300 pixels, and it writes to a file Uri. The
        // test writes a picture at that path.
        assertEquals(photo, crop.intent.getData());
        assertEquals(300, crop.intent.getIntExtra("outputX", 0));
        Uri cropped = crop.intent.getParcelableExtra("output");
        writePicture(new FileOutputStream(cropped.getPath()));
        shadowOf(icon).receiveResult(crop.intent, Activity.RESULT_OK, null);

        assertTrue(run.waitFor(icon::isFinishing));
        assertEquals(run.app.getString(R.string.wc_usericon_modify_success), ShadowToast.getTextOfLatestToast());
        // Both avatar sizes are uploaded to the server, and both addresses are kept in
        // preferences.
        assertTrue(run.server.file(eve.iconImage1).length > 0);
        assertTrue(run.server.file(eve.iconImage2).length > 0);
        assertEquals(eve.iconImage1, PreferenceUtils.getString(run.app, PrefKeys.iconImage1Key));
        assertEquals(eve.iconImage2, PreferenceUtils.getString(run.app, PrefKeys.iconImage2Key));
    }

    @Test
    public void anAvatarFromTheAlbumIsSavedAndARefusedCameraEndsInTheSettingsDialog() throws Exception {
        openInfo(2);
        run.click(R.id.vUserIcon);
        UserIconModifyActivity icon = (UserIconModifyActivity) run.follow();
        File picture = new File(run.app.getCacheDir(), "album.jpg");
        writePicture(new FileOutputStream(picture));
        run.click(R.id.vChooseFromAlbum);
        ShadowActivity.IntentForResult album = shadowOf(icon).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // The album answers with a file Uri as its data, and that Uri goes to the crop unchanged.
        shadowOf(icon).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(icon).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(picture), crop.intent.getData());
        writePicture(new FileOutputStream(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
        shadowOf(icon).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(run.waitFor(icon::isFinishing));
        assertTrue(run.server.file(eve.iconImage1).length > 0);

        // run.follow moved run.current to the avatar screen, so it is pointed back at the info
        // screen to click its row.
        run.current = info;
        run.click(R.id.vUserIcon);
        UserIconModifyActivity again = (UserIconModifyActivity) run.follow();
        shadowOf(run.app).denyPermissions("android.permission.CAMERA");
        run.click(R.id.vTakePhoto);
        // The camera request is answered as refused. A dialog with the camera permission tips
        // follows, and nothing is started for a result.
        run.answerPermission(false);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(run.app.getString(R.string.wc_camera_permisson_tips)));
        assertEquals(null, shadowOf(again).getNextStartedActivityForResult());
    }
    /** The label views of the screen, by the text they show. */
    private View label(LabelsModifyActivity labels, String text) {
        for (int i = 0; i < labels.flowLayout.getChildCount(); i++) {
            View view = labels.flowLayout.getChildAt(i);
            if (text.contentEquals(((TextView) view.findViewById(R.id.tvLabelText)).getText())) {
                return view;
            }
        }
        return null;
    }

    /**
     * Presets 7 and 8 are added before sign-in. Eve's choices are set after openInfo but before
     * the labels screen opens, so its query sees them. Runner is an own label she has not chosen.
     * Each argument becomes a chosen own label.
     */
    private LabelsModifyActivity openLabels(String... chosenOwn) throws Exception {
        run.server.personal.addPresetLabel(7, "温柔", "溫柔", "Gentle");
        run.server.personal.addPresetLabel(8, "幽默", "幽默", "Funny");
        openInfo(2);
        run.server.personal.labels(eve.userId).chosenIds.add(7);
        run.server.personal.labels(eve.userId).own.add("Runner");
        for (String own : chosenOwn) {
            run.server.personal.labels(eve.userId).own.add(own);
            run.server.personal.labels(eve.userId).chosenOwn.add(own);
        }
        run.click(R.id.vPersonalStrength);
        LabelsModifyActivity labels = (LabelsModifyActivity) run.follow();
        // The wait on "Runner" means the labels screen has loaded.
        assertTrue(run.waitFor(() -> label(labels, "Runner") != null));
        return labels;
    }

    /**
     * Opens the label input, types the text and saves it.
     */
    private void makeLabel(String text) {
        run.click(R.id.vCreateNewLabel);
        run.type(R.id.etLabelInput, text);
        run.click(R.id.vSaveNewLabel);
    }

    @Test
    public void theLabelsAreLoadedMadeDeletedAndSaved() throws Exception {
        LabelsModifyActivity labels = openLabels();
        assertEquals(View.VISIBLE, label(labels, "Gentle").findViewById(R.id.vSelectedFlag).getVisibility());
        // Gentle, preset 7, starts chosen and Funny does not.
        assertTrue(label(labels, "Funny").findViewById(R.id.vSelectedFlag).getVisibility() != View.VISIBLE);
        View save = labels.findViewById(R.id.vSave);
        // Save stays disabled until the choice changes.
        assertFalse(save.isEnabled());

        makeLabel("Singer");
        assertTrue(run.waitFor(() -> label(labels, "Singer") != null));
        assertTrue(run.server.personal.labels(eve.userId).own.contains("Singer"));
        // A made label is sent to the server at once, and the input closes.
        assertEquals(View.GONE, labels.labelInputLayout.getVisibility());

        label(labels, "Runner").performLongClick();
        // A long click offers a delete popup, and its delete removes the label on the server too.
        labels.deletePopup.getContentView().findViewById(R.id.tvDelete).performClick();
        assertTrue(run.waitFor(() -> label(labels, "Runner") == null));
        assertFalse(run.server.personal.labels(eve.userId).own.contains("Runner"));

        label(labels, "Funny").performClick();
        label(labels, "Singer").performClick();
        assertTrue(save.isEnabled());
        run.click(R.id.vSave);
        assertTrue(run.waitFor(labels::isFinishing));
        // The saved strengths are expected in this order: Gentle, Funny, Singer.
        assertEquals(java.util.Arrays.asList("Gentle", "Funny", "Singer"), run.server.personal.strengths(eve.userId));
    }

    @Test
    public void labelChoicesStayBetweenOneAndFiveAndOwnLabelsAtThree() throws Exception {
        run.server.personal.addPresetLabel(9, "安静", "安靜", "Calm");
        LabelsModifyActivity labels = openLabels("Singer", "Poet");
        // Three chosen: a fourth and a fifth may be added, a sixth may not.
        label(labels, "Funny").performClick();
        label(labels, "Calm").performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        label(labels, "Runner").performClick();
        // Runner would be a sixth: the max toast shows and it stays unchosen.
        assertEquals(run.app.getString(R.string.wc_label_max_selectable), ShadowToast.getTextOfLatestToast());
        assertTrue(label(labels, "Runner").findViewById(R.id.vSelectedFlag).getVisibility() != View.VISIBLE);
        // A chosen own label is not offered for deletion.
        assertFalse(label(labels, "Singer").performLongClick());

        for (String name : new String[]{"Gentle", "Funny", "Calm", "Singer"}) {
            label(labels, name).performClick();
        }
        // Four of the five are unchosen. Poet, the last one left, cannot be, so the min toast
        // shows and selectedNames still holds Poet.
        label(labels, "Poet").performClick();
        assertEquals(run.app.getString(R.string.wc_label_min_selectable), ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Collections.singletonList("Poet"), labels.selectedNames);

        // Blank text closes the input; a fourth own label is refused before it is sent.
        makeLabel("   ");
        assertEquals(View.GONE, labels.labelInputLayout.getVisibility());
        // Runner, Singer and Poet already make three own labels. Dancer is refused with a toast,
        // and no LabelIncrease call reaches the server.
        makeLabel("Dancer");
        assertEquals(run.app.getString(R.string.wc_label_max_create), ShadowToast.getTextOfLatestToast());
        assertFalse(run.server.calls.contains("LabelIncrease"));
    }
}
