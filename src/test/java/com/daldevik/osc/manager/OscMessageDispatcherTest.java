/*
 * Each test feeds OscMessageDispatcher page, channel, type, control and value through its entry
 * points and registers proxy listeners that write every call to one shared log. Each test then
 * compares the log with the exact call sequence it expects, so both which listeners run and their
 * order are checked. Timed behaviour such as meter refresh and the clearing of the busy state is
 * driven by idling Robolectric's main looper. Outgoing traffic goes through an OscManager subclass
 * that writes each address and value to a list. The last tests switch the target with control 146
 * and read OscManager's static lookups before and after the switch.
 */
package com.daldevik.osc.manager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daldevik.osc.manager.OscMessageDispatcher.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 3-10 and 14: messages as OscManager parses them from "/PP/CC/tt_NNN" go through the
 * dispatcher's entry points and reach the listeners registered for them; OscManager's static rules
 * for channel texts, validity and routing read the target and routings the dispatcher keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class OscMessageDispatcherTest {

  /**
   * Shared by every proxy listener, which append in call order; take drains it between phases.
   */
  private final List<String> log = new ArrayList<>();
  /**
   * Replaced before each test, so no registrations, target or routing carry over.
   */
  private OscMessageDispatcher d;

  @Before
  public void freshDispatcher() throws Exception {
    Field instance = OscMessageDispatcher.class.getDeclaredField("instance");
    instance.setAccessible(true);
    // Clearing the private static "instance" makes the following getInstance build a new
    // dispatcher; without it, earlier tests' listeners would keep adding entries to the log.
    instance.set(null, null);
    d = OscMessageDispatcher.getInstance();
  }

  /** A listener of any interface that logs "Type.method[args]" (Type without "Listener"). */
  private <T> T rec(Class<T> type) {
    String name = type.getSimpleName().replace("Listener", "");
    // equals and hashCode use identity, so two proxies of the same interface count as two
    // listeners; toString returns the short name instead of being logged.
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
      switch (m.getName()) {
        case "equals": return proxy == a[0];
        case "hashCode": return System.identityHashCode(proxy);
        case "toString": return name;
      }
      // a is null for methods without arguments, giving entries such as
      // "Main.onSystemFaultMessage"; otherwise Arrays.toString gives forms such as "[3, Vox]".
      log.add(name + "." + m.getName() + (a == null ? "" : Arrays.toString(a)));
      return null;
    }));
  }

  /** Returns what was logged since the last call. */
  private List<String> take() {
    // Copied before clearing, so the returned list is not emptied by the clear.
    List<String> taken = new ArrayList<>(log);
    log.clear();
    return taken;
  }

  private void gb(int control, String value) {
    // Page 22, channel 0, type gb carries many unrelated settings that differ only by control
    // number, so this helper fixes the rest of the address.
    d.onStringMessage(22, 0, "gb", control, value);
  }

  @Test
  public void stripsAndMetersFollowFaderNameAndMeterMessages() {
    d.getControl(5, 3, 0).registerStripListener(rec(StripListener.class));
    d.getControl(26, 2, 0).registerStripListener(rec(StripListener.class));
    d.registerMeterListener(rec(MeterListener.class), 26, 2, 0);
    // Discards anything logged during registration, so the expected list begins with the first
    // message.
    take();

    d.onFloatMessage(5, 3, "fd", 0, 0.75f);
    // The expected log holds one 0.75 fader entry, showing the repeated value is dropped.
    d.onFloatMessage(5, 3, "fd", 0, 0.75f); // unchanged: nobody told
    // Type mt with value 1 reaches the strip as a mute of true.
    d.onFloatMessage(5, 3, "mt", 0, 1f);
    gb(103, "Vox");   // input 3's name reaches the aux pages
    gb(122, "Stage"); // aux out 2's name reaches the bus strip
    d.onFloatMessage(26, 2, "fd", 0, 0.5f);
    Float[] levels = new Float[41];
    // Level i is i/100, so each meter value reveals its index: index 32 logs 0.32.
    for (int i = 0; i < levels.length; i++) levels[i] = i / 100f;
    d.onFloatArrayMessage(0, 0, "vmeter", 0, levels); // value 32 is page 26 channel 2
    d.onFloatArrayMessage(0, 0, "vmeter", 0, Arrays.copyOf(levels, 19)); // too short: ignored
    d.onFloatMessage(26, 2, "vm", 0, 0.9f);
    assertEquals(asList("Strip.onFaderMessage[0.75]", "Strip.onMuteMessage[true]",
        "Strip.onNameMessage[3, Vox]", "Strip.onNameMessage[2, Stage]", "Strip.onFaderMessage[0.5]",
        "Meter.onMeterMessage[0.32]", "Meter.onMeterMessage[0.9]"), take());

    d.startRefreshingMeters(); // once at once, then every 50 ms until stopped
    // 100 ms covers the immediate refresh and the ticks at 50 ms and 100 ms, three refreshes in
    // all.
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    d.stopRefreshingMeters();
    // After the stop, another 100 ms adds no refresh, so the count stays at three.
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    assertEquals(asList("Meter.onMeterRefresh", "Meter.onMeterRefresh", "Meter.onMeterRefresh"), take());
  }

  @Test
  public void screenStateFollowsStatusMainTargetLinkAndRoutingMessages() {
    d.registerStatusListener(rec(StatusListener.class));
    d.registerMainListener(rec(MainListener.class));
    d.registerTargetListener(rec(TargetListener.class));
    d.registerLinkStereoChannelsListener(rec(LinkStereoChannelsListener.class));
    d.registerInputRoutingListener(rec(InputRoutingListener.class));
    take();

    gb(100, "2.08.216");
    d.onConnectionStatusChanged(OscManager.ConnectionStatus.Connected);
    // The leading number becomes the busy level (3) and the remaining text becomes the message.
    gb(225, "3 Updating firmware");
    gb(225, "9 not a level"); // ignored
    gb(231, "0");             // "0" reports a fault
    d.onStringMessage(27, 0, "gb", 78, "1-2-3-5-6"); // strip 4 unlisted: 3-4 linked
    d.onFloatMessage(27, 0, "ut", 2, 1f);            // pair 2: strips 5-6 linked
    gb(283, "2");    // channel 18 routed to the metronome
    gb(146, "1");    // M08
    gb(146, "M24");  // not a target id: ignored
    // Each listener is told in the order its messages were sent, so the target change comes last.
    assertEquals(asList("Status.onFirmwareVersionMessage[2.08.216]",
        "Status.onConnectionStatusChanged[Connected]",
        "Main.onSystemMixerBusyMessage[3, Updating firmware]", "Main.onSystemFaultMessage",
        "LinkStereoChannels.onLinkStereoChannelsMessage[1, false]",
        "LinkStereoChannels.onLinkStereoChannelsMessage[3, true]",
        "LinkStereoChannels.onLinkStereoChannelsMessage[5, false]",
        "LinkStereoChannels.onLinkStereoChannelsMessage[5, true]",
        "InputRouting.onInputRoutingMessage[18, 2]", "Target.onTargetChanged[M08]"), take());
    // The 3-4 link is stored under channel 3, the pair's first strip; asking about 4 returns
    // false.
    assertTrue(d.getChannelLinked(3));
    assertFalse(d.getChannelLinked(4));
    assertEquals(OscManager.Target.M08, d.getTarget());

    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // no busy update for 5 s clears it
    // The busy state clears as level 0 with a null text.
    assertEquals(asList("Main.onSystemMixerBusyMessage[0, null]"), take());
  }

  @Test
  public void channelProcessingMessagesReachTheirBlocks() {
    ChannelDispatcher ch = d.getChannel(1, 4);
    ch.registerEffectPreListener(rec(EffectPreListener.class));
    ch.registerEffectGateListener(null, rec(EffectGateListener.class));
    ch.registerChannelViewListener(rec(ChannelViewListener.class));
    ch.registerEffectCompressorListener(null, rec(EffectCompressorListener.class));
    ch.registerEqualizerListener(null, rec(EqualizerListener.class));
    d.getChannel(28, 0).registerMultiFxOrderListener(rec(MultiFxOrderListener.class));
    d.getChannel(28, 3).registerMultiFxEffectListener(rec(MultiFxEffectListener.class));
    ChannelDispatcher main = d.getChannel(0, 0);
    main.registerMasterProcessorListener(null, rec(MasterProcessorListener.class));
    main.registerValveWarmerListener(null, rec(ValveWarmerListener.class));
    main.registerXciterListener(null, rec(XciterListener.class));
    main.registerMaximizerListener(null, rec(MaximizerListener.class));
    main.registerGraphicEqualizerListener(null, rec(GraphicEqualizerListener.class));
    d.getChannel(11, 3).registerSendEffectListener(null, rec(SendEffectListener.class));
    take();

    d.onFloatMessage(1, 4, "pg", 0, 0.6f);
    d.onFloatMessage(1, 4, "ng", 4, 0.3f);
    d.onFloatMessage(1, 4, "ng", 2, 0.9f); // no gate control 2: ignored
    // One gate on/off message reaches two listeners: the gate block and the channel view.
    d.onFloatMessage(1, 4, "ng", 0, 1f);
    d.onFloatMessage(1, 4, "cp", 5, 0.4f);
    // eq control 9 arrives as the second band's Q.
    d.onFloatMessage(1, 4, "eq", 9, 0.7f);
    d.onFloatMessage(1, 4, "pc", 7, 3f);   // value 3: gate preset, control: preset id
    d.onFloatMessage(1, 4, "pc", 8, 1f);   // value 1: equalizer preset
    gb(65, "1");                           // phantom on channels 1-4
    // fx control 0 on page 28 channel 0 sets the multi FX order, here 2.
    d.onFloatMessage(28, 0, "fx", 0, 2f);
    d.onFloatMessage(28, 3, "fx", 5, 0.25f);
    d.onFloatMessage(0, 0, "tw", 2, 1f);
    d.onFloatMessage(0, 0, "tw", 1, 0.8f);
    d.onFloatMessage(1, 0, "pc", 3, 4f);   // master processor preset, kept on page 0
    d.onFloatMessage(0, 0, "ex", 2, 0.2f);
    d.onFloatMessage(0, 0, "mx", 1, 0.1f);
    d.onFloatMessage(0, 0, "gq", 6, 0.9f); // band 1
    d.onFloatMessage(11, 7, "fx", 0, 3f);  // the type goes to every send effect channel
    d.onFloatMessage(11, 3, "fx", 2, 0.5f);
    d.onFloatMessage(1, 3, "pc", 4, 7f);   // value 7 on channel 3: chorus-flanger preset
    // Entries follow message order, and within one message the listeners in registration order.
    assertEquals(asList("EffectPre.onPreGainMessage[0.6]", "EffectGate.onThresholdMessage[0.3]",
        "EffectGate.onOnOffMessage[true]", "ChannelView.onGateOnOffMessage[true]",
        "EffectCompressor.onRatioMessage[0.4]", "Equalizer.onB2QMessage[0.7]",
        "EffectGate.onPresetMessage[7]", "Equalizer.onPresetMessage[8]",
        "EffectPre.onPhantomMessage[true]", "MultiFxOrder.onOrderMessage[2]",
        "MultiFxEffect.onParameterMessage[5, 0.25]", "MasterProcessor.onOnOffMessage[true]",
        "ValveWarmer.onDriveMessage[0.8]", "MasterProcessor.onPresetMessage[3]",
        "Xciter.onProcessMessage[0.2]", "Maximizer.onBoostMessage[0.1]",
        "GraphicEqualizer.onBandMessage[1, 0.9]", "SendEffect.onTypeMessage[3]",
        "SendEffect.onParameterMessage[2, 0.5]", "SendEffect.onPresetMessage[4]"), take());
  }

  @Test
  public void presetSnapshotShowAndPatchMessagesReachTheirBanks() {
    d.registerSnapshotsListener(rec(SnapshotsListener.class));
    d.registerShowsListener(rec(ShowsListener.class));
    d.registerPatchesAListener(rec(PatchesAListener.class));
    d.registerMainListener(rec(MainListener.class));
    take();

    // pc control 5 on page 1 channel 0 tells both the Snapshots and Main listeners that snapshot 5
    // is current.
    d.onFloatMessage(1, 0, "pc", 5, 11f);   // current snapshot
    d.onFloatMessage(1, 0, "ls", 6, 1f);    // snapshot loaded
    d.onFloatMessage(1, 0, "lv", 3, 1f);    // show loaded
    // Because snapshot 6 is the loaded one, renaming it also tells Main that snapshot 6 is loaded
    // again.
    d.onStringMessage(0, 11, "np", 6, "Intro"); // the loaded snapshot renamed
    d.onStringMessage(0, 13, "np", 2, "Wah");   // patch A name
    d.onStringMessage(22, 11, "gb", 181, "4");
    d.onStringMessage(22, 11, "gb", 181, "four"); // not a count: dropped
    // The log expects onExportedFile[song]: only the name remains, without ".rcf" or the later
    // fields.
    d.onStringMessage(22, 12, "gb", 180, "3^song.rcf^2^X^Y");
    assertEquals(asList("Snapshots.onLoadMessage[5]", "Main.onLoadSnapshotMessage[5]",
        "Snapshots.onLoadMessage[6]", "Main.onLoadSnapshotMessage[6]",
        "Shows.onLoadMessage[3]", "Main.onLoadShowMessage[3]",
        "Snapshots.onNameMessage[6, Intro]", "Main.onLoadSnapshotMessage[6]",
        "PatchesA.onNameMessage[2, Wah]", "Snapshots.onExportedItems[4]",
        "PatchesA.onExportedFile[song]"), take());
  }

  @Test
  public void playerRecorderAndMetronomeMessagesReachTheirListeners() {
    d.registerPlayerListener(rec(PlayerListener.class));
    d.registerRecorderListener(rec(RecorderListener.class));
    d.registerRecorderGainListener(rec(RecorderGainListener.class));
    d.registerMetronomeListener(rec(MetronomeListener.class));
    d.registerFastListener(rec(FastListener.class));
    take();

    // Player status 1 reaches both the Player and Fast listeners.
    gb(30, "1");
    // The text before the underscore becomes the second argument and the file name the first:
    // [song.wav, 2].
    gb(40, "2_song.wav");
    gb(149, "0");   // USB event to player and recorder
    // "1" arrives as recording true.
    gb(59, "1");
    gb(96, "0_take1.wav");
    d.onFloatMessage(22, 0, "rt", 0, 0.8f);
    gb(284, "90");
    gb(284, "fast"); // not a number: ignored
    // ut control 99 on page 22 gives a metronome beat with no arguments.
    d.onFloatMessage(22, 0, "ut", 99, 0f);
    gb(293, "1");
    assertEquals(asList("Player.onPlayerStatusMessage[1]", "Fast.onFastPlayerStatusMessage[1]",
        "Player.onPlayerFileMessage[song.wav, 2]", "Player.onPlayerUSBEventMessage[0]",
        "Recorder.onRecorderUSBEventMessage[0]", "Recorder.onRecorderRecordingMessage[true]",
        "Recorder.onRecorderFileMessage[take1.wav, 0]", "RecorderGain.onRecorderGainMessage[0.8]",
        "Metronome.onMetronomeBPMMessage[90]", "Metronome.onMetronomeBeatMessage",
        "Metronome.onMetronomeStatusMessage[true]"), take());
    assertTrue(d.isUSBMounted());
  }

  @Test
  public void systemNetworkAndMixerSettingMessagesReachTheirListeners() {
    d.registerSystemListener(rec(SystemListener.class));
    d.registerNetworkListener(rec(NetworkListener.class));
    d.registerFootswitchListener(rec(FootswitchListener.class));
    d.registerMidiListener(rec(MidiListener.class));
    d.registerOutputRoutingListener(rec(OutputRoutingListener.class));
    d.registerPhonesModeListener(rec(PhonesModeListener.class));
    d.registerMultiFxPatchRecallListener(rec(MultiFxPatchRecallListener.class));
    d.registerDCAGroupListener(rec(DCAGroupListener.class));
    d.registerFastListener(rec(FastListener.class));
    d.getControl(1, 24, 0).registerStripListener(rec(StripListener.class)); // DCA 1
    take();

    gb(209, "2");
    // "NONE" maps to a bridge value of false.
    gb(22, "NONE");
    gb(22, "BRIDGE"); // not a bridge mode: ignored
    gb(1, "10.0.0.5");
    gb(13, "6");
    gb(68, "2");
    // Control 83 carries MIDI channel setting 3; the send test writes value 10 back to the same
    // control.
    gb(83, "10");
    gb(88, "1");
    gb(73, "2");
    gb(70, "1");
    gb(242, "1");
    // sg on page 1 channel 5 reports channel 5 in DCA group 2.
    d.onFloatMessage(1, 5, "sg", 0, 2f);
    d.onFloatMessage(0, 0, "mg", 0, 1f);  // fast mute of the outputs
    // Wire channel 1 is DCA 1, registered as control channel 24, so it gets both the fast mute and
    // the strip mute; DCA n sits at channel 23+n.
    d.onFloatMessage(1, 1, "mg", 0, 1f);  // DCA 1 mute
    d.onFloatMessage(1, 1, "dg", 0, 0.4f); // DCA 1 fader
    d.onFloatMessage(1, 1, "zz", 0, 1f);  // unknown type: ignored
    assertEquals(asList("System.onSystemStartupModeMessage[2]", "System.onSystemWlanBridgeMessage[false]",
        "Network.onNetworkLanIpAddressMessage[10.0.0.5]", "Network.onNetworkWlanChannelMessage[6]",
        "Footswitch.onFootswitchSwitch1Message[2]", "Midi.onMidiChannelMessage[3, 10]",
        "Midi.onMidiOnMessage[3, true]", "OutputRouting.onOutputRoutingMessage[3, 2]",
        "PhonesMode.onPhonesModeMessage[true]", "MultiFxPatchRecall.onMultiFxPatchRecallMessage[2, true]",
        "DCAGroup.onDCAGroupMessage[5, 2]", "Fast.onFastMuteOutsMessage[true]",
        "Strip.onMuteMessage[true]", "Fast.onFastMuteDCAGroupMessage[1, true]",
        "Strip.onFaderMessage[0.4]"), take());
  }

  /**
   * A manager that records what it is asked to send and reports Online without being set Online:
   * no socket is opened and nothing leaves the test.
   */
  private OscManager recordingManager(List<String> sent) {
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    return new OscManager(activity, d) {
      @Override
      public OperativeMode getOperativeMode() {
        return OperativeMode.Online;
      }

      @Override
      public void sendFloatMessage(int page, int channel, String type, int control, Float value) {
        // Rebuilds the "/PP/CC/tt_NNN" address with zero padding and appends the value, e.g.
        // "/01/02/dg_000 0.3".
        sent.add(String.format("/%02d/%02d/%s_%03d %s", page, channel, type, control, value));
      }

      @Override
      public void sendStringMessage(int page, int channel, String type, int control, String value) {
        sent.add(String.format("/%02d/%02d/%s_%03d %s", page, channel, type, control, value));
      }
    };
  }

  @Test
  public void sendHelpersTellTheOtherListenersAndAddressTheMixer() {
    List<String> sent = new ArrayList<>();
    OscManager om = recordingManager(sent);
    StripListener mover = rec(StripListener.class);
    ControlDispatcher dca2 = d.getControl(1, 25, 0);
    dca2.registerStripListener(mover);
    dca2.registerStripListener(rec(StripListener.class));
    take();

    // mover is the sender, so only the second strip listener is told; the mixer is addressed on
    // wire channel 2, that is 25-23.
    dca2.sendFaderMessage(om, mover, 0.3f);
    d.onFloatMessage(1, 2, "dg", 0, 0.3f); // the mixer's echo changes nothing
    // Pair control c covers strips 2c+1 and 2c+2, so strip 7 gives (7-1)/2 = control 3, sent as
    // 1.0 for linked.
    d.sendLinkStereoChannelsMessage(om, null, 7, true);
    d.getChannel(0, 0).sendGraphicEqualizerBandMessage(om, null, 4, 0.6f);
    // The snapshot number becomes the control and 1.0 the value, the same form as the incoming ls
    // message.
    d.sendLoadSnapshotMessage(om, null, 12);
    // Sends back to control 83, the MIDI channel setting read in the system test.
    d.sendMidiChannelMessage(om, null, 3, 10);
    assertEquals(asList("Strip.onFaderMessage[0.3]"), take());
    assertEquals(asList("/01/02/dg_000 0.3", "/27/00/ut_003 1.0", "/00/00/gq_015 0.6",
        "/01/00/ls_012 1.0", "/22/00/gb_083 10"), sent);
    // Sending a link also stores it, so getChannelLinked(7) holds without any reply from the
    // mixer.
    assertTrue(d.getChannelLinked(7));
  }

  @Test
  public void firmwareChecksFollowTheReportedVersion() {
    OscManager om = recordingManager(new ArrayList<>());
    // "-.-" is returned until a firmware version has been reported.
    assertEquals("-.-", d.getFirmwareVersion(om));
    gb(100, "02.08.0209");
    assertEquals("02.08.0209", d.getFirmwareVersion(om));
    // Version 02.08.0209 fails is21xOrNewer and passes isNewerThan177.
    assertFalse(d.is21xOrNewer(om));
    assertTrue(d.isNewerThan177(om));
    gb(100, "02.08.0090"); // a build of 100 or less is the recovery firmware
    assertEquals("RECOVERY MODE", d.getFirmwareVersion(om));
  }

  // OscManager's static rules read the target and routings that the dispatcher keeps.
  @Test
  public void channelTextsShowLinksRoutedTracksAndDcas() {
    // A linked channel shows both numbers of its pair, zero padded.
    assertEquals("03-04", OscManager.getChannelText(3, true));
    assertEquals("TK1-2", OscManager.getChannelText(19, true));
    assertEquals("DCA 2", OscManager.getChannelText(25, false));
    assertNull(OscManager.getChannelText(21, false)); // FX return
    gb(282, "1"); // channel 17 plays track 3
    // With only channel 17 routed, to track 3, its partner 18 still shows as a plain channel:
    // "T3-18".
    assertEquals("T3-18", OscManager.getRemoteChannelText(17, true));
    gb(283, "1"); // channel 18 plays track 4
    // Once 18 plays track 4, both halves are tracks and the text becomes "TK3-4".
    assertEquals("TK3-4", OscManager.getRemoteChannelText(17, true));
    gb(283, "2"); // channel 18 plays the metronome
    assertEquals("MT", OscManager.getChannelText(18, false));

    gb(146, "1"); // M08: channels 5..12 show as 01..08, routed on 10..12
    assertEquals("01-02", OscManager.getChannelText(5, true));
    // Under M08 routing control 282 applies to channel 11, so channel 11 plays track 3 as channel
    // 17 did.
    assertEquals("TK3", OscManager.getChannelText(11, false));
    assertEquals("MT", OscManager.getChannelText(12, false));
  }

  @Test
  public void validityFollowsTheTarget() {
    // M18: all inputs on aux pages, DCAs only on the inputs page, no FX returns on FX pages
    assertTrue(OscManager.isValid(5, 3));
    assertTrue(OscManager.isValid(1, 25));
    // A DCA channel (25) is not valid on aux page 5, only on page 1.
    assertFalse(OscManager.isValid(5, 25));
    assertFalse(OscManager.isValid(2, 21));
    assertTrue(OscManager.isValid(2, 20));
    // Channel 1 fails isValid on output page 26 but passes as an output channel.
    assertFalse(OscManager.isValid(26, 1));
    assertTrue(OscManager.isOutputChannelValid(26, 1));
    // Channel 6 maps to multi FX 2 under M18.
    assertEquals(2, d.getMultiFxFromChannel(6));

    gb(146, "1"); // M08
    // Under M08 channel 3 is outside the range valid on page 9, while 12 is inside.
    assertFalse(OscManager.isValid(9, 3));
    assertTrue(OscManager.isValid(9, 12));
    assertFalse(OscManager.isValid(9, 22));
    assertTrue(OscManager.isValid(9, 23));
    assertFalse(OscManager.isOutputChannelValid(26, 1));
    assertTrue(OscManager.isOutputChannelValid(26, 5));
    assertTrue(OscManager.isOutputChannelValid(13, 1));
    // Under M08 channel 7 maps to multi FX 1; after gb 245 is set to 1, channel 8 does.
    assertEquals(1, d.getMultiFxFromChannel(7));
    gb(245, "1"); // multi FX on the alternate channel
    assertEquals(1, d.getMultiFxFromChannel(8));
    // Under M08 output channel 5 on page 26 is named "AUX OUT 1".
    assertEquals("AUX OUT 1", d.getChannelName(26, 5));

    gb(146, "2"); // M24 follows the M18 rules
    assertTrue(OscManager.isValid(5, 3));
    gb(146, "M18"); // not a target id: ignored
    // The M24 set by "2" stays, since "M18" is not accepted as a target id.
    assertEquals(OscManager.Target.M24, d.getTarget());
  }

  @Test
  public void routingAndPageLookupsFollowTheTarget() {
    // Routing controls 282 and 283 belong to channels 17 and 18; 284 is the metronome tempo, so it
    // gives -1.
    assertEquals(17, OscManager.getInputRoutingChannelFromControl(282));
    assertEquals(-1, OscManager.getInputRoutingChannelFromControl(284));
    // 18 is the second channel of the routed pair, so its base is 17; channel 10 has no routing
    // under M18.
    assertEquals(17, OscManager.getRoutingBaseChannel(18));
    assertEquals(-1, OscManager.getRoutingBaseChannel(10));
    // Index 2 is the metronome, matching the value "2" sent on control 283 earlier.
    assertEquals("Metronome", OscManager.getInputRoutingValues(18)[2]);
    assertNull(OscManager.getInputRoutingValues(3));
    // Meters for aux page 5 are read from page 1; output page 26 keeps its own.
    assertEquals(1, OscManager.getMetersPage(5, 3));
    assertEquals(26, OscManager.getMetersPage(26, 2));
    // Input names use control 100 + channel (19 gives 119), page-26 outputs 120 + channel (6 gives
    // 126); aux pages have none, so -1.
    assertEquals(119, OscManager.getChannelNameControl(1, 19));
    assertEquals(126, OscManager.getChannelNameControl(26, 6));
    assertEquals(-1, OscManager.getChannelNameControl(5, 3));

    gb(146, "1"); // M08
    assertEquals(11, OscManager.getInputRoutingChannelFromControl(282));
    // Under M08 the routed pair moves to 11-12, so 12's base is 11.
    assertEquals(11, OscManager.getRoutingBaseChannel(12));
  }
}
