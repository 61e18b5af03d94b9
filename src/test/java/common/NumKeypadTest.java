/*
 * Clicks keypad buttons with the real mouse while a text field holds focus, and checks that the
 * keys the keypad types reach the field in order and that Enter fires the field's action once.
 */
package common;

import static org.junit.Assert.assertEquals;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

public class NumKeypadTest
{
  @Test
  public void clickedKeysTypeIntoTheFocusedField() throws Exception
  {
    NumKeypad keypad = new NumKeypad();
    JTextField field = new JTextField();
    AtomicInteger actions = new AtomicInteger();
    // A focused JTextField fires an action event when Enter is typed into it.
    field.addActionListener(event -> actions.incrementAndGet());
    JFrame frame = new JFrame();
    frame.add(field, BorderLayout.NORTH);
    frame.add(keypad.getKeypad(), BorderLayout.CENTER);
    frame.setSize(300, 300);
    frame.setVisible(true);
    Robot robot = new Robot();
    robot.setAutoDelay(50);
    robot.waitForIdle();
    field.requestFocus();
    robot.waitForIdle();

    for (String key : new String[] {"1", "2", ".", "5", "Enter"})
    {
      for (Component button : keypad.getKeypad().getComponents())
      {
        if (((AbstractButton)button).getText().equals(key))
        {
          Point place = button.getLocationOnScreen();
          // Clicks the button's centre: one at (10, 40) sized 75 by 60 gets the click at (47, 70).
          robot.mouseMove(place.x + button.getWidth() / 2, place.y + button.getHeight() / 2);
          robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
          robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
          // Waits for each typed key before the next click so the text keeps the order 1, 2, ., 5.
          robot.waitForIdle();
        }
      }
    }
    robot.delay(200);
    robot.waitForIdle();
    assertEquals("12.5", field.getText());
    assertEquals(1, actions.get());
    frame.dispose();
  }  // end clickedKeysTypeIntoTheFocusedField method

} // end NumKeypadTest class
