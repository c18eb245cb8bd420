package com.prilevex.apps.stickerbooth;

import java.io.File;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start command (see README): runs the app in Robolectric, on a 480x800 phone, through its
 * launcher and prints the screen, then does what -Dtaps names (comma-separated; see Host.tap),
 * printing the screen after each. -Dsdcard names a folder copied into the device's external storage before the start;
 * -Dfiles names a folder and -Dpick a file in it that the picture picker answers with; -Dlang
 * sets the device's language (e.g. ko).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = {Host.FileImageDecoder.class, Host.DescriptorDecoder.class})
public class RunApp {
  @Test
  public void run() throws Exception {
    String lang = System.getProperty("lang", "");
    if (!lang.isEmpty()) {
      // The leading "+" adds the language to the @Config qualifiers instead of replacing them. The
      // default Locale is set too, for code that reads the JVM locale.
      RuntimeEnvironment.setQualifiers("+" + lang);
      Locale.setDefault(new Locale(lang));
    }
    Host host = new Host();
    String pick = System.getProperty("pick", "");
    // With no -Dfiles, the picked file is looked up in the working directory.
    if (!pick.isEmpty()) host.pick = new File(System.getProperty("files", "."), pick);
    String sdcard = System.getProperty("sdcard", "");
    // This runs before launch, so the app finds the files already in storage when it starts.
    if (!sdcard.isEmpty()) host.push(new File(sdcard));
    System.out.print(host.launch().screen());
    // The split happens only at a comma followed by a letter, so arguments stay with their tap.
    // For example, "a,10,20,b" gives "a,10,20" and "b".
    for (String tap : System.getProperty("taps", "").split(",(?=[A-Za-z])")) {
      if (tap.trim().isEmpty()) continue;
      System.out.println("-- tap " + tap.trim());
      System.out.print(host.tap(tap.trim()).screen());
    }
    host.stop();
  }
}
