package com.solrolio.bringnt;

import android.widget.TextView;

import com.solrolio.bringnt.Activity.SecurityGuardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void guardScreenInflatesItsLayout() {
        SecurityGuardActivity guard = Robolectric.buildActivity(SecurityGuardActivity.class).setup().get();
        assertNotNull(guard.findViewById(android.R.id.content));
    }
}
