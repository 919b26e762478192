/*
 * Exercises the list pickers that SubActivity shows for the page named in its extra. After login,
 * each list loads from the service and can be filtered by search text. A tapped row finishes the
 * picker and stores the chosen value and its key in a static field of the matching fragment. The
 * order of picks matters: the project list depends on the chosen customer, and the activity and
 * category lists depend on the chosen project.
 */
package com.galrilin.dynamics.timesheets;

import android.content.Intent;
import android.widget.ListView;

import com.galrilin.dynamics.timesheets.activities.SubActivity;
import com.galrilin.dynamics.timesheets.fragments.ActivityListFragment;
import com.galrilin.dynamics.timesheets.fragments.CategoryListFragment;
import com.galrilin.dynamics.timesheets.fragments.CustomerListFragment;
import com.galrilin.dynamics.timesheets.fragments.LinePropertyListFragment;
import com.galrilin.dynamics.timesheets.fragments.ProjectListFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PickersTest extends AppTestCase {

    private SubActivity open(String page) throws InterruptedException {
        final SubActivity picker = start(SubActivity.class, new Intent(context, SubActivity.class).putExtra("page", page)).get();
        // The adapter stays empty until the service reply posted to the main looper is handled, so
        // a non-zero count means the list has loaded.
        waitUntil(() -> list(picker).getAdapter().getCount() > 0);
        return picker;
    }

    private static ListView list(SubActivity picker) {
        return (ListView) picker.findViewById(R.id.simpleListView);
    }

    private static String pick(SubActivity picker, int position) {
        // The value is read before the click, because the click finishes the picker.
        String value = ((com.galrilin.dynamics.timesheets.beans.MetadataCustomerBean) list(picker).getAdapter().getItem(position)).getValue();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(list(picker)).performItemClick(position);
        assertTrue(picker.isFinishing());
        return value;
    }

    @Test
    public void eachListComesFromTheServiceAndATapStoresTheChoice() throws Exception {
        logIn();
        SubActivity customers = open("lvCustomer");
        assertEquals(2, list(customers).getAdapter().getCount());
        assertEquals("Customer", textOf(customers, R.id.title));

        type(customers, R.id.Search_EditText, "fab");
        // Of the two customers, only one matches the text typed.
        assertEquals(1, list(customers).getAdapter().getCount());
        customers.findViewById(R.id.searchCancelbtn).performClick();
        assertEquals(2, list(customers).getAdapter().getCount());
        type(customers, R.id.Search_EditText, "FAB");

        assertEquals("Fabrikam Retail", pick(customers, 0));
        assertEquals("Fabrikam Retail", CustomerListFragment.Customer);
        assertEquals("C-1002", CustomerListFragment.CustomerTag);

        // projects by customer, activities and categories by project
        SubActivity projects = open("lvProject");
        // Only one project belongs to the customer picked above.
        assertEquals(1, list(projects).getAdapter().getCount());
        assertEquals("Store Rollout", pick(projects, 0));
        assertEquals("P-200", ProjectListFragment.ProjectTag);

        assertEquals("Installation", pick(open("lvActivity"), 0));
        assertEquals("A-4", ActivityListFragment.activityTag);
        assertEquals("Onsite", pick(open("lvCategory"), 0));
        assertEquals("K-3", CategoryListFragment.CategoryTag);

        SubActivity properties = open("lvProperty");
        assertEquals(2, list(properties).getAdapter().getCount());
        // Position 1 picks the second of the two line properties, so a pick past the first row is
        // checked too.
        assertEquals("Non-billable", pick(properties, 1));
        assertEquals("NonBill", LinePropertyListFragment.LinePropertyTag);
    }
}
