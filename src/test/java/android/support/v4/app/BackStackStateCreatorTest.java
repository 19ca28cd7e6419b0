/*
 * Writes a back stack record's state to a parcel and checks that BackStackStateCreator reads back
 * the same name and breadcrumb title and builds arrays of the asked size.
 */
package android.support.v4.app;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackStackStateCreatorTest {
    @Test
    public void backStackStateComesBackFromAParcel() {
        FragmentManagerImpl manager = new FragmentManagerImpl();
        BackStackRecord record = new BackStackRecord(manager);
        record.addToBackStack("preview");
        record.setBreadCrumbTitle("Wallpaper");
        Parcel parcel = Parcel.obtain();
        new BackStackState(manager, record).writeToParcel(parcel, 0);
        // The parcel must be rewound after writing, or the creator would start reading at the end
        // of it.
        parcel.setDataPosition(0);
        BackStackState state = (BackStackState) new BackStackStateCreator().createFromParcel(parcel);
        assertEquals("preview", state.mName);
        assertEquals("Wallpaper", state.mBreadCrumbTitleText.toString());
        assertEquals(1, new BackStackStateCreator().newArray(1).length);
    }
}
