package common;

import java.awt.AWTException;
import java.awt.GridLayout;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * On-screen numeric keypad whose buttons type their keys, through a Robot, into whatever component
 * has keyboard focus.
 */
public class NumKeypad
{
  private Robot robot_;
  private JPanel keypad_;

  // the keys, row by row as on a keyboard's numeric keypad
  private static final String[] KEY_TEXTS =
  {
    "7", "8", "9", "/",
    "4", "5", "6", "*",
    "1", "2", "3", "-",
    "0", ".", "Enter", "+"
  };

  // the codes that type them whatever the Num Lock state
  private static final int[] KEY_CODES =
  {
    KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9, KeyEvent.VK_DIVIDE,
    KeyEvent.VK_4, KeyEvent.VK_5, KeyEvent.VK_6, KeyEvent.VK_MULTIPLY,
    KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_SUBTRACT,
    KeyEvent.VK_0, KeyEvent.VK_PERIOD, KeyEvent.VK_ENTER, KeyEvent.VK_ADD
  };

  public NumKeypad() throws AWTException
  {
    robot_ = new Robot();
    // Four rows of four hold the sixteen keys in keyboard order.
    keypad_ = new JPanel(new GridLayout(4, 4));
    // KEY_CODES must match KEY_TEXTS entry for entry; a shorter array throws here.
    for (int i = 0; i < KEY_TEXTS.length; i++)
    {
      final int keyCode = KEY_CODES[i];
      JButton button = new JButton(KEY_TEXTS[i]);
      // keep the focus in the application the user is typing in
      button.setFocusable(false);
      button.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          // Pressing and releasing together gives one keystroke per click.
          robot_.keyPress(keyCode);
          robot_.keyRelease(keyCode);
        }
      });
      keypad_.add(button);
    }
  }  // end NumKeypad constructor

  public JPanel getKeypad()
  {
    return keypad_;
  }  // end getKeypad method

} // end NumKeypad class
