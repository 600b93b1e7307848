/*
 * Tests the profile editor and the screens it opens: gender, birthday and avatar; name, email and
 * address; and the rows leading to account and verification screens. The profile is kept as an
 * ActivityController so a test can pause and resume it, as happens when an edit screen closes. It
 * can also save and rebuild it, as when the process was reclaimed. Edits saved on a child screen
 * are read from the profile only after back(). Email binding is driven by hand: the bind screen is
 * built from the intent the email screen started, and its result is fed back.
 */
package com.solsalio.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.solsalio.base.R;
import com.solsalio.base.utilcode.SPUtils;
import com.solsalio.user.ui.AddressActivity;
import com.solsalio.user.ui.AuthActivity;
import com.solsalio.user.ui.EmailActivity;
import com.solsalio.user.ui.EmailBindActivity;
import com.solsalio.user.ui.ForgetPwdActivity;
import com.solsalio.user.ui.InfoActivity;
import com.solsalio.user.ui.NameActivity;
import com.solsalio.user.ui.UserInfoActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import provider.UserProvider;

public class ProfileTest extends RiderScreens {
  /**
   * Set by open and used by back and madeAnew. Every test calls open first.
   */
  private ActivityController<UserInfoActivity> profile;

  private UserInfoActivity open(String rider) throws Exception {
    signIn(rider);
    profile = Robolectric.buildActivity(UserInfoActivity.class).setup();
    UserInfoActivity a = profile.get();
    // The @Before step cleared the cached Authentication, so the wait ends once this screen's load
    // has filled it in again.
    waitFor("the profile", () -> UserProvider.Companion.getAuthentication() != null);
    return a;
  }

  /** Back from an edit screen: the profile loads again. */
  private void back() {
    // No new instance is made: the same screen receives onPause and then onResume.
    profile.pause().resume();
  }

  @Test
  public void genderBirthdayAndAvatar() throws Exception {
    UserInfoActivity a = open(NEW_RIDER);
    a.findViewById(com.solsalio.user.R.id.infoGenderBg).performClick();
    // Picks the second choice and confirms it, which shows the string_woman text.
    inDialog(R.id.dialogChoiceTwo);
    inDialog(R.id.dialogChoiceSure);
    waitText(a, com.solsalio.user.R.id.userInfoGender, string(R.string.string_woman));

    // The birthday is picked once; then its row is closed.
    a.findViewById(com.solsalio.user.R.id.infoBirthdayBg).performClick();
    // The right button confirms a dialog shown first, and the picker is the dialog shown after it.
    inDialog(R.id.dialogRight);
    // The picker's wheels are set directly. The year 1995, month 3 and day 8 show as "1995-03-08",
    // with month and day zero-padded.
    android.app.Dialog picker = ShadowDialog.getLatestDialog();
    ((NumberPicker) picker.findViewById(com.bigkoo.pickerview.R.id.year)).setValue(1995);
    ((NumberPicker) picker.findViewById(com.bigkoo.pickerview.R.id.month)).setValue(3);
    ((NumberPicker) picker.findViewById(com.bigkoo.pickerview.R.id.day)).setValue(8);
    picker.findViewById(com.bigkoo.pickerview.R.id.btnSubmit).performClick();
    waitText(a, com.solsalio.user.R.id.userInfoBirthday, "1995-03-08");
    assertFalse(a.findViewById(com.solsalio.user.R.id.infoBirthdayBg).isEnabled());

    a.findViewById(com.solsalio.user.R.id.userInfoPhoto).performClick();
    // The second choice of the photo dialog starts the gallery pick that pickPhoto answers.
    inDialog(R.id.dialogChoiceTwo);
    // The system reclaims the profile while the gallery is open; the pick reaches the one made anew.
    UserInfoActivity b = madeAnew(profile, UserInfoActivity.class);
    pickPhoto(b);
    waitFor("the new avatar", () -> UserProvider.Companion.getAuthentication().getAvatar() != null);
    // The avatar stored after the upload holds a path under /files/vgo_common/.
    assertTrue(UserProvider.Companion.getAuthentication().getAvatar().contains("/files/vgo_common/"));
    waitFor("the avatar shown", () -> ((android.widget.ImageView) b.findViewById(com.solsalio.user.R.id.userInfoPhoto)).getDrawable() != null);
  }

  @Test
  public void nameEmailAndAddressAreSaved() throws Exception {
    UserInfoActivity a = open(NEW_RIDER);
    a.findViewById(com.solsalio.user.R.id.infoNickNameBg).performClick();
    NameActivity name = follow(NameActivity.class);
    ((TextView) name.findViewById(com.solsalio.user.R.id.name)).setText("Ayu");
    // The title's right button saves the typed name, and the name screen finishes once the save is
    // done.
    name.findViewById(R.id.titleRight).performClick();
    waitFor("the name saved", name::isFinishing);
    back();
    waitText(a, com.solsalio.user.R.id.userInfoName, "Ayu");

    a.findViewById(com.solsalio.user.R.id.infoEmailBg).performClick();
    EmailActivity email = follow(EmailActivity.class);
    email.findViewById(R.id.titleRight).performClick();
    // The email screen's save starts the bind screen. Its intent is taken so the bind screen can
    // be built from it and its result fed back with that same intent.
    Intent bindIntent = nextStarted();
    EmailBindActivity bind = Robolectric.buildActivity(EmailBindActivity.class, bindIntent).setup().get();
    TextView field = bind.findViewById(com.solsalio.user.R.id.newEmail);
    field.setText("ayu@example.com");
    bind.findViewById(com.solsalio.user.R.id.emailBindBtn).performClick();
    waitFor("the email saved", bind::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    // The email screen receives the bind screen's result intent and shows the new email from it.
    shadowOf(email).receiveResult(bindIntent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
    assertEquals("ayu@example.com", text(email, com.solsalio.user.R.id.userEmail));
    // Built without an intent, this screen refuses an incomplete address such as "ayu@" with the
    // update_email_error toast.
    EmailBindActivity wrong = Robolectric.buildActivity(EmailBindActivity.class).setup().get();
    ((TextView) wrong.findViewById(com.solsalio.user.R.id.newEmail)).setText("ayu@");
    wrong.findViewById(com.solsalio.user.R.id.emailBindBtn).performClick();
    waitToast(string(R.string.string_update_email_error));

    a.findViewById(com.solsalio.user.R.id.infoAddressBg).performClick();
    AddressActivity address = follow(AddressActivity.class);
    ((TextView) address.findViewById(com.solsalio.user.R.id.addressInfo)).setText("7 Jl. Sabang, Jakarta");
    address.findViewById(R.id.titleRight).performClick();
    waitFor("the address saved", address::isFinishing);
    back();
    // The address row shows the string_set text rather than the address itself, so the saved
    // address is checked in the cached Authentication instead.
    waitText(a, com.solsalio.user.R.id.userInfoAddress, string(R.string.string_set));
    assertEquals(string(R.string.string_bind), text(a, com.solsalio.user.R.id.userInfoEmail));
    assertEquals("7 Jl. Sabang, Jakarta", UserProvider.Companion.getAuthentication().getAddress());
  }

  @Test
  public void rowsOpenAccountAndVerification() throws Exception {
    UserInfoActivity a = open(NEW_RIDER);
    a.findViewById(com.solsalio.user.R.id.infoAuthBg).performClick();
    follow(AuthActivity.class);
    // Face verification needs the identity verified first.
    a.findViewById(com.solsalio.user.R.id.infoFaceBg).performClick();
    inDialog(R.id.dialogRight);
    follow(AuthActivity.class);

    // The username stored in preferences is what the account screen shows as the phone number.
    SPUtils.Companion.getInstance().put("username", "81200000002");
    a.findViewById(com.solsalio.user.R.id.infoUserInfoBg).performClick();
    InfoActivity info = follow(InfoActivity.class);
    assertEquals("81200000002", text(info, com.solsalio.user.R.id.infoMyPhone));
    info.findViewById(com.solsalio.user.R.id.infoPwdBg).performClick();
    follow(ForgetPwdActivity.class);
  }
}
