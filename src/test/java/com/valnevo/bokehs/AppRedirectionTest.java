package com.valnevo.bokehs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRedirectionTest
{
  @Test
  public void landingShowsThanksAndBanner()
  {
    AppRedirection activity = Robolectric.setupActivity(AppRedirection.class);
    String text = ((TextView) activity.findViewById(R.id.simpletext)).getText().toString();
    assertTrue(text, text.startsWith("Thank you for installing '" + activity.getString(R.string.app_name) + "'"));
    assertEquals("Ad banner (stand-in)", ((AdView) activity.findViewById(R.id.adView)).getText().toString());
  }
}
