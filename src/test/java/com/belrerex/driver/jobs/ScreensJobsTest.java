/*
 * Drives two screens through Robolectric as a logged-in driver would: a notice arriving by push
 * must appear in the home list and open on tap, and the route-planning screen must hand off to the
 * search screen and take back the chosen place. Each test signs in through Journeys, waits with
 * Host.until for work that ends later, and picks up each newly started screen with Host.next.
 */
package com.belrerex.driver.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.InformActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.PlanActivity;
import com.belrerex.driver.activity.SearchActivity;
import com.belrerex.driver.testsupport.Backend;
import com.belrerex.driver.testsupport.Host;
import com.belrerex.driver.testsupport.Journeys;
import java.util.ArrayList;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plain screens opened from their callers. */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {

    /**
     * JUnit applies this rule around every test method in the class.
     */
    @Rule
    public final TestRule requests = Host.endsItsRequests();

    /**
     * Runs once before the first test, so both tests share one freshly restarted backend.
     */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.restart();
    }

    @Test
    public void noticePush_listedOnHome_tapOpensIt() {
        MainActivity main = Journeys.loggedIn("13800000001", "123456");
        // The push payload carries type "1", a date and a message; the InformActivity checks below
        // expect the date and the message unchanged.
        Host.jpush("{\"type\":\"1\",\"date\":\"2024-03-05 14:30:12\",\"message\":\"明日城区限行\"}");
        ListView list = main.findViewById(R.id.listView);
        int[] found = {-1};   // the home list also gets the backend's latest news, which may come later: find the notice's row
        TextView[] shown = {null};
        // Host.until can run this check many times, so found is reset on each pass to drop an
        // index from an earlier pass. The one-element arrays carry results out of the lambda.
        Host.until("the notice's row shown", () -> {
            found[0] = -1;
            // Starting at getHeaderViewsCount skips header rows, whose items are not Info, while
            // the index kept stays in the numbering performItemClick expects.
            for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
                if ("明日城区限行".equals(((com.belrerex.driver.entity.Info) list.getItemAtPosition(i)).getContent())) found[0] = i;
            }
            if (found[0] < 0) return false;
            list.setSelection(found[0]);
            // getChildAt takes an index among the visible children, so the first visible position
            // is subtracted: row 7 with row 5 first on screen is child 2. A null child means the
            // row is not laid out yet, and the check returns false to try again.
            android.view.View child = list.getChildAt(found[0] - list.getFirstVisiblePosition());
            shown[0] = child == null ? null : child.findViewById(R.id.tv_content);
            return shown[0] != null && "明日城区限行".equals(shown[0].getText().toString());
        });
        int position = found[0];
        TextView row = shown[0];

        // Clicking with the found position goes through the list's item click listener, as a real
        // tap would.
        list.performItemClick(row, position, 0);
        InformActivity inform = Host.next(InformActivity.class);
        assertEquals("通知消息", ((TextView) inform.findViewById(R.id.mTitleTv)).getText().toString());
        assertEquals("2024-03-05 14:30:12", ((TextView) inform.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("明日城区限行", ((TextView) inform.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void planScreen_pickDestinationBySearch() {
        Journeys.loggedIn("13800000003", "888888");
        // Starts PlanActivity directly, with the type and list extras set and an empty list.
        PlanActivity plan = Host.start(PlanActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlanActivity.class)
                .putExtra("type", "start").putExtra("list", new ArrayList<>()));
        plan.findViewById(R.id.ll_point).performClick();
        SearchActivity search = Host.next(SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_cet)).setText("会展");
        ListView places = search.findViewById(R.id.jianyi_lv);
        // Two waits: first for the search to give exactly one place, then for that row's view to
        // exist, since performItemClick is handed the child view.
        Host.until("the place found", () -> places.getCount() == 1);
        Host.until("its row shown", () -> places.getChildAt(0) != null);
        places.performItemClick(places.getChildAt(0), 0, 0);
        // The search screen's result is passed back to plan before tv_end is read.
        Host.returnResult(plan, search);
        assertEquals("中心区会展中心", ((TextView) plan.findViewById(R.id.tv_end)).getText().toString());
    }
}
