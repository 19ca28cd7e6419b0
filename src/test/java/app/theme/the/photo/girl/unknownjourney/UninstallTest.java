/*
 * Robolectric tests for UninstallActivity. Its uninstall button shows a dialog: the confirm button
 * starts the system uninstall for the package named by a string resource, and the cancel button
 * only closes the dialog; both finish the activity. Its refresh button checks the PackageManager
 * and shows a closing AlertDialog only once that package is absent.
 */
package app.theme.the.photo.girl.unknownjourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UninstallTest {
    private UninstallActivity activity;
    private String key;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        // The expected package name is read from app.theme's R resources, not from this package's
        // R.
        key = activity.getString(app.theme.R.string.intrnal_uninstall_QQ_q_key);
    }

    private Dialog ask() {
        activity.findViewById(R.id.uninstall).performClick();
        // Returns the dialog the uninstall button just showed; Robolectric clears its dialog
        // record between tests, so a dialog from an earlier test cannot turn up here.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmStartsTheSystemUninstallForTheNamedPackage() {
        ask().findViewById(R.id.dialog_confirm).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // ACTION_DELETE names its target as a package: URI, here "package:" followed by the key.
        assertEquals("package:" + key, delete.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesWithoutUninstalling() {
        Dialog dialog = ask();
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshShowsTheClosingDialogOnlyOnceThePackageIsGone() {
        PackageInfo old = new PackageInfo();
        old.packageName = key;
        shadowOf(activity.getPackageManager()).installPackage(old);
        activity.findViewById(R.id.refresh).performClick();
        // While the package is installed, refresh shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(activity.getPackageManager()).removePackage(key);
        activity.findViewById(R.id.refresh).performClick();
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper before the checks lets any work the button posted run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(done.isShowing());
        assertTrue(activity.isFinishing());
    }
}
