package com.ray.ibasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;

import net.cyneza.credit.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SuperPhoneTrackActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.newDevice();
	}

	/** The README's start: the launcher screen with its start button and the intro dialog. */
	@Test
	public void launchShowsIntroDialog() throws Exception {
		SuperPhoneTrackActivity activity = Robolectric.buildActivity(SuperPhoneTrackActivity.class).setup().get();
		Button start = (Button) activity.findViewById(R.id.start);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println("screen: button \"" + start.getText() + "\", dialog \""
				+ shadowOf(dialog).getTitle() + "\"\n" + shadowOf(dialog).getMessage());
		assertEquals("开始追踪", start.getText().toString());
		assertTrue(dialog.isShowing());
		assertEquals("特点和原理", shadowOf(dialog).getTitle().toString());
	}
}
