package com.prilevex.apps.stickerbooth;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app in Robolectric through its launcher and prints the
 * screen, then taps the views named by -Dtaps (comma-separated "id" or "id:position", or "back"),
 * printing the screen after each. -Dfiles names a folder and -Dpick a file in it that the picture
 * picker answers with.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
  @Test
  public void run() throws Exception {
    Host host = new Host();
    String pick = System.getProperty("pick", "");
    if (!pick.isEmpty()) host.pick = new File(System.getProperty("files", "."), pick);
    System.out.print(host.launch().screen());
    for (String tap : System.getProperty("taps", "").split(",")) {
      if (tap.trim().isEmpty()) continue;
      System.out.println("-- tap " + tap.trim());
      System.out.print(host.tap(tap.trim()).screen());
    }
    host.stop();
  }
}
