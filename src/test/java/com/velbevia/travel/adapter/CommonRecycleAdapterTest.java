/*
 * Checks CommonRecycleAdapter's data methods on a stub adapter whose convert binds nothing.
 * refreshData writes into the list given to the constructor: type 1 puts new items in front and
 * any other type appends them. resetData copies from the list it is given. getRecordIdRefresh and
 * refreshSelectStatus call a getter or setter that is named by a string.
 */
package com.velbevia.travel.adapter;

import com.velbevia.travel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonRecycleAdapterTest {

    /**
     * Its getCashFlowId and setSelect are the method names that the tests pass to the adapter as
     * strings.
     */
    public static class Item {
        private final String id;
        private boolean select;

        Item(String id) {
            this.id = id;
        }

        public String getCashFlowId() {
            return id;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    private static CommonRecycleAdapter<Item> adapter(List<Item> list) {
        // The layout only satisfies the constructor; convert is empty because binding is not under
        // test.
        return new CommonRecycleAdapter<Item>(RuntimeEnvironment.getApplication(), R.layout.list_item_open_city, list) {
            @Override
            public void convert(ViewHolder holder, Item item) {
            }
        };
    }

    /**
     * Joins ids in list order, so items "1", "2", "3" give "123".
     */
    private static String ids(List<Item> list) {
        StringBuilder sb = new StringBuilder();
        for (Item item : list) {
            sb.append(item.id);
        }
        return sb.toString();
    }

    @Test
    public void refreshDataPutsType1InFrontAndAppendsOthersIntoTheCallersList() {
        // A mutable ArrayList is needed because the adapter adds into it; a fixed-size
        // Arrays.asList list would throw UnsupportedOperationException.
        List<Item> list = new ArrayList<>(Arrays.asList(new Item("2")));
        CommonRecycleAdapter<Item> adapter = adapter(list);
        adapter.refreshData(Arrays.asList(new Item("1")), 1);
        adapter.refreshData(Arrays.asList(new Item("3")), 0);
        // Starting from "2", type 1 puts "1" in front and type 0 appends "3", all in the caller's
        // list.
        assertEquals("123", ids(list));
        // Resetting from the adapter's own list still yields 3 items, with no loss and no
        // duplicates.
        adapter.resetData(list);
        assertEquals(3, adapter.getItemCount());

        CommonRecycleAdapter<Item> own = adapter(new ArrayList<Item>());
        own.resetData(list);
        // Clearing the source after resetData leaves the count at 3, so resetData keeps its own
        // copy.
        list.clear();
        assertEquals(3, own.getItemCount());
    }

    @Test
    public void recordIdIsFirstForType1LastOtherwiseAndEmptyWithoutData() {
        CommonRecycleAdapter<Item> adapter = adapter(new ArrayList<Item>());
        // An empty adapter gives "" rather than failing.
        assertEquals("", adapter.getRecordIdRefresh(1, "getCashFlowId"));
        adapter.refreshData(Arrays.asList(new Item("a"), new Item("b"), new Item("c")), 0);
        // Type 1 reads the first item ("a"); type 0 reads the last ("c").
        assertEquals("a", adapter.getRecordIdRefresh(1, "getCashFlowId"));
        assertEquals("c", adapter.getRecordIdRefresh(0, "getCashFlowId"));
    }

    @Test
    public void refreshSelectStatusSelectsOnlyThePositionByName() {
        List<Item> list = new ArrayList<>(Arrays.asList(new Item("a"), new Item("b"), new Item("c")));
        CommonRecycleAdapter<Item> adapter = adapter(list);
        // Selecting position 1 and then position 0 leaves only position 0 selected, so each call
        // clears the others.
        adapter.refreshSelectStatus(1, "setSelect");
        adapter.refreshSelectStatus(0, "setSelect");
        assertEquals(true, list.get(0).select);
        assertEquals(false, list.get(1).select);
        assertEquals(false, list.get(2).select);
    }
}
