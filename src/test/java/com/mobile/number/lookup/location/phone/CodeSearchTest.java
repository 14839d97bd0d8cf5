/*
 * Drives the ISD and STD code search screens under Robolectric, checking both the rows the lists
 * show while typing and the result screen a tap or submit starts. Each test builds a search
 * activity, takes one of its search fragments with fragment(), and types into that fragment's
 * SearchView. It reads the started intent with result(), which builds the result screen from that
 * intent and reads back its place and code. Every helper finds views by resource id, so renaming
 * R.id.listview, R.id.name, R.id.search, txt_contry or txt_std breaks them all.
 */
package com.mobile.number.lookup.location.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.mobile.number.lookup.location.phone.activity.ISDCodeResultActivity;
import com.mobile.number.lookup.location.phone.activity.STDCodeResultActivity;
import com.mobile.number.lookup.location.phone.activity.SearchISDActivity;
import com.mobile.number.lookup.location.phone.activity.SearchSTDActivity;
import com.mobile.number.lookup.location.phone.extra.IsdCodeFragment;
import com.mobile.number.lookup.location.phone.extra.IsdCodeFragment2;
import com.mobile.number.lookup.location.phone.extra.StdCodeFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CodeSearchTest {

    /**
     * Returns the first fragment in the activity's support fragment manager that is an instance of
     * type. If none matches, it throws AssertionError naming the missing class, so the test fails
     * with a readable message instead of a null pointer.
     */
    private static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Builds each row view from the adapter with no convert view and no parent, and reads its
     * R.id.name text. The list therefore matches the adapter's current, filtered contents and
     * order, not just the rows laid out on screen.
     */
    private static List<String> rows(Fragment fragment) {
        ListAdapter adapter = ((ListView) fragment.getView().findViewById(R.id.listview)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, null).findViewById(R.id.name)).getText().toString());
        }
        return rows;
    }

    private static void tapRow(Fragment fragment, String row) {
        ListView list = fragment.getView().findViewById(R.id.listview);
        // A row that is not listed gives -1 here, and that position is passed on, so callers tap
        // only rows they have just asserted are shown.
        int position = rows(fragment).indexOf(row);
        // The clicked view is null and the row id equals its position, so the list's item click
        // listener must rely on the position alone.
        list.performItemClick(null, position, position);
    }

    private static SearchView search(Fragment fragment) {
        return fragment.getView().findViewById(R.id.search);
    }

    /** Opens the result screen that the search started and gives its place and code. */
    private static String result(Activity search, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be read only once.
        Intent intent = shadowOf(search).getNextStartedActivity();
        Activity result = Robolectric.buildActivity(screen, intent).setup().get();
        // The two texts are joined with one space, so a tap on 91 reads as "India 91".
        return ((TextView) result.findViewById(R.id.txt_contry)).getText() + " "
                + ((TextView) result.findViewById(R.id.txt_std)).getText();
    }

    @Test
    public void typingAnIsdCodeAndTappingItShowsItsCountry() {
        ActivityController<SearchISDActivity> controller = Robolectric.buildActivity(SearchISDActivity.class).setup();
        SearchISDActivity activity = controller.get();
        IsdCodeFragment2 byCode = fragment(activity, IsdCodeFragment2.class);
        search(byCode).setQuery("91", false);
        // A typed query without submit filters by substring: all four codes contain 91, and the
        // adapter keeps its own order rather than putting the exact match first.
        assertEquals(List.of("591", "291", "91", "691"), rows(byCode));
        tapRow(byCode, "91");
        assertEquals("India 91", result(activity, ISDCodeResultActivity.class));

        // Back from the result clears the search and asks for an ISD code again.
        controller.pause().resume();
        assertEquals("", search(byCode).getQuery().toString());
        assertEquals("Enter ISD Code", search(byCode).getQueryHint().toString());
    }

    @Test
    public void typingACountryAndTappingItShowsItsCode() {
        SearchISDActivity activity = Robolectric.buildActivity(SearchISDActivity.class).setup().get();
        IsdCodeFragment byCountry = fragment(activity, IsdCodeFragment.class);
        // setQuery with false only filters the list; the tap on a row, not a submit, starts the
        // result.
        search(byCountry).setQuery("ind", false);
        assertEquals(List.of("India", "Indonesia"), rows(byCountry));
        tapRow(byCountry, "Indonesia");
        assertEquals("Indonesia 62", result(activity, ISDCodeResultActivity.class));
    }

    @Test
    public void submittingAnStdCodeShowsItsCity() {
        SearchSTDActivity activity = Robolectric.buildActivity(SearchSTDActivity.class).setup().get();
        StdCodeFragment2 byStd = fragment(activity, StdCodeFragment2.class);
        // Passing true submits the query, so the fragment looks up 011 without any row being
        // tapped.
        search(byStd).setQuery("011", true);
        assertEquals("Delhi 011", result(activity, STDCodeResultActivity.class));
    }

    @Test
    public void onlyAnExactCodeOrNameOpensAResult() {
        SearchISDActivity isd = Robolectric.buildActivity(SearchISDActivity.class).setup().get();
        // Submitting 9 or 999 matches no whole code, and Indi is only the start of a name, so none
        // of these three start a screen.
        search(fragment(isd, IsdCodeFragment2.class)).setQuery("9", true);
        search(fragment(isd, IsdCodeFragment2.class)).setQuery("999", true);
        search(fragment(isd, IsdCodeFragment.class)).setQuery("Indi", true);
        assertNull(shadowOf(isd).getNextStartedActivity());
        // The name match ignores case: india opens India just as a tap on the row does.
        search(fragment(isd, IsdCodeFragment.class)).setQuery("india", true);
        assertEquals("India 91", result(isd, ISDCodeResultActivity.class));

        SearchSTDActivity std = Robolectric.buildActivity(SearchSTDActivity.class).setup().get();
        // STD codes keep their leading zero, so 11 finds nothing while 011 opens Delhi.
        search(fragment(std, StdCodeFragment2.class)).setQuery("11", true);
        assertNull(shadowOf(std).getNextStartedActivity());
    }

    @Test
    public void submittingAnEmptyFieldShowsItsAlert() {
        SearchISDActivity isd = Robolectric.buildActivity(SearchISDActivity.class).setup().get();
        // Calls the fragment's submit listener directly with an empty string and then reads the
        // latest alert dialog.
        fragment(isd, IsdCodeFragment2.class).onQueryTextSubmit("");
        assertEquals("Please enter ISD code", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        SearchSTDActivity std = Robolectric.buildActivity(SearchSTDActivity.class).setup().get();
        fragment(std, StdCodeFragment2.class).onQueryTextSubmit("");
        assertEquals("Please Enter STD Code", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
