package com.prilevex.apps.stickerbooth;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

/** Writes the PNG files that the screens list, as input for their tests. */
final class TestPngs {
  private TestPngs() {}

  /**
   * Fills every pixel with one packed ARGB value (alpha in the top byte) and writes the PNG over
   * any file of that name.
   */
  static File png(File dir, String name, int w, int h, int argb) throws IOException {
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, argb);
    File f = new File(dir, name);
    ImageIO.write(img, "png", f);
    return f;
  }
}
