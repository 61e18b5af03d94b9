/*
 * Runs a small always-on-top window that shows the NumKeypad panel and remembers the window's
 * position and size between runs. main builds the frame, works out a centred default position,
 * reads the saved bounds through readPreferences and then shows the window. A custom event queue
 * and the frame's window-closing handler copy the current bounds into the shared static fields and
 * call writePreferences, which stores them as a version number followed by four numbers in an XML
 * file in the working directory.
 */
package numerickeypad;

import common.NumKeypad;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

import sun.awt.PeerEvent;

public class Main
{
  /**
   * Set by a PeerEvent or a move, and cleared by the next mouse event, which is when the new
   * bounds are saved.
   */
  static boolean resizing_;
  static JFrame frame_;
  static NumKeypad keypad_;
  /**
   * Centre of the screen for a 300 by 300 frame, set in main before readPreferences uses it as the
   * fallback position.
   */
  static int xDefault_;
  static int yDefault_;

  // variables that can be read from the prefs file follow
  private static Integer version_;
  /**
   * Null until readPreferences runs; main unboxes them right after, so that call must come before
   * setLocation and setSize.
   */
  private static Integer x_;
  private static Integer y_;
  private static Integer width_;
  private static Integer height_;
  private static Double transparencyLevel_notUsed_;

  private final static int CURRENT_VERSION = 2;

  private static final String PREFS_FILE = "/NumericKeypad.xml";

  public static void main(String[] args)
  {
    try
    {
      // Try to use the system look-and-feel
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

      //get keypad and place it in a container panel
      keypad_ = new NumKeypad();
      JPanel keyPanel = keypad_.getKeypad();
      // the frame
      frame_ = new JFrame()
      {
        protected void processWindowEvent( WindowEvent event )
        {
          switch (event.getID() )
          {
            case WindowEvent.WINDOW_CLOSING:
              // The bounds are saved before exit, and super is not called for this event, so the
              // exit here takes the place of the default close operation.
              x_ = frame_.getX();
              y_ = frame_.getY();
              width_ = frame_.getWidth();
              height_ = frame_.getHeight();
              writePreferences();
              System.exit(0);
              break;

            default:
              super.processWindowEvent(event);
              break;
          }
        }
      };

      JPanel mainPanel = new JPanel(new BorderLayout());

      mainPanel.add(keyPanel, BorderLayout.CENTER);
      frame_.setContentPane(mainPanel);

      frame_.setSize(300,300);
      frame_.validate();

      frame_.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame_.setAlwaysOnTop(true);
      frame_.setResizable(true);

      // add in the drag handling
      Toolkit.getDefaultToolkit().getSystemEventQueue().push(new EventQueue() {
        protected void dispatchEvent(AWTEvent event)
        {
          super.dispatchEvent(event);

          // respond to dragging as well as resizing
          if (!resizing_ && event instanceof PeerEvent)
          {
            resizing_ = true;
          }
          // respond to performing the resizing or drag
          else if (resizing_ && event instanceof MouseEvent)
          {
            resizing_ = false;
            // set frame to unclickable state
            frame_.setFocusable(false);
            // A window that cannot take the focused state lets clicks on the keypad leave focus
            // with the window that had it.
            frame_.setFocusableWindowState(false);
            x_ = frame_.getX();
            y_ = frame_.getY();
            width_ = frame_.getWidth();
            height_ = frame_.getHeight();
            writePreferences();
          }
          else if (event.getID() == ComponentEvent.COMPONENT_MOVED)
          {
            resizing_ = true;
            x_ = frame_.getX();
            y_ = frame_.getY();
            width_ = frame_.getWidth();
            height_ = frame_.getHeight();
            writePreferences();
          }
        }
      });

      frame_.setFocusableWindowState(false);
      frame_.setFocusable(false);

      // remove icon
      frame_.setIconImage(new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB_PRE));
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // For example, a 1920-pixel-wide screen gives (1920 - 300) / 2 = 810.
      xDefault_ = (int)((screenSize.width - frame_.getSize().getWidth()) / 2d);
      yDefault_ = (int)((screenSize.height - frame_.getSize().getHeight()) / 2d);

      // Must run after the defaults above are set, since it falls back to them when there is no
      // usable file.
      readPreferences();
      frame_.setLocation(x_, y_);
      frame_.setSize(width_, height_);

      frame_.setVisible(true);
    }
    catch (Exception e)
    {
      // Any failure during setup ends the program with exit status 1.
      System.exit(1);
    }
  }  // end main

  private static void writePreferences()
  {
    String currDirPath = System.getProperty("user.dir");
    String fileName = currDirPath + PREFS_FILE;
    try
    {

      FileOutputStream outputStream = new FileOutputStream(fileName);
      XMLEncoder encoder = new XMLEncoder(outputStream);

      // The order written here (version, x, y, width, height) is the order readPreferences reads
      // back.
      encoder.writeObject(CURRENT_VERSION);
      encoder.writeObject(x_);
      encoder.writeObject(y_);
      encoder.writeObject(width_);
      encoder.writeObject(height_);

      // Closing the encoder flushes it and writes the closing root tag; if the file cannot be
      // opened, nothing is written.
      encoder.close();
    }
    catch (FileNotFoundException e)
    {
    }
  }  // end writePreferences method

  private static Object readNextObject(XMLDecoder decoder, Object defaultObject)
  {
    Object returnObject = defaultObject;
    if (decoder != null)
    {
      try
      {
        // XMLDecoder throws ArrayIndexOutOfBoundsException once no objects remain, so a short file
        // yields the default for each missing value.
        returnObject = decoder.readObject();
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
      }
    }

    return returnObject;
  }  // end readNextObject method

  public static void readPreferences()
  {
    XMLDecoder decoder = null;
    String currDirPath = System.getProperty("user.dir");
    String fileName = currDirPath + PREFS_FILE;
    File file = new File(fileName);
    if (file.exists() && (file.length() > 0))
    {
      try
      {
        byte[] contents = Files.readAllBytes(file.toPath());
        // A file that fails the check leaves decoder null, so all defaults are used.
        if (holdsOnlyNumbers(contents))
        {
          decoder = new XMLDecoder(new ByteArrayInputStream(contents));
        }
      }
      catch (IOException e)
      {
      }
    }
    if (decoder != null)
    {
      version_ = (Integer)readNextObject(decoder, CURRENT_VERSION);
      // Files of version 1 hold an extra Double after the version, which is read and dropped so
      // that the later values line up.
      if (version_ == 1)
      {
        transparencyLevel_notUsed_ = (Double)readNextObject(decoder, .75);
      }
      x_ = (Integer)readNextObject(decoder, xDefault_);
      y_ = (Integer)readNextObject(decoder, yDefault_);
      width_ = (Integer)readNextObject(decoder, 300);
      height_ = (Integer)readNextObject(decoder, 300);
    }
    else
    { // use defaults
      x_ = xDefault_;
      y_ = yDefault_;
      width_ = 300;
      height_ = 300;
    }
  }  // end readPreferences method

  // XMLDecoder builds whatever objects a file names, so only a file that holds
  // nothing but the numbers that writePreferences writes is handed to it
  private static boolean holdsOnlyNumbers(byte[] contents)
  {
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      NodeList elements = factory.newDocumentBuilder().parse(new ByteArrayInputStream(contents)).getElementsByTagName("*");
      // Index 0 is the root element in document order, so the loop starts at 1 and lets the root
      // keep its own attributes.
      for (int i = 1; i < elements.getLength(); i++)
      {
        String name = elements.item(i).getNodeName();
        if (!(name.equals("int") || name.equals("double")) || elements.item(i).hasAttributes())
        {
          return false;
        }
      }
      // An empty list makes item(0) null, and the resulting exception is caught below and gives
      // false.
      return elements.item(0).getNodeName().equals("java");
    }
    catch (Exception e)
    {
      return false;
    }
  }  // end holdsOnlyNumbers method

} // end Main class
