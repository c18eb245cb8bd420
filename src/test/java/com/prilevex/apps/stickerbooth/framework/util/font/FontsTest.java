package com.prilevex.apps.stickerbooth.framework.util.font;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Font names read from a real TrueType file of the machine (package fonts-dejavu-core). */
@RunWith(RobolectricTestRunner.class)
public class FontsTest {
  /**
   * This is an absolute path on the host, so the test needs that font installed there.
   */
  static final File TTF = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");

  @Test
  public void theNameTableGivesTheFontNameAndSystemFontListsTheFolder() throws Exception {
    assertEquals("DejaVu Sans", new TTFNameParser().getFontName(TTF));
    // Asked for a language the font has no name for, the parser still returns the font's plain
    // name.
    assertEquals("DejaVu Sans", new TTFNameParser(1042).getFontName(TTF.getPath())); // no Korean name

    // SystemFont reads system/fonts under the working directory, the host's device folder that
    // the build gives one copy of this font.
    File copy = new File("system/fonts/DejaVuSans.ttf");
    Vector<FontModel> fonts = new SystemFont().getFontList();
    // Exactly one font is expected, so the folder must hold nothing but the copy. Any other font
    // file there changes the count.
    assertEquals(1, fonts.size());
    assertEquals("DejaVu Sans", fonts.get(0).fontName);
    assertEquals(copy.getAbsolutePath(), fonts.get(0).filePath);
    assertNotNull(fonts.get(0).typeface);
  }

  @Test
  public void aFontWithoutANameIsLeftOut() throws Exception {
    // a TrueType header with no tables, so no name table
    File nameless = new File("system/fonts/Nameless.ttf");
    // The bytes are version 1.0 (00 01 00 00) and then a table count of 0, followed by zeros for
    // the rest of the header.
    Files.write(nameless.toPath(), new byte[] {0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    try {
      Vector<FontModel> fonts = new SystemFont().getFontList();
      assertEquals(1, fonts.size());
      assertEquals("DejaVu Sans", fonts.get(0).fontName);
    } finally {
      // The file is removed even on failure, so the other test still sees a single font.
      nameless.delete();
    }
  }
}
