/*
 * Checks the total collection report. After login, the date screen is reached from the chit menu
 * and each date is set through its picker dialog. The chosen range is checked before the list
 * opens. The grid and the printed text are then compared with the collections in the service's
 * seed.
 */
package com.galteren.websoftex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class CollectionReportTest extends AppTest {

    /**
     * Month 11 is December because DatePickerDialog counts months from 0; the field is filled when
     * OK is pressed, and settle lets that run.
     */
    private static void pick(EnterDatesToShowViewTotalCollectionActivity dates, int field, int day) {
        click(dates, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void datesAreCheckedAndTheCollectionIsListedAndPrinted() {
        login("ravi", "ravi@123");
        click(Robolectric.buildActivity(Chitside.class).setup().get(), "View Total Collection");
        EnterDatesToShowViewTotalCollectionActivity dates = next(EnterDatesToShowViewTotalCollectionActivity.class);
        click(dates, "Submit");
        // Submit with no dates stops at the from-date check.
        assertEquals("Please Enter From Date!!!", dialogMessage());

        pick(dates, R.id.editTextFromDate, 10);
        pick(dates, R.id.edittextToId, 14);
        assertEquals("14/12/2026", text(dates, R.id.edittextToId));
        click(dates, "Submit");
        // 10 to 14 December is rejected, while 10 to 13 below is accepted.
        assertEquals("Sorry!! Difference between dates should be 3", dialogMessage());

        pick(dates, R.id.edittextToId, 13);
        click(dates, "Submit");
        ViewAllListOfCollectionActivity list = next(ViewAllListOfCollectionActivity.class);
        GridView grid = list.findViewById(R.id.gridViewHomePage);
        // The grid lays its cells out flat: 15 cells, with the total label and 17500 in the last
        // two.
        assertEquals(15, grid.getAdapter().getCount());
        assertEquals("1001", grid.getAdapter().getItem(0));
        assertEquals("G101/1/C1001", grid.getAdapter().getItem(1));
        assertEquals("TOTAL: Rs.", grid.getAdapter().getItem(13));
        assertEquals("17500", grid.getAdapter().getItem(14));

        // Clearing the log leaves only this print in what printed() returns.
        ShadowLog.clear();
        click(list, "Print");
        String paper = printed();
        assertTrue(paper.contains("FD:10/12/2026 - TD:13/12/2026"));
        assertTrue(paper.contains("1004        G101/1/C1001      5000"));
        assertTrue(paper.contains("TOTAL : Rs. 17500"));
    }
}
