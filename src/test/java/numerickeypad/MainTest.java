/*
 * Starts Main once on a version-1 position file, then checks in name order that the frame opens
 * where that file says, that a move rewrites the file as version 2, and that a file whose first
 * element names a class gives the default bounds.
 */
package numerickeypad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Robot;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainTest
{
  private static File prefsFile_;

  @BeforeClass
  public static void startWithVersion1File() throws Exception
  {
    File folder = Files.createTempDirectory("keypad").toFile();
    // Points user.dir at the fresh folder, where the file is written and where the tests expect
    // Main to read and write it.
    System.setProperty("user.dir", folder.getPath());
    prefsFile_ = new File(folder, "NumericKeypad.xml");
    XMLEncoder encoder = new XMLEncoder(new FileOutputStream(prefsFile_));
    // Version-1 layout as written here: a leading 1, a double, then x, y, width and height.
    for (Object value : new Object[] {1, 0.5d, 100, 120, 320, 240})
    {
      encoder.writeObject(value);
    }
    encoder.close();
    Main.main(new String[0]);
    new Robot().waitForIdle();
  }  // end startWithVersion1File method

  @Test
  public void a_startsWhereTheVersion1FileSays()
  {
    assertEquals(new Rectangle(100, 120, 320, 240), Main.frame_.getBounds());
    assertSame(Main.frame_.getContentPane(), Main.keypad_.getKeypad().getParent());
  }  // end a_startsWhereTheVersion1FileSays method

  @Test
  public void b_movingSavesVersion2() throws Exception
  {
    EventQueue.invokeAndWait(() -> Main.frame_.setLocation(200, 150));
    Robot robot = new Robot();
    // Gives the save the test expects after the move time to reach the file before it is read.
    robot.delay(500);
    robot.waitForIdle();
    XMLDecoder decoder = new XMLDecoder(new FileInputStream(prefsFile_));
    Object[] saved = new Object[5];
    for (int i = 0; i < saved.length; i++)
    {
      saved[i] = decoder.readObject();
    }
    decoder.close();
    // Version 2 has no double: a leading 2, then the new location and the unchanged size.
    assertArrayEquals(new Object[] {2, 200, 150, 320, 240}, saved);
  }  // end b_movingSavesVersion2 method

  @Test
  public void c_startsCentredWhenTheFileNamesAClass() throws Exception
  {
    Files.writeString(prefsFile_.toPath(), "<java><object class=\"java.lang.Integer\"><int>2</int></object>"
        + "<int>10</int><int>20</int><int>330</int><int>250</int></java>");
    Main.main(new String[0]);
    // Instead of 10, 20 and 330 by 250 from the file, the frame is expected at Main's default
    // place at 300 by 300.
    assertEquals(new Rectangle(Main.xDefault_, Main.yDefault_, 300, 300), Main.frame_.getBounds());
  }  // end c_startsCentredWhenTheFileNamesAClass method

} // end MainTest class
