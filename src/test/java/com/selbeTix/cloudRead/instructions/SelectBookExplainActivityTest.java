/*
 * Checks that the reading guide shows its text exactly once and that its back icon finishes the
 * activity.
 */
package com.selbeTix.cloudRead.instructions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selbeTix.cloudRead.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectBookExplainActivityTest {

    @Test
    public void theGuideShowsItsTextAndBackClosesIt() {
        SelectBookExplainActivity guide = Robolectric.buildActivity(SelectBookExplainActivity.class).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        // With FIND_VIEWS_WITH_TEXT, any view whose text contains the guide string matches, so a
        // count of 1 means it appears in exactly one view.
        guide.getWindow().getDecorView().findViewsWithText(shown, guide.getString(R.string.read_guide_text),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());

        guide.findViewById(R.id.explain_iv_back).performClick();

        assertTrue(guide.isFinishing());
    }
}
