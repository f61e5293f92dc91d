package com.rensator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
