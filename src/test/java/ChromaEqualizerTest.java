/*
 * Starts the sketch in a temporary sketch folder and drives it with posted mouse and key events,
 * waiting a few frames after each so it can handle the event and redraw. Tests then read screen
 * pixels and public sketch fields. Each column is sampled at its centre, and the whole palette is
 * those seven samples. The tests click the random-game button at (900, 630), the seeded-game
 * button at (900, 677) and the seed field at (800, 677).
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

// Runs the real sketch under the display and plays it through the events its window would post.
class ChromaEqualizerTest {

  /**
   * Opaque ARGB values, in the form sketch.get returns.
   */
  static final int GRAY = 0xFFC8C8C8, WHITE = 0xFFFFFFFF;

  @TempDir Path dir;
  chroma_equalizer_rand_spec_export sketch = new chroma_equalizer_rand_spec_export();

  @BeforeEach
  void start() throws Exception {
    // Pointing the sketch path at the temporary folder is what lets saved() find the written
    // frames there.
    PApplet.runSketch(new String[] {"--sketch-path=" + dir, "chroma_equalizer_rand_spec_export"}, sketch);
    // Lets setup and the first draws finish before any test reads pixels.
    frames();
  }

  @AfterEach
  void stop() {
    sketch.noLoop(); // exit() would end the JVM
  }

  void frames() throws Exception {
    // Waits for three more frames, or gives up after 20 seconds without failing, so a stalled
    // sketch shows up as a failed assertion instead of a hang.
    long end = System.currentTimeMillis() + 20000;
    int target = sketch.frameCount + 3;
    while (sketch.frameCount < target && System.currentTimeMillis() < end) Thread.sleep(5);
  }

  void click(int x, int y) throws Exception {
    // A left-button press with click count 1 and no native event.
    sketch.postEvent(new MouseEvent(null, 0, MouseEvent.PRESS, 0, x, y, PApplet.LEFT, 1));
    frames();
  }

  void type(String keys) throws Exception {
    for (char k : keys.toCharArray()) {
      sketch.postEvent(new KeyEvent(null, 0, KeyEvent.PRESS, 0, k, 0));
      frames();
    }
  }

  int column(int i) {
    // Column i spans 150 pixels, so it is sampled at its centre: column 6 is read at x = 975, y =
    // 300.
    return sketch.get(i * 150 + 75, 300);
  }

  int[] palette() {
    int[] colors = new int[7];
    for (int i = 0; i < 7; i++) colors[i] = column(i);
    return colors;
  }

  @Test
  void startsWithGrayGridSeedFieldAndHiddenScore() {
    assertEquals(GRAY, column(0));
    assertEquals(GRAY, column(6));
    assertEquals(GRAY, sketch.get(752, 677), "seed field border");
    assertEquals(WHITE, sketch.get(800, 677), "seed field");
    assertEquals(WHITE, sketch.get(114, 655), "score box hidden");
  }

  @Test
  void randomGameColoursColumnsShowsSeedAndResetsCount() throws Exception {
    click(900, 630);
    click(450, 300);
    assertEquals(1, sketch.count);
    click(900, 630);
    assertEquals(0, sketch.count);
    assertNotEquals(GRAY, column(3));
    boolean seedShown = false;
    // The seed counts as shown if any pixel in the strip left of x = 800 on row 633 has a blue
    // channel below 128.
    for (int x = 762; x < 800; x++) seedShown |= (sketch.get(x, 633) & 0xFF) < 128;
    assertTrue(seedShown);
  }

  @Test
  void seededGamePlaysRandomGamePalette() throws Exception {
    click(900, 677); // the field is empty: seed 0
    int[] zero = palette();
    click(900, 630);
    int[] random = palette();
    click(800, 677);
    // The trailing x must not change the game, because the assertion expects the random game's
    // palette again.
    type(sketch.seed + "x");
    click(900, 677);
    assertArrayEquals(random, palette());
    click(800, 677);
    // Deletes one character per digit of the seed, then types 0, and expects seed 0's palette
    // back.
    type("\b".repeat(String.valueOf(sketch.seed).length()) + "0");
    click(900, 677);
    assertArrayEquals(zero, palette());
  }

  @Test
  void clickPaintsMidpointOfNeighboursWrappingAtBothEnds() throws Exception {
    click(300, 300);
    assertEquals(GRAY, column(2), "no game yet");
    assertEquals(0, sketch.count);
    click(900, 630);
    int[] c = palette();
    click(0, 300);
    // Column 0's left neighbour wraps to column 6.
    int first = PApplet.lerpColor(c[6], c[1], 0.5f, PApplet.RGB);
    assertEquals(first, column(0));
    click(900, 300);
    // Column 6's right neighbour wraps to column 0, which already holds the first midpoint.
    assertEquals(PApplet.lerpColor(c[5], first, 0.5f, PApplet.RGB), column(6));
    // x = 449 is the last pixel of column 2 (300 to 449), so its neighbours are columns 1 and 3.
    click(449, 300);
    int third = PApplet.lerpColor(c[1], c[3], 0.5f, PApplet.RGB);
    assertEquals(third, column(2));
    // Below the grid the click neither paints nor counts, so count stays at 3.
    click(300, 550); // the row below the grid
    assertEquals(third, column(2));
    assertEquals(3, sketch.count);
  }

  boolean within20(int[] c) {
    for (int a : c) {
      for (int b : c) {
        // Every pair of colours must lie within Euclidean RGB distance 20.
        if (PApplet.dist(a >> 16 & 255, a >> 8 & 255, a & 255, b >> 16 & 255, b >> 8 & 255, b & 255) > 20) return false;
      }
    }
    return true;
  }

  @Test
  void levelClearsWithinTwentyThenNeedsFive() throws Exception {
    click(900, 630);
    int clicks = 0;
    while (!within20(palette()) && clicks < 300) click(75 + 150 * (clicks++ % 7), 300);
    assertEquals(0xFFAAAAAA, sketch.get(420, 625), "level 1 box");
    assertEquals(clicks, sketch.count1);
    // One more click after the clear must leave count1 at the level-1 total and set the threshold
    // to 5.
    click(75, 300);
    assertEquals(5, sketch.thr);
    assertEquals(clicks, sketch.count1);
  }

  BufferedImage saved(String name) throws Exception {
    type("s");
    File frame = dir.resolve(name + ".png").toFile();
    // Polls for the file for up to 5 seconds (100 × 50 ms), then waits 200 ms more so the PNG is
    // fully written before reading it.
    for (int i = 0; i < 100 && !frame.exists(); i++) Thread.sleep(50);
    Thread.sleep(200);
    return ImageIO.read(frame);
  }

  @Test
  void sSavesFrameNamedAfterSeed() throws Exception {
    click(900, 630);
    BufferedImage image = saved(String.valueOf(sketch.seed));
    assertEquals(1050, image.getWidth());
    assertEquals(800, image.getHeight());
    click(800, 677);
    // A seeded game's frame is named after the typed seed.
    type("4711");
    click(900, 677);
    assertNotNull(saved("4711"), "seeded game's frame");
  }
}
