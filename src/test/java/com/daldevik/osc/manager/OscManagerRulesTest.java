package com.daldevik.osc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Jobs 3, 5, 8 and 9: OscManager's static rules for channel texts, validity and routing, which
 * read the target and the routings that the dispatcher keeps from the mixer's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class OscManagerRulesTest {

  private OscMessageDispatcher d;

  @Before
  public void freshDispatcher() throws Exception {
    Field instance = OscMessageDispatcher.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    d = OscMessageDispatcher.getInstance();
  }

  /** Sends the mixer's "/22/00/gb_NNN" string message, as for the target (146) or a routing. */
  private void gb(int control, String value) {
    d.onStringMessage(22, 0, "gb", control, value);
  }

  @Test
  public void channelTextsShowLinksRoutedTracksAndDcas() {
    assertEquals("03-04", OscManager.getChannelText(3, true));
    assertEquals("TK1-2", OscManager.getChannelText(19, true));
    assertEquals("DCA 2", OscManager.getChannelText(25, false));
    assertNull(OscManager.getChannelText(21, false)); // FX return
    gb(282, "1"); // channel 17 plays track 3
    assertEquals("T3-18", OscManager.getRemoteChannelText(17, true));
    gb(283, "1"); // channel 18 plays track 4
    assertEquals("TK3-4", OscManager.getRemoteChannelText(17, true));
    gb(283, "2"); // channel 18 plays the metronome
    assertEquals("MT", OscManager.getChannelText(18, false));

    gb(146, "1"); // M08: channels 5..12 show as 01..08, routed on 10..12
    assertEquals("01-02", OscManager.getChannelText(5, true));
    assertEquals("TK3", OscManager.getChannelText(11, false));
    assertEquals("MT", OscManager.getChannelText(12, false));
  }

  @Test
  public void validityFollowsTheTarget() {
    // M18: all inputs on aux pages, DCAs only on the inputs page, no FX returns on FX pages
    assertTrue(OscManager.isValid(5, 3));
    assertTrue(OscManager.isValid(1, 25));
    assertFalse(OscManager.isValid(5, 25));
    assertFalse(OscManager.isValid(2, 21));
    assertTrue(OscManager.isValid(2, 20));
    assertFalse(OscManager.isValid(26, 1));
    assertTrue(OscManager.isOutputChannelValid(26, 1));
    assertEquals(2, d.getMultiFxChannelFromChannel(6));

    gb(146, "1"); // M08
    assertFalse(OscManager.isValid(9, 3));
    assertTrue(OscManager.isValid(9, 12));
    assertFalse(OscManager.isValid(9, 22));
    assertTrue(OscManager.isValid(9, 23));
    assertFalse(OscManager.isOutputChannelValid(26, 1));
    assertTrue(OscManager.isOutputChannelValid(26, 5));
    assertTrue(OscManager.isOutputChannelValid(13, 1));
    assertEquals(1, d.getMultiFxChannelFromChannel(7));
    gb(245, "1"); // multi FX on the alternate channel
    assertEquals(1, d.getMultiFxChannelFromChannel(8));
    assertEquals("AUX OUT 1", d.getChannelName(26, 5));

    gb(146, "2"); // M24 follows the M18 rules
    assertTrue(OscManager.isValid(5, 3));
    gb(146, "M18"); // not a target id: ignored
    assertEquals(OscManager.Target.M24, d.getTarget());
  }

  @Test
  public void routingAndPageLookupsFollowTheTarget() {
    assertEquals(17, OscManager.getInputRoutingChannelFromControl(282));
    assertEquals(-1, OscManager.getInputRoutingChannelFromControl(284));
    assertEquals(17, OscManager.getRoutingBaseChannel(18));
    assertEquals(-1, OscManager.getRoutingBaseChannel(10));
    assertEquals("Metronome", OscManager.getInputRoutingValues(18)[2]);
    assertNull(OscManager.getInputRoutingValues(3));
    assertEquals(1, OscManager.getMetersPage(5, 3));
    assertEquals(26, OscManager.getMetersPage(26, 2));
    assertEquals(119, OscManager.getChannelNameControl(1, 19));
    assertEquals(126, OscManager.getChannelNameControl(26, 6));
    assertEquals(-1, OscManager.getChannelNameControl(5, 3));

    gb(146, "1"); // M08
    assertEquals(11, OscManager.getInputRoutingChannelFromControl(282));
    assertEquals(11, OscManager.getRoutingBaseChannel(12));
  }
}
