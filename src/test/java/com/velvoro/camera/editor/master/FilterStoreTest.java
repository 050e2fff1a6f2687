/*
 * Hosts the filter store page in a plain FragmentActivity and taps the thumbnail of the group at
 * adapter position 1. It then checks that the group screen is launched with that group's
 * parcelable and with the entry_from value copied from the page's arguments.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.keyboard.colorcam.engine.filter.FilterGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterStoreTest {

    @Test
    public void tappingAGroupOpensItsFilters() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FilterStorePage page = new FilterStorePage();
        Bundle arguments = new Bundle();
        arguments.putInt("entry_from", 0);
        page.setArguments(arguments);
        // commitNow attaches the fragment at once, so getView is available on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView groups = (RecyclerView) page.getView();
        // The RecyclerView is measured and laid out by hand at 1000 by 4000 so it creates and
        // binds view holders. Idling the main looper then runs posted work before any position is
        // looked up.
        groups.measure(0, 0);
        groups.layout(0, 0, 1000, 4000);
        shadowOf(Looper.getMainLooper()).idle();

        ((FilterViewHolder) groups.findViewHolderForAdapterPosition(1)).thumbnail.performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(FilterGroupActivity.class.getName(), next.getComponent().getClassName());
        FilterGroup group = next.getParcelableExtra("filter_info_bundle");
        assertEquals("Film", group.name);
        // The page passes its entry_from argument, 0, into the intent. The default of -1 would
        // show the extra was missing.
        assertEquals(0, next.getIntExtra("entry_from", -1));
    }
}
