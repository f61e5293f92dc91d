package com.rensator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTest {
	@Test
	public void splashOpensLoginWithStatusNull() {
		WeightActivity splash = Robolectric.buildActivity(WeightActivity.class).setup().get();
		Login login = follow(Login.class);
		assertEquals("null", login.getIntent().getStringExtra("status"));
		assertTrue(splash.isFinishing());
		assertTrue(text(login, R.id.tvweb).contains("call 800-555-0199"));
	}

	@Test
	public void splashClosedDuringItsWaitOpensNothing() throws Exception {
		Robolectric.buildActivity(WeightActivity.class).setup().pause().stop().destroy();
		Thread.sleep(4000);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
